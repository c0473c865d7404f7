/*
 * Acts on credentials that the Smart Lock listeners hand in, through a CredentialsClient built
 * from the context. handleCredential either starts a login with the credential's id and password
 * or has the callback clear its accounts. The callback must be an AccountHelper, because every
 * branch casts it.
 */
package app.auth.smartlock;

import android.content.Context;

import app.async.task.fetch.LoginTask2;
import app.data.dao.RecordLoader;
import app.account.AccountHelper;
import app.account.AccountLoginCallback;

import b.e.a.b.e.m.o_2;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;

import com.google.android.gms.auth.api.credentials.Credential;

import java.util.Objects;

public class SmartLockHelper {

  public Credential credential;

  public Context context;

  public SmartLockCallback callback;

  public final CredentialsClient client;

  public SmartLockHelper(Context context, SmartLockCallback callback) {
    this.context = context;
    this.callback = callback;
    this.client = Credentials.getClient(context, CredentialsOptions.DEFAULT);
  }

  public final void handleCredential(Credential credential) {
    // A null account type marks a password credential; any other credential clears the accounts
    // and is not stored.
    if (credential.getAccountType() == null) {
      String id = credential.getId();
      String password = credential.getPassword();
      AccountHelper accountHelper = (AccountHelper) callback;
      RecordLoader loader = new RecordLoader(accountHelper.context);
      // another user than the one of the credential is stored
      if (loader.current() != null && !Objects.equals(loader.current().email, id)) {
        o_2.clearAllTables(accountHelper.context);
      }
      // The listener hears of the login before LoginTask2 starts, and AccountLoginCallback
      // receives the outcome.
      accountHelper.listener.onLoginStarted();
      new LoginTask2(accountHelper.context, id, password, new AccountLoginCallback(accountHelper))
          .execute(new Void[0]);
      // The credential is kept only after a login has been started.
      this.credential = credential;
    } else {
      ((AccountHelper) callback).clearAccounts();
    }
  }
}
