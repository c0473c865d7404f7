/*
 * Binds every client to one InspectSyncAdapter, which all instances of this service share through
 * a static field.
 */
package com.ixtadex.inspect4all.common.service.synchronize;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.sync.InspectSyncAdapter;

public class SyncService extends Service {
  /**
   * The field is static, so one adapter exists per process and outlives a re-created service. It
   * is written only while holding LOCK.
   */
  public static InspectSyncAdapter syncAdapter = null;

  public static final Object LOCK = new Object();

  @Override
  public void onCreate() {
    super.onCreate();
    // The lock and null check make concurrent onCreate calls build the adapter once. The
    // application context is passed so the adapter does not hold on to this service.
    synchronized (LOCK) {
      if (syncAdapter == null) {
        syncAdapter = new InspectSyncAdapter(getApplicationContext(), true);
      }
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    // onCreate has run before any bind, so syncAdapter is set here.
    return syncAdapter.getSyncAdapterBinder();
  }
}
