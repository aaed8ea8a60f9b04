/*
 * Keeps the measurement component's stored settings: each field wraps one key together with this
 * component and, for most, a default, while the methods read and write two SharedPreferences files
 * directly. Both files are reached only through getPreferences and getAppPreferences, which first
 * call checkOnWorkerThread and checkInitialized; the second file is opened lazily and cached.
 * Other methods turn stored values into a SparseArray or ConsentSettings, replace a stored id when
 * it changes, and write the enabled flag.
 */
package app.measurement;

import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.util.Pair;
import android.util.SparseArray;

import app.connect.Preconditions;
import app.prefs.StringPreference;
import app.storage.Storage;
import com.google.firebase.messaging.z_2;
import app.strings.StringDecoder;

public final class MeasurementPrefs extends BaseComponent {

  public final LongPreference sessionTimeout;
  public final BooleanPreference measurementEnabled;
  public final LongPreference lastPauseTime;
  public final LongPreference lastAdTime;
  public final StringPreference appInstanceId;
  public final z_2 gmpAppId;
  public final BooleanPreference analyticsCollectionDefault;
  public final LongPreference lastBackgroundTime;
  public final StringPreference deepLinkUri;
  public final BooleanPreference adStorageConsent;
  public final BooleanPreference analyticsStorageConsent;
  public final LongPreference retryCount;
  public final StringPreference consentString;
  public final StringPreference deepLinkUrl;
  public final LongPreference lastDeepLinkCheck;
  public final z_2 messagingSender;

  public static final Pair DEFAULT_ID_PAIR =
      new Pair<>(StringDecoder.decode("vKth2"), 0L);
  public long lastSessionTime;
  public boolean sessionStarted;
  public String packageSource;
  public boolean initialized;

  /**
   * Returned as it stands by getPreferences, after a Preconditions.checkNotNull call; that method
   * never opens a file itself.
   */
  public SharedPreferences preferences;
  public Storage storage;
  public SharedPreferences appPreferences;

  public MeasurementPrefs(AppContext context) {
    super(context);
    // Defaults: 1,800,000 ms for the timeout, true for measurementEnabled, false for the other
    // flags, and 0 for the times and counters.
    sessionTimeout =
        new LongPreference(this, StringDecoder.decode("vKthw"), 1800000L);
    measurementEnabled =
        new BooleanPreference(this, StringDecoder.decode("vKth3"), true);
    lastPauseTime =
        new LongPreference(this, StringDecoder.decode("vKthF"), 0L);
    lastAdTime =
        new LongPreference(this, StringDecoder.decode("vKthV"), 0L);
    appInstanceId =
        new StringPreference(this, StringDecoder.decode("vKthA"));
    gmpAppId =
        new z_2(this, StringDecoder.decode("vKthx"));
    analyticsCollectionDefault =
        new BooleanPreference(this, StringDecoder.decode("vKthp"), false);
    lastBackgroundTime =
        new LongPreference(this, StringDecoder.decode("vKthi"), 0L);
    Preconditions.checkNotEmpty(StringDecoder.decode("vKthh"));
    deepLinkUri =
        new StringPreference(this, StringDecoder.decode("vKthT"));
    adStorageConsent =
        new BooleanPreference(this, StringDecoder.decode("vKthq"), false);
    analyticsStorageConsent =
        new BooleanPreference(this, StringDecoder.decode("vKthR"), false);
    retryCount =
        new LongPreference(this, StringDecoder.decode("vKthL"), 0L);
    consentString =
        new StringPreference(this, StringDecoder.decode("vKthE"));
    deepLinkUrl =
        new StringPreference(this, StringDecoder.decode("vKthC"));
    lastDeepLinkCheck =
        new LongPreference(this, StringDecoder.decode("vKthu"), 0L);
    messagingSender =
        new z_2(this, StringDecoder.decode("vKthr"));
  }

  // True when the given time, less the stored timeout, lies past the last pause time.
  public final boolean isSessionExpired(long currentTime) {
    long timeout = sessionTimeout.get();
    long lastPauseTime = this.lastPauseTime.get();
    // With the default 1,800,000 and a last pause of 1,000,000, a time of 2,900,000 leaves
    // 1,100,000 and counts as expired; 2,800,000 leaves exactly 1,000,000 and does not.
    boolean expired = (currentTime - timeout) > lastPauseTime;
    return expired;
  }

