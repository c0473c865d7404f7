/*
 * Callback for a document data item chosen from the list.
 */
package app.documentdata.ui

import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel

interface ItemListener {
    fun onItemSelected(item: DocumentDataItemModel)
}
