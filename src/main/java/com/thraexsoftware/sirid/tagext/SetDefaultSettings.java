package com.thraexsoftware.sirid.tagext;

import com.thraexsoftware.sirid.util.Settings;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes the default settings when there are none yet: the administrator account Admin with
 * password Admin, secure connections off, and the first-run flag, which stands until the first
 * successful login. Sets the request attribute isfirstrun and evaluates the body.
 */
public class SetDefaultSettings extends TagSupport {

    public int doStartTag() throws JspException {
        try {
            Properties settings;
            synchronized (Settings.class) {
                if (!Settings.file().exists()) {
                    settings = new Properties();
                    settings.setProperty(Settings.ACCOUNT_PREFIX + "Admin", "Admin");
                    settings.setProperty(Settings.SECURE, "false");
                    settings.setProperty(Settings.FIRSTRUN, "true");
                    Settings.save(settings);
                }
                settings = Settings.load();
            }
            pageContext.getRequest().setAttribute("isfirstrun",
                    Boolean.valueOf(settings.getProperty(Settings.FIRSTRUN)));
        } catch (IOException e) {
            throw new JspException(e);
        }
        return EVAL_BODY_INCLUDE;
    }
}
