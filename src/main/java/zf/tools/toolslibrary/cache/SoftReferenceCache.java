/*
 * Named caches: a static registry keeps one cache per name. Each cache maps keys to soft
 * references, so the garbage collector may reclaim values under memory pressure. A cleared entry
 * counts as missing.
 */
package zf.tools.toolslibrary.cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 概述
 * <p/>
 * 软引用缓存，按名称取得同一个实例
 */
public class SoftReferenceCache {

    private static final HashMap<String, SoftReferenceCache> instances = new HashMap<>();

    private final HashMap<Object, SoftReference<Object>> cache = new HashMap<>();

    /**
     * Static and synchronized, so two threads asking for the same new name get the same instance.
     */
    public static synchronized SoftReferenceCache getInstance(String name) throws IllegalAccessException {
        SoftReferenceCache instance = instances.get(name);
        if (instance == null) {
            instance = new SoftReferenceCache();
            instances.put(name, instance);
        }
        return instance;
    }

    /**
     * 返回缓存的对象；没有时返回监听器创建的对象（非null时存入缓存）
     */
    public synchronized Object getCache(Object key, OnNewInstanceListener listener) {
        SoftReference<Object> ref = cache.get(key);
        // A reference cleared by the garbage collector yields null and is treated as a miss.
        Object value = ref == null ? null : ref.get();
        if (value == null && listener != null) {
            value = listener.getNewInstance(key);
            // A null from the listener is not stored, so the next call asks the listener again.
            if (value != null) {
                cache.put(key, new SoftReference<>(value));
            }
        }
        return value;
    }

    /**
     * isReplace为false时保留已有的对象
     */
    public synchronized void addCache(Object value, Object key, boolean isReplace) {
        SoftReference<Object> ref = cache.get(key);
        // A cleared reference counts as absent, so the value is stored even when isReplace is
        // false.
        if (isReplace || ref == null || ref.get() == null) {
            cache.put(key, new SoftReference<>(value));
        }
    }
}
