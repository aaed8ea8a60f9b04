/*
 * FileProvider that runs ProviderInitializer before the provider's own setup.
 */
package app.provider;

import androidx.core.content.FileProvider;

import app.nativebridge.ProviderInitializer;

public class AppFileProvider extends FileProvider {
    @Override  // androidx.core.content.FileProvider
    public boolean onCreate() {
        // Runs first, so initialization happens before FileProvider's onCreate, whose result is
        // returned unchanged.
        ProviderInitializer.initFromProvider(this);
        return super.onCreate();
    }
}
