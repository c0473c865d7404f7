package app.auth.smartlock;

import android.app.Activity;
import android.content.IntentSender;

import app.client.core.common.util.auth.AccountHelper;

import b.e.a.b.o.c;
import b.e.a.b.o.g_2;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

public final class SmartLockResolveListener implements c {

  public final SmartLockHelper helper;

  public SmartLockResolveListener(SmartLockHelper helper) {
    this.helper = helper;
  }

  /**
   * On success the retrieved credential goes to the helper. On failure only a resolvable status
   * with code 6 is shown to the user; every other failure clears the stored accounts.
   */
  @Override public final void a(g_2 task) {
    SmartLockHelper helper = this.helper;
    if (task.k()) {
      b.e.a.b.b.a.d.b_2 response = (b.e.a.b.b.a.d.b_2) task.h();
      helper.handleCredential(((b.e.a.b.b.a.d.c) response.a).h());
    } else {
      Exception e = task.g();
      if (e instanceof ResolvableApiException) {
        Status status = ((ResolvableApiException) e).e;
        if (status.f == 6) {
          try {
            // Request code 1 marks this resolution. A context that is not an Activity falls
            // through to clearing the accounts.
            status.t0((Activity) helper.context, 1);
            return; // we wait for result
          } catch (IntentSender.SendIntentException | ClassCastException e2) {
            // ignore and clear accounts
          }
        }
      }
      ((AccountHelper) helper.callback).clearAccounts();
    }
  }
}
