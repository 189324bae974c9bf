package com.ibm.workplace.elearn.manager;

import com.ibm.workplace.db.persist.Criteria;
import com.ibm.workplace.db.persist.MappingException;
import com.ibm.workplace.db.persist.PersistenceModule;
import com.ibm.workplace.db.persist.SQLQuery;
import com.ibm.workplace.db.persist.TableInfo;
import com.ibm.workplace.db.persist.ValueList;
import com.ibm.workplace.elearn.model.MetaDataBean;
import com.ibm.workplace.elearn.model.MetaDataKeywordBean;
import com.ibm.workplace.elearn.model.MetaDataLangBean;
import com.ibm.workplace.elearn.model.MetaDataTextBean;
import com.ibm.workplace.elearn.model.TechnicalRequirementBean;
import com.ibm.workplace.elearn.settings.PMSettings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is the service that reads metadata entries with their languages,
 * texts, keywords and technical requirements.
 * 
 */
public class MetaDataMgr
{

    /**
     * This returns the metadata entry with the supplied oid.
     * 
     * @param oid
     *            This is the metadata oid.
     * 
     * @return This returns the entry, or null when there is none.
     * 
     * @exception SQLException
     *                This exception occurs on low-level SQL exception.
     * 
     * @exception MappingException
     *                This exception occurs on low-level mapping exception.
     */

    public MetaDataBean findMetaDataByOid(String oid) throws SQLException,
            MappingException
    {
        final List beans = findAllMetaDataByOids(Collections
                .singletonList(oid));
        return beans.isEmpty() ? null : (MetaDataBean) beans.get(0);
    }

    /**
     * This returns the metadata entries with the supplied oids, in the order
     * of the oids; oids without an entry are left out.
     * 
     * @param oids
     *            This is the non-empty list of metadata oids.
     * 
     * @return This returns the entries.
     * 
     * @exception SQLException
     *                This exception occurs on low-level SQL exception.
     * 
     * @exception MappingException
     *                This exception occurs on low-level mapping exception.
     */

    public List findAllMetaDataByOids(List oids) throws SQLException,
            MappingException
    {
        final Map beans = new HashMap();
        ValueList values = select(MetaDataBean.class, "OID", oids,
                new String[] { "ITEM_TITLE", "ITEM_IDENTIFIER",
                        "ITEM_IS_VISIBLE", "IBM_PREVIEWABLE",
                        "ED_LEARNING_TIME", "IBM_ANNOUNCEMENT_PAGE",
                        "IBM_ACTIVITY_TYPE", "IBM_LAUNCH_NEW_WINDOW",
                        "ADL_MASTERY_SCORE", "ITEM_PARAMETERS" });
        while (values.next())
        {
            final MetaDataBean bean = new MetaDataBean();
            bean.setOid(values.getString("OID"));
            bean.setItemTitle(values.getString("ITEM_TITLE"));
            bean.setItemIdentifier(values.getString("ITEM_IDENTIFIER"));
            bean.setItemIsVisible(Boolean.parseBoolean(values
                    .getString("ITEM_IS_VISIBLE")));
            bean.setIbmPreviewable(Boolean.parseBoolean(values
                    .getString("IBM_PREVIEWABLE")));
            bean.setEdLearningTime(values.getString("ED_LEARNING_TIME"));
            bean.setIbmAnnouncementPage(values
                    .getString("IBM_ANNOUNCEMENT_PAGE"));
            bean.setIbmActivityType(Integer.parseInt(values
                    .getString("IBM_ACTIVITY_TYPE")));
            bean.setIbmLaunchNewWindow(Boolean.parseBoolean(values
                    .getString("IBM_LAUNCH_NEW_WINDOW")));
            final String masteryScore = values.getString("ADL_MASTERY_SCORE");
            bean.setAdlMasteryScore((masteryScore == null) ? null : Double
                    .valueOf(masteryScore));
            bean.setItemParameters(values.getString("ITEM_PARAMETERS"));
            beans.put(bean.getOid(), bean);
        }

        values = select(MetaDataLangBean.class, "METADATA_OID", oids,
                new String[] { "OID", "LANG" });
        while (values.next())
        {
            final MetaDataLangBean lang = new MetaDataLangBean();
            lang.setOid(values.getString("OID"));
            lang.setLang(values.getString("LANG"));
            owner(beans, values).getMetaDataLangs().add(lang);
        }

        values = select(MetaDataTextBean.class, "METADATA_OID", oids,
                new String[] { "OID", "LANG", "TITLE", "DESCRIPTION",
                        "TECH_INSTALL_REMARKS", "TECH_OTHERPLATFORM_REQS" });
        while (values.next())
        {
            final MetaDataTextBean text = new MetaDataTextBean();
            text.setOid(values.getString("OID"));
            text.setLang(values.getString("LANG"));
            text.setTitle(values.getString("TITLE"));
            text.setDescription(values.getString("DESCRIPTION"));
            text.setTechInstallRemarks(values
                    .getString("TECH_INSTALL_REMARKS"));
            text.setTechOtherplatformReqs(values
                    .getString("TECH_OTHERPLATFORM_REQS"));
            owner(beans, values).getMetaDataTexts().add(text);
        }

        values = select(MetaDataKeywordBean.class, "METADATA_OID", oids,
                new String[] { "OID", "LANG", "KEYWORD" });
        while (values.next())
        {
            final MetaDataKeywordBean keyword = new MetaDataKeywordBean();
            keyword.setOid(values.getString("OID"));
            keyword.setLang(values.getString("LANG"));
            keyword.setKeyword(values.getString("KEYWORD"));
            owner(beans, values).getMetaDataKeywords().add(keyword);
        }

        values = select(TechnicalRequirementBean.class, "METADATA_OID", oids,
                new String[] { "OID" });
        while (values.next())
        {
            final TechnicalRequirementBean requirement = new TechnicalRequirementBean();
            requirement.setOid(values.getString("OID"));
            owner(beans, values).getTechnicalRequirements().add(requirement);
        }

        final List result = new ArrayList(oids.size());
        for (Iterator i = oids.iterator(); i.hasNext();)
        {
            final Object bean = beans.get(i.next());
            if (bean != null)
            {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * This reads the key column and the named columns of the rows of the
     * bean class's table whose key column holds one of the keys.
     */
    private static ValueList select(Class beanClass, String keyColumnName,
            List keys, String[] columnNames) throws SQLException,
            MappingException
    {
        final PersistenceModule module = PMSettings.getPersistenceModule();
        final TableInfo tableInfo = module.getTableInfo(beanClass);
        final Criteria criteria = new Criteria();
        criteria.addElement(tableInfo.getColumn(keyColumnName), "IN", keys);
        final SQLQuery query = new SQLQuery(criteria);
        query.addSelect(tableInfo.getColumn(keyColumnName));
        for (int i = 0; i < columnNames.length; i++)
        {
            query.addSelect(tableInfo.getColumn(columnNames[i]));
        }
        return module.getListOfValues(query);
    }

    /** This returns the entry that the current row's METADATA_OID names. */
    private static MetaDataBean owner(Map beans, ValueList values)
    {
        return (MetaDataBean) beans.get(values.getString("METADATA_OID"));
    }
}
