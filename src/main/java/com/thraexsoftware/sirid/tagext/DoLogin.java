package com.thraexsoftware.sirid.tagext;

import com.thraexsoftware.sirid.util.SessionStore;
import com.thraexsoftware.sirid.util.Settings;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Checks the posted name and password against the accounts in the settings. The password must
 * match exactly; the name matches whatever its case. On success it makes a new session, clears
 * the first-run flag and redirects to the page behind the login; on failure it redirects back to
 * the login page with the error message. Both carry the request's other parameters on. Ends the
 * page.
 */
public class DoLogin extends TagSupport {

    public int doStartTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
        String name = request.getParameter("name");
        String password = request.getParameter("password");
        try {
            String user = null;
            synchronized (Settings.class) {
                Properties settings = Settings.load();
                for (String key : settings.stringPropertyNames()) {
                    if (key.startsWith(Settings.ACCOUNT_PREFIX) && name != null
                            && key.substring(Settings.ACCOUNT_PREFIX.length()).equalsIgnoreCase(name)
                            && settings.getProperty(key).equals(password))
                        user = key.substring(Settings.ACCOUNT_PREFIX.length());
                }
                if (user != null && Boolean.valueOf(settings.getProperty(Settings.FIRSTRUN)).booleanValue()) {
                    settings.setProperty(Settings.FIRSTRUN, "false");
                    Settings.save(settings);
                }
            }
            // The same parameters that the login page leaves out of its hidden fields, and its button
            StringBuffer carried = new StringBuffer();
            Enumeration parnames = request.getParameterNames();
            while (parnames.hasMoreElements()) {
                String parameterName = (String) parnames.nextElement();
                if (!parameterName.equalsIgnoreCase("sid") && !parameterName.equalsIgnoreCase("name")
                        && !parameterName.equalsIgnoreCase("password") && !parameterName.equalsIgnoreCase("updateoperation")
                        && !parameterName.equalsIgnoreCase("errmsglogin") && !parameterName.equalsIgnoreCase("login")) {
                    String[] values = request.getParameterValues(parameterName);
                    for (int i = 0; i < values.length; i++)
                        carried.append('&').append(URLEncoder.encode(parameterName, "UTF-8"))
                                .append('=').append(URLEncoder.encode(values[i], "UTF-8"));
                }
            }
            if (user != null)
                response.sendRedirect("enlargedtextarea.jsp?sid=" + SessionStore.create(user) + carried);
            else
                response.sendRedirect("login.jsp?errmsglogin="
                        + URLEncoder.encode(GetString.getString(pageContext, "login", "failed"), "UTF-8") + carried);
        } catch (IOException e) {
            throw new JspException(e);
        }
        return SKIP_BODY;
    }

    public int doEndTag() {
        return SKIP_PAGE;
    }
}
