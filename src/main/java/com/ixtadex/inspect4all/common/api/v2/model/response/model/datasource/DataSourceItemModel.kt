/*
 * Gson model for one data-source entry; its action decides whether it opens a nested list or a
 * message.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource

import com.google.gson.annotations.SerializedName

data class DataSourceItemModel(
	@SerializedName("action") val action: SearchAction,
	@SerializedName("description") val description: String?,
	@SerializedName("id") val id: String,
	@SerializedName("title") val title: String?
) {
	fun hasNestedItems(): Boolean {
		return action == SearchAction.SearchForList
	}

	fun isMessage(): Boolean {
		return action == SearchAction.SearchForMessage
	}
}
