package com.thraexsoftware.sirid.tagext;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes the help text of the request's topic: the HTML fragment /WEB-INF/help/TOPIC.html of the
 * web app. A missing topic, or one with no file, writes the localized "no help" message instead.
 */
public class IncludeHelp extends TagSupport {

    public int doStartTag() throws JspException {
        String topic = pageContext.getRequest().getParameter("topic");
        InputStream in = topic == null ? null
                : pageContext.getServletContext().getResourceAsStream("/WEB-INF/help/" + topic + ".html");
        try {
            JspWriter out = pageContext.getOut();
            if (in == null) {
                out.print("<p>");
                GetString.printString(pageContext, "help", "nohelp");
                out.print("</p>");
                return SKIP_BODY;
            }
            Reader reader = new InputStreamReader(in, "ISO-8859-1");
            try {
                char[] buffer = new char[4096];
                for (int n; (n = reader.read(buffer)) != -1; )
                    out.write(buffer, 0, n);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new JspException(e);
        }
        return SKIP_BODY;
    }
}
