/*
 * Binds the SearchLocationCandidateDb model to a Realm table of fifteen columns: it declares the
 * expected schema, resolves each column's key at runtime, and routes every field read and write of
 * a managed object to its underlying row. Static helpers move data in: copy and copyOrUpdate build
 * a row with OsObjectBuilder and wrap it in a new proxy, insert and insertOrUpdate write rows
 * straight through the native table without making proxies, and two JSON readers build objects
 * from a JSONObject or a streaming JsonReader. createDetachedCopy goes the other way and fills a
 * plain unmanaged object. In this file a proxy is made through newProxyInstance, which parks the
 * realm, row and column info in the thread's object context so that realm$injectObjectContext can
 * pick them up during construction.
 */
package io.realm;

import android.annotation.TargetApi;
import android.support.v4.media.a_2;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.recyclerview.widget.b_2;

import com.veldanix.wikilocandroid.data.model.SearchLocationCandidateDb;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringBuilders;

import util.LogStrings;

public class com_veldanix_wikilocandroid_data_model_SearchLocationCandidateDbRealmProxy extends SearchLocationCandidateDb implements RealmObjectProxy {
    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo;
     * it describes the table layout the runtime schema is expected to have.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Per-instance column keys, filled in by realm$injectObjectContext; every accessor below reads
     * its column key from here, so it must be set before any getter or setter runs.
     */
    private SearchLocationCandidateDbColumnInfo columnInfo;
    /**
     * Holds this proxy's realm, row, construction flag and default-value flag; it is null until
     * realm$injectObjectContext runs, and most methods dereference it without a null check.
     */
    private ProxyState<SearchLocationCandidateDb> proxyState;

    /**
     * Maps each of the fifteen model fields to the column key the open Realm file actually uses;
     * keys are resolved by name at runtime, so they stay correct even if the file's column order
     * differs from the declaration order.
     */
    public static final class SearchLocationCandidateDbColumnInfo extends ColumnInfo {
        public long countryCodeColKey;
        public long descriptionColKey;
        public long eColKey;
        public long fclColKey;
        public long fcodeColKey;
        public long idColKey;
        public long latColKey;
        public long listNameColKey;
        public long lngColKey;
        public long lastUsedTimeColKey;
        public long nColKey;
        public long sColKey;
        public long typeColKey;
        public long userTextColKey;
        public long wColKey;

        /**
         * Resolves every column key from the live schema; the class name looked up here must match
         * ClassNameHelper.INTERNAL_CLASS_NAME, or no object schema is found.
         */
        public SearchLocationCandidateDbColumnInfo(OsSchemaInfo osSchemaInfo) {
            // Capacity of fifteen matches the fifteen addColumnDetails calls below; adding a
            // persisted field means raising this count together with the schema builder's count.
            super(15);
            OsObjectSchemaInfo objectSchemaInfo = osSchemaInfo.getObjectSchemaInfo("SearchLocationCandidateDb");
            // addColumnDetails records the name-to-key mapping in the base class and returns the
            // key, which is cached in a public field so accessors avoid a name lookup on every
            // access.
            this.lastUsedTimeColKey = addColumnDetails("lastUsedTime", "lastUsedTime", objectSchemaInfo);
            this.typeColKey = addColumnDetails("type", "type", objectSchemaInfo);
            this.userTextColKey = addColumnDetails("userText", "userText", objectSchemaInfo);
            this.descriptionColKey = addColumnDetails("description", "description", objectSchemaInfo);
            this.listNameColKey = addColumnDetails("listName", "listName", objectSchemaInfo);
            this.latColKey = addColumnDetails("lat", "lat", objectSchemaInfo);
            this.lngColKey = addColumnDetails("lng", "lng", objectSchemaInfo);
            this.wColKey = addColumnDetails("w", "w", objectSchemaInfo);
            this.nColKey = addColumnDetails("n", "n", objectSchemaInfo);
            this.eColKey = addColumnDetails("e", "e", objectSchemaInfo);
            this.sColKey = addColumnDetails("s", "s", objectSchemaInfo);
            this.countryCodeColKey = addColumnDetails("countryCode", "countryCode", objectSchemaInfo);
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.fcodeColKey = addColumnDetails("fcode", "fcode", objectSchemaInfo);
            this.fclColKey = addColumnDetails("fcl", "fcl", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the base class takes over the shared details and
         * mutability, then the fifteen keys are duplicated field by field.
         */
        public SearchLocationCandidateDbColumnInfo(ColumnInfo columnInfo, boolean mutable) {
            super(columnInfo, mutable);
            // Without this call the new instance would keep every key at zero, since the base
            // constructor does not know this subclass's fields.
            copy(columnInfo, this);
        }

        /**
         * Returns a fresh instance carrying the same keys, marked mutable or not as requested.
         */
        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new SearchLocationCandidateDbColumnInfo(this, mutable);
        }

        /**
         * Overwrites all fifteen keys of target with those of source; both casts throw
         * ClassCastException if either argument belongs to another model, and a field added to the
         * class but not copied here would silently keep its old key.
         */
        @Override
        public final void copy(ColumnInfo source, ColumnInfo target) {
            SearchLocationCandidateDbColumnInfo sourceInfo = (SearchLocationCandidateDbColumnInfo) source;
            SearchLocationCandidateDbColumnInfo targetInfo = (SearchLocationCandidateDbColumnInfo) target;
            targetInfo.lastUsedTimeColKey = sourceInfo.lastUsedTimeColKey;
            targetInfo.typeColKey = sourceInfo.typeColKey;
            targetInfo.userTextColKey = sourceInfo.userTextColKey;
            targetInfo.descriptionColKey = sourceInfo.descriptionColKey;
            targetInfo.listNameColKey = sourceInfo.listNameColKey;
            targetInfo.latColKey = sourceInfo.latColKey;
            targetInfo.lngColKey = sourceInfo.lngColKey;
            targetInfo.wColKey = sourceInfo.wColKey;
            targetInfo.nColKey = sourceInfo.nColKey;
            targetInfo.eColKey = sourceInfo.eColKey;
            targetInfo.sColKey = sourceInfo.sColKey;
            targetInfo.countryCodeColKey = sourceInfo.countryCodeColKey;
            targetInfo.idColKey = sourceInfo.idColKey;
            targetInfo.fcodeColKey = sourceInfo.fcodeColKey;
            targetInfo.fclColKey = sourceInfo.fclColKey;
        }
    }

