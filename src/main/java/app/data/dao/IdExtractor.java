package app.data.dao;

import i.a.t.f_2;

import app.cache.entity.GroupMemberLinkEntity;

/**
 * Maps a GroupMemberLinkEntity to its uniqueId. It holds no state, so INSTANCE is shared.
 */
public final class IdExtractor implements f_2 {
  public static final IdExtractor INSTANCE = new IdExtractor();

  @Override
  public final Object a(Object obj) {
    return ((GroupMemberLinkEntity) obj).uniqueId;
  }

  public IdExtractor() {
  }
}
