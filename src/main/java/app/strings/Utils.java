/*
 * Thin static wrappers used by StringDecoder: MapUtils creates maps and forwards lookups and
 * writes, and StringUtils forwards to the matching String methods, so exceptions on bad indexes
 * pass through unchanged.
 */
package app.strings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Utils {
    public class MapUtils {
        /**
         * Returns a raw ConcurrentHashMap, which rejects null keys and values, so a null input to
         * StringDecoder.decrypt throws at the cache lookup.
         */
        public static <K, V> Map newMap() {
            return new ConcurrentHashMap<K, V>();
        }

        public static <K, V> boolean containsKey(Map<K, V> map, K key) {
            return map.containsKey(key);
        }

        public static <K, V> int size(Map<K, V> map) {
            return map.size();
        }

        public static <K, V> V get(Map<K, V> map, K key) {
            return map.get(key);
        }

        public static <K, V> V put(Map<K, V> map, K key, V value) {
            return map.put(key, value);
        }

    }

    public class StringUtils {
        public static char[] toCharArray(String input) {
            return input.toCharArray();
        }

        public static char charAt(String input, int index) {
            return input.charAt(index);
        }

        public static String[] split(String input, String regex) {
            return input.split(regex);
        }

        public static int length(String input) {
            return input.length();
        }

        public static String substring(String str, int beginIndex) {
            return str.substring(beginIndex);
        }

        public static String substring(String str, int beginIndex, int endIndex) {
            return str.substring(beginIndex, endIndex);
        }

    }
}
