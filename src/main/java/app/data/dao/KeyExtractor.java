/*
 * A stateless function, shared through INSTANCE, that maps a FormEntity to its activeFormVersion.
 * Other inputs throw ClassCastException.
 */
package app.data.dao;

import java.util.function.Function;

import app.cache.entity.FormEntity;

public final class KeyExtractor implements Function {
  public static final KeyExtractor INSTANCE = new KeyExtractor();

  @Override
  public final Object apply(Object obj) {
    return ((FormEntity) obj).activeFormVersion;
  }

  public KeyExtractor() {
  }
}
