package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.accounts.Account;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import testing.AppTest;

public class TemplateStoreTest extends AppTest {
    static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        idle();
    }

    @Test
    public void addTemplate() {
        server.state().organizations.get("org-1").type = "Trial";
        Intent pdf = new Intent(Intent.ACTION_VIEW);
        pdf.setType("application/pdf");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.Pdf";
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(pdf, info);
        Account account = signIn();
        sync(account, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View add = main.findViewById(R.id.form_add);
        System.out.println("add visible " + add.getVisibility() + " org " + main.formFragment.organization);
        add.performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        System.out.println(intent);
        TemplateActivity store = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        waitFor("categories", () -> store.categories != null);
        idle();
        System.out.println(text(store));
        RecyclerView cats = store.findViewById(R.id.template_categories);
        layout(cats);
        System.out.println(text(store));
        cats.getChildAt(1).performClick();
        idle();
        System.out.println(text(store));
        RecyclerView tpls = store.findViewById(R.id.template_list);
        layout(tpls);
        tpls.getChildAt(0).performClick();
        idle();
        System.out.println(text(store));
        store.findViewById(R.id.template_preview).performClick();
        waitFor("pdf", () -> Shadows.shadowOf(store).peekNextStartedActivity() != null);
        Intent v = Shadows.shadowOf(store).getNextStartedActivity();
        System.out.println(v + " " + v.getData() + " img " + ((android.widget.ImageView) store.findViewById(R.id.template_preview_image)).getDrawable());
        store.findViewById(R.id.template_add).performClick();
        waitFor("add", () -> runRequestedSyncs(account) > 0);
        idle();
        System.out.println(server.requests());
        main.formFragment.adapter.reload(); idle();
        System.out.println(text(main));
        waitFor("editor", () -> Shadows.shadowOf(store).peekNextStartedActivity() != null);
        System.out.println(Shadows.shadowOf(store).getNextStartedActivity());
    }
}
