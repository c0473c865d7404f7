/*
 * Completion listener for saving a credential. A success does nothing. A ResolvableApiException
 * starts its resolution on the helper's context with request code 0; any other failure is dropped.
 */
package app.auth.smartlock;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.api.ResolvableApiException;

public final class SmartLockSaveListener implements OnCompleteListener<Void> {

  public final SmartLockHelper helper;

  public SmartLockSaveListener(SmartLockHelper helper) {
    this.helper = helper;
  }

  @Override public final void onComplete(Task<Void> task) {
    SmartLockHelper helper = this.helper;
    if (!task.isSuccessful()) {
      Exception e = task.getException();
      if (e instanceof ResolvableApiException) {
        ResolvableApiException rae = (ResolvableApiException) e;
        try {
          // The context is cast to Activity here without a catch, so a non-Activity context throws
          // a ClassCastException.
          rae.startResolutionForResult((Activity) helper.context, 0);
        } catch (IntentSender.SendIntentException e2) {
          // can't do much here, log to console
          Log.e("GoogleSmartLock", "Failed to send resolution.", e2);
        }
      }
    }
  }
}
