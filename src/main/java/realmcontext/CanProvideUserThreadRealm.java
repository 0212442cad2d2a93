package realmcontext;

import io.realm.Realm;

/**
 * A context (an activity or service) that owns a Realm opened on its thread, which the helpers
 * may borrow without closing it.
 */
public interface CanProvideUserThreadRealm {
    Realm getUserThreadRealm();
}
