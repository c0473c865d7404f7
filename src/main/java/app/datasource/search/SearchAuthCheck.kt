/*
 * An RxJava Consumer that passes each response wrapper to checkStatus, so an Unauthorized or Error
 * status throws inside the stream.
 */
package app.datasource.search

import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceWrapperModel
import io.reactivex.functions.Consumer

class SearchAuthCheck(val viewModel: SearchViewModel) : Consumer<DataSourceWrapperModel<*>> {
    override fun accept(wrapper: DataSourceWrapperModel<*>) {
        viewModel.checkStatus(wrapper)
    }
}
