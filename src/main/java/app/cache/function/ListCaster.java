/*
 * Casts the argument to EntityList<BaseEntity> and returns that same object; any other type throws
 * ClassCastException.
 */
package app.cache.function;

import app.cache.entity.BaseEntity;

// casts the argument to an entity list
public final class ListCaster implements java.util.function.Function {

    public static final ListCaster instance = new ListCaster();

    @Override
    public final Object apply(Object list) {
        EntityList<BaseEntity> entityList = (EntityList<BaseEntity>)list;
        return entityList;
    }
}
