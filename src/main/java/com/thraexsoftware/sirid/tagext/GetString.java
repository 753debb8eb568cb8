package com.thraexsoftware.sirid.tagext;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.jsp.PageContext;

/**
 * The localized texts of the pages, from the strings bundle beside this class, in the request's
 * language where the bundle has it. A key is the section and the name, joined by a dot.
 */
public class GetString {

    public static String getString(PageContext pageContext, String section, String key) {
        return ResourceBundle.getBundle("com.thraexsoftware.sirid.tagext.strings",
                pageContext.getRequest().getLocale()).getString(section + "." + key);
    }

    public static void printString(PageContext pageContext, String section, String key)
            throws IOException {
        pageContext.getOut().print(getString(pageContext, section, key));
    }
}
