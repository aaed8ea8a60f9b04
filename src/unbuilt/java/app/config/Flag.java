/*
 * Bundles several unrelated interface implementations in one class, and only get2 depends on the
 * instance's type. createDefaultSettings builds a fixed settings object, and parseConfig returns
 * it for every input. resolveModule prefers a local module version over a remote one, and
 * elapsedRealtimeMillis reads the boot-relative clock. The static final instances each fix one
 * type, so each one reads exactly one flag through get2. primaryInstance and secondaryInstance are
 * mutable shared slots that start null until some caller assigns them.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.a9_2;
import com.google.android.gms.internal.measurement.k9_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.internal.measurement.l9_2;
import com.google.android.gms.internal.measurement.m9_2;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.r7_2;
import com.google.android.gms.internal.measurement.s7;
import com.google.android.gms.internal.measurement.t7_2;
import com.google.android.gms.internal.measurement.y8;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import components.ComponentContainer;
import components.TimeSource;

import counters.BatchIdCounter;

import java.util.List;

import app.measurement.AppSettings;
import app.measurement.Supplier;

import modules.EventPayload;
import modules.ModuleResolution;
import modules.ModuleResolver;

import org.json.JSONObject;

import registrar.RegistrarFactory;

import settings.SettingsConfig;
import settings.SettingsOptions;
import settings.SettingsSource;

import app.config2.Strategy;

/**
 * Multi-purpose implementation; {@code type} selects the value returned by {@link #get2()}.
 */
public class Flag implements RegistrarFactory, Supplier, SettingsSource, EventPayload, TimeSource {
  public static Flag primaryInstance;
  public static Flag secondaryInstance;
  public static final Flag BOOLEAN_FLAG_5 = new Flag(5);
  public static final Flag INT_FLAG_6 = new Flag(6);
  public static final Flag LONG_FLAG_7 = new Flag(7);
  public static final Flag LONG_FLAG_8 = new Flag(8);
  public static final Flag LONG_FLAG_9 = new Flag(9);
  public static final Flag INT_FLAG_10 = new Flag(10);
  public static final Flag LONG_FLAG_11 = new Flag(11);
  public static final Flag BOOLEAN_FLAG_12 = new Flag(12);
  public static final Flag BOOLEAN_FLAG_13 = new Flag(13);
  public static final Flag BOOLEAN_FLAG_14 = new Flag(14);
  public static final Flag BOOLEAN_FLAG_20 = new Flag(20);
  /**
   * Chooses the branch in get2: values 5 to 13 each have their own case, and any other value,
   * including 14, 20 and 2, falls to the default branch.
   */
  public final int type;

  public Flag(int type) {
    this.type = type;
  }

  /**
   * strategy is not read, so every call gives the same values except the expiration. That
   * expiration is the current wall-clock time plus 3600 * 1000 = 3,600,000 ms, one hour ahead, and
   * the int product cannot overflow.
   */
  public static SettingsConfig createDefaultSettings(Strategy strategy) {
    BatchIdCounter fetchTries = new BatchIdCounter(8, 4, (byte) 0);
    SettingsOptions options = new SettingsOptions(true, false, false);
    long expiration = System.currentTimeMillis() + 3600 * 1000;
    
    return new SettingsConfig(
        expiration,
        fetchTries,
        options,
        10d,
        1.2,
        60
    );
  }

  @Override
  public long elapsedRealtimeMillis() {
    return SystemClock.elapsedRealtime();
  }

  @Override
  public SettingsConfig parseConfig(Strategy strategy, JSONObject jsonObject) {
    // jsonObject is ignored, so each parse returns fresh defaults whose expiration is one hour
    // from the moment of this call.
    return createDefaultSettings(strategy);
  }

  @Override
  public ModuleResolution resolveModule(Context context, String moduleName, ModuleResolver moduleResolver) {
    ModuleResolution resolution = new ModuleResolution();
    // A non-zero local version wins outright: selection becomes -1 and the remote lookup is never
    // made.
    resolution.localVersion = moduleResolver.getLocalVersion(context, moduleName);
    if (resolution.localVersion != 0) {
      resolution.selection = -1;
      return resolution;
    }
    // This is reached only when the local version is 0. A non-zero remote version sets selection
    // to 1; if both are 0, this method leaves selection unset.
    resolution.remoteVersion = moduleResolver.getRemoteVersion(context, moduleName, true);
    if (resolution.remoteVersion != 0) {
      resolution.selection = 1;
    }
    return resolution;
  }

  public Signature[] getSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
    // An unknown package throws NameNotFoundException, which is passed to the caller rather than
    // turned into an empty array.
    PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    return info.signatures;
  }

  @Override
  public Object createRegistrar(ComponentContainer container) {
    return AnalyticsConnectorRegistrar.zza(container);
  }

  @Override
  public Object get2() {
    // Cases 6 to 12 call l7_2.b.get() before reading their flag, case 13 reads its flag directly,
    // and the default case calls y8.b.get() first. Each flag's b() result is cast to the boxed
    // type that case returns.
    switch(type) {
      case 5: {
        s7 flags = (s7) r7_2.b.a.a;
        boolean enabled = (Boolean) t7_2.a.b();
        return new Boolean(enabled);
      }
      case 6: {
        List registry = AppSettings.registry;
        l7_2.b.get();
        // The cast to int keeps only the low 32 bits of the long, so 4294967297L becomes 1.
        return (int) ((Long) n7_2.l0.b()).longValue();
      }
      case 7: {
        List registry = AppSettings.registry;
        l7_2.b.get();
        return (Long) n7_2.J.b();
      }
      case 8: {
        List registry = AppSettings.registry;
        l7_2.b.get();
        return (Long) n7_2.h0.b();
      }
      case 9: {
        List registry = AppSettings.registry;
        l7_2.b.get();
        return (Long) n7_2.m.b();
      }
      case 10: {
        List registry = AppSettings.registry;
        l7_2.b.get();
        // The same narrowing applies here: a long above Integer.MAX_VALUE wraps instead of
        // failing.
        return (int) ((Long) n7_2.s.b()).longValue();
      }
      case 11: {
        List registry = AppSettings.registry;
        l7_2.b.get();
        return (Long) n7_2.j.b();
      }
      case 12: {
        List registry = AppSettings.registry;
        l7_2.b.get();
        return (Boolean) n7_2.C.b();
      }
      case 13: {
        List registry = AppSettings.registry;
        l9_2 flags = (l9_2) k9_2.b.a.a;
        return (Boolean) m9_2.a.b();
      }
      default: {
        List registry = AppSettings.registry;
        y8.b.get();
        return (Boolean) a9_2.d.b();
      }
    }
  }
}
