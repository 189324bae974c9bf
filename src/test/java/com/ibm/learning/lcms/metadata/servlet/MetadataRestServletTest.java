/*
 * Runs the web app from src/main/webapp in an embedded Jetty server on a free local port and sends
 * it real HTTP requests. The database is loaded once for the whole class, so every test reads the
 * same rows. The server and its base URL are shared static state that start sets and stop ends.
 */
package com.ibm.learning.lcms.metadata.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.learning.lcms.metadata.TestDatabase;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The service's jobs over HTTP, with the servlet as web.xml configures it.
 */
public class MetadataRestServletTest
{

    /**
     * COURSE is a top node with LESSON as its child and PAGE as LESSON's child; the other entries
     * are top nodes that exist only to test the root listing.
     */
    private static final String COURSE = "MD000000000000000001";
    private static final String LESSON = "MD000000000000000002";
    private static final String PAGE = "MD000000000000000003";
    private static final String INACTIVE = "MD000000000000000004";
    private static final String NOT_A_COURSE = "MD000000000000000005";
    private static final String OFFLINE = "MD000000000000000006";
    private static final String OTHER_COURSE = "MD000000000000000007";

    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception
    {
        // Each MASTER row differs from COURSE's row in one column: INACTIVE's in the first number,
        // NOT_A_COURSE's in the second, and OFFLINE's and OTHER_COURSE's in the third. Of these
        // four, only OTHER_COURSE is expected in the root listing.
        TestDatabase.load(
                "INSERT INTO METADATA (OID, ITEM_TITLE, ITEM_IDENTIFIER, ITEM_IS_VISIBLE, IBM_PREVIEWABLE,"
                        + " ED_LEARNING_TIME, IBM_ANNOUNCEMENT_PAGE, IBM_ACTIVITY_TYPE, IBM_LAUNCH_NEW_WINDOW,"
                        + " ADL_MASTERY_SCORE, ITEM_PARAMETERS) VALUES"
                        + " ('" + COURSE + "', 'Course', NULL, TRUE, FALSE, NULL, NULL, 0, FALSE, NULL, NULL),"
                        + " ('" + LESSON + "', 'Lesson', 'lesson-1', TRUE, TRUE, 'PT20M', 'news.html', 3, TRUE, 0.8, 'p=1'),"
                        + " ('" + PAGE + "', 'Page', NULL, TRUE, FALSE, NULL, NULL, 0, FALSE, NULL, NULL),"
                        + " ('" + INACTIVE + "', 'Inactive', NULL, TRUE, FALSE, NULL, NULL, 0, FALSE, NULL, NULL),"
                        + " ('" + NOT_A_COURSE + "', 'Not a course', NULL, TRUE, FALSE, NULL, NULL, 0, FALSE, NULL, NULL),"
                        + " ('" + OFFLINE + "', 'Offline', NULL, TRUE, FALSE, NULL, NULL, 0, FALSE, NULL, NULL),"
                        + " ('" + OTHER_COURSE + "', 'Other course', NULL, TRUE, FALSE, NULL, NULL, 0, FALSE, NULL, NULL)",
                "INSERT INTO METADATA_LANG VALUES ('LG000000000000000001', '" + LESSON + "', 'en')",
                "INSERT INTO METADATA_TEXT VALUES ('TX000000000000000001', '" + LESSON
                        + "', 'en', 'Lesson text', 'About it', 'No install', 'Any browser')",
                "INSERT INTO METADATA_KEYWORD VALUES ('KW000000000000000001', '" + LESSON + "', 'en', 'java')",
                "INSERT INTO TECHNICAL_REQUIREMENT VALUES ('TR000000000000000001', '" + LESSON + "')",
                "INSERT INTO METADATATREE VALUES ('TN000000000000000001', '" + COURSE + "', NULL),"
                        + " ('TN000000000000000002', '" + LESSON + "', 'TN000000000000000001'),"
                        + " ('TN000000000000000003', '" + PAGE + "', 'TN000000000000000002'),"
                        + " ('TN000000000000000004', '" + INACTIVE + "', NULL),"
                        + " ('TN000000000000000005', '" + NOT_A_COURSE + "', NULL),"
                        + " ('TN000000000000000006', '" + OFFLINE + "', NULL),"
                        + " ('TN000000000000000007', '" + OTHER_COURSE + "', NULL)",
                "INSERT INTO MASTER VALUES ('MA000000000000000001', 2, 1, 1, 'TN000000000000000001'),"
                        + " ('MA000000000000000004', 1, 1, 1, 'TN000000000000000004'),"
                        + " ('MA000000000000000005', 2, 2, 1, 'TN000000000000000005'),"
                        + " ('MA000000000000000006', 2, 1, 2, 'TN000000000000000006'),"
                        + " ('MA000000000000000007', 2, 1, 3, 'TN000000000000000007')");
        // Port 0 lets the system pick a free port; the real port is read from the connector only
        // after start.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        final WebAppContext context = new WebAppContext("src/main/webapp", "/");
        // Parent-first loading makes the web app use the test class path's classes, so the servlet
        // and the test share the same H2 driver and in-memory database.
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.stop();
    }

    /**
     * A new client is used for each request, and the request is sent with no body whatever the
     * method; the response body is read as a string, so HEAD gives "".
     */
    private static HttpResponse<String> send(String method, String path) throws Exception
    {
        return HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(base + path))
                        .method(method, HttpRequest.BodyPublishers.noBody()).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Entry URIs in answers are absolute, built from the server's base URL plus "lcms/metadata/"
     * and the oid.
     */
    private static String uri(String oid)
    {
        return "<metadata-resource-identifier>" + base + "lcms/metadata/" + oid
                + "</metadata-resource-identifier>";
    }

