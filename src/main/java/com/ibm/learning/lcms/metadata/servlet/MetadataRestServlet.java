/*
 * Handles every HTTP request by turning it into a MetadataRestServletAction, passing that to
 * MetadataRestService.handleAction, and writing any returned DOM document back as UTF-8 XML. init
 * must run first, because the servlet-uri-token init parameter it stores is given to every action.
 * When the service returns null, no body is written.
 */
package com.ibm.learning.lcms.metadata.servlet;

import com.ibm.learning.delivery.utility.XmlUtil;
import com.ibm.learning.lcms.metadata.service.MetadataRestService;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;

public final class MetadataRestServlet extends HttpServlet{

	private static final long serialVersionUID = -3674932191673010329L;
	
	private static final String SERVLET_URI_TOKEN_PARAMETER = "servlet-uri-token";
	private static final String RESPONSE_CONTENT_TYPE_XML = "text/xml; charset=UTF-8";
	
	private String _servletUriToken = null;
	
	/**
	 * The token is read once here and stays null if the init parameter is not configured.
	 */
	public void init(ServletConfig config) throws ServletException{
		super.init(config);
		_servletUriToken = config.getInitParameter(SERVLET_URI_TOKEN_PARAMETER);
	}

	protected void service(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException{
		// Overriding service sends all HTTP methods here instead of to doGet or doPost.
		Document responseDocument = MetadataRestService.handleAction(new MetadataRestServletAction(request, _servletUriToken));
		if (responseDocument != null){
			writeResponse(response, responseDocument);
		}
	}
	
	private void writeResponse(HttpServletResponse response, Document document)
	throws IOException, ServletException{
		// The content type is set before getWriter so that the UTF-8 charset applies to the
		// writer.
		response.setContentType(RESPONSE_CONTENT_TYPE_XML);
		PrintWriter writer = response.getWriter();
		try{
			XmlUtil.writeDocument(document, writer, true);
		}catch(TransformerConfigurationException tce){
			throw new ServletException(tce);
		}catch(TransformerException te){
			throw new ServletException(te);
		}finally{
			// The writer is closed even when serialization throws.
			writer.close();
		}
	}
}
