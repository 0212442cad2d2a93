/*
 * Stores and reads ActivityId objects whose only field is val, an int that serves as the primary
 * key of a Realm table. A proxy instance is tied to one table row. realm$injectObjectContext takes
 * the realm, row, column keys and flags from a thread-local object context, which the creating
 * code sets just before calling the constructor and clears right after. The accessors reach the
 * row through the column key held in ActivityIdColumnInfo, and val can be set only while the
 * object is being constructed. Static helpers turn JSON, unmanaged objects and iterators into rows
 * by copying, updating or inserting keyed on val, and createDetachedCopy builds unmanaged objects
 * back out of managed ones.
 */
package io.realm;

import helpers.LogStrings;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.recyclerview.widget.b_2;

import com.veldanix.wikilocandroid.data.model.ActivityId;

import io.realm.exceptions.RealmException;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringBuilders;

public class com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy extends ActivityId
    implements RealmObjectProxy {

  /**
   * Holds the native column key for val, which is looked up by name in the ActivityId object
   * schema. super(1) sizes the info for this single column.
   */
  public static final class ActivityIdColumnInfo extends ColumnInfo {
    /**
     * Copied as-is between column info instances and never recomputed after construction.
     */
    public long valColKey;

    public ActivityIdColumnInfo(OsSchemaInfo schemaInfo) {
      super(1);
      final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ActivityId");
      this.valColKey = addColumnDetails("val", "val", objectSchemaInfo);
    }

    /**
     * Builds a copy of another column info with the given mutability, and copy then carries the
     * column key over. The source must be an ActivityIdColumnInfo or the cast in copy fails.
     */
    public ActivityIdColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    public final ColumnInfo copy(boolean mutable) {
      return new ActivityIdColumnInfo(this, mutable);
    }

    @Override
    public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      // Both casts throw ClassCastException if either argument is a column info for another class.
      final ActivityIdColumnInfo src = (ActivityIdColumnInfo) rawSrc;
      final ActivityIdColumnInfo dst = (ActivityIdColumnInfo) rawDst;
      dst.valColKey = src.valColKey;
    }
  }

  private static final String NO_ALIAS = "";
  /**
   * Built once when the class is loaded, then handed out unchanged by getExpectedObjectSchemaInfo.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Both fields stay null until realm$injectObjectContext runs, and every accessor dereferences
   * them.
   */
  private ActivityIdColumnInfo columnInfo;
  private ProxyState<ActivityId> proxyState;

  public com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy() {
    // After this call, isUnderConstruction is false, so from then on realmSet$val rejects every
    // value.
    proxyState.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // Returning early means a second call keeps the first binding instead of rebinding to whatever
    // the context holds now.
    if (this.proxyState != null) {
      return;
    }
    // The context must already have been filled by the caller, as newProxyInstance and
    // copyOrUpdate do, before the constructor runs.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (ActivityIdColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<ActivityId>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$val() {
    proxyState.getRealm$realm().checkIfValid();
    // The column is read as a long and narrowed to int.
    return (int) proxyState.getRow$realm().getLong(columnInfo.valColKey);
  }

  @Override
  public void realmSet$val(int value) {
    // The primary key can only be set while the object is being constructed.
    if (proxyState.isUnderConstruction()) {
      return;
    }

    // The realm is checked first, then any change after construction throws, even one that writes
    // the same value.
    proxyState.getRealm$realm().checkIfValid();
    throw new io.realm.exceptions.RealmException("Primary key field 'val' cannot be changed after object was created.");
  }

  @SuppressWarnings("all")
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // One persisted property and zero computed properties are declared.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ActivityId", false, 1, 0);
    // The flags mark val as the primary key, not separately indexed, and required, so the column
    // cannot hold null.
    builder.addPersistedProperty("", "val", RealmFieldType.INTEGER, true, false, true);
    return builder.build();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  public static ActivityIdColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new ActivityIdColumnInfo(schemaInfo);
  }

  public static String getSimpleClassName() {
    return "ActivityId";
  }

  public static final class ClassNameHelper {
    public static final String INTERNAL_CLASS_NAME = "ActivityId";
  }

  /**
   * With update set, an existing row whose val matches the JSON value is reused through a proxy
   * bound to it. Otherwise a new object is created keyed by val. For example, {"val": 7} with
   * update true returns the existing row 7 if there is one and creates row 7 if there is not.
   * Without a val entry, the method throws.
   */
  @SuppressWarnings("cast")
  public static ActivityId createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    final List<String> excludeFields = Collections.<String> emptyList();
    com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy obj = null;
    if (update) {
      Table table = realm.getTable(ActivityId.class);
      final ActivityIdColumnInfo columnInfo = (ActivityIdColumnInfo) realm.getSchema().getColumnInfo(ActivityId.class);
      long pkColumnKey = columnInfo.valColKey;
      long rowKey = Table.NO_MATCH;
      if (!json.isNull("val")) {
        rowKey = table.findFirstLong(pkColumnKey, json.getLong("val"));
      }
      if (rowKey != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // The context is cleared in finally so that a stale row does not leak into the next
          // proxy built on this thread, even if the constructor throws.
          objectContext.set(realm, table.getUncheckedRow(rowKey), realm.getSchema().getColumnInfo(ActivityId.class), false, Collections.<String> emptyList());
          obj = new com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }

    if (obj == null) {
      if (json.has("val")) {
        if (json.isNull("val")) {
          obj = (com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy) realm.createObjectInternal(ActivityId.class, null, true, excludeFields);
        } else {
          obj = (com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy) realm.createObjectInternal(ActivityId.class, json.getInt("val"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'val'.");
      }
    }

    return obj;
  }

  /**
   * Fills an unmanaged ActivityId from the stream and skips unknown names. A null val throws, as
   * does a missing val once the object has been fully read. The filled object then goes through
   * copyToRealmOrUpdate, so an existing row with the same val is reused.
   */
  @SuppressWarnings("cast")
  @TargetApi(11)
  public static ActivityId createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    final ActivityId obj = new ActivityId();
    boolean jsonHasPrimaryKey = false;
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("val")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'val' to null.");
        } else {
          obj.realmSet$val((int) reader.nextInt());
        }
        jsonHasPrimaryKey = true;
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'val'.");
    }
    return realm.copyToRealmOrUpdate(obj);
  }

  /**
   * An object that is already managed and not frozen is returned unchanged when it belongs to a
   * realm at the same path. If its realm belongs to another thread, the call throws. A cache hit
   * returns the copy made earlier in the same operation. Otherwise, when update is set and a row
   * with the same val exists, the object goes through update. With no such row, canUpdate drops to
   * false and a new row is copied in.
   */
  public static ActivityId copyOrUpdate(Realm realm, ActivityIdColumnInfo columnInfo,
      ActivityId object, boolean update, Map<RealmModel,RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      final RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
      if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
              " threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps each source object to its managed result, so the same source object reached
    // twice in one operation yields one row.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (ActivityId) cachedRealmObject;
    }

    ActivityId realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(ActivityId.class);
      long pkColumnKey = columnInfo.valColKey;
      long rowKey = table.findFirstLong(pkColumnKey, object.realmGet$val());
      if (rowKey == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.getUncheckedRow(rowKey), columnInfo, false, Collections.<String> emptyList());
          realmObject = new com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy();
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }

    // When a row matched, the cache already holds the proxy, because put ran before update.
    return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Adds a new row holding val through the builder, wraps it in a proxy and caches it under the
   * source object. A val that already exists is left to the builder and table to reject.
   */
  public static ActivityId copy(Realm realm, ActivityIdColumnInfo columnInfo,
      ActivityId newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (ActivityId) cachedRealmObject;
    }

    Table table = realm.getTable(ActivityId.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    builder.addInteger(columnInfo.valColKey, newObject.realmGet$val());

    com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
    cache.put(newObject, realmObjectCopy);
    return realmObjectCopy;
  }

  /**
   * If the object is already managed by a realm at the same path, its existing key is returned and
   * nothing is written. Otherwise a row is created with val as its primary key. If val is already
   * present, for example inserting val 5 when row 5 exists, a duplicate primary key exception is
   * thrown.
   */
  public static long insert(Realm realm, ActivityId object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return LogStrings.getObjectKey(objectProxy);
      }
    }
    Table table = realm.getTable(ActivityId.class);
    long tableNativePtr = table.getNativePtr();
    ActivityIdColumnInfo columnInfo = (ActivityIdColumnInfo) realm.getSchema().getColumnInfo(ActivityId.class);
    long pkColumnKey = columnInfo.valColKey;
    Object primaryKeyValue = (Object) object.realmGet$val();
    long rowIndex = Table.NO_MATCH;
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$val());
    }
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$val());
    } else {
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    cache.put(object, rowIndex);
    return rowIndex;
  }

  /**
   * Works like the single-object insert for each element. Objects already in the cache are
   * skipped, and managed objects from the same realm path only have their existing key recorded. A
   * duplicate val stops the loop at that element with an exception.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel,Long> cache) {
    Table table = realm.getTable(ActivityId.class);
    long tableNativePtr = table.getNativePtr();
    ActivityIdColumnInfo columnInfo = (ActivityIdColumnInfo) realm.getSchema().getColumnInfo(ActivityId.class);
    long pkColumnKey = columnInfo.valColKey;
    ActivityId object = null;
    while (objects.hasNext()) {
      object = (ActivityId) objects.next();
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
        RealmObjectProxy objectProxy = (RealmObjectProxy) object;
        if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
          continue;
        }
      }
      Object primaryKeyValue = (Object) object.realmGet$val();
      long rowIndex = Table.NO_MATCH;
      if (primaryKeyValue != null) {
        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$val());
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$val());
      } else {
        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
      }
      cache.put(object, rowIndex);
    }
  }

  /**
   * Same as insert, except that a matching row is reused instead of raising an error. Because val
   * is the only column, nothing else needs writing. For example, val 5 with row 5 present just
   * returns that row's key.
   */
  public static long insertOrUpdate(Realm realm, ActivityId object,
      Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy objectProxy = (RealmObjectProxy) object;
      if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return LogStrings.getObjectKey(objectProxy);
      }
    }
    Table table = realm.getTable(ActivityId.class);
    long tableNativePtr = table.getNativePtr();
    ActivityIdColumnInfo columnInfo = (ActivityIdColumnInfo) realm.getSchema().getColumnInfo(ActivityId.class);
    long pkColumnKey = columnInfo.valColKey;
    long rowIndex = Table.NO_MATCH;
    Object primaryKeyValue = Integer.valueOf(object.realmGet$val());
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$val());
    }
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$val());
    }
    cache.put(object, rowIndex);
    return rowIndex;
  }

  /**
   * Applies the insertOrUpdate rules to each element, skipping objects that are already cached and
   * recording the keys of objects already managed by this realm path.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel,Long> cache) {
    Table table = realm.getTable(ActivityId.class);
    long tableNativePtr = table.getNativePtr();
    ActivityIdColumnInfo columnInfo = (ActivityIdColumnInfo) realm.getSchema().getColumnInfo(ActivityId.class);
    long pkColumnKey = columnInfo.valColKey;
    ActivityId object = null;
    while (objects.hasNext()) {
      object = (ActivityId) objects.next();
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
        RealmObjectProxy objectProxy = (RealmObjectProxy) object;
        if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
          continue;
        }
      }
      long rowIndex = Table.NO_MATCH;
      Object primaryKeyValue = Integer.valueOf(object.realmGet$val());
      if (primaryKeyValue != null) {
        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$val());
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$val());
      }
      cache.put(object, rowIndex);
    }
  }

  /**
   * Returns null past maxDepth or for null input. The cache keeps the lowest depth at which each
   * managed object was reached. Example: first reached at depth 2, then at depth 1, the object is
   * refilled and minDepth becomes 1. If reached again at depth 3, it is returned untouched.
   */
  public static ActivityId createDetachedCopy(ActivityId realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    ActivityId unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new ActivityId();
      cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse the cached object, refilling it when it is now reached at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (ActivityId) cachedObject.object;
      }
      unmanagedObject = (ActivityId) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    unmanagedObject.realmSet$val(realmObject.realmGet$val());
    return unmanagedObject;
  }

  /**
   * Binds the new proxy to the given row through the thread-local context, then clears the context
   * so later constructions start empty.
   */
  public static com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy newProxyInstance(
      BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(ActivityId.class), false, Collections.<String> emptyList());
    com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy obj = new com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * Writes val from newObject onto the existing row and returns the proxy passed in. copyOrUpdate
   * found that row by this same val, so the written value matches the stored one.
   */
  public static ActivityId update(Realm realm, ActivityIdColumnInfo columnInfo,
      ActivityId realmObject, ActivityId newObject, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    Table table = realm.getTable(ActivityId.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    builder.addInteger(columnInfo.valColKey, newObject.realmGet$val());
    builder.updateExistingTopLevelObject();
    return realmObject;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // Deleted objects and objects from a closed realm print a fixed placeholder instead of reading
    // the row.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    return StringBuilders.of("ActivityId = proxy[", "{val:").append(realmGet$val()).append("}").append("]").toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy aActivityId = (com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxy)o;

    BaseRealm realm = proxyState.getRealm$realm();
    BaseRealm otherRealm = aActivityId.proxyState.getRealm$realm();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = android.support.v4.media.session.b_2.f(proxyState);
    String otherTableName = android.support.v4.media.session.b_2.f(aActivityId.proxyState);
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    return proxyState.getRow$realm().getObjectKey() == aActivityId.proxyState.getRow$realm().getObjectKey();
  }

  @Override
  public int hashCode() {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = android.support.v4.media.session.b_2.f(proxyState);
    long objectKey = proxyState.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
    return result;
  }
}
