/*
 * Holds the two DAOs and the case entity that were passed in, together with two file lists that
 * callers read and fill directly. Nothing here loads or saves the lists.
 */
package app.cases.overview;

import java.util.ArrayList;

import app.data.dao.RelationDao;
import app.data.dao.StatusDao;
import app.cache.entity.CaseEntity;
import app.cache.entity.FileEntity;

/**
 * The files of one case: items are the files stored for it, pendingItems the files it will have
 * once saved.
 */
public class CaseFileState {

    public RelationDao relationDao;
    /**
     * The field is named fileDao but holds a StatusDao, as the constructor passes it.
     */
    public StatusDao fileDao;

    public CaseEntity caseEntity;

    /**
     * The final list is always the same object, so references to it see later changes.
     * pendingItems may be replaced outright.
     */
    public final ArrayList<FileEntity> items = new ArrayList<>();
    public ArrayList<FileEntity> pendingItems = new ArrayList<>();

    /**
     * Both lists start empty; only the references are stored.
     */
    public CaseFileState(RelationDao relationDao, StatusDao fileDao, CaseEntity caseEntity) {
        this.relationDao = relationDao;
        this.fileDao = fileDao;
        this.caseEntity = caseEntity;
    }
}
