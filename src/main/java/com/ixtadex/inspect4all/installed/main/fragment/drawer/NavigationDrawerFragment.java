/*
 * Drawer fragment that lists the navigation entries, a profile entry and a sync status item, and
 * shows or hides entries according to the loaded user and organization. onCreate restores the
 * user, the organization and the last selected id from saved state, and starts a one-row cursor
 * loader only for a record that is still missing. onLoadFinished reads the first row into the
 * matching field and refreshes the profile icon or the entry visibility. A content observer on the
 * organization table restarts the organization loader when that data changes. A sticky
 * connectivity subscriber and the sync progress callback update the synchronize item's title,
 * action text and progress views.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.AppHelper;
import app.data.dao.ProfileDao;
import app.data.dao.RecordLoader;
import app.cache.entity.OrganizationEntry;
import app.cache.entity.UserEntity;
import app.db.query.Query;
import app.db.query.builder.clause.LimitClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.data.schema.OrganizationTable;
import app.data.schema.UserTable;
import app.net.connectivity.ConnectionStatus;
import app.storage.ImageStorage;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;
import app.core.shared.common.ui.fragment.cursor.CursorFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;
import com.ixtadex.inspect4all.prominus.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Renders the view with child components to setup the navigation of the application.
 */
public class NavigationDrawerFragment extends CursorFragment {
  private static final String TAG = "Navigation";
  // instance state
  private static final String LAST_SELECTED = "last_selected";
  private static final String USER = "user";
  private static final String ORGANIZATION = "organization";
  /**
   * Integer.MIN_VALUE marks that no selection was restored; onViewCreated tries to restore a
   * selection only when the value differs from it.
   */
  public int lastSelectedId = Integer.MIN_VALUE;

  // callback
  public DrawerCallback hostActivity;

  // ui components
  @BindView(R.id.main_drawer_forms)
  public NavigationItem forms;
  @BindView(R.id.main_drawer_drafts)
  public NavigationItem drafts;
  @BindView(R.id.main_drawer_documents)
  public NavigationItem documents;
  @BindView(R.id.main_drawer_tasks)
  public NavigationItem tasks;
  @BindView(R.id.main_drawer_notifications)
  public NavigationItem notifications;
  @BindView(R.id.main_drawer_cases)
  public NavigationItem cases;
  @BindView(R.id.main_drawer_demo)
  public NavigationItem demo;
  @BindView(R.id.main_drawer_upgrade)
  public NavigationItem upgrade;
  @BindView(R.id.main_drawer_register)
  public NavigationItem register;
  @BindView(R.id.main_drawer_profile)
  public NavigationItem profile;
  @BindView(R.id.main_drawer_synchronize)
  public SynchronizationItem synchronize;

  /**
   * Set only through selectItem; onSaveInstanceState reads its id, so an item must have been
   * selected before state is saved.
   */
  public NavigationItem selectedItem;

  public UserEntity user;
  public OrganizationEntry organization;
  /**
   * Each flag holds the last visibility decision for its entry and is reused while no organization
   * is loaded.
   */
  public boolean tasksVisible;
  public boolean notificationsVisible;
  public boolean casesVisible;
  // icon view that has already been enlarged, so it is resized only once
  private View scaledIconView;

  @Override
  public String getTitle() {
    return null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putInt(LAST_SELECTED, selectedItem.getId());
    // Saving both records lets a recreated fragment skip the loader for any record that comes back
    // non-null.
    outState.putParcelable(USER, user);
    outState.putParcelable(ORGANIZATION, organization);
  }

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    // Set initial values
    if (savedState != null) {
      // getInt yields 0 when the key is absent, which onViewCreated then treats as an unknown id.
      lastSelectedId = savedState.getInt(LAST_SELECTED);
      UserEntity savedUser = savedState.getParcelable(USER);
      // Only non-null restored records replace the fields, so a missing parcel leaves the field
      // null and its loader is started below.
      if (savedUser != null) {
        user = savedUser;
      }
      OrganizationEntry savedOrganization = savedState.getParcelable(ORGANIZATION);
      if (savedOrganization != null) {
        organization = savedOrganization;
      }
    }

    // When both records were restored, no query runs, and onViewCreated refreshes the visibility
    // from the restored organization instead.
    if (user == null) {
      initLoader(CursorLoaderCallbacks.LOAD_USER);
    }

    if (organization == null) {
      initLoader(CursorLoaderCallbacks.LOAD_ORGANIZATIONS);
    }

