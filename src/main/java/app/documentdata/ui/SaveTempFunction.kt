/*
 * Maps the imported JSON string to a Single that writes it to a temp file named from the document
 * id and emits that name.
 */
package app.documentdata.ui

import android.content.Context
import io.reactivex.Single
import io.reactivex.functions.Function

class SaveTempFunction(private val viewModel: DocumentDataViewModel, private val context: Context, private val documentId: String): Function<String, Single<String>> {
    override fun apply(documentData: String): Single<String> = Single.create(
            TempFileWriter(context, documentId, documentData)
    )

}
