/*
 * Works out, for one consent purpose, whether it is allowed, and records a one-character status
 * code per purpose in a shared char array. applyPurposeConsent checks the purpose restriction from
 * the restrictions map first, then a storage-purpose shortcut, then the purpose's ConsentSetting.
 * Depending on that setting it hands off to applyConsentFlag or applyOptOutFlag, which read the
 * purpose's bit from a bit string. Every status write goes through getPurposeIndex, and once a
 * slot holds '2' no later write replaces it. DEFAULT_CONSENT and getPreferenceString provide a
 * fixed 24-key order and tolerant preference reads.
 */
package app.measurement;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.v4_2;
import com.google.android.gms.internal.measurement.w4_2;

import app.checks.ArrayChecks;
import app.collect.KeyEntry;
import app.collect.KeyMap;
import app.collect.KeyOrder;
import app.collect.KeyOrders;
import app.collect.OrderIterator;
import app.strings.StringDecoder;

public abstract class ConsentKeys {
    /**
     * Holds 24 keys, built once in the static block below: the twelve assigned straight into keys,
     * then the twelve in laterKeys.
     */
    public static final KeyOrder DEFAULT_CONSENT;

    static {
        // Collects the last twelve keys, which are copied into keys[12..23]; tenthKey and
        // eleventhKey fill its last two slots, 10 and 11.
        String[] laterKeys = new String[12];
        String tenthKey = StringDecoder.decrypt("vKt2c");
        String eleventhKey = StringDecoder.decrypt("vKt2U");
        laterKeys[0] = StringDecoder.decrypt("vKt2f");
        laterKeys[1] = StringDecoder.decrypt("vKt2Y");
        laterKeys[2] = StringDecoder.decrypt("vKt2N");
        laterKeys[3] = StringDecoder.decrypt("vKt2n");
        laterKeys[4] = StringDecoder.decrypt("vKt25");
        laterKeys[5] = StringDecoder.decrypt("vKt2a");
        laterKeys[6] = StringDecoder.decrypt("vKt2Z");
        laterKeys[7] = StringDecoder.decrypt("vKt2J");
        laterKeys[8] = StringDecoder.decrypt("vKt2o");
        laterKeys[9] = StringDecoder.decrypt("vKt2I");
        laterKeys[10] = tenthKey;
        laterKeys[11] = eleventhKey;
        OrderIterator iterator = KeyOrders.sharedIterator;
        Object[] keys = new Object[24];
        keys[0] = StringDecoder.decrypt("vKt2k");
        keys[1] = StringDecoder.decrypt("vKt29");
        keys[2] = StringDecoder.decrypt("vKt21");
        keys[3] = StringDecoder.decrypt("vKt2B");
        keys[4] = StringDecoder.decrypt("vKt2g");
        keys[5] = StringDecoder.decrypt("vKt20");
        keys[6] = StringDecoder.decrypt("vKt2z");
        keys[7] = StringDecoder.decrypt("vKt2s");
        keys[8] = StringDecoder.decrypt("vKt2M");
        keys[9] = StringDecoder.decrypt("vKt2H");
        keys[10] = StringDecoder.decrypt("vKt2S");
        keys[11] = StringDecoder.decrypt("vKt2b");
        // The remaining twelve keys follow the first twelve.
        System.arraycopy(laterKeys, 0, keys, 12, 12);
        // Both calls are given the full length of 24, so every slot of keys must be filled before
        // this point.
        ArrayChecks.checkElements(24, keys);
        DEFAULT_CONSENT = KeyOrders.fromArray(24, keys);
    }

    /**
     * Returns the same decoded default whether the key is missing or holds a non-String value,
     * since SharedPreferences.getString throws ClassCastException in the second case.
     */
    public static String getPreferenceString(SharedPreferences sharedPreferences, String key) {
        try {
            return sharedPreferences.getString(key, StringDecoder.decrypt("vKt2D"));
        } catch (ClassCastException unused) {
            return StringDecoder.decrypt("vKt2D");
        }
    }

