/*
 * Parses the request URL into a metadata resource identifier and a method for MetadataRestService.
 * It also keeps the base URI, running up to the servlet token and ending in the separator, which
 * getMetadataResourceUri later extends to build resource URIs. Any identifier, method or pairing
 * that fails validation falls back to the defaults.
 */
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
			setMetadataResourceIdentifier(DEFAULT_METADATA_RESOURCE_IDENTIFIER);
			setMethod(DEFAULT_METHOD);
			_baseServletUri = requestUri;
			if (!_baseServletUri.endsWith(URI_SEPARATOR)){
				_baseServletUri = _baseServletUri + URI_SEPARATOR;
			}
		}else{
			// For example, a URL ending "/app/meta/res" with token "meta" gives a base ending
			// "/app/meta" plus the separator, and the identifier "res".
			_baseServletUri = requestUri.substring(0, (tokenIndex + servletToken.length()));
			if (!_baseServletUri.endsWith(URI_SEPARATOR)){
				_baseServletUri = _baseServletUri + URI_SEPARATOR;
			}
			// A URL that is no longer than the base names no resource, so the default identifier
			// is used.
			if (requestUri.length() > _baseServletUri.length()){
				setMetadataResourceIdentifier(requestUri.substring(_baseServletUri.length()));
			}else{
				setMetadataResourceIdentifier(DEFAULT_METADATA_RESOURCE_IDENTIFIER);
			}
			
			// A null or empty method leaves the method unchanged.
			String method = request.getMethod();
			if ((method != null) && (method.length() > 0)){
				setMethod(method);
			}
			
			// Each value is first checked alone and then as a pair, and a failed pair check resets
			// both.
			if (!MetadataRestService.validateMetadataResourceIdentifier(getMetadataResourceIdentifier())){
				setMetadataResourceIdentifier(DEFAULT_METADATA_RESOURCE_IDENTIFIER);
			}
			if (!MetadataRestService.validateMethod(getMethod())){
				setMethod(DEFAULT_METHOD);
			}
			if (!MetadataRestService.validateConformance(getMetadataResourceIdentifier(), getMethod()) ){
				setMetadataResourceIdentifier(DEFAULT_METADATA_RESOURCE_IDENTIFIER);
				setMethod(DEFAULT_METHOD);
			}
		}
	}
	
	public String getMetadataResourceUri(String metadataResourceIdentifier){
		String metadataResourceUri = _baseServletUri;
		// A null identifier, or one not starting with the token, gives just the base URI.
		if ((metadataResourceIdentifier != null) && metadataResourceIdentifier.startsWith(METADATA_RESOURCE_IDENTIFIER_TOKEN)){
			metadataResourceUri = metadataResourceUri + metadataResourceIdentifier;
		}
		return metadataResourceUri;
	}
}
