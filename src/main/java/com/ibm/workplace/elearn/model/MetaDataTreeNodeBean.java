package com.ibm.workplace.elearn.model;

/**
 * This is a node of the metadata tree; its ref oid is a metadata oid.
 * 
 */
public class MetaDataTreeNodeBean extends TreeNode
{
}
