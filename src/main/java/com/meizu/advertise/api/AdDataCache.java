package com.meizu.advertise.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the plugin's ad data objects in this process under a generated key, so the host's
 * AdData can stay a small serializable handle.
 */
public class AdDataCache {

    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    /**
     * Stores the object and returns its new key; a null object gets no entry and a null key.
     */
    public static String put(Object adData) {
        if (adData == null) {
            return null;
        }
        String key = UUID.randomUUID().toString();
        CACHE.put(key, adData);
        return key;
    }

    public static Object get(String key) {
        return key == null ? null : CACHE.get(key);
    }
}
