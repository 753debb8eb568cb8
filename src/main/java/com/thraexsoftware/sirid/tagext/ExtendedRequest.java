/*
 * Wraps the page's request in an HttpServletRequestWrapper and adds nothing, so every call reaches
 * the wrapped request unchanged.
 */
package com.thraexsoftware.sirid.tagext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A wrapper around the page's request.
 */
public class ExtendedRequest extends HttpServletRequestWrapper {

    public ExtendedRequest(HttpServletRequest request) {
        super(request);
    }
}