    /**
     * Describes the table the proxy expects: fifteen persisted properties and no computed ones.
     * The last flag of each addPersistedProperty call marks the column as required, so
     * lastUsedTime, type, lat, lng and id reject null, while the strings and the four Double
     * columns accept it; no column is a primary key or indexed.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The false flag declares a non-embedded object type; 15 and 0 size the builder for
        // persisted and computed properties, and must track the calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, ClassNameHelper.INTERNAL_CLASS_NAME, false, 15, 0);
        RealmFieldType integerType = RealmFieldType.INTEGER;
        // Java long and int fields both map to the INTEGER type; the required flag lines up with
        // the JSON readers, which throw on a null for exactly these five fields.
        builder.addPersistedProperty(NO_ALIAS, "lastUsedTime", integerType, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "type", integerType, false, false, true);
        RealmFieldType stringType = RealmFieldType.STRING;
        // Nullable string column: every writer in this class treats null here as a stored null
        // instead of rejecting it.
        builder.addPersistedProperty(NO_ALIAS, "userText", stringType, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "description", stringType, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "listName", stringType, false, false, false);
        RealmFieldType doubleType = RealmFieldType.DOUBLE;
        builder.addPersistedProperty(NO_ALIAS, "lat", doubleType, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "lng", doubleType, false, false, true);
        // Boxed Double fields get nullable DOUBLE columns, while lat and lng above are required
        // because they are primitive doubles in the model.
        builder.addPersistedProperty(NO_ALIAS, "w", doubleType, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "n", doubleType, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "e", doubleType, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "s", doubleType, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "countryCode", stringType, false, false, false);
        // Although named id, this column is neither a primary key nor indexed, so nothing in the
        // schema stops two rows from sharing the same id.
        builder.addPersistedProperty(NO_ALIAS, "id", integerType, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "fcode", stringType, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "fcl", stringType, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load; callers get the same object each time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new key set against the given schema; each call resolves the column keys again.
     */
    public static SearchLocationCandidateDbColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new SearchLocationCandidateDbColumnInfo(osSchemaInfo);
    }

    /**
     * Must stay equal to ClassNameHelper.INTERNAL_CLASS_NAME and to the name looked up in the
     * column info constructor.
     */
    public static String getSimpleClassName() {
        return "SearchLocationCandidateDb";
    }

    /**
     * Single source for the table's internal class name, used when building the expected schema.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "SearchLocationCandidateDb";
    }

    /**
     * Creates a proxy bound to an existing row. The thread's object context is filled first
     * because construction reads it through realm$injectObjectContext; the false flag stops setter
     * calls made during construction from writing defaults, and the empty list excludes no fields.
     */
    public static com_veldanix_wikilocandroid_data_model_SearchLocationCandidateDbRealmProxy newProxyInstance(BaseRealm baseRealm, Row row) {
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        realmObjectContext.set(baseRealm, row, baseRealm.getSchema().getColumnInfo(SearchLocationCandidateDb.class), false, Collections.emptyList());
        com_veldanix_wikilocandroid_data_model_SearchLocationCandidateDbRealmProxy proxy = new com_veldanix_wikilocandroid_data_model_SearchLocationCandidateDbRealmProxy();
        // Clearing straight after construction keeps a stale realm and row from leaking into the
        // next proxy built on this thread; if the constructor throws, this line is skipped.
        realmObjectContext.clear();
        return proxy;
    }

