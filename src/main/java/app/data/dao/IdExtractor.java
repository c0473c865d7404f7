/*
 * A stateless function, shared through INSTANCE, that maps a GroupMemberLinkEntity to its
 * uniqueId. Any other input throws ClassCastException.
 */
package app.data.dao;

import java.util.function.Function;

import app.cache.entity.GroupMemberLinkEntity;

public final class IdExtractor implements Function {
  public static final IdExtractor INSTANCE = new IdExtractor();

  @Override
  public final Object apply(Object obj) {
    return ((GroupMemberLinkEntity) obj).uniqueId;
  }

  public IdExtractor() {
  }
}
