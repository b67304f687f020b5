/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.formatter;

import java.text.Format;
import java.util.HashMap;

public class FormattedStringCache {

    /**
     * Formats each value once and hands back the cached text for a key it has seen.
     */
    public static class Generic<K, V> {

        private final Format format;
        private final HashMap<K, String> cache = new HashMap<>();

        public Generic(Format format) {
            this.format = format;
        }

        public String getFormattedValue(V value, K key) {
            String text = cache.get(key);
            if (text == null) {
                text = format.format(value);
                cache.put(key, text);
            }
            return text;
        }
    }
}
