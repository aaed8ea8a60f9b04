/*
 * Runs one of five deferred jobs chosen by tag, reading its inputs from first, second and third by
 * cast; a mismatched argument fails with ClassCastException. One job starts a Firestore
 * transaction through a stream handler, and another submits a callable to an executor. A third
 * sets up a retrying remote operation and returns its task. A fourth loads a cached entry from
 * staging or disk, with cancellation and interrupt checks. The last runs two WorkDatabase calls
 * for an id. The value of the chosen branch is what call returns.
 */
package app.tasks

import androidx.work.impl.WorkDatabase
import app.flags2.StringValue
import async.Backoff
import async.TimerKind
import async.WorkQueue
import app.location2.DataSyncHandler
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestore
import completion.ResultCallback
import completion.ResultSource
import core.ClientSession
import core.RemoteComponents
import core.TaskState
import core.TransactionCallback
import executors.ExecutorHolder
import images.EncodedImage
import io.flutter.plugin.common.EventChannel
import io.flutter.plugins.firebase.firestore.streamhandler.TransactionStreamHandler
import logging.LogPrinter
import logging.Logger2
import refs.ClosableRef
import runnables.DispatchRunnable
import scheduling.WorkLauncher
import app.strings.StringDecoder
import support.StreamBinding
import support.SubmitTask
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

// One callable type shared by several deferred tasks; tag selects which one runs.
public class ComputeCallable(
    public val first: Any?,
    public val second: Any?,
    public val third: Any?,
    public val tag: Int
) : Callable<Any?> {

    @Suppress("UNCHECKED_CAST")
    public override fun call(): Any? {
        return when (tag) {
            0 -> {
                val firestore = first as FirebaseFirestore
                val binding = second as StreamBinding
                val function = third as TransactionCallback
                // The task pairs the callback with the Firestore instance; the handler and sink
                // come from the binding.
                val task = TransactionTask(function, firestore)
                TransactionStreamHandler.c(
                    binding.handler as TransactionStreamHandler,
                    binding.sink as EventChannel.EventSink,
                    task
                )
            }
            1 -> {
                val holder = first as ExecutorHolder
                val task = second as Callable<*>
                val source = third as ResultSource
                // Returns whatever submit returns; the callable and result source travel inside
                // the wrapping SubmitTask.
                holder.executor.submit(SubmitTask(8, task, source))
            }
            2 -> {
                val client = first as ClientSession
                val options = second as RetryOptions
                val callback = third as ResultCallback
                val remote = client.remote as RemoteComponents
                val queue = client.queue as WorkQueue
                val datastore = remote.datastore
                val operation = TaskState()
                val source = TaskCompletionSource<Any?>()
                operation.completion = source
                operation.queue = queue
                operation.remoteStore = datastore
                operation.callback = callback
                // With maxAttempts set to 3, attemptsRemaining is 3 here and 2 once the first
                // attempt is scheduled below.
                operation.attemptsRemaining = options.maxAttempts
                // The backoff runs on the client's queue, the same queue the operation holds.
                val backoff = Backoff(queue, TimerKind.RETRY, 1000L, 60000L)
                operation.backoff = backoff
                operation.attemptsRemaining--
                backoff.schedule(DispatchRunnable(operation, 15))
                // The caller gets the task at once; it completes through the completion source
                // stored on the operation.
                source.task
            }
            3 -> {
                val cancelled = first as AtomicBoolean
                val handler = second as DataSyncHandler
                val key = third as StringValue
                val argumentValue = key.value
                // This check comes before any lookup, so a job cancelled while queued does no
                // work.
                if (cancelled.get()) {
                    throw CancellationException()
                }
                val staged = handler.stagingArea.get(key)
                val cached = if (staged == null) {
                    Logger2.verbose(
                        StringDecoder.decode("QZvC"),
                        DataSyncHandler::class.java,
                        argumentValue
                    )
                    try {
                        // A missing disk entry, or any Exception while reading or wrapping it,
                        // yields null instead of an error.
                        val buffer = handler.readFromDisk(key) ?: return null
                        val reference = ClosableRef.of(buffer, ClosableRef.defaultReleaser)
                        try {
                            EncodedImage(reference)
                        } finally {
                            // The local reference is released whether or not EncodedImage
                            // construction succeeds.
                            reference.close()
                        }
                    } catch (e: Exception) {
                        return null
                    }
                } else {
                    Logger2.verbose(
                        StringDecoder.decode("QZvE"),
                        DataSyncHandler::class.java,
                        argumentValue
                    )
                    staged
                }
                // Thread.interrupted also clears the interrupt flag. The loaded entry is closed
                // before throwing, so the abandoned result is released.
                if (Thread.interrupted()) {
                    if (Logger2.delegate.isLoggable(2)) {
                        LogPrinter.println(2, DataSyncHandler::class.java.simpleName, StringDecoder.decode("QZvu"))
                    }
                    cached.close()
                    throw InterruptedException()
                }
                cached
            }
            else -> {
                val launcher = first as WorkLauncher
                val results = second as ArrayList<Any?>
                val id = third as String
                val database: WorkDatabase = launcher.workDatabase
                // Results from the first database call for this id are appended to the caller's
                // list before the second call runs.
                results.addAll(database.u().j(id))
                database.t().g(id)
            }
        }
    }
}
