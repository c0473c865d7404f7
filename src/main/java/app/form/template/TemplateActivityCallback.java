/*
 * Wraps a TemplateActivity so it can be handed to TemplateCategoriesTask as its categories
 * callback, keeping only that reference.
 */
package app.form.template;

import app.async.task.fetch.TemplateCategoriesTask;

import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateActivity;

public final class TemplateActivityCallback implements TemplateCategoriesTask.TemplateCategoriesCallback {
    public final TemplateActivity activity;

    public TemplateActivityCallback(TemplateActivity templateActivity) {
        this.activity = templateActivity;
    }
}
