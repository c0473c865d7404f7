package app.account;

import android.widget.Toast;

import app.async.task.fetch.LoginTask2;
import app.auth.smartlock.SmartLockHelper;

import com.google.android.gms.auth.api.credentials.CredentialsClient;

import com.google.android.gms.auth.api.credentials.Credential;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserSettingsModel;

public final class AccountLoginCallback implements LoginTask2.LoginListener {

    public final AccountHelper accountHelper;

    /**
     * Callback for the authentication process
     *
     * @param successful {@code true} if the login succeeded, {@code false} otherwise
     * @param reason reason for the unexcpected result of the login or {@code null} if the login was successful
     * @param authToken authentication token
     * @param account account which logged in
     * @param password password used to login
     * @param settings all user settings
     */
    @Override
    public final void onLoginResult(boolean successful, String reason, String authToken, String account, String password, UserSettingsModel settings) {
        AccountHelper accountHelper = this.accountHelper;

        // A non-empty token counts as success whatever successful says. Accounts are rescanned
        // with forceAccountManager set, so Smart Lock is not queried.
        if (authToken != null && !authToken.isEmpty()) {
            accountHelper.handleAccounts(accountHelper.tokenHelper.getAccounts(), true, true);
        } else {
            SmartLockHelper smartLock = accountHelper.smartLockClient;
            Credential credential = smartLock.credential;

            // On failure, a stored Smart Lock credential is handed to a credentials-client
            // request. The returned task is not awaited.
            if (credential != null) {
                CredentialsClient credentialsClient = smartLock.client;
                credentialsClient.delete(credential);
            }

            // Duration 1 is Toast.LENGTH_LONG, and gravity 17 is Gravity.CENTER.
            Toast toast = Toast.makeText(accountHelper.context, reason, 1);
            toast.setGravity(17, 0, 0);
            toast.show();

            // Clearing still ends in listener.onAccountReady, with no account selected.
            accountHelper.clearAccounts();
        }
    }

    public AccountLoginCallback(AccountHelper accountHelper) {

        this.accountHelper = accountHelper;
    }
}
