/*
 * Wraps the "forms" list of a response and offers it either as a read-only view or converted to
 * FormEntity objects.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import app.cache.entity.FormEntity;
import com.google.gson.annotations.SerializedName;

import java.util.stream.Collectors;

import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Stream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.Collections;
import java.util.List;

public class FormsModel {

    @SerializedName("forms")
    private List<FormModel> forms;

    public List<FormModel> getForms() {
        // The unmodifiable view reflects the underlying list and throws NullPointerException when
        // forms is null because the key was absent.
        return Collections.unmodifiableList(forms);
    }

    public List<FormEntity> getFormsAsEntity() {
        // Each FormModel is passed to the FormEntity constructor and the results are collected
        // into a new list; the raw Stream and Collector types skip generic type checks.
        Stream stream = forms.stream();
        Function<FormModel, FormEntity> mapper = FormEntity::new;
        Stream mapped = ((Stream) stream).map(mapper);
        Collector collector = Collectors.toList();
        return (List) ((Stream) mapped).collect(collector);
    }
}
