package app.data.dao;

import i.a.t.f_2;

import app.cache.entity.FormEntity;

/**
 * Maps a FormEntity to its activeFormVersion. It holds no state, so INSTANCE is shared.
 */
public final class KeyExtractor implements f_2 {
  public static final KeyExtractor INSTANCE = new KeyExtractor();

  @Override
  public final Object a(Object obj) {
    return ((FormEntity) obj).activeFormVersion;
  }

  public KeyExtractor() {
  }
}
