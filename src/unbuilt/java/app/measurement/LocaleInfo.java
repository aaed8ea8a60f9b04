/*
 * Captures the current UTC offset in minutes and a lower-case language and country tag from the
 * default locale. updateLocale() fills both fields, and the getters check initialization before
 * returning them.
 */
package app.measurement;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.strings.StringDecoder;

public final class LocaleInfo extends MeasurementBase {

    public long offsetMinutes;
    public String localeTag;

    public LocaleInfo(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean updateLocale() {
        Calendar calendar = Calendar.getInstance();

        int totalOffsetMillis = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);

        // Zone and daylight offsets are summed first; +5:30 with no DST is 19800000 ms, or 330
        // minutes.
        offsetMinutes = TimeUnit.MINUTES.convert(totalOffsetMillis, TimeUnit.MILLISECONDS);

        Locale locale = Locale.getDefault();
        String languageTag =
            locale.getLanguage().toLowerCase(Locale.ENGLISH)
            + StringDecoder.decode("vKtq0")
            + locale.getCountry().toLowerCase(Locale.ENGLISH);
        localeTag = languageTag;

        // Returns false once both fields are set.
        return false;
    }

    public final long getOffsetMinutes() {
        checkInitialized();
        return offsetMinutes;
    }

    public final String getLocaleTag() {
        checkInitialized();
        return localeTag;
    }
}
