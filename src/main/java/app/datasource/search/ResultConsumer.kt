/*
 * Receives a wrapped data-source response and turns its result into search view-model state,
 * choosing the state by the runtime type of the result.
 */
package app.datasource.search

import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceMessageModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceWrapperModel
import io.reactivex.functions.Consumer

class ResultConsumer<T : Any?> : Consumer<T>
{
    private val viewModel: SearchViewModel

    constructor(viewModel: SearchViewModel)
    {
        this.viewModel = viewModel
    }

    override fun accept(o1: T)
    {
        // The value must be a DataSourceWrapperModel; any other type throws ClassCastException
        // here.
        val model = o1 as DataSourceWrapperModel<*>

        /*
         * Multiple result models could be returned:
         * - DataSourceListModel
         * - DataSourceMessageModel
         * - A String, wrapped into a domain model
         */

        val result = model.result

        // A String becomes TextState, a list goes to applyListModel and a message becomes
        // DescriptionState; a null or any other type matches no branch and leaves state unchanged.
        when (result)
        {
            is String ->
            {
                val domain = DataSourceDomainModel(result as String)
                viewModel.state.value = SearchViewModel.TextState(domain)
            }
            is DataSourceListModel ->
            {
                viewModel.applyListModel(result)
            }
            is DataSourceMessageModel ->
            {
                viewModel.state.value =
                    SearchViewModel.DescriptionState(result.title, result.description)
            }
        }
    }

}
