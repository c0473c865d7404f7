/*
 * Plain row holder; the adapter reaches the row's views through itemView.
 */
package app.datasource.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DataSourceItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
