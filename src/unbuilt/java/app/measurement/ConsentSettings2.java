/*
 * Holds one consent state per consent type in an EnumMap, together with an int version, and
 * converts it to and from Bundles, compact strings and readable text. fromBundle and fromString
 * build instances over the standard types in ConsentTypeRegistry.STANDARD. toCharString,
 * toDigitString and toString write them back over the same types in the same order. combine merges
 * two settings so that a denial wins, fillFrom fills only unset entries, and isAtMost and
 * levelToString treat the version as a ranked level.
 */
package app.measurement;

import android.os.Bundle;

import java.util.EnumMap;
import java.util.Iterator;

import app.strings.StringDecoder;

/**
 * Per-type consent states plus a version number, which levelToString treats as a ranked level such
 * as -30, 0 or 100.
 */
public final class ConsentSettings2 {

    /**
     * Default with every standard type unset at level 100.
     */
    public static final ConsentSettings2 DEFAULT = new ConsentSettings2(100);
    /**
     * Raw EnumMap keyed by ConsentType; a type missing from it reads as null, which isGranted
     * treats as granted and toString prints as UNSET.
     */
    public final EnumMap levels = new EnumMap(ConsentType.class);
    public final int version;

    /**
     * Copies the given entries, so later changes to enumMap do not reach this object.
     */
    public ConsentSettings2(EnumMap enumMap, int i) {
        this.levels.putAll(enumMap);
        this.version = i;
    }

    /**
     * Puts UNSET for PRIMARY and SECONDARY only; any other type stays absent.
     */
    public ConsentSettings2(int i) {
        this.levels.put(ConsentType.PRIMARY, ConsentState.UNSET);
        this.levels.put(ConsentType.SECONDARY, ConsentState.UNSET);
        this.version = i;
    }

    /**
     * Each of the seven known levels has its own decoded label; any other value, such as 50, falls
     * through to one shared label.
     */
    public static String levelToString(int i) {
        if (i == -30) {
            return StringDecoder.decode("vKtY4");
        }
        if (i == -20) {
            return StringDecoder.decode("vKtfj");
        }
        if (i == -10) {
            return StringDecoder.decode("vKtfW");
        }
        if (i == 0) {
            return StringDecoder.decode("vKtfe");
        }
        if (i == 30) {
            return StringDecoder.decode("vKtfP");
        }
        if (i == 90) {
            return StringDecoder.decode("vKtfX");
        }
        if (i == 100) {
            return StringDecoder.decode("vKtfm");
        }
        return StringDecoder.decode("vKtfd");
    }

    /**
     * A null bundle gives all types unset; missing keys or unrecognised values also parse to
     * unset.
     */
    public static ConsentSettings2 fromBundle(int i, Bundle bundle) {
        if (bundle == null) {
            return new ConsentSettings2(i);
        }
        EnumMap enumMap = new EnumMap(ConsentType.class);
        // Each standard type is looked up by its own key, so the result has exactly one entry per
        // standard type.
        for (ConsentType consentType : ConsentTypeRegistry.STANDARD.types) {
            enumMap.put(consentType, parseLevel(bundle.getString(consentType.key)));
        }
        return new ConsentSettings2(enumMap, i);
    }

