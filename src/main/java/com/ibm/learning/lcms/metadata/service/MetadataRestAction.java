package com.ibm.learning.lcms.metadata.service;

import com.ibm.workplace.elearn.model.MetaDataBean;

/**
 * This represents an action on a metadata resource. Such instances typically
 * exist as arguments to the handlers on the metadata service.
 * 
 */
public abstract class MetadataRestAction
{

    /** This represents the URI segment separator. */
    public static final String URI_SEPARATOR = "/";

    /** This is the metadata resource identifier token. */
    public static final String METADATA_RESOURCE_IDENTIFIER_TOKEN = "metadata";

    /**
     * This is the default metadata resource identifier but is just the token
     * itself as a stand-in for root, an empty ("") string.
     */
    public static final String DEFAULT_METADATA_RESOURCE_IDENTIFIER = METADATA_RESOURCE_IDENTIFIER_TOKEN;

    /** This is the 'PUT' HTTP method. */
    public static final String METHOD_PUT = "PUT";

    /** This is the 'HEAD' HTTP method. */
    public static final String METHOD_HEAD = "HEAD";

    /** This is the 'GET' HTTP method. */
    public static final String METHOD_GET = "GET";

    /** This is the 'POST' HTTP method. */
    public static final String METHOD_POST = "POST";

    /** This is the 'DELETE' HTTP method. */
    public static final String METHOD_DELETE = "DELETE";

    /** This is the default action HTTP method. */
    public static final String DEFAULT_METHOD = METHOD_GET;

    /** This is the metadata resource identifier. */
    private String _metadataResourceIdentifier = null;

    /** This is the HTTP method. */
    private String _method = null;

    /**
     * This returns the metadata resource identifier.
     * 
     * @return This returns the metadata resource identifier in the "metadata"
     *         case. Null is returned when not present.
     */

    public String getMetadataResourceIdentifier()
    {
        return _metadataResourceIdentifier;
    }

    /**
     * This returns the URI for the metadata resource.
     * 
     * @return This returns the URI for the metadata resource.
     */

    public abstract String getMetadataResourceUri(String metadataResourceIdentifier);

    /**
     * This returns the metadata resource identifier for the supplied bean.
     * 
     * @param bean
     *            This is the bean.
     * 
     * @return This returns the metadata resource identifier for the supplied
     *         bean.
     */

    public static String getMetadataResourceIdentifier(MetaDataBean bean)
    {
        // Example: a bean with oid X gives "metadata/X". A null bean gives just "metadata", which
        // the service parses as the root.
        return bean != null ? (DEFAULT_METADATA_RESOURCE_IDENTIFIER
                + URI_SEPARATOR + bean.getOid())
                : DEFAULT_METADATA_RESOURCE_IDENTIFIER;
    }

    /**
     * This returns the HTTP method.
     * 
     * @return This returns the HTTP method in the case where it is present and
     *         null when it is not.
     */

    public String getMethod()
    {
        // Upper-case when set through setMethod, so it can be compared against the METHOD_
        // constants with equals.
        return _method;
    }

    /**
     * This sets the metadata resource identifier.
     * 
     * @param resourceIdentifier
     *            This is the metadata resource identifier.
     * 
     */

    public void setMetadataResourceIdentifier(String resourceIdentifier)
    {
        // Stored as given. executeAction throws InvalidMetadataResourceIdentifierException unless
        // it starts with "metadata".
        _metadataResourceIdentifier = resourceIdentifier;
    }

    /**
     * This sets the HTTP method.
     * 
     * @param method
     *            This is the HTTP method.
     * 
     */

    public void setMethod(String method)
    {
        // Upper-cased because the service compares methods with case-sensitive equals against
        // upper-case constants, so "get" becomes "GET". Null is kept as null.
        _method = (method == null) ? null : method.toUpperCase();
    }

}
