/*
 * Groups a primary, secondary and tertiary list of one entity type. None of the three fields is
 * ever null, because the constructor puts a new empty list in place of each null argument. Sizes
 * are offered for the first two lists only.
 */
package app.cache.store;

import app.cache.entity.BaseEntity;
import app.cache.function.EntityList;

// holder for three entity lists
public class EntityLists<Entity extends BaseEntity> {
    public final EntityList<Entity> primaryList;
    public final EntityList<Entity> secondaryList;
    public final EntityList<Entity> tertiaryList;
    // initialize empty lists if any argument is null
    public EntityLists(EntityList<Entity> primaryList, EntityList<Entity> secondaryList, EntityList<Entity> tertiaryList) {
        this.primaryList = primaryList != null ? primaryList : new EntityList<Entity>();
        this.secondaryList = secondaryList != null ? secondaryList : new EntityList<Entity>();
        this.tertiaryList = tertiaryList != null ? tertiaryList: new EntityList<Entity>();
    }
    public int primarySize() {
        return primaryList.size();
    }
    public int secondarySize() {
        return secondaryList.size();
    }

}
