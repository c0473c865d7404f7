/*
 * Shows a case's notes and a form for adding a note with a strip of attached images. onCreate
 * builds the note and image adapters, onCreateView binds the views and restores pending images,
 * and onViewCreated reads the case from the arguments. It then sets up the form, the
 * origin-document and snippet buttons, the start message and the user's initials. Images arrive
 * through onActivityResult: a capture result is passed to the image editor, and the editor's
 * result is copied into image storage and added to both image lists. The images list, caseEntity
 * and sendThread are shared with the view binding and with the callback objects that are given
 * this fragment.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppHelper;
import app.data.dao.ItemLoader;
import app.data.dao.RecordLoader;
import app.cache.entity.CaseNoteEntity;
import app.cache.entity.FileEntity;
import app.cache.entity.UserEntity;
import app.model.ExtendedRecord;
import app.db.query.Query;
import app.db.query.builder.clause.OrderByClause;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.order.AscClause;
import app.data.schema.CaseNotesTable;
import app.storage.HtmlStorage;
import app.storage.ImageStorage;
import app.storage.TempStorage;
import app.ui.PermissionFragment;
import app.net.connectivity.ConnectionStatus;
import app.nfc2.NfcActivity;
import app.casedetail.image.adapter.ImageAdapter;
import app.casedetail.image.decoration.ImageOffsetDecoration;
import app.casedetail.notes.callback.ClearPendingCallback;
import app.casedetail.notes.callback.DownloadSnippetCoroutine;
import app.casedetail.notes.callback.ImageUploadCallback;
import app.casedetail.notes.callback.InternetCheckCoroutine;
import app.casedetail.notes.callback.SaveDraftClickListener;
import app.casedetail.notes.callback.SaveNoteClickListener;
import app.casedetail.notes.callback.SnippetAvailabilityHandler;
import casenote.adapter.CaseNoteAdapter;
import app.deeplink2.DraftLocator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Both adapters get this instance as their listener: the note adapter for note-list events and the
 * image adapter for thumbnail taps.
 */
public class CaseNotesChildFragment extends Fragment implements CaseNoteAdapter.Listener, ImageAdapter.OnImageClickListener
{
    public static final int initialValue = 0;

    @BindView(R.id.image_recycler_view) public RecyclerView imageRecyclerView;
    @BindView(R.id.image_empty_info_label) public TextView caseImageEmptyTextView;
    @BindView(R.id.recycler_view) public RecyclerView recyclerView;
    @BindView(R.id.origin_document_button) public Button documentButton;
    @BindView(R.id.document_snippet_button) public Button snippetButton;
    @BindView(R.id.send_note_button) public Button sendButton;
    @BindView(R.id.new_note_container) public LinearLayout newNoteContainer;
    @BindView(R.id.new_note_text) public EditText noteEditText;
    @BindView(R.id.note_start_message) public TextView noteMessage;
    @BindView(R.id.initials) public TextView initials;

    /**
     * Images attached to the unsent note, kept in step with imageAdapter.items; saved to and
     * restored from instance state under "images".
     */
    public ArrayList<FileEntity> images = new ArrayList<>();
    public CaseNoteAdapter noteAdapter;
    public ImageAdapter imageAdapter;
    /**
     * False when the case is missing or closed; the new-note form is then hidden.
     */
    public boolean canAddNote = true;
    /**
     * Set once a snippet download starts, so later taps start no second download.
     */
    public boolean snippetRequested = false;
    public ExtendedRecord caseEntity;
    /**
     * Thread running the current note save; the send button starts a new one only when this is
     * null or no longer alive.
     */
    public Thread sendThread;
    /**
     * Receives the error, case-update and document callbacks; it is taken from the attaching
     * context or assigned by the parent fragment.
     */
    public NoteListener listener;

