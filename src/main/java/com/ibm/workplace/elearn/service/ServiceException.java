package com.ibm.workplace.elearn.service;

/**
 * This represents an exception where a named service cannot be had.
 * 
 */
public class ServiceException extends Exception
{

    private static final long serialVersionUID = -1803465917823417726L;

    public ServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
