/*
 * Fetches the template store's categories with the account token and shows them in the template
 * activity. doWork parses the array or keeps the error text. onPostExecute hides the progress UI,
 * wraps and sorts the categories, stores the list on the activity, and swaps in a new
 * TemplateCategoriesFragment.
 */
package app.async.task.fetch;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.helpers.AppHelper;
import app.account.AccountHelper;
import app.api.ApiClient;
import app.async.task.BackgroundTask;
import app.form.template.CategoryNameComparator;
import app.form.template.CategoryNameOrderComparator;
import app.form.template.TemplateActivityCallback;
import app.form.template.TemplateCategory;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiArrayResult;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplateCategory;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateCategoriesFragment;
import com.ixtadex.inspect4all.prominus.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class TemplateCategoriesTask extends BackgroundTask<Void>
{
    public final Context context;
    public final TemplateCategoriesCallback callback;
    public List<FormTemplateCategory> categories;
    public String errorMessage;

    public TemplateCategoriesTask(Context context, TemplateCategoriesCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    public interface TemplateCategoriesCallback {
    }

    /**
     * A subclass of TypeToken keeps Collection<FormTemplateCategory> past erasure so Gson can
     * build typed elements.
     */
    public static class FormTemplateCategoryListType extends TypeToken<Collection<FormTemplateCategory>>
    {
    }

    @Override
    public void doWork()
    {
        ApiClient apiClient;
        try {
            apiClient = new ApiClient(new AccountHelper(context, null).getToken());
        } catch (InvalidAccountException | InvalidTokenException ex) {
            Log.e("GetTemplates", "Failed to get token", ex);
            // With no token, categories stays null, which onPostExecute turns into an empty list.
            return;
        }
        ApiArrayResult result = apiClient.api.getTemplateStore();
        String error = AppHelper.getErrorMessage(context, apiClient, result);
        if (error != null) {
            errorMessage = error;
        } else {
            Type type = new FormTemplateCategoryListType().getType();
            // Gson creates an ArrayList for a Collection type, so the cast to List holds; a failed
            // call leaves categories null.
            categories = (List<FormTemplateCategory>) new Gson().fromJson(result.getResponse(), type);
        }
    }

    @Override
    public void onPostExecute(Void result)
    {
        if (callback != null) {
            TemplateActivity activity = ((TemplateActivityCallback) callback).activity;
            activity.progressBar.reset();
            activity.progressBar.setVisibility(View.GONE);
            activity.statusText.setVisibility(View.GONE);
            ArrayList<TemplateCategory> list;
            // Null categories, from any failure, still give an empty list, and the fragment is
            // replaced in that case too.
            if (categories == null) {
                list = new ArrayList<>();
            } else {
                list = new ArrayList<>(categories.size());
                for (FormTemplateCategory category : categories) {
                    list.add(new TemplateCategory(category));
                }
                // Sorting by name first matters: Collections.sort is stable, so the later sort by
                // CategoryNameOrderComparator keeps name order among categories it ranks equal.
                Collections.sort(list, CategoryNameComparator.INSTANCE);
            }
            // activity.categories refers to this same list, so the sort that follows also reorders
            // what the activity holds.
            activity.categories = list;
            Collections.sort(list, CategoryNameOrderComparator.INSTANCE);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes any fragment already in R.id.themed_container; commit schedules the
            // change rather than running it at once.
            transaction.replace(R.id.themed_container, new TemplateCategoriesFragment(), null);
            transaction.commit();
        }
    }
}
