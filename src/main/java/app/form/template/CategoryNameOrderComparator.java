/*
 * Orders TemplateCategory objects by name with the same case-sensitive String.compareTo as
 * CategoryNameComparator, so the two give identical orderings.
 */
package app.form.template;

import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateActivity;

import java.util.Comparator;

public final class CategoryNameOrderComparator implements Comparator<TemplateCategory> {
    public static final CategoryNameOrderComparator INSTANCE = new CategoryNameOrderComparator();

    @Override
    public final int compare(TemplateCategory templateCategory, TemplateCategory templateCategory2) {
        // touches TemplateActivity so its static initializer has run
        int classInit = TemplateActivity.classInit;
        // Code units are compared one by one, and a name that is a prefix of the other sorts
        // first, so "Car" precedes "Cargo".
        return templateCategory.name.compareTo(templateCategory2.name);
    }
}
