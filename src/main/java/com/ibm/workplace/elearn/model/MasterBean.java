package com.ibm.workplace.elearn.model;

/**
 * This is a course master. The class is mapped to the master table, which is
 * queried through its columns (STATUS, TYPE, DELIVERY_MEDIUM,
 * METADATA_TREE_OID) rather than read into beans.
 * 
 */
public class MasterBean
{
}
