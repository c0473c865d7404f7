/*
 * Listens for content changes from a QueryObserver on behalf of a TemplateDetailFragment; when the
 * changed URI's last segment is expanded_form, it reloads the fragment's draft by the template's
 * form UUID and updates the add button to match.
 */
package app.form.template;

import android.net.Uri;

import app.model.PositionEntry;
import app.cache.store.AltEntityCursorLoader;
import app.db.observer.QueryObserver;

import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateDetailFragment;

import java.util.Objects;

public final class ExpandedFormListener implements QueryObserver.Listener {
    public final TemplateDetailFragment fragment;

    public ExpandedFormListener(TemplateDetailFragment templateDetailFragment) {
        this.fragment = templateDetailFragment;
    }

    @Override
    public final void onChanged(Uri uri) {
        TemplateDetailFragment templateDetailFragment = this.fragment;
        Objects.requireNonNull(templateDetailFragment);
        if (uri.getLastPathSegment().equals("expanded_form")) {
            // Without a form UUID the lookup is skipped and the draft loaded earlier is kept, so
            // the button reflects that older value.
            if (templateDetailFragment.template.formUuid != null) {
                // A null result from findById leaves draft null, which sets the add button state
                // to false below.
                templateDetailFragment.draft = (PositionEntry) new AltEntityCursorLoader(templateDetailFragment.getContext()).findById(templateDetailFragment.template.formUuid);
            }
            templateDetailFragment.updateAddButton(templateDetailFragment.draft != null);
        }
    }
}
