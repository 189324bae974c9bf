/*
 * Holds one language row of a metadata entry, its OID and LANG columns; it is tied to its entry
 * only through that entry's language list.
 */
package com.ibm.workplace.elearn.model;

/**
 * This is a language of a metadata entry.
 * 
 */
public class MetaDataLangBean
{

    private String _oid;

    private String _lang;

    public String getOid()
    {
        return _oid;
    }

    public void setOid(String oid)
    {
        _oid = oid;
    }

    public String getLang()
    {
        return _lang;
    }

    public void setLang(String lang)
    {
        _lang = lang;
    }
}
