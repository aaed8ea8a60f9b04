/*
 * Reports a boolean state read from sticky broadcasts, with kind choosing which actions and extras
 * are consulted. readState reads the current sticky intent by calling registerReceiver with a null
 * receiver, which registers nothing and returns null when no such broadcast exists. startTracking
 * registers the single receiver for the actions from createIntentFilter, and stopTracking
 * unregisters it. stopTracking must therefore follow a matching startTracking, because Android
 * throws IllegalArgumentException when unregistering a receiver that is not registered.
 */
package app.constants;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.strings.StringDecoder;

import dispatch.Dispatcher;

import logging.Logger2;

/**
 * Tracks a state read from sticky broadcasts; {@code kind} selects which
 * broadcasts are read and watched.
 */
public final class BroadcastStateTracker extends StateTrackerBase {
  public final StateReceiver receiver;
  public final int kind;

  public BroadcastStateTracker(Context context, Dispatcher driver, int kind) {
    super(context, driver);
    // The receiver is created once and kept, so stopTracking removes the same object that
    // startTracking added.
    this.receiver = new StateReceiver(this, 0);
    this.kind = kind;
  }

  @Override
  public final Object readState() {
    switch (this.kind) {
      case 0: {
        IntentFilter filter = new IntentFilter(StringDecoder.decrypt("QUI"));
        Intent batteryStatus = this.context.registerReceiver(null, filter);
        // With no sticky intent, the state is reported as false after a warning rather than left
        // unknown.
        if (batteryStatus == null) {
          Logger2.get().warn(BatteryTags.TAG, StringDecoder.decrypt("QUk"));
          return Boolean.FALSE;
        }
        int batteryStatusInt = batteryStatus.getIntExtra(StringDecoder.decrypt("QU9"), -1);
        // Only extra values 2 and 5 give TRUE. A missing extra reads as -1 and therefore gives
        // FALSE.
        return (batteryStatusInt == 2 || batteryStatusInt == 5) ? Boolean.TRUE : Boolean.FALSE;
      }
      case 1: {
        IntentFilter stickyIntent = new IntentFilter(StringDecoder.decrypt("QU5"));
        Intent powerStatus = this.context.registerReceiver(null, stickyIntent);
        if (powerStatus == null) {
          Logger2.get().warn(ChargingTags.TAG, StringDecoder.decrypt("QUa"));
          return Boolean.FALSE;
        }

        int property = powerStatus.getIntExtra(StringDecoder.decrypt("QUZ"), -1);
        int intExtra = powerStatus.getIntExtra(StringDecoder.decrypt("QUJ"), -1);
        int propertyInt = powerStatus.getIntExtra(StringDecoder.decrypt("QUo"), -1);
        // This is float division, so a missing or zero divisor gives Infinity or NaN rather than
        // an exception. For example, 20 / 100 = 0.2 exceeds 0.15 and gives TRUE, while 10 / 100 =
        // 0.1 gives TRUE only when property is 1.
        float value = (intExtra / (float) propertyInt);
            
            if (property == 1 || value > 0.15f) {
              return Boolean.TRUE;
            } else {
              return Boolean.FALSE;
            }
      }
        
      default: {
        IntentFilter intentFilter = this.createIntentFilter();
        Intent stickyIntent = this.context.registerReceiver(null, intentFilter);
        // The state starts true, and it stays true when there is no sticky intent or its action is
        // null. An action whose hash is -730838620 keeps it true only if the string also matches.
        // Every other action, including one hashing to -1181163412, sets it false.
        boolean isScreenOn = true;
        if (stickyIntent != null && stickyIntent.getAction() != null) {
          String action = stickyIntent.getAction();
          if (action != null) {
            int hashCode = action.hashCode();
            if (hashCode != -1181163412) {
              if (hashCode != -730838620 || !action.equals(StringDecoder.decrypt("QUN"))) {
                isScreenOn = false;
              }
            } else {
              action.equals(StringDecoder.decrypt("QUn"));
              isScreenOn = false;
            }
          } else {
            isScreenOn = false;
          }
        }
        return Boolean.valueOf(isScreenOn);
      }
    }
  }

  @Override
  public final void startTracking() {
    Logger2.get().debug(TrackerTags.TAG, this.getClass().getSimpleName().concat(StringDecoder.decrypt("QU1")));
    StateReceiver receiver = this.receiver;
    IntentFilter filter = this.createIntentFilter();
    this.context.registerReceiver(receiver, filter);
  }

  @Override
  public final void stopTracking() {
    Logger2.get().debug(TrackerTags.TAG, this.getClass().getSimpleName().concat(StringDecoder.decrypt("QUB")));
    this.context.unregisterReceiver(this.receiver);
  }

  /**
   * Each kind adds two actions. The default kind's filter is also the one readState uses for its
   * sticky read, while kinds 0 and 1 read through different single-action filters.
   */
  public final IntentFilter createIntentFilter() {
    switch (this.kind) {
      case 0:
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decrypt("QUM"));
        filter.addAction(StringDecoder.decrypt("QUH"));
        return filter;
      case 1:
        IntentFilter stickyFilter = new IntentFilter();
        stickyFilter.addAction(StringDecoder.decrypt("QUz"));
        stickyFilter.addAction(StringDecoder.decrypt("QUs"));
        return stickyFilter;
      default:
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decrypt("QUg"));
        intentFilter.addAction(StringDecoder.decrypt("QU0"));
        return intentFilter;
    }
  }
}
