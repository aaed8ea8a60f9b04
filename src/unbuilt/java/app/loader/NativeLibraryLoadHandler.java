package app.loader;

import com.facebook.soloader.x_2;

/**
 * Callback for native library load failures; its boolean result goes back to the caller.
 */
public interface NativeLibraryLoadHandler {
  /**
   * Called when loading a set of shared libraries fails.
   *
   * @param e load error exception
   * @param failingLibraries the libraries involved in the failure
   */
  boolean onLibraryLoadFailed(UnsatisfiedLinkError e, x_2[] failingLibraries);
}
