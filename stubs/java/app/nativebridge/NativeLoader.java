// Stand-in for the loader of the app's native library, which is not in the tree: nothing to load.
package app.nativebridge;

public final class NativeLoader {

    private NativeLoader() {
    }

    public static void init() {
    }
}
