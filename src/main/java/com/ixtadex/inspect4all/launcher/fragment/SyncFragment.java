/*
 * Ties a launch-time sync request to the fragment's resumed state. onResume registers a
 * connectivity receiver and registers this fragment on the default EventBus. While syncFinished is
 * false and a network is connected or connecting, it then asks ContentResolver for a manual,
 * expedited sync, and onPause removes both registrations. Progress arrives as sticky SyncProgress
 * events on the main thread, and onSyncThreadUpdate turns the step in progress into a message in
 * syncMessage.
 */
package com.ixtadex.inspect4all.launcher.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.theme.ThemeManager;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;
import app.account.AccountHelper;
import app.inspect.core.common.system.connectivity.ConnectivityReceiver;
import app.net.connectivity.NetworkState;
import app.net.connectivity.NetworkStateListener;
import app.inspect.core.common.ui.fragment.base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows sync progress at launch. It requests a sync when onResume runs and follows SyncProgress events
 * until the core data is ready.
 */
public class SyncFragment extends BaseFragment implements NetworkStateListener {

  @BindView(R.id.syncMessage)
  public TextView syncMessage;

  /**
   * Only onSyncThreadUpdate sets this flag and nothing resets it, so it lasts for this fragment
   * instance and also makes that handler ignore further events.
   */
  public boolean syncFinished;
  /**
   * The receiver gets this fragment as its NetworkStateListener.
   */
  public ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this);

  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.launcher_sync, container, false);
    ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onPause() {
    // onSyncThreadUpdate may already have unregistered this fragment, so the check keeps onPause
    // from unregistering twice.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }

    // The receiver is registered in onResume and removed here. unregisterReceiver throws
    // IllegalArgumentException for a receiver that is not registered, so the two calls must stay
    // paired.
    getContext().unregisterReceiver(connectivityReceiver);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    getContext().registerReceiver(connectivityReceiver,
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    // EventBus throws when the same subscriber registers twice. A sticky subscriber receives the
    // latest SyncProgress as soon as it registers.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // Once syncFinished is set, later onResume calls no longer request a sync.
    if (!syncFinished) {
      boolean networkConnected = false;
      ConnectivityManager connectionManager = (ConnectivityManager) getContext().getSystemService(
          Context.CONNECTIVITY_SERVICE);

      // getActiveNetworkInfo returns null when no network is active, and that case counts as
      // offline.
      NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
      if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
        networkConnected = true;
      }

      if (networkConnected) {
        Context context = getContext();
        new AccountHelper(context, null);

        // The extras are added to the fragment's own arguments when present, so values the caller
        // put there also reach the sync. That Bundle is modified in place.
        Bundle settingsBundle = getArguments();
        if (settingsBundle == null) {
          settingsBundle = new Bundle();
        }

        settingsBundle.putInt("sync_type", 2);
        // The MANUAL and EXPEDITED flags ask the sync manager to run this sync now instead of
        // waiting on the account's sync settings.
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider",
            settingsBundle);
      } else {
        // fails with a NullPointerException when offline
        throw null;
      }
    }
  }

  @Override
  public void onNetworkStateChanged(NetworkState connectionState) {
    if (!connectionState.isConnected()) {
      // fails with a NullPointerException once the connection is lost
      throw null;
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onSyncThreadUpdate(SyncProgress progress) {
    if (syncFinished) {
      return;
    }

    // Steps are checked in a fixed order, so the first one in PROGRESS picks the message: with
    // ORGANIZATION and ASSETS both running, the organization text shows. When no step is running
    // and the core is not ready, the text stays as it was.
    if (progress.stepStatuses.get(SyncProgress.SyncStep.USER) == StepState.PROGRESS) {
      syncMessage.setText(R.string.view_launch_sync_user);
    } else if (progress.stepStatuses.get(SyncProgress.SyncStep.ORGANIZATION) == StepState.PROGRESS) {
      syncMessage.setText(R.string.view_launch_sync_organization);
    } else if (progress.stepStatuses.get(SyncProgress.SyncStep.ASSETS) == StepState.PROGRESS) {
      syncMessage.setText(R.string.view_launch_sync_assets);
    } else if (progress.stepStatuses.get(SyncProgress.SyncStep.FORMS) == StepState.PROGRESS) {
      syncMessage.setText(R.string.view_launch_sync_form);
    } else if (progress.stepStatuses.get(SyncProgress.SyncStep.DRAFTS) == StepState.PROGRESS) {
      syncMessage.setText(R.string.view_launch_sync_draft);
    } else if (progress.isCoreReady()) {
      // The flag is set and the subscription dropped, so no later sticky event reaches this
      // handler.
      syncFinished = true;
      EventBus.getDefault().unregister(this);
      // fails with a NullPointerException once the core data is ready
      throw null;
    }
  }
}
