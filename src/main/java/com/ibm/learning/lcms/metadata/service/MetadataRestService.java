package com.ibm.learning.lcms.metadata.service;

import com.ibm.workplace.db.persist.Criteria;
import com.ibm.workplace.db.persist.MappingException;
import com.ibm.workplace.db.persist.PersistenceModule;
import com.ibm.workplace.db.persist.SQLQuery;
import com.ibm.workplace.db.persist.TableInfo;
import com.ibm.workplace.db.persist.ValueList;
import com.ibm.workplace.elearn.manager.MetaDataMgr;
import com.ibm.workplace.elearn.manager.TreeManager;
import com.ibm.workplace.elearn.manager.TreeManagerException;
import com.ibm.workplace.elearn.manager.TreeManagerFactory;
import com.ibm.workplace.elearn.model.MasterBean;
import com.ibm.workplace.elearn.model.MetaDataBean;
import com.ibm.workplace.elearn.model.MetaDataTreeNodeBean;
import com.ibm.workplace.elearn.model.TreeNode;
import com.ibm.workplace.elearn.service.ServiceException;
import com.ibm.workplace.elearn.service.ServiceLocator;
import com.ibm.workplace.elearn.settings.PMSettings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * This is the metadata service functionality that implements the Learning
 * Content Management Specification.
 * 
 */
public class MetadataRestService
{

    /** This is the Id length for metadata entries. */
    private static final int METADATA_OID_LENGTH = 20;

    /**
     * This actions the supplied action and returns the resultant metadata
     * entry.
     * 
     * @param action
     *            This is the action.
     * 
     * @return This returns the action result in the metadata entry.
     * 
     * @exception SQLException
     *                This exception occurs on low-level SQL exception.
     * 
     * @exception MappingException
     *                This exception occurs on low-level mapping exception.
     * 
     * @exception InvalidMetadataResourceIdentifierException
     *                This exception occurs when the metadata resource
     *                identifier does not conform.
     */

    private static MetaDataBean executeAction(MetadataRestAction action)
            throws SQLException, MappingException,
            InvalidMetadataResourceIdentifierException
    {
        String metadataResourceIdentifier = action
                .getMetadataResourceIdentifier();
        if (metadataResourceIdentifier
                .startsWith(MetadataRestAction.METADATA_RESOURCE_IDENTIFIER_TOKEN))
        {
            // Example: "metadata/X" leaves "/X", "metadata" leaves "", and "metadata/" leaves "/".
            String afterToken = metadataResourceIdentifier
                    .substring(MetadataRestAction.METADATA_RESOURCE_IDENTIFIER_TOKEN.length());
            // If last '/' omitted, treat it as root case
            MetaDataBean result = null;
            // Both "metadata" and "metadata/" name the root, which is encoded as a null bean;
            // findMetadataParent and findMetadataChildren read null as the root.
            if (afterToken.length() == 0 || afterToken.equals(MetadataRestAction.URI_SEPARATOR))
            {
                result = null;
            }
            else
            {
                // A remainder that does not start with "/" is malformed. For example, "metadataX"
                // passes the prefix check above, but its remainder "X" lands in the exception
                // below.
                if (afterToken.startsWith(MetadataRestAction.URI_SEPARATOR))
                {
                    // In this case, the rest of the identifier should be an id.
                    final String id = afterToken
                            .substring(MetadataRestAction.URI_SEPARATOR.length());
                    // Everything after the first "/" is taken as the id, so "metadata/a/b" looks
                    // up "a/b"; its length is not checked on this path.
                    result = findMetadataBean(id);
                    // If no metadata element can be found, then consider the
                    // request erroneous.
                    if (result == null)
                    {
                        // A null result stands for the root, so an unknown id must throw here;
                        // returning null would answer with the active online masters instead.
                        throw new InvalidMetadataResourceIdentifierException();
                    }
                    // The operating logic is based on the HTTP method.
                    final String method = action.getMethod();
                    // As the current implementation is only going to support
                    // reads, this just falls through.
                    if (method.equals(MetadataRestAction.METHOD_GET))
                    {
                    }
                    else if (method.equals(MetadataRestAction.METHOD_PUT))
                    {
                    }
                    else if (method.equals(MetadataRestAction.METHOD_HEAD))
                    {
                    }
                    else if (method.equals(MetadataRestAction.METHOD_POST))
                    {
                    }
                    else if (method.equals(MetadataRestAction.METHOD_DELETE))
                    {
                    }
                }
                else
                {
                    throw new InvalidMetadataResourceIdentifierException();
                }
            }
            return result;
        }
        else
        {
            // In this case, the prefix for the metadata resource identifier is
            // not correct, fail it!
            throw new InvalidMetadataResourceIdentifierException();
        }
    }

