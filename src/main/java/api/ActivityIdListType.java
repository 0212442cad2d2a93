package api;

import com.google.gson.reflect.TypeToken;
import com.veldanix.wikilocandroid.data.model.ActivityId;

import io.realm.RealmList;

// Captures the generic type RealmList<ActivityId> at runtime.
public final class ActivityIdListType extends TypeToken<RealmList<ActivityId>> {
}
