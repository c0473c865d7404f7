package app.shared.base.core.ui.activity.host;

/**
 * A screen that shows the drafts of one form.
 */
public interface ActivityHost {

    /**
     * @return the form, or null before it is known
     */
    String getFormUuid();
}
