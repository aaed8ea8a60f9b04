/*
 * Immutable consent state per ConsentType, with a version, an optional flag and an optional label.
 * Each constructor fills an EnumMap and caches its encode() output in encoded, which equals and
 * hashCode combine with the flag and label. parse() rebuilds an instance from a delimited string
 * and fromBundle() from a Bundle keyed by each type's key. Both walk
 * ConsentTypeRegistry.defaultSet.types, the same order encode() and toString() use.
 */
package app.measurement;

import android.os.Bundle;

import java.util.EnumMap;
import java.util.Objects;

import app.strings.StringDecoder;

public final class ConsentSettings {

    /**
     * Only PRIMARY is set, to UNSET, since the granted argument is null; the version is 100.
     */
    public static final ConsentSettings DEFAULT = new ConsentSettings((Boolean) null, 100, null, null);

    public final EnumMap states;
    
    public final int version;
    public final String encoded;
    
    public final Boolean extraFlag;
    public final String label;

    public ConsentSettings(EnumMap<ConsentType, ConsentState> map, int version, Boolean flag, String label) {
        this.states = new EnumMap(ConsentType.class);
        // Entries are copied into a fresh EnumMap, so the caller's map can change later without
        // affecting this instance.
        this.states.putAll(map);
        this.version = version;
        // encode() reads states and version, so both must be assigned before this line.
        this.encoded = encode();
        this.extraFlag = flag;
        this.label = label;
    }

    public ConsentSettings(Boolean granted, int version, Boolean flag, String label) {
        this.states = new EnumMap(ConsentType.class);
        
        ConsentState state;
        if(granted == null) {
            state = ConsentState.UNSET;
        } else {
            // null maps to UNSET, true to GRANTED, false to DENIED; other types stay absent from
            // states.
            state = granted.booleanValue() ? ConsentState.GRANTED : ConsentState.DENIED;
        }
        
        this.states.put(ConsentType.PRIMARY, state);
        this.version = version;
        this.encoded = encode();
        this.extraFlag = flag;
        this.label = label;
    }

    public static ConsentSettings parse(String serialized) {
        if(serialized != null && serialized.length() > 0) {
            String[] parts = serialized.split(StringDecoder.decode("vKtiv"));
            // parts[0] must parse as an int, or NumberFormatException is thrown.
            int version = Integer.parseInt(parts[0]);
            Boolean flag = null;
            String label = null;
            
            EnumMap states = new EnumMap(ConsentType.class);
            ConsentType[] types = ConsentTypeRegistry.defaultSet.types;
            int index = 1;
            
            for(ConsentType type : types) {
                // Needs a non-empty part for each registered type after the version, else an index
                // exception; only each part's first character is read, and extra parts are
                // ignored.
                states.put(type, ConsentSettings2.fromChar(parts[index].charAt(0)));
                ++index;
            }
            
            // Parsing never restores a flag or label, so both are null.
            return new ConsentSettings(states, version, flag, label);
        } else {
            return DEFAULT;
        }
    }

    public static ConsentSettings fromBundle(int version, Bundle bundle) {
        Boolean flag;
        if(bundle == null) {
            // A null bundle yields only PRIMARY as UNSET, with no flag or label.
            flag = null;
            return new ConsentSettings(flag, version, flag, (String) null);
        } else {
            EnumMap states = new EnumMap(ConsentType.class);
            ConsentType[] types = ConsentTypeRegistry.defaultSet.types;
            
            for(ConsentType type : types) {
                states.put(type, ConsentSettings2.fromValue(bundle.getString(type.key)));
            }
            
            Boolean flag1 = null;
            
            String flagKey = StringDecoder.decode("vKtiO");
            if(bundle.containsKey(flagKey)) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text,
                // or null, gives false.
                flag1 = Boolean.valueOf(bundle.getString(flagKey));
            }
            
            String label = bundle.getString(StringDecoder.decode("vKti6"));
            return new ConsentSettings(states, version, flag1, label);
        }
    }

    public final ConsentState getPrimaryState() {
        ConsentState state = (ConsentState) states.get(ConsentType.PRIMARY);
        // A missing PRIMARY entry reads as UNSET.
        return state == null ? ConsentState.UNSET : state;
    }

    public final String encode() {
        StringBuilder stringBuilder = new StringBuilder();
        // Output is the version followed by a separator and state code per registered type; with
        // two types and version 100 it is "100", separator, code, separator, code.
        stringBuilder.append(version);
        String sep = StringDecoder.decode("vKtit");
        for(ConsentType type : ConsentTypeRegistry.defaultSet.types) {
            stringBuilder.append(sep);
            stringBuilder.append(ConsentSettings2.toCode((ConsentState) states.get(type)));
        }
        return stringBuilder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj instanceof ConsentSettings) {
            ConsentSettings settings = (ConsentSettings) obj;
            // encoded is compared ignoring case, while flag and label must match exactly, with
            // null equal to null.
            if(encoded.equalsIgnoreCase(settings.encoded) && Objects.equals(extraFlag, settings.extraFlag)) {
                return Objects.equals(label, settings.label);
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int flagHash = 3;
        if(extraFlag != null) {
            // The flag contributes 3 when null, 7 when true and 13 when false; a null label
            // contributes 17, so both null give 17 * 137 + 29 * 3 = 2416 plus the encoded hash.
            flagHash = extraFlag.booleanValue() ? 7 : 13;
        }

        int labelHash = label == null ? 17 : label.hashCode();
        return (labelHash * 137) + (29 * flagHash) + encoded.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode("vKtiK"));
        stringBuilder.append(ConsentSettings2.describe(version));
        String sep = StringDecoder.decode("vKti2");
        
        for(ConsentType type : ConsentTypeRegistry.defaultSet.types) {
            stringBuilder.append(sep);
            stringBuilder.append(type.key);
            stringBuilder.append(StringDecoder.decode("vKtiw"));
            ConsentState state = (ConsentState) states.get(type);
            
            // A missing state prints the same text as ordinal 0.
            if(state == null) {
                stringBuilder.append(StringDecoder.decode("vKti3"));
            } else {
                switch(state.ordinal()) {
                    case 0:
                        stringBuilder.append(StringDecoder.decode("vKti3"));
                        break;
                    case 1:
                        stringBuilder.append(StringDecoder.decode("vKtiA"));
                        break;
                    case 2:
                        stringBuilder.append(StringDecoder.decode("vKtiV"));
                        break;
                    case 3:
                        stringBuilder.append(StringDecoder.decode("vKtiF"));
                        break;
                }
            }
        }

        // Flag and label are appended only when non-null.
        if(extraFlag != null) {
            stringBuilder.append(StringDecoder.decode("vKtix"));
            stringBuilder.append(extraFlag);
        }

        if(label != null) {
            stringBuilder.append(StringDecoder.decode("vKtip"));
            stringBuilder.append(label);
        }

        return stringBuilder.toString();
    }
}
