package com.thraexsoftware.sirid.util;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The logged-in sessions, by session id, held in memory for as long as the web app runs.
 */
public class SessionStore {

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> users = new ConcurrentHashMap<String, String>();

    /** Makes a new random session id for the user and keeps it. */
    public static String create(String user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuffer sid = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
            sid.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
        users.put(sid.toString(), user);
        return sid.toString();
    }

    /** The user of a session id, or null for a missing or unknown one. */
    public static String getUser(String sid) {
        return sid == null ? null : users.get(sid);
    }
}
