/*
 * Gson model for a data-source list page: search behavior, placeholder, title, items and search
 * value. When built in code, omitted arguments give instant online search and an empty list.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceListModel(
	@SerializedName("searchBehavior") val searchBehavior: SearchBehavior = SearchBehavior.OnlineInstant,
	@SerializedName("searchPlaceholder") val searchPlaceholder: String? = null,
	@SerializedName("title") val title: String? = null,
	@SerializedName("list") val list: List<DataSourceItemModel>? = emptyList(),
	@SerializedName("searchValue") val searchValue: String? = null
)
