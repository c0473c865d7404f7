/*
 * Permission callback that, once permission is granted, launches the ZXing barcode scanner from
 * the data source activity with orientation unlocked and the beep on.
 */
package app.datasource.search

import app.ui.PermissionFragment
import com.google.zxing.integration.android.IntentIntegrator
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity

class DataSourceNfcAction(
  private val activity: DataSourceActivity
) : PermissionFragment.PermissionCallback {
  override fun onGranted() {
    // starts the scanner activity
    val builder = IntentIntegrator(activity)
    builder.setOrientationLocked(false)
    builder.setBeepEnabled(true)
    val scanIntent = builder.createScanIntent()
    // The scan result comes back to the activity's onActivityResult under request code 100.
    activity.startActivityForResult(scanIntent, 100)
  }
}
