package app.auth.smartlock;

import android.content.Context;

import app.client.core.common.async.fetch.LoginTask;
import app.data.dao.RecordLoader;
import app.client.core.common.util.auth.AccountHelper;
import app.account.AccountLoginCallback;

import b.e.a.b.b.a.d.e_2;
import b.e.a.b.b.a.d.f_2;
import app.connection.o_2;

import com.google.android.gms.auth.api.credentials.Credential;

import java.util.Objects;

public class SmartLockHelper {

  public Credential credential;

  public Context context;

  public SmartLockCallback callback;

  public final e_2 client;

  public SmartLockHelper(Context context, SmartLockCallback callback) {
    this.context = context;
    this.callback = callback;
    this.client = new e_2(context, f_2.i);
  }

  /**
   * Only a credential whose j field is null starts a login; any other clears the stored accounts.
   * The callback must be an AccountHelper or the cast throws.
   */
  public final void handleCredential(Credential credential) {
    if (credential.j == null) {
      String id = credential.e;
      String password = credential.i;
      AccountHelper accountHelper = (AccountHelper) callback;
      RecordLoader loader = new RecordLoader(accountHelper.context);
      // another user than the one of the credential is stored
      if (loader.getCurrentUser() != null && !Objects.equals(loader.getCurrentUser().username, id)) {
        // Runs only when a different user is already stored, and before the new login starts.
        o_2.o(accountHelper.context);
      }
      accountHelper.listener.onLoginStarted();
      new LoginTask(accountHelper.context, id, password, new AccountLoginCallback(accountHelper))
          .execute(new Void[0]);
      // The credential is kept only once its login task has been started.
      this.credential = credential;
    } else {
      ((AccountHelper) callback).clearAccounts();
    }
  }
}
