/*
 * Binds and unbinds Android services through one lazily created shared instance that records each
 * plain connection it binds. bindInternal refuses a package flagged as stopped, records the
 * connection, calls bindService and undoes the record if binding fails or throws. unbind looks the
 * connection up in that record and removes the entry even when unbinding throws. ConnectionState
 * connections skip the record in both directions.
 */
package app.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import app.connect.ConnectionState;
import app.connect.Preconditions;

import app.platform.PackageQueryProvider;

import app.strings.StringDecoder;

public final class ServiceBinder
{
  /**
   * Volatile so that the double-checked locking in getInstance hands other threads a fully
   * constructed object.
   */
  public static volatile ServiceBinder instance;
  public static final Object lock = new Object();
  /**
   * Maps each caller's connection to the connection actually given to bindService; in the shown
   * code the key and the value are the same object.
   */
  public final ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = new ConcurrentHashMap();
  
  public static ServiceBinder getInstance()
  {
    if (instance == null) {
      synchronized (lock)
      {
        if (instance == null) {
          instance = new ServiceBinder();
        }
      }
    }
    ServiceBinder current = instance;
    Preconditions.checkNotNull(current);
    return current;
  }
  
  public final boolean bind(Context context, Intent service, ServiceConnection conn, int flags)
  {
    return bindInternal(context, context.getClass().getName(), service, conn, flags, null);
  }
  
  public final void unbind(Context context, ServiceConnection connection)
  {
    if ((!(connection instanceof ConnectionState)) && (this.connections.containsKey(connection)))
    {
      try
      {
        ServiceConnection wrapper = (ServiceConnection)this.connections.get(connection);
        try
        {
          context.unbindService(wrapper);
        }
        catch (IllegalArgumentException|IllegalStateException|NoSuchElementException localIllegalArgumentException) {}
      }
      finally
      {
        this.connections.remove(connection);
      }
      return;
    }
    try
    {
      context.unbindService(connection);
    }
    catch (IllegalArgumentException|IllegalStateException|NoSuchElementException localIllegalArgumentException1) {}
  }
  
  public final boolean bindInternal(Context context, String callerName, Intent service, ServiceConnection conn, int flags, Executor executor)
  {
    ComponentName component = service.getComponent();
    String tag = StringDecoder.decode("v2BQ");
    if (component != null)
    {
      String packageName = component.getPackageName();
      // The comparison result is not used.
      StringDecoder.decode("v2Bv").equals(packageName);
      // A package that cannot be found is ignored and binding goes ahead; only a package found
      // with the stopped flag makes this return false without binding.
      try
      {
        // 0x200000: ApplicationInfo.FLAG_STOPPED
        if ((PackageQueryProvider.getQuery(context).getApplicationInfo(0, packageName).flags & 0x200000) != 0)
        {
          Log.w(tag, StringDecoder.decode("v2BO"));
          return false;
        }
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    }
    boolean bound;
    if (!(conn instanceof ConnectionState))
    {
      ServiceConnection wrapper = conn;
      // putIfAbsent keeps any existing entry, and a warning naming the connection, caller and
      // intent action is logged when that entry is a different object from conn.
      ServiceConnection exists = (ServiceConnection)this.connections.putIfAbsent(wrapper, wrapper);
      if ((exists != null) && (conn != exists))
      {
        Object[] logArgs = new Object[3];
        logArgs[0] = conn;
        logArgs[1] = callerName;
        logArgs[2] = service.getAction();
        Log.w(tag, String.format(StringDecoder.decode("v2B6"), logArgs));
      }
      try
      {
        // The Executor overload is used only on Q or later with a non-null executor; bind always
        // passes null, so it takes the flags overload.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (executor != null)) {
          bound = context.bindService(service, flags, executor, wrapper);
        } else {
          bound = context.bindService(service, wrapper, flags);
        }
      }
      catch (Throwable e)
      {
        // Undoing the record on a throw or a false result keeps unbind from later treating a
        // never-bound connection as tracked.
        this.connections.remove(wrapper, wrapper);
        throw e;
      }
      if (!bound)
      {
        this.connections.remove(wrapper, wrapper);
        return false;
      }
    }
    else
    {
      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (executor != null)) {
        bound = context.bindService(service, flags, executor, conn);
      } else {
        bound = context.bindService(service, conn, flags);
      }
    }
    return bound;
  }
}
