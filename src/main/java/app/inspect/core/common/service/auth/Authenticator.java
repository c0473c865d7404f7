/*
 * An AccountManager authenticator for one account type. Adding an account, updating credentials
 * and a missing token all answer with one KEY_INTENT bundle that starts the launcher activity.
 * getAuthToken returns only a token already cached in AccountManager and never fetches one.
 * Editing properties throws, and features are always reported absent.
 */
package app.inspect.core.common.service.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Authenticator of the account type "com.ixtadex.inspect4all.prominus.account". Tokens are stored
 * by AccountHelper.saveAccount after a sign-in; when none is stored, the user is sent to the
 * launcher to sign in.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    public static final String ACCOUNT_TYPE = "com.ixtadex.inspect4all.prominus.account";

    public final Context context;

    public Authenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Accounts are added by signing in, so the launcher is returned as the intent to run.
     */
    public final Bundle signInIntent(AccountAuthenticatorResponse response) {
        Intent intent = new Intent("com.ixtadex.inspect4all.launcher.activity.LauncherActivity");
        // The explicit class name makes the intent resolve only within this context's package; the
        // action string is the same name.
        intent.setClassName(context, "com.ixtadex.inspect4all.launcher.activity.LauncherActivity");
        // The activity gets the response, so it can report back to whoever asked AccountManager.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        // The account type, token type, features and options are ignored.
        return signInIntent(response);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    /**
     * Hands out the stored token; without one the user has to sign in again.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        // The token type must be the same string as the account type; any other type gets an error
        // bundle and no token.
        if (!ACCOUNT_TYPE.equals(authTokenType)) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }
        // peekAuthToken reads only the cached token and does no network work.
        String token = AccountManager.get(context).peekAuthToken(account, authTokenType);
        // A null or empty token both lead to the sign-in intent.
        if (TextUtils.isEmpty(token)) {
            return signInIntent(response);
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return signInIntent(response);
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // The answer is false whatever features are asked, an empty array included.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
