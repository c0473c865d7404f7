/*
 * Runs the case synchronisation in a fixed order. It reads the local row count and version range,
 * runs DeleteCases, CaseUploadJob and the relation cleanup, and then fetches the server's case
 * list with those values. Each new case is downloaded on its own together with its notes and file
 * relations, and the result is merged into the local database. syncCases drives the flow and calls
 * syncCaseNotes and syncCaseFiles for each downloaded case. syncCaseFiles passes the files it
 * selects to queueFileDownloads, which records relations and schedules missing files with DOWNLOAD
 * status. Progress is reported through AppHelper.saveCases and setSelectedIndex.
 */
package app.sync.jobs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import app.api.ApiClient;
import app.cache.entity.CaseEntity;
import app.cache.entity.CaseMetaEntity;
import app.cache.entity.CaseNoteEntity;
import app.cache.entity.FileEntity;
import app.cache.entity.FileRelationEntity;
import app.cache.function.EntityList;
import app.data.dao.CaseChildLoader;
import app.data.dao.CaseLoader;
import app.data.dao.RelationDao;
import app.data.dao.StatusDao;
import app.data.schema.CasesTable;
import app.data.schema.FilesTable;
import app.database.dao.filter.ContentDao;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.group.AndClause;
import app.helpers.AppHelper;
import app.sync.SyncTask;
import app.sync.SyncType;
import app.sync.state.StepState;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseNoteModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.FileModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.util.stream.Stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CaseSyncTask extends SyncTask {

	public CaseSyncTask(Context context, SyncType syncType) {
		super(context, syncType);
	}

	/**
	 * Records a relation for every file model, then schedules a download only when no FileEntity
	 * with that blob id and deleted 0 exists. Example: two files sharing blob b1 give two relation
	 * rows but one DOWNLOAD entry.
	 */
	public final void queueFileDownloads(
	   String caseId,
	   List<FileModel> files,
	   FileRelationEntity.RelationSource relationSource)
	{
		ContentDao<FileEntity> fileStatusDao = new StatusDao(context);
		ContentDao<FileRelationEntity> fileRelationDao = new RelationDao(context);
		for (FileModel fileModel : files) {
			FileRelationEntity fileRelationEntity =
			   new FileRelationEntity(fileModel.getId(), fileModel.getBlobId(), caseId, relationSource, fileModel.getCategory());
			fileRelationDao.insertOne(fileRelationEntity);

			// There can be multiple relations to one file. Only check that it is not already in the list before submission.
			String blobId = fileModel.getBlobId();
			UriClause filesClause = new SelectClause(null, "").from(FilesTable.CONTENT_URI);
			PrefixClause idClause = new PrefixClause(filesClause, "unique_identifier");
			EqualsClause idEqualsClause = new EqualsClause(idClause, blobId);
			AndClause andClause = new AndClause(idEqualsClause);
			PrefixClause deletedClause = new PrefixClause(andClause, "deleted");
			// The clause chain narrows FilesTable to rows whose unique_identifier equals the blob
			// id and whose deleted column is 0. readFirst yields the first match, or null when the
			// null check below must create one.
			FileEntity fileEntity = fileStatusDao.readFirst(fileStatusDao.queryCursor(new EqualsClause(deletedClause, "0").build()));

			// If file entity is not in the downloads, create it.
			if (fileEntity == null) {
				fileEntity = new FileEntity(fileModel.getBlobId(), null, FileEntity.FileStatus.DOWNLOAD);
				fileStatusDao.insertOne(fileEntity);
			}

		}
	}

	/**
	 * The local count and the min/max version are passed to getCases, so the server's answer
	 * depends on what this device holds. Both are read before DeleteCases and the upload job run.
	 */
	public void syncCases() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
		AppHelper.saveCases(StepState.PROGRESS);
		Cursor versionCursor = null;
		ContentResolver resolver = context.getContentResolver();

		// Get local count.
		SelectClause query = new SelectClause(null, "COUNT(*)");
		Uri casesUri = CasesTable.CONTENT_URI;
		Query query1 = query.from(casesUri).build();
		Uri queryUri = query1.uri;
		String[] queryProjection = query1.getProjection();
		String querySelection = query1.selection;
		String[] querySelectionArgs = query1.getSelectionArgs();
		String querySortOrder = query1.sortOrder;

		Cursor countCursor;
		if (resolver != null) {
			countCursor = resolver.query(
			   queryUri,
			   queryProjection,
			   querySelection,
			   querySelectionArgs,
			   querySortOrder);
		} else {
			countCursor = null;
		}

		int localCount;
		try {
			// COUNT(*) returns one row, so moveToFirst followed by getInt(0) reads the count.
			countCursor.moveToFirst();
			localCount = countCursor.getInt(0);
		} finally {
			countCursor.close();
		}

		// Get local minimum and maximum version.
		Query query4 = new SelectClause(null, "MIN(version), MAX(version)").from(casesUri).build();
		Uri query1Uri = query4.uri;
		String[] query1Projection = query4.getProjection();
		String query1Selection = query4.selection;
		String[] query1SelectionArgs = query4.getSelectionArgs();
		String query1SortOrder = query4.sortOrder;

		if (resolver != null) {
			versionCursor = resolver.query(
			   query1Uri,
			   query1Projection,
			   query1Selection,
			   query1SelectionArgs,
			   query1SortOrder);
		}

		versionCursor.moveToFirst();
		Pair<Long, Long> range = new Pair<>(versionCursor.getLong(0), versionCursor.getLong(1));
		versionCursor.close();
		long localMinVersion = range.first;
		long localMaxVersion = range.second;

		Log.d("SyncCases", "Syncing cases");
		Log.d("SyncCases", "localCount = " + localCount + ", localMinVersion = " + localMinVersion + ", localMaxVersion = " + localMaxVersion);

		// Delete remote cases and upload local cases.
		new DeleteCases(context, SyncType.DELETE_CASES).execute();
		new CaseUploadJob(context, SyncType.UPLOAD_CASES).uploadCases();
		// Images removed from a case are deleted on the server before its files are read back,
		// or the download below would link them to the case again.
		new FilesSyncTask(context, SyncType.SYNC_FILES, new android.os.Bundle()).deleteMissingRelations();

		// Download cases.
		ApiClient api = new ApiClient(fetchToken());
		try {

			api.createService();
			CaseListModel model = (CaseListModel) api.service.getCases(api.token, localCount, localMinVersion, localMaxVersion).execute().body();
			// A missing body becomes a ResponseValidationException, and the step is then never set
			// to DONE.
			if (model == null) {
				throw new ResponseValidationException(ResponseValidationException.ErrorType.NO_ERROR);
			}

			if (model.getCaseMetaAsEntity() != null) {
				CaseLoader caseDao = new CaseLoader(context);
				EntityList<CaseMetaEntity> metaList = model.getCaseMetaAsEntity();
				EntityList<CaseMetaEntity> localCases = caseDao.listCases();

				// Split meta list into new and existing cases.
				EntityList<CaseMetaEntity> insertCases = new EntityList<>();
				EntityList<CaseMetaEntity> updateCases = new EntityList<>();
				// insertCases is whatever ExcludedDraftFilter keeps from the server meta list;
				// updateCases takes the meta entries that the local case list contains.
				insertCases.addAll(metaList.filter(new ExcludedDraftFilter(localCases)));
				updateCases.addAll(metaList.filter((java.util.function.Predicate<CaseMetaEntity>) meta -> localCases.contains(meta)));

				EntityList<CaseEntity> caseEntities = new EntityList<>(insertCases.size());
				int index = 1;
				// Download new cases with their notes and files.
				for (CaseMetaEntity caseMetaEntity : insertCases) {
					// Percent of new cases handled, set before each download. With 4 new cases the
					// values are 25, 50, 75 and 100. The loop body runs only when the size is
					// non-zero, so there is no division by zero.
					AppHelper.setSelectedIndex(index * 100 / insertCases.size());
					index++;
					final String uniqueId = caseMetaEntity.uniqueId;
					// Get case.
					api.createService();
					CaseModel caseModel = (CaseModel) api.service.getCase(api.token, uniqueId).execute().body();
					// A case whose body comes back null is skipped: its notes and files are not
					// synced and it is left out of the merge.
					if (caseModel == null) {
						continue;
					}
					caseEntities.add(new CaseEntity(caseModel));

					// Sync notes.
					syncCaseNotes(caseModel);

					// Sync files.
					syncCaseFiles(caseModel);
				}

				// Existing cases are not downloaded again. Each one is built from its meta entry
				// alone through the CaseEntity constructor and merged together with the new cases.
				Collection<CaseEntity> updatedCases = (Collection<CaseEntity>) ((Stream) ((Stream) updateCases.stream())
				   .map((java.util.function.Function<CaseMetaEntity, CaseEntity>) CaseEntity::new))
				   .collect(EntityList.newCollector());

				caseEntities.addAll(updatedCases);

				// Run diff between existing and downloaded cases and merge downloads with local database
				caseDao.applyMerge(caseDao.diffEntities(caseEntities, caseDao.queryWithDeleted(true)));
				AppHelper.setSelectedIndex(-1);
			}
		} catch (IOException e) {
			// Any IOException from a request becomes a ResponseValidationException, and the step
			// is then never set to DONE.
			throw new ResponseValidationException("Serialization error");
		}

		AppHelper.saveCases(StepState.DONE);
	}

	/**
	 * Works per parent: first the case itself, then each of its notes, comparing the server's file
	 * list with the local relations. For each parent, the selected server files go to
	 * queueFileDownloads under that parent's id and source, and the selected local relations go to
	 * markDirtyAndSave.
	 */
	public final void syncCaseFiles(CaseModel caseModel) {
		// Get files in case.
		EntityList<FileRelationEntity> allCaseRelations = new RelationDao(context).getCases(caseModel.getId());
		// Local relation ids and server file ids are collected first because the filters below
		// compare each side against the other side's ids.
		List<String> allCaseFileRelationIds = (List<String>) ((Stream) ((Stream) allCaseRelations.stream())
		   .map(FileRelationIdGetter.INSTANCE))
		   .collect(java.util.stream.Collectors.toList());
		List<FileModel> caseFiles = caseModel.getFiles();
		List<String> allCaseIds = (List<String>) ((Stream) ((Stream) caseFiles.stream())
		   .map((java.util.function.Function<FileModel, String>) FileModel::getId))
		   .collect(java.util.stream.Collectors.toList());

		// Download files connected to this case if not already downloaded
		List<FileModel> filesToDownload = (List<FileModel>) ((Stream) ((Stream) caseFiles.stream())
		   .filter(new UnlistedFileFilter(allCaseFileRelationIds)))
		   .collect(java.util.stream.Collectors.toList());

		// Local relations have to pass two filters in turn, CaseIdFilter built from the server
		// file ids and then FlaggedFilter.
		List<FileRelationEntity> relations = (List<FileRelationEntity>) ((Stream) ((Stream) ((Stream) allCaseRelations.stream())
		   .filter(new CaseIdFilter(allCaseIds)))
		   .filter(FlaggedFilter.INSTANCE))
		   .collect(java.util.stream.Collectors.toList());

		// Download files
		queueFileDownloads(caseModel.getId(), filesToDownload, FileRelationEntity.RelationSource.CASE);
		new RelationDao(context).markDirtyAndSave(new EntityList<>(relations));

		// Sync files of case notes.
		RelationDao relationDao = new RelationDao(context);
		// Note relations are looked up by note id and queued with the note id and the CASE_NOTE
		// source, so note files are tracked apart from case files.
		for (CaseNoteModel caseNoteModel : caseModel.getNotes()) {
			// Get relations for this note.
			EntityList<FileRelationEntity> allNoteRelations = relationDao.getCaseNotes(caseNoteModel.getId());
			List<String> allNoteRelationIds = (List<String>) ((Stream) ((Stream) allNoteRelations.stream())
			   .map(FileRelationIdGetter.INSTANCE))
			   .collect(java.util.stream.Collectors.toList());
			List<FileModel> noteFiles = caseNoteModel.getFiles();
			List<String> allFileIds = (List<String>) ((Stream) ((Stream) noteFiles.stream())
			   .map((java.util.function.Function<FileModel, String>) FileModel::getId))
			   .collect(java.util.stream.Collectors.toList());

			List<FileModel> filesToDownloadInNote = (List<FileModel>) ((Stream) ((Stream) noteFiles.stream())
			   .filter(new FileIdFilter(allNoteRelationIds)))
			   .collect(java.util.stream.Collectors.toList());

			List<FileRelationEntity> relationsToDelete = (List<FileRelationEntity>) ((Stream) ((Stream) ((Stream) allNoteRelations.stream())
			   .filter(new ExcludeCaseIds(allFileIds)))
			   .filter(SyncedFlagPredicate.INSTANCE))
			   .collect(java.util.stream.Collectors.toList());

			queueFileDownloads(caseNoteModel.getId(), filesToDownloadInNote, FileRelationEntity.RelationSource.CASE_NOTE);
			new RelationDao(context).markDirtyAndSave(new EntityList<>(relationsToDelete));
		}
	}

	/**
	 * Sync case notes.
	 */
	public final void syncCaseNotes(CaseModel caseModel) {
		// Get notes in case.
		CaseChildLoader caseNoteDao = new CaseChildLoader(context);
		// Local notes are read before the server notes are saved, so the delete pass below
		// considers only notes that existed before this call.
		List<CaseNoteEntity> localCaseNotes = caseNoteDao.listByCase(caseModel.getId());
		List<String> taskIds = new ArrayList<>();
		// Save the case notes from the server.

		for (CaseNoteModel caseNoteModel : caseModel.getNotes()) {
			CaseNoteEntity caseNoteEntity = new CaseNoteEntity(caseModel.getId(), caseNoteModel);
			caseNoteDao.saveEntity(caseNoteEntity);
			// taskIds collects the uniqueId of each saved note and is handed to ExcludeTaskIds.
			// The collect call at the end of the stream below is what runs the deleteEntity calls,
			// because map does nothing until a terminal operation runs.
			taskIds.add(caseNoteEntity.uniqueId);
		}

		// Delete local notes that are no longer on the server.
		((Stream) ((Stream) ((Stream) localCaseNotes.stream())
		   .filter(new ExcludeTaskIds(taskIds)))
		   .map((java.util.function.Function<CaseNoteEntity, Integer>) caseNoteDao::deleteEntity))
		   .collect(java.util.stream.Collectors.toList());
	}

}
