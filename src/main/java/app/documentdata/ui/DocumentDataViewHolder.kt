/*
 * Caches no children; the adapter finds them through itemView on each bind.
 */
package app.documentdata.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * {@link RecyclerView.ViewHolder} for documentData
 */
class DocumentDataViewHolder : RecyclerView.ViewHolder
{
    constructor(view: View): super(view)
    {}
}
