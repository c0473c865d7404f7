/*
 * Hosts a data source search screen and passes scanned text into it. createIntent packs the data
 * source and form ids and a SearchMode into extras. onCreate reads the mode: for barcode search it
 * starts a camera permission request, and for NFC search it shows a cancellable prompt and sets
 * nfcPending. It then hands all extras to the search fragment. Scan results reach the fragment
 * through ScanListener, either from onActivityResult under request code 100 or from
 * onTagDiscovered. nfcPending is kept across recreation through the saved state, and the prompt is
 * dismissed on stop.
 */
package com.ixtadex.inspect4all.editor.draft.datasource

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.nfc.Tag
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.helpers.AppHelper
import app.ui.PermissionFragment
import app.nfc.NfcTextCallback
import app.nfc.NfcTextListener
import app.datasource.search.DataSourceDismissListener
import app.datasource.search.DataSourceNfcAction
import app.datasource.search.DataSourceSearchFragment
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import com.ixtadex.inspect4all.prominus.R

class DataSourceActivity : ThemedActivity() {

    companion object {
        /**
         * onActivityResult forwards a result to the fragment only under this request code.
         */
        private const val REQ_CODE_BARCODE_SCAN = 100

        @JvmStatic
        fun createIntent (context: Context?, dataSourceUuid: String, formUuid: String, search: SearchMode?): Intent {
            val intent = Intent(context, DataSourceActivity::class.java)
            intent.putExtra("datasource", dataSourceUuid)
            intent.putExtra("form", formUuid)
            intent.putExtra("search", search)
            return intent
        }
    }

    /**
     * The search fragment is only cast to this interface. If it does not implement it, scan
     * results and cancellations are dropped.
     */
    interface ScanListener {
        fun onScanned (scannedText: String)
        fun onScanCancelled ()
    }

    enum class SearchMode {
        Search,
        SearchWithBarcode,
        SearchWithNfc
    }

    internal var searchFragment: DataSourceSearchFragment = DataSourceSearchFragment()
        private set
    private var dialog: DialogFragment? = null
    /**
     * This stays true while an NFC tag is awaited. It is cleared as soon as a tag is handed to the
     * reader.
     */
    internal var nfcPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.search_data_source)
        // On recreation the fragment manager has restored the fragment, so it is reused in place
        // of the new instance. The permission request and NFC prompt are not repeated.
        if (savedInstanceState != null) {
            supportFragmentManager.fragments.filterIsInstance<DataSourceSearchFragment>().firstOrNull()?.let { searchFragment = it }
            nfcPending = savedInstanceState.getBoolean("nfcPending", false)
            return
        }
        val search = intent?.extras?.getSerializable("search") as? SearchMode ?: SearchMode.Search
        when (search) {
            SearchMode.SearchWithBarcode -> PermissionFragment.requestPermission(this, Manifest.permission.CAMERA,
                    DataSourceNfcAction(this))
            SearchMode.SearchWithNfc -> {
                nfcPending = true
                val dialog = ThemedDialog()
                dialog.arguments = Bundle().apply {
                    this.putInt("title", R.string.view_nfc_title)
                    this.putInt("message", R.string.draftrequest_nfc_scan_message)
                    this.putInt("negative", R.string.generic_response_cancel)
                }
                dialog.negativeListener = DataSourceDismissListener(this)
                dialog.show(supportFragmentManager, "ThemedDialog")
                this.dialog = dialog
            }
            else -> { }
        }
        // The fragment receives the same extras the activity was launched with, including
        // datasource, form and search.
        searchFragment.arguments = intent.extras
        replaceFragment(searchFragment)
    }

    override fun onTagDiscovered(tag: Tag) {
        // Only the first tag after nfcPending is set gets read. Later tags are ignored until the
        // flag is set again.
        if (nfcPending) {
            AppHelper.readNdefTag(tag, NfcTextListener(object : NfcTextCallback {
                override fun onText(text: String) {
                    (searchFragment as? ScanListener)?.onScanned(text)
                    if (dialog != null && dialog!!.isAdded)
                        dialog!!.dismiss()
                }
            }))
            nfcPending = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode && REQ_CODE_BARCODE_SCAN == requestCode) {
            // A missing SCAN_RESULT becomes an empty string, so onScanned is still called.
            val scannedText = data?.getStringExtra("SCAN_RESULT") ?: ""
            (searchFragment as? ScanListener)?.onScanned(scannedText)
        }
        else if (Activity.RESULT_CANCELED == resultCode && REQ_CODE_BARCODE_SCAN == requestCode) {
            (searchFragment as? ScanListener)?.onScanCancelled()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("nfcPending", nfcPending)
    }

    override fun onStop() {
        super.onStop()
        // The prompt is dismissed whenever the screen stops, but nfcPending keeps its value.
        if (dialog != null)
            dialog!!.dismiss()
    }

}
