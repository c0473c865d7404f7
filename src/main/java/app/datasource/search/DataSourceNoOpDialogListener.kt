package app.datasource.search

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog

/**
 * No op action used to ignore click and just close dialog
 */
object DataSourceNoOpDialogListener : ThemedDialog.OnActionListener {
  /**
   * Closes without animation and reports the close as not user-initiated.
   */
  override fun onAction(dialog: ThemedDialog) {
    dialog.dismiss()
  }
}
