/*
 * Binds the title view into the fragment and requires the notes container to exist, casting it to
 * FrameLayout; findRequiredView throws when either id is missing. The container is not stored, and
 * unbinding releases nothing.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wnafee.vector.R;

public class CaseNotesFragment_ViewBinding implements Unbinder {
    public CaseNotesFragment_ViewBinding(CaseNotesFragment target, View source) {
        target.titleTextView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'titleTextView'"), R.id.title, "field 'titleTextView'", TextView.class);
        FrameLayout fragmentContainer = Utils.castView(Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.notes_fragment_container, "field 'fragmentContainer'"), com.ixtadex.inspect4all.prominus.R.id.notes_fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
