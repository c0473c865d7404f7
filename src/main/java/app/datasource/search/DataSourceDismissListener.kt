/*
 * Dialog action that clears the activity's pending NFC flag, closes the dialog, and tells the
 * search fragment the scan was cancelled when it implements ScanListener.
 */
package app.datasource.search

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity

/**
 * Used to close dialog
 */
class DataSourceDismissListener(private val activity: DataSourceActivity) : ThemedDialog.OnActionListener {
  override fun onAction(dialog: ThemedDialog) {
    activity.nfcPending = false
    dialog.dismiss()
    (activity.searchFragment as? DataSourceActivity.ScanListener)?.onScanCancelled()
  }
}
