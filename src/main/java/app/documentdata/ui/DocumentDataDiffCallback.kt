/*
 * Tells ListAdapter two items match by id; contents are also compared by id only, so a diff treats
 * an item with an unchanged id as unchanged.
 */
package app.documentdata.ui

import androidx.recyclerview.widget.DiffUtil
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel

class DocumentDataDiffCallback : DiffUtil.ItemCallback<DocumentDataItemModel>()
{
    override fun areItemsTheSame(oldItem: DocumentDataItemModel, newItem: DocumentDataItemModel): Boolean
    {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: DocumentDataItemModel, newItem: DocumentDataItemModel): Boolean
    {
        return oldItem.id == newItem.id
    }

}
