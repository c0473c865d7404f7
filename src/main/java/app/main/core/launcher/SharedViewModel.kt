package app.main.core.launcher

import app.deeplink.IntroViewModel

/**
 * The view model that the launcher shares with its fragments, scoped to the activity.
 */
internal typealias SharedViewModel = IntroViewModel
