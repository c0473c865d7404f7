/*
 * Base class for sync steps. It shares the context and an optional bundle, and provides token
 * lookup and response validation that turns API errors into exceptions. Each failed validation
 * records a sync error message before throwing.
 */
package app.sync;

import android.content.Context;
import android.os.Bundle;

import app.helpers.AppHelper;
import app.api.ApiClient;
import app.account.AccountHelper;

import com.ixtadex.inspect4all.common.api.v1.model.response.AbstractApiResult;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;
import com.ixtadex.inspect4all.prominus.R;

public abstract class SyncTask {

  public final Context context;

  public Bundle bundle;

  public SyncTask(Context context, SyncType type) {
    this.context = context;
  }

  /**
   * Runs the step. Steps that are started through execute() override it; the others are run
   * through their own named methods.
   */
  public void execute() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
  }

  public String fetchToken() throws InvalidAccountException, InvalidTokenException {
    // The token comes from a new AccountHelper with a null second argument, and its exceptions
    // propagate to the caller.
    return new AccountHelper(context, null).getToken();
  }

  public boolean checkResult(ApiClient client, AbstractApiResult result)
          throws ResponseValidationException, InvalidTokenException {
    // A null message means the response carries no error.
    String message = AppHelper.getErrorMessage(context, client, result);
    if (message != null) {
      if (result != null && result.getErrorCode() != null) {
        String errorCode = result.getErrorCode();
        ResponseValidationException.ErrorType error =
          ResponseValidationException.ErrorType.ERROR_NO_SUBSCRIPTION;
        if (errorCode == null || (!errorCode.equals("NoSubscription") && !errorCode.equals(
          "NoMoreStorageAvailable"))) {
          error = ResponseValidationException.ErrorType.NO_ERROR;
        }
        if (error != ResponseValidationException.ErrorType.NO_ERROR) {
          AppHelper.setSyncError(message);
          throw new ResponseValidationException(error);
        }
      }
      // Errors without a recognised code throw with the message text itself.
      AppHelper.setSyncError(message);
      throw new ResponseValidationException(message);
    }
    // A response without errors still fails fatally if it reports no login, using the localized
    // session-invalid message.
    if (!result.isLogin()) {
      String errorMessage = context.getString(R.string.error_session_invalid);
      AppHelper.setSyncError(errorMessage);
      throw new InvalidTokenException(InvalidTokenException.Severity.FATAL, errorMessage);
    }
    // Validation either returns true or throws; it never returns false.
    return true;
  }
}
