package com.ixtadex.inspect4all.installed.main;

import android.accounts.Account;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import com.ixtadex.inspect4all.installed.main.fragment.form.newdraft.NewDraftActivity;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import testing.AppTest;

public class MainScreenTest extends AppTest {
    @Test
    public void forms() {
        Account account = signIn();
        sync(account, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView grid = main.findViewById(R.id.form_grid);
        System.out.println("count " + grid.getAdapter().getItemCount() + " children " + grid.getChildCount());
        ((EditText) main.findViewById(R.id.search_bar_query)).setText("Veh");
        waitFor("filter", () -> grid.getAdapter().getItemCount() == 1);
        System.out.println(text(main));
        ((EditText) main.findViewById(R.id.search_bar_query)).setText("");
        waitFor("filter", () -> grid.getAdapter().getItemCount() == 2);
        grid.measure(0,0); grid.layout(0,0,1000,2000); idle();
        System.out.println("children " + grid.getChildCount());
        grid.getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        System.out.println(next + " " + next.getExtras());
        NewDraftActivity nd = Robolectric.buildActivity(NewDraftActivity.class, next).setup().get();
        idle();
        RecyclerView list = nd.findViewById(R.id.draft_select_list);
        list.measure(0,0); list.layout(0,0,1000,2000); idle();
        System.out.println(text(nd) + " uuid=" + nd.formUuid + " n=" + list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        System.out.println(Shadows.shadowOf(nd).getNextStartedActivity() + "");
        nd.findViewById(R.id.form_select_container).performClick();
        Intent e = Shadows.shadowOf(nd).getNextStartedActivity();
        System.out.println(e + " " + e.getExtras());
        grid.getChildAt(1).performClick();
        next = Shadows.shadowOf(main).getNextStartedActivity();
        System.out.println(next + " " + next.getExtras());
    }
}
