/*
 * Shows document data items as rows holding their name; ListAdapter diffs submitted lists with
 * DocumentDataDiffCallback, and a row tap passes that row's model to the ItemListener.
 */
package app.documentdata.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel
import com.ixtadex.inspect4all.prominus.R

class DocumentDataAdapter : ListAdapter<DocumentDataItemModel, DocumentDataViewHolder>
{
    private val listener: ItemListener

    constructor(listener: ItemListener): super(DocumentDataDiffCallback())
    {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentDataViewHolder
    {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_document_data, parent, false)
        return DocumentDataViewHolder(view)
    }

    override fun onBindViewHolder(holder: DocumentDataViewHolder, position: Int)
    {
        val model = getItem(position)

        // Set name
        holder.itemView.findViewById<TextView>(R.id.nameTextView).apply {
            text = model.name
        }

        // Add clickListener to document data item that notifies the listener
        val documentDataLayout = holder.itemView
            .findViewById<ConstraintLayout>(R.id.documentDataItem)
        // A fresh listener is set on every bind, so a recycled row reports the item it shows now,
        // not the one first bound to it.
        documentDataLayout.setOnClickListener(DocumentDataItemClickListener(listener, model))
    }
}
