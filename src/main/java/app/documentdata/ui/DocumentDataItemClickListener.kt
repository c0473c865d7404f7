/*
 * Holds one ItemListener and one item model fixed at construction; every click, whatever view it
 * comes from, calls onItemSelected with that model.
 */
package app.documentdata.ui

import android.view.View
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel

class DocumentDataItemClickListener : View.OnClickListener
{
    private val listener: ItemListener
    private val model: DocumentDataItemModel

    constructor(listener: ItemListener, model: DocumentDataItemModel)
        : super()
    {
        this.listener = listener
        this.model = model
    }

    override fun onClick(view: View?)
    {
        listener.onItemSelected(model)
    }
}
