package app.documentdata.ui

import android.content.Context

/**
 * documentData must be a String, or the cast throws ClassCastException.
 */
class SaveTempFunction(private val viewModel: DocumentDataViewModel, private val context: Context, private val formId: String): h.b.q.c {
    override fun a(documentData: Any): Any = h.b.r.d.d.a(
            TempFileWriter(context, formId, documentData as String)
    )

}
