// Stand-in for Flutter's FlutterLoader (io.flutter is not served): Dart assets are packed under
// flutter_assets/ in the app's assets.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {

    public String getLookupKeyForAsset(String asset) {
        return "flutter_assets/" + asset;
    }
}
