package api;

import com.veldanix.wikilocandroid.data.model.ActivityId;

import io.realm.RealmList;

// Captures the generic type RealmList<ActivityId> at runtime.
public final class ActivityIdListType extends kb.a_2<RealmList<ActivityId>> {
}
