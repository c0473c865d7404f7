/*
 * Shows one case note in a list row: author name and initials, creation date and time, the note
 * text, and up to three image thumbnails with a count of the rest. bind looks the author up first
 * as a user and, failing that, as a group member. It then reads the note's related file ids and
 * loads each thumbnail bitmap from local storage by file name. The thumbnail click is wired in the
 * binding class, which reads item and listener from this holder.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.cache.entity.BaseEntity;
import app.cache.entity.CaseNoteEntity;
import app.cache.entity.FileEntity;
import app.cache.entity.UserEntity;
import app.data.dao.RecordDao;
import app.data.dao.RecordLoader;
import app.cache.entity.GroupMemberEntity;
import app.data.dao.RelationDao;
import app.data.dao.StatusDao;
import app.storage.ImageStorage;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import casenote.mapper.EntityFieldExtractor;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class CaseNoteViewHolder extends CaseNoteViewHolderBase {

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.preview1)
    public ImageView preview1;

    @BindView(R.id.preview2)
    public ImageView preview2;

    @BindView(R.id.preview3)
    public ImageView preview3;

    @BindView(R.id.initials)
    public TextView initials;

    @BindView(R.id.date)
    public TextView date;

    @BindView(R.id.message)
    public TextView message;

    @BindView(R.id.bottom_line)
    public View bottomLine;
    @BindView(R.id.preview_overlay)
    public TextView previewOverlay;

    @BindView(R.id.image_preview)
    public LinearLayout imagePreviewContainer;

    /**
     * The thumbnail click handler checks only this for null before casting it to reach the note
     * selection callback.
     */
    public Listener listener;
    public final ImageStorage imageLoader;

    public CaseNoteViewHolder (@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.case_detail_note_item, parent, false));
        // One storage helper per holder, reused on each bind.
        imageLoader = new ImageStorage(getContext());
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind (BaseEntity model) {
        final CaseNoteEntity caseNote = (CaseNoteEntity) model;
        // Kept on the holder so the thumbnail click can report which note is shown in this row.
        this.item = caseNote;

        // Load user related data
        if (caseNote.userId != null) {
            final RecordLoader recordLoader = new RecordLoader(getContext());
            final UserEntity user = (UserEntity) recordLoader.findById(caseNote.userId);

            if (user != null) {
                title.setText(user.fullName);
                // Example: first name "anna" and last name "de Vries" give 'a' and 'd', formatted
                // to "ad" and upper-cased to "AD". An empty or null name adds nothing, so a last
                // name of "Smit" alone gives "S".
                String userInitials = String.format("%s%s", !android.text.TextUtils.isEmpty(user.firstName) ? user.firstName.charAt(0) : "", android.text.TextUtils.isEmpty(user.lastName) ? "" : user.lastName.charAt(0)).toUpperCase();
                initials.setText(userInitials);
            }
            // Only the signed-in user is in the user table; other authors are group members.
            GroupMemberEntity member = user != null ? null : (GroupMemberEntity) new RecordDao(getContext()).findById(caseNote.userId);
            if (member != null) {
                title.setText(member.name);
                initials.setText(member.initials);
            }
        }

        // Set the date
        DateTime caseNoteDateTime = caseNote.created;

        if (caseNoteDateTime != null) {
            // The date is always day-month-year, while the time follows the locale's short time
            // style; both go into the string resource as its two arguments.
            String fData = caseNoteDateTime.toString("dd-MM-yyyy");
            String fTijd = caseNoteDateTime.toString(DateTimeFormat.shortTime());
            date.setText(getContext().getString(R.string.view_main_case_item_detail_deadline_datetime, fData, fTijd));
        } else {
            date.setText("");
        }

        // Set the message
        message.setText(caseNote.description);

        // Load the case notes image ids
        final RelationDao relationDao = new RelationDao(getContext());
        List<String> imagesIds = relationDao.getCaseNotes(caseNote.uniqueId)
                                            .map(EntityFieldExtractor.INSTANCE);

        // Slots are cleared first because a holder is rebound to other notes; without this, a note
        // with fewer images would show the previous note's thumbnails.
        preview1.setImageBitmap(null);
        preview2.setImageBitmap(null);
        preview3.setImageBitmap(null);

        // Load the FileEntity and figure out how many previews we need
        for (int i = 0; i < imagesIds.size() && i < 3; i++) {
            final StatusDao statusDao = new StatusDao(getContext());
            FileEntity fileEntity = (FileEntity) statusDao.findById(imagesIds.get(i));

            // Stop at the first file that is missing or flagged by isDownload()
            if (fileEntity == null || fileEntity.isDownload()) {
                // Slots for this id and any later ones stay empty on this bind.
                break;
            }

            final Bitmap bitmap = imageLoader.loadBitmap(fileEntity.getFileName());

            switch (i) {
                case 0:
                    preview1.setImageBitmap(bitmap);
                    break;
                case 1:
                    preview2.setImageBitmap(bitmap);
                    break;
                case 2:
                    preview3.setImageBitmap(bitmap);
                    break;
            }
        }

        // Visibility follows the number of ids, not of loaded bitmaps, so the container shows even
        // when the loop stopped early. Example: five ids give three slots and an overlay reading
        // "+2"; exactly three ids hide the overlay.
        if (imagesIds.size() > 0) {
            imagePreviewContainer.setVisibility(View.VISIBLE);
            if (imagesIds.size() > 3) {
                previewOverlay.setVisibility(View.VISIBLE);
                previewOverlay.setText(String.format(Locale.getDefault(), "+%d", imagesIds.size() - 3));
            } else {
                previewOverlay.setVisibility(View.GONE);
            }
        } else {
            imagePreviewContainer.setVisibility(View.GONE);
        }
    }

    public interface Listener {}
}
