/*
 * Wraps the Android AccountManager for the app's own account type.
 */
package app.client.core.common.util.auth.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountManagerHelper {

  public AccountManager accountManager;

  public AccountManagerHelper(Context context) {
    this.accountManager = AccountManager.get(context);
  }

  public Account[] getAccounts() {
    return accountManager.getAccountsByType("com.ixtadex.inspect4all.prominus.account");
  }

  public String getAuthToken(Account account) {
    // The account type string also serves as the token type; peekAuthToken returns only a cached
    // token, or null, and never prompts.
    return accountManager.peekAuthToken(account, "com.ixtadex.inspect4all.prominus.account");
  }
}
