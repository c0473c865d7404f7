package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.nfc2.NfcActivity;
import app.inspect.core.common.ui.fragment.base.BaseFragment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

/**
 * Fragment tagged "PermissionHelper" that keeps one pending callback per permission until the
 * result arrives.
 */
public class PermissionFragment extends BaseFragment {

    public HashMap<String, PermissionCallback> pendingCallbacks;

    public PermissionFragment() {
    }

    /**
     * Request access to a specific permission. The callback will be invoked
     * if the permission is or gets granted. If the permission has already been granted the
     * callback will be invoked immediately.
     *
     * @param activity   The activity which requires the permission.
     * @param permission The permission being requested.
     * @param callback   The code which requires the permission.
     */
    @SuppressWarnings("ConstantConditions")
    public static void requestPermission(final NfcActivity activity, final String permission, final PermissionCallback callback) {
        // Check if the permission has already been granted
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            Log.d("PermissionHelper", "Permission: " + permission + " was already granted");
            // This runs synchronously. Otherwise the callback runs later from the result, and never runs
            // on denial.
            callback.onGranted();
            return;
        }

        // Create the permission fragment if it is not created yet
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // An existing fragment is found by tag and reused, so repeated requests share one
        // pendingCallbacks map.
        PermissionFragment permissionFragment  = (PermissionFragment) fragmentManager.findFragmentByTag("PermissionHelper");
        if (permissionFragment == null) {
            permissionFragment = new PermissionFragment();
            FragmentManager manager = fragmentManager;

            final FragmentTransaction fragmentTransaction  = manager.beginTransaction();
            fragmentTransaction.add(permissionFragment, "PermissionHelper");

            fragmentTransaction.commit();

            manager.executePendingTransactions();
        }

        // Check if fragment can receive results
        if (!permissionFragment.isAdded())
            throw new IllegalStateException("Fragment is not added to activity");

        // Request the permission and store the pending callback
        Log.d("PermissionHelper", "Requesting permission: " + permission);
        // Only the first callback for a permission is kept. A second request while one is pending
        // keeps the original callback and drops the new one.
        if (!permissionFragment.pendingCallbacks.containsKey(permission))
            permissionFragment.pendingCallbacks.put(permission, callback);

        // Request the permission
        final String[] permissions = new String[] {permission};
        Object host = permissionFragment.getHost();
        if (host == null) {
            throw new IllegalStateException("Fragment " + permissionFragment + " not attached to Activity");
        }
        // Results are matched by permission name only; the result never checks request code 42.
        permissionFragment.requestPermissions(permissions, 42);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Check if fragment is still attached
        if (!this.isAdded()) {
            Log.w("PermissionHelper", "Fragment was removed from activity before results were delivered");
            return;
        }

        // Loop over the results
        for (int i = 0; i < grantResults.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];

            final PermissionCallback pendingCallback = pendingCallbacks.get(permission);

            // Null means there is no pending entry for this permission. Such results are skipped.
            if (pendingCallback == null) {
                Log.w("PermissionHelper", "Fragment was detached before results were delivered");
                continue;
            }

            // If the permission was granted execute the callback
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                pendingCallback.onGranted();
            }

            // Remove the callback from the pending callbacks list.
            if (pendingCallbacks.containsKey(permission))
                pendingCallbacks.remove(permission);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The map exists only between onAttach and onDetach; onDetach sets it to null.
        pendingCallbacks = new HashMap<>();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        pendingCallbacks = null;
        super.onDetach();
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
