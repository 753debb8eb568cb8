/*
 * Prints the request parameter that the tag's option attribute names, escaped for HTML, and prints
 * nothing when it is absent.
 */
package com.thraexsoftware.sirid.tagext;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes the request parameter named by the option, HTML-escaped; nothing when it is absent.
 */
public class GetParam extends TagSupport {

    private String option;

    public void setOption(String option) {
        this.option = option;
    }

    public int doStartTag() throws JspException {
        String value = pageContext.getRequest().getParameter(option);
        if (value != null) {
            try {
                // Ampersands are replaced first so that the entities added by the later
                // replacements are not escaped again; for example, a<"b prints as a&lt;&quot;b.
                pageContext.getOut().print(value.replace("&", "&amp;").replace("\"", "&quot;")
                        .replace("<", "&lt;").replace(">", "&gt;"));
            } catch (IOException e) {
                throw new JspException(e);
            }
        }
        return SKIP_BODY;
    }
}
