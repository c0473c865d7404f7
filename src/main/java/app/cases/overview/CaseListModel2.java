package app.cases.overview;

import java.util.ArrayList;

import app.data.dao.RelationDao;
import app.data.dao.StatusDao;
import app.cache.entity.CaseEntity;
import app.cache.entity.FileEntity;

public class CaseListModel2 {

    public RelationDao presenter;
    public StatusDao view;

    public CaseEntity caseRef;

    /**
     * The final list is always the same object, so references to it see later changes.
     * pendingItems may be replaced outright.
     */
    public final ArrayList<FileEntity> items = new ArrayList<>();
    public ArrayList<FileEntity> pendingItems = new ArrayList<>();

    /**
     * Both lists start empty; only the references are stored.
     */
    public CaseListModel2(RelationDao presenter, StatusDao view, CaseEntity caseRef) {
        this.presenter = presenter;
        this.view = view;
        this.caseRef = caseRef;
    }
}
