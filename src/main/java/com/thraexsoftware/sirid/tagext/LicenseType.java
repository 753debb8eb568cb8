package com.thraexsoftware.sirid.tagext;

import com.thraexsoftware.sirid.util.Settings;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Evaluates its body only when the installed licence is of the type that the option names. The
 * extra option thraexonly further limits it to a licence issued to the maker itself. With no
 * licence installed the type is demo and the licensee is empty.
 */
public class LicenseType extends TagSupport {

    private static final String MAKER = "Thraex Software";

    private String option;
    private String extraopt;

    public void setOption(String option) {
        this.option = option;
    }

    public void setExtraopt(String extraopt) {
        this.extraopt = extraopt;
    }

    public int doStartTag() throws JspException {
        Properties settings;
        try {
            settings = Settings.load();
        } catch (IOException e) {
            throw new JspException(e);
        }
        String type = settings.getProperty(Settings.LICENSE_TYPE, "demo");
        String licensee = settings.getProperty(Settings.LICENSE_LICENSEE, "");
        if (!type.equals(option))
            return SKIP_BODY;
        if ("thraexonly".equals(extraopt) && !licensee.equals(MAKER))
            return SKIP_BODY;
        return EVAL_BODY_INCLUDE;
    }
}
