/*
 * Runs one of several unrelated deferred jobs, chosen by the type code given at construction, with
 * target and argument cast to whatever that job expects. Codes 0 to 12 each have their own case in
 * run(). Every other code, 13 included, takes the default branch, which finishes an upload by
 * inspecting a completed future and updating its publisher. toString() describes code 13 through a
 * holder chain. Objects of the wrong type for a code fail with ClassCastException only when run()
 * or toString() is called.
 */
package app.thread;

import android.util.Log;

import app.measurement.EventPublisher;
import app.measurement.Logger2;
import app.measurement.MeasurementContext;
import app.measurement.MultiTypeHolder;
import app.measurement.UploadBatch;
import app.util.BaseTask;
import app.util.FirestoreLogger;

import biometric.AuthenticationCallback;
import biometric.AuthenticationHost;
import biometric.AuthenticationResult;
import biometric.AuthenticationState;

import callbacks.UploadCallback;

import concurrent.CancelledState;
import concurrent.SettableResultFuture;

import coroutines.SuspendedContinuation;

import events.EventDispatcher;

import fonts.EmojiFontProvider;

import futures.ObservableFuture;

import futureutils.FutureResults;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import progress.ProgressListener;
import progress.ProgressUpdate;

import app.strings.StringDecoder;

import scheduling.DelayedScheduler;

import streams.StreamEmitter;
import streams.StreamEvent;

import taskimpl.ListenerRegistration;
import taskimpl.TaskImpl;

import tasks.OnCompleteListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.TaskCompletionSource;

import text.StringPreference;

import work.WorkLogger;
import work.WorkResult;

