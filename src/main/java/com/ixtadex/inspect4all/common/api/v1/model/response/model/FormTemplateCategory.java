package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import app.cache.entity.FormTemplateEntry;
import com.google.gson.annotations.SerializedName;

import h.b.s.a;

import i.a.t.f_2;
import i.a.u.e_2;
import i.a.u.i0;
import i.a.u.j_2;
import i.a.u.m0;

import java.util.List;

public class FormTemplateCategory {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private int iconId;

    @SerializedName("templates")
    private List<FormTemplate> templates;

    public int getIconId() {
        return iconId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<FormTemplate> getTemplates() {
        return templates;
    }

    /**
     * Each template is turned into a FormTemplateEntry by its constructor. The casts to i0 throw
     * ClassCastException if the returned objects are of another type, and the raw List cast skips
     * element type checks.
     */
    public List<FormTemplateEntry> getTemplatesAsEntities() {
        m0 stream = a.F(templates);
        f_2<FormTemplate, FormTemplateEntry> mapper = FormTemplateEntry::new;
        m0 mapped = ((i0) stream).k(mapper);
        e_2 collector = j_2.a();
        return (List) ((i0) mapped).h(collector);
    }
}
