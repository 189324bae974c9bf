package com.ibm.workplace.db.persist;

/**
 * This represents an exception where a bean class has no table mapped to it.
 * 
 */
public class MappingException extends Exception
{

    private static final long serialVersionUID = 4306427961805328413L;

    public MappingException(String message)
    {
        super(message);
    }
}
