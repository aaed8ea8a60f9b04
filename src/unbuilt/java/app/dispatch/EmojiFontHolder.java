/*
 * Holds a Context and uses it for three separate jobs. It starts a session load on a single-thread
 * background executor. It discovers ServiceRegistrar classes listed in the meta-data of this app's
 * ServiceDiscovery service and instantiates them in sorted priority order. It starts fingerprint
 * authentication with an optional crypto object and cancellation signal. getFingerprintManager
 * gates the last job: it yields null unless the device reports the feature, and authenticate then
 * does nothing.
 */
package app.dispatch;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BaseBundle;
import android.os.CancellationSignal;
import android.util.Log;

import com.huawei.agconnect.core.ServiceDiscovery;

import app.connect.Preconditions;
import app.events.EntryValueComparator;
import app.fingerprint.AuthenticationCallbackWrapper;
import app.reflect2.ReflectionUtils;
import app.security.CancellationHolder;
import app.services.ServiceRegistrar;
import app.strings.StringDecoder;
import app.ui.TypedDelegate;

import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final class EmojiFontHolder implements SessionConsumer {
  public final Context context;

  /**
   * Stores the context as given, unlike the int constructor, which switches to the application
   * context.
   */
  public EmojiFontHolder(Context context, byte marker) {
    this.context = context;
  }

  /**
   * Mode 2 null-checks both the given context and its application context. Every other mode stores
   * getApplicationContext directly without a check.
   */
  public EmojiFontHolder(Context context, int mode) {
    switch (mode) {
      case 2:
        {
          Preconditions.checkNotNull(context);
          Context applicationContext = context.getApplicationContext();
          Preconditions.checkNotNull(applicationContext);
          this.context = applicationContext;
          return;
        }
      default:
        this.context = context.getApplicationContext();
        return;
    }
  }

  /**
   * Checks the system feature flag before asking for the service, so null means the device lacks
   * the feature.
   */
  public static FingerprintManager getFingerprintManager(Context context) {
    if (context.getPackageManager().hasSystemFeature(StringDecoder.decrypt("QOvf"))) {
      return (FingerprintManager) context.getSystemService(FingerprintManager.class);
    }
    return null;
  }

  @Override
  public void onSession(android.support.v4.media.session.a_2 session) {
    NamedThreadFactory factory = new NamedThreadFactory(StringDecoder.decrypt("QOvY"));
    // Zero core threads, one maximum and an unbounded queue: the pool still starts one worker for
    // the first task, runs tasks one at a time, and lets the worker end after 15 idle seconds.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), factory);
    executor.allowCoreThreadTimeOut(true);
    executor.execute(new DispatchRunnable(this, session, executor, 0));
  }

  /**
   * Returns ServiceRegistrar instances, and returns an empty list when the package manager, the
   * service or its meta-data is missing. Only meta-data entries whose value equals the marker
   * string are used; each key names a class and may carry a priority.
   */
  public ArrayList loadServiceRegistrars() {
    String message = StringDecoder.decrypt("QOvN");
    String tag = StringDecoder.decrypt("QOvn");
    Log.i(tag, message);
    ArrayList registrars = new ArrayList();
    Context context = this.context;
    PackageManager packageManager = context.getPackageManager();
    BaseBundle bundle = null;
    if (packageManager != null) {
      try {
        // Flag 128 is PackageManager.GET_META_DATA, which is needed for serviceInfo.metaData to be
        // filled.
        ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, ServiceDiscovery.class), 128);
        if (serviceInfo == null) {
          Log.e(tag, "Can not found ServiceDiscovery service.");
        } else {
          bundle = serviceInfo.metaData;
        }
      } catch (PackageManager.NameNotFoundException e) {
        Log.e(tag, new StringBuilder(StringDecoder.decrypt("QOv5")).append(e.getLocalizedMessage()).toString());
      }
    }
    int index = 0;
    if (bundle != null) {
      HashMap priorities = new HashMap(10);
      for (String key : bundle.keySet()) {
        String value = bundle.getString(key);
        if (StringDecoder.decrypt("QOva").equals(value)) {
          // A key that splits into one part gets the default priority 1000. With two parts, the
          // second is parsed as the priority, so "Name<sep>5" maps Name to 5. A non-numeric
          // priority, or more than two parts, is logged and skipped.
          String[] parts = key.split(StringDecoder.decrypt("QOvZ"));
          String errorMessage;
          if (parts.length == 2) {
            try {
              // A class named twice keeps whichever priority is put last, because the map replaces
              // the earlier value.
              priorities.put(parts[0], Integer.valueOf(parts[1]));
              continue;
            } catch (NumberFormatException e) {
              errorMessage = new StringBuilder(StringDecoder.decrypt("QOvJ")).append(e.getMessage()).toString();
            }
          } else {
            if (parts.length == 1) {
              priorities.put(parts[0], 1000);
              continue;
            }
            errorMessage = StringDecoder.decrypt("QOvo").concat(key);
          }
          Log.e(tag, errorMessage);
        }
      }
      ArrayList entries = new ArrayList(priorities.entrySet());
      // Entries are ordered with EntryValueComparator; after that only the class names are kept,
      // in that order.
      Collections.sort(entries, new EntryValueComparator());
      int size = entries.size();
      int j = 0;
      while (j < size) {
        Object entry = entries.get(j);
        j++;
        registrars.add(((Map.Entry) entry).getKey());
      }
    }
    ArrayList services = new ArrayList();
    int size = registrars.size();
    // Each name is loaded, checked to be a ServiceRegistrar subtype and built with its no-argument
    // constructor. A class that fails with one of the caught exceptions is logged and skipped, so
    // the rest still load.
    while (index < size) {
      Object o = registrars.get(index);
      index++;
      String className = (String) o;
      String prefix = StringDecoder.decrypt("QOvI");
      String errorMessage;
      try {
        Class<ServiceRegistrar> registrarBase = ServiceRegistrar.class;
        Class registrarClass = ReflectionUtils.classForName(className);
        if (!registrarBase.isAssignableFrom(registrarClass)) {
          Log.e(tag, registrarClass + " must extends from ServiceRegistrar.");
          continue;
        }
        services.add((ServiceRegistrar) ReflectionUtils.classForName(className).newInstance());
        continue;
      } catch (ClassNotFoundException e) {
        errorMessage = new StringBuilder(StringDecoder.decrypt("QOvk")).append(e.getMessage()).toString();
      } catch (InstantiationException | IllegalAccessException e) {
        errorMessage = new StringBuilder(prefix).append(e.getLocalizedMessage()).toString();
      }
      Log.e(tag, errorMessage);
    }
    Log.i(tag, new StringBuilder(StringDecoder.decrypt("QOv9")).append(services.size()).toString());
    return services;
  }

  public void authenticate(CryptoHolder holder, CancellationHolder cancellation, TypedDelegate callback) {
    CancellationSignal cancellationSignal;
    // The signal is created lazily under the holder's lock. If cancel was already requested, the
    // new signal is cancelled at once, so an earlier cancel request is not lost.
    if (cancellation != null) {
      synchronized (cancellation) {
        if ((CancellationSignal) cancellation.signal == null) {
          CancellationSignal newSignal = new CancellationSignal();
          cancellation.signal = newSignal;
          if (cancellation.canceled) {
            newSignal.cancel();
          }
        }
        cancellationSignal = (CancellationSignal) cancellation.signal;
      }
    } else {
      cancellationSignal = null;
    }
    FingerprintManager manager = getFingerprintManager(this.context);
    if (manager != null) {
      FingerprintManager.CryptoObject cryptoObject = null;
      // Only one crypto object is passed, with cipher first, then signature, then mac. When all
      // three are null, or no holder is given, authentication runs without a crypto object.
      if (holder != null) {
        Mac mac = (Mac) holder.mac;
        Signature signature = (Signature) holder.signature;
        Cipher cipher = (Cipher) holder.cipher;
        if (cipher != null) {
          cryptoObject = new FingerprintManager.CryptoObject(cipher);
        } else if (signature != null) {
          cryptoObject = new FingerprintManager.CryptoObject(signature);
        } else if (mac != null) {
          cryptoObject = new FingerprintManager.CryptoObject(mac);
        }
      }
      // Flags are 0 and no handler is given; the wrapper adapts the platform callback to the
      // TypedDelegate.
      manager.authenticate(cryptoObject, cancellationSignal, 0, new AuthenticationCallbackWrapper(callback), null);
    }
  }
}
