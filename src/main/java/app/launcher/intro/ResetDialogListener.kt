package app.launcher.intro

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog

/**
 * Dialog listener that closes the dialog.
 */
object ResetDialogListener : ThemedDialog.OnActionListener {
  /**
   * Closes without animation and reports the close as not user-initiated.
   */
  override fun onAction(dialog: ThemedDialog) {
    dialog.dismiss()
  }
}
