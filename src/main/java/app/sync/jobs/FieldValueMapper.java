/*
 * Shared stateless function mapping a form to its outputPictureId, used to collect image ids of
 * saved forms.
 */
package app.sync.jobs;

import app.cache.entity.FormEntity;

import java.util.function.Function;

public final class FieldValueMapper
implements Function<FormEntity, String> {
    public static final FieldValueMapper INSTANCE;

    @Override
    public final String apply(FormEntity formEntity) {
        return formEntity.outputPictureId;
    }

    static {
        INSTANCE = new FieldValueMapper();
    }
}
