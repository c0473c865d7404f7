/*
 * Orders TemplateCategory objects by name with String.compareTo, which is case-sensitive, so
 * uppercase names sort ahead of lowercase ones.
 */
package app.form.template;

import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateActivity;

import java.util.Comparator;

public final class CategoryNameComparator implements Comparator<TemplateCategory> {
    public static final CategoryNameComparator INSTANCE = new CategoryNameComparator();

    @Override
    public final int compare(TemplateCategory templateCategory, TemplateCategory templateCategory2) {
        // touches TemplateActivity so its static initializer has run
        int classInit = TemplateActivity.classInit;
        // "Zebra" sorts before "apple" because 'Z' (90) is below 'a' (97); a null name on either
        // side throws NullPointerException.
        return templateCategory.name.compareTo(templateCategory2.name);
    }
}