    @Override
    public void onResume()
    {
        // Reloads the note list on every resume, using the query for the current case.
        super.onResume();
        if (noteAdapter != null)
            noteAdapter.load(17, buildNoteQuery());
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        // Keeps pending images across recreation; onCreateView reads them back under the same key.
        bundle.putParcelableArrayList("images", images);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Without arguments nothing is set up; the case is read under the same key the parent
        // fragment writes.
        Bundle caseBundle = getArguments();
        if (caseBundle != null)
        {
            caseEntity = caseBundle.getParcelable("argument_key_case_entity");
            // A null or closed case blocks new notes.
            canAddNote = caseEntity != null && !caseEntity.isClosed();

            // Loads the notes once the case is known, because buildNoteQuery depends on
            // caseEntity.
            if (noteAdapter != null)
                noteAdapter.load(17, buildNoteQuery());

            newNoteContainer.setVisibility(canAddNote ? View.VISIBLE : View.GONE);

            // The origin-document button appears only when the case points to a document that the
            // item lookup finds.
            if (hasOriginDocument())
            {
                documentButton.setOnClickListener(new SaveNoteClickListener(this));
                documentButton.setVisibility(View.VISIBLE);
            }
            else
            {
                documentButton.setVisibility(View.GONE);
            }

            loadSnippetButton(true);

            final String message;
            if (caseEntity != null)
            {
                // The message is built from up to three parts: the creation date, time and case
                // number, then the creator sentence, then the document sentence. The last two are
                // each prefixed with a space. If created is null, the text starts with those
                // appended parts and so begins with a space.
                String text = "";

                DateTime timestamp = caseEntity.created;
                if (timestamp != null)
                {
                    // The date uses a fixed day-month-year pattern, while the time uses the
                    // locale's short time format.
                    String date = timestamp.toString("dd-MM-yyyy");
                    String time = DateTimeFormat.shortTime().print(timestamp);
                    text = getString(R.string.view_main_case_detail_notes_start_message, date, time, caseEntity.number);
                }

                if (caseEntity.description2 != null)
                    text += " " + getString(R.string.view_main_case_detail_notes_start_message_creator, caseEntity.description2);

                if (caseEntity.remarks != null)
                    text += " " + getString(R.string.view_main_case_detail_notes_start_message_document, caseEntity.remarks);

                message = text;
            }
            else
            {
                message = "";
            }
            noteMessage.setText(message);

            String first = "";
            String last = "";
            // Initials are the first letters of the current user's first and last names,
            // upper-cased. For example, names starting with "a" and "b" give "AB", and an empty
            // first name leaves only the last initial. With no current user the label is cleared.
            UserEntity current = new RecordLoader(getContext()).current();
            if (current != null)
            {
                if (!TextUtils.isEmpty(current.firstName))
                    first = String.valueOf(current.firstName.charAt(0));

                if (!TextUtils.isEmpty(current.lastName))
                    last = String.valueOf(current.lastName.charAt(0));
            }
            initials.setText(current == null ? null : String.format("%s%s", first, last).toUpperCase());
        }
    }

