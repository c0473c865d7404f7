/*
 * Wraps the cases array of a case-list response and converts it into CaseMetaEntity cache entries
 * through EntityList.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import app.cache.entity.CaseMetaEntity;
import app.cache.function.EntityList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CaseListModel {

    @SerializedName("cases")
    public List<CaseMetaModel> cases;

    /**
     * A missing cases key counts as 0.
     */
    public int getCount() {
        return cases == null ? 0 : cases.size();
    }

    /**
     * Returns null, not an empty list, when the response had no cases key, so callers must check
     * for it. Otherwise it passes the list and the CaseMetaEntity constructor reference to
     * EntityList.
     */
    public EntityList<CaseMetaEntity> getCaseMetaAsEntity() {
        if (cases == null) {
            return null;
        }
        return new EntityList<>(cases, CaseMetaEntity::new);
    }

}
