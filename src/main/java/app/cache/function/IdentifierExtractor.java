package app.cache.function;

import app.cache.entity.BaseEntity;

// maps an entity to its unique identifier
public final class IdentifierExtractor implements java.util.function.Function {
    public static final IdentifierExtractor instance = new IdentifierExtractor();

    @Override
    public final Object apply(Object entity) {
        // Throws ClassCastException if the argument is not a BaseEntity.
        return  ((BaseEntity)entity).uniqueId;
    }
}
