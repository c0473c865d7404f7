/*
 * Parses a combined payload of forms, form versions and drafts and offers each list converted to
 * cache entities. The raw model lists have only private getters. Callers get EntityList wrappers,
 * each built from a list and the constructor reference of the matching entity type, such as
 * DraftEntity::new.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import app.cache.entity.DraftEntity;
import app.cache.entity.FormEntity;
import app.cache.entity.FormVersionEntity;
import app.cache.function.EntityList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DraftsModel {
    @SerializedName("forms")
    private List<FormModel> forms;
    @SerializedName("formVersions")
    private List<FormVersionModel> formVersions;
    @SerializedName("drafts")
    private List<DraftModel> drafts;

    private List<DraftModel> getDrafts() {
        return drafts;
    }

    private List<FormVersionModel> getFormVersions() {
        return formVersions;
    }

    private List<FormModel> getForms() {
        return forms;
    }

    public EntityList<DraftEntity> getDraftsAsEntity() {
        // A new EntityList is created on every call, so repeated calls do not share an instance.
        // The drafts field is passed on as is, null if the key was missing.
        return new EntityList<>(drafts, DraftEntity::new);
    }

    public EntityList<FormVersionEntity> getFormVersionsAsEntity() {
        return new EntityList<>(formVersions, FormVersionEntity::new);
    }

    public EntityList<FormEntity> getFormsAsEntity() {
        return new EntityList<>(forms, FormEntity::new);
    }

    @Override public String toString() {
        // Prints the three model lists through their elements' toString methods.
        return new StringBuilder("DraftsModel{").append("forms=")
                                    .append(forms)
                                    .append(", formVersions=")
                                    .append(formVersions)
                                    .append(", drafts=")
                                    .append(drafts)
                                    .append('}')
                                    .toString();
    }
}
