package com.thraexsoftware.sirid.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The program's settings: a plain properties file, sirid.properties, in the folder that the system
 * property sirid.home names (by default .sirid under the user's home). Accounts are kept as
 * account.NAME=PASSWORD.
 */
public class Settings {

    public static final String HOME_PROPERTY = "sirid.home";
    public static final String ACCOUNT_PREFIX = "account.";
    public static final String SECURE = "secure";
    public static final String FIRSTRUN = "firstrun";
    public static final String LICENSE_TYPE = "license.type";
    public static final String LICENSE_LICENSEE = "license.licensee";

    public static File file() {
        String home = System.getProperty(HOME_PROPERTY,
                System.getProperty("user.home") + File.separator + ".sirid");
        return new File(home, "sirid.properties");
    }

    /** Reads the settings; an absent file gives empty settings. */
    public static synchronized Properties load() throws IOException {
        Properties settings = new Properties();
        File file = file();
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                settings.load(in);
            } finally {
                in.close();
            }
        }
        return settings;
    }

    public static synchronized void save(Properties settings) throws IOException {
        File file = file();
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            settings.store(out, "Sirid settings");
        } finally {
            out.close();
        }
    }
}
