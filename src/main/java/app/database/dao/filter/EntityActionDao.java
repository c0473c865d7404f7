/*
 * Runs single-entity writes as EntityBooleanTask jobs: each apply method builds a task whose check
 * performs an insert, an update by unique id or a soft delete through the ContentDao methods, then
 * starts it with runAsync, with the listener given to the task. check turns the write count into a
 * boolean, true when it is not 0. The screen-facing names only forward to the three apply methods.
 */
package app.database.dao.filter;

import android.content.Context;

import app.cache.function.EntityList;
import app.cache.task.EntityBooleanTask;
import app.cache.task.ResultListener;
import app.cache.entity.BaseEntity;

public abstract class EntityActionDao<Entity extends BaseEntity> extends ContentDao<Entity>  {

	public EntityActionDao(Context context) {
		super(context);
	}

	public void applyInsert(Entity entity, ResultListener listener) {
		EntityBooleanTask<Entity> runnable = new EntityBooleanTask<Entity>(entity, listener) {
			@Override
			public boolean check(Entity entity) {
				return insertOne(entity) != 0;
			}
		};
		runnable.runAsync();
	}


	public void applyUpdate(Entity entity, ResultListener listener) {
		EntityBooleanTask<Entity> runnable = new EntityBooleanTask<Entity>(entity, listener) {
			@Override
			public boolean check(Entity entity) {
				return updateEntity(entity) != 0;
			}
		};
		runnable.runAsync();
	}

	public void applyMarkedUpdate(Entity entity, ResultListener listener) {

		EntityBooleanTask<Entity> runnable = new EntityBooleanTask<Entity>(entity, listener) {
			@Override
			public boolean check(Entity entity) {
				EntityList<Entity> list = new EntityList<>(1);
				list.add(entity);
				// markDirtyAndSave returns the list size, here 1, whenever updateAll completes, so
				// this check is true even when no stored row matched the id.
				return markDirtyAndSave(list) != 0;
			}
		};
		runnable.runAsync();
	}

	// the names the screens call these by: insert, create and save add, update writes, delete
	// marks deleted
	public void insert(Entity entity, ResultListener listener) {
		applyInsert(entity, listener);
	}

	public void create(Entity entity, ResultListener listener) {
		applyInsert(entity, listener);
	}

	public void save(Entity entity, ResultListener listener) {
		applyInsert(entity, listener);
	}

	public void update(Entity entity, ResultListener listener) {
		applyUpdate(entity, listener);
	}

	public void delete(Entity entity, ResultListener listener) {
		applyMarkedUpdate(entity, listener);
	}
}
