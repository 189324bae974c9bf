/*
 * Checks the static rules MetadataRestService uses to accept a resource identifier, a method and
 * their pairing. It then drives handleAction against rows loaded into the test database. Each
 * answer test reloads the database with a single entry and reads back the first metadata element.
 */
package com.ibm.learning.lcms.metadata.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.learning.lcms.metadata.TestDatabase;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The rules the service checks requests by, and the response elements that
 * depend on the entry's values.
 */
public class MetadataRestServiceTest
{

    /**
     * Twenty characters long; the checks at 267 and 268 use nineteen and twenty-one characters and
     * expect both to be refused.
     */
    private static final String OID = "MD000000000000000001";

    @Test
    public void resourceIdentifiers()
    {
        // "metadata" is accepted on its own, with a trailing slash, or followed by a whole oid;
        // any other prefix or suffix is refused.
        assertTrue(MetadataRestService.validateMetadataResourceIdentifier("metadata"));
        assertTrue(MetadataRestService.validateMetadataResourceIdentifier("metadata/"));
        assertTrue(MetadataRestService.validateMetadataResourceIdentifier("metadata/" + OID));
        assertFalse(MetadataRestService.validateMetadataResourceIdentifier("metadata/" + OID.substring(1)));
        assertFalse(MetadataRestService.validateMetadataResourceIdentifier("metadata/" + OID + "1"));
        assertFalse(MetadataRestService.validateMetadataResourceIdentifier("metadataX"));
        assertFalse(MetadataRestService.validateMetadataResourceIdentifier("other/" + OID));
    }

    @Test
    public void methods()
    {
        // All five methods are accepted, but only in capitals ("get" is refused), and PATCH is
        // refused.
        for (String method : new String[] { "GET", "HEAD", "PUT", "POST", "DELETE" })
        {
            assertTrue(method, MetadataRestService.validateMethod(method));
        }
        assertFalse(MetadataRestService.validateMethod("get"));
        assertFalse(MetadataRestService.validateMethod("PATCH"));
    }

    @Test
    public void conformance()
    {
        // The root, with or without a slash, allows only GET and HEAD, while an entry allows
        // DELETE; an unknown resource is refused even for GET.
        for (String root : new String[] { "metadata", "metadata/" })
        {
            assertTrue(MetadataRestService.validateConformance(root, "GET"));
            assertTrue(MetadataRestService.validateConformance(root, "HEAD"));
            assertFalse(MetadataRestService.validateConformance(root, "PUT"));
            assertFalse(MetadataRestService.validateConformance(root, "POST"));
            assertFalse(MetadataRestService.validateConformance(root, "DELETE"));
        }
        assertTrue(MetadataRestService.validateConformance("metadata/" + OID, "DELETE"));
        assertFalse(MetadataRestService.validateConformance("other", "GET"));
    }

    /**
     * Loads one entry as a top tree node, whose parent oid is NULL, and asks for it with GET. The
     * anonymous action turns an identifier into "base/" plus the identifier, so the expected URIs
     * are known in advance.
     */
    private static Element answer(int activityType, String masteryScore, String parameters) throws Exception
    {
        // The mastery score and parameters are pasted into the SQL as they are, so callers pass
        // "NULL" or a quoted literal such as "'p=1'".
        TestDatabase.load("INSERT INTO METADATA (OID, ITEM_TITLE, IBM_ACTIVITY_TYPE, ADL_MASTERY_SCORE, ITEM_PARAMETERS)"
                + " VALUES ('" + OID + "', 'Entry', " + activityType + ", " + masteryScore + ", " + parameters + ")",
                "INSERT INTO METADATATREE VALUES ('TN000000000000000001', '" + OID + "', NULL)");
        final MetadataRestAction action = new MetadataRestAction()
        {
            public String getMetadataResourceUri(String identifier)
            {
                return "base/" + identifier;
            }
        };
        action.setMetadataResourceIdentifier("metadata/" + OID);
        action.setMethod("GET");
        final Document document = MetadataRestService.handleAction(action);
        return (Element) document.getElementsByTagName("metadata").item(0);
    }

    @Test
    public void activityElements() throws Exception
    {
        // With activity type 5, no launch-new-window or mastery-score element appears, even though
        // a score of 0.5 is stored.
        final Element other = answer(5, "0.5", "'p=1'");
        assertEquals(0, other.getElementsByTagName("launch-new-window").getLength());
        assertEquals(0, other.getElementsByTagName("mastery-score").getLength());
        // With type 8, launch-new-window reads "false" although the insert leaves that column out;
        // the null score and parameters produce no elements.
        final Element activity = answer(8, "NULL", "NULL");
        assertEquals("false", activity.getElementsByTagName("launch-new-window").item(0).getTextContent());
        assertEquals(0, activity.getElementsByTagName("mastery-score").getLength());
        assertEquals(0, activity.getElementsByTagName("parameters").getLength());
    }

    @Test
    public void topNodeParentHoldsOnlyTheRootUri() throws Exception
    {
        // A top node's parent element holds a single text node, the root URI: "base/" plus
        // "metadata" gives "base/metadata".
        final Element parent = (Element) answer(0, "NULL", "NULL").getOwnerDocument()
                .getElementsByTagName("parent").item(0);
        assertEquals(1, parent.getChildNodes().getLength());
        assertEquals("base/metadata", parent.getTextContent());
    }
}
