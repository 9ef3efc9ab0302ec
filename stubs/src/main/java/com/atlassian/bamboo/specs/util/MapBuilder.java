// Stand-in for the specs library's map builder: an ordered map put together entry by entry.
package com.atlassian.bamboo.specs.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder<K, V>
{
    private final Map<K, V> map = new LinkedHashMap<>();

    public MapBuilder<K, V> put(final K key, final V value)
    {
        map.put(key, value);
        return this;
    }

    public Map<K, V> build()
    {
        return map;
    }
}
