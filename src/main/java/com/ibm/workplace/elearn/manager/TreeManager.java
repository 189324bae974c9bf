package com.ibm.workplace.elearn.manager;

import com.ibm.workplace.db.persist.Criteria;
import com.ibm.workplace.db.persist.SQLQuery;
import com.ibm.workplace.db.persist.TableInfo;
import com.ibm.workplace.db.persist.ValueList;
import com.ibm.workplace.elearn.model.TreeNode;
import com.ibm.workplace.elearn.settings.PMSettings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This reads the nodes of one tree table, whose rows link to their parent
 * through PARENT_OID.
 * 
 */
public class TreeManager
{

    private final Class _nodeBeanClass;

    private final TableInfo _tableInfo;

    TreeManager(Class nodeBeanClass, TableInfo tableInfo)
    {
        _nodeBeanClass = nodeBeanClass;
        _tableInfo = tableInfo;
    }

    /**
     * This returns the nodes that refer to the supplied oid.
     * 
     * @param refOid
     *            This is the oid the nodes refer to.
     * 
     * @return This returns the nodes, an empty list when there are none.
     * 
     * @exception TreeManagerException
     *                This exception occurs when the tree cannot be read.
     */

    public List getNodesByRefOid(String refOid) throws TreeManagerException
    {
        return findNodes("REF_OID", refOid);
    }

    /**
     * This returns the nodes whose parent is the supplied node.
     * 
     * @param nodeOid
     *            This is the oid of the parent node.
     * 
     * @return This returns the child nodes, an empty list when there are none.
     * 
     * @exception TreeManagerException
     *                This exception occurs when the tree cannot be read.
     */

    public List getImmediateChildren(String nodeOid)
            throws TreeManagerException
    {
        return findNodes("PARENT_OID", nodeOid);
    }

    /**
     * This returns the parent of the supplied node.
     * 
     * @param nodeOid
     *            This is the oid of the node.
     * 
     * @return This returns the parent node, or null for a top node or an
     *         unknown oid.
     * 
     * @exception TreeManagerException
     *                This exception occurs when the tree cannot be read.
     */

    public TreeNode getParent(String nodeOid) throws TreeManagerException
    {
        List nodes = findNodes("OID", nodeOid);
        if (nodes.isEmpty() || ((TreeNode) nodes.get(0)).getParentOid() == null)
        {
            return null;
        }
        nodes = findNodes("OID", ((TreeNode) nodes.get(0)).getParentOid());
        return nodes.isEmpty() ? null : (TreeNode) nodes.get(0);
    }

    private List findNodes(String columnName, String value)
            throws TreeManagerException
    {
        final Criteria criteria = new Criteria();
        criteria.addElement(_tableInfo.getColumn(columnName), "=", value);
        final SQLQuery query = new SQLQuery(criteria);
        query.addSelect(_tableInfo.getColumn("OID"));
        query.addSelect(_tableInfo.getColumn("REF_OID"));
        query.addSelect(_tableInfo.getColumn("PARENT_OID"));
        try
        {
            final ValueList values = PMSettings.getPersistenceModule()
                    .getListOfValues(query);
            final List nodes = new ArrayList(values.size());
            while (values.next())
            {
                final TreeNode node = (TreeNode) _nodeBeanClass
                        .getDeclaredConstructor().newInstance();
                node.setOid(values.getString("OID"));
                node.setRefOid(values.getString("REF_OID"));
                node.setParentOid(values.getString("PARENT_OID"));
                nodes.add(node);
            }
            return nodes;
        }
        catch (SQLException | ReflectiveOperationException e)
        {
            throw new TreeManagerException("Cannot read the tree", e);
        }
    }
}
