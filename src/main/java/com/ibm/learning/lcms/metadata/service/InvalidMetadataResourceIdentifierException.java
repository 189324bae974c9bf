package com.ibm.learning.lcms.metadata.service;

/**
 * This represents an exception where the metadata resource identifier does not
 * conform to the expected format.
 * 
 */
public class InvalidMetadataResourceIdentifierException extends Exception
{

    /**
     * A fixed value keeps serialized instances compatible when the class is recompiled.
     */
    private static final long serialVersionUID = -3360673781551564967L;

}
