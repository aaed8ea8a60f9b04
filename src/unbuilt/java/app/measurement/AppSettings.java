/*
 * Builds a fixed registry of setting values while the class initializes: each public field holds a
 * FlagValue made by define from a decoded key, a default value and a source constant. Static field
 * initializers and static blocks run top to bottom, so every define call runs once, in the order
 * written. Values created with the sticky argument set to true are also appended to the shared
 * remoteChecker list, which ends class initialization holding the six sticky values in their
 * declaration order. The class keeps no instances; all access goes through its static members.
 */
package app.measurement;

import app.flags.FlagProvider;
import app.flags2.FlagDefaults;
import app.flags2.FlagProvider2;
import app.location2.Level2;
import app.location2.Priority;
import app.tasks.Tier;
import cache.CacheScope;
import flag.Flag;
import kind.Kind;
import limit.Limit;
import mode.Mode;
import strategy.Strategy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static app.strings.StringDecoder.decode;

/**
 * Abstract with only static members, so it is never instantiated and serves as a holder for the
 * shared values and the define factory.
 */
public abstract class AppSettings {

    /**
     * Must stay above every define call that passes sticky as true: initializers run in textual
     * order, and a sticky define that ran before this line would find remoteChecker still null and
     * throw. The synchronized wrapper makes single add calls thread-safe, but code that iterates
     * it must hold the list's own lock, as that wrapper requires.
     */
    public static final List remoteChecker = Collections.synchronizedList(new ArrayList<>());

    static {
        Collections.synchronizedSet(new HashSet<>());
    }

    /**
     * The default parameter is Object, so each literal is boxed by its own type: 10000L becomes a
     * Long, 100 an Integer, -3.0 a Double, true a Boolean. Changing a literal's suffix changes the
     * runtime class of the stored default, which matters to any reader that casts it.
     */
    public static final FlagValue tenSecondTimeout = define(decode("vKtY3"), 10000L, CacheScope.TEN_SECOND_TIMEOUT, false);
    public static final FlagValue hourInterval = define(decode("vKtYF"), 3600000L, FlagProvider.HOUR_INTERVAL, false);
    public static final FlagValue dayInterval = define(decode("vKtYV"), 86400000L, FlagProvider2.DAY_INTERVAL, false);
    public static final FlagValue dayRetention = define(decode("vKtYA"), 86400000L, Level2.DAY_RETENTION, false);
    public static final FlagValue pathPair = define(decode("vKtYx"), decode("vKtYp"), Priority.PATH_PAIR, false);
    public static final FlagValue keyPair = define(decode("vKtYi"), decode("vKtYh"), Kind.KEY_PAIR, false);
    /**
     * Plain int literals such as 100 and 65536 are stored as Integer defaults, unlike the
     * long-suffixed values above them.
     */
    public static final FlagValue hundredLimit = define(decode("vKtYT"), 100, Strategy.HUNDRED_LIMIT, false);
    public static final FlagValue blockSize = define(decode("vKtYq"), 65536, FlagProvider.BLOCK_SIZE, false);
    public static final FlagValue blockSizeLarge = define(decode("vKtYR"), 65536, Mode.BLOCK_SIZE_LARGE, false);
    public static final FlagValue thousandLimit = define(decode("vKtYL"), 1000, CacheScope.THOUSAND_LIMIT, false);
    public static final FlagValue hundredKLimit = define(decode("vKtYE"), 100000, Limit.HUNDRED_K_LIMIT, false);
    public static final FlagValue thousandCount = define(decode("vKtYC"), 1000, Flag.THOUSAND_COUNT, false);
    public static final FlagValue fiftyKLimit = define(decode("vKtYu"), 50000, Tier.FIFTY_K_LIMIT, false);
    public static final FlagValue tenKLimit = define(decode("vKtYr"), 10000, Limit.TEN_K_LIMIT, false);
    public static final FlagValue tenLimit = define(decode("vKtYc"), 10, CacheScope.TEN_LIMIT, false);
    public static final FlagValue hundredKCap = define(decode("vKtYU"), 100000, Mode.HUNDRED_K_CAP, false);
    public static final FlagValue namePair = define(decode("vKtYf"), decode("vKtYY"), FlagProvider.NAME_PAIR, false);
    public static final FlagValue nameValuePair = define(decode("vKtYN"), decode("vKtYn"), Strategy.NAME_VALUE_PAIR, false);
    public static final FlagValue labelPair = define(decode("vKtY5"), decode("vKtYa"), Kind.LABEL_PAIR, false);
    public static final FlagValue titlePair = define(decode("vKtYZ"), decode("vKtYJ"), Priority.TITLE_PAIR, false);
    public static final FlagValue tenMinuteInterval = define(decode("vKtYo"), 600000L, Level2.TEN_MINUTE_INTERVAL, false);
    /**
     * 21600000 is 6 × 3600000, six times the default given to hourInterval.
     */
    public static final FlagValue sixHourInterval = define(decode("vKtYI"), 21600000L, FlagDefaults.SIX_HOUR_INTERVAL, false);
    public static final FlagValue halfHourInterval = define(decode("vKtYk"), 1800000L, Flag.HALF_HOUR_INTERVAL, false);
    public static final FlagValue sixHourRetention = define(decode("vKtY9"), 21600000L, Tier.SIX_HOUR_RETENTION, false);
    public static final FlagValue tenCount = define(decode("vKtY1"), 10, Limit.TEN_COUNT, false);
    public static final FlagValue fiveKLimit = define(decode("vKtYB"), 5000, CacheScope.FIVE_K_LIMIT, false);
    public static final FlagValue fiveCount = define(decode("vKtYg"), 5, Mode.FIVE_COUNT, false);
    public static final FlagValue fiveKTimeout = define(decode("vKtY0"), 5000L, FlagProvider.FIVE_K_TIMEOUT, false);
    public static final FlagValue oneKTimeout = define(decode("vKtYz"), 1000L, Strategy.ONE_K_TIMEOUT, false);
    public static final FlagValue tenMinuteTimeout = define(decode("vKtYs"), 600000L, Kind.TEN_MINUTE_TIMEOUT, false);
    public static final FlagValue fourHourInterval = define(decode("vKtYM"), 14400000L, Priority.FOUR_HOUR_INTERVAL, false);
    /**
     * 43200000 is 12 × 3600000, and 14400000 on the line above is 4 × 3600000.
     */
    public static final FlagValue twelveHourInterval = define(decode("vKtYH"), 43200000L, FlagProvider2.TWELVE_HOUR_INTERVAL, false);

