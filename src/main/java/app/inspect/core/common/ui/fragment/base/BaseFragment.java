package app.inspect.core.common.ui.fragment.base;

import androidx.fragment.app.Fragment;

/**
 * The app's fragments. A fragment shown as a section names its title for the host's toolbar.
 */
public abstract class BaseFragment extends Fragment {

    public String getTitle() {
        return null;
    }
}
