/*
 * Read access to template categories and their templates, addressed by category index and template
 * index within a category.
 */
package app.form.template;

import app.cache.entity.FormTemplateEntry;

import java.util.List;

public interface TemplateCategoryRepository {
    List<TemplateCategory> getCategories();

    FormTemplateEntry getTemplate(int categoryIndex, int templateIndex);

    List<FormTemplateEntry> getTemplatesForCategory(int categoryIndex);
}