    static {
        define(decode("vKtYS"), 3600000L, FlagDefaults.SECOND_HOUR_INTERVAL, false);
    }

    public static final FlagValue hourRetention = define(decode("vKtYb"), 3600000L, Flag.HOUR_RETENTION, false);
    public static final FlagValue tenSecondRetention = define(decode("vKtYD"), 10000L, Tier.TEN_SECOND_RETENTION, false);
    public static final FlagValue oneKRetention = define(decode("vKtY7"), 1000L, Limit.ONE_K_RETENTION, false);
    /**
     * Written as 500L, so this default is a Long, while fiveHundredFlagged further down passes 500
     * and gets an Integer; the two compare unequal under equals even though the numbers match.
     */
    public static final FlagValue fiveHundredLimit = define(decode("vKtYl"), 500L, CacheScope.FIVE_HUNDRED_LIMIT, false);
    public static final FlagValue minuteInterval = define(decode("vKtY8"), 60000L, Mode.MINUTE_INTERVAL, false);
    public static final FlagValue dayTimeout = define(decode("vKtYG"), 86400000L, FlagProvider.DAY_TIMEOUT, false);
    /**
     * 604800000 is 7 × 86400000, seven times the default of dayInterval and dayTimeout.
     */
    public static final FlagValue weekInterval = define(decode("vKtYy"), 604800000L, Strategy.WEEK_INTERVAL, false);
    public static final FlagValue fifteenKTimeout = define(decode("vKtYd"), 15000L, Kind.FIFTEEN_K_TIMEOUT, false);
    public static final FlagValue halfHourTimeout = define(decode("vKtYm"), 1800000L, Level2.HALF_HOUR_TIMEOUT, false);
    public static final FlagValue sixCount = define(decode("vKtYX"), 6, FlagProvider2.SIX_COUNT, false);
    public static final FlagValue sixDayInterval = define(decode("vKtYP"), 518400000L, FlagDefaults.SIX_DAY_INTERVAL, false);
    public static final FlagValue fiveMinuteInterval = define(decode("vKtYe"), 300000L, Flag.FIVE_MINUTE_INTERVAL, false);
    public static final FlagValue fourCount = define(decode("vKtYW"), 4, Tier.FOUR_COUNT, false);
    public static final FlagValue twoHundredLimit = define(decode("vKtYj"), 200, Limit.TWO_HUNDRED_LIMIT, false);
    /**
     * Passes null as the source; define forwards it unchanged to the FlagValue constructor and
     * does no null check of its own. The same holds for the next two lines and for nullFalseFlag.
     */
    public static final FlagValue hundredDefault = define(decode("vKtN4"), 100, null, false);
    public static final FlagValue twoThousandDefault = define(decode("vKtNQ"), 2000, null, false);
    public static final FlagValue hundredSetting = define(decode("vKtNv"), 100, null, false);
    public static final FlagValue fiveKSetting = define(decode("vKtNO"), 5000L, CacheScope.FIVE_K_SETTING, false);
    public static final FlagValue oneKRetentionTwo = define(decode("vKtN6"), 1000L, Mode.ONE_K_RETENTION_TWO, false);
    public static final FlagValue disabledFlag = define(decode("vKtNt"), false, FlagProvider.DISABLED_FLAG, false);
    public static final FlagValue namePairTwo = define(decode("vKtNK"), decode("vKtN2"), Strategy.NAME_PAIR_TWO, false);
    /**
     * -1L is a Long default; the sticky value defined just below uses the same -1L.
     */
    public static final FlagValue noneLimit = define(decode("vKtNw"), -1L, Priority.NONE_LIMIT, false);