    /**
     * This retrieves and returns the metadata bean for the supplied metadata
     * oid.
     * 
     * @param id
     *            This is the metadata Id.
     * 
     * @return This returns the metadata bean for the supplied metadata Id and
     *         returns null when not found.
     * 
     * @exception SQLException
     *                This exception occurs on low-level SQL exception.
     * 
     * @exception MappingException
     *                This exception occurs on low-level mapping exception.
     */

    private static MetaDataBean findMetadataBean(String id) throws SQLException,
            MappingException
    {
        MetaDataBean result = null;
        try
        {
            final MetaDataMgr metadataMgr = (MetaDataMgr) ServiceLocator
                    .getService("com.ibm.workplace.elearn.manager.MetaDataMgr");
            // Returns null when no metadata has this oid.
            result = metadataMgr.findMetaDataByOid(id);
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * This returns a list of metadata beans that represent the active online
     * master set.
     * 
     * @return This returns a list of metadata beans that represent the active
     *         online master set and returns null when it cannot be formed
     *         (expected when the set is empty).
     * 
     * @exception SQLException
     *                This exception occurs on low-level SQL exception.
     * 
     * @exception MappingException
     *                This exception occurs on low-level mapping exception.
     */

    private static List findMetadataBeansForActiveOnlineCourseMasters()
            throws SQLException, MappingException
    {
        List result = null;
        try
        {
            // Form a list of metadata oids from the metadata oids of
            // the active online masters
            final List oids = findMetadataOidsForAllActiveMasters();
            // If this list has elements then create a list of these elements
            // from
            // the manager.
            if (oids != null && !oids.isEmpty())
            {
                final MetaDataMgr metadataMgr = (MetaDataMgr) ServiceLocator
                        .getService("com.ibm.workplace.elearn.manager.MetaDataMgr");
                // Reached only with a non-empty oid list. An empty master set leaves the result
                // null, as findMetadataOidsForAllActiveMasters returns null when no rows match.
                result = metadataMgr.findAllMetaDataByOids(oids);
            }
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * This returns the immediate children for the supplied metadata bean.
     * 
     * @param bean
     *            This is the metadata bean.
     * 
     * @return This returns the immediate children for the supplied metadata
     *         bean and returns null when none exist.
     * 
     * @exception SQLException
     *                This exception occurs on low-level SQL exception.
     * 
     * @exception MappingException
     *                This exception occurs on low-level mapping exception.
     */

    private static List findMetadataChildren(MetaDataBean bean)
            throws SQLException, MappingException
    {
        List result = null;
        // If the bean is null, then the metadata Id is root and the
        // operation should find all active masters.
        if (bean == null)
        {
            // The root's children are not tree nodes; they are the metadata of the active online
            // masters.
            result = findMetadataBeansForActiveOnlineCourseMasters();
        }
        else
        {
            try
            {
                final TreeManagerFactory treeManagerFactory = (TreeManagerFactory) ServiceLocator
                        .getService(TreeManagerFactory.SERVICE_NAME);
                final TreeManager treeManager = treeManagerFactory
                        .getTreeManager(MetaDataTreeNodeBean.class);
                // Tree nodes point at metadata through their ref oid, so the bean's oid finds its
                // node. Only the first match is used.
                final List nodes = treeManager.getNodesByRefOid(bean.getOid());
                if (nodes != null && !nodes.isEmpty())
                {
                    // The theory here is that there should be precisely the one
                    // node
                    // for the supplied metadata oid, so create the children
                    // list
                    // or metadata oids for the immediate children for this node
                    // and return the list of metadata beans corresponding to
                    // those
                    // oids.
                    final TreeNode node = (TreeNode) nodes.get(0);
                    if (node != null)
                    {
                        final List immediateChildren = treeManager
                                .getImmediateChildren(node.getOid());
                        // With no children the result stays null rather than becoming an empty
                        // list.
                        if (immediateChildren != null
                                && !immediateChildren.isEmpty())
                        {
                            // There is at least one child, so collect the
                            // metadata oids the child nodes refer to.
                            final MetaDataMgr metadataMgr = (MetaDataMgr) ServiceLocator
                                    .getService("com.ibm.workplace.elearn.manager.MetaDataMgr");
                            final List childOids = new ArrayList(
                                    immediateChildren.size());
                            for (Iterator i = immediateChildren.iterator(); i
                                    .hasNext();)
                            {
                                // The cast relies on the tree manager obtained for
                                // MetaDataTreeNodeBean returning nodes of that class; any other
                                // element fails with ClassCastException.
                                final MetaDataTreeNodeBean childNode = (MetaDataTreeNodeBean) i
                                        .next();
                                if (childNode != null)
                                {
                                    // Null child nodes are skipped, so this list may hold fewer
                                    // oids than there are children.
                                    childOids.add(childNode.getRefOid());
                                }
                            }
                            // One batch lookup fetches all the children's metadata instead of one
                            // query per child.
                            result = metadataMgr.findAllMetaDataByOids(
                                    childOids);
                        }
                    }
                }
            }
            catch (ServiceException e)
            {
                throw new IllegalStateException(e);
            }
            catch (TreeManagerException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /**
     * This returns a list of metadata oids for the active online master set (to
     * narrow topics down to those that are active online only).
     * 
     * @return This returns a list of metadata oids for the active online master
     *         set and returns null when it does not exist.
     * 
     * @exception SQLException
     *                This exception occurs on low-level SQL exception.
     * 
     * @exception MappingException
     *                This exception occurs on low-level mapping exception.
     */

    private static List findMetadataOidsForAllActiveMasters()
            throws SQLException, MappingException
    {
        // Stays null when the query finds no rows, not an empty list; callers check for both null
        // and empty.
        List result = null;
        // SQL join from metadata tree nodes with masters
        final PersistenceModule module = PMSettings.getPersistenceModule();
        // Load the table info for the master and metadata tree node beans.
        final TableInfo masterTableInfo = module
                .getTableInfo(MasterBean.class);
        final TableInfo tableInfo = module
                .getTableInfo(MetaDataTreeNodeBean.class);
        // Query masters with STATUS = 2, TYPE = 1 and DELIVERY_MEDIUM other
        // than 2, joined with the metadata tree on the master's metadata
        // tree oid.
        Criteria criteria = new Criteria();
        criteria.addElement(masterTableInfo.getColumn("STATUS"), "=",
                2);
        criteria.addElement(masterTableInfo.getColumn("TYPE"), "=",
                1);
        criteria.addElement(masterTableInfo.getColumn("DELIVERY_MEDIUM"), "<>",
                2);
        // This column-to-column element ties each master to the tree node its METADATA_TREE_OID
        // names; the REF_OID selected below comes from that node.
        criteria.addElement(masterTableInfo.getColumn("METADATA_TREE_OID"),
                tableInfo.getColumn("OID"));
        // Create the query for the criteria and add the metadata tree node ref
        // oid
        // to the select (as this is what we want).
        final SQLQuery query = new SQLQuery(criteria);
        // Only REF_OID is selected, and the loop below reads it back by this same column name, so
        // renaming one means renaming the other.
        query.addSelect(tableInfo.getColumn("REF_OID"));
        // Create the list of values from the module. If any are extracted,
        // they are used to create a list of result oids.
        final ValueList valueList = module.getListOfValues(query);
        if (valueList.size() > 0)
        {
            // There are some oids, so add them to a list sized to the
            // number of values.
            result = new ArrayList(valueList.size());
            // next() moves to each row before it is read, so the first row is not skipped.
            while (valueList.next())
            {
                final String oid = valueList.getString("REF_OID");
                result.add(oid);
            }
        }
        return result;
    }

    /**
     * This returns the parent metadata bean for the supplied metadata bean.
     * 
     * @param bean
     *            This is the metadata bean.
     * 
     * @return This returns the parent metadata bean for the supplied metadata
     *         bean and returns null when the parent metadata bean cannot be
     *         determined.
     * 
     * @exception SQLException
     *                This exception occurs on low-level SQL exception.
     * 
     * @exception MappingException
     *                This exception occurs on low-level mapping exception.
     */

    private static MetaDataBean findMetadataParent(MetaDataBean bean)
            throws SQLException, MappingException
    {
        MetaDataBean result = null;
        if (bean != null)
        {
            try
            {
                final TreeManagerFactory treeManagerFactory = (TreeManagerFactory) ServiceLocator
                        .getService(TreeManagerFactory.SERVICE_NAME);
                final TreeManager treeManager = treeManagerFactory
                        .getTreeManager(MetaDataTreeNodeBean.class);
                final List nodes = treeManager.getNodesByRefOid(bean.getOid());
                if (nodes != null && !nodes.isEmpty())
                {
                    // Several nodes for one ref oid are tolerated, and the first one decides the
                    // parent, the same choice findMetadataChildren makes.
                    if (nodes.size() > 1)
                    {
                        // The node is expected to be unique.
                    }
                    // The theory here is that there should be precisely the one
                    // node
                    // for the supplied metadata oid, so just look at the parent
                    // ref
                    // oid to obtain the actual result.
                    final TreeNode node = (TreeNode) nodes.get(0);
                    if (node != null)
                    {
                        // A top-level node has no parent, so the result for its bean stays null.
                        final TreeNode parentNode = treeManager
                                .getParent(node.getOid());
                        if (parentNode != null)
                        {
                            // There is a parent, so obtain the bean for this
                            // parented ref oid (ref oids point to meta data).
                            result = findMetadataBean(parentNode.getRefOid());
                        }
                    }
                }
            }
            catch (ServiceException e)
            {
                throw new IllegalStateException(e);
            }
            catch (TreeManagerException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /**
     * This actions the supplied action and returns the resultant metadata
     * document.
     * 
     * @param action
     *            This is the action.
     * 
     * @return This returns the action result in the metadata document and
     *         returns null when one is not present.
     */

    public static Document handleAction(MetadataRestAction action)
    {
        // Stays null for a malformed or unknown identifier, for HEAD and for an empty root. A
        // failed SQL query or mapping is thrown on, so the container answers with an error.
        Document result = null;
        try
        {
            // This should return null for the root metadata bean. There is an
            // exception
            // possible as this is the case where the metadata resource
            // identifier malforms.
            final MetaDataBean metadataBean = executeAction(action);
            // This also runs for the root. With a null bean the parent is null and the children
            // are the active online masters' metadata.
            final MetaDataBean parentMetadataBean = findMetadataParent(
                    metadataBean);
            final List children = findMetadataChildren(metadataBean);
            // Build a response only when there is content and the method is
            // not HEAD.
            if ((metadataBean != null
                    || (children != null && !children.isEmpty()))
                    && !MetadataRestAction.METHOD_HEAD.equals(action.getMethod()))
            {
                result = MetadataRestXmlBuilder.createResponseDocument(action,
                        metadataBean, parentMetadataBean, children);
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
        catch (MappingException e)
        {
            throw new IllegalStateException(e);
        }
        catch (InvalidMetadataResourceIdentifierException e)
        {
        }
        return result;
    }

    /**
     * This determines whether the supplied metadata oid is valid.
     * 
     * @param id
     *            This is the metadata Id.
     * 
     * @return This returns true for valid and false when not.
     */

    private static boolean isValidMetadataOid(String id)
    {
        // Only the length is checked, not the characters: any 20-character string passes, while 19
        // or 21 characters fail, and null fails.
        return (id != null && id.length() == METADATA_OID_LENGTH);
    }

    /**
     * This validates the conformance of a supplied URI and corresponding method
     * request.
     * 
     * @param uri
     *            This is the URI.
     * 
     * @param method
     *            This is the method.
     * 
     * @return This returns the validation case.
     */

    public static boolean validateConformance(String uri, String method)
    {
        boolean result = false;
        // The root is allowed only for GET and HEAD. Any other remainder, even "metadataX" without
        // a "/", is accepted for every method; the id form is checked by
        // validateMetadataResourceIdentifier.
        if (uri.startsWith(MetadataRestAction.METADATA_RESOURCE_IDENTIFIER_TOKEN))
        {
            String afterToken = uri
                    .substring(MetadataRestAction.METADATA_RESOURCE_IDENTIFIER_TOKEN.length());
            // If last '/' omitted, treat it as root case
            if (afterToken.length() == 0
                    || afterToken.equals(MetadataRestAction.URI_SEPARATOR))
            {
                // This is only valid for GET and HEAD methods
                result = method.equals(MetadataRestAction.METHOD_GET)
                        || method.equals(MetadataRestAction.METHOD_HEAD);
            }
            else
            {
                // This is valid for all methods.
                result = true;
            }
        }
        return result;
    }

    /**
     * This validates the supplied method.
     * 
     * @param method
     *            This is the method.
     * 
     * @return This is the validation result.
     */

    public static boolean validateMethod(String method)
    {
        boolean result = false;
        // This is an exact, case-sensitive match against the five supported methods, so "get"
        // fails. Upper-case the value first, as setMethod does, if it can arrive in lower case.
        if (method.equals(MetadataRestAction.METHOD_GET))
        {
            result = true;
        }
        else if (method.equals(MetadataRestAction.METHOD_POST))
        {
            result = true;
        }
        else if (method.equals(MetadataRestAction.METHOD_HEAD))
        {
            result = true;
        }
        else if (method.equals(MetadataRestAction.METHOD_PUT))
        {
            result = true;
        }
        else if (method.equals(MetadataRestAction.METHOD_DELETE))
        {
            result = true;
        }
        return result;
    }

    /**
     * This validates the supplied metadata resource identifier.
     * 
     * @param metadataResourceIdentifier
     *            This is the metadata resource identifier.
     * 
     * @return This is the validation result.
     */

    public static boolean validateMetadataResourceIdentifier(
            String metadataResourceIdentifier)
    {
        boolean result = false;
        // Here the root forms "metadata" and "metadata/" are valid for any method;
        // validateConformance restricts the root to GET and HEAD.
        if (metadataResourceIdentifier
                .startsWith(MetadataRestAction.METADATA_RESOURCE_IDENTIFIER_TOKEN))
        {
            String afterToken = metadataResourceIdentifier
                    .substring(MetadataRestAction.METADATA_RESOURCE_IDENTIFIER_TOKEN.length());
            // If last '/' omitted, treat it as root case
            if (afterToken.length() == 0
                    || afterToken.equals(MetadataRestAction.URI_SEPARATOR))
            {
                result = true;
            }
            // If not endding with '/', verify there is an id at the end of the
            // identifier otherwise flag it as invalid.
            else if (afterToken.startsWith(MetadataRestAction.URI_SEPARATOR))
            {
                afterToken = afterToken
                        .substring(MetadataRestAction.URI_SEPARATOR.length());
                // Example: "metadata/" followed by 20 characters passes and "metadata/abc" fails.
                // "metadataX" matches neither branch above, so the result stays false.
                result = isValidMetadataOid(afterToken);
            }
        }
        return result;
    }
}
