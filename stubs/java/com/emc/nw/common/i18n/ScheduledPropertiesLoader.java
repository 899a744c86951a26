/*
 * Stand-in for the backup server's client library (not the maker's code), written from its callers.
 */
package com.emc.nw.common.i18n;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads properties files from the classpath (".properties" added to each name) and loads them
 * again once the refresh period has passed.
 */
public class ScheduledPropertiesLoader {
    private final long refreshMillis;
    private final String[] names;
    private Map<String, String> properties;
    private long loadedAt;

    public ScheduledPropertiesLoader(long refreshSeconds, String[] names) throws IOException {
        this.refreshMillis = refreshSeconds * 1000;
        this.names = names;
        load();
    }

    private void load() throws IOException {
        Map<String, String> loaded = new HashMap<>();
        for (String name : names) {
            String resource = name.replace('\\', '/') + ".properties";
            try (InputStream in = ScheduledPropertiesLoader.class.getResourceAsStream(resource)) {
                if (in == null) {
                    throw new FileNotFoundException(resource);
                }
                Properties props = new Properties();
                props.load(in);
                props.forEach((k, v) -> loaded.put(k.toString(), v.toString()));
            }
        }
        properties = loaded;
        loadedAt = System.currentTimeMillis();
    }

    public synchronized Map<String, String> getPropertiesAsMap() throws IOException {
        if (System.currentTimeMillis() - loadedAt > refreshMillis) {
            load();
        }
        return new HashMap<>(properties);
    }
}
