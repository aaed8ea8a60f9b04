/*
 * One callback class that serves three task interfaces and adds static accessors for platform
 * fields and constants. then turns a finished Task into its Void result or a BundleLoadException.
 * onFailure forwards failures to a static handler. apply encodes a TaskRequest to bytes.
 */
package velvera;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.graphics.Insets;
import android.view.WindowInsets;

import app.tasks.BundleErrorCode;
import app.tasks.BundleLoadException;
import app.strings.StringDecoder;
import app.util5.TaskRequest;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.huawei.hms.flutter.push.hms.FlutterHmsOpenDevice;

import apierrors.ApiFailure;
import apierrors.ApiFailureAlt;

import executor.ExceptionUnwrapper;

import java.nio.charset.Charset;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import functions.ObjectFunction;

import listeners.FailureListener;

public final class TaskCallbacks implements Continuation, FailureListener, ObjectFunction {
  public final int kind;

  /**
   * Each static helper returns a single field or constant, or tests or casts to Path; asPath
   * throws ClassCastException for a value that is not a Path.
   */
  public static int getLeft(Insets insets) {
    return insets.left;
  }

  public static WindowInsets consumedInsets() {
    return WindowInsets.CONSUMED;
  }

  public static ProcessBuilder.Redirect inheritRedirect() {
    return ProcessBuilder.Redirect.INHERIT;
  }

  public static FileVisitResult continueVisit() {
    return FileVisitResult.CONTINUE;
  }

  public static Path asPath(Object obj) {
    return (Path) obj;
  }

  public static StandardCopyOption replaceExisting() {
    return StandardCopyOption.REPLACE_EXISTING;
  }

  public static boolean isPath(Object obj) {
    return obj instanceof Path;
  }

  public static int getTop(Insets insets) {
    return insets.top;
  }

  public static ComponentName getTopActivity(ActivityManager.RecentTaskInfo info) {
    return info.topActivity;
  }

  public static int getRight(Insets insets) {
    return insets.right;
  }

  public static int getBottom(Insets insets) {
    return insets.bottom;
  }

  @Override
  public final Object then(Task task) throws BundleLoadException {
    if (task.isSuccessful()) {
      return (Void) task.getResult();
    }
    // A failure wrapped in either API failure type is replaced by its unwrapped cause before it is
    // classified.
    Exception exception = task.getException();
    if (exception instanceof ApiFailure) {
      exception = ExceptionUnwrapper.unwrap(((ApiFailure) exception).cause);
    } else if (exception instanceof ApiFailureAlt) {
      exception = ExceptionUnwrapper.unwrap(((ApiFailureAlt) exception).cause);
    }
    // A BundleLoadException passes through unchanged; any other exception becomes one with code
    // UNKNOWN, keeping its message and itself as the cause.
    if (exception instanceof BundleLoadException) {
      throw (BundleLoadException) exception;
    } else {
      throw new BundleLoadException(exception.getMessage(), BundleErrorCode.UNKNOWN, exception);
    }
  }

  @Override
  public final void onFailure(Exception exception) {
    FlutterHmsOpenDevice.b(exception);
  }

  @Override
  public final Object apply(Object obj) {
    // The encoded string is turned into bytes with a charset looked up by name on each call.
    TaskResultEncoder taskResultEncoder = TaskResultEncoder.INSTANCE;
    return taskResultEncoder.encode((TaskRequest) obj)
        .getBytes(Charset.forName(StringDecoder.decrypt("vO4Q")));
  }

  public TaskCallbacks(int i) {
    kind = i;
  }
}