    /**
     * Reads one state character per standard type at position index+2; a string that is too short
     * leaves the remaining types unset. For example, with three types and a 3-character string,
     * only the first type is read.
     */
    public static ConsentSettings2 fromString(int i, String str) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        ConsentType[] types = ConsentTypeRegistry.STANDARD.types;
        int i2 = 0;
        while (true) {
            int length = types.length;
            if (i2 < length) {
                // The check sits inside the loop, so a null string is replaced by a decoded
                // default only when there is at least one standard type, and only on the first
                // pass.
                if (str == null) {
                    str = StringDecoder.decode("vKtYQ");
                }
                ConsentType consentType = types[i2];
                // level characters follow a two-character prefix
                int i3 = i2 + 2;
                // charToLevel turns any character it does not know into UNSET, so even a long
                // enough string can leave a type unset.
                if (i3 < str.length()) {
                    enumMap.put(consentType, charToLevel(str.charAt(i3)));
                } else {
                    enumMap.put(consentType, ConsentState.UNSET);
                }
                i2++;
            } else {
                return new ConsentSettings2(enumMap, i);
            }
        }
    }

    /**
     * Only two exact decoded strings are recognised, compared with equals, so any difference in
     * case or spacing gives UNSET.
     */
    public static ConsentState parseLevel(String str) {
        ConsentState consentState = ConsentState.UNSET;
        if (str == null) {
            return consentState;
        }
        return str.equals(StringDecoder.decode("vKtYv")) ? ConsentState.GRANTED : str.equals(StringDecoder.decode("vKtYO")) ? ConsentState.DENIED : consentState;
    }

    /**
     * '+' maps to policy, '0' to denied, '1' to granted, and anything else to unset.
     */
    public static ConsentState charToLevel(char c) {
        return c != '+' ? c != '0' ? c != '1' ? ConsentState.UNSET : ConsentState.GRANTED : ConsentState.DENIED : ConsentState.POLICY;
    }

    /**
     * Ordinals 1 to 3 map to '+', '0' and '1', and null or any other ordinal maps to '-'; this is
     * the inverse of charToLevel for those states.
     */
    public static char levelToChar(ConsentState consentState) {
        if (consentState == null) {
            return '-';
        }
        // Works on the enum's declaration order, so reordering ConsentState would change the
        // characters written.
        int ordinal = consentState.ordinal();
        if (ordinal == 1) {
            return '+';
        }
        if (ordinal != 2) {
            return ordinal != 3 ? '-' : '1';
        }
        return '0';
    }

    // true when the first level does not rank above the second; -20 and -30 count as equal
    public static boolean isAtMost(int i, int i2) {
        // For example, isAtMost(-20, -30) is true, isAtMost(0, 30) is true and isAtMost(30, 0) is
        // false.
        int i3 = -30;
        if (i == -20) {
            if (i2 == -30) {
                return true;
            }
            i = -20;
        }
        if (i == -30) {
            if (i2 == -20) {
                return true;
            }
        } else {
            i3 = i;
        }
        // In every path that reaches this line i3 equals i, so the result is i <= i2:
        // isAtMost(-30, -30) is true and isAtMost(100, 90) is false.
        return i3 == i2 || i < i2;
    }

    /**
     * Anything other than an explicit denial, including unset or absent, counts as granted.
     */
    public final boolean isGranted(ConsentType consentType) {
        return ((ConsentState) this.levels.get(consentType)) != ConsentState.DENIED;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ConsentSettings2)) {
            return false;
        }
        ConsentSettings2 consentSettings = (ConsentSettings2) obj;
        // Only the standard types are compared, while hashCode iterates every stored value, so
        // equal objects agree only if no extra types are stored.
        for (ConsentType consentType : ConsentTypeRegistry.STANDARD.types) {
            // States are enum constants, so != compares them by identity; a type absent on both
            // sides counts as equal.
            if (this.levels.get(consentType) != consentSettings.levels.get(consentType)) {
                return false;
            }
        }
        // The version is compared last, so the same states with versions 90 and 100 are not equal.
        return this.version == consentSettings.version;
    }

    // '1' for policy or granted, '0' for denied, '-' otherwise
    public final String toDigitString() {
        StringBuilder sb = new StringBuilder(StringDecoder.decode("vKtY6"));
        for (ConsentType consentType : ConsentTypeRegistry.STANDARD.types) {
            ConsentState consentState = (ConsentState) this.levels.get(consentType);
            // A null state becomes 45, which matches no ordinal and so yields '-'.
            int ordinal = consentState == null ? 45 : consentState.ordinal();
            // Policy (ordinal 1) writes '1' here, unlike toCharString, which writes '+'.
            char c = '1';
            if (ordinal != 1) {
                c = '0';
                if (ordinal != 2) {
                    c = ordinal != 3 ? '-' : '1';
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public final String toCharString() {
        StringBuilder sb = new StringBuilder(StringDecoder.decode("vKtYt"));
        for (ConsentType consentType : ConsentTypeRegistry.STANDARD.types) {
            // levelToChar writes '+' for policy, so this string keeps policy apart from granted,
            // which toDigitString writes as the same '1'.
            sb.append(levelToChar((ConsentState) this.levels.get(consentType)));
        }
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        Iterator it = this.levels.values().iterator();
        // Starts from the version times 17 and folds each stored state in with a factor of 31, in
        // the EnumMap's key order; version 100 starts at 1700.
        int i = this.version * 17;
        while (it.hasNext()) {
            i = (i * 31) + ((ConsentState) it.next()).hashCode();
        }
        return i;
    }

    // an unset or policy level yields to the other side; otherwise a denial wins
    public final ConsentSettings2 combine(ConsentSettings2 consentSettings) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        for (ConsentType consentType : ConsentTypeRegistry.STANDARD.types) {
            ConsentState consentState = (ConsentState) this.levels.get(consentType);
            ConsentState consentState2 = (ConsentState) consentSettings.levels.get(consentType);
            // If one side is null, the other side's value is used as is; if both are null, the
            // type is dropped from the result.
            ConsentState consentState3 = consentState != null ? consentState : consentState2;
            if (consentState != null && consentState2 != null) {
                ConsentState consentState4 = ConsentState.UNSET;
                if (consentState == consentState4) {
                    consentState3 = consentState2;
                } else if (consentState2 != consentState4) {
                    ConsentState consentState5 = ConsentState.POLICY;
                    // For example, POLICY with DENIED gives DENIED, GRANTED with DENIED gives
                    // DENIED and GRANTED with GRANTED gives GRANTED; when one side is UNSET the
                    // other side's value is used, which is UNSET if both are.
                    consentState3 = consentState == consentState5 ? consentState2 : consentState2 == consentState5 ? consentState : (consentState == ConsentState.DENIED || consentState2 == ConsentState.DENIED) ? ConsentState.DENIED : ConsentState.GRANTED;
                }
            }
            if (consentState3 != null) {
                enumMap.put(consentType, consentState3);
            }
        }
        // The combined result always takes version 100, whatever the inputs carried.
        return new ConsentSettings2(enumMap, 100);
    }

    /**
     * Only unset entries are replaced by the other object's value; the version of this object is
     * kept.
     */
    public final ConsentSettings2 fillFrom(ConsentSettings2 consentSettings) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        for (ConsentType consentType : ConsentTypeRegistry.STANDARD.types) {
            ConsentState consentState = (ConsentState) this.levels.get(consentType);
            // If this side is UNSET and the other lacks the type, get returns null and the type is
            // left out of the result.
            if (consentState == ConsentState.UNSET) {
                consentState = (ConsentState) consentSettings.levels.get(consentType);
            }
            if (consentState != null) {
                enumMap.put(consentType, consentState);
            }
        }
        return new ConsentSettings2(enumMap, this.version);
    }

    @Override
    public final String toString() {
        // Writes the version's level label, then for each standard type a decoded separator, the
        // key, another decoded separator and the state's text, with an absent state printed as
        // UNSET.
        StringBuilder sb = new StringBuilder(StringDecoder.decode("vKtYK"));
        sb.append(levelToString(this.version));
        for (ConsentType consentType : ConsentTypeRegistry.STANDARD.types) {
            sb.append(StringDecoder.decode("vKtY2"));
            sb.append(consentType.key);
            sb.append(StringDecoder.decode("vKtYw"));
            ConsentState consentState = (ConsentState) this.levels.get(consentType);
            if (consentState == null) {
                consentState = ConsentState.UNSET;
            }
            sb.append(consentState);
        }
        return sb.toString();
    }
}