    // Decides whether the purpose is allowed and records a status digit for it in statuses.
    public static final boolean applyPurposeConsent(v4_2 purpose, KeyMap consentSettings, KeyMap restrictions, KeyEntry entry, char[] statuses, int primaryFlag, int secondaryFlag, int storageFlag, String expectedValue, String consentBits, String optOutBits, boolean consentAvailable, boolean optOutAvailable) {
        // Holds the status character code written at the end when no branch returns early; 48 to
        // 56 are the chars '0' to '8'.
        int samplePotentialMuData;
        ConsentSetting consentSetting;
        int index = getPurposeIndex(purpose);
        // Writes '2' (50) unless both flags equal 1; every later write skips a slot that holds
        // '2', so this marker stays, while the boolean result is still decided below.
        if (index > 0 && (secondaryFlag != 1 || primaryFlag != 1)) {
            statuses[index] = 50;
        }
        // A not-allowed restriction wins over everything else: status '3' (51), result false.
        if (getRestriction(purpose, restrictions) == w4_2.PURPOSE_RESTRICTION_NOT_ALLOWED) {
            samplePotentialMuData = 51;
        } else if (purpose == v4_2.IAB_TCF_PURPOSE_STORE_AND_ACCESS_INFORMATION_ON_A_DEVICE && storageFlag == 1 && entry.value.equals(expectedValue)) {
            if (index > 0 && statuses[index] != '2') {
                statuses[index] = 49;
            }
            return true;
        } else if (consentSettings.containsKey(purpose) && (consentSetting = (ConsentSetting) consentSettings.get(purpose)) != null) {
            int ordinal = consentSetting.ordinal();
            // Ordinal 0 takes the consent bit unless the restriction requires legitimate interest,
            // which gives '8' and false; ordinal 1 is the reverse, taking the opt-out bit unless
            // consent is required.
            if (ordinal != 0) {
                if (ordinal == 1) {
                    if (getRestriction(purpose, restrictions) == w4_2.PURPOSE_RESTRICTION_REQUIRE_CONSENT) {
                        samplePotentialMuData = 56;
                    } else {
                        return applyOptOutFlag(purpose, statuses, optOutBits, optOutAvailable);
                    }
                } else if (ordinal == 2) {
                    if (getRestriction(purpose, restrictions) == w4_2.PURPOSE_RESTRICTION_REQUIRE_LEGITIMATE_INTEREST) {
                        return applyOptOutFlag(purpose, statuses, optOutBits, optOutAvailable);
                    }
                    return applyConsentFlag(purpose, statuses, consentBits, consentAvailable);
                } else if (ordinal == 3) {
                    if (getRestriction(purpose, restrictions) == w4_2.PURPOSE_RESTRICTION_REQUIRE_CONSENT) {
                        return applyConsentFlag(purpose, statuses, consentBits, consentAvailable);
                    } else {
                        return applyOptOutFlag(purpose, statuses, optOutBits, optOutAvailable);
                    }
                } else {
                    // Any ordinal above 3 falls through with status '0'.
                    samplePotentialMuData = 48;
                }
            } else if (getRestriction(purpose, restrictions) == w4_2.PURPOSE_RESTRICTION_REQUIRE_LEGITIMATE_INTEREST) {
                samplePotentialMuData = 56;
            } else {
                return applyConsentFlag(purpose, statuses, consentBits, consentAvailable);
            }
        } else {
            // A purpose with no setting, or a null one, is refused with status '0'.
            samplePotentialMuData = 48;
        }
        if (index > 0 && statuses[index] != '2') {
            statuses[index] = (char) samplePotentialMuData;
        }
        return false;
    }

