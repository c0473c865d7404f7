/*
 * Generic row view that keeps the entity it shows, so list code can get the entity and its local
 * id back from the view.
 */
package app.ui2.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.cache.entity.BaseEntity;

/**
 * A row view that shows one entity. Subclasses show the entity's fields in {@link #setEntity}
 * after calling this one.
 */
public class BaseEntityItem<T extends BaseEntity> extends LinearLayout {

    public T entity;

    /**
     * The three constructors mirror LinearLayout's, so the view can be built in code or inflated
     * from XML, with or without a default style.
     */
    public BaseEntityItem(Context context) {
        super(context);
    }

    public BaseEntityItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEntityItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }

    /**
     * @return the local id of the entity shown, or -1 without one
     */
    public long getItemId() {
        return entity == null ? -1 : entity.localId;
    }
}
