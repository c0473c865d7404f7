package app.cache.function;

import app.cache.entity.BaseEntity;

// maps an entity to its unique identifier
public final class IdentifierExtractor implements i.a.t.f_2 {
    public static final IdentifierExtractor instance = new IdentifierExtractor();

    @Override
    public final Object a(Object entity) {
        // Throws ClassCastException if the argument is not a BaseEntity.
        return  ((BaseEntity)entity).uniqueId;
    }
}
