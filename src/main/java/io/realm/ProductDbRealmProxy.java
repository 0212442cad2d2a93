/*
 * Maps a ProductDb object onto a row of the "ProductDb" table, with accessors that read and write
 * columns of the row in proxyState at indexes from columnInfo. a() fills both fields from the
 * object context in BaseRealm.f_3 and must run before any accessor, equals or hashCode. The static
 * copyOrUpdate, copy and update bring a plain ProductDb into a Realm, updating the row with the
 * same string key when asked to and one exists. createDetachedCopy builds plain copies up to a
 * depth limit. No field links to another object, so copying never recurses into other proxies.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.ProductDb;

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

public class ProductDbRealmProxy extends ProductDb
    implements RealmObjectProxy, ProductDbRealmProxyInterface {

  /**
   * Column indexes as the accessors use them: a for key, b for name, c for expirationTime, d for
   * counter and e for expired; null until a() runs.
   */
  private  bd columnInfo;
  private  ProxyState<ProductDb> proxyState;

  ProductDbRealmProxy() {
    proxyState.g();
  }

  // Binds this proxy to the realm, row and column info of the current object context.
  @Override
  public void a() {
    // A second call leaves the first binding in place.
    if (proxyState != null) {
      return;
    }
    final j context = (j) BaseRealm.f_3.get();
    this.columnInfo = (bd) context.c();
    this.proxyState = new ProxyState<ProductDb>(this);
    proxyState.a(context.a());
    proxyState.a(context.b());
    proxyState.a(context.d());
    proxyState.a(context.e());
  }

  public String realmGet$key() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().getString(columnInfo.a);
  }

  /**
   * The key is never stored here: the call returns quietly under proxyState.f() and throws
   * RealmException otherwise, so the key is fixed when copy creates the row.
   */
  public void realmSet$key(String value) {
    if (proxyState.f()) {
      // Primary Key
      return;
    }
    proxyState.a().e();
    throw new RealmException("Primary key field 'key' cannot be changed after object was created.");
  }

  public String realmGet$name() {
    proxyState.a().e();
    return (java.lang.String) proxyState.b().getString(columnInfo.b);
  }

  /**
   * Setter shape shared by every non-key field: with proxyState.f() true the write goes through
   * the row's table only if proxyState.c() is true; otherwise it goes via the Row, with setNull
   * for null.
   */
  public void realmSet$name(String value) {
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

  /**
   * A null cell maps to a null Long, so callers must handle null instead of expecting 0.
   */
  public Long realmGet$expirationTime() {
    proxyState.a().e();
    if (proxyState.b().isNull(columnInfo.c)) {
      return null;
    }
    return (long) proxyState.b().getLong(columnInfo.c);
  }

  public void realmSet$expirationTime(Long value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      if (value == null) {
        row.getTable().a(columnInfo.c, row.getIndex(), true);
        return;
      }
      row.getTable().a(columnInfo.c, row.getIndex(), value.longValue(), true);
      return;
    }
    proxyState.a().e();
    if (value == null) {
      proxyState.b().setNull(columnInfo.c);
      return;
    }
    proxyState.b().setLong(columnInfo.c, (long) value);
  }

  /**
   * The value is stored as a long and narrowed with (int), which keeps the low 32 bits; values
   * written by realmSet$counter come from an Integer and so always fit.
   */
  public Integer realmGet$counter() {
    proxyState.a().e();
    if (proxyState.b().isNull(columnInfo.d)) {
      return null;
    }
    return (int) proxyState.b().getLong(columnInfo.d);
  }

  public void realmSet$counter(Integer value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      if (value == null) {
        row.getTable().a(columnInfo.d, row.getIndex(), true);
        return;
      }
      // intValue() unboxes the Integer before the table write; the null case has already returned
      // above.
      row.getTable().a(columnInfo.d, row.getIndex(), value.intValue(), true);
      return;
    }
    proxyState.a().e();
    if (value == null) {
      proxyState.b().setNull(columnInfo.d);
      return;
    }
    proxyState.b().setLong(columnInfo.d, (long) value);
  }

  public boolean realmGet$expired() {
    proxyState.a().e();
    return (boolean) proxyState.b().getBoolean(columnInfo.e);
  }

  /**
   * Primitive boolean, so neither path has a null case.
   */
  public void realmSet$expired(boolean value) {
    if (proxyState.f()) {
      if (!proxyState.c()) {
        return;
      }
      Row row = proxyState.b();
      row.getTable().a(columnInfo.e, row.getIndex(), value, true);
      return;
    }
    proxyState.a().e();
    proxyState.b().setBoolean(columnInfo.e, (boolean) value);
  }

  /**
   * Declares five fields for "ProductDb" in fieldNames order. key is the only field whose first
   * two flags are true, and the last flag is true only for expired.
   */
  private static OsObjectSchemaInfo createSchemaInfo() {
    v builder = new v("ProductDb", 5, 0);
    builder.a("key", RealmFieldType.STRING, true, true, false);
    builder.a("name", RealmFieldType.STRING, false, false, false);
    builder.a("expirationTime", RealmFieldType.INTEGER, false, false, false);
    builder.a("counter", RealmFieldType.INTEGER, false, false, false);
    builder.a("expired", RealmFieldType.BOOLEAN, false, false, true);
    return builder.a();
  }

  public static OsObjectSchemaInfo getSchemaInfo() {
    return schema;
  }

  public static bd createColumnInfo(OsSchemaInfo schemaInfo) {
    return new bd(schemaInfo);
  }

  /**
   * Same entry checks as in the other proxies: an object whose realm has an equal g() is returned
   * as is, and one whose realm's c field differs causes a throw. A cached object is returned
   * before any lookup.
   */
  public static ProductDb copyOrUpdate(Realm realm, ProductDb object, boolean update,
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
      return (ProductDb) cachedRealmObject;
    }

    ProductDb realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.c(ProductDb.class);
      long pkColumnIndex = ((bd) realm.k().c(ProductDb.class)).a;
      String value = ((ProductDbRealmProxyInterface) object).realmGet$key();
      long rowIndex;
      // A null key has no string to pass to table.a, so table.l is used on the key column instead;
      // for key "abc" the string lookup runs. Either way, -1 means no match and copy is used.
      if (value == null) {
        rowIndex = table.l(pkColumnIndex);
      } else {
        rowIndex = table.a(pkColumnIndex, value);
      }
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        // f() runs in finally so it follows the a(...) call on the context even if proxy creation
        // or the cache put throws.
        try {
          realmObjectContext.a(realm, table.f(rowIndex), realm.k().c(ProductDb.class), false, Collections.<String> emptyList());
          realmObject = new io.realm.ProductDbRealmProxy();
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          realmObjectContext.f();
        }
      }
    }

    return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
  }

  public static ProductDb copy(Realm realm, ProductDb newObject, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    Object cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (ProductDb) cachedRealmObject;
    }

    // The key goes in at row creation through realm.a, including a null key, which is why the copy
    // steps below never call realmSet$key.
    ProductDb realmObject = realm.a(ProductDb.class, ((ProductDbRealmProxyInterface) newObject).realmGet$key(), false, Collections.<String>emptyList());
    // Registered before the fields are copied, as in the other proxies, so repeated references
    // within one operation map to this single row.
    cache.put(newObject, (RealmObjectProxy) realmObject);

    ProductDbRealmProxyInterface realmObjectSource = (ProductDbRealmProxyInterface) newObject;
    ProductDbRealmProxyInterface realmObjectCopy = (ProductDbRealmProxyInterface) realmObject;

    realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
    realmObjectCopy.realmSet$expirationTime(realmObjectSource.realmGet$expirationTime());
    realmObjectCopy.realmSet$counter(realmObjectSource.realmGet$counter());
    realmObjectCopy.realmSet$expired(realmObjectSource.realmGet$expired());
    return realmObject;
  }

  /**
   * Returns null beyond maxDepth or for a null source. An entry cached at depth 1 is returned for
   * visits at depth 1 or deeper. A shallower visit reuses the same instance, records the new depth
   * and copies the fields again. With no links, depth only limits the top object.
   */
  public static ProductDb createDetachedCopy(ProductDb realmObject, int currentDepth, int maxDepth, Map<RealmModel, al<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    al<RealmModel> cachedObject = cache.get(realmObject);
    ProductDb unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new ProductDb();
      cache.put(realmObject, new al<RealmModel>(currentDepth, unmanagedObject));
    } else {
      if (currentDepth >= cachedObject.a) {
        return (ProductDb) cachedObject.b;
      } else {
        unmanagedObject = (ProductDb) cachedObject.b;
        cachedObject.a = currentDepth;
      }
    }
    ProductDbRealmProxyInterface unmanagedCopy = (ProductDbRealmProxyInterface) unmanagedObject;
    ProductDbRealmProxyInterface realmSource = (ProductDbRealmProxyInterface) realmObject;
    // unmanagedCopy is a new ProductDb rather than a proxy, so this calls the plain ProductDb
    // setter and not the proxy setter that refuses key changes.
    unmanagedCopy.realmSet$key(realmSource.realmGet$key());
    unmanagedCopy.realmSet$name(realmSource.realmGet$name());
    unmanagedCopy.realmSet$expirationTime(realmSource.realmGet$expirationTime());
    unmanagedCopy.realmSet$counter(realmSource.realmGet$counter());
    unmanagedCopy.realmSet$expired(realmSource.realmGet$expired());

    return unmanagedObject;
  }

  /**
   * Rewrites the four non-key fields on the bound realmObject and returns it; the key already
   * matches, because copyOrUpdate found the row by it.
   */
  static ProductDb update(Realm realm, ProductDb realmObject, ProductDb newObject, Map<RealmModel, RealmObjectProxy> cache) {
    ProductDbRealmProxyInterface realmObjectTarget = (ProductDbRealmProxyInterface) realmObject;
    ProductDbRealmProxyInterface realmObjectSource = (ProductDbRealmProxyInterface) newObject;
    realmObjectTarget.realmSet$name(realmObjectSource.realmGet$name());
    realmObjectTarget.realmSet$expirationTime(realmObjectSource.realmGet$expirationTime());
    realmObjectTarget.realmSet$counter(realmObjectSource.realmGet$counter());
    realmObjectTarget.realmSet$expired(realmObjectSource.realmGet$expired());
    return realmObject;
  }

  @Override
  public ProxyState<?> d() {
    return proxyState;
  }

  /**
   * Identity hash from realm name, table name and row index, consistent with equals; for row 5 the
   * last step adds 5.
   */
  @Override
  public int hashCode() {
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
    // Exact-class check: only another ProductDbRealmProxy can be equal.
    if (o == null || getClass() != o.getClass()) return false;

    ProductDbRealmProxy aProduct = (ProductDbRealmProxy)o;

    String path = proxyState.a().g();
    String otherPath = aProduct.proxyState.a().g();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.b().getTable().g();
    String otherTableName = aProduct.proxyState.b().getTable().g();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Once the realm path and table match, equal row indexes mean the same row.
    return proxyState.b().getIndex() == aProduct.proxyState.b().getIndex();
  }

  public static String getTableName() {
    return "ProductDb";
  }

  /**
   * Created during class initialization, before fieldNames; getSchemaInfo returns this one
   * instance.
   */
  private static final OsObjectSchemaInfo schema = createSchemaInfo();
  /**
   * Unmodifiable list of the five field names in schema order.
   */
  private static final List<String> fieldNames;

  static {
    List<String> list = new ArrayList<>(5);
    list.add("key");
    list.add("name");
    list.add("expirationTime");
    list.add("counter");
    list.add("expired");
    fieldNames = Collections.unmodifiableList(list);
  }
}
