package app.documentdata.ui

import android.content.Context
import app.storage.FileStorage
import app.storage.TempStorage

class TempFileWriter(private val context: Context, private val fileName: String, private val documentData: String): h.b.m_2<String> {
    override fun a(emitter: h.b.k_2<String>) {
        val tempStorage: FileStorage = TempStorage(context)
        // For example, fileName "42" gives "temp_import_42".
        val filename = "temp_import_$fileName"
        // The name is emitted only after writeText returns. If it throws, nothing is emitted.
        tempStorage.writeText(filename, documentData)
        (emitter as h.b.r.d.d.a.a_2).a(filename)
    }
}
