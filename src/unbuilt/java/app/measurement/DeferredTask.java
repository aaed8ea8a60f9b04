/*
 * Runs one job on an EventService, chosen by the integer given at construction: type 0 and every
 * unlisted type call processPending, type 1 turns a stored deep link into a logged event once the
 * connection state is ready, and type 2 counts retries until a stored flag is set. Types 1 and 2
 * take preferences and loggers from the AppContext behind the service and call checkOnWorkerThread
 * before reading them.
 */
package app.measurement;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import app.prefs.StringPreference;
import app.state.ConnectionState;
import app.strings.StringDecoder;

public final class DeferredTask implements Runnable {

  public final EventService service;
  public final int taskType;

  public DeferredTask(EventService service, int taskType) {
    this.taskType = taskType;
    this.service = service;
  }

  @Override
  public final void run() {
    switch (taskType) {
      case 0:
        {
          EventService eventService = service;
          eventService.processPending();
          break;
        }
      case 1:
        {
          ConnectionState state = service.connectionState;
          AppContext appContext = (AppContext) state.context;
          ServiceHelper serviceHelper = appContext.serviceHelper;
          EventService eventService = appContext.eventService;
          MeasurementPrefs prefs = appContext.measurementPrefs;
          AppContext.checkComponent(serviceHelper);
          serviceHelper.checkOnWorkerThread();

          // When the state is not ready nothing is logged or reset, so deepLinkUrl and
          // lastDeepLinkCheck keep their values for a later run.
          if (state.isReady()) {
            if (state.isDefault()) {
              AppContext.checkPrefs(prefs);
              // The default state logs a fixed event with a value of 1 and drops any stored link
              // first, so that link is not logged by a later run.
              prefs.deepLinkUrl.set(null);
              Bundle params = new Bundle();
              params.putString(StringDecoder.decode("vKtpn"), StringDecoder.decode("vKtp5"));
              params.putString(StringDecoder.decode("vKtpa"), StringDecoder.decode("vKtp5"));
              params.putString(StringDecoder.decode("vKtpZ"), StringDecoder.decode("vKtpJ"));
              params.putLong(StringDecoder.decode("vKtpN"), 1L);
              String eventName = StringDecoder.decode("vKtpo");
              String eventType = StringDecoder.decode("vKtpI");
              AppContext.checkEventService(eventService);
              eventService.logEvent(eventName, eventType, params);
            } else {
              AppContext.checkPrefs(prefs);
              StringPreference deepLinkUrl = prefs.deepLinkUrl;
              String uri = deepLinkUrl.get();

              // Null or empty links only log an error; the link is still cleared below.
              if (TextUtils.isEmpty(uri)) {
                AppContext.checkComponent(appContext.diagnosticLogger);
                DiagnosticLogger logger = appContext.diagnosticLogger;
                logger.errorMonitor.log(StringDecoder.decode("vKtpk"));
              } else {
                long currentTime = prefs.lastDeepLinkCheck.get();
                // Integer division truncates: a stored 9,000,000 ms gives 2 hours, so the
                // timestamp put below is 3,600,000; a stored 0 gives -3,600,000.
                long currentHours = currentTime / 3600000L;
                long sessionTimeout = -1L;

                Uri parsedUri = Uri.parse(uri);
                Bundle eventParams = new Bundle();
                Pair result = new Pair<>(parsedUri.getPath(), eventParams);

                // Each distinct query name is copied once with its first value, as a string. A
                // non-hierarchical URI makes this throw UnsupportedOperationException, so the link
                // stays stored.
                for (String paramName : parsedUri.getQueryParameterNames()) {
                  String value = parsedUri.getQueryParameter(paramName);
                  eventParams.putString(paramName, value);
                }

                // Stored time rounded down to the hour, one hour earlier.
                long additionalTime = currentHours + sessionTimeout;
                eventParams.putLong(StringDecoder.decode("vKtpN"), 3600000L * additionalTime);

                Object firstElement = result.first;
                // A null path falls back to a fixed event name.
                String eventName = firstElement == null ? StringDecoder.decode("vKtp9") : (String) firstElement;
                String eventType = StringDecoder.decode("vKtp1");
                Bundle finalParams = (Bundle) result.second;

                AppContext.checkEventService(eventService);
                eventService.logEvent(eventName, eventType, finalParams);
              }
              // Cleared after both the error path and the logging path, so each stored link is
              // handled once.
              deepLinkUrl.set(null);
            }

            AppContext.checkPrefs(prefs);
            // Runs after both state branches, so every ready run zeroes the stored check time.
            prefs.lastDeepLinkCheck.set(0L);
          }
          break;
        }
      case 2:
        {
          EventService eventService = service;
          eventService.checkOnWorkerThread();
          AppContext appContext = (AppContext) eventService.context;
          MeasurementPrefs prefs = appContext.measurementPrefs;
          DiagnosticLogger logger = appContext.diagnosticLogger;

          AppContext.checkPrefs(prefs);
          BooleanPreference analyticsStorageConsent = prefs.analyticsStorageConsent;

          if (analyticsStorageConsent.get()) {
            AppContext.checkComponent(logger);
            logger.debug.log(StringDecoder.decode("vKtpY"));
          } else {
            LongPreference retryCount = prefs.retryCount;
            // The test uses the count read before the increment: stored values 0 through 4
            // schedule a retry, and 5 or more sets the flag, so from the default 0 the sixth
            // unflagged run stops retrying.
            long count = retryCount.get();
            retryCount.set(count + 1);

            if (count >= 5L) {
              AppContext.checkComponent(logger);
              logger.warning.log(StringDecoder.decode("vKtpf"));
              analyticsStorageConsent.set(true);
            } else {
              // Created once and reused by later runs of this branch.
              if (eventService.retryTask == null) {
                eventService.retryTask = new DelayedTask(eventService, appContext, 3);
              }
              eventService.retryTask.schedule(0L);
            }
          }
          break;
        }
      default:
        {
          EventService eventService = service;
          eventService.processPending();
        }
    }
  }
}
