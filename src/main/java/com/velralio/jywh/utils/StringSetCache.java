/*
 * Keeps a process-wide in-memory set of string ids, loaded once from SPUtils under CACHE_KEY when
 * the singleton is created. put, remove and removeAll change only the memory copy and return this
 * for chaining; syncCache writes the whole set back when the changed flag is set.
 */
package com.velralio.jywh.utils;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashSet;
import java.util.Set;

public class StringSetCache {

    private static final String CACHE_KEY = "KEY_SP_CACHE";
    private boolean changed;
    private Set<String> cache = new HashSet<>();
    private static StringSetCache instance;

    private StringSetCache() {
        cache.addAll(SPUtils.getInstance().getStringSet(CACHE_KEY));
    }

    public static StringSetCache newInstance() {
        // Double-checked locking, so only one instance is created even when the first calls come
        // from several threads.
        if (null == instance) {
            synchronized (StringSetCache.class) {
                if (null == instance) {
                    instance = new StringSetCache();
                }
            }
        }
        return instance;
    }

    public boolean contains(String id) {
        // contains also sets the flag, so a syncCache after a lookup alone still writes the set.
        changed = true;
        return cache.contains(id);
    }

    public StringSetCache put(String id) {
        cache.add(id);
        changed = true;
        return this;
    }

    public StringSetCache remove(String id) {
        cache.remove(id);
        changed = true;
        return this;
    }

    public StringSetCache removeAll() {
        cache.clear();
        changed = true;
        return this;
    }

    public StringSetCache syncCache() {
        if (changed) {
            SPUtils.getInstance().put(CACHE_KEY, cache);
        }
        return this;
    }
}
