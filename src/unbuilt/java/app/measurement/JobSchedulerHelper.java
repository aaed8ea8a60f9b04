/*
 * Schedules a one-off JobScheduler job for the app's package after checking whether scheduling is
 * allowed. scheduleJob() first looks for a pending job under an id derived from the package name,
 * then asks getSchedulingState() for a code and logs either the refusal reason or the scheduling
 * outcome. Both methods assert readiness and initialization first, and a scheduler that was never
 * assigned yields state 7.
 */
package app.measurement;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.PersistableBundle;

import app.connect.Preconditions;
import app.coroutine.ErrorCodes;
import app.strings.StringDecoder;

public final class JobSchedulerHelper extends ComponentBase {

    public JobScheduler scheduler;

    public JobSchedulerHelper(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    public final void scheduleJob(long delayMillis) {
        MeasurementContext measurementContext = (MeasurementContext) host;
        assertReady();
        assertInitialized();
        int schedulingState;
        // The job id is the hash of a fixed prefix joined with the package name, recomputed
        // identically below, so a pending job is found and left alone. A null scheduler skips the
        // lookup and later gets state 7.
        if(scheduler == null || (scheduler.getPendingJob(StringDecoder.decode("vKthj").concat(String.valueOf(measurementContext.context.getPackageName())).hashCode()) == null)) {
            schedulingState = getSchedulingState();
            // Any state other than 2 is logged by its name and nothing is scheduled.
            if(schedulingState != 2) {
                Logger2 logger = measurementContext.logger;
                MeasurementContext.requireInitialized(logger);
                logger.verboseLog.logWithArg(ErrorCodes.toName(schedulingState), StringDecoder.decode("vKtTw"));
            } else {
                Logger2 uploadLogger = measurementContext.logger;
                MeasurementContext.requireInitialized(uploadLogger);
                uploadLogger.verboseLog.logWithArg(delayMillis, StringDecoder.decode("vKtTQ"));
                PersistableBundle persistableBundle = new PersistableBundle();
                persistableBundle.putString(StringDecoder.decode("vKtTv"), StringDecoder.decode("vKtTO"));
                // Network type 1 accepts any connection; the deadline is twice the delay, so 30000
                // ms gives a window from 30000 to 60000 ms.
                JobInfo jobInfo = new JobInfo.Builder(StringDecoder.decode("vKthj").concat(String.valueOf(measurementContext.context.getPackageName())).hashCode(), new ComponentName(measurementContext.context, StringDecoder.decode("vKtT6"))).setRequiredNetworkType(1).setMinimumLatency(delayMillis).setOverrideDeadline(delayMillis + delayMillis).setExtras(persistableBundle).build();
                JobScheduler jobScheduler = scheduler;
                Preconditions.checkNotNull(jobScheduler);
                schedulingState = jobScheduler.schedule(jobInfo);
                Logger2 logger = measurementContext.logger;
                MeasurementContext.requireInitialized(logger);
                // Logs one of two messages depending on whether schedule() returned
                // RESULT_SUCCESS.
                logger.verboseLog.logWithArg(schedulingState == JobScheduler.RESULT_SUCCESS ? StringDecoder.decode("vKtTt") : StringDecoder.decode("vKtTK"), StringDecoder.decode("vKtT2"));
            }
        } else {
            Logger2 pendingLogger = measurementContext.logger;
            MeasurementContext.requireInitialized(pendingLogger);
            pendingLogger.verboseLog.log(StringDecoder.decode("vKtT4"));
        }
    }

    // 2 means the job may be scheduled; any other value is the reason it may not.
    public final int getSchedulingState() {
        MeasurementContext measurementContext = (MeasurementContext) host;
        assertReady();
        assertInitialized();
        // Checks run in order: 7 with no scheduler, 8 when the flag is not TRUE (null counts as
        // off), 6 for an SDK version below 119000, 3 when the service is disabled, 5 when the
        // upload component is unavailable, else 2.
        int state = 7;
        if(scheduler == null) {
            return state;
        } else if(Boolean.TRUE.equals(measurementContext.config.getFlag(StringDecoder.decode("vKtT3")))) {
            state = 6;
            if(measurementContext.getAppMetadata().sdkVersion >= 119000) {
                if(!BundleValidator.isServiceEnabled(measurementContext.context)) {
                    state = 3;
                } else {
                    if(!measurementContext.getUploadComponent().isAvailable()) {
                        state = 5;
                    } else {
                        state = 2;
                    }
                }
            }
        } else {
            state = 8;
        }

        return state;
    }
}
