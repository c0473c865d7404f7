/*
 * Binds each drawer row of a NavigationDrawerFragment to the fragment's fields and attaches a
 * debounced click handler to each. Every row is looked up in the inflated source with
 * findRequiredView and cast to NavigationItem or SynchronizationItem before being stored on the
 * target. The section rows (forms, drafts, documents, tasks, notifications, cases) mark themselves
 * selected, close the drawer and ask the host MainActivity to show the matching fragment. The
 * other rows open a dialog, start a pricing redirect, launch registration or request a manual
 * sync. Handlers read target fields only at click time, so they see the fragment's current
 * hostActivity and user.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.account.AccountHelper;
import app.async.task.fetch.ContentRedirectTask;
import app.ui.theme.ThemeManager;
import app.main.drawer.DrawerItemListener;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.UserSettingsDialog;
import com.ixtadex.inspect4all.installed.main.fragment.demo.RequestDemoFragment;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NavigationDrawerFragment_ViewBinding implements Unbinder {
  /**
   * All binding happens here, and source must contain every listed id; findRequiredView throws as
   * soon as one is missing, and castView throws if a view has the wrong type, so a changed layout
   * fails at bind time.
   */
  public NavigationDrawerFragment_ViewBinding(final NavigationDrawerFragment target, View source) {
    View view;
    // The description string only names the field and method in the exception raised for a missing
    // id.
    view = Utils.findRequiredView(source, R.id.main_drawer_toolbar_drawer_forms, "field 'forms' and method 'selectForms'");
    target.forms = Utils.castView(view, R.id.main_drawer_toolbar_drawer_forms, "field 'forms'", NavigationItem.class);
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // clicks, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // hostActivity is null while the fragment is not attached; the click is then ignored and
        // no row changes its selection.
        if (target.hostActivity != null) {
          target.selectItem(target.forms);
          // The cast requires the host to be a MainActivity; any other host throws
          // ClassCastException here.
          MainActivity activity = (MainActivity) target.hostActivity;
          activity.closeDrawer();
          // Both false flags go unchanged to showFragment, and the forms, drafts, documents, tasks
          // and notifications rows all pass the same pair.
          activity.showFragment(activity.formFragment, "forms", false, false);
          // The flag is set before invalidateOptionsMenu so that the rebuilt menu reads the new
          // value.
          activity.optionsMenuEnabled = true;
          activity.invalidateOptionsMenu();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_toolbar_drawer_drafts, "field 'drafts' and method 'selectDrafts'");
    target.drafts = Utils.castView(view, R.id.main_drawer_toolbar_drawer_drafts, "field 'drafts'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.hostActivity != null) {
          target.selectItem(target.drafts);
          MainActivity activity = (MainActivity) target.hostActivity;
          activity.closeDrawer();
          activity.showFragment(activity.draftFragment, "drafts", false, false);
          activity.optionsMenuEnabled = true;
          activity.invalidateOptionsMenu();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_toolbar_drawer_documents, "field 'documents' and method 'selectDocuments'");
    target.documents = Utils.castView(view, R.id.main_drawer_toolbar_drawer_documents, "field 'documents'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.hostActivity != null) {
          target.selectItem(target.documents);
          MainActivity activity = (MainActivity) target.hostActivity;
          activity.closeDrawer();
          activity.showFragment(activity.documentFragment, "documents", false, false);
          activity.optionsMenuEnabled = true;
          activity.invalidateOptionsMenu();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_toolbar_drawer_demo, "field 'demo' and method 'openDemoView'");
    target.demo = Utils.castView(view, R.id.main_drawer_toolbar_drawer_demo, "field 'demo'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the section rows this handler has no hostActivity check, and
        // getParentFragmentManager throws IllegalStateException if the fragment is not attached.
        new RequestDemoFragment().show(target.getParentFragmentManager(), "RequestDemoFragment");
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_toolbar_drawer_tasks, "field 'tasks' and method 'selectTasks'");
    target.tasks = Utils.castView(view, R.id.main_drawer_toolbar_drawer_tasks, "field 'tasks'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.hostActivity != null) {
          target.selectItem(target.tasks);
          MainActivity activity = (MainActivity) target.hostActivity;
          activity.closeDrawer();
          activity.showFragment(activity.taskFragment, "tasks", false, false);
          activity.optionsMenuEnabled = true;
          activity.invalidateOptionsMenu();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_toolbar_drawer_notifications, "field 'notifications' and method 'selectNotifications'");
    target.notifications = Utils.castView(view, R.id.main_drawer_toolbar_drawer_notifications, "field 'notifications'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.hostActivity != null) {
          target.selectItem(target.notifications);
          MainActivity activity = (MainActivity) target.hostActivity;
          activity.closeDrawer();
          activity.showFragment(activity.notificationFragment, "notifications", false, false);
          activity.optionsMenuEnabled = true;
          activity.invalidateOptionsMenu();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_toolbar_drawer_cases, "field 'cases' and method 'selectCases'");
    target.cases = Utils.castView(view, R.id.main_drawer_toolbar_drawer_cases, "field 'cases'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.hostActivity != null) {
          target.selectItem(target.cases);
          MainActivity activity = (MainActivity) target.hostActivity;
          activity.closeDrawer();
          // Cases is the one section that passes true as the last showFragment flag and turns the
          // options menu off rather than on.
          activity.showFragment(activity.caseTabsFragment, "cases", false, true);
          activity.optionsMenuEnabled = false;
          activity.invalidateOptionsMenu();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_toolbar_drawer_upgrade, "field 'upgrade' and method 'openUpgradeView'");
    target.upgrade = Utils.castView(view, R.id.main_drawer_toolbar_drawer_upgrade, "field 'upgrade'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The icon jump gives immediate feedback while ContentRedirectTask asks for the pricing
        // redirect; DrawerItemListener is handed the fragment for the task's callbacks.
        target.upgrade.iconView.startAnimation(AnimationUtils.loadAnimation(target.getActivity(), R.anim.jump));
        new ContentRedirectTask(target.getContext(), ContentRedirectRequest.ContentRedirectAlias.Pricing, new DrawerItemListener(target)).execute();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_drawer_toolbar_drawer_register, "field 'register' and method 'openRegisterView'");
    target.register = Utils.castView(view, R.id.main_drawer_toolbar_drawer_register, "field 'register'", NavigationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register.iconView.startAnimation(AnimationUtils.loadAnimation(target.getActivity(), R.anim.jump));
        Context context = target.getContext();
        // target.user must already be set when the row is clicked, or reading email throws
        // NullPointerException.
        String email = target.user.email;
        Intent intent = new Intent(context, LauncherActivity.class);
        // LauncherActivity receives a force flag and the current user's email as extras.
        intent.putExtra("force_register", true);
        intent.putExtra("register_email", email);
        target.startActivity(intent, null);
      }
    });
    // The profile row gets no listener here; its click handler is attached after the sync row by a
    // second lookup of the same id.
    view = Utils.findRequiredView(source, R.id.main_drawer_toolbar_drawer_profile, "field 'profile'");
    target.profile = Utils.castView(view, R.id.main_drawer_toolbar_drawer_profile, "field 'profile'", NavigationItem.class);
    view = Utils.findRequiredView(source, R.id.main_drawer_toolbar_drawer_synchronize, "field 'synchronize' and method 'selectSync'");
    target.synchronize = Utils.castView(view, R.id.main_drawer_toolbar_drawer_synchronize, "field 'synchronize'", SynchronizationItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        boolean connected;
        Context c = target.getContext();
        // connected is false when there is no active network; isConnectedOrConnecting also counts
        // a network that is still connecting.
        ConnectivityManager connectivityManager = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        connected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        // sync only when connected, and only over Wi-Fi if the user asked for that
        if(connected && !(PreferenceManager.getDefaultSharedPreferences(c).getBoolean("preference_wifi_only", false) && connectivityManager.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_WIFI)){
          AccountHelper accountHelper = new AccountHelper(target.getContext(),null);

          // The manual and expedited extras ask the framework to run this sync right away instead
          // of waiting for its usual scheduling; sync_type is an app-specific extra passed through
          // to the sync adapter.
          Bundle settingsBundle = new Bundle();
          settingsBundle.putInt("sync_type", 1);
          settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
          settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
          // The request uses the account held by ThemeManager and the provider authority named
          // here, both of which must match the registered sync adapter.
          ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", settingsBundle);
        }
        else {
          // Reached when offline or, with the Wi-Fi-only preference on, when the active network is
          // mobile data; the progress view jumps as the only feedback and no sync is requested.
          target.synchronize.progress.startAnimation(AnimationUtils.loadAnimation(target.getActivity(), R.anim.jump));
        }
      }
    });

    // This second lookup of the profile id only attaches the click handler, which opens
    // UserSettingsDialog without a hostActivity check.
    view = Utils.findRequiredView(source, R.id.main_drawer_toolbar_drawer_profile, "method 'selectUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        new UserSettingsDialog().show(target.getParentFragmentManager(), "UserSettingsDialog");
      }
    });
  }

  @Override
  public void unbind() {
  }
}
