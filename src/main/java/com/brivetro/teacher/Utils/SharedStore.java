/*
 * Creates process-wide shared objects on first use: one TestIdInfo instance and one string-keyed
 * HashMap cache. Each getter returns the same object after its first call, and neither getter is
 * synchronized.
 */
package com.brivetro.teacher.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 共享数据
 */
public class SharedStore {
    private static TestIdInfo instance;
    private static Map<String, Object> cache;

    public static TestIdInfo getInstance() {
        if(instance == null){
            instance =  new TestIdInfo();
        }
        return instance;
    }

    public static Map<String, Object> getCache() {
        if(cache == null){
            cache = new HashMap<>();
        }
        return cache;
    }
}
