package app.launcher.intro

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog

/**
 * Dialog listener to dismiss a dialog
 */
object DismissDialogListener : ThemedDialog.OnActionListener {
  /**
   * Closes without animation and reports the close as not user-initiated.
   */
  override fun onAction(dialog: ThemedDialog) {
    dialog.dismiss()
  }
}
