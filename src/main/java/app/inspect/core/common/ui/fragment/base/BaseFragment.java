/*
 * Base of the app's fragments: a keyboard helper that does nothing without a view or context, a
 * title hook for the host's toolbar, and a field for the hosting activity.
 */
package app.inspect.core.common.ui.fragment.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * The app's fragments. A fragment shown as a section names its title for the host's toolbar.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Hides the soft keyboard if this fragment's view has it open.
     */
    public void hideKeyboard() {
        View view = getView();
        Context context = getContext();
        // getView is null outside onCreateView..onDestroyView and getContext is null while
        // detached; in either case there is no window token to use.
        if (view == null || context == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags 0 hides the keyboard even when it was opened explicitly.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public String getTitle() {
        return null;
    }

    /**
     * The activity that shows this fragment as one of its sections.
     */
    public androidx.fragment.app.FragmentActivity host;
}
