/*
 * Converts between a JSON array of integers and a RealmList of ActivityId for Gson; BaseApiClient
 * registers it for the RealmList<ActivityId> type only.
 */
package api;

import com.veldanix.wikilocandroid.data.model.ActivityId;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;

import java.io.IOException;
import java.util.Iterator;

public final class ActivityIdListAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        RealmList realmList = new RealmList();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // Each element must be a JSON number that fits an int, or nextInt throws.
            realmList.add(new ActivityId(jsonReader.nextInt()));
        }
        jsonReader.endArray();
        return realmList;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // The cast assumes every element is an ActivityId; each is written as its integer value,
        // so [3, 7] reads and writes back unchanged.
        Iterator it = ((RealmList) obj).iterator();
        jsonWriter.beginArray();
        while (it.hasNext()) {
            jsonWriter.value(((ActivityId) it.next()).getVal());
        }
        jsonWriter.endArray();
    }
}
