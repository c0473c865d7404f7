/*
 * An RxJava Function that takes an ApiClient, creates its service and returns the
 * authenticateDataSource request for the view model's dataSourceUuid and formUuid, subscribed on
 * the io scheduler. Both uuids are lateinit, so they must be set before apply runs.
 */
package app.datasource.search

import app.api.ApiClient
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceAuthenticateModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceWrapperModel
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class FormDataFetch(val viewModel: SearchViewModel) : Function<ApiClient, Single<DataSourceWrapperModel<DataSourceAuthenticateModel>>> {
    override fun apply(api: ApiClient): Single<DataSourceWrapperModel<DataSourceAuthenticateModel>> {
        val dataSourceUuid = viewModel.dataSourceUuid
        val formUuid = viewModel.formUuid
        api.createService()
        return api.service.authenticateDataSource(api.token, dataSourceUuid, formUuid)
            .subscribeOn(Schedulers.io())
    }
}
