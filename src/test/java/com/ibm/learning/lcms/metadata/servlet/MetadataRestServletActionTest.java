/*
 * Builds servlet actions from fake requests and checks which identifier, method and resource URIs
 * they produce. The action is given the token "lcms", and the tests vary where that token appears
 * in the URL.
 */
package com.ibm.learning.lcms.metadata.servlet;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * How the servlet reads the resource identifier and method from a request.
 */
public class MetadataRestServletActionTest
{

    private static final String OID = "MD000000000000000001";

    /**
     * The proxy returns the method for getMethod and a StringBuffer of the URL for any other call
     * made on the request.
     */
    private static MetadataRestServletAction action(String method, String url)
    {
        final HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
                HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
                (proxy, called, arguments) -> "getMethod".equals(called.getName()) ? method
                        : new StringBuffer(url));
        return new MetadataRestServletAction(request, "lcms");
    }

    private static void assertAction(String identifier, String method, MetadataRestServletAction action)
    {
        assertEquals(identifier, action.getMetadataResourceIdentifier());
        assertEquals(method, action.getMethod());
    }

    @Test
    public void requestsFallBackToTheRootWithGet()
    {
        // Without an "lcms" segment, the action falls back to "metadata" with GET even for PUT,
        // and URIs are built by appending "/metadata" to the whole request URL.
        final MetadataRestServletAction noToken = action("PUT", "http://host/other/metadata/" + OID);
        assertAction("metadata", "GET", noToken);
        assertEquals("http://host/other/metadata/" + OID + "/metadata",
                noToken.getMetadataResourceUri("metadata"));
        assertAction("metadata", "GET", action("GET", "http://host/lcms"));
        assertAction("metadata", "HEAD", action("HEAD", "http://host/lcms/"));
        // PUT on the root becomes GET, while "delete" on an entry is kept and put into capitals.
        assertAction("metadata", "GET", action("PUT", "http://host/lcms/metadata"));
        assertAction("metadata/" + OID, "DELETE", action("delete", "http://host/lcms/metadata/" + OID));
    }

    @Test
    public void resourceUrisFollowTheToken()
    {
        // A valid identifier is appended after the token, and an invalid or null identifier gives
        // the URL up to the token with a trailing slash.
        final MetadataRestServletAction bare = action("GET", "http://host/app/lcms");
        assertEquals("http://host/app/lcms/metadata/" + OID, bare.getMetadataResourceUri("metadata/" + OID));
        assertEquals("http://host/app/lcms/", bare.getMetadataResourceUri("other"));
        assertEquals("http://host/app/lcms/", bare.getMetadataResourceUri(null));
    }
}
