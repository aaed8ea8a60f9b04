/*
 * Formats a signed millisecond count into a caller's StringBuilder as days, hours, minutes,
 * seconds and milliseconds, each unit followed by a decoded suffix. Units that come out zero are
 * left out, and a zero input produces a single decoded string.
 */
package location.api;

import app.strings.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DurationFormatter
{
    public static final StringBuilder buffer = new StringBuilder(33);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decrypt("v6hY"), Locale.ROOT);

    static
    {
        // the instance is discarded
        new SimpleDateFormat(StringDecoder.decrypt("v6hN"), Locale.ROOT);
    }

    public static void appendDuration(long l, StringBuilder stringbuilder)
    {
        if (l == 0L)
        {
            stringbuilder.append(StringDecoder.decrypt("v6hn"));
            return;
        }
        stringbuilder.ensureCapacity(stringbuilder.length() + 27);
        boolean flag = false;
        if (l < 0L)
        {
            stringbuilder.append(StringDecoder.decrypt("v6h5"));
            // Negating Long.MIN_VALUE overflows, so Long.MAX_VALUE is used in its place and the
            // flag marks the substitution; both values have the same day count.
            if (l != 0x8000000000000000L)
            {
                l = -l;
            } else
            {
                l = 0x7fffffffffffffffL;
                flag = true;
            }
        }
        // Each step divides by the unit's length in milliseconds and keeps the remainder, so
        // 90,061,001 gives 1 day, 1 hour, 1 minute, 1 second and 1 ms.
        if (l >= 0x5265c00L)
        {
            stringbuilder.append(l / 0x5265c00L);
            stringbuilder.append(StringDecoder.decrypt("v6ha"));
            l %= 0x5265c00L;
        }
        // In the flagged case, 25,975,808 is the exact remainder of 2^63 after whole days, which
        // is one more than Long.MAX_VALUE would leave.
        l = ((flag) ? 0x18c5c00L : l);
        if (l >= 0x36ee80L)
        {
            stringbuilder.append(l / 0x36ee80L);
            stringbuilder.append(StringDecoder.decrypt("v6hZ"));
            l %= 0x36ee80L;
        }
        if (l >= 60000L)
        {
            stringbuilder.append(l / 60000L);
            stringbuilder.append(StringDecoder.decrypt("v6hJ"));
            l %= 60000L;
        }
        if (l >= 1000L)
        {
            stringbuilder.append(l / 1000L);
            stringbuilder.append(StringDecoder.decrypt("v6ho"));
            l %= 1000L;
        }
        if (l > 0L)
        {
            stringbuilder.append(l);
            stringbuilder.append(StringDecoder.decrypt("v6hI"));
        }
    }
}
