/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.common.util;

/**
 * Host names in URLs.
 */
public final class IPAddressUtility {

    private IPAddressUtility() {
    }

    /** An IPv6 literal in brackets; anything else unchanged. */
    public static String formatHostnameForURL(String host) {
        return host != null && host.contains(":") && !host.startsWith("[") ? "[" + host + "]" : host;
    }
}
