package app.draft

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity
import com.ixtadex.inspect4all.prominus.R
import kotlinx.android.synthetic.main.fragment_bottom_sheet.*

class ScanSheetFragment : BottomSheetDialogFragment() {

  /**
   * Listener interface for communicate from the bottom sheet dialog fragment to the [DraftEditorFragment]
   */
  interface ScanSheetListener

  /**
   * Interface for communicate from the bottom sheet dialog fragment to the [DraftEditorFragment]
   */
  var listener: ScanSheetListener? = null

  /**
   * CallbackId for the DataSource query
   */
  var callbackId: String? = null

  /**
   * Related DataSourceId
   */
  var datasourceId: String? = null

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {

    // on click on 'QR / Bar code'
    scanBarcodeView.setOnClickListener {
      // With no listener nothing opens, but the sheet is still dismissed. The listener must be a
      // DraftEditorFragment, or the cast throws.
      listener?.let {
        // Both ids must be set before the sheet is shown, or requireNotNull throws.
        val callbackId = requireNotNull(callbackId)
        val datasourceId = requireNotNull(datasourceId)
        (it as DraftEditorFragment).startNfcScan(callbackId, datasourceId)
      }
      dismiss()
    }

    // on click on 'NFC'
    scanNfcView.setOnClickListener {
      listener?.let {
        // Both ids must be set, as in the barcode path, or the click throws.
        requireNotNull(callbackId)
        val datasourceId = requireNotNull(datasourceId)
        val draftEditorFragment = it as DraftEditorFragment
        // If the editor fragment is detached, its context is null and no activity starts.
        draftEditorFragment.context?.let { context ->
          val intent = DataSourceActivity.createIntent(
            context = context,
            dataSourceUuid = datasourceId,
            formUuid = draftEditorFragment.activeForm.uniqueId,
            search = DataSourceActivity.SearchMode.SearchWithNfc
          )
          // Started from the editor fragment, so that fragment receives the result under request
          // code 1.
          draftEditorFragment.startActivityForResult(intent, 1)
        }
      }
      dismiss()
    }

    //on click on cancel
    cancelView.setOnClickListener {
      dismiss()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false because the fragment manager adds the view itself.
    val view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false)
    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
