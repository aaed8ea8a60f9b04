/*
 * Runs one deferred action picked by an integer kind, so one Runnable type can carry many
 * unrelated jobs across emoji font setup, fragment views, Firebase Messaging, Firestore,
 * Analytics, Crashlytics, Remote Config, WebView callbacks, permission results, external parsing,
 * PDF opening and sync completion. Each branch casts the three constructor arguments to the types
 * it expects, so pairing a kind with the wrong arguments fails with ClassCastException only when
 * run() executes, not at construction. Many branches only forward their arguments to a static
 * helper, while kinds 0, 6, 7, 8, 9, 22, 25, 26 and the fallback branch do their work inline.
 * Results leave through TaskCompletionSource, result sinks, method-channel handlers or callbacks
 * rather than a return value. Instances hold only their four read-only fields and share no state
 * with each other.
 */
package app.dispatch

import android.content.Intent
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.fragment.app.e_2
import androidx.fragment.app.h2_2
import androidx.fragment.app.n_2
import androidx.fragment.app.v1_2

import app.tasks.BundleErrorCode
import app.tasks.BundleLoadException
import app.tasks.BundleProgress
import app.tasks.BundleResultSink
import app.tasks.ComputeCallable

import app.util.FirestoreLogger

import app.location2.DataSyncHandler

import app.flags2.ValueHolder

import fonts.EmojiFontProvider

import sync.SyncCallback

import callbacks.CacheWriteTask
import callbacks.CallbackTask
import callbacks.ContinuationCallback

import bundles.BundleCacheEntry
import bundles.BundleElementConverter
import bundles.BundleMetadata
import bundles.BundleReader

import firestorecore.BundleLoadHandler
import firestorecore.BundleLoadTask
import firestorecore.CacheDocumentInfo
import firestorecore.DocumentSnapshotData
import firestorecore.FirestoreSession
import firestorecore.TaskQueueItem

import localstore.LocalStore
import localstore.LocalWriteResult
import localstore.QueryResult
import localstore.QueryTarget
import localstore.SystemClock2

import model.DocumentKeyHolder

import providers.ThreadLocalSupplier

import appcore.FirebaseAppOptions
import appcore.TimestampHolder

import pdf.PdfDocumentHolder
import pdf.PdfRenderPlugin

import analytics.AnalyticsEventSink
import analytics.AnalyticsLogger

import remoteconfig.RemoteConfigListener
import remoteconfig.RemoteConfigUpdate

import configstore.RemoteConfigConfigs

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.onesignal.core.activities.PermissionsActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

import org.apache.tika.metadata.Metadata
import org.apache.tika.parser.external.ExternalParser

import app.strings.StringDecoder

