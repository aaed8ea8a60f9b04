package app.measurement;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import app.strings.StringDecoder;
import records.Storage;

public final class LoggingTask implements Runnable {
    public final Object firstArg;
    public final int code;
    public final String message;
    public final Object payload;
    public final Object secondArg;
    public final Object thirdArg;
    public final int kind;

    public LoggingTask(Logger logger, int code, String message, Object firstArg, Object secondArg, Object thirdArg) {
        this.kind = 0;
        this.code = code;
        this.message = message;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.payload = logger;
    }

    public LoggingTask(String url, UploadCallback callback, int i, IOException ioException, byte[] bArr, Map map) {
        this.kind = 1;
        k6.c0_2.h(callback);
        this.firstArg = callback;
        this.code = i;
        this.secondArg = ioException;
        this.thirdArg = bArr;
        this.message = url;
        this.payload = map;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Logger logger2 = (Logger) this.payload;
                MeasurementPrefs prefs = ((MeasurementContext) logger2.host).prefs;
                MeasurementContext.verifyReady(prefs);
                if (prefs.initialized) {
                    String str;
                    if (logger2.lastLevel == '\u0000') {
                        Config config = ((MeasurementContext) logger2.host).config;
                        if (config.isMainProcess == null) {
                            synchronized (config) {
                                if (config.isMainProcess == null) {
                                    MeasurementContext measurementContext = (MeasurementContext) config.host;
                                    ApplicationInfo applicationInfo = measurementContext.appContext.getApplicationInfo();
                                    String currentProcess = o6.c_2.a();
                                    if (applicationInfo != null) {
                                        str = applicationInfo.processName;
                                        config.isMainProcess = Boolean.valueOf(str != null && str.equals(currentProcess));
                                    }
                                    if (config.isMainProcess == null) {
                                        config.isMainProcess = Boolean.TRUE;
                                        Logger logger = measurementContext.logger;
                                        MeasurementContext.verifyInitialized(logger);
                                        logger.errorLogger.log("My process not in the list of running processes");
                                    }
                                }
                            }
                        }
                        logger2.lastLevel = config.isMainProcess.booleanValue() ? 'C' : 'c';
                    }
                    if (logger2.startTime < 0) {
                        ((MeasurementContext) logger2.host).config.loadVersion();
                        logger2.startTime = (long) 133005;
                    }
                    char charAt = StringDecoder.decrypt("vKtIF").charAt(this.code);
                    char c = logger2.lastLevel;
                    long c2 = logger2.startTime;
                    str = this.message;
                    Object obj = this.firstArg;
                    Object obj2 = this.secondArg;
                    Object obj3 = this.thirdArg;
                    String buildLogMessage = Logger.buildLogMessage(true, str, obj, obj2, obj3);
                    String decrypt = StringDecoder.decrypt("vKtIV");
                    String decrypt2 = StringDecoder.decrypt("vKtIA");
                    buildLogMessage = new StringBuilder(((((decrypt.length() + 1) + String.valueOf(charAt).length()) + String.valueOf(c).length()) + String.valueOf(c2).length()) + decrypt2.length()).append(decrypt).append(charAt).append(c).append(c2).append(decrypt2).append(buildLogMessage).toString();
                    if (buildLogMessage.length() > 1024) {
                        buildLogMessage = buildLogMessage.substring(0, 1024);
                    }
                    Storage storage = prefs.storage;
                    if (storage != null) {
                        String str2 = (String) storage.valueKey;
                        MeasurementPrefs measurementPrefs = (MeasurementPrefs) storage.owner;
                        measurementPrefs.checkThread();
                        if (((MeasurementPrefs) storage.owner).getPreferences().getLong((String) storage.timestampKey, 0) == 0) {
                            storage.reset();
                        }
                        if (buildLogMessage == null) {
                            buildLogMessage = StringDecoder.decrypt("vKtIx");
                        }
                        SharedPreferences preferences = measurementPrefs.getPreferences();
                        str = (String) storage.countKey;
                        long j = preferences.getLong(str, 0);
                        SharedPreferences.Editor edit;
                        if (j <= 0) {
                            edit = measurementPrefs.getPreferences().edit();
                            edit.putString(str2, buildLogMessage);
                            edit.putLong(str, 1);
                            edit.apply();
                        } else {
                            BundleValidator validator = ((MeasurementContext) measurementPrefs.host).bundleValidator;
                            MeasurementContext.verifyReady(validator);
                            if ((validator.getSecureRandom().nextLong() & Long.MAX_VALUE) < Long.MAX_VALUE / (j + 1)) {
                                edit = measurementPrefs.getPreferences().edit();
                                edit.putString(str2, buildLogMessage);
                                edit.putLong(str, j + 1);
                                edit.apply();
                            } else {
                                edit = measurementPrefs.getPreferences().edit();
                                edit.putLong(str, j + 1);
                                edit.apply();
                            }
                        }
                    }
                    return;
                }
                Log.println(6, logger2.getAppId(), StringDecoder.decrypt("vKtIp"));
                return;
            default:
                ((UploadCallback) this.firstArg).onEvent(this.message, this.code, (Throwable) this.secondArg, (byte[]) this.thirdArg, (Map) this.payload);
                return;
        }
    }
}
