/*
 * Kotlin top-level entry points that forward the main-screen class lookup and fragment replacement
 * to AppHelper unchanged.
 */
package app.main.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.helpers.AppHelper

/**
 * The main screen's activity class, looked up by name; null when it is not in the build.
 */
fun getMainActivityClass(): Class<*>? = AppHelper.getMainActivityClass()

/**
 * Replaces the fragment in the container, unless the back stack can be popped to the tag.
 */
fun replaceFragment(manager: FragmentManager, containerResId: Int, fragment: Fragment, tag: String?,
                    backStackTag: String?, addBackStack: Boolean) {
    // All six arguments pass straight through, null tag and backStackTag included; what they mean
    // is up to AppHelper.
    AppHelper.replaceFragment(manager, containerResId, fragment, tag, backStackTag, addBackStack)
}
