/*
 * Holds one metadata entry as MetaDataMgr.findAllMetaDataByOids builds it: the scalar fields come
 * from one row of the entry's table, and each of the four lists gains one child bean per row of
 * the language, text, keyword or technical requirement table whose METADATA_OID equals this
 * entry's oid. The bean does no reading or checking of its own and keeps whatever the setters are
 * given.
 */
package com.ibm.workplace.elearn.model;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a metadata entry with its languages, texts, keywords and technical
 * requirements. The lists start empty and are filled by whoever reads the entry.
 * 
 */
public class MetaDataBean
{

    /**
     * The OID column value, which MetaDataMgr uses as the map key that child rows are matched to
     * through their METADATA_OID.
     */
    private String _oid;

    private String _itemTitle;

    private String _itemIdentifier;

    /**
     * Set from Boolean.parseBoolean, so only "true" in any letter case gives true, while SQL NULL
     * or any other text such as "1" gives false.
     */
    private boolean _itemIsVisible;

    private boolean _ibmPreviewable;

    private String _edLearningTime;

    private String _ibmAnnouncementPage;

    /**
     * Set from Integer.parseInt of the column text, so a row whose IBM_ACTIVITY_TYPE is SQL NULL
     * or not a whole number makes the read throw NumberFormatException.
     */
    private int _ibmActivityType;

    private boolean _ibmLaunchNewWindow;

    /**
     * Boxed so that SQL NULL stays null rather than becoming 0.0; other text is parsed with
     * Double.valueOf.
     */
    private Double _adlMasteryScore;

    private String _itemParameters;

    /**
     * Final and handed out live by its getter, so readers fill it through getMetaDataLangs().add,
     * in the order the rows are read.
     */
    private final List _metaDataLangs = new ArrayList();

    private final List _metaDataTexts = new ArrayList();

    private final List _metaDataKeywords = new ArrayList();

    private final List _technicalRequirements = new ArrayList();

    public String getOid()
    {
        return _oid;
    }

    public void setOid(String oid)
    {
        _oid = oid;
    }

    public String getItemTitle()
    {
        return _itemTitle;
    }

    public void setItemTitle(String itemTitle)
    {
        _itemTitle = itemTitle;
    }

    public String getItemIdentifier()
    {
        return _itemIdentifier;
    }

    public void setItemIdentifier(String itemIdentifier)
    {
        _itemIdentifier = itemIdentifier;
    }

    public boolean getItemIsVisible()
    {
        return _itemIsVisible;
    }

    public void setItemIsVisible(boolean itemIsVisible)
    {
        _itemIsVisible = itemIsVisible;
    }

    public boolean getIbmPreviewable()
    {
        return _ibmPreviewable;
    }

    public void setIbmPreviewable(boolean ibmPreviewable)
    {
        _ibmPreviewable = ibmPreviewable;
    }

    public String getEdLearningTime()
    {
        return _edLearningTime;
    }

    public void setEdLearningTime(String edLearningTime)
    {
        _edLearningTime = edLearningTime;
    }

    public String getIbmAnnouncementPage()
    {
        return _ibmAnnouncementPage;
    }

    public void setIbmAnnouncementPage(String ibmAnnouncementPage)
    {
        _ibmAnnouncementPage = ibmAnnouncementPage;
    }

    public int getIbmActivityType()
    {
        return _ibmActivityType;
    }

    public void setIbmActivityType(int ibmActivityType)
    {
        _ibmActivityType = ibmActivityType;
    }

    public boolean getIbmLaunchNewWindow()
    {
        return _ibmLaunchNewWindow;
    }

    public void setIbmLaunchNewWindow(boolean ibmLaunchNewWindow)
    {
        _ibmLaunchNewWindow = ibmLaunchNewWindow;
    }

    public Double getAdlMasteryScore()
    {
        return _adlMasteryScore;
    }

    public void setAdlMasteryScore(Double adlMasteryScore)
    {
        _adlMasteryScore = adlMasteryScore;
    }

    public String getItemParameters()
    {
        return _itemParameters;
    }

    public void setItemParameters(String itemParameters)
    {
        _itemParameters = itemParameters;
    }

    public List getMetaDataLangs()
    {
        return _metaDataLangs;
    }

    public List getMetaDataTexts()
    {
        return _metaDataTexts;
    }

    public List getMetaDataKeywords()
    {
        return _metaDataKeywords;
    }

    public List getTechnicalRequirements()
    {
        return _technicalRequirements;
    }
}
