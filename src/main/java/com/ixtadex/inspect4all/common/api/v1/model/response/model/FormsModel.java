package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import app.cache.entity.FormEntity;
import com.google.gson.annotations.SerializedName;

import h.b.s.a;

import i.a.t.f_2;
import i.a.u.e_2;
import i.a.u.i0;
import i.a.u.j_2;
import i.a.u.m0;

import java.util.Collections;
import java.util.List;

public class FormsModel {

    @SerializedName("forms")
    private List<FormModel> forms;

    /**
     * Read-only view over the deserialized list. If the reply had no "forms" key, the field is
     * null and this throws NullPointerException.
     */
    public List<FormModel> getForms() {
        return Collections.unmodifiableList(forms);
    }

    public List<FormEntity> getFormsAsEntity() {
        m0 stream = a.F(forms);
        f_2<FormModel, FormEntity> mapper = FormEntity::new;
        m0 mapped = ((i0) stream).k(mapper);
        e_2 collector = j_2.a();
        return (List) ((i0) mapped).h(collector);
    }
}
