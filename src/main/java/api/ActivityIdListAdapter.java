package api;

import com.veldanix.wikilocandroid.data.model.ActivityId;

import json.x_2;

import io.realm.RealmList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Each ActivityId is written as its getVal() value and read back into a new ActivityId. An empty
 * list round-trips as an empty list.
 */
public final class ActivityIdListAdapter extends x_2 {
    @Override
    public final Object a(lb.a_2 jsonReader) throws IOException {
        RealmList realmList = new RealmList();
        jsonReader.a();
        while (jsonReader.s()) {
            realmList.add(new ActivityId(jsonReader.A()));
        }
        jsonReader.e();
        return realmList;
    }

    @Override
    public final void b(lb.c_2 jsonWriter, Object obj) throws IOException {
        Iterator it = ((RealmList) obj).iterator();
        jsonWriter.b();
        while (it.hasNext()) {
            jsonWriter.w(((ActivityId) it.next()).getVal());
        }
        jsonWriter.e();
    }
}
