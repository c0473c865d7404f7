/*
 * Single-callback contract for signalling that the intro flow has finished.
 */
package app.launcher.intro

interface IntroNavigator {
  fun onDone()
}
