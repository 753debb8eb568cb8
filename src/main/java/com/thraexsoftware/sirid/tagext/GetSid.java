package com.thraexsoftware.sirid.tagext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Reads the request's sid parameter for the tags nested in it, sets the page attribute
 * stylesheet, and evaluates its body.
 */
public class GetSid extends TagSupport {

    private String sid;

    public String getSid() {
        return sid;
    }

    public int doStartTag() {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        sid = request.getParameter("sid");
        String userAgent = request.getHeader("User-Agent");
        userAgent = userAgent == null ? "" : userAgent.toLowerCase();
        String css = "sirid.css";
        // Netscape 4.x browsers get their own stylesheet
        if (userAgent.indexOf("mozilla/4.5") != -1 || userAgent.indexOf("mozilla/4.6") != -1 || userAgent.indexOf("mozilla/4.7") != -1)
            css = "ns4.css";
        pageContext.setAttribute("stylesheet", "get_resource.jsp?resource=" + css);
        return EVAL_BODY_INCLUDE;
    }
}
