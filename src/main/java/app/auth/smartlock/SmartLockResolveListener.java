/*
 * Completion listener for a credential request. A success passes the credential to
 * SmartLockHelper.handleCredential. A failure may start the user-facing resolution flow; if it
 * cannot be started, the AccountHelper callback clears the accounts.
 */
package app.auth.smartlock;

import android.app.Activity;
import android.content.IntentSender;

import app.account.AccountHelper;

import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

public final class SmartLockResolveListener implements OnCompleteListener<CredentialRequestResponse> {

  public final SmartLockHelper helper;

  public SmartLockResolveListener(SmartLockHelper helper) {
    this.helper = helper;
  }

  @Override public final void onComplete(Task<CredentialRequestResponse> task) {
    SmartLockHelper helper = this.helper;
    if (task.isSuccessful()) {
      CredentialRequestResponse response = task.getResult();
      helper.handleCredential(response.getCredential());
    } else {
      Exception e = task.getException();
      if (e instanceof ResolvableApiException) {
        ResolvableApiException status = (ResolvableApiException) e;
        // Only status code 6 starts a resolution; every other failure falls through to clearing
        // the accounts.
        if (status.getStatusCode() == 6) {
          try {
            // The context must be an Activity; the outcome returns to that activity's result
            // handler with request code 1. A failed cast or send is caught, and the accounts are
            // cleared.
            status.startResolutionForResult((Activity) helper.context, 1);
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
