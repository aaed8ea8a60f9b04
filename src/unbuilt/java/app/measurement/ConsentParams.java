/*
 * Wraps a map of consent strings and turns it into three views: a joined string of key and value
 * pairs, an Android Bundle of consent outcomes, and a compact status code. serialize() drives
 * equals, hashCode and toString, so two instances compare by their serialized text. toBundle()
 * either builds its entries from the map or defers to buildFallbackBundle(). toBundle(),
 * buildFallbackBundle() and buildStatusCode() read the policy version through getPolicyVersion().
 */
package app.measurement;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.collect.KeyOrder;
import app.strings.StringDecoder;

public final class ConsentParams {

    /**
     * Filled from the constructor's map by putAll, so later changes to that map do not reach this
     * instance.
     */
    public final HashMap<String, String> values = new HashMap<>();

    public ConsentParams(Map<String, String> map) {
        values.putAll(map);
    }

    public final String serialize() {
        StringBuilder stringBuilder = new StringBuilder();
        KeyOrder consentKeys = ConsentKeys.keys;
        String enabledKey;
        HashMap<String, String> params;
        // Keys are visited in the order of ConsentKeys.keys, so the output does not depend on
        // HashMap order; keys missing from that list are never written.
        for (int k = 0, l = consentKeys.size; k < l; ++k) {
            enabledKey = (String) consentKeys.get(k);
            params = values;
            if (params.containsKey(enabledKey)) {
                // The pair separator goes before every entry except the first, so there is no
                // leading separator; an empty map yields an empty string.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(StringDecoder.decode("vKtTR"));
                }
                stringBuilder.append(enabledKey);
                stringBuilder.append(StringDecoder.decode("vKtTL"));
                stringBuilder.append(params.get(enabledKey));
            }
        }
        return stringBuilder.toString();
    }

    public final Bundle toBundle() {
        boolean needManua;
        FlagValue manualControlFlag = AppSettings.trueFlagFourteen;
        String manualKey = StringDecoder.decode("vKtTE");
        String manualControl = StringDecoder.decode("vKtTC");
        String strGranted = StringDecoder.decode("vKtTu");
        // With the flag on, two keys must hold strGranted; with it off, a third key is required as
        // well. A missing key fails its equals check, so the method returns Bundle.EMPTY.
        if ((boolean)manualControlFlag.resolve(null)) {
            needManua = (strGranted.equals(values.get(manualControl))) && (strGranted.equals(values.get(manualKey)));
        } else {
            needManua = (strGranted.equals(values.get(StringDecoder.decode("vKtTr")))) && (strGranted.equals(values.get(manualControl))) &&
                (strGranted.equals(values.get(manualKey)));
        }
        if (needManua) {
            // The same flag is resolved again; entries are derived directly from the map only when
            // it is on and the consent key has a value.
            boolean actived = (boolean)AppSettings.trueFlagFourteen.resolve(null);
            if (actived) {
                String consentKey = StringDecoder.decode("vKtTc");
                if (values.get(consentKey) != null) {
                    // A policy version of -1 (missing or unparseable) gives Bundle.EMPTY instead
                    // of a partial bundle.
                    if (getPolicyVersion() >= 0) {
                        Bundle bundle = new Bundle();
                        // Each entry takes one of two decoded values: one when all compared keys
                        // equal strGranted, the other otherwise.
                        bundle.putString(StringDecoder.decode("vKtTN"),
                                !Objects.equals(values.get(StringDecoder.decode("vKtTU")), strGranted) ? StringDecoder.decode("vKtTY") : StringDecoder.decode("vKtTf"));
                        bundle.putString(StringDecoder.decode("vKtTa"),
                                (Objects.equals(values.get(StringDecoder.decode("vKtTn")), strGranted)) && (Objects.equals(values.get(StringDecoder.decode("vKtT5")), strGranted)) ? StringDecoder.decode("vKtTf") : StringDecoder.decode("vKtTY"));
                        // The third entry exists only from policy version 4 on; versions 0 to 3
                        // give a two-entry bundle.
                        if (getPolicyVersion() >= 4) {
                            bundle.putString(StringDecoder.decode("vKtTJ"),
                                    ((Objects.equals(values.get(StringDecoder.decode("vKtTU")), strGranted)) && (Objects.equals(values.get(StringDecoder.decode("vKtTZ")), strGranted))) ?
                                        StringDecoder.decode("vKtTf") : StringDecoder.decode("vKtTY"));
                        }
                        return bundle;
                    } else {
                        return Bundle.EMPTY;
                    }
                } else {
                    // Without the consent key, or with the flag off, the result comes from the
                    // digit string read by buildFallbackBundle().
                    Bundle fallbackBundle = buildFallbackBundle();
                    return fallbackBundle;
                }
            } else {
                Bundle fallbackBundle1 = buildFallbackBundle();
                return fallbackBundle1;
            }
        }
        return Bundle.EMPTY;
    }

    // Packs the CMP SDK id, the policy version and two flags into characters looked up in baseStr.
    public final String buildStatusCode() {
        String literal = StringDecoder.decode("vKtTo");
        StringBuilder enabled = new StringBuilder(literal);
        int start = -1;
        try {
            String cmpIdStr = values.get("CmpSdkID");
            // A missing, empty or non-numeric id leaves start at -1, which takes the placeholder
            // branch below.
            start = TextUtils.isEmpty(cmpIdStr) ? -1 : Integer.parseInt(cmpIdStr);
        } catch (NumberFormatException e) {
        }
        String baseStr = StringDecoder.decode("vKtTI");
        // Ids from 0 to 4095 fit in two base-64 digits: for 300, 300 >> 6 = 4 and 300 & 63 = 44
        // pick the characters at indexes 4 and 44. baseStr needs at least 64 characters for these
        // lookups to stay in range.
        if (start >= 0 && start <= 4095) {
            enabled.append(baseStr.charAt(start >> 6));
            enabled.append(baseStr.charAt(start & 63));
        } else {
            enabled.append(StringDecoder.decode("vKtTk"));
        }
        int version = getPolicyVersion();
        // Versions 0 to 63 take one character; anything else, including -1, gets the fixed
        // placeholder.
        if ((version >= 0) && (63 >= version)) {
            enabled.append(baseStr.charAt(version));
        } else {
            enabled.append(StringDecoder.decode("vKtT9"));
        }
        // Value 2 marks the first key matching literal; the second key adds 12 when it matches and
        // 4 otherwise, so the index is 4, 6, 12 or 14. With both matching, 2 | 12 = 14.
        int char2 = literal.equals(values.get(StringDecoder.decode("vKtT1"))) ? 2 : 0;
        char2 = literal.equals(values.get(StringDecoder.decode("vKtTB"))) ? (char2 | 12) : (char2 | 4);
        enabled.append(baseStr.charAt(char2));
        return enabled.toString();
    }

    public final Bundle buildFallbackBundle() {
        final int policyVersion = getPolicyVersion();
        // Applies only when one key equals a fixed value and the policy version parsed; otherwise
        // Bundle.EMPTY is returned.
        if (StringDecoder.decode("vKtTg").equals(values.get(StringDecoder.decode("vKtT0"))) && (policyVersion >= 0)) {
            String enabledKey = values.get(StringDecoder.decode("vKtTz"));
            if (!TextUtils.isEmpty(enabledKey)) {
                Bundle bundle = new Bundle();
                // Position 0 of the digit string picks the first entry's value: '1' gives one
                // value, any other character the other.
                if (enabledKey.length() > 0 && enabledKey.charAt(0) == '1') {
                    bundle.putString(StringDecoder.decode("vKtTH"), StringDecoder.decode("vKtTM"));
                } else {
                    bundle.putString(StringDecoder.decode("vKtTH"), StringDecoder.decode("vKtTs"));
                }
                // A length above 3 guarantees positions 2 and 3 exist, and both must be '1';
                // "1011" has '1' at both.
                if (enabledKey.length() > 3) {
                    if (enabledKey.charAt(2) != '1' || enabledKey.charAt(3) != '1') {
                        bundle.putString(StringDecoder.decode("vKtTS"), StringDecoder.decode("vKtTs"));
                    } else {
                        bundle.putString(StringDecoder.decode("vKtTS"), StringDecoder.decode("vKtTM"));
                    }
                }
                // Needs position 6 and policy version 4 or higher, with positions 0 and 6 both
                // '1'; "1011001" qualifies, while a six-character string leaves this entry out.
                if ((enabledKey.length() > 6) && (policyVersion >= 4)) {
                    if ((enabledKey.charAt(0) != '1') || (enabledKey.charAt(6) != '1')) {
                        bundle.putString(StringDecoder.decode("vKtTb"), StringDecoder.decode("vKtTs"));
                    } else {
                        bundle.putString(StringDecoder.decode("vKtTb"), StringDecoder.decode("vKtTM"));
                    }
                }
                return bundle;
            }
        }
        return Bundle.EMPTY;
    }


    /**
     * Returns -1 when the value is missing, empty or not an integer, so callers test for >= 0
     * before using it.
     */
    public final int getPolicyVersion() {
        try {
            String policyVersionStr = values.get("PolicyVersion");
            return TextUtils.isEmpty(policyVersionStr) ? -1 : Integer.parseInt(policyVersionStr);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public final boolean equals(Object object) {
        // Serialized text is compared ignoring case, so maps differing only in letter case are
        // equal.
        return (object instanceof ConsentParams) && ((ConsentParams) object).serialize().equalsIgnoreCase(serialize());
    }

    @Override
    public final int hashCode() {
        return serialize().hashCode();
    }

    @Override
    public final String toString() {
        return serialize();
    }
}
