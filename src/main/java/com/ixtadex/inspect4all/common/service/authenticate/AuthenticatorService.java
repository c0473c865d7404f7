/*
 * Hosts an Authenticator and gives its binder to the system when the service is bound, so account
 * requests reach that authenticator.
 */
package com.ixtadex.inspect4all.common.service.authenticate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.inspect.core.common.service.auth.Authenticator;

/**
 * This service provides {@link IBinder} interface for {@link Authenticator} instance to be used with
 * {@link android.accounts.AbstractAccountAuthenticator}
 */
public class AuthenticatorService extends Service {
  public Authenticator authenticator;

  @Override
  public void onCreate() {
    super.onCreate();
    // The system runs onCreate before onBind, so onBind finds the authenticator already set.
    authenticator = new Authenticator(this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    IBinder result = null;
    result = authenticator.getIBinder();
    return result;
  }
}