    static {
        // No field keeps this value, and sticky is true, so after initialization the first entry
        // of remoteChecker is the only reference to it.
        define(decode("vKtN3"), -1L, Level2.MINUS_ONE_STICKY, true);
    }

    /**
     * -2 is boxed as an Integer, and -3.0 on the next line as a Double.
     */
    public static final FlagValue minusTwoSetting = define(decode("vKtNF"), -2, FlagProvider2.MINUS_TWO_SETTING, false);
    public static final FlagValue minusThreeSetting = define(decode("vKtNV"), -3.0, FlagDefaults.MINUS_THREE_SETTING, false);
    public static final FlagValue fiftySetting = define(decode("vKtNA"), 50, Flag.FIFTY_SETTING, false);
    public static final FlagValue twentySevenSetting = define(decode("vKtNx"), 27, Tier.TWENTY_SEVEN_SETTING, false);
    /**
     * Sticky, so this value becomes the second entry in remoteChecker, after the one defined in
     * the static block above.
     */
    public static final FlagValue fiveHundredFlagged = define(decode("vKtNp"), 500, Limit.FIVE_HUNDRED_FLAGGED, true);
    public static final FlagValue hundredSettingTwo = define(decode("vKtNi"), 100, CacheScope.HUNDRED_SETTING_TWO, false);
    public static final FlagValue weekSetting = define(decode("vKtNh"), 604800000L, Mode.WEEK_SETTING, false);
    public static final FlagValue twoHourInterval = define(decode("vKtNT"), 7200000L, FlagProvider.TWO_HOUR_INTERVAL, false);
    public static final FlagValue sevenSetting = define(decode("vKtNq"), 7, Kind.SEVEN_SETTING, false);
    public static final FlagValue oneSetting = define(decode("vKtNR"), 1, Priority.ONE_SETTING, false);
    /**
     * Uses the same encoded default input as pathPair; each line has its own literal, so editing
     * one literal leaves the other value as it was.
     */
    public static final FlagValue keyPairTwo = define(decode("vKtNL"), decode("vKtYp"), Level2.KEY_PAIR_TWO, false);
    public static final FlagValue typePair = define(decode("vKtNE"), decode("vKtNC"), FlagProvider2.TYPE_PAIR, false);
    public static final FlagValue modePair = define(decode("vKtNu"), decode("vKtNr"), FlagDefaults.MODE_PAIR, false);
    public static final FlagValue hourTimeout = define(decode("vKtNc"), 3600000L, Flag.HOUR_TIMEOUT, false);
    /**
     * Shares its encoded default input with labelPair and valuePairThree, again through separate
     * literals.
     */
    public static final FlagValue valuePairTwo = define(decode("vKtNU"), decode("vKtYa"), Tier.VALUE_PAIR_TWO, false);
    public static final FlagValue kindPair = define(decode("vKtNf"), decode("vKtNY"), Limit.KIND_PAIR, false);
    public static final FlagValue scopePair = define(decode("vKtNN"), decode("vKtNn"), CacheScope.SCOPE_PAIR, false);
    public static final FlagValue valuePairThree = define(decode("vKtN5"), decode("vKtYa"), Mode.VALUE_PAIR_THREE, false);
    /**
     * 864000000 is 10 × 86400000, and sixDayInterval's 518400000 is 6 × 86400000.
     */
    public static final FlagValue tenDayInterval = define(decode("vKtNa"), 864000000L, Strategy.TEN_DAY_INTERVAL, false);
    public static final FlagValue sixteenSetting = define(decode("vKtNZ"), 16, Kind.SIXTEEN_SETTING, false);
    public static final FlagValue ninetySetting = define(decode("vKtNJ"), 90, Priority.NINETY_SETTING, false);

