/*
 * Keeps a FileModel only when its getId value is not in the given id list; an empty list keeps
 * every file.
 */
package app.sync.jobs;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.FileModel;

import java.util.List;

public final class FileIdFilter implements java.util.function.Predicate {
    public final List<String> fileIds;

    public FileIdFilter(List<String> fileIds) {
        this.fileIds = fileIds;
    }

    @Override
    public final boolean test(Object o) {
        return !fileIds.contains(((FileModel) o).getId());
    }
}