    /**
     * Clears the typed text and every pending image from both lists, then shows the empty label
     * again; the cancel button calls this.
     */
    public final void resetNoteForm()
    {
        noteEditText.setText("");
        images.clear();
        imageAdapter.items.clear();
        imageAdapter.notifyDataSetChanged();
        updateImageVisibility();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles two request codes. 10002 is the code this method itself uses to launch the image
        // editor, so the editor's result comes back to the second case.
        switch (requestCode)
        {
            case 10001:
                TempStorage tempStorage = new TempStorage(getContext());
                // On success the returned image goes on to the image editor; on cancel the
                // temporary capture file is deleted.
                if (resultCode == Activity.RESULT_OK)
                {
                    Uri uri = AppHelper.getIntentUri(getContext(), data);

                    // When saving to SD is enabled, write-storage permission is requested first
                    // and ImageUploadCallback, holding the URI, continues from there; otherwise
                    // the editor opens directly.
                    if (DraftLocator.isSaveToSdEnabled(getContext()))
                    {
                        PermissionFragment.requestPermission((NfcActivity) getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new ImageUploadCallback
                                (CaseNotesChildFragment.this, uri));
                    }
                    else
                    {
                        startActivityForResult(ImageEditorActivity.createIntent(getContext(), uri, null), 10002);
                    }
                }
                else
                {
                    tempStorage.clearTempFile();
                }
                break;

            case 10002:
                TempStorage tempImageStorage = new TempStorage(getContext());
                // A missing data intent is treated like a failed result.
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    Uri uri = data.getParcelableExtra("image_uri");
                    File editedImage = tempImageStorage.fileForUri(uri);

                    // If the edited file cannot be found, an error toast is shown and the method
                    // returns before the temporary file is cleared.
                    if (editedImage == null || !editedImage.exists())
                    {
                        Toast.makeText(getContext(), R.string.error_image, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Each attached image gets a fresh random id as its name, is stored as png and
                    // is marked for upload. Its bytes are copied from the temporary file into
                    // image storage under that name, and then it joins both lists.
                    FileEntity imageEntity = new FileEntity(UUID.randomUUID().toString(), "png", FileEntity.FileStatus.UPLOAD);
                    ImageStorage st = new ImageStorage(getContext());
                    String fileName = imageEntity.getFileName();
                    byte[] buff = tempImageStorage.readBytes(editedImage);
                    st.writeBytes(st.getFile(fileName), buff);
                    images.add(imageEntity);
                    updateImageVisibility();
                    imageAdapter.items.add(imageEntity);
                    imageAdapter.notifyDataSetChanged();
                }
                // The temporary file is deleted after a successful copy and after a cancelled or
                // empty editor result.
                tempImageStorage.clearTempFile();
        }
    }

    // Notes of the current case, oldest first
    public final Query buildNoteQuery()
    {
        // With no case, the filter value is the empty string instead of null.
        String caseUuid = caseEntity != null ? caseEntity.uniqueId : "";
        // The clauses wrap one another: select from the notes table, then the case_uuid column,
        // equals the id, order by created, ascending. build() on the outermost clause yields the
        // query.
        UriClause fromClause = new SelectClause(null, "").from(CaseNotesTable.CONTENT_URI);
        PrefixClause columnClause = new PrefixClause(fromClause, "case_uuid");
        EqualsClause equalsClause = new EqualsClause(columnClause, caseUuid);
        OrderByClause orderClause = new OrderByClause(equalsClause, "created");
        return new AscClause(orderClause).build();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The listener is taken from the context only when it implements NoteListener.
        if (context instanceof NoteListener)
            listener = (NoteListener) context;

        // The isRegistered check stops a repeated attach from registering twice; onDetach undoes
        // the registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    public final boolean hasOriginDocument()
    {
        // True only when the case, its origin document id and the item found for that id are all
        // non-null.
        return !(caseEntity == null || caseEntity.originDocumentId == null || new ItemLoader(getContext())
                .findById(caseEntity.originDocumentId) == null);
    }

    @Override
    public void onImageClick(final String imagePath)
    {
        // A tap is ignored when no listener is set.
        if (listener == null) return;
        listener.onError(imagePath);
    }

    public final void updateImageVisibility()
    {
        // The flag is true when at least one image is pending. In that case the strip is shown and
        // the empty label hidden; with zero images it is the reverse.
        boolean isEmpty = images.size() > 0;
        caseImageEmptyTextView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        imageRecyclerView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on the main thread because it touches views. A regained connection re-checks the
     * snippet button; a lost one changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectivityMessage(ConnectionStatus status)
    {
        if (status.connected) loadSnippetButton(true);
    }

    public final void updateSendButton()
    {
        // Enabled only when the text is non-empty after trimming, so input of only spaces keeps
        // the button disabled at alpha 0.6. The view binding's text watcher calls this on every
        // change.
        boolean canSend = !TextUtils.isEmpty(noteEditText.getText().toString().trim());
        sendButton.setEnabled(canSend);
        sendButton.setAlpha(canSend ? 1f : 0.6f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Both adapters are built here, before onCreateView uses imageAdapter and before
        // onViewCreated and onResume use noteAdapter. requireNonNull throws if the fragment has no
        // context yet.
        super.onCreate(savedInstanceState);
        noteAdapter = new CaseNoteAdapter(getContext(), LoaderManager.getInstance(this));
        noteAdapter.listener = this;
        imageAdapter = new ImageAdapter(Objects.requireNonNull(getContext()).getApplicationContext());
    }

    // Shows the snippet button only for cases that have a document snippet
    public final void loadSnippetButton(boolean checkInternet)
    {
        boolean hasSnippet = caseEntity != null && caseEntity.hasDocumentSnippet;
        if (hasSnippet)
        {
            // When a local HTML copy exists for the case, the button opens it through
            // SaveDraftClickListener. Otherwise availability is checked in a coroutine on
            // GlobalScope, which is not tied to this fragment's lifecycle, with a handler holding
            // this fragment and checkInternet.
            boolean hasDraft = caseEntity != null && new HtmlStorage(getContext()).exists2(caseEntity
                    .uniqueId);
            if (hasDraft)
            {
                snippetButton.setText(R.string.view_main_case_detail_notes_view_document_snippet);
                snippetButton.setOnClickListener(new SaveDraftClickListener(this));
            }
            else
            {
                SnippetAvailabilityHandler handler = new SnippetAvailabilityHandler(this, checkInternet);
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InternetCheckCoroutine(handler, null));
            }

            // The button is shown in both branches.
            snippetButton.setVisibility(View.VISIBLE);
        }
        else
        {
            snippetButton.setVisibility(View.GONE);
        }
    }

    public final void requestSnippet()
    {
        // Returns at once when there is no case or a download is already pending.
        if (caseEntity == null || snippetRequested)
            return;

        this.snippetRequested = true;
        // The button shows a wait label and loses its click listener, so it cannot start another
        // request. The download runs on the IO dispatcher and reports to ClearPendingCallback. The
        // flag is not cleared here.
        this.snippetButton.setText(R.string.generic_message_please_wait);
        this.snippetButton.setOnClickListener(null);

        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new DownloadSnippetCoroutine(Objects.requireNonNull(getContext()), this.caseEntity.uniqueId, new ClearPendingCallback(this), null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater0, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater0.inflate(R.layout.case_notes_child_fragment, container, false);
        ButterKnife.bind(this, root);

        if (savedInstanceState != null)
        {
            // Restored images replace the list and feed the image adapter; requireNonNull throws
            // if the saved bundle lacks the key.
            images = Objects.requireNonNull(savedInstanceState.getParcelableArrayList("images"));
            imageAdapter.setItems(images);
        }

        recyclerView.setAdapter(noteAdapter);
        // With nested scrolling off, the notes list scrolls together with its parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A span count of 1 with horizontal orientation lays the images out in a single horizontal
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL,
                false);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageRecyclerView.setHasFixedSize(true);
        // The decoration takes its default offsets from dimension resources; separate left and
        // right values come from the first and last dimensions.
        ImageOffsetDecoration offsetLeft = new ImageOffsetDecoration(Objects.requireNonNull(getContext()),
                R.dimen.image_offset_left,
                R.dimen.image_offset_top,
                R.dimen.image_offset_right,
                R.dimen.image_offset_bottom);
        offsetLeft.setLeftOffset(R.dimen.image_offset_first);
        offsetLeft.setRightOffset(R.dimen.image_offset_last);
        offsetLeft.orientation = 1;
        imageRecyclerView.addItemDecoration(offsetLeft);
        imageAdapter.listener = this;
        imageRecyclerView.setAdapter(imageAdapter);
        // Sets the initial strip visibility and send-button state from the restored images and the
        // empty text.
        updateImageVisibility();
        updateSendButton();

        return root;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Unregisters only if registered, matching the guard in onAttach.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented by the hosting notes fragment, which passes each call on to its own detail
     * listener.
     */
    public interface NoteListener
    {
        void onError(String message);

        void onCaseUpdated(ExtendedRecord data);

        void onDocumentSelected(CaseNoteEntity document);
    }
}
