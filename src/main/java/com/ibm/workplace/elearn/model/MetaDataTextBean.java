/*
 * Holds the OID, LANG, TITLE, DESCRIPTION, TECH_INSTALL_REMARKS and TECH_OTHERPLATFORM_REQS
 * columns of one text row of a metadata entry, one bean per row, kept in that entry's text list.
 * Every field is the string as read, with SQL NULL left as null.
 */
package com.ibm.workplace.elearn.model;

/**
 * This is the text of a metadata entry in one language.
 * 
 */
public class MetaDataTextBean
{

    /**
     * The text row's own OID, not the entry's; the entry's oid is held only by the MetaDataBean
     * whose list holds this bean.
     */
    private String _oid;

    private String _lang;

    private String _title;

    private String _description;

    private String _techInstallRemarks;

    private String _techOtherplatformReqs;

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

    public String getTitle()
    {
        return _title;
    }

    public void setTitle(String title)
    {
        _title = title;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setDescription(String description)
    {
        _description = description;
    }

    public String getTechInstallRemarks()
    {
        return _techInstallRemarks;
    }

    public void setTechInstallRemarks(String techInstallRemarks)
    {
        _techInstallRemarks = techInstallRemarks;
    }

    public String getTechOtherplatformReqs()
    {
        return _techOtherplatformReqs;
    }

    public void setTechOtherplatformReqs(String techOtherplatformReqs)
    {
        _techOtherplatformReqs = techOtherplatformReqs;
    }
}
