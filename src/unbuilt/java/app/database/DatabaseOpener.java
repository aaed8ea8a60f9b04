/*
 * Opens a SupportDatabase from an open configuration.
 */
package app.database;

import config.OpenConfiguration;

public interface DatabaseOpener {
    SupportDatabase open(OpenConfiguration configuration);
}
