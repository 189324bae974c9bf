/*
 * Holds one keyword row of a metadata entry, with its own OID, LANG and KEYWORD columns; the
 * owning entry is not stored here, since MetaDataMgr adds the bean to that entry's keyword list.
 */
package com.ibm.workplace.elearn.model;

/**
 * This is a keyword of a metadata entry, in a language.
 * 
 */
public class MetaDataKeywordBean
{

    private String _oid;

    private String _lang;

    private String _keyword;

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

    public String getKeyword()
    {
        return _keyword;
    }

    public void setKeyword(String keyword)
    {
        _keyword = keyword;
    }
}
