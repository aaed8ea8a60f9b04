package app.assets;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import app.io.EncryptedAssetStream;
import app.nativebridge.AppContext;
import app.strings.StringDecoder;

/**
 * Looks up resources among bundled assets first and uses the usual URL or class loader lookup when
 * that gives null.
 */
public class AssetStreams {
  
  /**
   * Returns the input stream of the specified URL connection, prioritizing access to bundled assets.
   *
   * <p>This method first attempts to retrieve the resource as an asset. If not found, it falls back on the
   * default behavior of the input stream provided by the URL connection.</p>
   *
   * @param connection The URL connection.
   * @return The input stream of the URL connection.
   * @throws IOException If an I/O error occurs retrieving the input stream.
   */
  public static InputStream getInputStream(final URLConnection connection) throws IOException {
    final URL url = connection.getURL();
    if (url == null) {
      return connection.getInputStream(); // If the URL is null, use the default InputStream.
    }
    final String file = url.getFile();
    if (file == null) {
      return connection.getInputStream(); // If the file name is null, use the default InputStream.
    }
    // Everything after the marker's first character becomes the resource name.
    final int idx = file.indexOf(StringDecoder.decrypt("vwZv"));
    if (idx == -1) {
      return connection.getInputStream(); // If the marker is not found, use the default InputStream.
    } else {
      final InputStream assetAsStream = getResourceAsStream(file.substring(idx + 1));
      // Null from the asset lookup, for an unlisted name or a failed open, falls back to the
      // connection's own stream.
      return assetAsStream != null ? assetAsStream : connection.getInputStream();
    }
  }

  /**
   * Retrieves the resource associated with the specified caller class and resource name as an input stream.
   *
   * <p>This method first attempts to retrieve the resource as an asset. If not found, it uses the caller class
   * to retrieve the resource.</p>
   *
   * @param callerClass  The caller class.
   * @param resourceName The resource name.
   * @return The input stream of the resource, or null if the resource cannot be found.
   */
  public static InputStream getResourceAsStream(final Class<?> callerClass, final String resourceName) {
      InputStream assetAsStream = getResourceAsStream(resourceName);
      return assetAsStream != null ? assetAsStream : callerClass.getResourceAsStream(resourceName);
  }
	
  /**
   * Retrieves the resource associated with the specified class loader and resource name as an input stream.
   *
   * <p>This method first attempts to retrieve the resource as an asset. If not found, it uses the specified class loader
   * to retrieve the resource.</p>
   *
   * @param classLoader  The class loader.
   * @param resourceName The resource name.
   * @return The input stream of the resource, or null if the resource cannot be found.
   */
  public static InputStream getResourceAsStream(final ClassLoader classLoader, final String resourceName) {
    InputStream assetAsStream = getResourceAsStream(resourceName);
    return assetAsStream != null ? assetAsStream : classLoader.getResourceAsStream(resourceName);
  }

  /**
   * Retrieves the resource associated with the specified resource name as an input stream.
   *
   * <p>This method looks for the resource in the list of encrypted assets. If found, it returns the resource as an
   * input stream.</p>
   *
   * @param resourceName The resource name.
   * @return The input stream of the resource, or null if the resource cannot be found.
   */
  private static InputStream getResourceAsStream(final String resourceName) {
    // Retrieve the resource as an asset.
    final List<String> assetNames = AssetList.getAssetNames();
    if (assetNames == null) {
      return null;
    }
    for (final String assetName : assetNames) {
      // Names match by suffix. The first match ends the search, even when opening it then fails.
      if (resourceName.endsWith(assetName)) {
        // Without a context the full resource name goes to EncryptedAssetStream.
        if (AppContext.get() == null) {
          // No context for the asset manager, fall back to the encrypted asset stream
          return new EncryptedAssetStream(resourceName);
        } else {
          final AssetManager assetManager = AppContext.get().getAssets();
          InputStream assetAsStream = null;
          try {
            // Drops everything up to and including the first "assets/", found case-insensitively:
            // "/x/Assets/a.bin" gives "a.bin". With no match indexOf is -1, so the first six
            // characters are dropped.
            assetAsStream = assetManager.open(resourceName.substring(resourceName.toLowerCase().indexOf("assets/") + 7));
          } catch (final Exception e) {
            // Not found, ignore
          }
          return assetAsStream;
        }
      }
    }
    return null;
  }

  /**
   * Opens a stream to the data at the specified URL.
   *
   * <p>This method prioritizes access to bundled assets if the specified URL is an asset.</p>
   *
   * @param url The URL to open a stream to.
   * @return An input stream to the data at the specified URL.
   * @throws NullPointerException If the URL is null.
   * @throws IOException          If an I/O error occurs opening the stream.
   */
  public static InputStream openUrlStream(final URL url) throws IOException {
    if (url == null) {
      // Fails fast with a decoded message before openConnection is called.
      throw new NullPointerException(StringDecoder.decrypt("vwZO"));
    }
    return getInputStream(url.openConnection());
  }
}
