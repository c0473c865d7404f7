/*
 * Extends ArrayList to hold BaseEntity objects and adds list helpers. filter and map walk the list
 * in order and return new lists that hold the same entity references, and the id methods read each
 * uniqueId through map. The converter constructor builds a list from models of any type, and
 * ListCollector lets a stream finish as an EntityList. None of the helpers changes this list.
 */
package app.cache.function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collector;

import app.cache.entity.BaseEntity;

/**
 * A list of entities, as the DAOs read them and the sync jobs merge them.
 */
public class EntityList<E extends BaseEntity> extends ArrayList<E> {

    public EntityList() {
    }

    public EntityList(int initialCapacity) {
        super(initialCapacity);
    }

    public EntityList(Collection<? extends E> entities) {
        super(entities);
    }

    // converts each model to its entity; a null list gives an empty one
    public <M> EntityList(Collection<M> models, Function<M, E> converter) {
        // The capacity is sized to the model count, so the adds never grow the array; a null
        // collection gives capacity 0.
        super(models == null ? 0 : models.size());
        if (models != null) {
            for (M model : models) {
                // Whatever the converter returns is added unchanged, null included, one entity per
                // model in iteration order.
                add(converter.apply(model));
            }
        }
    }

    public static <E extends BaseEntity> ListCollector<E> collector() {
        return new ListCollector<>();
    }

    public static <E extends BaseEntity> ListCollector<E> newCollector() {
        return new ListCollector<>();
    }

    public EntityList<E> filter(Predicate<? super E> predicate) {
        // With no match the result is an empty EntityList, never null; the matching entities are
        // the same objects as in this list.
        EntityList<E> result = new EntityList<>();
        for (E entity : this) {
            if (predicate.test(entity)) {
                result.add(entity);
            }
        }
        return result;
    }

    public <R> List<R> map(Function<? super E, ? extends R> mapper) {
        // The result is a plain ArrayList, because R need not be an entity.
        List<R> result = new ArrayList<>(size());
        for (E entity : this) {
            result.add(mapper.apply(entity));
        }
        return result;
    }

    public <R> List<R> mapToList(Function<? super E, ? extends R> mapper) {
        return map(mapper);
    }

    // the unique identifiers, in list order
    public List<String> getIds() {
        // A null element throws a NullPointerException here, and a null uniqueId comes back as
        // null.
        return map(entity -> entity.uniqueId);
    }

    public List<String> toIds() {
        return getIds();
    }

    public List<String> ids() {
        return getIds();
    }

    public List<String> uniqueIds() {
        return getIds();
    }

    // collects a stream of entities into an EntityList
    public static class ListCollector<E extends BaseEntity> implements Collector<E, EntityList<E>, EntityList<E>> {
        @Override
        public Supplier<EntityList<E>> supplier() {
            return EntityList::new;
        }

        @Override
        public BiConsumer<EntityList<E>, E> accumulator() {
            return EntityList::add;
        }

        @Override
        public BinaryOperator<EntityList<E>> combiner() {
            // The second partial list is appended after the first, so a parallel stream keeps its
            // encounter order when parts merge.
            return (first, second) -> {
                first.addAll(second);
                return first;
            };
        }

        @Override
        public Function<EntityList<E>, EntityList<E>> finisher() {
            return Function.identity();
        }

        @Override
        public Set<Characteristics> characteristics() {
            // Only IDENTITY_FINISH is set, so the container itself is the result. Without
            // CONCURRENT, a parallel stream fills one list per part and joins them through
            // combiner.
            return Collections.unmodifiableSet(EnumSet.of(Characteristics.IDENTITY_FINISH));
        }
    }
}
