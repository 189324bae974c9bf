package com.ibm.workplace.elearn.model;

/**
 * This is a node of a tree table: its oid, the oid of what it refers to and
 * the oid of its parent node (null for a top node).
 * 
 */
public abstract class TreeNode
{

    private String _oid;

    private String _refOid;

    private String _parentOid;

    public String getOid()
    {
        return _oid;
    }

    public void setOid(String oid)
    {
        _oid = oid;
    }

    public String getRefOid()
    {
        return _refOid;
    }

    public void setRefOid(String refOid)
    {
        _refOid = refOid;
    }

    public String getParentOid()
    {
        return _parentOid;
    }

    public void setParentOid(String parentOid)
    {
        _parentOid = parentOid;
    }
}
