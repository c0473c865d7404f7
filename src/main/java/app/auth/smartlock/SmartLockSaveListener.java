package app.auth.smartlock;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import b.e.a.b.o.c;
import b.e.a.b.o.g_2;

import com.google.android.gms.common.api.ResolvableApiException;

public final class SmartLockSaveListener implements c {

  public final SmartLockHelper helper;

  public SmartLockSaveListener(SmartLockHelper helper) {
    this.helper = helper;
  }

  /**
   * Only failures are handled. A resolvable one is shown to the user with request code 0; any
   * other failure is dropped without notice.
   */
  @Override public final void a(g_2 task) {
    SmartLockHelper helper = this.helper;
    if (!task.k()) {
      Exception e = task.g();
      if (e instanceof ResolvableApiException) {
        ResolvableApiException rae = (ResolvableApiException) e;
        try {
          rae.e.t0((Activity) helper.context, 0);
        } catch (IntentSender.SendIntentException e2) {
          // can't do much here, log to console
          Log.e("GoogleSmartLock", "Failed to send resolution.", e2);
        }
      }
    }
  }
}
