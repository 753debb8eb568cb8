package com.thraexsoftware.sirid.tagext;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Sets the response headers that keep browsers and proxies from caching the page.
 */
public class SetResponseHeader extends TagSupport {

    public int doStartTag() throws JspException {
        HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
        response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", 0);
        return SKIP_BODY;
    }
}
