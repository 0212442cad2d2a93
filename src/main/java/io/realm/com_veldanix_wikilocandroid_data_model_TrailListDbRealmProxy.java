/*
 * Maps a TrailListDb model onto a Realm table of ten columns: a required int count, two link lists
 * to TrailDb and UserDb rows, and nullable integer, string, long and boolean fields. Static
 * methods bring data in from a JSONObject, from a JsonReader stream, by copying an unmanaged
 * object graph, or by writing rows directly through native table calls. For list items they hand
 * off to the matching TrailDb and UserDb proxies and pass one shared cache map down the graph, so
 * an object reached twice maps to one row or copy. createDetachedCopy goes the other way and
 * builds unmanaged copies up to a chosen depth. For a managed instance, newProxyInstance fills a
 * thread-local object context, the constructor and realm$injectObjectContext take realm, row and
 * column keys from it, and the realmGet$/realmSet$ accessors then read and write that row through
 * the column keys.
 */
package io.realm;

import helpers.LogStrings;

import textutils.StringBuilders;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.media.a_2;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.recyclerview.widget.b_2;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for one TrailListDb row. Each getter, and each setter once construction is finished,
 * calls checkIfValid on the realm before touching the row.
 */
public class com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy extends TrailListDb
        implements RealmObjectProxy {

    /**
     * Built once when the class initializes and returned unchanged by getExpectedObjectSchemaInfo.
     * It describes the ten persisted properties this class expects in its table.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    private static final String NO_ALIAS = "";
    /**
     * Column keys for this table, taken from the object context during injection. Every accessor
     * addresses its column through one of these keys.
     */
    private TrailListDbColumnInfo columnInfo;
    /**
     * Links the proxy to its realm and row. It stays null until realm$injectObjectContext runs,
     * and that method treats a non-null value as a sign that injection has already happened.
     */
    private ProxyState<TrailListDb> proxyState;
    /**
     * Lazily built wrapper around the native orgs list. realmGet$orgs keeps it so that repeated
     * calls return the same RealmList instance.
     */
    private RealmList<UserDb> orgsRealmList;
    /**
     * Lazily built wrapper around the native trails list, kept by realmGet$trails in the same way
     * as the orgs wrapper.
     */
    private RealmList<TrailDb> trailsRealmList;

    /**
     * newProxyInstance fills the thread-local object context before it calls this constructor and
     * clears the context afterwards. proxyState has to be set from that context by the time this
     * line runs.
     */
    public com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Builder arguments are the internal class name, not embedded, room for ten persisted
     * properties and zero computed ones. The ten must equal the number of add calls below. For
     * each scalar property the three flags are primary key, indexed and required, in that order.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(
                NO_ALIAS,
                ClassNameHelper.INTERNAL_CLASS_NAME,
                false,
                10,
                0);
        // count is the only property marked required (last flag true), so it cannot hold null.
        // This is why its accessors use a primitive int and why both JSON readers reject a null
        // count.
        builder.addPersistedProperty(
                NO_ALIAS,
                "count",
                RealmFieldType.INTEGER,
                false,
                false,
                true);
        // trails is a LIST link to TrailDb rows. Link lists take a target class name rather than
        // the required flag.
        builder.addPersistedLinkProperty(
                NO_ALIAS,
                "trails",
                RealmFieldType.LIST,
                "TrailDb");
        builder.addPersistedLinkProperty(
                NO_ALIAS,
                "orgs",
                RealmFieldType.LIST,
                "UserDb");
        // Each of the remaining scalar properties passes false for primary key, indexed and
        // required. They are nullable, so their accessors use boxed types and a null value is
        // written with setNull.
        builder.addPersistedProperty(
                NO_ALIAS,
                "countTotalTrails",
                RealmFieldType.INTEGER,
                false,
                false,
                false);
        builder.addPersistedProperty(
                NO_ALIAS,
                "id",
                RealmFieldType.INTEGER,
                false,
                false,
                false);
        builder.addPersistedProperty(
                NO_ALIAS,
                "userId",
                RealmFieldType.INTEGER,
                false,
                false,
                false);
        builder.addPersistedProperty(
                NO_ALIAS,
                "name",
                RealmFieldType.STRING,
                false,
                false,
                false);
        builder.addPersistedProperty(
                NO_ALIAS,
                "typeDescription",
                RealmFieldType.STRING,
                false,
                false,
                false);
        builder.addPersistedProperty(
                NO_ALIAS,
                "order",
                RealmFieldType.INTEGER,
                false,
                false,
                false);
        builder.addPersistedProperty(
                NO_ALIAS,
                "isPublic",
                RealmFieldType.BOOLEAN,
                false,
                false,
                false);
        return builder.build();
    }

    /**
     * Returns the single instance built during class initialization, so every caller gets the same
     * object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a new managed object through createObjectInternal with default values accepted, then
     * copies every key that the JSON contains onto it. Keys that are absent leave the values that
     * object creation produced. No existing row is looked up by id, so each call adds a row. The
     * update flag only goes down to the nested TrailDb and UserDb imports. Example:
     * {"count":2,"name":"A"} gives a new row with count 2 and name "A", and other fields as
     * creation left them.
     */
    public static TrailListDb createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // A list that appears in the JSON is put in the exclude list. realmSet$trails and
        // realmSet$orgs return early during construction when their field is excluded, so the
        // loops below are the only writers of those lists. The capacity of 2 covers both lists.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("trails")) {
            excludeFields.add("trails");
        }
        if (json.has("orgs")) {
            excludeFields.add("orgs");
        }
        TrailListDb obj = realm.createObjectInternal(TrailListDb.class, true, excludeFields);

        // Because count is required, an explicit JSON null throws IllegalArgumentException instead
        // of being written. A missing count key leaves the value set at creation.
        if (json.has("count")) {
            if (json.isNull("count")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'count' to null.");
            } else {
                obj.realmSet$count((int) json.getInt("count"));
            }
        }
        // A JSON null goes through the managed setter. That setter empties the native list and
        // returns, so the result is an empty list, not a missing one.
        if (json.has("trails")) {
            if (json.isNull("trails")) {
                obj.realmSet$trails(null);
            } else {
                // Clearing first makes the list end up with exactly the array's items, in array
                // order. The TrailDb proxy imports each element recursively with the same update
                // flag, and the result is appended.
                obj.realmGet$trails().clear();
                JSONArray array = json.getJSONArray("trails");
                for (int i = 0; i < array.length(); i++) {
                    TrailDb item = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$trails().add(item);
                }
            }
        }
        // orgs follows the same null, clear and append rules as trails, with each element imported
        // by the UserDb proxy.
        if (json.has("orgs")) {
            if (json.isNull("orgs")) {
                obj.realmSet$orgs(null);
            } else {
                obj.realmGet$orgs().clear();
                JSONArray array = json.getJSONArray("orgs");
                for (int i = 0; i < array.length(); i++) {
                    UserDb item = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$orgs().add(item);
                }
            }
        }
        // The nullable integer fields store null for a JSON null and otherwise read the value with
        // getInt.
        if (json.has("countTotalTrails")) {
            if (json.isNull("countTotalTrails")) {
                obj.realmSet$countTotalTrails(null);
            } else {
                obj.realmSet$countTotalTrails((int) json.getInt("countTotalTrails"));
            }
        }
        if (json.has("id")) {
            if (json.isNull("id")) {
                obj.realmSet$id(null);
            } else {
                obj.realmSet$id((int) json.getInt("id"));
            }
        }
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                obj.realmSet$userId(null);
            } else {
                obj.realmSet$userId((int) json.getInt("userId"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("typeDescription")) {
            if (json.isNull("typeDescription")) {
                obj.realmSet$typeDescription(null);
            } else {
                obj.realmSet$typeDescription((String) json.getString("typeDescription"));
            }
        }
        // order is read with getLong because its column is a Long, while the other integer fields
        // use getInt.
        if (json.has("order")) {
            if (json.isNull("order")) {
                obj.realmSet$order(null);
            } else {
                obj.realmSet$order((long) json.getLong("order"));
            }
        }
        if (json.has("isPublic")) {
            if (json.isNull("isPublic")) {
                obj.realmSet$isPublic(null);
            } else {
                obj.realmSet$isPublic((boolean) json.getBoolean("isPublic"));
            }
        }
        return obj;
    }

    /**
     * Unlike the JSONObject variant, this builds a plain unmanaged TrailListDb while reading, then
     * turns the whole object into a managed one with a single copyToRealm at the end. The reader
     * must sit at the start of an object, and it is left just past that object's closing brace.
     * The annotation marks the API level where JsonReader appeared.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static TrailListDb createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        TrailListDb obj = new TrailListDb();
        reader.beginObject();
        // Keys may come in any order. If a key repeats, its later value overwrites the earlier
        // one.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("count")) {
                // A null count stops the parse with a thrown exception before anything reaches the
                // realm.
                if (reader.peek() == JsonToken.NULL) {
                    throw b_2.i(reader, "Trying to set non-nullable field 'count' to null.");
                } else {
                    obj.realmSet$count((int) reader.nextInt());
                }
            } else if (name.equals("trails")) {
                // A null token still has to be consumed with skipValue. Otherwise the next
                // nextName call would land on the unread null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$trails(null);
                } else {
                    // A fresh RealmList replaces any earlier value. The TrailDb proxy parses each
                    // array element from the same reader, and endArray consumes the closing
                    // bracket so the outer loop can continue.
                    obj.realmSet$trails(new RealmList<TrailDb>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        TrailDb item = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$trails().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("orgs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$orgs(null);
                } else {
                    // orgs is read the same way, with the UserDb proxy parsing each element.
                    obj.realmSet$orgs(new RealmList<UserDb>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        UserDb item = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$orgs().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("countTotalTrails")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$countTotalTrails(null);
                } else {
                    obj.realmSet$countTotalTrails((int) reader.nextInt());
                }
            } else if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$id(null);
                } else {
                    obj.realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("userId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$userId(null);
                } else {
                    obj.realmSet$userId((int) reader.nextInt());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$name(null);
                } else {
                    obj.realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("typeDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$typeDescription(null);
                } else {
                    obj.realmSet$typeDescription((String) reader.nextString());
                }
            } else if (name.equals("order")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$order(null);
                } else {
                    obj.realmSet$order((long) reader.nextLong());
                }
            } else if (name.equals("isPublic")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$isPublic(null);
                } else {
                    obj.realmSet$isPublic((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so the
                // reader stays aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The caller gets the managed object that copyToRealm returns, not the unmanaged obj that
        // was filled above.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the object unchanged when it is a live, unfrozen proxy of a realm whose path equals
     * this realm's path. It throws when that proxy's realm belongs to another thread. Otherwise it
     * reuses a copy already recorded in the cache or makes one with copy. Unmanaged and frozen
     * objects always take the cache or copy path.
     */
    public static TrailListDb copyOrUpdate(Realm realm, TrailListDbColumnInfo columnInfo, TrailListDb object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // The thread check runs before the path check. An object from the same file but opened
            // on another thread is rejected, not returned.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by source object, so within one copy operation an object reached
        // again through a list maps to the managed copy made the first time.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (TrailListDb) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Puts all scalar values into an OsObjectBuilder and creates the row with them in one step,
     * then fills the two link lists. Null boxed values go to the builder as null. count is passed
     * straight through because it is a primitive.
     */
    public static TrailListDb copy(Realm realm, TrailListDbColumnInfo columnInfo, TrailListDb newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TrailListDb) cachedRealmObject;
        }

        Table table = realm.getTable(TrailListDb.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addInteger(columnInfo.countColKey, newObject.realmGet$count());
        builder.addInteger(columnInfo.countTotalTrailsColKey, newObject.realmGet$countTotalTrails());
        builder.addInteger(columnInfo.idColKey, newObject.realmGet$id());
        builder.addInteger(columnInfo.userIdColKey, newObject.realmGet$userId());
        builder.addString(columnInfo.nameColKey, newObject.realmGet$name());
        builder.addString(columnInfo.typeDescriptionColKey, newObject.realmGet$typeDescription());
        builder.addInteger(columnInfo.orderColKey, newObject.realmGet$order());
        builder.addBoolean(columnInfo.isPublicColKey, newObject.realmGet$isPublic());

        // The new copy goes into the cache before any list is walked. If a list item leads back to
        // newObject, copyOrUpdate finds this copy instead of recursing without end.
        com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, managedCopy);

        // A null unmanaged list leaves the new managed list as it was created. Otherwise the list
        // is cleared and rebuilt in order, reusing cached copies and copying other items through
        // the TrailDb proxy with that class's column info.
        RealmList<TrailDb> trailsUnmanagedList = newObject.realmGet$trails();
        if (trailsUnmanagedList != null) {
            RealmList<TrailDb> trailsManagedList = managedCopy.realmGet$trails();
            trailsManagedList.clear();
            for (int i = 0; i < trailsUnmanagedList.size(); i++) {
                TrailDb trailsUnmanagedItem = trailsUnmanagedList.get(i);
                TrailDb cachetrails = (TrailDb) cache.get(trailsUnmanagedItem);
                if (cachetrails != null) {
                    trailsManagedList.add(cachetrails);
                } else {
                    trailsManagedList.add(com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.TrailDbColumnInfo) realm.getSchema().getColumnInfo(TrailDb.class), trailsUnmanagedItem, update, cache, flags));
                }
            }
        }

        // orgs is rebuilt with the same cache-first rule, with items copied through the UserDb
        // proxy.
        RealmList<UserDb> orgsUnmanagedList = newObject.realmGet$orgs();
        if (orgsUnmanagedList != null) {
            RealmList<UserDb> orgsManagedList = managedCopy.realmGet$orgs();
            orgsManagedList.clear();
            for (int i = 0; i < orgsUnmanagedList.size(); i++) {
                UserDb orgsUnmanagedItem = orgsUnmanagedList.get(i);
                UserDb cacheorgs = (UserDb) cache.get(orgsUnmanagedItem);
                if (cacheorgs != null) {
                    orgsManagedList.add(cacheorgs);
                } else {
                    orgsManagedList.add(com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.UserDbColumnInfo) realm.getSchema().getColumnInfo(UserDb.class), orgsUnmanagedItem, update, cache, flags));
                }
            }
        }

        return managedCopy;
    }

    /**
     * Writes one object straight into the table with native calls, without building a proxy, and
     * returns the new row's key. A live, unfrozen proxy from a realm with the same path skips all
     * writes and returns the value LogStrings.getObjectKey gives for it.
     */
    public static long insert(Realm realm, TrailListDb object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return LogStrings.getObjectKey((RealmObjectProxy) object);
        }
        Table table = realm.getTable(TrailListDb.class);
        long tableNativePtr = table.getNativePtr();
        TrailListDbColumnInfo columnInfo = (TrailListDbColumnInfo) realm.getSchema().getColumnInfo(TrailListDb.class);
        // The row is created fresh on each call. The object goes into the cache right away, so a
        // list item that refers back to it resolves to this key instead of starting another
        // insert.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        // count is written unconditionally because it is a primitive. The final false passed to
        // each native setter is the isDefault flag.
        Table.nativeSetLong(tableNativePtr, columnInfo.countColKey, objKey, object.realmGet$count(), false);

        RealmList<TrailDb> trailsList = object.realmGet$trails();
        // A null list leaves the new row's list untouched. Each item is resolved to a key, from
        // the cache or by a recursive TrailDb insert, and appended. If the same item appears twice
        // in the list, it adds the same key twice.
        if (trailsList != null) {
            OsList trailsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.trailsColKey);
            for (TrailDb trailsItem : trailsList) {
                Long cacheItemIndextrails = cache.get(trailsItem);
                if (cacheItemIndextrails == null) {
                    cacheItemIndextrails = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insert(realm, trailsItem, cache);
                }
                trailsOsList.addRow(cacheItemIndextrails);
            }
        }

        // orgs items resolve to keys the same way, with the UserDb proxy inserting items not yet
        // in the cache.
        RealmList<UserDb> orgsList = object.realmGet$orgs();
        if (orgsList != null) {
            OsList orgsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.orgsColKey);
            for (UserDb orgsItem : orgsList) {
                Long cacheItemIndexorgs = cache.get(orgsItem);
                if (cacheItemIndexorgs == null) {
                    cacheItemIndexorgs = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.insert(realm, orgsItem, cache);
                }
                orgsOsList.addRow(cacheItemIndexorgs);
            }
        }

        // Nullable fields are written only when they are non-null. A null leaves whatever value
        // the newly created row holds, whereas insertOrUpdate writes explicit nulls.
        Integer countTotalTrails = object.realmGet$countTotalTrails();
        if (countTotalTrails != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.countTotalTrailsColKey, objKey, countTotalTrails, false);
        }
        Integer id = object.realmGet$id();
        if (id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, objKey, id, false);
        }
        Integer userId = object.realmGet$userId();
        if (userId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.userIdColKey, objKey, userId, false);
        }
        String name = object.realmGet$name();
        if (name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, name, false);
        }
        String typeDescription = object.realmGet$typeDescription();
        if (typeDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeDescriptionColKey, objKey, typeDescription, false);
        }
        Long order = object.realmGet$order();
        if (order != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.orderColKey, objKey, order, false);
        }
        Boolean isPublic = object.realmGet$isPublic();
        if (isPublic != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isPublicColKey, objKey, isPublic, false);
        }
        return objKey;
    }

    /**
     * The table, its native pointer and the column info are looked up once for the whole iterator.
     * Each element is cast to TrailListDb and otherwise written as in the single-object insert. No
     * key is returned; callers read the keys from the cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(TrailListDb.class);
        long tableNativePtr = table.getNativePtr();
        TrailListDbColumnInfo columnInfo = (TrailListDbColumnInfo) realm.getSchema().getColumnInfo(TrailListDb.class);
        TrailListDb object = null;
        while (objects.hasNext()) {
            object = (TrailListDb) objects.next();
            // An object already in the cache was written earlier in this run, or reached through
            // another object's list, so it is not inserted a second time.
            if (cache.containsKey(object)) {
                continue;
            }
            // A live, unfrozen proxy from the same realm path is not written. Only its existing
            // row key is recorded, so later list items that link to it can find it.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            // From here each new object gets a fresh row, goes into the cache at once, and has its
            // fields and lists written exactly as in the single insert.
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            Table.nativeSetLong(tableNativePtr, columnInfo.countColKey, objKey, object.realmGet$count(), false);

            RealmList<TrailDb> trailsList = object.realmGet$trails();
            if (trailsList != null) {
                OsList trailsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.trailsColKey);
                for (TrailDb trailsItem : trailsList) {
                    Long cacheItemIndextrails = cache.get(trailsItem);
                    if (cacheItemIndextrails == null) {
                        cacheItemIndextrails = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insert(realm, trailsItem, cache);
                    }
                    trailsOsList.addRow(cacheItemIndextrails);
                }
            }

            RealmList<UserDb> orgsList = object.realmGet$orgs();
            if (orgsList != null) {
                OsList orgsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.orgsColKey);
                for (UserDb orgsItem : orgsList) {
                    Long cacheItemIndexorgs = cache.get(orgsItem);
                    if (cacheItemIndexorgs == null) {
                        cacheItemIndexorgs = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.insert(realm, orgsItem, cache);
                    }
                    orgsOsList.addRow(cacheItemIndexorgs);
                }
            }

            Integer countTotalTrails = object.realmGet$countTotalTrails();
            if (countTotalTrails != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.countTotalTrailsColKey, objKey, countTotalTrails, false);
            }
            Integer id = object.realmGet$id();
            if (id != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, objKey, id, false);
            }
            Integer userId = object.realmGet$userId();
            if (userId != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.userIdColKey, objKey, userId, false);
            }
            String name = object.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, name, false);
            }
            String typeDescription = object.realmGet$typeDescription();
            if (typeDescription != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeDescriptionColKey, objKey, typeDescription, false);
            }
            Long order = object.realmGet$order();
            if (order != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.orderColKey, objKey, order, false);
            }
            Boolean isPublic = object.realmGet$isPublic();
            if (isPublic != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPublicColKey, objKey, isPublic, false);
            }
        }
    }

    /**
     * Writes like insert, but in two ways it makes the row match the object exactly. Nullable
     * fields that are null are written as explicit nulls, and list items are recursed into with
     * insertOrUpdate instead of insert. Nothing here looks up an existing row, so a new row is
     * created on each call unless the early same-realm return applies.
     */
    public static long insertOrUpdate(Realm realm, TrailListDb object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return LogStrings.getObjectKey((RealmObjectProxy) object);
        }
        Table table = realm.getTable(TrailListDb.class);
        long tableNativePtr = table.getNativePtr();
        TrailListDbColumnInfo columnInfo = (TrailListDbColumnInfo) realm.getSchema().getColumnInfo(TrailListDb.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        Table.nativeSetLong(tableNativePtr, columnInfo.countColKey, objKey, object.realmGet$count(), false);

        // The new row's native list is opened before its size is compared. When the incoming list
        // is null, or its size differs, the native list is emptied and rebuilt in order from
        // cached or newly written keys, so a null input leaves it empty.
        OsList trailsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.trailsColKey);
        RealmList<TrailDb> trailsList = object.realmGet$trails();
        // When the sizes match, the loop walks the items by index and resolves each one's key from
        // the cache or by a recursive TrailDb insertOrUpdate.
        if (trailsList != null && trailsList.size() == trailsOsList.size()) {
            int objs = trailsList.size();
            Long cacheItemIndextrails;
            for (int i = 0; i < objs; i = a_2.b(cacheItemIndextrails, trailsOsList, i, i, 1)) {
                TrailDb trailsItem = trailsList.get(i);
                cacheItemIndextrails = cache.get(trailsItem);
                if (cacheItemIndextrails == null) {
                    cacheItemIndextrails = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insertOrUpdate(realm, trailsItem, cache);
                }
            }
        } else {
            trailsOsList.removeAll();
            if (trailsList != null) {
                for (TrailDb trailsItem : trailsList) {
                    Long cacheItemIndextrails = cache.get(trailsItem);
                    if (cacheItemIndextrails == null) {
                        cacheItemIndextrails = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insertOrUpdate(realm, trailsItem, cache);
                    }
                    trailsOsList.addRow(cacheItemIndextrails);
                }
            }
        }

        // orgs uses the same size comparison and rebuild rule, with the UserDb proxy handling
        // items that are not in the cache.
        OsList orgsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.orgsColKey);
        RealmList<UserDb> orgsList = object.realmGet$orgs();
        if (orgsList != null && orgsList.size() == orgsOsList.size()) {
            int objs = orgsList.size();
            Long cacheItemIndexorgs;
            for (int i = 0; i < objs; i = a_2.b(cacheItemIndexorgs, orgsOsList, i, i, 1)) {
                UserDb orgsItem = orgsList.get(i);
                cacheItemIndexorgs = cache.get(orgsItem);
                if (cacheItemIndexorgs == null) {
                    cacheItemIndexorgs = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.insertOrUpdate(realm, orgsItem, cache);
                }
            }
        } else {
            orgsOsList.removeAll();
            if (orgsList != null) {
                for (UserDb orgsItem : orgsList) {
                    Long cacheItemIndexorgs = cache.get(orgsItem);
                    if (cacheItemIndexorgs == null) {
                        cacheItemIndexorgs = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.insertOrUpdate(realm, orgsItem, cache);
                    }
                    orgsOsList.addRow(cacheItemIndexorgs);
                }
            }
        }

        // Every nullable column is written, with setNull when the value is null, so after the call
        // no nullable column of the row is left unwritten.
        Integer countTotalTrails = object.realmGet$countTotalTrails();
        if (countTotalTrails != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.countTotalTrailsColKey, objKey, countTotalTrails, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.countTotalTrailsColKey, objKey, false);
        }
        Integer id = object.realmGet$id();
        if (id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, objKey, id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, objKey, false);
        }
        Integer userId = object.realmGet$userId();
        if (userId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.userIdColKey, objKey, userId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userIdColKey, objKey, false);
        }
        String name = object.realmGet$name();
        if (name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
        }
        String typeDescription = object.realmGet$typeDescription();
        if (typeDescription != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeDescriptionColKey, objKey, typeDescription, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeDescriptionColKey, objKey, false);
        }
        Long order = object.realmGet$order();
        if (order != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.orderColKey, objKey, order, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderColKey, objKey, false);
        }
        Boolean isPublic = object.realmGet$isPublic();
        if (isPublic != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isPublicColKey, objKey, isPublic, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isPublicColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Bulk form of insertOrUpdate. It looks up the table and column info once, then handles each
     * iterator element as the single-object version does. Objects already cached are skipped, and
     * same-realm live proxies only have their existing key recorded.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(TrailListDb.class);
        long tableNativePtr = table.getNativePtr();
        TrailListDbColumnInfo columnInfo = (TrailListDbColumnInfo) realm.getSchema().getColumnInfo(TrailListDb.class);
        TrailListDb object = null;
        while (objects.hasNext()) {
            object = (TrailListDb) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            // Each remaining object gets a fresh row. It goes into the cache before its lists are
            // walked, so items that point back at it resolve to this key.
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            Table.nativeSetLong(tableNativePtr, columnInfo.countColKey, objKey, object.realmGet$count(), false);

            // List handling matches the single-object insertOrUpdate. A size mismatch or a null
            // list empties the native list, and in the mismatch case it is rebuilt from cached or
            // recursively written keys.
            OsList trailsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.trailsColKey);
            RealmList<TrailDb> trailsList = object.realmGet$trails();
            if (trailsList != null && trailsList.size() == trailsOsList.size()) {
                int objs = trailsList.size();
                Long cacheItemIndextrails;
                for (int i = 0; i < objs; i = a_2.b(cacheItemIndextrails, trailsOsList, i, i, 1)) {
                    TrailDb trailsItem = trailsList.get(i);
                    cacheItemIndextrails = cache.get(trailsItem);
                    if (cacheItemIndextrails == null) {
                        cacheItemIndextrails = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insertOrUpdate(realm, trailsItem, cache);
                    }
                }
            } else {
                trailsOsList.removeAll();
                if (trailsList != null) {
                    for (TrailDb trailsItem : trailsList) {
                        Long cacheItemIndextrails = cache.get(trailsItem);
                        if (cacheItemIndextrails == null) {
                            cacheItemIndextrails = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insertOrUpdate(realm, trailsItem, cache);
                        }
                        trailsOsList.addRow(cacheItemIndextrails);
                    }
                }
            }

            OsList orgsOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.orgsColKey);
            RealmList<UserDb> orgsList = object.realmGet$orgs();
            if (orgsList != null && orgsList.size() == orgsOsList.size()) {
                int objs = orgsList.size();
                Long cacheItemIndexorgs;
                for (int i = 0; i < objs; i = a_2.b(cacheItemIndexorgs, orgsOsList, i, i, 1)) {
                    UserDb orgsItem = orgsList.get(i);
                    cacheItemIndexorgs = cache.get(orgsItem);
                    if (cacheItemIndexorgs == null) {
                        cacheItemIndexorgs = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.insertOrUpdate(realm, orgsItem, cache);
                    }
                }
            } else {
                orgsOsList.removeAll();
                if (orgsList != null) {
                    for (UserDb orgsItem : orgsList) {
                        Long cacheItemIndexorgs = cache.get(orgsItem);
                        if (cacheItemIndexorgs == null) {
                            cacheItemIndexorgs = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.insertOrUpdate(realm, orgsItem, cache);
                        }
                        orgsOsList.addRow(cacheItemIndexorgs);
                    }
                }
            }

            // Nullable columns again get either their value or an explicit null, so each written
            // row matches its source object.
            Integer countTotalTrails = object.realmGet$countTotalTrails();
            if (countTotalTrails != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.countTotalTrailsColKey, objKey, countTotalTrails, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.countTotalTrailsColKey, objKey, false);
            }
            Integer id = object.realmGet$id();
            if (id != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, objKey, id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, objKey, false);
            }
            Integer userId = object.realmGet$userId();
            if (userId != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.userIdColKey, objKey, userId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userIdColKey, objKey, false);
            }
            String name = object.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
            }
            String typeDescription = object.realmGet$typeDescription();
            if (typeDescription != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeDescriptionColKey, objKey, typeDescription, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.typeDescriptionColKey, objKey, false);
            }
            Long order = object.realmGet$order();
            if (order != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.orderColKey, objKey, order, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.orderColKey, objKey, false);
            }
            Boolean isPublic = object.realmGet$isPublic();
            if (isPublic != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPublicColKey, objKey, isPublic, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.isPublicColKey, objKey, false);
            }
        }
    }

    /**
     * Returns an unmanaged copy of a managed object, following the two lists down to maxDepth
     * levels. A null object, or a currentDepth above maxDepth, gives null. Example: with maxDepth
     * 1, the top object and its direct trails and orgs are copied, and those children get null
     * lists.
     */
    public static TrailListDb createDetachedCopy(TrailListDb realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records the copy made for each managed object and the shallowest depth at
        // which it was filled. A visit at that depth or deeper returns the existing copy. A
        // shallower visit fills the copy again so that deeper levels are included. Example: an
        // object first met at depth 2 with maxDepth 2 gets null lists; met later at depth 1, 1 <
        // 2, so its lists are filled with items copied at depth 2.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        TrailListDb unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new TrailListDb();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (TrailListDb) cachedObject.object;
            }
            unmanagedObject = (TrailListDb) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // count and the other scalars are copied at every depth. Only the lists depend on depth.
        unmanagedObject.realmSet$count(realmObject.realmGet$count());
        // At the last allowed depth the lists are set to null, not to empty lists. Example:
        // maxDepth 0 gives a top-level copy with scalars only, and trails and orgs are null.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$trails(null);
        } else {
            RealmList<TrailDb> managedtrailsList = realmObject.realmGet$trails();
            RealmList<TrailDb> unmanagedtrailsList = new RealmList<TrailDb>();
            unmanagedObject.realmSet$trails(unmanagedtrailsList);
            int nextDepth = currentDepth + 1;
            // The managed list is read directly for its size. Each element is copied at nextDepth,
            // which is at most maxDepth here, so the recursion is never cut off by depth at this
            // step.
            int size = managedtrailsList.size();
            for (int i = 0; i < size; i++) {
                TrailDb item = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.createDetachedCopy(managedtrailsList.get(i), nextDepth, maxDepth, cache);
                unmanagedtrailsList.add(item);
            }
        }
        // orgs follows the same depth rule as trails, with elements copied through the UserDb
        // proxy.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$orgs(null);
        } else {
            RealmList<UserDb> managedorgsList = realmObject.realmGet$orgs();
            RealmList<UserDb> unmanagedorgsList = new RealmList<UserDb>();
            unmanagedObject.realmSet$orgs(unmanagedorgsList);
            int nextDepth = currentDepth + 1;
            int size = managedorgsList.size();
            for (int i = 0; i < size; i++) {
                UserDb item = com_veldanix_wikilocandroid_data_model_UserDbRealmProxy.createDetachedCopy(managedorgsList.get(i), nextDepth, maxDepth, cache);
                unmanagedorgsList.add(item);
            }
        }
        unmanagedObject.realmSet$countTotalTrails(realmObject.realmGet$countTotalTrails());
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$userId(realmObject.realmGet$userId());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$typeDescription(realmObject.realmGet$typeDescription());
        unmanagedObject.realmSet$order(realmObject.realmGet$order());
        unmanagedObject.realmSet$isPublic(realmObject.realmGet$isPublic());
        return unmanagedObject;
    }

    /**
     * Makes a proxy bound to an existing row by passing realm, row and column info through the
     * thread-local context that the constructor and realm$injectObjectContext read.
     */
    public static com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // With default values not accepted, every setter called during construction returns before
        // writing, so the row keeps its stored values. The exclude list is empty because it only
        // matters when defaults are accepted.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(TrailListDb.class), false, Collections.<String>emptyList());
        com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy obj = new com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy();
        // The context is cleared right after construction so that this row cannot reach the next
        // proxy built on this thread.
        objectContext.clear();
        return obj;
    }

    /**
     * Resolves this class's column keys from the given schema info through the
     * TrailListDbColumnInfo constructor.
     */
    public static TrailListDbColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new TrailListDbColumnInfo(osSchemaInfo);
    }

    /**
     * Matches ClassNameHelper.INTERNAL_CLASS_NAME and the name used in the column-info lookup.
     */
    public static String getSimpleClassName() {
        return "TrailListDb";
    }

    /**
     * Only the first call has any effect. It copies column info, realm, row, the default-value
     * flag and the excluded fields from the thread-local context, so it must run while a context
     * is set, as it is between set and clear in newProxyInstance.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        this.columnInfo = (TrailListDbColumnInfo) objectContext.getColumnInfo();
        this.proxyState = new ProxyState<TrailListDb>(this);
        proxyState.setRealm$realm(objectContext.getRealm());
        proxyState.setRow$realm(objectContext.getRow());
        proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    @SuppressWarnings("all")
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @SuppressWarnings("all")
    @Override
    public int realmGet$count() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.countColKey);
    }

    /**
     * The wrapper is built over the row's native list, so changes made through realmSet$trails or
     * through the returned list show up in later calls that return the same wrapper.
     */
    @SuppressWarnings("all")
    @Override
    public RealmList<TrailDb> realmGet$trails() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (trailsRealmList != null) {
            return trailsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.trailsColKey);
            trailsRealmList = new RealmList<TrailDb>(TrailDb.class, osList, proxyState.getRealm$realm());
            return trailsRealmList;
        }
    }

    /**
     * Same lazy wrapper pattern as realmGet$trails, over the orgs column.
     */
    @SuppressWarnings("all")
    @Override
    public RealmList<UserDb> realmGet$orgs() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (orgsRealmList != null) {
            return orgsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.orgsColKey);
            orgsRealmList = new RealmList<UserDb>(UserDb.class, osList, proxyState.getRealm$realm());
            return orgsRealmList;
        }
    }

    @SuppressWarnings("all")
    @Override
    public Integer realmGet$countTotalTrails() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.countTotalTrailsColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.countTotalTrailsColKey);
    }

    @SuppressWarnings("all")
    @Override
    public Integer realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.idColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.idColKey);
    }

    @SuppressWarnings("all")
    @Override
    public Integer realmGet$userId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.userIdColKey)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.userIdColKey);
    }

    @SuppressWarnings("all")
    @Override
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }

    @SuppressWarnings("all")
    @Override
    public String realmGet$typeDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeDescriptionColKey);
    }

    @SuppressWarnings("all")
    @Override
    public Long realmGet$order() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.orderColKey)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.orderColKey);
    }

    @SuppressWarnings("all")
    @Override
    public Boolean realmGet$isPublic() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isPublicColKey)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isPublicColKey);
    }

    @SuppressWarnings("all")
    @Override
    public void realmSet$count(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.countColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.countColKey, value);
        }
    }

    @SuppressWarnings("all")
    @Override
    public void realmSet$trails(RealmList<TrailDb> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("trails")) {
                return;
            }
            // Null and already managed items are kept as they are. Other items are copied with
            // copyToRealmOrUpdate. value is rebound to a new RealmList, so the caller's list is
            // not modified.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<TrailDb> original = value;
                value = new RealmList<TrailDb>();
                for (TrailDb item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.trailsColKey);
        // For lists of equal lengths, set each element directly.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            // A null value leaves the native list emptied, which is how a null assignment becomes
            // an empty list.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @SuppressWarnings("all")
    @Override
    public void realmSet$orgs(RealmList<UserDb> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("orgs")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<UserDb> original = value;
                value = new RealmList<UserDb>();
                for (UserDb item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.orgsColKey);
        // For lists of equal lengths, set each element directly.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @SuppressWarnings("all")
    @Override
    public void realmSet$countTotalTrails(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.countTotalTrailsColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.countTotalTrailsColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.countTotalTrailsColKey);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.countTotalTrailsColKey, value);
            }
        }
    }

    @SuppressWarnings("all")
    @Override
    public void realmSet$id(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.idColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.idColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.idColKey);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.idColKey, value);
            }
        }
    }

    @SuppressWarnings("all")
    @Override
    public void realmSet$userId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.userIdColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.userIdColKey);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.userIdColKey, value);
            }
        }
    }

    @SuppressWarnings("all")
    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.nameColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.nameColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.nameColKey, value);
            }
        }
    }

    @SuppressWarnings("all")
    @Override
    public void realmSet$typeDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeDescriptionColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.typeDescriptionColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.typeDescriptionColKey);
            } else {
                proxyState.getRow$realm().setString(columnInfo.typeDescriptionColKey, value);
            }
        }
    }

    @SuppressWarnings("all")
    @Override
    public void realmSet$order(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.orderColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.orderColKey);
            } else {
                proxyState.getRow$realm().setLong(columnInfo.orderColKey, value);
            }
        }
    }

    @SuppressWarnings("all")
    @Override
    public void realmSet$isPublic(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isPublicColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isPublicColKey, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.isPublicColKey);
            } else {
                proxyState.getRow$realm().setBoolean(columnInfo.isPublicColKey, value);
            }
        }
    }

    @Override
    public String toString() {
        // Checking validity first keeps the getters below from running on a deleted row or a
        // closed realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = StringBuilders.concat("TrailListDb = proxy[", "{count:");
        stringBuilder.append(realmGet$count());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trails:");
        // Lists are shown only by their size, so printing never walks into TrailDb or UserDb
        // objects.
        stringBuilder.append("RealmList<TrailDb>[").append(realmGet$trails().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orgs:");
        stringBuilder.append("RealmList<UserDb>[").append(realmGet$orgs().size());
        a_2.j(stringBuilder, "]", "}", ",", "{countTotalTrails:");
        // Nullable fields print the text "null" when empty instead of failing.
        StringBuilders.appendAll(stringBuilder, realmGet$countTotalTrails() != null ? realmGet$countTotalTrails() : "null", "}", ",", "{id:");
        StringBuilders.appendAll(stringBuilder, realmGet$id() != null ? realmGet$id() : "null", "}", ",", "{userId:");
        StringBuilders.appendAll(stringBuilder, realmGet$userId() != null ? realmGet$userId() : "null", "}", ",", "{name:");
        a_2.j(stringBuilder, realmGet$name() != null ? realmGet$name() : "null", "}", ",", "{typeDescription:");
        a_2.j(stringBuilder, realmGet$typeDescription() != null ? realmGet$typeDescription() : "null", "}", ",", "{order:");
        StringBuilders.appendAll(stringBuilder, realmGet$order() != null ? realmGet$order() : "null", "}", ",", "{isPublic:");
        stringBuilder.append(realmGet$isPublic() != null ? realmGet$isPublic() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines realm path, table name and row key with the usual 17 and 31 multipliers. These
        // are the same parts equals compares, so equal proxies hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = android.support.v4.media.session.b_2.f(proxyState);
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded into 32 bits. Example: key 5 gives 5, and key 4294967297 (2^32
        // + 1) gives (2^32 + 1) ^ 1 = 2^32, which narrows to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy aTrailListDb = (com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy)o;

        BaseRealm otherRealm = aTrailListDb.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = android.support.v4.media.session.b_2.f(proxyState);
        String otherTableName = android.support.v4.media.session.b_2.f(aTrailListDb.proxyState);
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aTrailListDb.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Holds the internal class name that the schema builder uses for this class.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "TrailListDb";
    }

    /**
     * Holds the ten column keys that every accessor and native write in this proxy uses.
     */
    public static final class TrailListDbColumnInfo extends ColumnInfo {
        public long countColKey;
        public long trailsColKey;

        public long orgsColKey;

        public long countTotalTrailsColKey;
        public long idColKey;
        public long userIdColKey;
        public long nameColKey;
        public long typeDescriptionColKey;
        public long orderColKey;
        public long isPublicColKey;

        /**
         * The capacity of 10 matches the ten columns added below. Each column is found in the
         * TrailListDb object schema under the same Java name and internal name.
         */
        public TrailListDbColumnInfo(OsSchemaInfo schemaInfo) {
            super(10);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("TrailListDb");
            this.countColKey = addColumnDetails("count", "count", objectSchemaInfo);
            this.trailsColKey = addColumnDetails("trails", "trails", objectSchemaInfo);
            this.orgsColKey = addColumnDetails("orgs", "orgs", objectSchemaInfo);
            this.countTotalTrailsColKey = addColumnDetails("countTotalTrails", "countTotalTrails", objectSchemaInfo);
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.userIdColKey = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.typeDescriptionColKey = addColumnDetails("typeDescription", "typeDescription", objectSchemaInfo);
            this.orderColKey = addColumnDetails("order", "order", objectSchemaInfo);
            this.isPublicColKey = addColumnDetails("isPublic", "isPublic", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column info. The base class copies its own state with the
         * mutable flag, then copy fills in the ten keys.
         */
        public TrailListDbColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance that holds the same keys as this one.
         */
        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new TrailListDbColumnInfo(this, mutable);
        }

        /**
         * Both arguments must be TrailListDbColumnInfo instances, otherwise the casts fail. All
         * ten keys are copied one by one from src to dst.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TrailListDbColumnInfo src = (TrailListDbColumnInfo) rawSrc;
            final TrailListDbColumnInfo dst = (TrailListDbColumnInfo) rawDst;
            dst.countColKey = src.countColKey;
            dst.trailsColKey = src.trailsColKey;
            dst.orgsColKey = src.orgsColKey;
            dst.countTotalTrailsColKey = src.countTotalTrailsColKey;
            dst.idColKey = src.idColKey;
            dst.userIdColKey = src.userIdColKey;
            dst.nameColKey = src.nameColKey;
            dst.typeDescriptionColKey = src.typeDescriptionColKey;
            dst.orderColKey = src.orderColKey;
            dst.isPublicColKey = src.isPublicColKey;
        }
    }
}
