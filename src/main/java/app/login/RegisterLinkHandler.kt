/*
 * Handles a tap on a link in the agreement text. The link string is parsed as a
 * ContentRedirectAlias, a ContentRedirectTask fetches the redirect URL for it, and when the URL
 * arrives the tap is logged under the Register screen and the URL is opened. valueOf throws
 * IllegalArgumentException for any string that is not an alias name, so links must carry exactly
 * the names RegisterFragment passes in.
 */
package app.login

import app.analytics.FirebaseAnalyticsTracker
import app.async.task.fetch.ContentRedirectTask
import app.helpers.AppHelper
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest
import app.ui.UrlLinkMovementMethod

internal class RegisterLinkHandler(val fragment: RegisterFragment) :
    UrlLinkMovementMethod.UrlCallback {
    override fun onUrlClicked(htmlUrl: String) {
        val task = ContentRedirectTask(
            fragment.requireContext(),
            ContentRedirectRequest.ContentRedirectAlias.valueOf(htmlUrl),
            object : ContentRedirectTask.ContentRedirectCallback {
                override fun onRedirectUrl(url: String) {

                    // "EndUserAgreement" is logged as "UserAgreement" and "PrivacyPolicy" as
                    // "PrivacyStatement"; any other alias is opened without being logged.
                    if (ContentRedirectRequest.ContentRedirectAlias.valueOf(htmlUrl) == ContentRedirectRequest.ContentRedirectAlias.EndUserAgreement) {
                        (AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker).logButtonPress(
                            fragment.activity,
                            "Register",
                            "UserAgreement"
                        )

                    } else if (ContentRedirectRequest.ContentRedirectAlias.valueOf(htmlUrl) == ContentRedirectRequest.ContentRedirectAlias.PrivacyPolicy) {
                        (AppHelper.getSharedDelegate() as FirebaseAnalyticsTracker).logButtonPress(
                            fragment.activity,
                            "Register",
                            "PrivacyStatement"
                        )
                    }

                    // The context is null if the fragment detached before the redirect URL arrived;
                    // then openUrl does nothing.
                    AppHelper.openUrl(fragment.context, url, fragment.fragmentManager)
                }
            })
        // The URL is fetched asynchronously, and the callback above runs only once it arrives.
        task.execute()
    }
}
