/*
 * Base for tests that open one section of the main screen. openSection signs in, syncs, starts
 * MainActivity, runs the syncs the start requested and clicks a drawer entry. It keeps the
 * account, controller and activity in fields that the other helpers use, so it must be called
 * before them. The helpers then click views, wait for text, trigger a pull-to-refresh and replay a
 * return to the screen.
 */
package com.ixtadex.inspect4all.installed.main;

import android.accounts.Account;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import testing.AppTest;

/**
 * Signs in, runs the first sync and opens a section of the main screen through its drawer entry,
 * as a user does. The screen is tall so that a month's rows are all laid out.
 */
@Config(qualifiers = "w400dp-h2000dp")
public abstract class MainSections extends AppTest {
    protected Account account;
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    protected MainActivity openSection(int drawerEntryId) {
        account = signIn();
        sync(account, 1);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The syncs the activity requested on start are run before the section opens, so the
        // section reads data they produced.
        runRequestedSyncs(account);
        main.findViewById(drawerEntryId).performClick();
        idle();
        return main;
    }

    /** Waits until the main screen shows the text (the lists load on a worker thread). */
    protected void waitForText(String text) {
        waitFor("'" + text + "' on screen", () -> text(main).contains(text));
    }

    protected void click(int viewId) {
        main.findViewById(viewId).performClick();
        idle();
    }

    /** Pulls the list down as the user does to refresh it. */
    protected void pullToRefresh(int refreshLayoutId) throws Exception {
        SwipeRefreshLayout layout = main.findViewById(refreshLayoutId);
        // SwipeRefreshLayout keeps its listener in the private mListener field, so it is read by
        // reflection. setRefreshing(true) does not notify the listener, so onRefresh is called
        // directly after the spinner is put into the state a real pull leaves it in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    /** The user comes back to the main screen from another screen. */
    protected void returnToMain() {
        // Replays leaving and coming back in framework order: pause, stop, restart, start and
        // resume.
        controller.pause().stop().restart().start().resume();
        idle();
    }
}
