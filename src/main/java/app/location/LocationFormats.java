/*
 * Builds two shared number formats once, at class load, from encoded patterns, for rendering
 * location values as text.
 */
package app.location;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.strings.StringDecoder;

public abstract class LocationFormats {

    public static final DecimalFormat plainFormat;
    public static final DecimalFormat roundDownFormat;

    static {
        // Locale.ROOT fixes the separator symbols, so output does not change with the device
        // language.
        DecimalFormatSymbols plainSymbols = DecimalFormatSymbols.getInstance(Locale.ROOT);
        String sFormat = StringDecoder.decode("QlQ");
        plainFormat = new DecimalFormat(sFormat, plainSymbols);
        DecimalFormatSymbols roundDownSymbols = DecimalFormatSymbols.getInstance(Locale.ROOT);
        String sFormt = StringDecoder.decode("Qlv");
        roundDownFormat = new DecimalFormat(sFormt, roundDownSymbols);
        // DOWN truncates toward zero, so extra digits are dropped rather than rounded half-even,
        // the DecimalFormat default.
        roundDownFormat.setRoundingMode(RoundingMode.DOWN);
    }
}
