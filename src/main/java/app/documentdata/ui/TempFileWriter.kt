/*
 * Writes the given text to temp storage when subscribed, then emits the file name it used.
 */
package app.documentdata.ui

import android.content.Context
import app.storage.FileStorage
import app.storage.TempStorage
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class TempFileWriter(private val context: Context, private val fileName: String, private val documentData: String): SingleOnSubscribe<String> {
    override fun subscribe(emitter: SingleEmitter<String>) {
        val tempStorage: FileStorage = TempStorage(context)
        // Document 42 is written as temp_import_42, so a repeat import reuses that name.
        val filename = "temp_import_$fileName"
        // If writing throws, Single.create emits it as an error, which the view model shows as
        // NoData.
        tempStorage.writeText(filename, documentData)
        emitter.onSuccess(filename)
    }
}
