package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import app.cache.entity.FormTemplateEntry;
import com.google.gson.annotations.SerializedName;

import java.util.stream.Collectors;

import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Stream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
     * Each template is turned into a FormTemplateEntry by its constructor. The casts to Stream throw
     * ClassCastException if the returned objects are of another type, and the raw List cast skips
     * element type checks.
     */
    public List<FormTemplateEntry> getTemplatesAsEntities() {
        Stream stream = templates.stream();
        Function<FormTemplate, FormTemplateEntry> mapper = FormTemplateEntry::new;
        Stream mapped = ((Stream) stream).map(mapper);
        Collector collector = Collectors.toList();
        return (List) ((Stream) mapped).collect(collector);
    }
}