    // Position of the purpose in the status array, or -1 when it has none.
    public static final int getPurposeIndex(v4_2 purpose) {
        if (purpose == v4_2.IAB_TCF_PURPOSE_STORE_AND_ACCESS_INFORMATION_ON_A_DEVICE) {
            return 1;
        }
        if (purpose == v4_2.IAB_TCF_PURPOSE_CREATE_A_PERSONALISED_ADS_PROFILE) {
            return 2;
        }
        if (purpose == v4_2.IAB_TCF_PURPOSE_SELECT_PERSONALISED_ADS) {
            return 3;
        }
        // Index 0 is never returned, and all writers check index > 0, so statuses[0] is never
        // written by this class.
        return purpose == v4_2.IAB_TCF_PURPOSE_MEASURE_AD_PERFORMANCE ? 4 : -1;
    }

    /**
     * Uses purpose.zza() as a 1-based position into both bit strings. For example, with zza() of
     * 3, firstBits "1101" gives '0', and secondBits "11" is too short, so the decoded fallback is
     * used instead.
     */
    public static final String getConsentCharPair(v4_2 purpose, String firstBits, String secondBits) {
        String firstPart;
        String secondPart;
        if (!TextUtils.isEmpty(firstBits) && firstBits.length() >= purpose.zza()) {
            firstPart = String.valueOf(firstBits.charAt(purpose.zza() - 1));
        } else {
            firstPart = StringDecoder.decrypt("vKt27");
        }
        if (!TextUtils.isEmpty(secondBits) && secondBits.length() >= purpose.zza()) {
            secondPart = String.valueOf(secondBits.charAt(purpose.zza() - 1));
        } else {
            secondPart = StringDecoder.decrypt("vKt27");
        }
        return String.valueOf(firstPart) + secondPart;
    }

    /**
     * Statuses: '4' when consent data is unavailable, '0' when bits is shorter than zza(),
     * otherwise '1' for a '1' bit and '6' for anything else; only a '1' bit returns true.
     */
    public static final boolean applyConsentFlag(v4_2 purpose, char[] statuses, String bits, boolean available) {
        int index = getPurposeIndex(purpose);
        if (!available) {
            if (index > 0 && statuses[index] != '2') {
                statuses[index] = 52;
            }
            return false;
        } else if (bits.length() < purpose.zza()) {
            if (index > 0 && statuses[index] != '2') {
                statuses[index] = 48;
            }
            return false;
        } else {
            // zza() is 1-based, so bits "0110" with zza() of 2 reads '1' and grants.
            char bit = bits.toCharArray()[purpose.zza() - 1];
            boolean granted = bit == '1';
            if (index > 0 && statuses[index] != '2') {
                statuses[index] = granted ? (char) 49 : 54;
            }
            return granted;
        }
    }

    /**
     * Mirrors applyConsentFlag with opt-out codes: '5' when unavailable, '0' when too short, '1'
     * when granted, '7' when refused.
     */
    public static final boolean applyOptOutFlag(v4_2 purpose, char[] statuses, String bits, boolean available) {
        int index = getPurposeIndex(purpose);
        if (!available) {
            if (index > 0 && statuses[index] != '2') {
                statuses[index] = 53;
            }
            return false;
        } else if (bits.length() < purpose.zza()) {
            if (index > 0 && statuses[index] != '2') {
                statuses[index] = 48;
            }
            return false;
        } else {
            char bit = bits.toCharArray()[purpose.zza() - 1];
            boolean granted = bit == '1';
            if (index > 0 && statuses[index] != '2') {
                statuses[index] = granted ? (char) 49 : 55;
            }
            return granted;
        }
    }

    /**
     * Maps a missing entry to PURPOSE_RESTRICTION_UNDEFINED, so the comparisons in
     * applyPurposeConsent never see null.
     */
    public static final w4_2 getRestriction(v4_2 purpose, KeyMap restrictions) {
        w4_2 restriction = (w4_2) restrictions.get(purpose);
        return restriction == null ? w4_2.PURPOSE_RESTRICTION_UNDEFINED : restriction;
    }
}
