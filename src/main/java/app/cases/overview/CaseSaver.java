package app.cases.overview;

import java.util.Iterator;

import org.joda.time.DateTime;

import app.cache.entity.BaseEntity;
import app.cache.entity.FileEntity;
import app.cache.entity.FileRelationEntity;

/**
 * Writes the case and its file changes, then completes the emitter.
 */
public final class CaseSaver implements h.b.c {
   public final CaseDetailViewModel viewModel;

   public final void a(h.b.b_2 emitter) {
      CaseDetailViewModel viewModel = this.viewModel;
      Iterator<FileEntity> iterator = viewModel.fileState.items.iterator();

      while (iterator.hasNext()) {
         FileEntity file = iterator.next();
         // A file in both lists stays linked. Dropping it from pendingItems leaves only new files
         // for the insert loop below.
         if (viewModel.fileState.pendingItems.contains(file)) {
            viewModel.fileState.pendingItems.remove(file);
            continue;
         }
         // A stored file that is no longer pending loses its relation to the case.
         CaseFileState fileState = viewModel.fileState;
         BaseEntity relation = fileState.relationDao.findByFileId(file.uniqueId);
         if (relation != null) {
            relation.deleted = true;
            fileState.relationDao.update(relation);
         }
      }

      Iterator<FileEntity> pending = viewModel.fileState.pendingItems.iterator();

      while (pending.hasNext()) {
         FileEntity file = pending.next();
         // Each new file gets a fresh timestamp, is inserted, and is linked to this case by a CASE
         // relation.
         file.lastUpdated = DateTime.now();
         viewModel.fileRepository.insertOne(file);
         viewModel.relationRepository.insertOne(new FileRelationEntity(file.uniqueId, viewModel.caseData.uniqueId, FileRelationEntity.RelationSource.CASE, "Image", false));
      }

      // The case row is written after all file changes.
      viewModel.caseData.lastUpdated = DateTime.now();
      viewModel.caseRepository.insertOne(viewModel.caseData);

      // Completes the emitter unless it has already been disposed.
      h.b.r.d.a.a.a_2 createEmitter = (h.b.r.d.a.a.a_2) emitter;
      Object current = createEmitter.get();
      h.b.r.a.b_2 disposed = h.b.r.a.b_2.DISPOSED;
      if (current != disposed) {
         h.b.p.b_2 previous = createEmitter.getAndSet(disposed);
         if (previous != disposed) {
            try {
               createEmitter.e.a();
            } finally {
               if (previous != null) {
                  previous.d();
               }
            }
         }
      }
   }

   public CaseSaver(CaseDetailViewModel viewModel) {
      this.viewModel = viewModel;
   }
}
