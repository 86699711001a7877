package com.belvatro.bonus.common.widget;

import android.os.SystemClock;
import android.util.LruCache;

/**
 * An LRU cache whose entries also expire a fixed time after they were put. A null value may be
 * put; it reads back as a miss.
 */
public class TimeExpiringLruCache<K, V> {
    /**
     * maxSize counts entries, expired ones included until they are read.
     */
    private final LruCache<K, Entry<V>> cache;
    private final long expireMillis;

    private static class Entry<V> {
        final V value;
        final long expiresAt;

        Entry(V value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    public TimeExpiringLruCache(int maxSize, long expireMillis) {
        this.cache = new LruCache<K, Entry<V>>(maxSize);
        this.expireMillis = expireMillis;
    }

    public V get(K key) {
        Entry<V> entry = cache.get(key);
        if (entry == null) {
            return null;
        }
        // elapsedRealtime does not jump when the wall clock is changed. With expireMillis 0 an
        // entry is already expired when read.
        if (SystemClock.elapsedRealtime() >= entry.expiresAt) {
            // Expired entries leave the cache only when read.
            cache.remove(key);
            return null;
        }
        return entry.value;
    }

    public V put(K key, V value) {
        // Each put restarts the entry's time; the old value comes back even if it had expired.
        Entry<V> old = cache.put(key, new Entry<V>(value, SystemClock.elapsedRealtime() + expireMillis));
        return old == null ? null : old.value;
    }

    public void evictAll() {
        cache.evictAll();
    }
}
