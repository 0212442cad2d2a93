/*
 * Maps a PhotoDb object onto a row of the "PhotoDb" table, with realmGet$ and realmSet$ accessors
 * that read and write columns of the row held in proxyState, at indexes found in columnInfo. a()
 * fills both fields from the object context in BaseRealm.f_3, so a proxy must be bound before any
 * accessor, equals or hashCode runs. The static copyOrUpdate, copy and update bring a plain
 * PhotoDb into a Realm. They update the row with the same id when asked to and one exists, and
 * they recurse into the linked WlLocationDb through WlLocationDbRealmProxy while sharing one
 * identity cache. createDetachedCopy goes the other way and builds plain PhotoDb objects up to a
 * depth limit. Equality and hashing depend on realm, table and row, not on field values.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.WlLocationDb;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.al;
import io.realm.internal.v;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PhotoDbRealmProxy extends PhotoDb
    implements RealmObjectProxy, PhotoDbRealmProxyInterface {

  /**
   * Column indexes as the accessors use them: a for id, b for url, c for urlMaster, d for
   * location, e for timeStamp, f for uuid and g for temporal, in schema order; null until a()
   * runs.
   */
  private  bb columnInfo;
  /**
   * Holds the row and realm that this proxy reads through; null until a() binds it, and every
   * accessor, equals and hashCode go through it, so a() must run first.
   */
  private  ProxyState<PhotoDb> proxyState;

  PhotoDbRealmProxy() {
    proxyState.g();
  }

  // Binds this proxy to the realm, row and column info of the current object context.
  @Override
  public void a() {
    // A second call keeps the first binding instead of rebinding to whatever the context holds
    // now.
    if (proxyState != null) {
      return;
    }
    // The context must already carry realm, row and column info; copyOrUpdate fills it with
    // realmObjectContext.a(...) before building a proxy and calls f() in a finally afterwards.
    final j context = (j) BaseRealm.f_3.get();
    this.columnInfo = (bb) context.c();
    this.proxyState = new ProxyState<PhotoDb>(this);
    proxyState.a(context.a());
    proxyState.a(context.b());
    proxyState.a(context.d());
    proxyState.a(context.e());
  }

  /**
   * Reads the primary key from the long column at columnInfo.a, after the proxyState.a().e() call
   * that each accessor here makes before touching the row.
   */
  public long realmGet$id() {
    proxyState.a().e();
    return (long) proxyState.b().getLong(columnInfo.a);
  }

  /**
   * This setter never writes: under proxyState.f() it returns quietly, and otherwise it throws
   * RealmException, so the id can only come from row creation, where copy passes it to realm.a.
   */
  public void realmSet$id(long value) {
    if (proxyState.f()) {
      // Primary Key
      return;
    }
    proxyState.a().e();
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
  }

  public String realmGet$url() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().getString(columnInfo.b);
  }

  /**
   * Setter shape shared by the string, long and boolean fields: with proxyState.f() true the call
   * does nothing unless proxyState.c() is also true, in which case it writes through the row's
   * table with a trailing true flag; otherwise it writes via the Row, using setNull for a null
   * value.
   */
  public void realmSet$url(String value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      if (value == null) {
        row.getTable().a(columnInfo.b, row.getIndex(), true);
        return;
      }
      row.getTable().a(columnInfo.b, row.getIndex(), value, true);
      return;
    }
    proxyState.a().e();
    if (value == null) {
      proxyState.b().setNull(columnInfo.b);
      return;
    }
    proxyState.b().setString(columnInfo.b, (String) value);
  }

  public String realmGet$urlMaster() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().getString(columnInfo.c);
  }

  public void realmSet$urlMaster(String value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      if (value == null) {
        row.getTable().a(columnInfo.c, row.getIndex(), true);
        return;
      }
      row.getTable().a(columnInfo.c, row.getIndex(), value, true);
      return;
    }
    proxyState.a().e();
    if (value == null) {
      proxyState.b().setNull(columnInfo.c);
      return;
    }
    proxyState.b().setString(columnInfo.c, (String) value);
  }

  /**
   * An empty link gives null; otherwise the realm from proxyState.a() is asked for the
   * WlLocationDb at the linked row index, with no excluded fields.
   */
  public WlLocationDb realmGet$location() {
    proxyState.a().e();
    if (proxyState.b().isNullLink(columnInfo.d)) {
      return null;
    }
    return (WlLocationDb) proxyState.a().a(WlLocationDb.class, proxyState.b().getLink(columnInfo.d), false, Collections.<String>emptyList());
  }

  /**
   * Unlike the scalar setters, the f() branch also skips the write when proxyState.d() contains
   * "location", and it moves an unmanaged value into the Realm first so that there is a row index
   * to link to.
   */
  public void realmSet$location(WlLocationDb value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      if (proxyState.d().contains("location")) {
        return;
      }
        // RealmObject.isManaged decides the copy: a managed value is linked as is, and an
        // unmanaged one is replaced by the managed object returned from the realm's a().
        if (value != null && !RealmObject.isManaged((WlLocationDb) value)) {
            value = ((Realm) proxyState.a()).a((WlLocationDb) value);
        }
        final Row row = proxyState.b();
        if (value == null) {
            row.nullifyLink(columnInfo.d);
        } else {
            // The value is managed by now and is cast to RealmObjectProxy to read the row index
            // stored in the link.
            proxyState.a((WlLocationDb) value);
            row.getTable().b(columnInfo.d, row.getIndex(), ((RealmObjectProxy)value).d().b().getIndex(), true);
        }
        return;
    }
    proxyState.a().e();
    if (value == null) {
      proxyState.b().nullifyLink(columnInfo.d);
      return;
    }
      // This path does no conversion, so value must already be a RealmObjectProxy when it reaches
      // the cast below.
      proxyState.a((WlLocationDb) value);
      proxyState.b().setLink(columnInfo.d, ((RealmObjectProxy)value).d().b().getIndex());
  }

  public long realmGet$timeStamp() {
    proxyState.a().e();
    return (long) proxyState.b().getLong(columnInfo.e);
  }

  /**
   * Primitive fields have no null case, so both paths write the long directly.
   */
  public void realmSet$timeStamp(long value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      row.getTable().a(columnInfo.e, row.getIndex(), value, true);
      return;
    }
    proxyState.a().e();
    proxyState.b().setLong(columnInfo.e, (long) value);
  }

  public String realmGet$uuid() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().getString(columnInfo.f);
  }

  public void realmSet$uuid(String value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      if (value == null) {
        row.getTable().a(columnInfo.f, row.getIndex(), true);
        return;
      }
      row.getTable().a(columnInfo.f, row.getIndex(), value, true);
      return;
    }
    proxyState.a().e();
    if (value == null) {
      proxyState.b().setNull(columnInfo.f);
      return;
    }
    proxyState.b().setString(columnInfo.f, (String) value);
  }

  public boolean realmGet$temporal() {
    proxyState.a().e();
    return (boolean) proxyState.b().getBoolean(columnInfo.g);
  }

  public void realmSet$temporal(boolean value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      row.getTable().a(columnInfo.g, row.getIndex(), value, true);
      return;
    }
    proxyState.a().e();
    proxyState.b().setBoolean(columnInfo.g, (boolean) value);
  }

  /**
   * Declares the seven PhotoDb fields for the "PhotoDb" table in the same order as fieldNames. id
   * is the only field whose first two flags are true, and location is the only object field,
   * naming WlLocationDb.
   */
  private static OsObjectSchemaInfo createSchemaInfo() {
    v builder = new v("PhotoDb", 7, 0);
    builder.a("id", RealmFieldType.INTEGER, true, true, true);
    builder.a("url", RealmFieldType.STRING, false, false, false);
    builder.a("urlMaster", RealmFieldType.STRING, false, false, false);
    builder.a("location", RealmFieldType.OBJECT, "WlLocationDb");
    builder.a("timeStamp", RealmFieldType.INTEGER, false, false, true);
    builder.a("uuid", RealmFieldType.STRING, false, false, false);
    builder.a("temporal", RealmFieldType.BOOLEAN, false, false, true);
    return builder.a();
  }

  public static OsObjectSchemaInfo getSchemaInfo() {
    return schema;
  }

  /**
   * Builds a new bb from the schema info on every call; nothing is cached here.
   */
  public static bb createColumnInfo(OsSchemaInfo schemaInfo) {
    return new bb(schemaInfo);
  }

  /**
   * Returns object unchanged when its realm has a g() equal to this realm's, and throws when that
   * realm's c field differs from this realm's. Otherwise it checks cache before choosing between
   * update and copy.
   */
  public static PhotoDb copyOrUpdate(Realm realm, PhotoDb object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    if (object instanceof RealmObjectProxy) {
      final BaseRealm otherRealm = ((RealmObjectProxy) object).d().a();
      if (otherRealm != null) {
        if (otherRealm.c != realm.c) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other"
              + " threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.g().equals(realm.g())) {
          return object;
        }
      }
    }
    j realmObjectContext = (j) BaseRealm.f_3.get();
    Object cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (PhotoDb) cachedRealmObject;
    }

    PhotoDb realmObject = null;
    boolean canUpdate = update;
    // With update requested, the existing row is found by id. For id 42 stored at row 5, table.a
    // returns 5 and the target becomes a proxy for that row. If no row has id 42 the lookup gives
    // -1, and the call falls back to copy, which still passes update on to linked objects.
    if (canUpdate) {
      Table table = realm.c(PhotoDb.class);
      long pkColumnIndex = ((bb) realm.k().c(PhotoDb.class)).a;
      long rowIndex = table.a(pkColumnIndex, ((PhotoDbRealmProxyInterface) object).realmGet$id());
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        // The finally makes realmObjectContext.f() follow the a(...) call even when proxy creation
        // or the cache put throws.
        try {
          realmObjectContext.a(realm, table.f(rowIndex), realm.k().c(PhotoDb.class), false, Collections.<String> emptyList());
          realmObject = new io.realm.PhotoDbRealmProxy();
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          realmObjectContext.f();
        }
      }
    }

    return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
  }

  /**
   * Creates the row with newObject's id passed to realm.a, so the id setter is not involved, then
   * copies the remaining fields one by one.
   */
  public static PhotoDb copy(Realm realm, PhotoDb newObject, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    Object cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (PhotoDb) cachedRealmObject;
    }

    PhotoDb realmObject = realm.a(PhotoDb.class, ((PhotoDbRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
    // The new object goes into cache before location is copied, so a link that leads back to
    // newObject resolves to this managed copy and does not recurse again.
    cache.put(newObject, (RealmObjectProxy) realmObject);

    PhotoDbRealmProxyInterface realmObjectSource = (PhotoDbRealmProxyInterface) newObject;
    PhotoDbRealmProxyInterface realmObjectCopy = (PhotoDbRealmProxyInterface) realmObject;

    realmObjectCopy.realmSet$url(realmObjectSource.realmGet$url());
    realmObjectCopy.realmSet$urlMaster(realmObjectSource.realmGet$urlMaster());

    // A null location clears the link, and a location that was already copied is reused from
    // cache. Any other location goes through WlLocationDbRealmProxy.copyOrUpdate with the caller's
    // update flag.
    WlLocationDb locationObj = realmObjectSource.realmGet$location();
    if (locationObj == null) {
        realmObjectCopy.realmSet$location(null);
    } else {
        WlLocationDb cachelocation = (WlLocationDb) cache.get(locationObj);
        if (cachelocation != null) {
            realmObjectCopy.realmSet$location(cachelocation);
        } else {
            realmObjectCopy.realmSet$location(WlLocationDbRealmProxy.copyOrUpdate(realm, locationObj, update, cache));
        }
    }
    realmObjectCopy.realmSet$timeStamp(realmObjectSource.realmGet$timeStamp());
    realmObjectCopy.realmSet$uuid(realmObjectSource.realmGet$uuid());
    realmObjectCopy.realmSet$temporal(realmObjectSource.realmGet$temporal());
    return realmObject;
  }

  /**
   * Returns null past maxDepth or for a null source. The cache maps each managed object to its
   * detached copy and to the depth stored in al's a field. A copy made at depth 2 is returned as
   * is for visits at depth 2 or deeper. A later visit at depth 1 refills that same instance and
   * lowers the stored depth, so one more level of links gets copied. With maxDepth 0, location is
   * requested at depth 1 and comes back null.
   */
  public static PhotoDb createDetachedCopy(PhotoDb realmObject, int currentDepth, int maxDepth, Map<RealmModel, al<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    al<RealmModel> cachedObject = cache.get(realmObject);
    PhotoDb unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new PhotoDb();
      cache.put(realmObject, new al<RealmModel>(currentDepth, unmanagedObject));
    } else {
      if (currentDepth >= cachedObject.a) {
        return (PhotoDb) cachedObject.b;
      } else {
        unmanagedObject = (PhotoDb) cachedObject.b;
        cachedObject.a = currentDepth;
      }
    }
    PhotoDbRealmProxyInterface unmanagedCopy = (PhotoDbRealmProxyInterface) unmanagedObject;
    PhotoDbRealmProxyInterface realmSource = (PhotoDbRealmProxyInterface) realmObject;
    unmanagedCopy.realmSet$id(realmSource.realmGet$id());
    unmanagedCopy.realmSet$url(realmSource.realmGet$url());
    unmanagedCopy.realmSet$urlMaster(realmSource.realmGet$urlMaster());

    // Deep copy of location
    unmanagedCopy.realmSet$location(WlLocationDbRealmProxy.createDetachedCopy(realmSource.realmGet$location(), currentDepth + 1, maxDepth, cache));

    unmanagedCopy.realmSet$timeStamp(realmSource.realmGet$timeStamp());
    unmanagedCopy.realmSet$uuid(realmSource.realmGet$uuid());
    unmanagedCopy.realmSet$temporal(realmSource.realmGet$temporal());

    return unmanagedObject;
  }

  /**
   * Overwrites every non-key field of the already bound realmObject from newObject. Unlike copy, a
   * location that is not cached always goes through copyOrUpdate with update set to true, whatever
   * the caller asked.
   */
  static PhotoDb update(Realm realm, PhotoDb realmObject, PhotoDb newObject, Map<RealmModel, RealmObjectProxy> cache) {
    PhotoDbRealmProxyInterface realmObjectTarget = (PhotoDbRealmProxyInterface) realmObject;
    PhotoDbRealmProxyInterface realmObjectSource = (PhotoDbRealmProxyInterface) newObject;
    realmObjectTarget.realmSet$url(realmObjectSource.realmGet$url());
    realmObjectTarget.realmSet$urlMaster(realmObjectSource.realmGet$urlMaster());

    WlLocationDb locationObj = realmObjectSource.realmGet$location();
    if (locationObj == null) {
        realmObjectTarget.realmSet$location(null);
    } else {
        WlLocationDb cachelocation = (WlLocationDb) cache.get(locationObj);
        if (cachelocation != null) {
            realmObjectTarget.realmSet$location(cachelocation);
        } else {
            realmObjectTarget.realmSet$location(WlLocationDbRealmProxy.copyOrUpdate(realm, locationObj, true, cache));
        }
    }
    realmObjectTarget.realmSet$timeStamp(realmObjectSource.realmGet$timeStamp());
    realmObjectTarget.realmSet$uuid(realmObjectSource.realmGet$uuid());
    realmObjectTarget.realmSet$temporal(realmObjectSource.realmGet$temporal());
    return realmObject;
  }

  @Override
  public String toString() {
    // An invalid object yields the literal "Invalid object" without reading any column.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("PhotoDb = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{url:");
    stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{urlMaster:");
    stringBuilder.append(realmGet$urlMaster() != null ? realmGet$urlMaster() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    // Location is shown only by its type name, not its fields; output looks like PhotoDb =
    // proxy[{id:1},{url:null},...,{temporal:false}].
    stringBuilder.append("{location:");
    stringBuilder.append(realmGet$location() != null ? "WlLocationDb" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{timeStamp:");
    stringBuilder.append(realmGet$timeStamp());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{uuid:");
    stringBuilder.append(realmGet$uuid() != null ? realmGet$uuid() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{temporal:");
    stringBuilder.append(realmGet$temporal());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> d() {
    return proxyState;
  }

  @Override
  public int hashCode() {
    // Hashes the realm name, table name and row index rather than field values, so it agrees with
    // equals and does not change when fields are written. The long index is folded as in
    // Long.hashCode, so row 5 contributes 5.
    String realmName = proxyState.a().g();
    String tableName = proxyState.b().getTable().g();
    long rowIndex = proxyState.b().getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact same proxy class, so a plain PhotoDb is never equal to a proxy, even with
    // identical fields.
    if (o == null || getClass() != o.getClass()) return false;

    PhotoDbRealmProxy aPhoto = (PhotoDbRealmProxy)o;

    String path = proxyState.a().g();
    String otherPath = aPhoto.proxyState.a().g();
    // Null-tolerant comparison: two null paths match, but one null path against a non-null path
    // does not.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.b().getTable().g();
    String otherTableName = aPhoto.proxyState.b().getTable().g();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    return proxyState.b().getIndex() == aPhoto.proxyState.b().getIndex();
  }

  public static String getTableName() {
    return "PhotoDb";
  }

  /**
   * Built once during class initialization, before the static block below runs; getSchemaInfo
   * returns this same instance.
   */
  private static final OsObjectSchemaInfo schema = createSchemaInfo();
  /**
   * Unmodifiable list of the seven field names in schema order.
   */
  private static final List<String> fieldNames;

  static {
    List<String> list = new ArrayList<>(7);
    list.add("id");
    list.add("url");
    list.add("urlMaster");
    list.add("location");
    list.add("timeStamp");
    list.add("uuid");
    list.add("temporal");
    fieldNames = Collections.unmodifiableList(list);
  }
}
