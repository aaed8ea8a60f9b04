/*
 * One class serves several unrelated callback interfaces, and its kind field selects what getValue
 * returns. The nine static instances carry kinds 5 to 13, and getValue switches on kind to read
 * one configured value as a String, Long, int or Boolean. Kind 13, the kind 18 set by the holder
 * constructor, and any unlisted kind all fall to the default Boolean branch. The remaining methods
 * ignore kind: a main-thread check, module version lookups, a list preference summary, a fixed
 * disabled menu state, and native library loading.
 */
package app.flags2;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.android.gms.internal.measurement.a8_2;
import com.google.android.gms.internal.measurement.b8_2;
import com.google.android.gms.internal.measurement.c8_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.u7_2;
import com.google.android.gms.internal.measurement.v7_2;
import com.google.android.gms.internal.measurement.v8_2;
import com.google.android.gms.internal.measurement.w7_2;
import com.google.android.gms.internal.measurement.x8_2;
import com.selvoto.android.R;

import app.measurement.AppSettings;
import app.measurement.MultiTypeHolder;
import app.measurement.Supplier;

import java.util.List;

import listeners.ConfigListener;

import menu.MenuCallback;
import menu.MenuModel;

import modules.ModuleVersions;
import modules.VersionSource;

import nativelib.LibraryLoader;

import prefs.SummarySource;

import settings.ConfigBuilder;

public final class FlagProvider
	implements ConfigListener, Supplier, LibraryLoader, SummarySource, MenuCallback, VersionSource {

	/**
	 * Kinds 5 and 10 yield a String, 6 and 7 a Long, and 8, 9 and 11 an int narrowed from a Long.
	 * Kinds 12 and 13 yield a Boolean.
	 */
	public static final FlagProvider stringFlagFirst = new FlagProvider(5);

	public static final FlagProvider longFlagFirst = new FlagProvider(6);

	public static final FlagProvider longFlagSecond = new FlagProvider(7);

	public static final FlagProvider intFlagFirst = new FlagProvider(8);

	public static final FlagProvider intFlagSecond = new FlagProvider(9);

	public static final FlagProvider stringFlagSecond = new FlagProvider(10);

	public static final FlagProvider intFlagThird = new FlagProvider(11);

	public static final FlagProvider booleanFlagFirst = new FlagProvider(12);

	public static final FlagProvider booleanFlagSecond = new FlagProvider(13);

	public static FlagProvider cachedInstance;

	public static FlagProvider lastInstance;

	public FlagProvider(int kind) {
		this.kind = kind;
	}

	/**
	 * Sets kind 18, which matches no case in getValue, so such an instance takes the default
	 * Boolean branch.
	 */
	public FlagProvider(MultiTypeHolder holder) {
		kind = 18;
	}

	/**
	 * True only on the thread that owns the main Looper. A thread without a Looper gets null from
	 * myLooper, which never equals the main Looper.
	 */
	public static final boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	@Override
	public final int getLocalVersion(Context context, String moduleId) {
		return ModuleVersions.queryLocalVersion(context, moduleId);
	}

	@Override
	public final CharSequence getSummary(Preference preference) {
		// Any preference other than a ListPreference throws ClassCastException here.
		ListPreference listPreference = (ListPreference) preference;
		// Falls back to the not-set summary when no entry is selected.
		CharSequence entry = listPreference.getEntry();
		if (TextUtils.isEmpty(entry)) {
			return listPreference.a.getString(R.string.not_set);
		}
		return entry;
	}

	@Override
	public final boolean isEnabled(MenuModel flag) {
		// Reports every menu flag as disabled, whatever model is passed.
		return false;
	}

	@Override
	public final boolean loadNativeLibrary(String libraryName) {
		// System.loadLibrary throws UnsatisfiedLinkError when the library cannot be loaded, so
		// true is returned only after a successful load.
		System.loadLibrary(libraryName);
		return true;
	}

	@Override
	public final int loadModuleVersion(Context context, String moduleName, boolean hostVersion) {
		return ModuleVersions.queryModuleVersion(context, moduleName, hostVersion);
	}

	@Override
	public void onConfigured(ConfigBuilder builder) {

	}

	@Override
	public final Object getValue() {
		// Each branch casts the value it reads, so a stored value of another runtime type throws
		// ClassCastException.
		switch (kind) {
			case 5:
				List registry = AppSettings.registry;
				l7_2.b.get();
				// String results are returned without a null check, so a null value passes
				// through.
				return (String) n7_2.l.b();
			case 6:
				List registry2 = AppSettings.registry;
				l7_2.b.get();
				Long longValue = (Long) n7_2.A.b();
				// getClass() throws NullPointerException on a null Long, so this branch never
				// returns null.
				longValue.getClass();
				return longValue;
			case 7:
				List registry3 = AppSettings.registry;
				l7_2.b.get();
				Long longValue2 = (Long) n7_2.f0.b();
				longValue2.getClass();
				return longValue2;
			case 8:
				List registry4 = AppSettings.registry;
				l7_2.b.get();
				// Unboxing a null Long throws NullPointerException. A value outside the int range
				// keeps only its low 32 bits; for example, 4294967297L becomes 1.
				return (int) ((Long) n7_2.s0.b()).longValue();
			case 9:
				List registry5 = AppSettings.registry;
				v8_2.b.get();
				return (int) ((Long) x8_2.d.b()).longValue();
			case 10:
				List registry6 = AppSettings.registry;
				l7_2.b.get();
				return (String) n7_2.Y.b();
			case 11:
				List registry7 = AppSettings.registry;
				l7_2.b.get();
				return (int) ((Long) n7_2.v.b()).longValue();
			case 12:
				List registry8 = AppSettings.registry;
				b8_2 flagRegistry = (b8_2) a8_2.b.a.a;
				Boolean boolValue = (Boolean) c8_2.a.b();
				boolValue.getClass();
				return boolValue;
			// Reached by kind 13, kind 18 and any other unlisted kind.
			default:
				List registry9 = AppSettings.registry;
				v7_2 flagRegistry2 = (v7_2) u7_2.b.a.a;
				Boolean boolValue2 = (Boolean) w7_2.a.b();
				boolValue2.getClass();
				return boolValue2;
		}
	}

	@Override
	public void onValueChanged(MenuModel flag, boolean value) {

	}

	public final int kind;
}
