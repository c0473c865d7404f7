/*
 * Reduces two entity lists by appending the second to the first and returning the first, which is
 * changed in place.
 */
package app.cache.function;

import app.cache.entity.BaseEntity;

// appends the second list to the first one
public final class ListMerger implements java.util.function.BinaryOperator {

    public static final ListMerger instance = new ListMerger();

    @Override
    public final Object apply(Object a, Object b) {
        EntityList<BaseEntity> list = (EntityList<BaseEntity>)a;
        list.addAll((EntityList<BaseEntity>)b);
        return list;
    }
}
