/*
 * Holds two fetch settings, with defaults, a copy constructor and a checked setter for the
 * timeout.
 */
package app.config3;

import app.strings.StringDecoder;

public final class FetchSettings {
    public long minimumFetchInterval;
    public long fetchTimeout;

    public FetchSettings() {
        // Defaults: interval 60, timeout taken from xa.h_2.i.
        minimumFetchInterval = 60;
        fetchTimeout = xa.h_2.i;
    }

    public FetchSettings(FetchSettings settings) {
        minimumFetchInterval = settings.minimumFetchInterval;
        fetchTimeout = settings.fetchTimeout;
    }

    public void setFetchTimeout(long fetchTimeout) {
        // Negative values throw IllegalArgumentException quoting the value; zero is accepted.
        if(fetchTimeout < 0) {
            throw new IllegalArgumentException(new StringBuilder(StringDecoder.decrypt("v2xF")).append(fetchTimeout).append(StringDecoder.decrypt("v2xV")).toString());
        }

        this.fetchTimeout = fetchTimeout;
    }
}