    static {
        define(decode("vKtNo"), 0, Level2.ZERO_SETTING, false);
    }

    public static final FlagValue thousandSettingTwo = define(decode("vKtNI"), 1000, FlagProvider2.THOUSAND_SETTING_TWO, false);
    public static final FlagValue trueFlag = define(decode("vKtNk"), true, FlagDefaults.TRUE_FLAG, false);
    public static final FlagValue trueFlagTwo = define(decode("vKtN9"), true, Flag.TRUE_FLAG_TWO, false);
    public static final FlagValue threeKSetting = define(decode("vKtN1"), 3000, Tier.THREE_K_SETTING, false);
    public static final FlagValue nullFalseFlag = define(decode("vKtNB"), false, null, false);
    public static final FlagValue falseFlag = define(decode("vKtNg"), false, Limit.FALSE_FLAG, false);
    public static final FlagValue falseFlagTwo = define(decode("vKtN0"), false, CacheScope.FALSE_FLAG_TWO, false);
    /**
     * Third sticky value, added to remoteChecker after fiveHundredFlagged.
     */
    public static final FlagValue falseFlagFlagged = define(decode("vKtNz"), false, FlagProvider.FALSE_FLAG_FLAGGED, true);
    public static final FlagValue falseFlagThree = define(decode("vKtNs"), false, Strategy.FALSE_FLAG_THREE, false);
    public static final FlagValue falseFlagFour = define(decode("vKtNM"), false, Kind.FALSE_FLAG_FOUR, false);
    public static final FlagValue falseFlagFive = define(decode("vKtNH"), false, Priority.FALSE_FLAG_FIVE, false);
    public static final FlagValue largeIntegerSetting = define(decode("vKtNS"), 203600, Level2.LARGE_INTEGER_SETTING, false);
    public static final FlagValue trueFlagThree = define(decode("vKtNb"), true, FlagProvider2.TRUE_FLAG_THREE, false);
    public static final FlagValue trueFlagFour = define(decode("vKtND"), true, FlagDefaults.TRUE_FLAG_FOUR, false);
    public static final FlagValue falseFlagSix = define(decode("vKtN7"), false, Flag.FALSE_FLAG_SIX, false);
    /**
     * Fourth sticky value in remoteChecker.
     */
    public static final FlagValue falseFlagFlaggedTwo = define(decode("vKtNl"), false, Tier.FALSE_FLAG_FLAGGED_TWO, true);
    public static final FlagValue falseFlagSeven = define(decode("vKtN8"), false, FlagProvider.FALSE_FLAG_SEVEN, false);
    /**
     * This line and the next add the fifth and sixth sticky values, which completes remoteChecker
     * as class initialization leaves it.
     */
    public static final FlagValue trueFlagFlagged = define(decode("vKtNG"), true, Limit.TRUE_FLAG_FLAGGED, true);
    public static final FlagValue trueFlagFlaggedTwo = define(decode("vKtNy"), true, Mode.TRUE_FLAG_FLAGGED_TWO, true);
    public static final FlagValue trueFlagEight = define(decode("vKtNd"), true, FlagProvider.TRUE_FLAG_EIGHT, false);
    public static final FlagValue trueFlagNine = define(decode("vKtNm"), true, Strategy.TRUE_FLAG_NINE, false);

