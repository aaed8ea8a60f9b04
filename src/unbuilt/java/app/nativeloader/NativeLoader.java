/*
 * Collects static helpers around one piece of shared state: the predicate that init stores once
 * and isLoaded consults under the class lock, so init must run before any isLoaded call. The other
 * static helpers do not depend on each other and cover byte-block doubling, string and
 * image-header matching, and small callback glue. Instances supply readBytes and hashBytes. All
 * instances share one reflective handle on a View's flags field, which setViewVisibility resolves
 * on first use and then reuses.
 */
package app.nativeloader;

import android.util.Log;
import android.view.View;
import androidx.datastore.preferences.protobuf.c0_2;
import app.signature.SignatureBytes;
import app.strings.StringDecoder;
import app.util4.ByteStreams;
import callbacks.Callback;
import callbacks.TaskCallback;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;
import events.Event;
import imageformat.FormatChecker;
import imageformat.FormatHeaders;
import imageformat.KnownFormats;
import imageformat.PictureFormat;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Lazy;
import listeners.EventListener;
import streamutil.StreamUtils;

public abstract class NativeLoader {
    /**
     * Set once by init and read by isLoaded; both touch it only while holding the NativeLoader
     * class lock.
     */
    public static StringPredicate delegate = null;
    public static Callback primaryCallback = null;
    public static Callback secondaryCallback = null;
    public static Callback tertiaryCallback = null;
    public static TaskCallback taskCallback = null;
    public static Executor executor = null;
    /**
     * Cached reflective handle shared by every instance; it stays null if the lookup failed, which
     * turns setViewVisibility into a no-op.
     */
    public static Field viewFlagsField = null;
    /**
     * Set after the first lookup attempt whether or not it succeeded, so a failed lookup is not
     * retried.
     */
    public static boolean viewFlagsResolved = false;

    // Shifts the 16-byte block left by one bit and folds the top bit back in with 0x87.
    public static byte[] doubleBlock(byte[] input) {
        // Only 16-byte blocks are accepted; any other length throws before the result array is
        // allocated.
        if (input.length != 16) {
            throw new IllegalArgumentException(StringDecoder.decrypt("vKEQ"));
        }
        byte[] result = new byte[input.length];
        for (int i = 0; i < 16; i++) {
            // Masking with 254 leaves the low bit clear so the next step can fill it from the
            // following byte's top bit.
            byte shifted = (byte) ((input[i] << 1) & 254);
            result[i] = shifted;
            if (i < 15) {
                result[i] = (byte) (((input[i + 1] >> 7) & 1) | result[i]);
            }
            if (i == 15) {
                // input[0] >> 7 sign-extends to all ones when the first byte's top bit is set, so
                // the AND yields 135 (0x87), and otherwise 0. Example: input[0] = 0x80 and the
                // rest zero gives result[0] = 0 and result[15] = 0x87.
                result[i] = (byte) (shifted ^ (((byte) ((input[0] >> 7) & 135)) & 255));
            }
        }
        return result;
    }

    /**
     * Returns true when value equals expected directly, or after removing one pair of outer
     * parentheses that spans the whole string and trimming blanks inside it. Example: "( abc )"
     * matches "abc", "((abc))" does not because only one layer is removed, and "(a)(b)" fails
     * because the first pair closes before the end.
     */
    public static boolean matchesParenthesized(String value, String expected) {
        if (value.equals(expected)) {
            return true;
        }
        if (value.length() == 0) {
            return false;
        }
        int depth = 0;
        for (int index = 0; index < value.length(); index++) {
            char charAt = value.charAt(index);
            // Input not starting with '(' is rejected here, so the substring below always drops a
            // real opening parenthesis.
            if (index == 0 && charAt != '(') {
                return false;
            }
            if (charAt == '(') {
                depth++;
            } else if (charAt == ')' && --depth == 0 && index != value.length() - 1) {
                return false;
            }
        }
        // Together with the loop, passing this check guarantees that the last character is the ')'
        // that closes the first '('; unbalanced input such as "((a)" ends with nonzero depth.
        if (depth != 0) {
            return false;
        }
        String inner = value.substring(1, value.length() - 1);
        int start = 0;
        int end = inner.length() - 1;
        // Trims both ends with isBlank; an all-blank interior leaves an empty string, which
        // matches only an empty expected.
        while (start <= end && isBlank(inner.charAt(start))) {
            start++;
        }
        while (end >= start && isBlank(inner.charAt(end))) {
            end--;
        }
        return inner.subSequence(start, end + 1).toString().equals(expected);
    }