import worker.WorkerExecution;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run() and toString(); it is never validated, so unknown values reach the
     * default branch.
     */
    public final int type;

    public final Object target;

    public final Object argument;

    public TaskRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Sets the same fields as the three-argument constructor but takes argument before target; the
     * boolean is ignored and only tells the two signatures apart.
     */
    public TaskRunnable(int type, Object argument, Object target, boolean dummy) {
        this.type = type;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                ((ResultConsumer) target).accept(argument);
                break;
            }
            case 1: {
                ListenerRegistration registration = (ListenerRegistration) argument;
                // Cases 1 to 3 call the listener while holding the registration's lock; the break
                // inside the block leaves the switch after the lock is released.
                synchronized (registration.lock) {
                    ((OnCompleteListener) registration.listener).onComplete((TaskImpl) target);
                    break;
                }
            }
            case 2: {
                ListenerRegistration registration = (ListenerRegistration) argument;
                synchronized (registration.lock) {
                    ((OnFailureListener) registration.listener).onFailure(((TaskImpl) target).getException());
                    break;
                }
            }
            case 3: {
                ListenerRegistration registration = (ListenerRegistration) argument;
                synchronized (registration.lock) {
                    Object result = ((TaskImpl) target).getResult();
                    ((OnSuccessListener) registration.listener).onSuccess(result);
                    break;
                }
            }
            case 4: {
                TaskCompletionSource source = (TaskCompletionSource) target;
                // Whatever the Callable returns, null included, becomes the result, and any
                // Exception becomes the failure, so the source is completed either way unless an
                // Error escapes.
                try {
                    source.setResult(((Callable) argument).call());
                } catch (Exception e) {
                    source.setException(e);
                }
                break;
            }
            case 5: {
                ((ProgressListener) target).onProgressUpdate((ProgressUpdate) argument);
                break;
            }
            case 6: {
                AuthenticationState state = ((AuthenticationHost) argument).state;
                // The callback is created on first use and stored on the shared state, so later
                // runs for the same host reuse it.
                if (state.callback == null) {
                    state.callback = new AuthenticationCallback();
                }

                AuthenticationCallback callback = state.callback;
                callback.onAuthenticationSucceeded((AuthenticationResult) target);
                break;
            }
            case 7: {
                SuspendedContinuation cont = (SuspendedContinuation) target;

                try {
                    // The future's value resumes the continuation. On a throwable its cause is
                    // unwrapped when present: an ExecutionException wrapping an IOException yields
                    // the IOException.
                    Object result = ((ObservableFuture) argument).get();
                    cont.resumeWith(result);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        cause = e;
                    }

                    // The cancellation test uses the caught throwable itself, not its cause, and
                    // cancels the continuation instead of resuming it with a failure.
                    if (e instanceof CancellationException) {
                        cont.cancel(cause);
                    } else {
                        cont.resumeWith(FirestoreLogger.createFailure(cause));
                    }
                }
                break;
            }
            case 8: {
                // Always fails the target future with this IllegalStateException; the throw and
                // catch only create the throwable with a filled stack trace.
                try {
                    throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
                } catch (Throwable e) {
                    SettableResultFuture future = (SettableResultFuture) target;
                    future.setException(e);
                    break;
                }
            }
            case 9: {
                StringBuilder message = (new StringBuilder(StringDecoder.decode("vvJO")));
                // Skipped entirely when the execution's result future already holds a cancelled
                // state.
                if (!(((WorkerExecution) argument).resultFuture.value instanceof CancelledState)) {
                    try {
                        ((ObservableFuture) target).get();
                        WorkLogger logger = WorkLogger.get();
                        message.append(((WorkerExecution) argument).task.workerClassName);
                        logger.debug(WorkerExecution.TAG, message.toString());

                        WorkerExecution execution = (WorkerExecution) argument;
                        // Links the result future to the future returned by startWork.
                        execution.resultFuture.setFuture(execution.worker.startWork());
                    } catch (Throwable e) {
                        WorkerExecution execution = (WorkerExecution) argument;
                        execution.resultFuture.setException(e);
                    }
                }
                break;
            }
            case 10: {
                String workDescription = (String) target;
                WorkerExecution execution = (WorkerExecution) argument;

                try {
                    // The finally block calls onWorkFinished on every exit, including the early
                    // return below.
                    WorkResult result = (WorkResult) execution.resultFuture.get();
                    // A null result is logged as an error and leaves execution.result unchanged.
                    if (result == null) {
                        WorkLogger logger = WorkLogger.get();
                        StringBuilder sb = new StringBuilder();
                        logger.error(WorkerExecution.TAG, sb.append(execution.task.workerClassName).append(" returned a null result. Treating it as a failure.").toString());
                        return;
                    }

                    WorkLogger logger = WorkLogger.get();
                    StringBuilder sb = (new StringBuilder()).append(execution.task.workerClassName).append(" returned a ");
                    logger.debug(WorkerExecution.TAG, sb.append(result).append(".").toString());
                    execution.result = result;
                } catch (CancellationException e) {
                    WorkLogger logger = WorkLogger.get();
                    String tag = WorkerExecution.TAG;
                    StringBuilder sb = (new StringBuilder()).append(workDescription).append(" was cancelled");
                    // The info log with the exception is written only when the logger level is at
                    // most 4.
                    if (logger.level <= 4) {
                        Log.i(tag, sb.toString(), e);
                    }
                } catch (ExecutionException | InterruptedException e) {
                    WorkLogger logger = WorkLogger.get();
                    String tag = WorkerExecution.TAG;
                    StringBuilder sb = (new StringBuilder()).append(workDescription).append(" failed because it threw an exception/error");
                    logger.errorWithThrowable(tag, sb.toString(), e);
                } finally {
                    execution.onWorkFinished();
                }
                break;
            }
            case 11: {
                WorkLogger logger = WorkLogger.get();
                String tag = DelayedScheduler.TAG;
                StringBuilder sb = (new StringBuilder(StringDecoder.decode("vvJv")));
                BaseTask task = (BaseTask) target;
                // The single task is wrapped in a one-element array because schedule takes a
                // batch.
                BaseTask[] batch = new BaseTask[]{task};
                logger.debug(tag, sb.append(task.id).toString());
                ((DelayedScheduler) argument).scheduler.schedule(batch);
                break;
            }
            case 12: {
                // Dispatches target as a StreamEvent through the emitter's sink, cast to
                // EventDispatcher.
                EventDispatcher dispatcher = (EventDispatcher) ((StreamEmitter) argument).sink;
                dispatcher.dispatch((StreamEvent) target);
                break;
            }
            default: {
                UploadCallback callback = (UploadCallback) argument;
                ObservableFuture future = (ObservableFuture) target;
                Throwable cause;
                try {
                    // Only the future's completion is checked and its value is discarded. An
                    // ExecutionException reports its cause, a RuntimeException or Error reports
                    // itself, and each returns without touching the publisher.
                    FutureResults.getDoneResult(future);
                } catch (ExecutionException e) {
                    cause = e.getCause();
                    callback.onFailure(cause);
                    return;
                } catch (RuntimeException e) {
                    cause = e;
                    callback.onFailure(cause);
                    return;
                } catch (Error e) {
                    cause = e;
                    callback.onFailure(cause);
                    return;
                }

                EventPublisher publisher = (EventPublisher) callback.publisher;
                // On success the publisher is checked to be on its worker, the callback is marked
                // succeeded, inProgress is cleared and status is set to 1, and then the batch
                // identifier is logged and pending work is flushed.
                publisher.checkOnWorker();
                callback.markSucceeded();
                publisher.inProgress = false;
                publisher.status = 1;
                Logger2 logger = ((MeasurementContext) publisher.context).logger;
                // The logger is initialized before its infoLevel is used.
                MeasurementContext.ensureInitialized(logger);
                logger.infoLevel.logWithArg(((UploadBatch) callback.batch).identifier, StringDecoder.decode("vvJQ"));
                publisher.flushPending();
                break;
            }
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 13: {
                // Type 13 appends a new MultiTypeHolder to the tail of the description chain: the
                // current last node's third field links to it, it becomes the last node, and its
                // second field holds the upload callback; the chain is then rendered.
                StringPreference holder = EmojiFontProvider.describe(this);
                UploadCallback callback = (UploadCallback) argument;
                MultiTypeHolder localVariable = new MultiTypeHolder(18);
                ((MultiTypeHolder) holder.last).third = localVariable;
                holder.last = localVariable;
                localVariable.second = callback;
                return holder.toString();
            }

            default:
                // Every other type uses Object's default text.
                return super.toString();
        }
    }
}
