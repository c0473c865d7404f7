/*
 * Pushes deletions of locally deleted cases to the server and, for each case the server accepts,
 * removes the case's relations, its stored HTML file, the case row, the relations of its notes and
 * finally the notes. The ids are read once in the constructor, so cases deleted after the task is
 * built are not handled by it. An IOException on one case is logged and the loop moves on to the
 * next id, leaving that case's local data in place.
 */
package app.sync.jobs;

import android.content.Context;
import android.util.Log;

import app.api.ApiClient;
import app.cache.entity.CaseEntity;
import app.cache.entity.CaseNoteEntity;
import app.data.dao.CaseChildLoader;
import app.data.dao.CaseLoader;
import app.data.dao.RelationDao;
import app.database.dao.filter.ContentDao;
import app.storage.FileStorage;
import app.storage.HtmlStorage;
import app.sync.SyncTask;
import app.sync.SyncType;

import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeleteCases extends SyncTask {
    public final List<String> caseIds;

    public DeleteCases(Context context, SyncType type) {
        super(context, type);
        CaseLoader loader = new CaseLoader(context);
        // Snapshot of deleted case ids taken at construction; execute works only on this list.
        caseIds = loader.queryDeleted().getIds();
    }

    @Override
    public void execute() throws ResponseValidationException, InvalidAccountException, InvalidTokenException {
        ApiClient client = new ApiClient(fetchToken());
        ContentDao<CaseEntity> dao = new CaseLoader(context);
        CaseChildLoader noteDao = new CaseChildLoader(context);
        RelationDao linkDao = new RelationDao(context);
        FileStorage storage = new HtmlStorage(context);

        for (String id : caseIds) {
            try {
                // Checked for every case, before client.token is read for the request below.
                client.checkToken();
                // Local cleanup happens only on a successful response; any other response leaves
                // all local data for this case untouched.
                if (client.service.deleteCase(client.token, id).execute().isSuccessful()) {
                    linkDao.deleteEntities(linkDao.getCases(id));
                    storage.deleteByName(id);
                    dao.deleteById(id);

                    // Note relations are removed before noteDao.deleteEntities runs, so the notes
                    // can still be listed to find their relations.
                    ArrayList<CaseNoteEntity> notes = (ArrayList<CaseNoteEntity>) (ArrayList) noteDao.listByCase(id);
                    for (CaseNoteEntity note : notes) {
                        linkDao.deleteEntities(linkDao.getCaseNotes(note.uniqueId));
                    }

                    noteDao.deleteEntities(noteDao.listByCase(id));
                }
            } catch (IOException ex) {
                Log.d("DeleteCases", "Failed to delete case", ex);
            }
        }
    }
}
