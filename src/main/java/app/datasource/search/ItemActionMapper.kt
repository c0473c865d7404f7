/*
 * Maps a selected item to the request its action calls for, and handleItemSelection uses it
 * through flatMap. Ordinal 0 loads a list with an empty query, 1 runs fetchOnlineSearch and 2 runs
 * fetchLocalSearch, each with the item's id; any other ordinal throws.
 */
package app.datasource.search

import android.content.Context
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel
import io.reactivex.Single
import io.reactivex.functions.Function

class ItemActionMapper(
    val viewModel: SearchViewModel,
    val context: Context
) : Function<DataSourceItemModel, Single<*>> {

    // dispatch on the position of the item's action
    override fun apply(item: DataSourceItemModel): Single<*> =
        when (item.action.ordinal) {
            0 -> viewModel.fetchList(context, "", item.id)
            1 -> viewModel.fetchOnlineSearch(context, item.id)
            2 -> viewModel.fetchLocalSearch(context, item.id)
            else -> throw NoWhenBranchMatchedException()
        }
}
