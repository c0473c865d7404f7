/*
 * Receives the URL that a ContentRedirectTask resolves and opens it through AppHelper, using the
 * drawer fragment's context and its parent fragment manager.
 */
package app.main.drawer;

import app.async.task.fetch.ContentRedirectTask;
import app.helpers.AppHelper;

import com.ixtadex.inspect4all.installed.main.fragment.drawer.NavigationDrawerFragment;

public final class DrawerItemListener implements ContentRedirectTask.ContentRedirectCallback {
    public final NavigationDrawerFragment fragment;

    public DrawerItemListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRedirectUrl(String url) {
        AppHelper.openUrl(fragment.getContext(), url, fragment.getParentFragmentManager());
    }
}
