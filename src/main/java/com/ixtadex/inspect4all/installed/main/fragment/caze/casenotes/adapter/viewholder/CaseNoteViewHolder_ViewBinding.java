/*
 * Wires a case note row's views into the holder fields and makes the image preview area clickable.
 * A click walks a chain from the holder's listener to its adapter's listener, which is a
 * CaseNotesChildFragment, and on to that fragment's note listener, which receives the row's note.
 * Each link is null-checked, so a row whose chain is not fully set up ignores the click.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cache.entity.CaseNoteEntity;
import casenote.adapter.CaseNoteAdapter;
import casenote.adapter.CaseNoteHolderListener;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import com.ixtadex.inspect4all.prominus.R;

public class CaseNoteViewHolder_ViewBinding implements Unbinder {

    public CaseNoteViewHolder_ViewBinding (final CaseNoteViewHolder holder, View source) {
        holder.title = Utils.castView(Utils.findRequiredView(source, com.wnafee.vector.R.id.title, "field 'title'"), com.wnafee.vector.R.id.title, "field 'title'", TextView.class);
        holder.date = Utils.castView(Utils.findRequiredView(source, R.id.date, "field 'date'"), R.id.date, "field 'date'", TextView.class);
        holder.message = Utils.castView(Utils.findRequiredView(source, R.id.message, "field 'message'"), R.id.message, "field 'message'", TextView.class);
        holder.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
        holder.initials = Utils.castView(Utils.findRequiredView(source, R.id.initials, "field 'initials'"), R.id.initials, "field 'initials'", TextView.class);

        // This one lookup serves both the field and the click handler, so a single view reference
        // is kept for both.
        View imagePreviewContainerView = Utils.findRequiredView(source, R.id.image_preview, "field 'imagePreviewContainer' and method 'onImagePreviewClick'");
        holder.imagePreviewContainer = Utils.castView(imagePreviewContainerView, R.id.image_preview, "field 'imagePreviewContainer'", LinearLayout.class);
        // The debouncing listener ignores further clicks until shortly after one is handled, so a
        // double tap does not open the note twice.
        imagePreviewContainerView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick (View v) {
                if (holder.listener != null) {
                    CaseNoteEntity selectedNote = (CaseNoteEntity) holder.item;
                    // These casts require holder.listener to be a CaseNoteHolderListener and the
                    // adapter's listener to be a CaseNotesChildFragment; any other type throws
                    // ClassCastException at click time.
                    CaseNoteAdapter.Listener listener = ((CaseNoteHolderListener) holder.listener).adapter.listener;

                    if (listener != null) {
                        CaseNotesChildFragment.NoteListener noteListener = ((CaseNotesChildFragment) listener).listener;

                        if (noteListener != null) {
                            // Receives holder.item as last set by bind, which is the note
                            // currently shown in this row.
                            noteListener.onDocumentSelected(selectedNote);
                        }
                    }
                }
            }
        });

        holder.preview1 = Utils.castView(Utils.findRequiredView(source, R.id.preview1, "field 'preview1'"), R.id.preview1, "field 'preview1'", ImageView.class);
        holder.preview2 = Utils.castView(Utils.findRequiredView(source, R.id.preview2, "field 'preview2'"), R.id.preview2, "field 'preview2'", ImageView.class);
        holder.preview3 = Utils.castView(Utils.findRequiredView(source, R.id.preview3, "field 'preview3'"), R.id.preview3, "field 'preview3'", ImageView.class);
        holder.previewOverlay = Utils.castView(Utils.findRequiredView(source, R.id.preview_overlay, "field 'previewOverlay'"), R.id.preview_overlay, "field 'previewOverlay'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
