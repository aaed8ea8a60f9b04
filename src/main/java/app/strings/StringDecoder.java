/*
 * Turns encoded string literals into text through a lazily built singleton whose constructor first
 * reads a comma-separated decoder config from NativeBridge. On each call, decodeCached checks a
 * per-input cache. On a miss, decodeEntry parses offsets from the input and fetches a native byte
 * table. It reads little-endian ints from that table to find a UTF-8 slice, which is then
 * unescaped, interned and cached. The static block runs NativeLoader.init() when the class
 * initializes, before the singleton makes any native call.
 */
package app.strings;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.nativebridge.NativeBridge;
import app.nativebridge.NativeLoader;
import app.strings.Utils.MapUtils;
import app.strings.Utils.StringUtils;
import app.text.escape.EscapeUtils;

public class StringDecoder {
    /**
     * Static, but filled by the singleton constructor, so it stays empty until the first decrypt
     * call.
     */
    private static Map<Character, Integer> charIndexMap = null;

    private static final String TAG = StringDecoder.class.getName();

    /**
     * Keyed by the position substring; a miss calls NativeBridge.getStringTable() with no
     * arguments, so each key is filled from that same call.
     */
    private Map<String, byte[]> byteCache = MapUtils.newMap();
    private Map<String, String> stringCache = MapUtils.newMap();

    private static int hashBase;
    private static int totalLength;
    private static int extraParam;
    private static int blockSize;

    static {
        NativeLoader.init();
    }

    private static class SingletonHolder {
        private static final StringDecoder INSTANCE = new StringDecoder();

        public static StringDecoder getInstance() {
            return INSTANCE;
        }
    }

    private StringDecoder() {
        charIndexMap = MapUtils.newMap();
        loadConfig();
    }

    /**
     * Reads the input as a number in base hashBase, using charIndexMap for digit values; with base
     * 10 and digits 1 then 2 the result is 12. A character missing from the map unboxes null and
     * throws.
     */
    private long hashString(String input) {
        final int base = hashBase;
        long result = 0;
        for (final char ch : StringUtils.toCharArray(input)) {
            result = result * base + MapUtils.get(charIndexMap, ch);
        }
        return result;
    }

    private String decodeCached(String str) {
        String decoded = null;
        if (MapUtils.containsKey(stringCache, str)) {
            decoded = MapUtils.get(stringCache, str);
        } else {
            decoded = EscapeUtils.unescape(decodeEntry(str)).intern();
            MapUtils.put(stringCache, str, decoded);
        }
        return decoded;
    }

    private byte[] getCachedBytes(String key) {
        byte[] result = null;
        if (!MapUtils.containsKey(byteCache, key)) {
            result = NativeBridge.getStringTable();
            MapUtils.put(byteCache, key, result);
        } else {
            result = MapUtils.get(byteCache, key);
        }
        return result;
    }

    // Reads a little-endian int; without data the start index is returned as is
    private int readInt(String unused, int startIndex, byte[] byteData) {
        if (byteData == null) {
            return startIndex;
        }
        final int arrayLength = byteData.length;
        return byteData[startIndex + 3] << 24 
                | (byteData[startIndex + 2] & 0xFF) << 16 
                | (byteData[startIndex + 1] & 0xFF) << 8 
                | byteData[startIndex] & 0xFF;
    }

    private String decodeEntry(String str) {
        // With blockSize 4 and totalLength 10, hashPosition is 4 and the config key spans
        // characters 0 to 3; its hash gives the length of the position field that follows.
        final int hashPosition = totalLength - blockSize - 2;
        final String configKey = StringUtils.substring(str, blockSize / 2 - 2, hashPosition);
        final int keyPosition = (int) hashString(configKey) + hashPosition;

        final String position = StringUtils.substring(str, hashPosition, keyPosition);
        final int byteKeyLength = (int) hashString(StringUtils.substring(str, keyPosition));
        final byte[] byteKey = getCachedBytes(position);

        final int byteIndex = readInt(str, 0, byteKey);
        // Equals byteKeyLength * blockSize, so entry 3 with blockSize 4 reads its offset at byte
        // 12.
        final int byteKeyLengthIndex = (byteKeyLength - 1) * blockSize + blockSize;

        final int keyIndex = byteIndex + (totalLength - 3) + readInt(str, byteKeyLengthIndex, byteKey);

        final int length = readInt(str, keyIndex, byteKey);
        // Text starts after the 4-byte length field and takes length - 1 bytes.
        return new String(byteKey, keyIndex + 4, length - 1, StandardCharsets.UTF_8);
    }

    /**
     * Fields by position are block size, total length, an extra value, hash base and the digit
     * alphabet, which needs at least hashBase characters or charAt throws.
     */
    private void loadConfig() {
        final String[] configs = StringUtils.split(NativeBridge.getDecoderConfig(), ",");
        blockSize = Integer.parseInt(configs[Integer.parseInt("0")]);
        totalLength = Integer.parseInt(configs[Integer.parseInt("1")]);
        extraParam = Integer.parseInt(configs[Integer.parseInt("2")]);
        hashBase = Integer.parseInt(configs[Integer.parseInt("3")]);
        final String chars = configs[Integer.parseInt("4")];
        for (int i = 0; i < hashBase; i++) {
            MapUtils.put(charIndexMap, chars.charAt(i), i);
        }
    }

    public static String decrypt(String str) {
        return SingletonHolder.getInstance().decodeCached(str);
    }

    public static String decode(String str) {
        return decrypt(str);
    }
}
