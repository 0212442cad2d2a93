/*
 * Backs the RecordingTrailDb model with a row in a Realm table. Each realmGet$/realmSet$ accessor
 * reads or writes one column of the row held in proxyState, using column keys from
 * RecordingTrailDbColumnInfo. Static helpers move data into rows from JSON objects, JSON streams
 * and unmanaged objects (copyOrUpdate, copy, update, insert, insertOrUpdate), and
 * createDetachedCopy turns a managed object back into an unmanaged one. The constructor does not
 * fill a proxy: callers first store the realm, row and column info in BaseRealm.objectContext,
 * then construct the proxy, which pulls those values in through realm$injectObjectContext, and
 * then clear the context. The TrailDb link is handed to the matching TrailDb proxy helpers, and
 * identity maps passed through each recursive call keep a shared or cyclic object from being
 * copied twice.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.recyclerview.widget.b_2;

import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model so a managed instance can be returned wherever a RecordingTrailDb is
 * expected, with every accessor overridden to go to the row.
 */
public class com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxy extends RecordingTrailDb
    implements RealmObjectProxy {

  private static final String NO_ALIAS = "";
  /**
   * Built once when the class loads and shared by all instances.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Both are null until realm$injectObjectContext runs, and they are not reassigned after that.
   */
  private RecordingTrailDbColumnInfo columnInfo;
  private ProxyState<RecordingTrailDb> proxyState;
  /**
   * Lazily created wrapper around the native list column, reused by later calls of
   * realmGet$nearWaypointsDetected.
   */
  private RealmList<Long> nearWaypointsDetectedRealmList;

  public com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxy() {
    // Expects proxyState to be set already, because realm$injectObjectContext is the only method
    // here that assigns it. Once construction is marked finished, the setters write through to the
    // row instead of taking their construction-time branch.
    proxyState.setConstructionFinished();
  }

  /**
   * Copies the realm, row, column info, default-value flag and excluded field names from the
   * shared object context into a new ProxyState. Callers such as newProxyInstance fill that
   * context with objectContext.set right before constructing the proxy, so the values belong to
   * the object being built.
   */
  @Override
  public void realm$injectObjectContext() {
    // Makes the call idempotent: a second call leaves the existing state untouched.
    if (this.proxyState != null) {
      return;
    }

    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (RecordingTrailDbColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<RecordingTrailDb>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$idDummy() {
    // checkIfValid runs before every row read, so reading through an invalid realm fails before
    // the row is touched. The column holds a long, and the cast narrows it to the int key type.
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.idDummyColKey);
  }

  @Override
  public void realmSet$idDummy(int value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the primary key field must not be used here.
      return;
    }

    // Outside construction, every call ends in this exception after the validity check, whatever
    // the value.
    proxyState.getRealm$realm().checkIfValid();
    throw new io.realm.exceptions.RealmException("Primary key field 'idDummy' cannot be changed after object was created.");
  }

  @Override
  public TrailDb realmGet$trail() {
    proxyState.getRealm$realm().checkIfValid();
    // A null link maps to null. Otherwise the linked row is wrapped as a TrailDb through the
    // realm, with no excluded fields.
    if (proxyState.getRow$realm().isNullLink(columnInfo.trailColKey)) {
      return null;
    }
    return proxyState.getRealm$realm().get(TrailDb.class, proxyState.getRow$realm().getLink(columnInfo.trailColKey), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$trail(TrailDb value) {
    Realm realm = (Realm) proxyState.getRealm$realm();
    // During construction the link is written only when defaults are accepted and 'trail' is not
    // excluded. An unmanaged TrailDb is first copied into the realm with copyToRealmOrUpdate, so
    // it has a row whose key can be linked.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("trail")) {
        return;
      }
      if (value != null) {
        boolean isManaged = RealmObject.isManaged(value);
        if (!isManaged) {
          value = realm.copyToRealmOrUpdate(value);
        }
      }
      Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.trailColKey);
      } else {
        proxyState.checkValidObject(value);
        // The final true flags this write as a default value, unlike the plain setLink used after
        // construction.
        row.getTable().setLink(columnInfo.trailColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
      }
      return;
    }

    // After construction the value must pass checkValidObject before its row's object key is
    // stored in the link column. A null value clears the link.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.trailColKey);
    } else {
      proxyState.checkValidObject(value);
      proxyState.getRow$realm().setLink(columnInfo.trailColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$lastUpdatedRecordingTime() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.lastUpdatedRecordingTimeColKey);
  }

  @Override
  public void realmSet$lastUpdatedRecordingTime(long value) {
    // During construction the value is written only when defaults are accepted, and it is flagged
    // as a default. Unlike trail, this field is not checked against the excluded names.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.lastUpdatedRecordingTimeColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.lastUpdatedRecordingTimeColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$recordingMillis() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.recordingMillisColKey);
  }

  @Override
  public void realmSet$recordingMillis(long value) {
    // Same construction-time rules as realmSet$lastUpdatedRecordingTime: skipped without accepted
    // defaults, otherwise written with the default flag.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.recordingMillisColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.recordingMillisColKey, value);
  }

  @Override
  public RealmList<Long> realmGet$nearWaypointsDetected() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (nearWaypointsDetectedRealmList != null) {
      return nearWaypointsDetectedRealmList;
    } else {
      // The native list is fetched from the row once and wrapped with this realm. Later calls
      // return the same wrapper instead of asking the row again.
      OsList osList = proxyState.getRow$realm().getValueList(columnInfo.nearWaypointsDetectedColKey, RealmFieldType.INTEGER_LIST);
      nearWaypointsDetectedRealmList = new RealmList<Long>(Long.class, osList, proxyState.getRealm$realm());
      return nearWaypointsDetectedRealmList;
    }
  }

  @Override
  public void realmSet$nearWaypointsDetected(RealmList<Long> value) {
    // During construction the write is skipped when defaults are not accepted or when the field is
    // excluded. The JSON import excludes this field whenever its JSON carries the key.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("nearWaypointsDetected")) {
        return;
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getValueList(columnInfo.nearWaypointsDetectedColKey, RealmFieldType.INTEGER_LIST);
    // Replaces the whole list rather than merging into it. A value of [4, null, 7] leaves exactly
    // 4, null, 7 stored, with nulls kept as null elements, and a null value leaves the list empty.
    osList.removeAll();
    if (value == null) {
      return;
    }
    for (Long item : value) {
      if (item == null) {
        osList.addNull();
      } else {
        osList.addLong(item);
      }
    }
  }

  @SuppressWarnings("cast")
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Describes the table the code expects: class RecordingTrailDb with five persisted properties
    // and no computed ones, one for each column key in RecordingTrailDbColumnInfo.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RecordingTrailDb", false, 5, 0);
    // idDummy is flagged as the primary key. copyOrUpdate, insert, insertOrUpdate and the JSON
    // helpers all look rows up by it.
    builder.addPersistedProperty("", "idDummy", RealmFieldType.INTEGER, true, false, true);
    builder.addPersistedLinkProperty("", "trail", RealmFieldType.OBJECT, "TrailDb");
    builder.addPersistedProperty("", "lastUpdatedRecordingTime", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "recordingMillis", RealmFieldType.INTEGER, false, false, true);
    // The integer list is declared without the required flag, which matches the list writers
    // storing null elements with addNull.
    builder.addPersistedValueListProperty("", "nearWaypointsDetected", RealmFieldType.INTEGER_LIST, false);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Resolves this class's column keys from the schema of the realm actually opened.
   */
  public static RecordingTrailDbColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new RecordingTrailDbColumnInfo(schemaInfo);
  }

  public static String getSimpleClassName() {
    return "RecordingTrailDb";
  }

  public static final class ClassNameHelper {
    public static final String INTERNAL_CLASS_NAME = "RecordingTrailDb";
  }

  /**
   * Applies a JSON object to a managed RecordingTrailDb. With update true, an existing row whose
   * idDummy equals the JSON value is reused. Otherwise, or if no row matches, a new object is
   * created, and that needs an idDummy key or an IllegalArgumentException is thrown. Scalar and
   * link fields are written only for keys present in the JSON, so absent ones keep the row's
   * values on update.
   */
  @SuppressWarnings("cast")
  public static RecordingTrailDb createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Link and list fields found in the JSON are kept out of the default values of a newly created
    // object, because the code below sets them from the JSON. The capacity of 2 covers both.
    final List<String> excludeFields = new ArrayList<String>(2);
    if (json.has("trail")) {
      excludeFields.add("trail");
    }
    if (json.has("nearWaypointsDetected")) {
      excludeFields.add("nearWaypointsDetected");
    }
    RecordingTrailDb obj = null;
    if (update) {
      Table table = realm.getTable(RecordingTrailDb.class);
      RecordingTrailDbColumnInfo columnInfo = (RecordingTrailDbColumnInfo) realm.getSchema().getColumnInfo(RecordingTrailDb.class);
      long pkColumnKey = columnInfo.idDummyColKey;
      long rowIndex = Table.NO_MATCH;
      // isNull is also true when the key is absent, so no lookup is made then and the creation
      // branch below decides.
      if (!json.isNull("idDummy")) {
        rowIndex = table.findFirstLong(pkColumnKey, json.getLong("idDummy"));
      }
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // The new proxy picks up this row through the object context. acceptDefault false keeps
          // construction from writing defaults over the stored row, and the finally block clears
          // the context even if construction throws.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RecordingTrailDb.class), false, Collections.<String> emptyList());
          obj = new io.realm.com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    if (obj == null) {
      if (json.has("idDummy")) {
        // An explicit JSON null creates the object with a null primary key, while a missing key
        // falls through to the exception below.
        if (json.isNull("idDummy")) {
          obj = (io.realm.com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxy) realm.createObjectInternal(RecordingTrailDb.class, null, true, excludeFields);
        } else {
          obj = (io.realm.com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxy) realm.createObjectInternal(RecordingTrailDb.class, json.getInt("idDummy"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'idDummy'.");
      }
    }
    final com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface objProxy = (com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) obj;

    // A nested trail object is created or updated recursively with the same update flag, and a
    // JSON null clears the link.
    if (json.has("trail")) {
      if (json.isNull("trail")) {
        objProxy.realmSet$trail(null);
      } else {
        final TrailDb trailObj = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("trail"), update);
        objProxy.realmSet$trail(trailObj);
      }
    }
    // Both long fields are non-nullable: an explicit null throws, and an absent key leaves the
    // field unchanged.
    if (json.has("lastUpdatedRecordingTime")) {
      if (json.isNull("lastUpdatedRecordingTime")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'lastUpdatedRecordingTime' to null.");
      } else {
        objProxy.realmSet$lastUpdatedRecordingTime((long) json.getLong("lastUpdatedRecordingTime"));
      }
    }
    if (json.has("recordingMillis")) {
      if (json.isNull("recordingMillis")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'recordingMillis' to null.");
      } else {
        objProxy.realmSet$recordingMillis((long) json.getLong("recordingMillis"));
      }
    }
    ProxyUtils.setRealmListWithJsonObject(objProxy.realmGet$nearWaypointsDetected(), json, "nearWaypointsDetected");
    return obj;
  }

  /**
   * Reads one JSON object from the stream into a new unmanaged RecordingTrailDb, accepting keys in
   * any order and skipping unknown ones. It then persists the object with copyToRealmOrUpdate, so
   * an existing row with the same idDummy is updated rather than duplicated. A nested trail object
   * is read from the same stream by the TrailDb proxy.
   */
  @SuppressWarnings("cast")
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static RecordingTrailDb createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    final RecordingTrailDb obj = new RecordingTrailDb();
    final com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface objProxy = (com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) obj;
    reader.beginObject();
    boolean foundPrimaryKey = false;
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("idDummy")) {
        // A null idDummy ends the read by throwing what b_2.i returns. The two non-nullable long
        // fields below are handled the same way.
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'idDummy' to null.");
        } else {
          objProxy.realmSet$idDummy((int) reader.nextInt());
        }
        foundPrimaryKey = true;
      } else if (name.equals("trail")) {
        if (reader.peek() == JsonToken.NULL) {
          // The null token must still be consumed so that the reader is positioned on the next
          // name.
          reader.skipValue();
          objProxy.realmSet$trail(null);
        } else {
          final TrailDb trailObj = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$trail(trailObj);
        }
      } else if (name.equals("lastUpdatedRecordingTime")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'lastUpdatedRecordingTime' to null.");
        } else {
          objProxy.realmSet$lastUpdatedRecordingTime((long) reader.nextLong());
        }
      } else if (name.equals("recordingMillis")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'recordingMillis' to null.");
        } else {
          objProxy.realmSet$recordingMillis((long) reader.nextLong());
        }
      } else if (name.equals("nearWaypointsDetected")) {
        objProxy.realmSet$nearWaypointsDetected(ProxyUtils.createRealmListWithJsonStream(Long.class, reader));
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
    // This check runs only after the whole object has been consumed, so the reader is already past
    // the closing brace when it throws.
    if (!foundPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'idDummy'.");
    }
    return realm.copyToRealmOrUpdate(obj);
  }

  /**
   * Returns a managed RecordingTrailDb for object, trying these in order: the object itself if it
   * is already a live proxy of this realm, an entry already in cache, the existing row with the
   * same idDummy when update is true, and finally a new copy.
   */
  public static RecordingTrailDb copyOrUpdate(Realm realm, RecordingTrailDbColumnInfo columnInfo, RecordingTrailDb object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Only a non-frozen proxy that already has a realm can be returned unchanged, and only when
    // that realm has the same path. Frozen objects skip this check and are copied like unmanaged
    // ones.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
      if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
        // A live object owned by a realm on another thread is refused outright, before any path
        // comparison.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // cache maps source objects to their managed results, so an object reached twice within one
    // graph is copied only once.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (RecordingTrailDb) cachedRealmObject;
    }

    RecordingTrailDb realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(RecordingTrailDb.class);
      long pkColumnKey = columnInfo.idDummyColKey;
      // With update true but no row carrying this idDummy, canUpdate drops to false and the object
      // is copied instead. For example, idDummy 7 with no row 7 creates a new row.
      long rowIndex = table.findFirstLong(pkColumnKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy());
      if (rowIndex == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new io.realm.com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxy();
          // Caching the proxy before update runs lets update, and any nested copy it triggers,
          // find this object again instead of recursing into it.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }

    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Creates a new row from newObject's scalar and list values and wraps it in a proxy. Only then
   * does it resolve the trail link, so a link chain leading back to newObject finds the cached
   * proxy.
   */
  public static RecordingTrailDb copy(Realm realm, RecordingTrailDbColumnInfo columnInfo, RecordingTrailDb newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy realmObjectProxy = cache.get(newObject);
    if (realmObjectProxy != null) {
      return (RecordingTrailDb) realmObjectProxy;
    }

    // The builder collects the key, both longs and the list, and writes them together when
    // createNewObject runs. The caller's flags go to the builder unchanged.
    OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(RecordingTrailDb.class), flags);
    builder.addInteger(columnInfo.idDummyColKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) newObject).realmGet$idDummy());
    builder.addInteger(columnInfo.lastUpdatedRecordingTimeColKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) newObject).realmGet$lastUpdatedRecordingTime());
    builder.addInteger(columnInfo.recordingMillisColKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) newObject).realmGet$recordingMillis());
    builder.addLongList(columnInfo.nearWaypointsDetectedColKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) newObject).realmGet$nearWaypointsDetected());

    // Create the underlying object and cache it before setting any object/objectlist references
    // This will allow us to break any circular dependencies by using the object cache.
    Row row = builder.createNewObject();
    com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxy realmObjectCopy = newProxyInstance(realm, row);
    cache.put(newObject, realmObjectCopy);

    // Finally add any object fields that should be setup
    TrailDb trailObj = ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) newObject).realmGet$trail();
    // A null trail clears the link, and a trail already in cache reuses its managed copy.
    // Otherwise the TrailDb proxy copies or updates it with the same update flag.
    if (trailObj == null) {
      ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) realmObjectCopy).realmSet$trail(null);
    } else {
      TrailDb cachetrail = (TrailDb) cache.get(trailObj);
      if (cachetrail != null) {
        ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) realmObjectCopy).realmSet$trail(cachetrail);
      } else {
        com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.TrailDbColumnInfo trailColumnInfo = (com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.TrailDbColumnInfo) realm.getSchema().getColumnInfo(TrailDb.class);
        ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) realmObjectCopy).realmSet$trail(com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.copyOrUpdate(realm, trailColumnInfo, trailObj, update, cache, flags));
      }
    }

    return realmObjectCopy;
  }

  /**
   * Writes object into a new row without building a proxy and returns the row's object key. A live
   * proxy of a realm at the same path just returns its own key. An existing row with the same
   * idDummy makes the call throw a duplicate primary key exception.
   */
  public static long insert(Realm realm, RecordingTrailDb object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    long rowIndex = Table.NO_MATCH;
    Table table = realm.getTable(RecordingTrailDb.class);
    long nativePtr = table.getNativePtr();
    RecordingTrailDbColumnInfo columnInfo = (RecordingTrailDbColumnInfo) realm.getSchema().getColumnInfo(RecordingTrailDb.class);
    long pkColumnKey = columnInfo.idDummyColKey;
    // The int is boxed here, so the value is never null and the lookup always runs.
    Integer primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(nativePtr, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy());
    }
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy());
    } else {
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // Registering the key before following the link lets a trail that leads back to this object
    // reuse the row.
    cache.put(object, rowIndex);

    TrailDb trailObj = ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$trail();
    // Only a non-null trail is written. A trail already in cache is linked by its key; otherwise
    // it is inserted first through the TrailDb proxy, sharing the same cache.
    if (trailObj != null) {
      Long cachetrail = cache.get(trailObj);
      if (cachetrail == null) {
        cachetrail = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insert(realm, trailObj, cache);
      }
      Table.nativeSetLink(nativePtr, columnInfo.trailColKey, rowIndex, cachetrail, false);
    }
    Table.nativeSetLong(nativePtr, columnInfo.lastUpdatedRecordingTimeColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$lastUpdatedRecordingTime(), false);
    Table.nativeSetLong(nativePtr, columnInfo.recordingMillisColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$recordingMillis(), false);

    RealmList<Long> nearWaypointsDetectedList = ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$nearWaypointsDetected();
    // A null list is skipped. Otherwise elements are appended in order, with nulls included.
    if (nearWaypointsDetectedList != null) {
      OsList nearWaypointsDetectedOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.nearWaypointsDetectedColKey);
      for (Long nearWaypointsDetectedItem : nearWaypointsDetectedList) {
        if (nearWaypointsDetectedItem == null) {
           nearWaypointsDetectedOsList.addNull();
        } else {
           nearWaypointsDetectedOsList.addLong(nearWaypointsDetectedItem);
        }
      }
    }

    return rowIndex;
  }

  /**
   * Repeats the single-object insert steps for each object, looking up the table, native pointer
   * and column info once for the whole batch. Objects already in cache are skipped, and live
   * proxies at the same path are recorded under their own key without writing anything.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(RecordingTrailDb.class);
    long nativePtr = table.getNativePtr();
    RecordingTrailDbColumnInfo columnInfo = (RecordingTrailDbColumnInfo) realm.getSchema().getColumnInfo(RecordingTrailDb.class);
    long pkColumnKey = columnInfo.idDummyColKey;
    RecordingTrailDb object = null;
    while (objects.hasNext()) {
      object = (RecordingTrailDb) objects.next();
      if (cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
        RealmObjectProxy proxy = (RealmObjectProxy) object;
        if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
          continue;
        }
      }
      long rowIndex = Table.NO_MATCH;
      Integer primaryKeyValue = ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy();
      if (primaryKeyValue != null) {
        rowIndex = Table.nativeFindFirstInt(nativePtr, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy());
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy());
      } else {
        // A duplicate idDummy stops the loop with an exception, leaving the remaining objects
        // unprocessed.
        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
      }
      cache.put(object, rowIndex);
      TrailDb trailObj = ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$trail();
      if (trailObj != null) {
        Long cachetrail = cache.get(trailObj);
        if (cachetrail == null) {
          cachetrail = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insert(realm, trailObj, cache);
        }
        table.setLink(columnInfo.trailColKey, rowIndex, cachetrail, false);
      }
      Table.nativeSetLong(nativePtr, columnInfo.lastUpdatedRecordingTimeColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$lastUpdatedRecordingTime(), false);
      Table.nativeSetLong(nativePtr, columnInfo.recordingMillisColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$recordingMillis(), false);

      RealmList<Long> nearWaypointsDetectedList = ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$nearWaypointsDetected();
      if (nearWaypointsDetectedList != null) {
        OsList nearWaypointsDetectedOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.nearWaypointsDetectedColKey);
        for (Long nearWaypointsDetectedItem : nearWaypointsDetectedList) {
          if (nearWaypointsDetectedItem == null) {
             nearWaypointsDetectedOsList.addNull();
          } else {
             nearWaypointsDetectedOsList.addLong(nearWaypointsDetectedItem);
          }
        }
      }
    }
  }

  /**
   * Works like insert, but a row with the same idDummy is reused instead of rejected, and every
   * field is rewritten. A null trail clears the link, and the list is emptied before the new
   * elements go in. Returns the row's object key.
   */
  public static long insertOrUpdate(Realm realm, RecordingTrailDb object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    long rowIndex = Table.NO_MATCH;
    Table table = realm.getTable(RecordingTrailDb.class);
    long nativePtr = table.getNativePtr();
    RecordingTrailDbColumnInfo columnInfo = (RecordingTrailDbColumnInfo) realm.getSchema().getColumnInfo(RecordingTrailDb.class);
    long pkColumnKey = columnInfo.idDummyColKey;
    // Integer.valueOf never yields null, so the lookup by idDummy always runs.
    if (Integer.valueOf(((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy()) != null) {
      rowIndex = Table.nativeFindFirstInt(nativePtr, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy());
    }
    // Only a missing key creates a row. For idDummy 7 with row 7 present, that row is overwritten
    // in place.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy());
    }
    cache.put(object, rowIndex);

    TrailDb trailObj = ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$trail();
    if (trailObj != null) {
      Long cachetrail = cache.get(trailObj);
      if (cachetrail == null) {
        cachetrail = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insertOrUpdate(realm, trailObj, cache);
      }
      Table.nativeSetLink(nativePtr, columnInfo.trailColKey, rowIndex, cachetrail, false);
    } else {
      // Clearing matters because a reused row may still link to an earlier trail.
      Table.nativeNullifyLink(nativePtr, columnInfo.trailColKey, rowIndex);
    }
    Table.nativeSetLong(nativePtr, columnInfo.lastUpdatedRecordingTimeColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$lastUpdatedRecordingTime(), false);
    Table.nativeSetLong(nativePtr, columnInfo.recordingMillisColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$recordingMillis(), false);

    OsList nearWaypointsDetectedOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.nearWaypointsDetectedColKey);
    // Emptying first makes the stored list equal the object's list, and a null list leaves the
    // stored list empty.
    nearWaypointsDetectedOsList.removeAll();
    RealmList<Long> nearWaypointsDetectedList = ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$nearWaypointsDetected();
    if (nearWaypointsDetectedList != null) {
      for (Long nearWaypointsDetectedItem : nearWaypointsDetectedList) {
        if (nearWaypointsDetectedItem == null) {
           nearWaypointsDetectedOsList.addNull();
        } else {
           nearWaypointsDetectedOsList.addLong(nearWaypointsDetectedItem);
        }
      }
    }

    return rowIndex;
  }

  /**
   * Runs the insertOrUpdate steps for every object from the iterator, sharing one table and column
   * lookup. Objects already in cache are skipped, and live proxies at the same path are only
   * recorded under their own key.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(RecordingTrailDb.class);
    long nativePtr = table.getNativePtr();
    RecordingTrailDbColumnInfo columnInfo = (RecordingTrailDbColumnInfo) realm.getSchema().getColumnInfo(RecordingTrailDb.class);
    long pkColumnKey = columnInfo.idDummyColKey;
    RecordingTrailDb object = null;
    while (objects.hasNext()) {
      object = (RecordingTrailDb) objects.next();
      if (cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
        RealmObjectProxy proxy = (RealmObjectProxy) object;
        if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
          continue;
        }
      }
      long rowIndex = Table.NO_MATCH;
      if (Integer.valueOf(((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy()) != null) {
        rowIndex = Table.nativeFindFirstInt(nativePtr, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy());
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$idDummy());
      }
      cache.put(object, rowIndex);
      TrailDb trailObj = ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$trail();
      if (trailObj != null) {
        Long cachetrail = cache.get(trailObj);
        if (cachetrail == null) {
          cachetrail = com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.insertOrUpdate(realm, trailObj, cache);
        }
        Table.nativeSetLink(nativePtr, columnInfo.trailColKey, rowIndex, cachetrail, false);
      } else {
        Table.nativeNullifyLink(nativePtr, columnInfo.trailColKey, rowIndex);
      }
      Table.nativeSetLong(nativePtr, columnInfo.lastUpdatedRecordingTimeColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$lastUpdatedRecordingTime(), false);
      Table.nativeSetLong(nativePtr, columnInfo.recordingMillisColKey, rowIndex, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$recordingMillis(), false);

      OsList nearWaypointsDetectedOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.nearWaypointsDetectedColKey);
      nearWaypointsDetectedOsList.removeAll();
      RealmList<Long> nearWaypointsDetectedList = ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) object).realmGet$nearWaypointsDetected();
      if (nearWaypointsDetectedList != null) {
        for (Long nearWaypointsDetectedItem : nearWaypointsDetectedList) {
          if (nearWaypointsDetectedItem == null) {
             nearWaypointsDetectedOsList.addNull();
          } else {
             nearWaypointsDetectedOsList.addLong(nearWaypointsDetectedItem);
          }
        }
      }
    }
  }

  /**
   * Builds an unmanaged copy of realmObject, following the trail link until currentDepth exceeds
   * maxDepth, where links become null. cache records each copy with the shallowest depth it was
   * made at, so a shared or cyclic object is copied once and then reused.
   */
  public static RecordingTrailDb createDetachedCopy(RecordingTrailDb realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // For example, with maxDepth 1 the root is copied at depth 0 and its trail at depth 1, while
    // anything the trail links to, at depth 2, comes back null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    // Check if object is already cached
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    RecordingTrailDb unmanagedObject;
    if (cachedObject == null) {
      // Object does not exist. Create unmanaged version
      unmanagedObject = new RecordingTrailDb();
      // Add to cache immediately before copying to allow cyclic references.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // The unmanaged version of this object was created in a previous iteration via this
      // code path and we can return that immediately without any further work
      if (currentDepth >= cachedObject.minDepth) {
        // A copy made earlier at the same or a shallower depth already reaches at least as far, so
        // it is returned as it is.
        return (RecordingTrailDb) cachedObject.object;
      }
      // Update the cached object with the newest data
      unmanagedObject = (RecordingTrailDb) cachedObject.object;
      // Seen before only at a deeper level, the same instance is refilled from this shallower
      // depth so that its links can reach further.
      cachedObject.minDepth = currentDepth;
    }
    com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface unmanagedCopy = unmanagedObject;
    com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface realmSource = realmObject;
    unmanagedCopy.realmSet$idDummy(realmSource.realmGet$idDummy());

    // Deep copy of trail
    unmanagedCopy.realmSet$trail(com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.createDetachedCopy(realmSource.realmGet$trail(), currentDepth + 1, maxDepth, cache));
    unmanagedCopy.realmSet$lastUpdatedRecordingTime(realmSource.realmGet$lastUpdatedRecordingTime());
    unmanagedCopy.realmSet$recordingMillis(realmSource.realmGet$recordingMillis());

    // Deep copy of nearWaypointsDetected
    unmanagedCopy.realmSet$nearWaypointsDetected(new RealmList<Long>());
    // The elements go into a new unmanaged list instead of keeping a reference to the managed one.
    unmanagedCopy.realmGet$nearWaypointsDetected().addAll(realmSource.realmGet$nearWaypointsDetected());

    return unmanagedObject;
  }

  public static com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // With acceptDefault false, the construction-time setters return early instead of writing into
    // the existing row.
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(RecordingTrailDb.class), false, Collections.<String>emptyList());
    io.realm.com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxy obj = new io.realm.com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * Overwrites the row behind realmObject with every field of newObject, nulls included, in one
   * updateExistingTopLevelObject call, and returns realmObject. The trail is resolved first: null
   * stores a null link, a cached managed copy is reused, and otherwise the TrailDb proxy copies or
   * updates it with update forced to true.
   */
  public static RecordingTrailDb update(Realm realm, RecordingTrailDbColumnInfo columnInfo, RecordingTrailDb realmObject, RecordingTrailDb newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(RecordingTrailDb.class), flags);
    // copyOrUpdate found realmObject by this same idDummy, so writing it again leaves the key
    // unchanged.
    builder.addInteger(columnInfo.idDummyColKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) newObject).realmGet$idDummy());

    TrailDb trailObj = ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) newObject).realmGet$trail();
    if (trailObj == null) {
      builder.addNull(columnInfo.trailColKey);
    } else {
      TrailDb cachetrail = (TrailDb) cache.get(trailObj);
      if (cachetrail != null) {
        builder.addObject(columnInfo.trailColKey, cachetrail);
      } else {
        com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.TrailDbColumnInfo trailColumnInfo = (com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.TrailDbColumnInfo) realm.getSchema().getColumnInfo(TrailDb.class);
        builder.addObject(columnInfo.trailColKey, com_veldanix_wikilocandroid_data_model_TrailDbRealmProxy.copyOrUpdate(realm, trailColumnInfo, trailObj, true, cache, flags));
      }
    }
    builder.addInteger(columnInfo.lastUpdatedRecordingTimeColKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) newObject).realmGet$lastUpdatedRecordingTime());
    builder.addInteger(columnInfo.recordingMillisColKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) newObject).realmGet$recordingMillis());
    builder.addLongList(columnInfo.nearWaypointsDetectedColKey, ((com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxyInterface) newObject).realmGet$nearWaypointsDetected());

    builder.updateExistingTopLevelObject();
    return realmObject;
  }

  @Override
  public String toString() {
    // An invalid object gives a fixed text instead of reading its row.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // Prints scalar values directly, but for trail only whether it is set and for the list only
    // its size. An example result is RecordingTrailDb =
    // proxy[{idDummy:3},{trail:TrailDb},{lastUpdatedRecordingTime:0},{recordingMillis:5000},{nearWaypointsDetected:RealmList<Long>[2]}].
    StringBuilder stringBuilder = new StringBuilder("RecordingTrailDb = proxy[");
    stringBuilder.append("{idDummy:");
    stringBuilder.append(realmGet$idDummy());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{trail:");
    stringBuilder.append(realmGet$trail() != null ? "TrailDb" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{lastUpdatedRecordingTime:");
    stringBuilder.append(realmGet$lastUpdatedRecordingTime());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{recordingMillis:");
    stringBuilder.append(realmGet$recordingMillis());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{nearWaypointsDetected:");
    stringBuilder.append("RealmList<Long>[").append(realmGet$nearWaypointsDetected().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Two proxies are equal only when their realms have the same path, frozen state and version,
   * their proxy states give matching b_2.f values, and their rows have the same object key.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires an exact class match, so a plain RecordingTrailDb never equals a proxy.
    if (o == null || getClass() != o.getClass()) return false;

    com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxy aRecordingTrailDb = (com_veldanix_wikilocandroid_data_model_RecordingTrailDbRealmProxy)o;

    BaseRealm realm = proxyState.getRealm$realm();
    BaseRealm otherRealm = aRecordingTrailDb.proxyState.getRealm$realm();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    // Comparing version IDs means the same row seen at two different versions is not equal.
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = android.support.v4.media.session.b_2.f(proxyState);
    String otherTableName = android.support.v4.media.session.b_2.f(aRecordingTrailDb.proxyState);
    // The null-safe comparison treats two null values as equal.
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    return proxyState.getRow$realm().getObjectKey() == aRecordingTrailDb.proxyState.getRow$realm().getObjectKey();
  }

  @Override
  public int hashCode() {
    // Hashes the realm path, the b_2.f value and the object key, all of which equals also
    // compares, so equal proxies hash alike. The version and frozen state are left out, which can
    // only add collisions.
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = android.support.v4.media.session.b_2.f(proxyState);
    long rowIndex = proxyState.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into 32 bits. For example, key 0x100000002 gives 2 XOR 1 = 3.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Holds the column keys of this class's five properties as resolved in an opened schema. The
   * accessors and static helpers read them from here instead of finding columns by name.
   */
  public static final class RecordingTrailDbColumnInfo extends ColumnInfo {

    public long idDummyColKey;
    public long trailColKey;
    public long lastUpdatedRecordingTimeColKey;
    public long recordingMillisColKey;
    public long nearWaypointsDetectedColKey;

    public RecordingTrailDbColumnInfo(OsSchemaInfo schemaInfo) {
      // The 5 matches the five addColumnDetails calls below. Each call resolves the named property
      // in the RecordingTrailDb schema and returns its key.
      super(5);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RecordingTrailDb");
      this.idDummyColKey = addColumnDetails("idDummy", "idDummy", objectSchemaInfo);
      this.trailColKey = addColumnDetails("trail", "trail", objectSchemaInfo);
      this.lastUpdatedRecordingTimeColKey = addColumnDetails("lastUpdatedRecordingTime", "lastUpdatedRecordingTime", objectSchemaInfo);
      this.recordingMillisColKey = addColumnDetails("recordingMillis", "recordingMillis", objectSchemaInfo);
      this.nearWaypointsDetectedColKey = addColumnDetails("nearWaypointsDetected", "nearWaypointsDetected", objectSchemaInfo);
    }

    public RecordingTrailDbColumnInfo(ColumnInfo src, boolean mutable) {
      // The base constructor handles its own data with the requested mutability, and copy(src,
      // this) then carries over the five keys.
      super(src, mutable);
      copy(src, this);
    }

    @Override
    public final ColumnInfo copy(boolean mutable) {
      // Returns a new instance with the same keys, mutable or not as requested.
      return new RecordingTrailDbColumnInfo(this, mutable);
    }

    @Override
    public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      // Both arguments must be RecordingTrailDbColumnInfo instances, or these casts throw
      // ClassCastException.
      final RecordingTrailDbColumnInfo src = (RecordingTrailDbColumnInfo) rawSrc;
      final RecordingTrailDbColumnInfo dst = (RecordingTrailDbColumnInfo) rawDst;
      dst.idDummyColKey = src.idDummyColKey;
      dst.trailColKey = src.trailColKey;
      dst.lastUpdatedRecordingTimeColKey = src.lastUpdatedRecordingTimeColKey;
      dst.recordingMillisColKey = src.recordingMillisColKey;
      dst.nearWaypointsDetectedColKey = src.nearWaypointsDetectedColKey;
    }
  }
}
