/*
 * Login callback for the launcher activity that ignores the token, message and settings. Success
 * continues with onAccountReady, while failure refreshes accounts through the smart lock helper
 * when one exists.
 */
package app.launcher.intro

import app.async.task.fetch.LoginTask
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserSettingsModel
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity

class LauncherSettingsListener(private val activity: LauncherActivity) : LoginTask.LoginCallback {

  /**
   * Called after login succeeded or failed; updates the UI.
   */
  override fun onLoginResult(success: Boolean, token: String?, errorMessage: String?, settings: UserSettingsModel?) {
    if (success) {
      activity.onAccountReady()
    } else {
      activity.smartLockHelper?.refreshAccounts(false)
    }
  }

}
