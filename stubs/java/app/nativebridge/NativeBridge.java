// Stand-in for the Java side of the app's native library, which is not in the tree. It holds no
// hidden data: no string table, and a decoder configuration whose numbers are all zero, so that
// app.strings.StringDecoder builds and then fails with an exception for every key.
package app.nativebridge;

public final class NativeBridge {

    private NativeBridge() {
    }

    public static String getDecoderConfig() {
        return "0,0,0,0,0";
    }

    public static byte[] getStringTable() {
        return null;
    }
}
