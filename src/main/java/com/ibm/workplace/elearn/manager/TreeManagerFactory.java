package com.ibm.workplace.elearn.manager;

import com.ibm.workplace.db.persist.MappingException;
import com.ibm.workplace.elearn.model.TreeNode;
import com.ibm.workplace.elearn.settings.PMSettings;

/**
 * This is the service that hands out a tree manager for each tree node bean
 * class.
 * 
 */
public class TreeManagerFactory
{

    /** This is the name the service is located by. */
    public static final String SERVICE_NAME = "com.ibm.workplace.elearn.manager.TreeManagerFactory";

    /**
     * This returns the tree manager over the table of the supplied node class.
     * 
     * @param nodeBeanClass
     *            This is the tree node bean class.
     * 
     * @return This returns the tree manager.
     * 
     * @exception TreeManagerException
     *                This exception occurs when the class is no tree node or
     *                has no table.
     */

    public TreeManager getTreeManager(Class nodeBeanClass)
            throws TreeManagerException
    {
        if (!TreeNode.class.isAssignableFrom(nodeBeanClass))
        {
            throw new TreeManagerException(nodeBeanClass.getName()
                    + " is no tree node", null);
        }
        try
        {
            return new TreeManager(nodeBeanClass, PMSettings
                    .getPersistenceModule().getTableInfo(nodeBeanClass));
        }
        catch (MappingException e)
        {
            throw new TreeManagerException(e.getMessage(), e);
        }
    }
}
