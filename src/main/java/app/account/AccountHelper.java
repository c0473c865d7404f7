/*
 * Manages the device's accounts of the app's account type. It reads and invalidates auth tokens
 * through AccountManagerHelper, keeps the current account in ThemeManager.INSTANCE.account, and
 * falls back to Google Smart Lock credentials when no stored account has a token. handleAccounts
 * is the central step: clearAccounts and refreshAccounts feed it, and it filters accounts by
 * token, then selects one, logs out several, or starts a Smart Lock request whose result goes to
 * SmartLockResolveListener on the main thread. saveAccount stores a fresh login and makes it
 * current, logout undoes it, and the AccountListener hears status and readiness.
 */
package app.account;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.util.Log;

import app.auth.smartlock.SmartLockCallback;
import app.auth.smartlock.SmartLockHelper;
import app.auth.smartlock.SmartLockResolveListener;
import app.auth.smartlock.SmartLockSaveListener;
import app.login.LoaderFragment;
import app.ui.theme.ThemeManager;

import app.client.core.common.util.auth.account.AccountManagerHelper;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Serves as the SmartLockCallback of its own SmartLockHelper, so Smart Lock results come back to
 * this instance.
 */
public class AccountHelper implements SmartLockCallback {

    /**
     * Used to build both helpers; AccountLoginCallback also reads it to show its failure toast.
     */
    public final Context context;

    /**
     * Gets the RETRIEVING status when a Smart Lock search starts, and onAccountReady once
     * handleAccounts settles on a result.
     */
    public final AccountListener listener;

    /**
     * Every token read, token invalidation and account creation here goes through this helper's
     * accountManager, getAccounts or getAuthToken.
     */
    public final AccountManagerHelper tokenHelper;
    /**
     * The same token helper under the name some callers use.
     */
    public final AccountManagerHelper store;

    /**
     * Supplies the CredentialsClient in client; AccountLoginCallback also reads its credential
     * field to delete a failed Smart Lock login.
     */
    public SmartLockHelper smartLockClient;
    /**
     * Gates every Smart Lock call here: disabling auto sign-in on logout, the credential search in
     * handleAccounts and the password save. The constructor sets it true.
     */
    public boolean smartLockEnabled;

    public AccountHelper(Context context, AccountListener listener) {
        this.context = context;
        this.listener = listener;
        tokenHelper = new AccountManagerHelper(context);
        store = tokenHelper;
        smartLockEnabled = true;
        // Passing this registers the helper as the SmartLockCallback; it runs after the other
        // fields are assigned.
        smartLockClient = new SmartLockHelper(context, this);
    }

    /**
     * Blocks the calling thread while AccountManager fetches the token, so it must run off the
     * main thread. A cancellation is logged, rethrown, and turned by the outer catch into a
     * RECOVERABLE InvalidTokenException. I/O and authenticator failures are only logged and leave
     * token null, so they end as a FATAL one.
     */
    public String getToken() throws InvalidAccountException, InvalidTokenException {
        Account account = ThemeManager.INSTANCE.account;

        // Without a current account the caller gets InvalidAccountException, not a token error.
        if (account == null) {
            throw new InvalidAccountException("Unable to restore account state");
        }

        String token = null;

        try {
            try {
                // Passing true for notifyAuthFailure lets AccountManager post a notification when
                // the authenticator needs the user to sign in again.
                token = tokenHelper.accountManager.blockingGetAuthToken(account, "com.ixtadex.inspect4all.prominus.account", true);
            } catch (OperationCanceledException ex) {
                Log.e("TokenHelper", "Failed to retrieve account token: our sync thread was canceled.");
                throw ex;
            } catch (IOException | AuthenticatorException ex) {
                Log.e("TokenHelper", "Failed to retrieve account token", ex);
            }
        } catch (OperationCanceledException ex) {
            throw new InvalidTokenException(InvalidTokenException.Severity.RECOVERABLE, "Token is null");
        }

        if (token == null) {
            throw new InvalidTokenException(InvalidTokenException.Severity.FATAL, "Token is null");
        }

        return token;
    }

    /**
     * Invalidates the cached token so the next token request must go to the authenticator, then
     * turns off Smart Lock auto sign-in. It clears the current account even when the given account
     * is not the current one.
     */
    public final void logout(Account account) {
        if (account == null) {
            Log.w("AccountHelper", "Trying to logout non existing account!");
            return;
        }

        // Invalidate the stored auth token, if any
        String token = tokenHelper.accountManager.peekAuthToken(account, "com.ixtadex.inspect4all.prominus.account");
        if (token != null && !token.isEmpty()) { // .peekAuthToken() could return null
            tokenHelper.accountManager.invalidateAuthToken("com.ixtadex.inspect4all.prominus.account", token);
        }

        if (smartLockEnabled) {
            CredentialsClient credentialsClient = smartLockClient.client;
            credentialsClient.disableAutoSignIn();

            // Don't wait for results
        }

        ThemeManager.INSTANCE.account = null;
    }

