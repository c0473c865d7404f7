/*
 * Keeps groups that have a name and allow adding cases; getGroups uses it to choose the owner
 * options of a case.
 */
package app.cases.overview;

import app.cache.entity.GroupEntity;

public final class HasGroupPredicate implements java.util.function.Predicate {
   public static final HasGroupPredicate INSTANCE = new HasGroupPredicate();

   @Override
   public final boolean test(Object value) {
      GroupEntity group = (GroupEntity) value;
      return group.name != null && group.addCasesAllowed;
   }
}
