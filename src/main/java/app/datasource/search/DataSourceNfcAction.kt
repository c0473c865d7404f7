package app.datasource.search

import app.ui.PermissionFragment
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity

class DataSourceNfcAction(
  private val activity: DataSourceActivity
) : PermissionFragment.PermissionCallback {
  override fun onGranted() {
    // starts the scanner activity
    val builder = b.e.d.r.a.a(activity)
    builder.d(false)
    builder.c(true)
    val scanIntent = builder.a()
    // The result arrives in the activity's onActivityResult with request code 100.
    activity.startActivityForResult(scanIntent, 100)
  }
}
