package com.thraexsoftware.sirid.tagext;

import com.thraexsoftware.sirid.util.SessionStore;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Checks the sid of the enclosing GetSid tag against the logged-in sessions. A missing or unknown
 * sid is an expired session, and the body is evaluated; a live session skips it.
 */
public class VerifyLogin extends TagSupport {

    public int doStartTag() {
        GetSid getSid = (GetSid) findAncestorWithClass(this, GetSid.class);
        String sid = getSid == null ? null : getSid.getSid();
        return SessionStore.getUser(sid) == null ? EVAL_BODY_INCLUDE : SKIP_BODY;
    }
}
