package com.ibm.learning.delivery.utility;

import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

/**
 * Creates and serialises DOM documents.
 */
public final class XmlUtil
{

    private XmlUtil()
    {
    }

    /**
     * This creates a new document holding just its root element.
     * 
     * @param rootElementName
     *            This is the name of the root element.
     * 
     * @param namespaceUri
     *            This is the namespace of the root element, or null for none.
     * 
     * @param docType
     *            This is the document type, or null for none.
     * 
     * @return This returns the new document.
     * 
     * @exception ParserConfigurationException
     *                This exception occurs when no document builder can be
     *                created.
     */

    public static Document createDocument(String rootElementName,
            String namespaceUri, DocumentType docType)
            throws ParserConfigurationException
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .getDOMImplementation()
                .createDocument(namespaceUri, rootElementName, docType);
    }

    /**
     * This writes the document to the writer as UTF-8 XML, with its XML
     * declaration.
     * 
     * @param document
     *            This is the document.
     * 
     * @param writer
     *            This is the writer.
     * 
     * @param indent
     *            This is true to indent the elements.
     * 
     * @exception TransformerException
     *                This exception occurs when the document cannot be
     *                written.
     */

    public static void writeDocument(Document document, Writer writer,
            boolean indent) throws TransformerException
    {
        final Transformer transformer = TransformerFactory.newInstance()
                .newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
        transformer.setOutputProperty(
                "{http://xml.apache.org/xslt}indent-amount", indent ? "2" : "0");
        transformer.transform(new DOMSource(document), new StreamResult(writer));
    }
}
