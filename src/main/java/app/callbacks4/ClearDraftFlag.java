/*
 * Kotlin function object that sets the given TrailDb's draft flag to false and returns null; the
 * shared INSTANCE keeps no state.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.data.model.TrailDb;

public final class ClearDraftFlag implements kotlin.jvm.functions.Function1 {
  public static final ClearDraftFlag INSTANCE = new ClearDraftFlag();

  @Override
  public final Object invoke(Object obj) {
    TrailDb trailDb = (TrailDb) obj;
    trailDb.setDraft(Boolean.FALSE);
    return null;
  }
}
