/*
 * Writes a case and its file changes, and save runs it on an io thread. Stored files that are
 * still pending are dropped from pendingItems, and stored files no longer pending get their
 * relation marked deleted. What remains in pendingItems is inserted as new files, each with a new
 * case relation. The case is stamped and stored last, and then the emitter completes. Afterwards
 * pendingItems holds only the files added in this save.
 */
package app.cases.overview;

import java.util.Iterator;

import org.joda.time.DateTime;

import app.cache.entity.BaseEntity;
import app.cache.entity.FileEntity;
import app.cache.entity.FileRelationEntity;

public final class CaseSaver implements io.reactivex.CompletableOnSubscribe {
   public final CaseDetailViewModel viewModel;

   public final void subscribe(io.reactivex.CompletableEmitter emitter) {
      CaseDetailViewModel viewModel = this.viewModel;
      Iterator<FileEntity> iterator = viewModel.fileState.items.iterator();

      while (iterator.hasNext()) {
         FileEntity file = iterator.next();
         // contains and remove match files by the file entity's own equality.
         if (viewModel.fileState.pendingItems.contains(file)) {
            viewModel.fileState.pendingItems.remove(file);
            continue;
         }
         // A stored file that is no longer pending loses its relation to the case.
         CaseFileState fileState = viewModel.fileState;
         BaseEntity relation = fileState.relationDao.getRelation(file.uniqueId);
         if (relation != null) {
            relation.deleted = true;
            fileState.relationDao.updateEntity(relation);
         }
      }

      Iterator<FileEntity> pending = viewModel.fileState.pendingItems.iterator();

      while (pending.hasNext()) {
         FileEntity file = pending.next();
         file.lastUpdated = DateTime.now();
         viewModel.fileRepository.insertOne(file);
         // Each new relation links the file to this case with source CASE and the type text Image.
         viewModel.relationRepository.insertOne(new FileRelationEntity(file.uniqueId, viewModel.caseData.uniqueId, FileRelationEntity.RelationSource.CASE, "Image", false));
      }

      viewModel.caseData.lastUpdated = DateTime.now();
      viewModel.caseRepository.insertOne(viewModel.caseData);

      // Completes the emitter unless it has already been disposed.
      emitter.onComplete();
   }

   public CaseSaver(CaseDetailViewModel viewModel) {
      this.viewModel = viewModel;
   }
}