    // listen to entity changes
    getActivity().getContentResolver().registerContentObserver(OrganizationTable.contentUri, true, contentObserver);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // The layout is inflated without attaching it, because the fragment manager adds the returned
    // view to the parent.
    View view = inflater.inflate(R.layout.main_drawer_toolbar_drawer, parent, false);
    // Binding must run before any @BindView field is touched, including the two visibility calls
    // that follow.
    ButterKnife.bind(this, view);
    // Upgrade and register start hidden until the organization data decides whether they appear.
    upgrade.setVisibility(View.GONE);
    register.setVisibility(View.GONE);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedState) {
    forms.setText(getString(R.string.view_main_form_title));
    forms.setIcon(R.drawable.ic_purchase_form);
    drafts.setText(getString(R.string.view_main_draft_title));
    drafts.setIcon(R.drawable.ic_edit_file);
    documents.setText(getString(R.string.view_main_document_title));
    documents.setIcon(R.drawable.ic_file);
    tasks.setText(getString(R.string.view_main_task_title));
    tasks.setIcon(R.drawable.ic_calendar);
    notifications.setText(getString(R.string.view_main_notification_title));
    notifications.setIcon(R.drawable.ic_notification);
    cases.setText(getString(R.string.view_main_case_title));
    cases.setIcon(R.drawable.ic_case);
    demo.setText(getString(R.string.view_main_demo_title));
    demo.setIcon(R.drawable.ic_conference);
    upgrade.setText(getString(R.string.view_main_upgrade_title));
    upgrade.setIcon(R.drawable.ic_upgrade);
    register.setText(getString(R.string.generic_action_register));
    register.setIcon(R.drawable.ic_upgrade);
    profile.setText(getString(R.string.view_main_settings_title));
    profile.setIcon(R.drawable.ic_user);

    // add theme colors
    if (!view.isInEditMode()) {
      // Theme colors are skipped in the layout editor preview, where isInEditMode is true.
      ColorPalette colors = ThemeManager.INSTANCE.colors;
      view.setBackgroundColor(colors.primary);

      View bottom = view.findViewById(R.id.main_drawer_toolbar_drawer_background_right);
      bottom.setBackgroundColor(colors.primaryDark);
      // The user may already have been restored from saved state, so the profile icon is updated
      // here as well as after loading.
      updateProfileIcon();
    }

    // set default selections
    if (savedState == null) {
      // A fresh start always selects the forms entry.
      selectItem(forms);
    } else if (lastSelectedId != Integer.MIN_VALUE) {
      // restore
      if (lastSelectedId == forms.getId()) {
        selectItem(forms);
      } else if (lastSelectedId == drafts.getId()) {
        selectItem(drafts);
      } else if (lastSelectedId == documents.getId()) {
        selectItem(documents);
      } else if (lastSelectedId == tasks.getId()) {
        selectItem(tasks);
      } else if (lastSelectedId == notifications.getId()) {
        selectItem(notifications);
      } else if (lastSelectedId == cases.getId()) {
        selectItem(cases);
      } else {
        // Any id that matches none of the six restorable entries, such as the 0 read from a bundle
        // without the key, is logged and the selection falls back to forms.
        Log.w(TAG, "Illegal last selected id " + lastSelectedId);
        selectItem(forms);
      }
    }

    // On recreation, loaders started in onCreate refresh the visibility when they finish, but a
    // restored organization triggers no load, so the same refresh runs here.
    if (savedState != null) {
      updateTasksVisibility();
      updateNotificationsVisibility();
      updateUpgradeVisibility();
      if (organization != null) {
        organization.isGuest();
      }
      // Register is offered to guests, the demo to trial organizations.
      register.setVisibility(organization != null && organization.isGuest() ? View.VISIBLE : View.GONE);

      if (organization != null && organization.isTrial()) {
        ThemeManager themeManager = ThemeManager.INSTANCE;
      }
      demo.setVisibility(organization != null && organization.isTrial() ? View.VISIBLE : View.GONE);

      updateCasesVisibility();
    }
  }

  @Override
  public Query onCreateLoader(CursorLoaderCallbacks loaderType, Bundle loaderArgs) {
    // Any other loader type returns a null query.
    Query query = null;

    if (loaderType == CursorLoaderCallbacks.LOAD_USER) {
      SelectClause clause = new SelectClause(null, "");
      UriClause builder = clause.from(UserTable.contentUri);
      // A limit of one row is enough because onLoadFinished reads only the first record.
      query = new LimitClause(builder, 1).build();
    } else if (loaderType == CursorLoaderCallbacks.LOAD_ORGANIZATIONS) {
      SelectClause clause = new SelectClause(null, "");
      UriClause builder = clause.from(OrganizationTable.contentUri);
      query = new LimitClause(builder, 1).build();
    }
    return query;
  }

  @Override
  public void onLoaderReset(CursorLoaderCallbacks loaderType) {}

  @Override
  public void onLoadFinished(CursorLoaderCallbacks loaderType, Cursor cursor, int loaderId) {
    if (loaderType == CursorLoaderCallbacks.LOAD_USER) {
      RecordLoader loader = new RecordLoader(getActivity());
      // The first row is read as a UserEntity, and the icon is refreshed now that the picture uuid
      // may be known.
      user = (UserEntity) loader.readFirst(cursor);
      updateProfileIcon();
    } else if (loaderType == CursorLoaderCallbacks.LOAD_ORGANIZATIONS) {
      ProfileDao dao = new ProfileDao(getActivity());
      // When the cursor yields no organization, the tasks, notifications and cases entries keep
      // their previous visibility flags, while upgrade, register and demo are hidden.
      organization = (OrganizationEntry) dao.readFirst(cursor);
      updateTasksVisibility();
      updateNotificationsVisibility();
      updateUpgradeVisibility();
      if (organization != null) {
        organization.isGuest();
      }
      register.setVisibility(organization != null && organization.isGuest() ? View.VISIBLE : View.GONE);

      if (organization != null && organization.isTrial()) {
        ThemeManager themeManager = ThemeManager.INSTANCE;
      }
      demo.setVisibility(organization != null && organization.isTrial() ? View.VISIBLE : View.GONE);

      updateCasesVisibility();
    }
  }

  /**
   * Because the subscription is sticky, the last posted ConnectionStatus is delivered right away
   * on registration, so the title reflects the current connectivity at once. Delivery runs on the
   * main thread, where views may be changed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onConnectivityMessage(ConnectionStatus status) {
    if (status.connected) {
      synchronize.title.setText(R.string.view_main_navigation_sync_title_default);
    } else {
      synchronize.title.setText(R.string.view_main_navigation_sync_status_connection);
    }
  }

  @Override
  public void onSyncThreadUpdate(SyncProgress progress) {
    // An error is checked before completion, so a progress object that carries an error shows the
    // cross icon even if it also reports finished.
    if (progress.error != null) {
      I4AProgressBar progressBar = synchronize.progress;
      progressBar.clearAnimation();
      progressBar.setImageResource(progressBar.crossIconRes);
      progressBar.scheduleHide();
      synchronize.detailProgress.setVisibility(View.INVISIBLE);
      synchronize.title.setText(R.string.view_main_navigation_sync_status_error);
      // The action line shows the raw error text in place of the progress label.
      synchronize.action.setText(progress.error);
    } else if (progress.isFinished()) {
      I4AProgressBar progressBar = synchronize.progress;
      progressBar.clearAnimation();
      progressBar.setImageResource(progressBar.checkIconRes);
      progressBar.scheduleHide();
      synchronize.detailProgress.setVisibility(View.INVISIBLE);
      synchronize.title.setText(R.string.view_main_navigation_sync_title_default);
      // A successful finish shows the check icon, hides the detail bar and passes the last sync
      // time to the item's status display.
      synchronize.updateStatus(progress.lastSyncTime);
    } else if (!progress.isFinished()) {
      synchronize.progress.showLoading();
      // A version of -1 means there is no detail value, so the detail bar is hidden; any other
      // value is shown as its progress.
      if (progress.version != -1) {
        synchronize.detailProgress.setVisibility(View.VISIBLE);
        synchronize.detailProgress.setProgress(progress.version);
      } else {
        synchronize.detailProgress.setVisibility(View.INVISIBLE);
      }
      synchronize.action.setText(R.string.view_main_navigation_sync_title_progress);

      // show the first step that is still running
      StepState userState = progress.stepStatuses.get(SyncProgress.SyncStep.USER);
      StepState running = StepState.PROGRESS;
      // The user title is the default and stays whenever the USER or GROUP_MEMBERS step is in
      // progress.
      int title = R.string.view_main_navigation_sync_status_user;
      // The remaining steps are checked in a fixed order and the first one in progress wins; if
      // ORGANIZATION and FORMS are both in progress, the organization title is shown.
      if (userState != running && progress.stepStatuses.get(SyncProgress.SyncStep.GROUP_MEMBERS) != running) {
        if (progress.stepStatuses.get(SyncProgress.SyncStep.ORGANIZATION) == running) {
          title = R.string.view_main_navigation_sync_status_organization;
        } else if (progress.stepStatuses.get(SyncProgress.SyncStep.ASSETS) == running) {
          title = R.string.view_main_navigation_sync_status_asset;
        } else if (progress.stepStatuses.get(SyncProgress.SyncStep.FORMS) == running) {
          title = R.string.view_main_navigation_sync_status_form;
        } else if (progress.stepStatuses.get(SyncProgress.SyncStep.DRAFTS) == running) {
          title = R.string.view_main_navigation_sync_status_draft;
        } else if (progress.stepStatuses.get(SyncProgress.SyncStep.TASKS) == running) {
          title = R.string.view_main_navigation_sync_status_task;
        } else if (progress.stepStatuses.get(SyncProgress.SyncStep.CASES) == running) {
          title = R.string.view_main_navigation_sync_status_case;
        } else if (progress.stepStatuses.get(SyncProgress.SyncStep.CASE_SNIPPET) == running) {
          title = R.string.view_main_navigation_sync_status_case_snippet;
        } else if (progress.stepStatuses.get(SyncProgress.SyncStep.GROUPS) == running) {
          title = R.string.view_main_navigation_sync_status_group;
        } else if (progress.stepStatuses.get(SyncProgress.SyncStep.FILES) == running) {
          title = R.string.view_main_navigation_sync_status_file;
        } else if (progress.stepStatuses.get(SyncProgress.SyncStep.NOTIFICATIONS) == running) {
          title = R.string.view_main_navigation_sync_status_notification;
        } else if (progress.stepStatuses.get(SyncProgress.SyncStep.DOCUMENTS) == running) {
          title = R.string.view_main_navigation_sync_status_document;
        } else {
          // The sentinel means that no listed step is running, and the check below then leaves the
          // current title unchanged.
          title = Integer.MIN_VALUE;
        }
      }
      if (title != Integer.MIN_VALUE) {
        synchronize.title.setText(title);
      }
    }
  }

  @Override
  public void onContentChanged(Uri uri) {
    // Only a change whose last path segment is "organization" restarts the organization loader;
    // every other segment is ignored.
    String resource = uri.getLastPathSegment();

    switch (resource) {
    case "organization":
      restartLoader(CursorLoaderCallbacks.LOAD_ORGANIZATIONS);
      break;
    }
  }

  /**
   * The previous item is deselected before the new one is marked, so reselecting the current item
   * leaves it selected.
   */
  public final void selectItem(NavigationItem newSelectedItem) {
    // deselect last item
    if (selectedItem != null) {
      selectedItem.setSelectedState(false);
    }

    selectedItem = newSelectedItem;
    newSelectedItem.setSelectedState(true);
  }

  public final void updateTasksVisibility() {
    // A loaded organization decides through its rights flag; without one, the previous flag is
    // kept. For example, a null organization with tasksVisible false keeps tasks hidden.
    if ((organization == null && tasksVisible) || (organization != null && organization.rightsTasks)) {
      tasksVisible = true;
      tasks.setVisibility(View.VISIBLE);
    } else {
      tasksVisible = false;
      tasks.setVisibility(View.GONE);
    }
  }

  public final void updateNotificationsVisibility() {
    if ((organization == null && notificationsVisible) || (organization != null && organization.rightsNotifications)) {
      notificationsVisible = true;
      notifications.setVisibility(View.VISIBLE);
    } else {
      notificationsVisible = false;
      notifications.setVisibility(View.GONE);
    }
  }

  public final void updateCasesVisibility() {
    if ((organization == null && casesVisible) || (organization != null && organization.rightsCases)) {
      casesVisible = true;
      cases.setVisibility(View.VISIBLE);
    } else {
      casesVisible = false;
      cases.setVisibility(View.GONE);
    }
  }

  public final void updateUpgradeVisibility() {
    // Upgrade is offered only to a loaded trial organization.
    if (organization != null && organization.isTrial()) {
      upgrade.setVisibility(View.VISIBLE);
    } else {
      upgrade.setVisibility(View.GONE);
    }
  }

  public final void updateProfileIcon() {
    // A user without a picture keeps the default icon set in onViewCreated.
    if (user != null && user.pictureUuid != null) {
      ImageStorage storage = new ImageStorage(getActivity());
      // The stored bitmap is set first, and the drawable is then read back and cast to
      // BitmapDrawable so it can be turned into a circle.
      profile.setIcon(storage.loadBitmap(user.pictureUuid));
      Bitmap picture = AppHelper.toCircleBitmap((BitmapDrawable) profile.getDrawable());
      // If no circle bitmap is produced, the square picture stays as the icon and the size is left
      // unchanged.
      if (picture == null) {
        return;
      }
      profile.setIcon(picture);
      NavigationItem profile = this.profile;
      // Each icon view is enlarged only once; without this check every reload would grow it again,
      // taking a 40px width to 64 and then to 102.
      if (profile.iconView == scaledIconView) {
        return;
      }
      scaledIconView = profile.iconView;
      ViewGroup.LayoutParams layoutParams = profile.iconView.getLayoutParams();
      final double width = profile.iconView.getLayoutParams().width;
      // The int cast truncates, so a 33px width becomes 52, not 52.8.
      layoutParams.width = (int) (width * 1.6);
      layoutParams.height = (int) (profile.iconView.getLayoutParams().height * 1.6);
      // The changed layout params take effect only after a new layout pass is requested.
      profile.iconView.requestLayout();
    }
  }

  /**
   * An empty callback type that serves as the declared type of hostActivity.
   */
  public interface DrawerCallback {}
}
