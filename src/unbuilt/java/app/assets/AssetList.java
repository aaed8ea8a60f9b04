package app.assets;

import java.util.Arrays;
import java.util.List;

import app.nativebridge.NativeBridge;
import app.strings.StringDecoder;

/**
* This class manages a list of encrypted asset names.
*/
public class AssetList {
  // Encrypted assets list
  private static List<String> encryptedAssets = null;

  /**
   * Guards the one-time load of the name list.
   */
  private static final Object encryptedAssetsLock = new Object();

  /**
   * Returns the list of encrypted asset names.
   * 
   * <p>If the list is null, it calls the loadAssetNames method to load the asset names.</p>
   * 
   * @return The list of encrypted asset names
   */
  public static List<String> getAssetNames() {
    // The check here is unsynchronized; loadAssetNames checks again under the lock, so the native
    // list is fetched only once.
    if (encryptedAssets == null) {
      synchronized (encryptedAssetsLock) {
        loadAssetNames();
      }
    }
    return encryptedAssets;
  }

  /**
   * Loads the list of encrypted asset names unless it is already loaded.
   */
  private static void loadAssetNames() {
    if (encryptedAssets != null) {
      return;
    }
    // Arrays.asList gives a fixed-size list; add or remove throw UnsupportedOperationException.
    encryptedAssets = Arrays.asList(NativeBridge.getEncryptedAssetNames());
  }

  /**
   * Returns a decoded label string.
   */
  public static String getLabel() {
    return StringDecoder.decrypt("vwZQ");
  }

  private static String getSimpleName() {
    return AssetList.class.getSimpleName();
  }
}