    static {
        define(decode("vKtNX"), false, Kind.SPARE_FALSE_FLAG, false);
    }

    public static final FlagValue falseFlagEight = define(decode("vKtNP"), false, Priority.FALSE_FLAG_EIGHT, false);
    public static final FlagValue falseFlagTen = define(decode("vKtNe"), false, Kind.FALSE_FLAG_TEN, false);
    public static final FlagValue trueFlagTen = define(decode("vKtNW"), true, Level2.TRUE_FLAG_TEN, false);
    public static final FlagValue trueFlagEleven = define(decode("vKtNj"), true, FlagProvider2.TRUE_FLAG_ELEVEN, false);
    public static final FlagValue trueFlagTwelve = define(decode("vKtn4"), true, FlagDefaults.TRUE_FLAG_TWELVE, false);

    static {
        define(decode("vKtnQ"), true, Flag.SPARE_TRUE_FLAG, false);
        define(decode("vKtnv"), false, Tier.SPARE_FALSE_FLAG, false);
    }

    public static final FlagValue trueFlagThirteen = define(decode("vKtnO"), true, Strategy.TRUE_FLAG_THIRTEEN, false);
    public static final FlagValue trueFlagFourteen = define(decode("vKtn6"), true, Kind.TRUE_FLAG_FOURTEEN, false);
    public static final FlagValue trueFlagFifteen = define(decode("vKtnt"), true, Priority.TRUE_FLAG_FIFTEEN, false);
    public static final FlagValue falseFlagEleven = define(decode("vKtnK"), false, Tier.FALSE_FLAG_ELEVEN, false);
    public static final FlagValue trueFlagSixteen = define(decode("vKtn2"), true, Flag.TRUE_FLAG_SIXTEEN, false);
    public static final FlagValue trueFlagSeventeen = define(decode("vKtnw"), true, Mode.TRUE_FLAG_SEVENTEEN, false);
    public static final FlagValue trueFlagEighteen = define(decode("vKtn3"), true, CacheScope.TRUE_FLAG_EIGHTEEN, false);
    public static final FlagValue falseFlagTwelve = define(decode("vKtnF"), false, Mode.FALSE_FLAG_TWELVE, false);
    public static final FlagValue namePairThree = define(decode("vKtnV"), decode("vKtnA"), Level2.NAME_PAIR_THREE, false);
    public static final FlagValue falseFlagThirteen = define(decode("vKtnx"), false, Limit.FALSE_FLAG_THIRTEEN, false);
    public static final FlagValue valuePairFour = define(decode("vKtnp"), decode("vKtni"), FlagProvider2.VALUE_PAIR_FOUR, false);
    public static final FlagValue falseFlagFourteen = define(decode("vKtnh"), false, Strategy.FALSE_FLAG_FOURTEEN, false);
    public static final FlagValue falseFlagFifteen = define(decode("vKtnT"), false, FlagDefaults.FALSE_FLAG_FIFTEEN, false);

    // Values defined with sticky set are also collected in remoteChecker.
    public static FlagValue define(String key, Object defaultValue, Supplier source, boolean sticky) {
        // Each call builds a new FlagValue; define keeps no map of keys and does not check for
        // repeats, so two calls with the same key yield two separate objects.
        FlagValue value = new FlagValue(key, defaultValue, source);
        // Only sticky values are recorded; a non-sticky value lives on only through what the
        // caller does with the return value.
        if (sticky) {
            // define is public, so calls made after class initialization also append here, and the
            // list can grow past the six entries added during initialization.
            remoteChecker.add(value);
        }
        // The caller gets the same instance that was added to remoteChecker, so a sticky field and
        // its list entry are one object.
        return value;
    }
}
