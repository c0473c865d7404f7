/*
 * View contract for the intro screens, with calls to show steps, controls, fragments and
 * permissions, and to move on to home or login.
 */
package app.launcher.intro

import androidx.fragment.app.Fragment
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel

interface IntroView {

  fun showSkip()

  fun showNext()

  fun showIntroPack(introPack: IntroductionPackModel)

  fun showFragment(fragment: Fragment)

  fun onBack()

  fun onFinish()

  fun onRetry()

  fun showPermissions()

  fun showHome()

  fun openLogin()

  fun showLoginQr()

}
