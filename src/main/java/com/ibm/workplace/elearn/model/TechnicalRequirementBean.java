package com.ibm.workplace.elearn.model;

/**
 * This is a technical requirement of a metadata entry.
 * 
 */
public class TechnicalRequirementBean
{

    private String _oid;

    public String getOid()
    {
        return _oid;
    }

    public void setOid(String oid)
    {
        _oid = oid;
    }
}
