/*
 * Shows the signed-in account's name and, when the current record has a picture, that picture
 * cropped to a circle. It then offers two choices routed through SwitchAccountClickListener:
 * signing out, which calls onRetry on the host's IntroView, or continuing, which calls showNext.
 * onAttach takes the host listener with a safe cast, so a host that is not an IntroView leaves it
 * null. In that case the buttons only log analytics.
 */
package app.login

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.analytics.FirebaseAnalyticsTracker
import app.data.dao.RecordLoader
import app.helpers.AppHelper
import app.launcher.intro.IntroView
import app.storage.ImageStorage
import app.main.core.data.config.Configuration
import app.inspect.core.common.ui.fragment.base.BaseFragment
import com.ixtadex.inspect4all.prominus.R

class SwitchAccountFragment : BaseFragment() {
    private var listener: IntroView? = null
    override fun onResume() {
        super.onResume()
        (AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker).logScreenView(this.activity, "SwitchUser")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.launcher_switch_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val email = view.findViewById<TextView>(R.id.switchAccountEmail)
        if (email != null) {
            email.setText(Configuration.getInstance().account.name)
        }
        // With no current record, or no pictureUuid, the layout's default image stays.
        val user = RecordLoader(context).current()
        if (user != null) {
            val pictureUuid: String? = user.pictureUuid
            if (pictureUuid != null) {
                val image = view.findViewById<ImageView>(R.id.switchAccountImage)
                val storage = ImageStorage(image.getContext())
                // The stored file for the uuid is decoded once into the view, so its drawable is a
                // BitmapDrawable that toCircleBitmap can take, and then replaced by the circular
                // result.
                val bytes = storage.readBytes(storage.getFile(pictureUuid))
                image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                val drawable = image.getDrawable()
                image.setImageBitmap(AppHelper.toCircleBitmap(drawable as BitmapDrawable))
            }
        }
        val loginButton = view.findViewById<Button>(R.id.loginWithTokenButton)
        if (loginButton != null) {
            loginButton.setOnClickListener(SwitchAccountClickListener(0, this))
        }
        val continueButton = view.findViewById<Button>(R.id.stayLoggedInButton)
        if (continueButton != null) {
            continueButton.setOnClickListener(SwitchAccountClickListener(1, this))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Unlike LoginFragment, a non-IntroView host does not fail here.
        this.listener = context as? IntroView
    }

    // action: 0 = sign out, 1 = continue with the current account
    protected class SwitchAccountClickListener(val action: Int, val fragment: SwitchAccountFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            // Both actions log under the "SwitchUser" screen; 0 signs out via onRetry and 1
            // continues via showNext.
            when (action) {
                0 -> {
                    (AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker).logButtonPress(this.fragment.activity, "SwitchUser", "SignOut")
                    if (this.fragment.listener != null) {
                        this.fragment.listener?.onRetry()

                    }
                }
                1 -> {
                    (AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker).logButtonPress(this.fragment.activity, "SwitchUser", "Continue")
                    if (this.fragment.listener != null) {
                        this.fragment.listener?.showNext()
                    }
                }
                else -> throw NullPointerException()
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the host reference so clicks after detach do nothing but log.
        this.listener = null
    }


}
