/*
 * Wraps a TemplateDetailFragment so it can be passed to AddTemplateTask as its callback, keeping
 * only that reference.
 */
package app.form.template;

import app.async.task.fetch.AddTemplateTask;

import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateDetailFragment;

public final class TemplateDetailCallback implements AddTemplateTask.AddTemplateCallback {
    public final TemplateDetailFragment fragment;

    public TemplateDetailCallback(TemplateDetailFragment templateDetailFragment) {
        this.fragment = templateDetailFragment;
    }
}