    /**
     * This is how a request turned back to the root is recognised: method GET, identifier
     * "metadata" and COURSE listed.
     */
    private static void assertRootListing(String body)
    {
        assertTrue(body, body.contains("<method>GET</method>"));
        assertTrue(body, body.contains("<metadata-resource-identifier>metadata</metadata-resource-identifier>"));
        assertTrue(body, body.contains("<oid>" + COURSE + "</oid>"));
    }

    @Test
    public void rootListsActiveOnlineCourseMasters() throws Exception
    {
        final HttpResponse<String> response = send("GET", "lcms/metadata");
        assertEquals(200, response.statusCode());
        assertTrue(response.headers().firstValue("Content-Type").get().startsWith("text/xml"));
        final String body = response.body();
        assertTrue(body, body.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\""));
        assertRootListing(body);
        assertTrue(body, body.contains("<title>Course</title>"));
        assertTrue(body, body.contains(uri(COURSE)));
        assertTrue(body, body.contains(uri(OTHER_COURSE)));
        // The excluded entries are checked by oid anywhere in the body, so none of them may appear
        // even as a URI.
        assertFalse(body, body.contains(INACTIVE));
        assertFalse(body, body.contains(NOT_A_COURSE));
        assertFalse(body, body.contains(OFFLINE));
    }

    @Test
    public void entryAnswersItsMetadataParentAndChildren() throws Exception
    {
        final String body = send("GET", "lcms/metadata/" + LESSON).body();
        final String[] expected = { "<oid>" + LESSON + "</oid>", "<title>Lesson</title>",
                "<identifier>lesson-1</identifier>", "<is-visible>true</is-visible>",
                "<is-previewable>true</is-previewable>", "<typical-learning-time>PT20M</typical-learning-time>",
                "<announcement-page>news.html</announcement-page>", "<launch-new-window>true</launch-new-window>",
                "<mastery-score>0.8</mastery-score>", "<parameters>p=1</parameters>",
                "<language-text>en</language-text>", "<text-title>Lesson text</text-title>",
                "<text-other-platform-requirements>Any browser</text-other-platform-requirements>",
                "<keyword-text>java</keyword-text>",
                "<technical-requirement-oid>TR000000000000000001</technical-requirement-oid>" };
        for (String element : expected)
        {
            assertTrue(element + " in " + body, body.contains(element));
        }
        // The parent and children sections are cut out between their tags, so each oid and URI is
        // checked in the right place rather than anywhere in the body.
        final String parent = body.substring(body.indexOf("<parent>"), body.indexOf("</parent>"));
        assertTrue(body, parent.contains("<oid>" + COURSE + "</oid>") && parent.contains(uri(COURSE)));
        final String children = body.substring(body.indexOf("<children>"), body.indexOf("</children>"));
        assertTrue(body, children.contains("<oid>" + PAGE + "</oid>") && children.contains(uri(PAGE)));
    }

    @Test
    public void headAnswersWithoutBody() throws Exception
    {
        // HEAD succeeds for both the root and an entry but returns an empty body.
        for (String path : new String[] { "lcms/metadata", "lcms/metadata/" + LESSON })
        {
            final HttpResponse<String> response = send("HEAD", path);
            assertEquals(200, response.statusCode());
            assertEquals("", response.body());
        }
    }

    @Test
    public void turnedAsideRequests() throws Exception
    {
        // A 21-character oid, a context other than "lcms" and DELETE on the root each get the root
        // listing back.
        assertRootListing(send("GET", "lcms/metadata/" + LESSON + "X").body());
        assertRootListing(send("GET", "elsewhere/metadata/" + LESSON).body());
        assertRootListing(send("DELETE", "lcms/metadata").body());
        // PATCH on an entry is answered as a GET of that entry.
        final String unsupported = send("PATCH", "lcms/metadata/" + LESSON).body();
        assertTrue(unsupported, unsupported.contains("<method>GET</method>")
                && unsupported.contains("<oid>" + LESSON + "</oid>"));
        // A well-formed oid with no row gives an empty body.
        assertEquals("", send("GET", "lcms/metadata/MD000000000000000099").body());
        // POST on an entry echoes POST together with the entry.
        final String post = send("POST", "lcms/metadata/" + LESSON).body();
        assertTrue(post, post.contains("<method>POST</method>") && post.contains("<oid>" + LESSON + "</oid>"));
    }

    @Test
    public void unreadableTableAnswersServerError() throws Exception
    {
        // Renaming one table at a time makes the entry's reads fail, and each failure must give
        // status 500; METADATA_KEYWORD shows that a failure in a side table also counts.
        for (String table : new String[] { "METADATA_KEYWORD", "METADATATREE" })
        {
            // Uses the URL that TestDatabase put in the system property, so this connection
            // reaches the same in-memory database as the server.
            try (Connection connection = DriverManager.getConnection(System.getProperty("jdbc.url"), "sa", "");
                    Statement statement = connection.createStatement())
            {
                statement.execute("ALTER TABLE " + table + " RENAME TO OFF_LINE");
                try
                {
                    assertEquals(table, 500, send("GET", "lcms/metadata/" + LESSON).statusCode());
                }
                finally
                {
                    statement.execute("ALTER TABLE OFF_LINE RENAME TO " + table);
                }
            }
        }
    }
}
