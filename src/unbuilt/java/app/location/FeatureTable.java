/*
 * Holds a fixed table of named feature entries and validates and names a small set of accepted
 * version codes. The table is filled once when the class loads. checkVersion and describeVersion
 * accept the same four codes (100, 102, 104, 105), so a code that passes the check can also be
 * described.
 */
package app.location;

import app.common.FeatureSpec;

import app.connect.Checks;

import app.strings.StringDecoder;

public abstract class FeatureTable {

    public static final FeatureSpec[] features;

    static {
        // Fifteen slots, indexes 0 to 14, each filled below with a decoded name and a number.
        FeatureSpec[] table = new FeatureSpec[15];
        String name0 = StringDecoder.decode("Ql2");
        FeatureSpec feature = new FeatureSpec(name0, 1L);
        table[0] = feature;
        String name1 = StringDecoder.decode("Qlw");
        feature = new FeatureSpec(name1, 1L);
        table[1] = feature;
        String name2 = StringDecoder.decode("Ql3");
        feature = new FeatureSpec(name2, 1L);
        table[2] = feature;
        String name3 = StringDecoder.decode("QlF");
        feature = new FeatureSpec(name3, 1L);
        table[3] = feature;
        String name4 = StringDecoder.decode("QlV");
        // Index 4 is the only entry built with 2L; every other entry uses 1L.
        feature = new FeatureSpec(name4, 2L);
        table[4] = feature;
        String name5 = StringDecoder.decode("QlA");
        feature = new FeatureSpec(name5, 1L);
        table[5] = feature;
        String name6 = StringDecoder.decode("Qlx");
        feature = new FeatureSpec(name6, 1L);
        table[6] = feature;
        String name7 = StringDecoder.decode("Qlp");
        feature = new FeatureSpec(name7, 1L);
        table[7] = feature;
        String name8 = StringDecoder.decode("Qli");
        feature = new FeatureSpec(name8, 1L);
        table[8] = feature;
        String name9 = StringDecoder.decode("Qlh");
        feature = new FeatureSpec(name9, 1L);
        table[9] = feature;
        String name10 = StringDecoder.decode("QlT");
        feature = new FeatureSpec(name10, 1L);
        table[10] = feature;
        String name11 = StringDecoder.decode("Qlq");
        feature = new FeatureSpec(name11, 1L);
        table[11] = feature;
        String name12 = StringDecoder.decode("QlR");
        feature = new FeatureSpec(name12, 1L);
        table[12] = feature;
        String name13 = StringDecoder.decode("QlL");
        feature = new FeatureSpec(name13, 1L);
        table[13] = feature;
        String name14 = StringDecoder.decode("QlE");
        feature = new FeatureSpec(name14, 1L);
        table[14] = feature;
        // The static field is assigned only after every slot is set, so readers never see a partly
        // filled table.
        features = table;
    }

    public static void checkVersion(int version) {
        int value;
        boolean valid;
        // Version codes 100, 102, 104 and 105 set valid to true; any other code, such as 101 or 0,
        // sets it to false.
        if (version != 100 && version != 102 && version != 104) {
            if (version == 105) {
                value = 105;
                valid = true;
            } else {
                valid = false;
                // In both branches value ends up equal to version; it is boxed below as the format
                // argument for the message.
                value = version;
            }
        } else {
            value = version;
            valid = true;
        }

        // The check runs for every value; it only fails when the value is not accepted.
        Object[] args = new Object[]{value};
        String message = StringDecoder.decode("QlC");
        // For 103, valid is false and Checks receives the message together with the argument 103.
        Checks.checkArgumentFormat(valid, message, args);
    }

    /**
     * Maps an accepted version code to its decoded label; for example, 102 selects the second
     * label.
     */
    public static String describeVersion(int version) {
        String valString;
        switch (version) {
            case 100:
                valString = StringDecoder.decode("QlU");
                break;
            case 102:
                valString = StringDecoder.decode("Qlc");
                break;
            case 104:
                valString = StringDecoder.decode("Qlr");
                break;
            case 105:
                valString = StringDecoder.decode("Qlu");
                break;
            default:
                // Codes outside the four accepted ones throw IllegalArgumentException with no
                // message, the same set that checkVersion rejects.
                throw new IllegalArgumentException();

        }

        return valString;
    }
}
