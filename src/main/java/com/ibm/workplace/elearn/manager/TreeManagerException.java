package com.ibm.workplace.elearn.manager;

/**
 * This represents an exception where a tree cannot be read.
 * 
 */
public class TreeManagerException extends Exception
{

    private static final long serialVersionUID = 7730186436512004317L;

    public TreeManagerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
