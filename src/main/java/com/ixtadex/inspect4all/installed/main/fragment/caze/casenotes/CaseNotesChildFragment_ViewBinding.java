/*
 * Binds the notes fragment's views by id and wires up its user actions. Each required view is
 * found and cast with checks that throw when an id is missing or has the wrong type, then stored
 * in the fragment's public fields. The image container and the plus button both request camera
 * permission and hand control to CaptureImageCallback. The text watcher keeps the send button in
 * step with the text, the send button starts a save thread, and the cancel button resets the form.
 * Clicks go through ButterKnife's debouncing listeners, and unbinding releases nothing.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.PermissionFragment;
import app.nfc2.NfcActivity;
import app.casedetail.notes.callback.CaptureImageCallback;
import app.casedetail.notes.callback.SaveNotesRunnable;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class CaseNotesChildFragment_ViewBinding implements Unbinder {
    /**
     * Watcher added to the note text field; only onTextChanged acts, and the other two callbacks
     * are empty.
     */
    public TextWatcher textWatcher;

    public CaseNotesChildFragment_ViewBinding(final CaseNotesChildFragment target, View source) {
        View view;
        // The image container is cast to check its type but not stored. Its click asks for camera
        // permission through the hosting activity, which is cast to NfcActivity, so a different
        // host makes the cast throw.
        view = Utils.findRequiredView(source, R.id.image_container, "field 'imageContainer' and method 'onAddImageClicked'");
        RelativeLayout imageContainer = Utils.castView(view, R.id.image_container, "field 'imageContainer'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                PermissionFragment.requestPermission((NfcActivity) target.getActivity(), "android.permission.CAMERA", new CaptureImageCallback(target));
            }
        });
        target.imageRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.image_recycler_view, "field 'imageRecyclerView'"), R.id.image_recycler_view, "field 'imageRecyclerView'", RecyclerView.class);
        target.caseImageEmptyTextView = Utils.castView(Utils.findRequiredView(source, R.id.image_empty_info_label, "field 'caseImageEmptyTextView'"), R.id.image_empty_info_label, "field 'caseImageEmptyTextView'", TextView.class);
        target.newNoteContainer = Utils.castView(Utils.findRequiredView(source, R.id.new_note_container, "field 'newNoteContainer'"), R.id.new_note_container, "field 'newNoteContainer'", LinearLayout.class);
        target.recyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.new_note_text, "field 'noteEditText' and method 'onTextChanged'");
        target.noteEditText = Utils.castView(view, R.id.new_note_text, "field 'noteEditText'", EditText.class);
        // Every text change re-evaluates whether the send button is enabled.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.updateSendButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        target.documentButton = Utils.castView(Utils.findRequiredView(source, R.id.origin_document_button, "field 'documentButton'"), R.id.origin_document_button, "field 'documentButton'", Button.class);
        target.snippetButton = Utils.castView(Utils.findRequiredView(source, R.id.document_snippet_button, "field 'snippetButton'"), R.id.document_snippet_button, "field 'snippetButton'", Button.class);
        target.noteMessage = Utils.castView(Utils.findRequiredView(source, R.id.note_start_message, "field 'noteMessage'"), R.id.note_start_message, "field 'noteMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.send_note_button, "field 'sendButton' and method 'onSendClicked'");
        target.sendButton = Utils.castView(view, R.id.send_note_button, "field 'sendButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // A send needs non-blank text and a case. When both hold and no earlier save
                // thread is alive, SaveNotesRunnable runs on a new thread, which is stored on the
                // fragment so the next tap can check it.
                if (!TextUtils.isEmpty(target.noteEditText.getText().toString().trim()) && target.caseEntity != null) {
                    Thread sendThread = target.sendThread;
                    // only one send at a time
                    if (sendThread == null || !sendThread.isAlive()) {
                        (target.sendThread = new Thread(new SaveNotesRunnable(target))).start();
                    }
                }
            }
        });
        target.initials = Utils.castView(Utils.findRequiredView(source, R.id.initials, "field 'initials'"), R.id.initials, "field 'initials'", TextView.class);
        // The plus button does the same as tapping the image container.
        view = Utils.findRequiredView(source, R.id.plus_button, "method 'onAddImageClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                PermissionFragment.requestPermission((NfcActivity) target.getActivity(), "android.permission.CAMERA", new CaptureImageCallback(target));
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Cancel clears the text and the pending images.
                target.resetNoteForm();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
