/*
 * Orders form templates by name ignoring case, so "beta" and "Beta" compare equal and "alpha"
 * precedes "Beta"; TemplateCategory uses it to sort templates from the API.
 */
package app.form.template;

import app.cache.entity.FormTemplateEntry;

import java.util.Comparator;

public final class TemplateNameComparator implements Comparator<FormTemplateEntry> {
    public static final TemplateNameComparator INSTANCE = new TemplateNameComparator();

    @Override
    public final int compare(FormTemplateEntry formTemplateEntry, FormTemplateEntry formTemplateEntry2) {
        return formTemplateEntry.name.compareToIgnoreCase(formTemplateEntry2.name);
    }
}
