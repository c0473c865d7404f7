package app.documentdata.ui

import android.content.Context
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * documentData must be a String, or the cast throws ClassCastException.
 */
class SaveTempFunction(private val viewModel: DocumentDataViewModel, private val context: Context, private val formId: String): Function<String, Single<String>> {
    override fun apply(documentData: String): Single<String> = Single.create(
            TempFileWriter(context, formId, documentData as String)
    )

}
