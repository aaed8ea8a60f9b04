/*
 * Fills two lookup tables when the class loads, mapping the same three negative status codes (-1,
 * -2 and -100) to a full message and to a short message, keyed by boxed Integer.
 */
package app.codes;

import java.util.HashMap;

import app.strings.StringDecoder;

public abstract class StatusMessages {
    public static final HashMap messages = new HashMap();
    public static final HashMap shortMessages;

    static {
        shortMessages = new HashMap();
        messages.put(-1, StringDecoder.decode("vOSQ"));
        messages.put(-2, StringDecoder.decode("vOSv"));
        messages.put(-100, StringDecoder.decode("vOSO"));
        shortMessages.put(-1, StringDecoder.decode("vOS6"));
        shortMessages.put(-2, StringDecoder.decode("vOSt"));
        shortMessages.put(-100, StringDecoder.decode("vOSK"));
    }
}