  @Override
  public final boolean isAnalyticsAvailable() {
    return true;
  }

  public final SharedPreferences getPreferences() {
    checkOnWorkerThread();
    checkInitialized();
    Preconditions.checkNotNull(preferences);
    return preferences;
  }

  public final SharedPreferences getAppPreferences() {
    checkOnWorkerThread();
    checkInitialized();
    // Opened on the first call only and cached in appPreferences; mode 0 is Context.MODE_PRIVATE.
    if (appPreferences == null) {
      AppContext appContext = (AppContext) context;
      String packageName = String.valueOf(appContext.androidContext.getPackageName());
      DiagnosticLogger logger = appContext.diagnosticLogger;
      AppContext.checkComponent(logger);
      EventLogger eventLogger = logger.verbose;
      // The file name is the package name followed by a fixed suffix, logged before the file is
      // opened.
      String fileName = packageName.concat(StringDecoder.decode("vKthc"));
      eventLogger.logValue(fileName, StringDecoder.decode("vKthU"));
      appPreferences =
          appContext.androidContext.getSharedPreferences(fileName, 0);
    }
    return appPreferences;
  }

  public final SparseArray loadTimestampArray() {
    BaseBundle savedBundle = gmpAppId.q();
    int[] eventIdArray = savedBundle.getIntArray(StringDecoder.decode("vKthf"));
    long[] timestampArray = savedBundle.getLongArray(StringDecoder.decode("vKthY"));

    // A missing array on either side yields an empty result without logging; only unequal lengths
    // log an error.
    if (eventIdArray == null || timestampArray == null) {
      return new SparseArray<>();
    }

    if (eventIdArray.length != timestampArray.length) {
      AppContext appContext = (AppContext) context;
      DiagnosticLogger logger = appContext.diagnosticLogger;
      AppContext.checkComponent(logger);
      logger.error.log(StringDecoder.decode("vKthN"));
      return new SparseArray<>();
    }

    SparseArray result = new SparseArray<>();
    // Entries pair by index, and SparseArray.put replaces a repeated id, so ids [3, 3] with times
    // [10, 20] leave 3 mapped to 20.
    for (int i = 0; i < eventIdArray.length; i++) {
      result.put(eventIdArray[i], timestampArray[i]);
    }

    return result;
  }

  public final ConsentSettings getConsentSettings() {
    checkOnWorkerThread();
    String defaultStatus = StringDecoder.decode("vKth5");
    String status = getPreferences().getString(StringDecoder.decode("vKthn"), defaultStatus);
    int defaultPolicy = 100;
    // With nothing stored, fromString receives 100 and the fixed default status; the policy goes
    // first in the call.
    int policy = getPreferences().getInt(StringDecoder.decode("vKtha"), defaultPolicy);
    return ConsentSettings.fromString(policy, status);
  }

  public final boolean updateStoredId(UserIdProvider provider) {
    checkOnWorkerThread();
    SharedPreferences prefs = getPreferences();
    String currentId = prefs.getString(StringDecoder.decode("vKthJ"), StringDecoder.decode("vKthZ"));
    String newId = provider.getId();
    // A provider returning null makes equals throw NullPointerException before anything is
    // written. The result is true only when the id differs and a write is queued through apply,
    // which updates memory at once and disk in the background.
    boolean updated = !newId.equals(currentId);
    if (updated) {
      SharedPreferences.Editor editor = getPreferences().edit();
      editor.putString(StringDecoder.decode("vKthJ"), newId);
      editor.apply();
    }
    return updated;
  }

  public final void setMeasurementEnabled(boolean enabled) {
    checkOnWorkerThread();
    AppContext appContext = (AppContext) context;
    DiagnosticLogger logger = appContext.diagnosticLogger;
    AppContext.checkComponent(logger);
    EventLogger eventLogger = logger.verbose;
    // The value is logged before it is stored.
    eventLogger.logValue(enabled, StringDecoder.decode("vKtho"));

    SharedPreferences.Editor editor = getPreferences().edit();
    String key = StringDecoder.decode("vKthI");
    editor.putBoolean(key, enabled);
    editor.apply();
  }
}
