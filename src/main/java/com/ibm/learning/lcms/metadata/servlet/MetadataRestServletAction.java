package com.ibm.learning.lcms.metadata.servlet;

import com.ibm.learning.lcms.metadata.service.MetadataRestAction;
import com.ibm.learning.lcms.metadata.service.MetadataRestService;

import javax.servlet.http.HttpServletRequest;

final class MetadataRestServletAction extends MetadataRestAction{
	
	private String _baseServletUri = null;
	
	protected MetadataRestServletAction(HttpServletRequest request, String servletToken){
		String requestUri = request.getRequestURL().toString();
		int tokenIndex = requestUri.indexOf(servletToken);
		if (tokenIndex == -1){
			// token not in the URL: fall back to the metadata resource with GET
			setMetadataResourceIdentifier("metadata");
			setMethod("GET");
			_baseServletUri = requestUri;
			// Ends with "/" so identifiers can be appended directly.
			if (!_baseServletUri.endsWith("/")){
				_baseServletUri = (new StringBuffer()).append(_baseServletUri).append("/").toString();
			}
		}else{
			_baseServletUri = requestUri.substring(0, (tokenIndex + servletToken.length()));
			if (!_baseServletUri.endsWith("/")){
				_baseServletUri = (new StringBuffer()).append(_baseServletUri).append("/").toString();
			}
			// A URL ending at the token, or at token plus "/", defaults to "metadata".
			if (requestUri.length() > _baseServletUri.length()){
				setMetadataResourceIdentifier(requestUri.substring(_baseServletUri.length()));
			}else{
				setMetadataResourceIdentifier("metadata");
			}
			
			String method = request.getMethod();
			if ((method != null) && (method.length() > 0)){
				setMethod(method);
			}
			
			if (!MetadataRestService.validateMetadataResourceIdentifier(getMetadataResourceIdentifier())){
				setMetadataResourceIdentifier("metadata");
			}
			if (!MetadataRestService.validateMethod(getMethod())){
				setMethod("GET");
			}
			// The identifier and method are checked one by one first. If the pair still does not
			// conform, both reset to "metadata" and GET.
			if (!MetadataRestService.validateConformance(getMetadataResourceIdentifier(), getMethod()) ){
				setMetadataResourceIdentifier("metadata");
				setMethod("GET");
			}
		}
	}
	
	public String getMetadataResourceUri(String metadataResourceIdentifier){
		String metadataResourceUri = _baseServletUri;
		// Only identifiers starting with "metadata" are appended. Any other value, or null, yields
		// just the base URI.
		if ((metadataResourceIdentifier != null) && metadataResourceIdentifier.startsWith("metadata")){
			metadataResourceUri = (new StringBuffer()).append(metadataResourceUri).append(metadataResourceIdentifier).toString();
		}
		return metadataResourceUri;
	}
}
