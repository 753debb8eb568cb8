package com.thraexsoftware.sirid.util;

/**
 * Small text helpers for the pages.
 */
public class NethraHelper {

    /** Replaces every occurrence of from in text with to. */
    public static String replace(String text, String from, String to) {
        return text.replace(from, to);
    }
}