    /**
     * Calls handleAccounts with no accounts and forceAccountManager set, so Smart Lock is skipped
     * and the listener gets onAccountReady with no current account.
     */
    public void clearAccounts() {
        handleAccounts(new Account[0], true, true);
    }

    /**
     * When isFirstAttempt is true, an empty result ends without Smart Lock; only a later call with
     * false searches Smart Lock.
     */
    public void refreshAccounts(boolean isFirstAttempt) {
        handleAccounts(tokenHelper.getAccounts(), false, isFirstAttempt);
    }

    /**
     * Only accounts with a non-null, non-empty token count. Smart Lock is queried only when none
     * count, Smart Lock is enabled and both flags are false. That branch returns without
     * onAccountReady and leaves the next step to SmartLockResolveListener; every other path
     * reaches onAccountReady. Example: two accounts with tokens are both logged out, which leaves
     * no current account.
     */
    public final void handleAccounts(Account[] accounts, boolean forceAccountManager, boolean isFirstAttempt) {
        // Collect the accounts that have a token
        ArrayList<Account> validAccounts = new ArrayList<>();
        for (Account account : accounts) {
            // Check if the account has a valid token
            String token = tokenHelper.getAuthToken(account);
            if (token != null && !token.isEmpty()) {
                validAccounts.add(account);
            }
        }

        Account[] finalAccounts = validAccounts.toArray(new Account[(validAccounts.size())]);

        if (finalAccounts.length == 0 && smartLockEnabled && !forceAccountManager && !isFirstAttempt) {
            // No (locally) valid account has been found so far, query Google Smart Lock for one
            Log.d("AccountHelper", "No existing account found, searching for Google Smart Lock accounts");
            listener.setStatus(LoaderFragment.LoaderStep.RETRIEVING);
            SmartLockHelper smartLock = smartLockClient;
            String[] accountTypes = new String[0];
            // Empty account types together with password login supported asks only for saved
            // username and password credentials.
            CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true).setAccountTypes(accountTypes).build();
            CredentialsClient credentialsClient = smartLock.client;
            Task<CredentialRequestResponse> task = credentialsClient.request(request);
            SmartLockResolveListener resolveListener = new SmartLockResolveListener(smartLock);
            Executor mainThread = TaskExecutors.MAIN_THREAD;
            // The request completes on the main thread, where the resolve listener receives it.
            task.addOnCompleteListener(mainThread, resolveListener);
            return;
        } else if (finalAccounts.length == 0) {
            // No account exists on the phone, return without one and let the user do the rest
            // themselves
            Log.d("AccountHelper", "No existing account found");
        } else if (finalAccounts.length == 1) {
            // Exactly one account found, select it
            Log.d("AccountHelper", "Found one existing account, using this to log in");
            // Selecting the single account makes it the one getToken reads.
            ThemeManager.INSTANCE.account = finalAccounts[0];
        }
        else {
            // Multiple accounts found, log them all out
            Log.d("AccountHelper", "Found multiple existing accounts, logging all out");
            // Each logout invalidates that account's token and also clears the current account.
            for (Account account : finalAccounts) {
                logout(account);
            }
        }

        if (listener != null)
            listener.onAccountReady();
    }

    /**
     * Reuses the account whose name equals username, or else adds a new account of the app's type,
     * then stores authToken on it and makes it current. The Smart Lock save runs only when a
     * password is given and completes later on the main thread, so the account is already current
     * before the save result arrives.
     */
    public void saveAccount(String username, String password, String authToken) {
        Account account = null;

        Account[] accounts = tokenHelper.getAccounts();
        for (Account existing : accounts) {
            if (existing.name.equals(username)) {
                account = existing;
                break;
            }
        }

        if (account == null) {
            account = new Account(username, "com.ixtadex.inspect4all.prominus.account");
            tokenHelper.accountManager.addAccountExplicitly(account, "com.ixtadex.inspect4all.prominus.account", null);
        }

        if (smartLockEnabled) {
            SmartLockHelper smartLock = smartLockClient;
            if (password != null) {
                Credential credential = new Credential.Builder(username).setPassword(password).build();
                CredentialsClient credentialsClient = smartLock.client;
                Task<Void> saveTask = credentialsClient.save(credential);
                SmartLockSaveListener saveListener = new SmartLockSaveListener(smartLock);
                Executor mainThread = TaskExecutors.MAIN_THREAD;
                saveTask.addOnCompleteListener(mainThread, saveListener);
            }
        }

        tokenHelper.accountManager.setAuthToken(account, "com.ixtadex.inspect4all.prominus.account", authToken); // Set the auth token to the newly created/resolved account
        ThemeManager.INSTANCE.account = account;
    }
}