// Deferred task: [dispatchKind] selects which action run() performs with the three captured arguments.
class DispatchRunnable(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val dispatchKind: Int,
) : Runnable {
    /**
     * Executes exactly one branch per call; since the fields are read-only, running the same
     * instance twice repeats the same action on the same argument objects.
     */
    override fun run() {
        // Kinds 0 through 26 have explicit branches; any other value, negative ones included,
        // lands in the else branch at the end.
        when (dispatchKind) {
            0 -> {
                val emojiCompatInitRequest = firstArg as EmojiCompatInitRequest
                val initCallback = secondArg as android.support.v4.media.session.a_2
                val executor = thirdArg as ThreadPoolExecutor
                // Kind 0 keeps the provider lookup, the loader cast and the load start inside one
                // try, so any Throwable reaches the callback and stops the executor; on success
                // the executor stays running because it is handed to the load callback.
                try {
                    val providerInstaller = EmojiFontProvider.createConfig(emojiCompatInitRequest.context)
                    // A missing provider is turned into an exception that the catch below
                    // receives, so the caller learns of it through the callback rather than from
                    // run() throwing.
                    if (providerInstaller == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val emojiEntry = providerInstaller.metadataLoader as FontMetadataLoader
                    // The executor is stored while holding the loader's own lock so that code
                    // synchronizing on that lock sees the assignment.
                    synchronized(emojiEntry.lock) {
                        emojiEntry.executor = executor
                    }
                    providerInstaller.metadataLoader.load(EmojiCompatInitCallback(initCallback, executor))
                } catch (e: Throwable) {
                    initCallback.t(e)
                    executor.shutdown()
                }
            }
            1 -> {
                val fragmentContainer = firstArg as ViewGroup
                val fragmentView = secondArg as View
                val fragment = thirdArg as e_2
                // Kind 1 calls endViewTransition on the container first, which ends the transition
                // that kept the child view attached, and then passes the fragment on.
                fragmentContainer.endViewTransition(fragmentView)
                fragment.c.a.c(fragment)
            }
            2 -> {
                val fragmentFactory = firstArg as h2_2
                val fragmentProvider = secondArg as h2_2
                val fragmentHost = thirdArg as n_2
                val hostManager = fragmentFactory.c
                val manager = fragmentProvider.c
                val isPop = fragmentHost.o
                val transitionImpl = v1_2.a
                if (isPop) {
                    manager.getEnterTransitionCallback()
                } else {
                    hostManager.getEnterTransitionCallback()
                }
            }
            3 -> {
                val application = firstArg as com.google.firebase.messaging.h_2
                val intent = secondArg as Intent
                val taskCompletionSource = thirdArg as TaskCompletionSource<Any?>
                // The finally block completes the task source with null even when handling the
                // intent throws; in that case the exception still propagates out of run().
                try {
                    application.handleIntent(intent)
                } finally {
                    taskCompletionSource.setResult(null)
                }
            }
            4 -> {
                val handler = firstArg as com.onesignal.core.internal.application.impl.a_2
                val runnable = secondArg as Runnable
                val callbackRunnable = thirdArg as com.onesignal.core.internal.application.impl.a_2
                // Kind 4 passes the three arguments unchanged to a static helper and does nothing
                // else.
                com.onesignal.core.internal.application.impl.a_2.b(handler, runnable, callbackRunnable)
            }
            5 -> {
                val taskQueue = firstArg as TaskQueueItem
                val taskResult = secondArg
                val taskFailure = thirdArg as BundleLoadException?
                if (!taskQueue.muted) {
                    taskQueue.listener.onEvent(taskResult, taskFailure)
                }
            }
            6 -> {
                val bundleCache = firstArg as BundleLoadHandler
                val documentKeys = secondArg as List<DocumentKeyHolder>
                val taskCompletionSource = thirdArg as TaskCompletionSource<Any?>
                val firestoreSession = bundleCache.syncEngine as FirestoreSession
                // The session check with a decoded label runs before any local write is attempted.
                firestoreSession.assertCallback(StringDecoder.decode("QOB"))
                val localStore = firestoreSession.localStore
                // One timestamp is captured before the transaction and passed to the task, so
                // every document in this batch is given the same creation time.
                val createdAt = TimestampHolder(Date())
                // The HashSet collapses duplicate keys, while the task still receives the full
                // holder list alongside the deduplicated set.
                val keys = HashSet<Any?>()
                for (documentKeyHolder in documentKeys) {
                    keys.add(documentKeyHolder.key)
                }
                val localStoreExecutor = localStore.persistence
                val queryCommand = StringDecoder.decode("QOg")
                val queryRunnable = BundleLoadTask(localStore, keys, documentKeys, createdAt)
                // The transaction returns a QueryResult, whose batch id keys the pending callback
                // and whose changes are emitted below.
                val queryResult = localStoreExecutor.runTransaction(queryCommand, queryRunnable) as QueryResult
                val batchId = queryResult.batchId
                val pendingCallbacksByUser = firestoreSession.pendingWriteCallbacks
                // The per-user map is created on first use; storing the completion source under
                // the batch id replaces any source already stored under the same id for that user.
                var userCallbacks = pendingCallbacksByUser.get(firestoreSession.currentUser) as MutableMap<Any?, Any?>?
                if (userCallbacks == null) {
                    userCallbacks = HashMap()
                    pendingCallbacksByUser.put(firestoreSession.currentUser, userCallbacks)
                }
                userCallbacks.put(batchId, taskCompletionSource)
                // The callback is registered before changes are emitted and before the remote
                // store is asked to fill its pipeline.
                firestoreSession.emitChanges(queryResult.changes, null)
                firestoreSession.remoteStore.fillPipeline()
            }
            7 -> {
                val bundleCache = firstArg as BundleLoadHandler
                val debugName = secondArg as String
                val taskCompletionSource = thirdArg as TaskCompletionSource<Any?>
                // Kind 7 looks up a saved bundle entry by the given name and resolves the task
                // with a description of its query, or with null.
                val localStore = bundleCache.localStore as LocalStore
                val localStoreExecutor = localStore.persistence
                val queryCommand = StringDecoder.decode("QO1")
                // CallbackTask kind 12 runs inside a persistence transaction; a null result means
                // no entry exists for the name, which the else branch reports as a null result
                // instead of a failure.
                val bundleCacheEntry = localStoreExecutor.runTransaction(queryCommand, CallbackTask(12, localStore, debugName)) as BundleCacheEntry?
                if (bundleCacheEntry != null) {
                    val cacheDocumentResult = bundleCacheEntry.bundledQuery
                    val cacheDocumentInfo = cacheDocumentResult.target
                    // The snapshot copies path, collection group, filters, order, limit and bounds
                    // from the target, and takes the limit type from the bundled query rather than
                    // from the target.
                    taskCompletionSource.setResult(
                        DocumentSnapshotData(
                            cacheDocumentInfo.path,
                            cacheDocumentInfo.collectionGroup,
                            cacheDocumentInfo.filters,
                            cacheDocumentInfo.orderBy,
                            cacheDocumentInfo.limit,
                            cacheDocumentResult.limitType,
                            cacheDocumentInfo.startAt,
                            cacheDocumentInfo.endAt,
                        )
                    )
                } else {
                    taskCompletionSource.setResult(null)
                }
            }
            8 -> {
                // Kind 8 reads a bundle stream into the local store and reports progress and the
                // outcome through the sink; the stream is closed on every path.
                val abortMessage = StringDecoder.decode("QOI")
                val bundleCache = firstArg as BundleLoadHandler
                val systemClock2 = secondArg as BundleReader
                val inputStream = systemClock2.inputStream
                val bundleCacheEntry = thirdArg as BundleResultSink
                val firestoreSession = bundleCache.syncEngine as FirestoreSession
                val localStore = firestoreSession.localStore
                val localStoreExecutor = localStore.persistence
                val closeFailureFormat = StringDecoder.decode("QOk")
                val closeFailureTag = StringDecoder.decode("QO9")
                try {
                    try {
                        val readerMetadata = systemClock2.metadata
                        val bundleMetadata: BundleMetadata
                        // When the reader already holds metadata, no element is consumed;
                        // otherwise the first element must be BundleMetadata, and anything else
                        // aborts the reader and throws, which the inner catch turns into a load
                        // failure.
                        if (readerMetadata == null) {
                            val nextElement = systemClock2.nextElement()
                            if (nextElement !is BundleMetadata) {
                                systemClock2.abort(abortMessage)
                                throw NullPointerException()
                            }
                            bundleMetadata = nextElement
                            systemClock2.metadata = nextElement
                            // The byte counter is reset after the metadata element, so progress
                            // counts only the bytes that follow it.
                            systemClock2.bytesRead = 0L
                        } else {
                            bundleMetadata = readerMetadata
                        }
                        // CallbackTask kind 11 checks the stored state against this bundle's
                        // metadata; a true result ends the load without reading any document
                        // elements.
                        val querysUpdateTime = localStoreExecutor.runTransaction("Has newer bundle", CallbackTask(11, localStore, bundleMetadata)) as Boolean
                        if (querysUpdateTime) {
                            // Loaded and total counts are set equal, so with 50 documents and 4096
                            // bytes the sink receives (50, 50, 4096, 4096) as its final result.
                            val bundleProgress = BundleProgress(bundleMetadata.totalDocuments, bundleMetadata.totalDocuments, bundleMetadata.totalBytes, bundleMetadata.totalBytes, null, 3)
                            bundleCacheEntry.setResult(bundleProgress)
                        } else {
                            // The starting progress uses zero loaded out of the totals and is sent
                            // as an update, not as the result, so the sink stays open for later
                            // updates.
                            val initialBundleProgress = BundleProgress(0, bundleMetadata.totalDocuments, 0L, bundleMetadata.totalBytes, null, 2)
                            bundleCacheEntry.updateProgress(initialBundleProgress)
                            val bundleElementConverter = BundleElementConverter(localStore, bundleMetadata)
                            var lastProgressBytes = 0L
                            while (true) {
                                // Metadata was set before the loop, so this check only reads
                                // another metadata element if something cleared it between
                                // iterations.
                                if (systemClock2.metadata == null) {
                                    val nextReaderElement = systemClock2.nextElement()
                                    if (nextReaderElement !is BundleMetadata) {
                                        systemClock2.abort(abortMessage)
                                        throw NullPointerException()
                                    }
                                    systemClock2.metadata = nextReaderElement
                                    systemClock2.bytesRead = 0L
                                }
                                // A null element marks the end of the stream and moves the load
                                // into its commit steps.
                                val nextReaderElement2 = systemClock2.nextElement()
                                if (nextReaderElement2 != null) {
                                    val bytesRead = systemClock2.bytesRead
                                    // Only bytes read since the last reported element are passed
                                    // on; if 800 bytes were counted last time and bytesRead is now
                                    // 1200, the converter receives 400.
                                    val incrementalBytes = bytesRead - lastProgressBytes
                                    val updatedProgressUpdate = bundleElementConverter.addElement(nextReaderElement2, incrementalBytes)
                                    // The converter may return null, and the sink is updated only
                                    // when it returns a progress value.
                                    if (updatedProgressUpdate != null) {
                                        bundleCacheEntry.updateProgress(updatedProgressUpdate)
                                    }
                                    lastProgressBytes = bytesRead
                                } else {
                                    // Changes are applied and emitted, and the bundle metadata is
                                    // saved, before the final result is set, so completion is
                                    // reported only after the store holds the data.
                                    val namedQueryMap = bundleElementConverter.applyChanges()
                                    firestoreSession.emitChanges(namedQueryMap, null)

                                    localStoreExecutor.runTask(CacheWriteTask(26, localStore, bundleMetadata), "Save bundle")

                                    val finalBundleProgress = BundleProgress(bundleMetadata.totalDocuments, bundleMetadata.totalDocuments, bundleMetadata.totalBytes, bundleMetadata.totalBytes, null, 3)
                                    bundleCacheEntry.setResult(finalBundleProgress)
                                    break
                                }
                            }

                        }
                    } catch (e: Exception) {
                        // Any Exception from reading, applying or saving, including the
                        // NullPointerExceptions thrown after an abort, is logged and delivered to
                        // the sink as a LOAD_FAILED BundleLoadException instead of escaping run().
                        FirestoreLogger.log(2, "Firestore", "Loading bundle failed : %s", e)
                        val bundleLoadException = BundleLoadException("Bundle failed to load", BundleErrorCode.LOAD_FAILED, e)
                        bundleCacheEntry.setException(bundleLoadException)
                    }
                } finally {
                    // Closing happens whether the load finished, was skipped as already loaded, or
                    // failed; a close error is only logged, so it cannot replace the outcome
                    // already given to the sink.
                    try {
                        inputStream.close()
                    } catch (e: IOException) {
                        FirestoreLogger.log(2, closeFailureTag, closeFailureFormat, e)
                    }
                }
            }
            9 -> {
                val localStore = firstArg as LocalStore
                val localWriteResult = secondArg as LocalWriteResult
                val cacheDocumentInfo = thirdArg as CacheDocumentInfo
                // Kind 9 takes the generator's current id and advances it by two; if nextId is 4,
                // this target gets id 4 and the generator moves to 6.
                val cachedQueryGroup = localStore.targetIdGenerator
                val cachedTargetId = cachedQueryGroup.nextId
                cachedQueryGroup.nextId = cachedTargetId + 2
                localWriteResult.targetId = cachedTargetId
                // The new target carries the reference delegate's current sequence number, and it
                // is stored on the write result before being added to the target cache.
                val queryData = QueryTarget(cacheDocumentInfo, cachedTargetId, localStore.persistence.referenceDelegate().currentSequenceNumber(), SystemClock2.DEFAULT)
                localWriteResult.targetData = queryData
                localStore.targetCache.addTargetData(queryData)
            }
            10 -> {
                val flutterFirebaseAnalyticsPlugin = firstArg as FlutterFirebaseAnalyticsPlugin
                val analyticsEvent = secondArg as String
                val taskCompletionSource = thirdArg as TaskCompletionSource<Any>
                // Kinds 10 through 21 forward their three arguments unchanged to a static helper
                // of the named plugin or client class; these branches do no work of their own.
                FlutterFirebaseAnalyticsPlugin.d(flutterFirebaseAnalyticsPlugin, analyticsEvent, taskCompletionSource)
            }
            11 -> {
                val flutterFirebaseCorePlugin = firstArg as FlutterFirebaseCorePlugin
                val firebaseAppOptions = secondArg as FirebaseAppOptions
                val crashlyticsPlugin = thirdArg as TaskCompletionSource<Any>
                FlutterFirebaseCorePlugin.n(flutterFirebaseCorePlugin, firebaseAppOptions, crashlyticsPlugin)
            }
            12 -> {
                val flutterFirebaseCrashlyticsPlugin = firstArg as FlutterFirebaseCrashlyticsPlugin
                val arguments = secondArg as Map<*, *>
                val taskCompletionSource = thirdArg as TaskCompletionSource<Any>
                FlutterFirebaseCrashlyticsPlugin.d(flutterFirebaseCrashlyticsPlugin, arguments, taskCompletionSource)
            }
            13 -> {
                val crashlyticsPlugin = firstArg as FlutterFirebaseCrashlyticsPlugin
                val taskCompletionSource = secondArg as TaskCompletionSource<Any>
                val firebaseAppOptions = thirdArg as FirebaseAppOptions
                FlutterFirebaseCrashlyticsPlugin.a(crashlyticsPlugin, taskCompletionSource, firebaseAppOptions)
            }
            14 -> {
                val configValues = firstArg as Map<*, *>
                val remoteConfigUpdate = secondArg as RemoteConfigUpdate
                val taskCompletionSource = thirdArg as TaskCompletionSource<Any?>
                FirebaseRemoteConfigPlugin.i(configValues, remoteConfigUpdate, taskCompletionSource)
            }
            15 -> {
                val remoteConfigUpdate = firstArg as FirebaseAppOptions
                val firebaseRemoteConfigPlugin = secondArg as FirebaseRemoteConfigPlugin
                val taskCompletionSource = thirdArg as TaskCompletionSource<Any?>
                FirebaseRemoteConfigPlugin.f(remoteConfigUpdate, firebaseRemoteConfigPlugin, taskCompletionSource)
            }
            16 -> {
                val flutterFirebaseFirestorePlugin = firstArg as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp
                val snapshotsPigeonResult = secondArg as List<Any>
                val terminateCallback = thirdArg as GeneratedAndroidFirebaseFirestore.Result<GeneratedAndroidFirebaseFirestore.PigeonSnapshotsEvent>
                FlutterFirebaseFirestorePlugin.H(flutterFirebaseFirestorePlugin, snapshotsPigeonResult, terminateCallback)
            }
            17 -> {
                val flutterFirebaseFirestorePlugin = firstArg as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp
                val persistenceCacheIndexManagerRequest = secondArg as GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest
                val terminateCallback = thirdArg as GeneratedAndroidFirebaseFirestore.Result<Void>
                FlutterFirebaseFirestorePlugin.y(flutterFirebaseFirestorePlugin, persistenceCacheIndexManagerRequest, terminateCallback)
            }
            18 -> {
                val flutterFirebaseFirestorePlugin = firstArg as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp
                val snapshotsPigeonServerTimestampBehavior = secondArg as String
                val snapshotsPigeonResult = thirdArg as GeneratedAndroidFirebaseFirestore.Result<GeneratedAndroidFirebaseFirestore.PigeonSnapshotsEvent>
                FlutterFirebaseFirestorePlugin.L(flutterFirebaseFirestorePlugin, snapshotsPigeonServerTimestampBehavior, snapshotsPigeonResult)
            }
            19 -> {
                val messagingPlugin = firstArg as FlutterFirebaseMessagingPlugin
                val arguments = secondArg as Map<*, *>
                val taskCompletionSource = thirdArg as TaskCompletionSource<Any?>
                FlutterFirebaseMessagingPlugin.p(messagingPlugin, arguments, taskCompletionSource)
            }
            20 -> {
                val webViewClientProxyApi = firstArg as WebViewClientProxyApi.WebViewClientImpl
                val webView = secondArg as WebView
                val webResourceRequest = thirdArg as WebResourceRequest
                WebViewClientProxyApi.WebViewClientImpl.e(webViewClientProxyApi, webView, webResourceRequest)
            }
            21 -> {
                val webViewClientProxyApi = firstArg as WebViewClientProxyApi.WebViewClientImpl
                val webView = secondArg as WebView
                val clientCertRequest = thirdArg as ClientCertRequest
                WebViewClientProxyApi.WebViewClientImpl.s(webViewClientProxyApi, webView, clientCertRequest)
            }
            22 -> {
                val computeCallable = firstArg as ComputeCallable<*>
                val executorWebWorkerExecutor = secondArg as Executor
                val bridgeMessageChannelEnabled = thirdArg as TaskCompletionSource<Any?>
                try {
                    // Kind 22 runs the callable on the current thread and expects it to return a
                    // Task; its outcome is handed to the completion source by a continuation that
                    // runs on the given executor.
                    val computed = computeCallable.call()
                    val computedTask = computed as Task<Any?>
                    val continueCallback = ContinuationCallback(bridgeMessageChannelEnabled, 26)
                    computedTask.continueWith(executorWebWorkerExecutor, continueCallback)
                } catch (e: Exception) {
                    // Exceptions, including a ClassCastException when the callable returns
                    // something other than a Task, are passed to the completion source as they
                    // are.
                    bridgeMessageChannelEnabled.setException(e)
                } catch (e: Throwable) {
                    // Throwables that are not Exceptions are wrapped in an IllegalStateException,
                    // so the completion source always receives an Exception.
                    bridgeMessageChannelEnabled.setException(IllegalStateException(StringDecoder.decode("QOo"), e))
                }
            }
            23 -> {
                val activity = firstArg as PermissionsActivity
                val permissions = secondArg as Array<String>
                val grantResults = thirdArg as IntArray
                // Kinds 23 and 24 also forward their arguments directly to static helpers.
                PermissionsActivity.a(activity, permissions, grantResults)
            }
            24 -> {
                val parser = firstArg as ExternalParser
                val stream = secondArg as InputStream
                val metadata = thirdArg as Metadata
                ExternalParser.c(parser, stream, metadata)
            }
            25 -> {
                val pdfRenderPlugin = firstArg as PdfRenderPlugin
                val methodCall = secondArg as MethodCall
                val handler = thirdArg as MethodChannel.Result
                // Kind 25 reads the PDF bytes, a document id and an optional password from the
                // method call using decoded argument names.
                val pdfBytes = methodCall.argument<ByteArray>(StringDecoder.decode("QON"))
                val id = methodCall.argument<String>(StringDecoder.decode("QOn"))
                val pdfPassword = methodCall.argument<String>(StringDecoder.decode("QO5"))
                try {
                    // The bytes are written to a temporary file in the app's cache directory
                    // because PdfRenderer opens a file descriptor, not a byte array.
                    val tempFile = File.createTempFile(".syncfusion", ".pdf", pdfRenderPlugin.context.getCacheDir())
                    val fileOutputStream = FileOutputStream(tempFile)
                    // use closes the stream even when the write throws, so the file handle is
                    // released before the descriptor is opened.
                    fileOutputStream.use { stream -> stream.write(pdfBytes!!) }
                    val fileDescriptor = ParcelFileDescriptor.open(tempFile, 0x10000000)
                    // A password is applied only on API 35 and above; on older versions, or when
                    // no password is given, the plain constructor is used and any password is
                    // ignored.
                    val pdfRenderer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        if (pdfPassword != null) {
                            PdfRenderPlugin.openRenderer(fileDescriptor, pdfPassword)
                        } else {
                            PdfRenderer(fileDescriptor)
                        }
                    } else {
                        PdfRenderer(fileDescriptor)
                    }
                    val pdfDocumentHolder = PdfDocumentHolder()
                    pdfDocumentHolder.renderer = pdfRenderer
                    pdfDocumentHolder.fileDescriptor = fileDescriptor
                    // The holder keeps the renderer and its descriptor open and is stored in the
                    // plugin's documents map under the given id, replacing any entry already
                    // stored under that id.
                    pdfRenderPlugin.documents.put(id, pdfDocumentHolder)
                    val pageCount = pdfRenderer.getPageCount()
                    // The temporary file is deleted only after the renderer has opened it through
                    // the descriptor.
                    tempFile.delete()
                    // The page count is returned as a string, so a 12-page document answers "12".
                    handler.success(pageCount.toString())
                } catch (e: SecurityException) {
                    handler.error(StringDecoder.decode("QOZ"), StringDecoder.decode("QOJ"), null)
                } catch (e: Exception) {
                    handler.error(StringDecoder.decode("QOa"), e.message, null)
                }
            }
            26 -> {
                val dataSyncHandler = firstArg as DataSyncHandler
                val location2Tablet = secondArg as ValueHolder
                val synchronizedRunnable = thirdArg as SyncCallback
                // The completion listener is read before sync starts, so the same listener is
                // notified even if sync changes the handler's state.
                val flutterFlagsRepository = dataSyncHandler.completionListener

                try {
                    dataSyncHandler.sync(location2Tablet, synchronizedRunnable)
                } catch (e: Throwable) {
                    throw e
                } finally {
                    // The finally block always notifies the listener and then closes the callback,
                    // in that order, whether sync returns or throws; a thrown error still
                    // propagates to the caller.
                    flutterFlagsRepository.onSyncFinished(location2Tablet, synchronizedRunnable)
                    synchronizedRunnable.close()
                }
            }
            else -> {
                // The fallback branch logs an experiment exposure for the key passed as the second
                // argument, at most once per variant change.
                val folderPathDecoder = firstArg as RemoteConfigListener
                val void = secondArg as String
                val configs = thirdArg as RemoteConfigConfigs
                val outdoorCalTarget = folderPathDecoder.experimentTracker

                val bridgeLogFlag = outdoorCalTarget.analyticsProvider as ThreadLocalSupplier<*>
                // The logger comes from a thread-local supplier; when it returns null, nothing is
                // logged and no variant is recorded.
                val logger = bridgeLogFlag.get() as AnalyticsLogger?

                if (logger != null) {
                    val experimentsMetadata = configs.experiments
                    // The branch returns early when there are no experiments, no config values, no
                    // experiment entry for this key, or an empty variant id.
                    if (experimentsMetadata.length() < 1) return
                    val parameters = configs.configValues
                    if (parameters.length() < 1) return

                    val experimentMetadata = experimentsMetadata.optJSONObject(void)
                    if (experimentMetadata == null) return

                    val variantId = experimentMetadata.optString(StringDecoder.decode("QOp"))
                    if (variantId.isEmpty()) return

                    val trackedExperimentId = outdoorCalTarget.activeVariants as MutableMap<Any?, Any?>
                    // The comparison and the update are made together under the map's lock, so two
                    // concurrent runs with the same key and variant log only once; a different
                    // variant replaces the stored one and is logged again.
                    synchronized(trackedExperimentId) {
                        if (variantId == trackedExperimentId.get(void)) {
                            return
                        }
                        trackedExperimentId.put(void, variantId)
                    }

                    // The first event carries the key, its config value and fields from the
                    // experiment entry; optInt supplies -1 when the integer field is missing.
                    val bundle = Bundle()
                    bundle.putString(StringDecoder.decode("QOi"), void)
                    bundle.putString(StringDecoder.decode("QOh"), parameters.optString(void))
                    bundle.putString(StringDecoder.decode("QOT"), experimentMetadata.optString(StringDecoder.decode("QOq")))
                    bundle.putInt(StringDecoder.decode("QOR"), experimentMetadata.optInt(StringDecoder.decode("QOL"), -1))
                    bundle.putString(StringDecoder.decode("QOE"), experimentMetadata.optString(StringDecoder.decode("QOC")))
                    val eventSink = logger as AnalyticsEventSink
                    eventSink.logEvent(StringDecoder.decode("QOu"), StringDecoder.decode("QOr"), bundle)

                    // The second event carries only the variant id.
                    val variantBundle = Bundle()
                    variantBundle.putString(StringDecoder.decode("QOc"), variantId)
                    eventSink.logEvent(StringDecoder.decode("QOU"), StringDecoder.decode("QOf"), variantBundle)
                }
            }
        }
    }
}
