/*
 * Saves a new case note together with its attached images and marks the parent case as changed. It
 * reads caseEntity, noteEditText and images from the fragment, so all three must be set before run
 * is called. The note object is built before the loop because each image's relation row needs the
 * note's uniqueId. The note itself is inserted through CaseChildLoader, which reports its result
 * to UploadResultCallback.
 */
package app.casedetail.notes.callback;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import app.cache.entity.CaseEntity;
import app.cache.entity.CaseNoteEntity;
import app.cache.entity.FileEntity;
import app.cache.entity.FileRelationEntity;
import app.model.ExtendedRecord;
import app.cache.store.EntityCursorLoader;
import app.data.dao.CaseChildLoader;
import app.data.dao.RecordLoader;
import app.data.dao.RelationDao;
import app.data.dao.StatusDao;
import app.database.dao.filter.ContentDao;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

import org.joda.time.DateTime;

public final class SaveNotesRunnable implements Runnable
{
  public final CaseNotesChildFragment fragment;

  public SaveNotesRunnable(CaseNotesChildFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    ContentDao<FileEntity> fileDao = new StatusDao(fragment.getContext());
    ContentDao<FileRelationEntity> relationDao = new RelationDao(fragment.getContext());
    String currentUserId = new RecordLoader(fragment.getContext()).current().uniqueId;
    // The text is trimmed, so surrounding whitespace is not stored; an empty field still produces
    // a note with empty text.
    CaseNoteEntity note = new CaseNoteEntity(
        fragment.caseEntity.uniqueId,
        fragment.noteEditText.getText().toString().trim(),
        currentUserId
    );
    for (FileEntity file : fragment.images)
    {
      file.lastUpdated = DateTime.now();
      fileDao.insertOne(file);
      // Links the file's uniqueId to the note's uniqueId with source CASE_NOTE and label "Image".
      // With an empty images list no relations are written and only the note is saved.
      FileRelationEntity fileRelation = new FileRelationEntity(
          file.uniqueId,
          note.uniqueId,
          FileRelationEntity.RelationSource.CASE_NOTE,
          "Image",
          false
      );
      relationDao.insertOne(fileRelation);
    }
    CaseChildLoader loader = new CaseChildLoader(fragment.getContext());
    loader.applyInsert(note, new UploadResultCallback(fragment));
    // Mark the case as changed and write it back through the
    // content resolver.
    ExtendedRecord caseEntity = (ExtendedRecord) new EntityCursorLoader(fragment.getContext())
        .findById(fragment.caseEntity.uniqueId);
    caseEntity.changeState = CaseEntity.ChangeState.CHANGED;
    ContentResolver resolver = fragment.getContext().getContentResolver();
    Uri uri = caseEntity.contentUri();
    ContentValues values = caseEntity.toContentValues();
    // The update matches the row on unique_identifier, binding the case's uniqueId as the
    // argument, and writes all of the entity's content values back.
    String[] selectionArgs = {caseEntity.uniqueId};
    if (resolver != null)
    {
      resolver.update(uri, values, "unique_identifier = ?", selectionArgs);
    }
  }
}