    /**
     * Also counts Unicode space characters such as the non-breaking space, which
     * Character.isWhitespace alone rejects.
     */
    private static boolean isBlank(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /**
     * Codes 3, 6 and 8 map to 180, 90 and 270 degrees; 0, 1 and every other code, including
     * negative ones, give 0.
     */
    public static final int exifRotationDegrees(int exifOrientation) {
        if (exifOrientation == 0 || exifOrientation == 1) {
            return 0;
        }
        if (exifOrientation == 3) {
            return 180;
        }
        if (exifOrientation != 6) {
            return exifOrientation != 8 ? 0 : 270;
        }
        return 90;
    }

    /**
     * Checks run in a fixed order over the first maxHeaderLength bytes, and the first match wins;
     * PictureFormat.NONE is returned when nothing matches.
     */
    public static PictureFormat detectImageFormat(InputStream inputStream) {
        try {
            FormatChecker checker = (FormatChecker) ((Lazy) FormatChecker.lazyInstance).getValue();
            int headerLength = checker.maxHeaderLength;
            byte[] header = new byte[headerLength];
            int bytesRead;
            // With mark support the stream is reset in finally, even when the read throws, so the
            // caller can still read from the start; without it the header bytes stay consumed.
            if (inputStream.markSupported()) {
                try {
                    inputStream.mark(headerLength);
                    bytesRead = StreamUtils.read(inputStream, header, headerLength);
                } finally {
                    inputStream.reset();
                }
            } else {
                bytesRead = StreamUtils.read(inputStream, header, headerLength);
            }
            // This container check needs at least 20 bytes: signatures at offsets 0 and 8, then a
            // tag at offset 12. Once both outer signatures match, the result is decided inside
            // this branch.
            if (bytesRead >= 20) {
                if (SignatureBytes.matchesAt(0, header, SignatureBytes.prefixOne) && SignatureBytes.matchesAt(8, header, SignatureBytes.prefixTwo)) {
                    if (bytesRead < 20 || !SignatureBytes.matchesAt(0, header, SignatureBytes.prefixOne) || !SignatureBytes.matchesAt(8, header, SignatureBytes.prefixTwo)) {
                        throw new IllegalStateException(StringDecoder.decrypt("vKEt"));
                    }
                    if (SignatureBytes.matchesAt(12, header, SignatureBytes.prefixThree)) {
                        return KnownFormats.WEBP_SIMPLE;
                    }
                    if (SignatureBytes.matchesAt(12, header, SignatureBytes.prefixFour)) {
                        return KnownFormats.WEBP_LOSSLESS;
                    }
                    if (bytesRead >= 21 && SignatureBytes.matchesAt(12, header, SignatureBytes.prefixFive)) {
                        boolean prefixFiveMatches = SignatureBytes.matchesAt(12, header, SignatureBytes.prefixFive);
                        // Byte 20 holds flag bits: 2 selects the animated result and 16 selects
                        // the alpha result. Animation is tested first, so a flag byte of 0x12
                        // returns WEBP_ANIMATED.
                        boolean animatedFlag = (header[20] & 2) == 2;
                        if (prefixFiveMatches && animatedFlag) {
                            return KnownFormats.WEBP_ANIMATED;
                        }
                        boolean prefixFiveMatchesAgain = SignatureBytes.matchesAt(12, header, SignatureBytes.prefixFive);
                        boolean alphaFlag = (header[20] & 16) == 16;
                        if (prefixFiveMatchesAgain && alphaFlag) {
                            return KnownFormats.WEBP_EXTENDED_WITH_ALPHA;
                        }
                        return KnownFormats.WEBP_EXTENDED;
                    }
                    // Matching outer signatures with an unrecognised tag at offset 12 yield NONE
                    // instead of falling through to the other checks.
                    return PictureFormat.NONE;
                }
            } else {
                // the value is not used
                boolean initialized = SignatureBytes.initialized;
            }
            byte[] jpegHeader = FormatHeaders.JPEG_HEADER;
            if (bytesRead >= 3 && ByteStreams.startsWithBytes(header, jpegHeader)) {
                return KnownFormats.JPEG;
            }
            byte[] pngHeader = FormatHeaders.PNG_HEADER;
            if (bytesRead >= 8 && ByteStreams.startsWithBytes(header, pngHeader)) {
                return KnownFormats.PNG;
            }
            // Either of two header variants gives GIF; with neither, or with fewer than 6 bytes
            // read, detection goes on to BMP, ICO, HEIF and DNG in that order.
            if (bytesRead < 6 || (!ByteStreams.startsWithBytes(header, FormatHeaders.GIF_HEADER) && !ByteStreams.startsWithBytes(header, FormatHeaders.GIF_HEADER_ALT))) {
                byte[] bmpHeader = FormatHeaders.BMP_HEADER;
                if (bytesRead < bmpHeader.length ? false : ByteStreams.startsWithBytes(header, bmpHeader)) {
                    return KnownFormats.BMP;
                }
                byte[] icoHeader = FormatHeaders.ICO_HEADER;
                if (bytesRead < icoHeader.length ? false : ByteStreams.startsWithBytes(header, icoHeader)) {
                    return KnownFormats.ICO;
                }
                boolean matches = false;
                if (bytesRead >= 12) {
                    // header[3] is a signed byte, so values of 0x80 and above are negative and
                    // fail this test. The loop below stops at the first listed brand found at
                    // offset 8.
                    if (header[3] >= 8 && ByteStreams.regionMatches(4, header, FormatHeaders.HEIF_HEADER_PREFIX)) {
                        byte[][] brands = FormatHeaders.HEIF_BRANDS;
                        int brandCount = brands.length;
                        int index = 0;
                        while (true) {
                            if (index < brandCount) {
                                if (ByteStreams.regionMatches(8, header, brands[index])) {
                                    matches = true;
                                    break;
                                }
                                index++;
                            } else {
                                break;
                            }
                        }
                    }
                }
                if (matches) {
                    return KnownFormats.HEIF;
                }
                // Either of two headers gives DNG once DNG_HEADER_LENGTH bytes are available;
                // otherwise detection ends with NONE.
                return (bytesRead >= FormatHeaders.DNG_HEADER_LENGTH && (ByteStreams.startsWithBytes(header, FormatHeaders.DNG_HEADER) || ByteStreams.startsWithBytes(header, FormatHeaders.DNG_HEADER_ALT))) ? KnownFormats.DNG : PictureFormat.NONE;
            }
            return KnownFormats.GIF;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * A call made after the delegate is set returns without changing it, so a later predicate is
     * ignored without any error.
     */
    public static void init(StringPredicate predicate) {
        boolean z;
        synchronized (NativeLoader.class) {
            z = delegate != null;
        }
        if (z) {
            return;
        }
        // Rechecks under the lock; the exception can occur only when another thread stores a
        // delegate between the two locked blocks.
        synchronized (NativeLoader.class) {
            if (delegate == null) {
                delegate = predicate;
            } else {
                throw new IllegalStateException("Cannot re-initialize NativeLoader.");
            }
        }
    }

    public static boolean isLoaded(String name) {
        StringPredicate stringPredicate;
        synchronized (NativeLoader.class) {
            // The delegate is copied under the lock and tested outside it, so a slow predicate
            // does not hold the lock that init and other isLoaded callers need.
            stringPredicate = delegate;
            if (stringPredicate == null) {
                throw new IllegalStateException("NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate()).");
            }
        }
        return stringPredicate.test(name);
    }

    public static void invokeOnFirstCall(Event event, AtomicInteger invokeCount, EventListener listener) {
        // getAndIncrement is atomic, so among callers sharing the counter only the one that sees 0
        // notifies the listener, while every call still increments it.
        if (invokeCount.getAndIncrement() != 0) {
            return;
        }
        listener.onEvent(event);
    }

    public static void setTaskResult(Status status, Object result, TaskCompletionSource completion) {
        // The status fields are read as stored: a at or below zero completes the task with result;
        // otherwise the task fails, and a non-null c selects ResolvableApiException over
        // ApiException.
        if (status.a <= 0) {
            completion.setResult(result);
        } else {
            completion.setException(status.c != null ? new ResolvableApiException(status) : new ApiException(status));
        }
    }

    public static int hashMix(int h) {
        // Multiplies by a constant, rotates left by 15 bits and multiplies by a second constant.
        // Masking the constant with 4294967295L and casting the product back to int keeps only the
        // low 32 bits, so the result equals plain wrapping int arithmetic.
        return (Integer.rotateLeft((int) (h * (-862048943 & 4294967295L)), 15) * 461845907) & (-1);
    }

    public abstract String readBytes(int offset, int length, byte[] dest) throws c0_2;

    public abstract int hashBytes(String s, byte[] hashData, int destOffset, int destLength);

    /**
     * Writes visibility straight into the view's private flags through reflection rather than
     * through a View method.
     */
    public void setViewVisibility(View view, int visibility) {
        // After the first attempt, whether it succeeded or not, later calls reuse the cached
        // field.
        if (!viewFlagsResolved) {
            try {
                (viewFlagsField = View.class.getDeclaredField("mViewFlags")).setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i(StringDecoder.decrypt("vKEK"), StringDecoder.decrypt("vKE2"));
            }
            viewFlagsResolved = true;
        }
        Field field = viewFlagsField;
        if (field != null) {
            try {
                int flags = field.getInt(view);
                // Clears the bits in mask 0xc and ORs in visibility. Example: flags 0b0101 with
                // visibility 8 give 0b1001.
                viewFlagsField.setInt(view, visibility | flags & ~0xc);
            } catch (IllegalAccessException e) {
                // flags stay unchanged
            }
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw rethrow(t) to end a branch.
        throw (T) thrown;
    }
}
