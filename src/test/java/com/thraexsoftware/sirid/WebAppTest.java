/*
 * Tests the web app end to end. A Jetty server, started once for the whole class, serves
 * src/main/webapp on loopback, and each test sends real HTTP requests and checks the status,
 * headers and HTML that come back. Before each test, sirid.home points at a new empty temporary
 * folder. Settings.file reads that property on every call, so the default settings and first-run
 * flag written by one test never reach the next. Redirects are not followed, so each login's
 * outcome is read from its Location header.
 */
package com.thraexsoftware.sirid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs the web app in an embedded Jetty on a free loopback port and sends it HTTP requests. */
public class WebAppTest {

    private static Server server;
    private static String base;
    private File home;

    @BeforeClass
    public static void start() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port, and the real port is read back after start.
        connector.setPort(0);
        server.addConnector(connector);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        webapp.setParentLoaderPriority(true);
        // Adds annotation scanning to the server's configuration steps, ahead of the jetty-web.xml
        // step.
        Configuration.ClassList.setServerDefault(server).addBefore(
                "org.eclipse.jetty.webapp.JettyWebXmlConfiguration", AnnotationConfiguration.class.getName());
        server.setHandler(webapp);
        server.start();
        base = "http://127.0.0.1:" + connector.getLocalPort() + "/";
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** Each test starts with a settings folder of its own that holds no settings yet. */
    @Before
    public void freshSettings() throws Exception {
        home = Files.createTempDirectory("sirid").toFile();
        System.setProperty("sirid.home", home.getPath());
    }

    private static HttpURLConnection request(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        // Redirects are not followed, so the 302 and its Location stay visible to the caller.
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            // Writing a body makes HttpURLConnection send a POST, which is how the login form is
            // submitted.
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("ISO-8859-1"));
            out.close();
        }
        return c;
    }

    private static String body(HttpURLConnection c) throws Exception {
        // From status 400 upward, getInputStream throws, so the body is read from the error stream
        // instead.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; )
            bytes.write(buffer, 0, n);
        return bytes.toString("ISO-8859-1");
    }

    private static String get(String path) throws Exception {
        return body(request(path, null));
    }

    /** Posts the login form and answers the redirect's address, from the context path on. */
    private static String login(String form) throws Exception {
        HttpURLConnection c = request("plogin.jsp", form);
        assertEquals(302, c.getResponseCode());
        // Location is absolute; stripping the base leaves, for example, login.jsp?errmsglogin=...
        return c.getHeaderField("Location").substring(base.length());
    }

    @Test
    public void loginPageShowsFormNoticeErrorAndCarriedParameters() throws Exception {
        HttpURLConnection c = request("login.jsp?errmsglogin=Bad&page=a%22b", null);
        String page = body(c);
        assertTrue(c.getHeaderField("Cache-Control").contains("no-cache"));
        assertTrue(page.contains("<h1>Login</h1>"));
        assertTrue(page.contains("Login name</td>"));
        assertTrue(page.contains("value=\"Log in\""));
        assertTrue(page.contains("first time you're using Sirid"));
        assertTrue(page.contains("<font color=\"#FF0000\">Bad</font>"));
        // The carried parameter a"b is expected back in a hidden field as a'b.
        assertTrue(page.contains("<input type=\"hidden\" name=\"page\" value=\"a'b\" />"));
        assertFalse(page.contains("errmsglogin\""));
        assertFalse(page.contains("demo version"));
        // Showing the login page alone wrote the default settings into the empty folder.
        assertTrue(new File(home, "sirid.properties").exists());
    }

    @Test
    public void secureSettingSendsPlainHttpOnlyTheRedirect() throws Exception {
        OutputStream out = new FileOutputStream(new File(home, "sirid.properties"));
        out.write("secure=true\n".getBytes("ISO-8859-1"));
        out.close();
        assertEquals("<script type=\"text/javascript\">location.replace(\"https://127.0.0.1/login.jsp?x=%22\");</script>",
                get("login.jsp?x=%22"));
    }

    @Test
    public void firstRunNoticeStaysAfterFailedLoginAndGoesAfterGoodOne() throws Exception {
        assertTrue(get("login.jsp").contains("first time"));
        // A wrong password leaves the first-run flag set, because DoLogin clears it only after a
        // match.
        assertTrue(login("name=Admin&password=wrong").startsWith("login.jsp?"));
        assertTrue(get("login.jsp").contains("first time"));
        assertTrue(login("name=Admin&password=Admin").startsWith("enlargedtextarea.jsp?"));
        assertFalse(get("login.jsp").contains("first time"));
    }

    @Test
    public void loginRedirectsToThePageBehindItWithNewSession() throws Exception {
        get("login.jsp");
        // Lowercase admin matches the account Admin because names ignore case. The Login button is
        // dropped, page=x is carried, and 16 random bytes give the 32 hex digits of the sid.
        String first = login("name=admin&password=Admin&page=x&Login=Log+in");
        assertTrue(first, first.matches("enlargedtextarea\\.jsp\\?sid=[0-9a-f]{32}&page=x"));
        // Every successful login makes a new sid.
        assertFalse(first.equals(login("name=admin&password=Admin&page=x")));
    }

    @Test
    public void failedLoginGoesBackToLoginPageWithMessage() throws Exception {
        get("login.jsp");
        // The first form fails because the password comparison is exact; the second has an empty
        // name and password.
        for (String form : new String[] {"name=Admin&password=admin&page=x", "name=&password=&page=x"}) {
            String location = login(form);
            assertTrue(location, location.startsWith("login.jsp?errmsglogin="));
            // Following the redirect shows the localized message and keeps page=x in a hidden
            // field.
            String page = get(location);
            assertTrue(page.contains("Wrong login name or password."));
            assertTrue(page.contains("name=\"page\" value=\"x\""));
        }
    }

    @Test
    public void enlargedTextAreaNeedsLiveSession() throws Exception {
        String expired = "The session has expired";
        assertTrue(get("enlargedtextarea.jsp").contains(expired));
        // The unknown sid 0123 counts as an expired session, just as a missing one does.
        assertTrue(get("enlargedtextarea.jsp?sid=0123").contains(expired));
        get("login.jsp");
        String page = get(login("name=Admin&password=Admin"));
        assertFalse(page.contains(expired));
        // The client is not a Netscape 4.5 to 4.7 browser, so GetSid picks sirid.css.
        assertTrue(page.contains("href=\"get_resource.jsp?resource=sirid.css\""));
        assertTrue(page.contains("Description<br /><textarea"));
        assertTrue(page.contains("value=\"Done\""));
    }

    @Test
    public void helpShowsTopicMessageAndEscapedFind() throws Exception {
        String help = get("help/help.jsp?topic=login.jsp");
        assertTrue(help.contains("<td width=\"100%\"><h1>Logging in</h1>"));
        // Both help pages are expected to produce identical output for the same topic.
        assertEquals(help, get("help/main.jsp?topic=login.jsp"));
        assertTrue(get("help/main.jsp?topic=nosuch").contains("No help is available for this topic."));
        // The find text a"b</script> must appear inside a script string with the quote
        // backslash-escaped and < and > written as \x3c and \x3e.
        assertTrue(get("help/main.jsp?topic=login.jsp&find=a%22b%3C/script%3E")
                .contains("TextHighlight.highlight(\"a\\\"b\\x3c/script\\x3e\");"));
    }
}
