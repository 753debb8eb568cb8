package com.thraexsoftware.sirid.tagext;

import com.thraexsoftware.sirid.util.NethraHelper;
import com.thraexsoftware.sirid.util.Settings;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * When the settings ask for secure connections and the request came over plain http, sets
 * redirectcode to a script that opens the same address over https, evaluates the body and ends
 * the page. Otherwise the body is skipped.
 */
public class IsSecure extends TagSupport {

    private boolean redirect;

    public int doStartTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        try {
            redirect = Boolean.valueOf(Settings.load().getProperty(Settings.SECURE)).booleanValue()
                    && !request.isSecure();
        } catch (IOException e) {
            throw new JspException(e);
        }
        if (!redirect)
            return SKIP_BODY;
        String url = "https://" + request.getServerName() + request.getRequestURI();
        if (request.getQueryString() != null)
            url += "?" + request.getQueryString();
        // Percent-encode what could end the script's string literal
        url = NethraHelper.replace(NethraHelper.replace(NethraHelper.replace(url, "\\", "%5C"), "\"", "%22"), "<", "%3C");
        pageContext.setAttribute("redirectcode",
                "<script type=\"text/javascript\">location.replace(\"" + url + "\");</script>");
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() {
        return redirect ? SKIP_PAGE : EVAL_PAGE;
    }
}
