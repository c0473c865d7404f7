/*
 * Shared base for main-screen tests. startMain signs in, runs a full sync and starts MainActivity
 * through Robolectric, and it stores the signed-in account in a field that later sync-request
 * checks read. The static helpers act on views the way a user would. layout forces a RecyclerView
 * to create its rows. clickText searches the view tree for visible text and clicks the nearest
 * clickable ancestor. clickMenuItem searches every window for a popup's ListView. Each action ends
 * with idle, so queued main-looper work runs before the test asserts.
 */
package com.ixtadex.inspect4all.installed.main;

import android.accounts.Account;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

/**
 * The main screen as a user reaches it: signed in, a full sync run, MainActivity started; and the
 * few view actions its tests share.
 */
public abstract class MainAppTest extends AppTest {
    /**
     * Set by startMain and null until it runs, so subclasses that check sync status must call
     * startMain first.
     */
    protected Account account;

    protected MainActivity startMain() {
        // Sign-in comes first because the sync needs the account it returns.
        account = signIn();
        sync(account, 1); // SYNC_ALL
        // setup() drives the activity through create, start and resume; idle then runs the work
        // the activity posted while starting.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Lays a list out so that its rows exist as child views. */
    public static RecyclerView layout(RecyclerView list) {
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the list measures freely. The explicit
        // layout then gives it a 1000 by 3000 pixel frame, tall enough for the adapter to bind and
        // attach the rows that tests read as children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        idle();
        return list;
    }

    /** Clicks the visible view under root that shows this text (or its clickable parent). */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs from the matched TextView until it reaches a clickable view; if no ancestor is
        // clickable, the topmost view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // A view that is hidden or gone cuts off its whole subtree, so text inside an invisible
        // container never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against the CharSequence itself, so styled text matches by its
        // characters; the search is depth first and returns the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks an item of the popup menu that is showing (androidx PopupMenu, in its own window). */
    @SuppressWarnings("unchecked")
    public static void clickMenuItem(String title) throws Exception {
        // WindowManagerGlobal is hidden framework API, so it is reached by reflection. Its mViews
        // list holds the root view of every window, including the popup's own window, which the
        // activity's view tree does not contain.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        // Iterates over a copy, so windows that open or close during the click cannot disturb the
        // framework's list while it is being walked.
        for (View root : new ArrayList<>((List<View>) views.get(global))) {
            ListView menu = listIn(root);
            // Only the first ListView in each window is searched, and each adapter item is
            // compared by its String.valueOf form against the title.
            for (int i = 0; menu != null && i < menu.getAdapter().getCount(); i++) {
                if (String.valueOf(menu.getAdapter().getItem(i)).equals(title)) {
                    menu.performItemClick(null, i, 0);
                    idle();
                    return;
                }
            }
        }
        // Reached when no window holds a list item with that title, including when no popup is
        // showing.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null if the subtree
     * has none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes a PDF viewer app known, so that the app opens PDFs in it. */
    protected void installPdfViewer() {
        // Registers a resolvable activity for ACTION_VIEW of type application/pdf in Robolectric's
        // package manager, so resolving a PDF view intent finds exactly this target.
        Intent pdf = new Intent(Intent.ACTION_VIEW);
        pdf.setType("application/pdf");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.PdfActivity";
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(pdf, info);
    }
}