    /**
     * Returns an object managed by this realm. A live proxy already owned by a realm on the same
     * file comes back unchanged; a proxy from another thread throws IllegalArgumentException;
     * anything else is copied unless this batch has already copied it.
     */
    public static SearchLocationCandidateDb copyOrUpdate(Realm realm, SearchLocationCandidateDbColumnInfo searchLocationCandidateDbColumnInfo, SearchLocationCandidateDb searchLocationCandidateDb, boolean update, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> flags) {
        // Frozen objects skip the ownership checks and always fall through to copying, so a frozen
        // snapshot yields a new row instead of being returned as is.
        if ((searchLocationCandidateDb instanceof RealmObjectProxy) && !RealmObject.isFrozen(searchLocationCandidateDb)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) searchLocationCandidateDb;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // Thread ids are compared before paths, so a proxy from another thread throws even
                // when it points at the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return searchLocationCandidateDb;
                }
            }
        }
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        // The map is shared across one import and keyed by source object, so the same object
        // reached twice maps to the one proxy created for it first.
        RealmObjectProxy cachedProxy = map.get(searchLocationCandidateDb);
        return cachedProxy != null ? (SearchLocationCandidateDb) cachedProxy : copy(realm, searchLocationCandidateDbColumnInfo, searchLocationCandidateDb, update, map, flags);
    }

    /**
     * Writes all fifteen fields of the source into a new row in one OsObjectBuilder call and
     * returns a proxy for it. The update flag is accepted but not read here; flags are handed to
     * the builder unchanged.
     */
    public static SearchLocationCandidateDb copy(Realm realm, SearchLocationCandidateDbColumnInfo searchLocationCandidateDbColumnInfo, SearchLocationCandidateDb searchLocationCandidateDb, boolean update, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> flags) {
        // Repeats the cache lookup so direct callers also avoid creating a second row for an
        // object already copied in this batch.
        RealmObjectProxy realmObjectProxy = map.get(searchLocationCandidateDb);
        if (realmObjectProxy != null) {
            return (SearchLocationCandidateDb) realmObjectProxy;
        }
        Table table = realm.getTable(SearchLocationCandidateDb.class);
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, flags);
        // Primitive getters are boxed because the builder takes object values; for the Double
        // fields below the getter already returns a boxed value, which may be null and is handed
        // to the builder as is.
        osObjectBuilder.addInteger(searchLocationCandidateDbColumnInfo.lastUsedTimeColKey, Long.valueOf(searchLocationCandidateDb.realmGet$lastUsedTime()));
        osObjectBuilder.addInteger(searchLocationCandidateDbColumnInfo.typeColKey, Integer.valueOf(searchLocationCandidateDb.realmGet$type()));
        osObjectBuilder.addString(searchLocationCandidateDbColumnInfo.userTextColKey, searchLocationCandidateDb.realmGet$userText());
        osObjectBuilder.addString(searchLocationCandidateDbColumnInfo.descriptionColKey, searchLocationCandidateDb.realmGet$description());
        osObjectBuilder.addString(searchLocationCandidateDbColumnInfo.listNameColKey, searchLocationCandidateDb.realmGet$listName());
        osObjectBuilder.addDouble(searchLocationCandidateDbColumnInfo.latColKey, Double.valueOf(searchLocationCandidateDb.realmGet$lat()));
        osObjectBuilder.addDouble(searchLocationCandidateDbColumnInfo.lngColKey, Double.valueOf(searchLocationCandidateDb.realmGet$lng()));
        osObjectBuilder.addDouble(searchLocationCandidateDbColumnInfo.wColKey, searchLocationCandidateDb.realmGet$w());
        osObjectBuilder.addDouble(searchLocationCandidateDbColumnInfo.nColKey, searchLocationCandidateDb.realmGet$n());
        osObjectBuilder.addDouble(searchLocationCandidateDbColumnInfo.eColKey, searchLocationCandidateDb.realmGet$e());
        osObjectBuilder.addDouble(searchLocationCandidateDbColumnInfo.sColKey, searchLocationCandidateDb.realmGet$s());
        osObjectBuilder.addString(searchLocationCandidateDbColumnInfo.countryCodeColKey, searchLocationCandidateDb.realmGet$countryCode());
        osObjectBuilder.addInteger(searchLocationCandidateDbColumnInfo.idColKey, Integer.valueOf(searchLocationCandidateDb.realmGet$id()));
        osObjectBuilder.addString(searchLocationCandidateDbColumnInfo.fcodeColKey, searchLocationCandidateDb.realmGet$fcode());
        osObjectBuilder.addString(searchLocationCandidateDbColumnInfo.fclColKey, searchLocationCandidateDb.realmGet$fcl());
        // The row exists once createNewObject returns; wrapping it through newProxyInstance binds
        // the new proxy to that row.
        com_veldanix_wikilocandroid_data_model_SearchLocationCandidateDbRealmProxy newProxyInstance = newProxyInstance(realm, osObjectBuilder.createNewObject());
        // Recorded after creation so later lookups in the same batch reuse this proxy instead of
        // writing a duplicate row.
        map.put(searchLocationCandidateDb, newProxyInstance);
        return newProxyInstance;
    }

    /**
     * Builds or refreshes an unmanaged copy, returning null when the depth limit is passed or the
     * input is null. The map remembers the shallowest depth at which each source was copied; for
     * example, an object first copied at depth 2 and met again at depth 1 has its cached copy
     * refilled and its minDepth lowered to 1, while meeting it again at depth 3 returns the cached
     * copy untouched.
     */
    public static SearchLocationCandidateDb createDetachedCopy(SearchLocationCandidateDb searchLocationCandidateDb, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> map) {
        SearchLocationCandidateDb detachedCopy;
        // With maxDepth 0, a call at depth 0 proceeds and a call at depth 1 returns null.
        if (currentDepth > maxDepth || searchLocationCandidateDb == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cacheData = map.get(searchLocationCandidateDb);
        if (cacheData == null) {
            detachedCopy = new SearchLocationCandidateDb();
            // The cache entry is added before the fields are filled, so a repeated encounter of
            // the same source within this call finds it.
            map.put(searchLocationCandidateDb, new RealmObjectProxy.CacheData<>(currentDepth, detachedCopy));
        } else {
            // An equal or deeper visit cannot reach anything new, so the cached copy is returned
            // without rereading the fields.
            if (currentDepth >= cacheData.minDepth) {
                return (SearchLocationCandidateDb) cacheData.object;
            }
            SearchLocationCandidateDb cachedCopy = (SearchLocationCandidateDb) cacheData.object;
            cacheData.minDepth = currentDepth;
            detachedCopy = cachedCopy;
        }
        // Every field is read through the source's accessors, so for a managed source each getter
        // checks that its realm is still valid and reads the row.
        detachedCopy.realmSet$lastUsedTime(searchLocationCandidateDb.realmGet$lastUsedTime());
        detachedCopy.realmSet$type(searchLocationCandidateDb.realmGet$type());
        detachedCopy.realmSet$userText(searchLocationCandidateDb.realmGet$userText());
        detachedCopy.realmSet$description(searchLocationCandidateDb.realmGet$description());
        detachedCopy.realmSet$listName(searchLocationCandidateDb.realmGet$listName());
        detachedCopy.realmSet$lat(searchLocationCandidateDb.realmGet$lat());
        detachedCopy.realmSet$lng(searchLocationCandidateDb.realmGet$lng());
        detachedCopy.realmSet$w(searchLocationCandidateDb.realmGet$w());
        detachedCopy.realmSet$n(searchLocationCandidateDb.realmGet$n());
        detachedCopy.realmSet$e(searchLocationCandidateDb.realmGet$e());
        detachedCopy.realmSet$s(searchLocationCandidateDb.realmGet$s());
        detachedCopy.realmSet$countryCode(searchLocationCandidateDb.realmGet$countryCode());
        detachedCopy.realmSet$id(searchLocationCandidateDb.realmGet$id());
        detachedCopy.realmSet$fcode(searchLocationCandidateDb.realmGet$fcode());
        detachedCopy.realmSet$fcl(searchLocationCandidateDb.realmGet$fcl());
        return detachedCopy;
    }

    /**
     * Creates a managed object first and then applies only the keys present in the JSON; absent
     * keys keep whatever the new row was given. The update flag is not read here, so every call
     * adds a new object.
     */
    public static SearchLocationCandidateDb createOrUpdateUsingJsonObject(Realm realm, JSONObject jSONObject, boolean update) throws JSONException {
        // The true flag lets setter calls made while the proxy is constructed store defaults; the
        // row already exists when any later field throws.
        SearchLocationCandidateDb searchLocationCandidateDb = (SearchLocationCandidateDb) realm.createObjectInternal(SearchLocationCandidateDb.class, true, Collections.emptyList());
        // Required field: a present key with a JSON null throws IllegalArgumentException, while a
        // missing key is simply skipped.
        if (jSONObject.has("lastUsedTime")) {
            if (jSONObject.isNull("lastUsedTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastUsedTime' to null.");
            }
            searchLocationCandidateDb.realmSet$lastUsedTime(jSONObject.getLong("lastUsedTime"));
        }
        if (jSONObject.has("type")) {
            if (jSONObject.isNull("type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            }
            searchLocationCandidateDb.realmSet$type(jSONObject.getInt("type"));
        }
        // Nullable field: a JSON null clears the column, a missing key leaves it alone, and any
        // other value is read with getString.
        if (jSONObject.has("userText")) {
            if (jSONObject.isNull("userText")) {
                searchLocationCandidateDb.realmSet$userText(null);
            } else {
                searchLocationCandidateDb.realmSet$userText(jSONObject.getString("userText"));
            }
        }
        if (jSONObject.has("description")) {
            if (jSONObject.isNull("description")) {
                searchLocationCandidateDb.realmSet$description(null);
            } else {
                searchLocationCandidateDb.realmSet$description(jSONObject.getString("description"));
            }
        }
        if (jSONObject.has("listName")) {
            if (jSONObject.isNull("listName")) {
                searchLocationCandidateDb.realmSet$listName(null);
            } else {
                searchLocationCandidateDb.realmSet$listName(jSONObject.getString("listName"));
            }
        }
        if (jSONObject.has("lat")) {
            if (jSONObject.isNull("lat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lat' to null.");
            }
            searchLocationCandidateDb.realmSet$lat(jSONObject.getDouble("lat"));
        }
        if (jSONObject.has("lng")) {
            if (jSONObject.isNull("lng")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lng' to null.");
            }
            searchLocationCandidateDb.realmSet$lng(jSONObject.getDouble("lng"));
        }
        if (jSONObject.has("w")) {
            if (jSONObject.isNull("w")) {
                searchLocationCandidateDb.realmSet$w(null);
            } else {
                // Boxed so a present value can be told apart from the explicit null handled just
                // above.
                searchLocationCandidateDb.realmSet$w(Double.valueOf(jSONObject.getDouble("w")));
            }
        }
        if (jSONObject.has("n")) {
            if (jSONObject.isNull("n")) {
                searchLocationCandidateDb.realmSet$n(null);
            } else {
                searchLocationCandidateDb.realmSet$n(Double.valueOf(jSONObject.getDouble("n")));
            }
        }
        if (jSONObject.has("e")) {
            if (jSONObject.isNull("e")) {
                searchLocationCandidateDb.realmSet$e(null);
            } else {
                searchLocationCandidateDb.realmSet$e(Double.valueOf(jSONObject.getDouble("e")));
            }
        }
        if (jSONObject.has("s")) {
            if (jSONObject.isNull("s")) {
                searchLocationCandidateDb.realmSet$s(null);
            } else {
                searchLocationCandidateDb.realmSet$s(Double.valueOf(jSONObject.getDouble("s")));
            }
        }
        if (jSONObject.has("countryCode")) {
            if (jSONObject.isNull("countryCode")) {
                searchLocationCandidateDb.realmSet$countryCode(null);
            } else {
                searchLocationCandidateDb.realmSet$countryCode(jSONObject.getString("countryCode"));
            }
        }
        // Same required-field rule as lastUsedTime: null is rejected even though nothing in the
        // schema treats id as a key.
        if (jSONObject.has("id")) {
            if (jSONObject.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            }
            searchLocationCandidateDb.realmSet$id(jSONObject.getInt("id"));
        }
        if (jSONObject.has("fcode")) {
            if (jSONObject.isNull("fcode")) {
                searchLocationCandidateDb.realmSet$fcode(null);
            } else {
                searchLocationCandidateDb.realmSet$fcode(jSONObject.getString("fcode"));
            }
        }
        if (jSONObject.has("fcl")) {
            if (jSONObject.isNull("fcl")) {
                searchLocationCandidateDb.realmSet$fcl(null);
            } else {
                searchLocationCandidateDb.realmSet$fcl(jSONObject.getString("fcl"));
            }
        }
        // The object is already managed at this point; nothing here commits, so the caller's write
        // transaction decides whether it persists.
        return searchLocationCandidateDb;
    }

    /**
     * Reads one JSON object from the stream into a plain unmanaged instance, then copies it into
     * the realm in one step. Names are matched exactly and in any order; unknown names are
     * skipped, and a repeated name overwrites the earlier value.
     */
    @TargetApi(11)
    public static SearchLocationCandidateDb createUsingJsonStream(Realm realm, JsonReader jsonReader) throws IOException {
        // A plain instance, not a proxy, so setter calls here only touch Java fields and no row
        // exists until copyToRealm.
        SearchLocationCandidateDb searchLocationCandidateDb = new SearchLocationCandidateDb();
        // Expects the reader to sit on the opening brace; any other token makes the reader throw
        // before fields are read.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            if (nextName.equals("lastUsedTime")) {
                // For required fields a JSON null ends parsing by throwing whatever b_2.i returns;
                // nothing has been written to the realm yet at this point.
                if (jsonReader.peek() == JsonToken.NULL) {
                    throw b_2.i(jsonReader, "Trying to set non-nullable field 'lastUsedTime' to null.");
                }
                searchLocationCandidateDb.realmSet$lastUsedTime(jsonReader.nextLong());
            } else if (nextName.equals("type")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    throw b_2.i(jsonReader, "Trying to set non-nullable field 'type' to null.");
                }
                searchLocationCandidateDb.realmSet$type(jsonReader.nextInt());
            } else if (nextName.equals("userText")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    // The null token must still be consumed, otherwise the reader stays on it and
                    // the next nextName call fails.
                    jsonReader.skipValue();
                    searchLocationCandidateDb.realmSet$userText(null);
                } else {
                    searchLocationCandidateDb.realmSet$userText(jsonReader.nextString());
                }
            } else if (nextName.equals("description")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    searchLocationCandidateDb.realmSet$description(null);
                } else {
                    searchLocationCandidateDb.realmSet$description(jsonReader.nextString());
                }
            } else if (nextName.equals("listName")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    searchLocationCandidateDb.realmSet$listName(null);
                } else {
                    searchLocationCandidateDb.realmSet$listName(jsonReader.nextString());
                }
            } else if (nextName.equals("lat")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    throw b_2.i(jsonReader, "Trying to set non-nullable field 'lat' to null.");
                }
                searchLocationCandidateDb.realmSet$lat(jsonReader.nextDouble());
            } else if (nextName.equals("lng")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    throw b_2.i(jsonReader, "Trying to set non-nullable field 'lng' to null.");
                }
                searchLocationCandidateDb.realmSet$lng(jsonReader.nextDouble());
            } else if (nextName.equals("w")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    searchLocationCandidateDb.realmSet$w(null);
                } else {
                    searchLocationCandidateDb.realmSet$w(Double.valueOf(jsonReader.nextDouble()));
                }
            } else if (nextName.equals("n")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    searchLocationCandidateDb.realmSet$n(null);
                } else {
                    searchLocationCandidateDb.realmSet$n(Double.valueOf(jsonReader.nextDouble()));
                }
            } else if (nextName.equals("e")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    searchLocationCandidateDb.realmSet$e(null);
                } else {
                    searchLocationCandidateDb.realmSet$e(Double.valueOf(jsonReader.nextDouble()));
                }
            } else if (nextName.equals("s")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    searchLocationCandidateDb.realmSet$s(null);
                } else {
                    searchLocationCandidateDb.realmSet$s(Double.valueOf(jsonReader.nextDouble()));
                }
            } else if (nextName.equals("countryCode")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    searchLocationCandidateDb.realmSet$countryCode(null);
                } else {
                    searchLocationCandidateDb.realmSet$countryCode(jsonReader.nextString());
                }
            } else if (nextName.equals("id")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    throw b_2.i(jsonReader, "Trying to set non-nullable field 'id' to null.");
                }
                searchLocationCandidateDb.realmSet$id(jsonReader.nextInt());
            } else if (nextName.equals("fcode")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    searchLocationCandidateDb.realmSet$fcode(null);
                } else {
                    searchLocationCandidateDb.realmSet$fcode(jsonReader.nextString());
                }
            } else if (nextName.equals("fcl")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    searchLocationCandidateDb.realmSet$fcl(null);
                } else {
                    searchLocationCandidateDb.realmSet$fcl(jsonReader.nextString());
                }
            } else {
                // Values of unknown keys, including nested objects and arrays, are skipped whole
                // so the loop stays on the next name.
                jsonReader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader positioned after this object for the
        // caller.
        jsonReader.endObject();
        // Copies the filled plain object into the realm; the managed copy is returned, not the
        // plain instance built above.
        return realm.copyToRealm(searchLocationCandidateDb);
    }

    /**
     * Writes one object straight into a new row and returns that row's key without making a proxy.
     * A live proxy already owned by a realm on the same file is not rewritten; its existing key
     * comes back through LogStrings.getObjectKey, and it is not added to the map.
     */
    public static long insert(Realm realm, SearchLocationCandidateDb searchLocationCandidateDb, Map<RealmModel, Long> map) {
        // Frozen objects fail this test and are written as a new row.
        if ((searchLocationCandidateDb instanceof RealmObjectProxy) && !RealmObject.isFrozen(searchLocationCandidateDb)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) searchLocationCandidateDb;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return LogStrings.getObjectKey(realmObjectProxy);
            }
        }
        Table table = realm.getTable(SearchLocationCandidateDb.class);
        long nativePtr = table.getNativePtr();
        SearchLocationCandidateDbColumnInfo searchLocationCandidateDbColumnInfo = (SearchLocationCandidateDbColumnInfo) realm.getSchema().getColumnInfo(SearchLocationCandidateDb.class);
        // The row is created empty, and its key is recorded in the map before any field is set.
        long createRow = OsObject.createRow(table);
        map.put(searchLocationCandidateDb, Long.valueOf(createRow));
        // The trailing false marks each written value as explicit rather than a default; required
        // columns are always written because primitives cannot be null.
        Table.nativeSetLong(nativePtr, searchLocationCandidateDbColumnInfo.lastUsedTimeColKey, createRow, searchLocationCandidateDb.realmGet$lastUsedTime(), false);
        Table.nativeSetLong(nativePtr, searchLocationCandidateDbColumnInfo.typeColKey, createRow, searchLocationCandidateDb.realmGet$type(), false);
        String realmGet$userText = searchLocationCandidateDb.realmGet$userText();
        // A null string or Double is skipped rather than written, so that column keeps whatever
        // the freshly created row holds.
        if (realmGet$userText != null) {
            Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.userTextColKey, createRow, realmGet$userText, false);
        }
        String realmGet$description = searchLocationCandidateDb.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.descriptionColKey, createRow, realmGet$description, false);
        }
        String realmGet$listName = searchLocationCandidateDb.realmGet$listName();
        if (realmGet$listName != null) {
            Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.listNameColKey, createRow, realmGet$listName, false);
        }
        Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.latColKey, createRow, searchLocationCandidateDb.realmGet$lat(), false);
        Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.lngColKey, createRow, searchLocationCandidateDb.realmGet$lng(), false);
        Double realmGet$w = searchLocationCandidateDb.realmGet$w();
        if (realmGet$w != null) {
            Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.wColKey, createRow, realmGet$w.doubleValue(), false);
        }
        Double realmGet$n = searchLocationCandidateDb.realmGet$n();
        if (realmGet$n != null) {
            Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.nColKey, createRow, realmGet$n.doubleValue(), false);
        }
        Double realmGet$e = searchLocationCandidateDb.realmGet$e();
        if (realmGet$e != null) {
            Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.eColKey, createRow, realmGet$e.doubleValue(), false);
        }
        Double realmGet$s = searchLocationCandidateDb.realmGet$s();
        if (realmGet$s != null) {
            Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.sColKey, createRow, realmGet$s.doubleValue(), false);
        }
        String realmGet$countryCode = searchLocationCandidateDb.realmGet$countryCode();
        if (realmGet$countryCode != null) {
            Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.countryCodeColKey, createRow, realmGet$countryCode, false);
        }
        Table.nativeSetLong(nativePtr, searchLocationCandidateDbColumnInfo.idColKey, createRow, searchLocationCandidateDb.realmGet$id(), false);
        String realmGet$fcode = searchLocationCandidateDb.realmGet$fcode();
        if (realmGet$fcode != null) {
            Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.fcodeColKey, createRow, realmGet$fcode, false);
        }
        String realmGet$fcl = searchLocationCandidateDb.realmGet$fcl();
        if (realmGet$fcl != null) {
            Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.fclColKey, createRow, realmGet$fcl, false);
        }
        // The returned key is the same value just stored in the map for this object.
        return createRow;
    }

    /**
     * Batch form of insert: table, native pointer and column keys are fetched once and reused for
     * every element. Objects already in the map are skipped, so a duplicate in the iterator
     * produces one row; a live same-file proxy is only recorded with its existing key.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(SearchLocationCandidateDb.class);
        long nativePtr = table.getNativePtr();
        SearchLocationCandidateDbColumnInfo searchLocationCandidateDbColumnInfo = (SearchLocationCandidateDbColumnInfo) realm.getSchema().getColumnInfo(SearchLocationCandidateDb.class);
        while (it.hasNext()) {
            SearchLocationCandidateDb next = (SearchLocationCandidateDb) it.next();
            // Also skips objects inserted earlier under the same map, which lets several calls
            // share one map.
            if (!map.containsKey(next)) {
                if ((next instanceof RealmObjectProxy) && !RealmObject.isFrozen(next)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) next;
                    if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // Unlike the single insert, the existing key is put in the map here, so a
                        // later duplicate in the same batch is skipped by the check above.
                        map.put(next, Long.valueOf(realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey()));
                        continue;
                    }
                }
                // From here the body matches the single insert: create the row, record its key,
                // then write each field, skipping nulls.
                long createRow = OsObject.createRow(table);
                map.put(next, Long.valueOf(createRow));
                Table.nativeSetLong(nativePtr, searchLocationCandidateDbColumnInfo.lastUsedTimeColKey, createRow, next.realmGet$lastUsedTime(), false);
                Table.nativeSetLong(nativePtr, searchLocationCandidateDbColumnInfo.typeColKey, createRow, next.realmGet$type(), false);
                String realmGet$userText = next.realmGet$userText();
                if (realmGet$userText != null) {
                    Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.userTextColKey, createRow, realmGet$userText, false);
                }
                String realmGet$description = next.realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.descriptionColKey, createRow, realmGet$description, false);
                }
                String realmGet$listName = next.realmGet$listName();
                if (realmGet$listName != null) {
                    Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.listNameColKey, createRow, realmGet$listName, false);
                }
                Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.latColKey, createRow, next.realmGet$lat(), false);
                Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.lngColKey, createRow, next.realmGet$lng(), false);
                Double realmGet$w = next.realmGet$w();
                if (realmGet$w != null) {
                    Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.wColKey, createRow, realmGet$w.doubleValue(), false);
                }
                Double realmGet$n = next.realmGet$n();
                if (realmGet$n != null) {
                    Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.nColKey, createRow, realmGet$n.doubleValue(), false);
                }
                Double realmGet$e = next.realmGet$e();
                if (realmGet$e != null) {
                    Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.eColKey, createRow, realmGet$e.doubleValue(), false);
                }
                Double realmGet$s = next.realmGet$s();
                if (realmGet$s != null) {
                    Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.sColKey, createRow, realmGet$s.doubleValue(), false);
                }
                String realmGet$countryCode = next.realmGet$countryCode();
                if (realmGet$countryCode != null) {
                    Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.countryCodeColKey, createRow, realmGet$countryCode, false);
                }
                Table.nativeSetLong(nativePtr, searchLocationCandidateDbColumnInfo.idColKey, createRow, next.realmGet$id(), false);
                String realmGet$fcode = next.realmGet$fcode();
                if (realmGet$fcode != null) {
                    Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.fcodeColKey, createRow, realmGet$fcode, false);
                }
                String realmGet$fcl = next.realmGet$fcl();
                if (realmGet$fcl != null) {
                    Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.fclColKey, createRow, realmGet$fcl, false);
                }
            }
        }
    }

    /**
     * Same flow as insert, including the early return for a live same-file proxy, but every
     * nullable column is written explicitly, with nativeSetNull when the value is null. It still
     * creates a new row each time rather than looking one up.
     */
    public static long insertOrUpdate(Realm realm, SearchLocationCandidateDb searchLocationCandidateDb, Map<RealmModel, Long> map) {
        if ((searchLocationCandidateDb instanceof RealmObjectProxy) && !RealmObject.isFrozen(searchLocationCandidateDb)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) searchLocationCandidateDb;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return LogStrings.getObjectKey(realmObjectProxy);
            }
        }
        Table table = realm.getTable(SearchLocationCandidateDb.class);
        long nativePtr = table.getNativePtr();
        SearchLocationCandidateDbColumnInfo searchLocationCandidateDbColumnInfo = (SearchLocationCandidateDbColumnInfo) realm.getSchema().getColumnInfo(SearchLocationCandidateDb.class);
        long createRow = OsObject.createRow(table);
        map.put(searchLocationCandidateDb, Long.valueOf(createRow));
        Table.nativeSetLong(nativePtr, searchLocationCandidateDbColumnInfo.lastUsedTimeColKey, createRow, searchLocationCandidateDb.realmGet$lastUsedTime(), false);
        Table.nativeSetLong(nativePtr, searchLocationCandidateDbColumnInfo.typeColKey, createRow, searchLocationCandidateDb.realmGet$type(), false);
        String realmGet$userText = searchLocationCandidateDb.realmGet$userText();
        if (realmGet$userText != null) {
            Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.userTextColKey, createRow, realmGet$userText, false);
        } else {
            // Writes null explicitly where insert would leave the column untouched; on a new row
            // both paths end with no string stored.
            Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.userTextColKey, createRow, false);
        }
        String realmGet$description = searchLocationCandidateDb.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.descriptionColKey, createRow, realmGet$description, false);
        } else {
            Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.descriptionColKey, createRow, false);
        }
        String realmGet$listName = searchLocationCandidateDb.realmGet$listName();
        if (realmGet$listName != null) {
            Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.listNameColKey, createRow, realmGet$listName, false);
        } else {
            Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.listNameColKey, createRow, false);
        }
        Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.latColKey, createRow, searchLocationCandidateDb.realmGet$lat(), false);
        Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.lngColKey, createRow, searchLocationCandidateDb.realmGet$lng(), false);
        Double realmGet$w = searchLocationCandidateDb.realmGet$w();
        if (realmGet$w != null) {
            Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.wColKey, createRow, realmGet$w.doubleValue(), false);
        } else {
            Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.wColKey, createRow, false);
        }
        Double realmGet$n = searchLocationCandidateDb.realmGet$n();
        if (realmGet$n != null) {
            Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.nColKey, createRow, realmGet$n.doubleValue(), false);
        } else {
            Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.nColKey, createRow, false);
        }
        Double realmGet$e = searchLocationCandidateDb.realmGet$e();
        if (realmGet$e != null) {
            Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.eColKey, createRow, realmGet$e.doubleValue(), false);
        } else {
            Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.eColKey, createRow, false);
        }
        Double realmGet$s = searchLocationCandidateDb.realmGet$s();
        if (realmGet$s != null) {
            Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.sColKey, createRow, realmGet$s.doubleValue(), false);
        } else {
            Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.sColKey, createRow, false);
        }
        String realmGet$countryCode = searchLocationCandidateDb.realmGet$countryCode();
        if (realmGet$countryCode != null) {
            Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.countryCodeColKey, createRow, realmGet$countryCode, false);
        } else {
            Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.countryCodeColKey, createRow, false);
        }
        Table.nativeSetLong(nativePtr, searchLocationCandidateDbColumnInfo.idColKey, createRow, searchLocationCandidateDb.realmGet$id(), false);
        String realmGet$fcode = searchLocationCandidateDb.realmGet$fcode();
        if (realmGet$fcode != null) {
            Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.fcodeColKey, createRow, realmGet$fcode, false);
        } else {
            Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.fcodeColKey, createRow, false);
        }
        String realmGet$fcl = searchLocationCandidateDb.realmGet$fcl();
        if (realmGet$fcl != null) {
            Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.fclColKey, createRow, realmGet$fcl, false);
        } else {
            Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.fclColKey, createRow, false);
        }
        return createRow;
    }

    /**
     * Batch form of insertOrUpdate: shared lookups are hoisted out of the loop, already mapped
     * objects are skipped, same-file proxies are only recorded, and every other element gets a new
     * row with explicit nulls.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(SearchLocationCandidateDb.class);
        long nativePtr = table.getNativePtr();
        SearchLocationCandidateDbColumnInfo searchLocationCandidateDbColumnInfo = (SearchLocationCandidateDbColumnInfo) realm.getSchema().getColumnInfo(SearchLocationCandidateDb.class);
        while (it.hasNext()) {
            SearchLocationCandidateDb next = (SearchLocationCandidateDb) it.next();
            // Membership in the map is tested before the proxy check, so an object seen earlier in
            // this batch is neither reinserted nor re-recorded.
            if (!map.containsKey(next)) {
                if ((next instanceof RealmObjectProxy) && !RealmObject.isFrozen(next)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) next;
                    if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        map.put(next, Long.valueOf(realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey()));
                        continue;
                    }
                }
                long createRow = OsObject.createRow(table);
                map.put(next, Long.valueOf(createRow));
                Table.nativeSetLong(nativePtr, searchLocationCandidateDbColumnInfo.lastUsedTimeColKey, createRow, next.realmGet$lastUsedTime(), false);
                Table.nativeSetLong(nativePtr, searchLocationCandidateDbColumnInfo.typeColKey, createRow, next.realmGet$type(), false);
                String realmGet$userText = next.realmGet$userText();
                if (realmGet$userText != null) {
                    Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.userTextColKey, createRow, realmGet$userText, false);
                } else {
                    Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.userTextColKey, createRow, false);
                }
                String realmGet$description = next.realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.descriptionColKey, createRow, realmGet$description, false);
                } else {
                    Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.descriptionColKey, createRow, false);
                }
                String realmGet$listName = next.realmGet$listName();
                if (realmGet$listName != null) {
                    Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.listNameColKey, createRow, realmGet$listName, false);
                } else {
                    Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.listNameColKey, createRow, false);
                }
                Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.latColKey, createRow, next.realmGet$lat(), false);
                Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.lngColKey, createRow, next.realmGet$lng(), false);
                Double realmGet$w = next.realmGet$w();
                if (realmGet$w != null) {
                    Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.wColKey, createRow, realmGet$w.doubleValue(), false);
                } else {
                    Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.wColKey, createRow, false);
                }
                Double realmGet$n = next.realmGet$n();
                if (realmGet$n != null) {
                    Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.nColKey, createRow, realmGet$n.doubleValue(), false);
                } else {
                    Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.nColKey, createRow, false);
                }
                Double realmGet$e = next.realmGet$e();
                if (realmGet$e != null) {
                    Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.eColKey, createRow, realmGet$e.doubleValue(), false);
                } else {
                    Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.eColKey, createRow, false);
                }
                Double realmGet$s = next.realmGet$s();
                if (realmGet$s != null) {
                    Table.nativeSetDouble(nativePtr, searchLocationCandidateDbColumnInfo.sColKey, createRow, realmGet$s.doubleValue(), false);
                } else {
                    Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.sColKey, createRow, false);
                }
                String realmGet$countryCode = next.realmGet$countryCode();
                if (realmGet$countryCode != null) {
                    Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.countryCodeColKey, createRow, realmGet$countryCode, false);
                } else {
                    Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.countryCodeColKey, createRow, false);
                }
                Table.nativeSetLong(nativePtr, searchLocationCandidateDbColumnInfo.idColKey, createRow, next.realmGet$id(), false);
                String realmGet$fcode = next.realmGet$fcode();
                if (realmGet$fcode != null) {
                    Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.fcodeColKey, createRow, realmGet$fcode, false);
                } else {
                    Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.fcodeColKey, createRow, false);
                }
                String realmGet$fcl = next.realmGet$fcl();
                if (realmGet$fcl != null) {
                    Table.nativeSetString(nativePtr, searchLocationCandidateDbColumnInfo.fclColKey, createRow, realmGet$fcl, false);
                } else {
                    Table.nativeSetNull(nativePtr, searchLocationCandidateDbColumnInfo.fclColKey, createRow, false);
                }
            }
        }
    }

    /**
     * proxyState must already be set when this body runs, through realm$injectObjectContext during
     * superclass construction; after this line setters stop treating calls as construction-time
     * defaults.
     */
    public com_veldanix_wikilocandroid_data_model_SearchLocationCandidateDbRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row and column info that newProxyInstance placed in the
     * thread's object context. It runs once per instance: a second call returns at once, keeping
     * the first binding.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread, so this must run on the thread that filled it and before that
        // thread clears it.
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        this.columnInfo = (SearchLocationCandidateDbColumnInfo) realmObjectContext.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        this.proxyState.setRealm$realm(realmObjectContext.getRealm());
        this.proxyState.setRow$realm(realmObjectContext.getRow());
        // Decides whether setter calls made during construction write defaults or are dropped.
        this.proxyState.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(realmObjectContext.getExcludeFields());
    }

    /**
     * Exposes the state the static helpers read to find this object's realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Every getter checks first that the realm is still usable, then reads straight from the row,
     * so the value always reflects the current row rather than a cached field.
     */
    @Override
    public long realmGet$lastUsedTime() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getLong(this.columnInfo.lastUsedTimeColKey);
    }

    /**
     * Outside construction the value goes straight to the row. During construction it is written
     * only when default values are accepted, flagged as a default; otherwise the call is dropped.
     */
    @Override
    public void realmSet$lastUsedTime(long value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.lastUsedTimeColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            // Writes through the table by object key because the row is still being set up; the
            // final true marks the value as a default.
            row$realm.getTable().setLong(this.columnInfo.lastUsedTimeColKey, row$realm.getObjectKey(), value, true);
        }
    }

    /**
     * The column holds 64-bit integers and the getter narrows to int, so a stored value of
     * 4294967297 reads back as 1; values set through realmSet$type always fit.
     */
    @Override
    public int realmGet$type() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.typeColKey);
    }

    @Override
    public void realmSet$type(int value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.typeColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setLong(this.columnInfo.typeColKey, row$realm.getObjectKey(), value, true);
        }
    }

    @Override
    public String realmGet$userText() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.userTextColKey);
    }

    /**
     * Nullable strings follow the same construction rule as the primitive setters, with null
     * becoming setNull instead of setString.
     */
    @Override
    public void realmSet$userText(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.userTextColKey);
                return;
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.userTextColKey, value);
                return;
            }
        }
        // Reached only during construction; with defaults not accepted, the value is discarded.
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(this.columnInfo.userTextColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(this.columnInfo.userTextColKey, row$realm.getObjectKey(), value, true);
            }
        }
    }

    @Override
    public String realmGet$description() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.descriptionColKey);
    }

    @Override
    public void realmSet$description(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.descriptionColKey);
                return;
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.descriptionColKey, value);
                return;
            }
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(this.columnInfo.descriptionColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(this.columnInfo.descriptionColKey, row$realm.getObjectKey(), value, true);
            }
        }
    }

    @Override
    public String realmGet$listName() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.listNameColKey);
    }

    @Override
    public void realmSet$listName(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.listNameColKey);
                return;
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.listNameColKey, value);
                return;
            }
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(this.columnInfo.listNameColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(this.columnInfo.listNameColKey, row$realm.getObjectKey(), value, true);
            }
        }
    }

    @Override
    public double realmGet$lat() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getDouble(this.columnInfo.latColKey);
    }

    @Override
    public void realmSet$lat(double value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setDouble(this.columnInfo.latColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setDouble(this.columnInfo.latColKey, row$realm.getObjectKey(), value, true);
        }
    }

    @Override
    public double realmGet$lng() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getDouble(this.columnInfo.lngColKey);
    }

    @Override
    public void realmSet$lng(double value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setDouble(this.columnInfo.lngColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setDouble(this.columnInfo.lngColKey, row$realm.getObjectKey(), value, true);
        }
    }

    /**
     * Required to tell a stored null apart from a stored number; getDouble alone could not report
     * a missing value.
     */
    @Override
    public Double realmGet$w() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.wColKey)) {
            return null;
        }
        return Double.valueOf(this.proxyState.getRow$realm().getDouble(this.columnInfo.wColKey));
    }

    /**
     * Outside construction a null clears the column and a number is unboxed into it; during
     * construction the same choice is made as a flagged default, or the call is dropped.
     */
    @Override
    public void realmSet$w(Double value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.wColKey);
                return;
            } else {
                this.proxyState.getRow$realm().setDouble(this.columnInfo.wColKey, value.doubleValue());
                return;
            }
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(this.columnInfo.wColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setDouble(this.columnInfo.wColKey, row$realm.getObjectKey(), value.doubleValue(), true);
            }
        }
    }

    @Override
    public Double realmGet$n() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.nColKey)) {
            return null;
        }
        return Double.valueOf(this.proxyState.getRow$realm().getDouble(this.columnInfo.nColKey));
    }

    @Override
    public void realmSet$n(Double value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.nColKey);
                return;
            } else {
                this.proxyState.getRow$realm().setDouble(this.columnInfo.nColKey, value.doubleValue());
                return;
            }
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(this.columnInfo.nColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setDouble(this.columnInfo.nColKey, row$realm.getObjectKey(), value.doubleValue(), true);
            }
        }
    }

    @Override
    public Double realmGet$e() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.eColKey)) {
            return null;
        }
        return Double.valueOf(this.proxyState.getRow$realm().getDouble(this.columnInfo.eColKey));
    }

    @Override
    public void realmSet$e(Double value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.eColKey);
                return;
            } else {
                this.proxyState.getRow$realm().setDouble(this.columnInfo.eColKey, value.doubleValue());
                return;
            }
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(this.columnInfo.eColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setDouble(this.columnInfo.eColKey, row$realm.getObjectKey(), value.doubleValue(), true);
            }
        }
    }

    @Override
    public Double realmGet$s() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.sColKey)) {
            return null;
        }
        return Double.valueOf(this.proxyState.getRow$realm().getDouble(this.columnInfo.sColKey));
    }

    @Override
    public void realmSet$s(Double value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.sColKey);
                return;
            } else {
                this.proxyState.getRow$realm().setDouble(this.columnInfo.sColKey, value.doubleValue());
                return;
            }
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(this.columnInfo.sColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setDouble(this.columnInfo.sColKey, row$realm.getObjectKey(), value.doubleValue(), true);
            }
        }
    }

    @Override
    public String realmGet$countryCode() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.countryCodeColKey);
    }

    @Override
    public void realmSet$countryCode(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.countryCodeColKey);
                return;
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.countryCodeColKey, value);
                return;
            }
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(this.columnInfo.countryCodeColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(this.columnInfo.countryCodeColKey, row$realm.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Narrowed from the 64-bit column in the same way as type.
     */
    @Override
    public int realmGet$id() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.idColKey);
    }

    @Override
    public void realmSet$id(int value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.idColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setLong(this.columnInfo.idColKey, row$realm.getObjectKey(), value, true);
        }
    }

    @Override
    public String realmGet$fcode() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.fcodeColKey);
    }

    @Override
    public void realmSet$fcode(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.fcodeColKey);
                return;
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.fcodeColKey, value);
                return;
            }
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(this.columnInfo.fcodeColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(this.columnInfo.fcodeColKey, row$realm.getObjectKey(), value, true);
            }
        }
    }

    @Override
    public String realmGet$fcl() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.fclColKey);
    }

    @Override
    public void realmSet$fcl(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.fclColKey);
                return;
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.fclColKey, value);
                return;
            }
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(this.columnInfo.fclColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(this.columnInfo.fclColKey, row$realm.getObjectKey(), value, true);
            }
        }
    }

    /**
     * Returns a fixed text for deleted or closed objects instead of throwing from the getters
     * below. Otherwise the fields are appended in schema order, each wrapped as a name in braces
     * and separated by commas, with a null string or Double field shown as the text null.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The leading prefix and the first field label are handed to StringBuilders.create
        // together; each later helper call appends a value together with the label of the field
        // that follows.
        StringBuilder sb = StringBuilders.create("SearchLocationCandidateDb = proxy[", "{lastUsedTime:");
        sb.append(realmGet$lastUsedTime());
        sb.append("}");
        sb.append(",");
        sb.append("{type:");
        sb.append(realmGet$type());
        sb.append("}");
        sb.append(",");
        sb.append("{userText:");
        a_2.j(sb, realmGet$userText() != null ? realmGet$userText() : "null", "}", ",", "{description:");
        a_2.j(sb, realmGet$description() != null ? realmGet$description() : "null", "}", ",", "{listName:");
        a_2.j(sb, realmGet$listName() != null ? realmGet$listName() : "null", "}", ",", "{lat:");
        sb.append(realmGet$lat());
        sb.append("}");
        sb.append(",");
        sb.append("{lng:");
        sb.append(realmGet$lng());
        sb.append("}");
        sb.append(",");
        sb.append("{w:");
        StringBuilders.appendAll(sb, realmGet$w() != null ? realmGet$w() : "null", "}", ",", "{n:");
        StringBuilders.appendAll(sb, realmGet$n() != null ? realmGet$n() : "null", "}", ",", "{e:");
        StringBuilders.appendAll(sb, realmGet$e() != null ? realmGet$e() : "null", "}", ",", "{s:");
        StringBuilders.appendAll(sb, realmGet$s() != null ? realmGet$s() : "null", "}", ",", "{countryCode:");
        a_2.j(sb, realmGet$countryCode() != null ? realmGet$countryCode() : "null", "}", ",", "{id:");
        sb.append(realmGet$id());
        sb.append("}");
        sb.append(",");
        sb.append("{fcode:");
        a_2.j(sb, realmGet$fcode() != null ? realmGet$fcode() : "null", "}", ",", "{fcl:");
        // The last helper call returns the finished text, so no separate toString call on the
        // builder appears here.
        return a_2.d(sb, realmGet$fcl() != null ? realmGet$fcl() : "null", "}", "]");
    }

    /**
     * Combines the realm file path, an identity string derived from proxyState, and the row's
     * object key, so proxies for the same row in the same file hash alike. With a null path, a
     * null identity and key 5, the result is (527 × 31 + 0) × 31 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        String path = this.proxyState.getRealm$realm().getPath();
        String identity = android.support.v4.media.session.b_2.f(this.proxyState);
        long objectKey = this.proxyState.getRow$realm().getObjectKey();
        int identityHash = 0;
        // 527 is 17 × 31, the usual seed multiplied by the prime before the first field is added.
        int hashCode = (527 + (path != null ? path.hashCode() : 0)) * 31;
        if (identity != null) {
            identityHash = identity.hashCode();
        }
        // Folds the 64-bit key into 32 bits by XOR of its halves; a key of 2^32 + 1 gives 2^32 + 1
        // XOR 1 = 2^32, whose low 32 bits are 0.
        return ((hashCode + identityHash) * 31) + ((int) (objectKey ^ (objectKey >>> 32)));
    }
}
