/*
 * Maps the UserDb model onto a Realm table: it declares the expected 22-property schema, resolves
 * each property's column key, and overrides every accessor so reads and writes go to the backing
 * row. Static entry points turn JSON objects, JSON streams and unmanaged instances into rows keyed
 * by the integer id. copyOrUpdate routes to copy for a new row or to update for an existing one,
 * while insert and insertOrUpdate write through native table calls without building proxies. A
 * cache map passed through each call lets shared or repeated favoriteLists entries be handled
 * once. createDetachedCopy goes the other way and builds unmanaged copies down to a depth limit.
 */
package io.realm;

import realmhelpers.LogStrings;

import texthelpers.StringBuilders;

import android.annotation.TargetApi;
import android.support.v4.media.a_2;
import android.util.JsonReader;
import android.util.JsonToken;

import androidx.recyclerview.widget.b_2;

import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;

import io.realm.exceptions.RealmException;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances of this subclass are bound to a single row. columnInfo, proxyState and the cached
 * favoriteLists wrapper are per-instance state, and every realmGet$/realmSet$ override reads or
 * writes that row instead of fields inherited from UserDb. Instances come from newProxyInstance or
 * from the lookup branches in createOrUpdateUsingJsonObject and copyOrUpdate. Each of these fills
 * the thread-local objectContext just before calling the constructor and clears it afterwards.
 */
public class com_veldanix_wikilocandroid_data_model_UserDbRealmProxy extends UserDb
    implements RealmObjectProxy {

  /**
   * Holds the column keys for the UserDb table, one per persisted property. Keys are resolved by
   * property name when the instance is built, so nothing here depends on column positions. Every
   * accessor, builder call and native writer in this class addresses the row through these fields.
   */
  public static final class UserDbColumnInfo extends ColumnInfo {
    public long idColKey;
    public long nameColKey;
    public long avatarColKey;
    public long avatarMasterColKey;
    public long followingColKey;
    public long followsMeColKey;
    public long isMutedColKey;
    public long userRankColKey;
    public long enabledNotificationsColKey;
    public long trailCountColKey;
    public long totalTrailsCountColKey;
    public long followedCountColKey;
    public long followerCountColKey;
    public long followingCountColKey;
    public long matesCountColKey;
    public long orgColKey;
    public long aboutColKey;
    public long webColKey;
    public long emailColKey;
    public long memberSinceColKey;
    public long isPremiumColKey;
    public long favoriteListsColKey;

    /**
     * Looks up each property in the UserDb entry of schemaInfo and stores the key that
     * addColumnDetails returns. Both name arguments are the same string for every property. Adding
     * a property needs a new field, a line here, a line in copy, and a matching change to the
     * count passed to super.
     */
    public UserDbColumnInfo(OsSchemaInfo schemaInfo) {
      // 22 equals the number of addColumnDetails calls below: 21 value properties plus the
      // favoriteLists link.
      super(22);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("UserDb");
      this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
      this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
      this.avatarColKey = addColumnDetails("avatar", "avatar", objectSchemaInfo);
      this.avatarMasterColKey = addColumnDetails("avatarMaster", "avatarMaster", objectSchemaInfo);
      this.followingColKey = addColumnDetails("following", "following", objectSchemaInfo);
      this.followsMeColKey = addColumnDetails("followsMe", "followsMe", objectSchemaInfo);
      this.isMutedColKey = addColumnDetails("isMuted", "isMuted", objectSchemaInfo);
      this.userRankColKey = addColumnDetails("userRank", "userRank", objectSchemaInfo);
      this.enabledNotificationsColKey = addColumnDetails("enabledNotifications", "enabledNotifications", objectSchemaInfo);
      this.trailCountColKey = addColumnDetails("trailCount", "trailCount", objectSchemaInfo);
      this.totalTrailsCountColKey = addColumnDetails("totalTrailsCount", "totalTrailsCount", objectSchemaInfo);
      this.followedCountColKey = addColumnDetails("followedCount", "followedCount", objectSchemaInfo);
      this.followerCountColKey = addColumnDetails("followerCount", "followerCount", objectSchemaInfo);
      this.followingCountColKey = addColumnDetails("followingCount", "followingCount", objectSchemaInfo);
      this.matesCountColKey = addColumnDetails("matesCount", "matesCount", objectSchemaInfo);
      this.orgColKey = addColumnDetails("org", "org", objectSchemaInfo);
      this.aboutColKey = addColumnDetails("about", "about", objectSchemaInfo);
      this.webColKey = addColumnDetails("web", "web", objectSchemaInfo);
      this.emailColKey = addColumnDetails("email", "email", objectSchemaInfo);
      this.memberSinceColKey = addColumnDetails("memberSince", "memberSince", objectSchemaInfo);
      this.isPremiumColKey = addColumnDetails("isPremium", "isPremium", objectSchemaInfo);
      this.favoriteListsColKey = addColumnDetails("favoriteLists", "favoriteLists", objectSchemaInfo);
    }

    /**
     * Builds a copy of another instance. mutable is handed to the base class, and copy then
     * transfers every key field from src into this object.
     */
    public UserDbColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    /**
     * Gives callers an independent copy with the chosen mutability, typed as the base ColumnInfo.
     */
    @Override
    public final ColumnInfo copy(boolean mutable) {
      return new UserDbColumnInfo(this, mutable);
    }

    @Override
    public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final UserDbColumnInfo src = (UserDbColumnInfo) rawSrc;
      final UserDbColumnInfo dst = (UserDbColumnInfo) rawDst;
      dst.idColKey = src.idColKey;
      dst.nameColKey = src.nameColKey;
      dst.avatarColKey = src.avatarColKey;
      dst.avatarMasterColKey = src.avatarMasterColKey;
      dst.followingColKey = src.followingColKey;
      dst.followsMeColKey = src.followsMeColKey;
      dst.isMutedColKey = src.isMutedColKey;
      dst.userRankColKey = src.userRankColKey;
      dst.enabledNotificationsColKey = src.enabledNotificationsColKey;
      dst.trailCountColKey = src.trailCountColKey;
      dst.totalTrailsCountColKey = src.totalTrailsCountColKey;
      dst.followedCountColKey = src.followedCountColKey;
      dst.followerCountColKey = src.followerCountColKey;
      dst.followingCountColKey = src.followingCountColKey;
      dst.matesCountColKey = src.matesCountColKey;
      dst.orgColKey = src.orgColKey;
      dst.aboutColKey = src.aboutColKey;
      dst.webColKey = src.webColKey;
      dst.emailColKey = src.emailColKey;
      dst.memberSinceColKey = src.memberSinceColKey;
      dst.isPremiumColKey = src.isPremiumColKey;
      dst.favoriteListsColKey = src.favoriteListsColKey;
    }
  }

  private static final String NO_ALIAS = "";

  /**
   * Built once when the class is initialized; every caller of getExpectedObjectSchemaInfo receives
   * this same object.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Describes the table this proxy expects: class name UserDb, 22 persisted properties (21 value
   * properties and one link list) and 0 computed ones. Order, names and types here must agree with
   * UserDbColumnInfo and with the accessors. For example, userRank is INTEGER, so its getter reads
   * a long and narrows it to int.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "UserDb", false, 22, 0);
    // id is the only property whose first flag is true: the primary key, which realmSet$id refuses
    // to change. The last flag is true exactly for the properties whose JSON import rejects null,
    // such as following and userRank. It is false for the strings, memberSince and isPremium,
    // whose setters accept null.
    builder.addPersistedProperty(NO_ALIAS, "id", RealmFieldType.INTEGER, true, false, true);
    builder.addPersistedProperty(NO_ALIAS, "name", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty(NO_ALIAS, "avatar", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty(NO_ALIAS, "avatarMaster", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty(NO_ALIAS, "following", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty(NO_ALIAS, "followsMe", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty(NO_ALIAS, "isMuted", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty(NO_ALIAS, "userRank", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty(NO_ALIAS, "enabledNotifications", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty(NO_ALIAS, "trailCount", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty(NO_ALIAS, "totalTrailsCount", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty(NO_ALIAS, "followedCount", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty(NO_ALIAS, "followerCount", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty(NO_ALIAS, "followingCount", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty(NO_ALIAS, "matesCount", RealmFieldType.INTEGER, false, false, true);
    // org is stored as a required boolean despite its name, so its accessors and JSON readers use
    // boolean values.
    builder.addPersistedProperty(NO_ALIAS, "org", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty(NO_ALIAS, "about", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty(NO_ALIAS, "web", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty(NO_ALIAS, "email", RealmFieldType.STRING, false, false, false);
    // memberSince is an optional integer. It is surfaced as a boxed Long so that an empty cell
    // reads back as null.
    builder.addPersistedProperty(NO_ALIAS, "memberSince", RealmFieldType.INTEGER, false, false, false);
    // isPremium is likewise optional and surfaced as a boxed Boolean, unlike the other boolean
    // columns.
    builder.addPersistedProperty(NO_ALIAS, "isPremium", RealmFieldType.BOOLEAN, false, false, false);
    // favoriteLists stores links to TrailListDb rows rather than values, so it takes a target
    // class name instead of key and nullability flags.
    builder.addPersistedLinkProperty(NO_ALIAS, "favoriteLists", RealmFieldType.LIST, "TrailListDb");
    return builder.build();
  }

  /**
   * Returns the shared description built at class initialization, so repeated calls do not rebuild
   * it.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Column keys for this row's table. Only realm$injectObjectContext sets this field.
   */
  private UserDbColumnInfo columnInfo;
  /**
   * Carries the realm, row, accept-default flag and exclude list for this proxy. It stays null
   * until realm$injectObjectContext runs, and every accessor dereferences it.
   */
  private ProxyState<UserDb> proxyState;
  /**
   * Lazily created wrapper over the row's favoriteLists link list. realmGet$favoriteLists reuses
   * it on later calls.
   */
  private RealmList<TrailListDb> favoriteListsRealmList;

  /**
   * Marks construction as finished, so setters stop taking their under-construction branch from
   * here on. proxyState must already be non-null when this body runs; otherwise the call throws
   * NullPointerException.
   */
  public com_veldanix_wikilocandroid_data_model_UserDbRealmProxy() {
    proxyState.setConstructionFinished();
  }

  /**
   * Copies the thread-local object context into this proxy. The early return makes repeat calls
   * harmless: once proxyState exists, the row and column keys it was built with are kept.
   */
  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }
    // The caller filled this context just before constructing the proxy. That is why
    // newProxyInstance and the lookup branches clear it right after construction, so a later proxy
    // on the same thread cannot pick up this row.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (UserDbColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<UserDb>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  /**
   * Each getter runs the realm's validity check before touching the row. It then returns the
   * stored 64-bit value unchanged.
   */
  @Override
  @SuppressWarnings("cast")
  public long realmGet$id() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.idColKey);
  }

  /**
   * Never writes the primary key. During construction the call is ignored, because the key was
   * fixed when the row was created by createObjectInternal, createRowWithPrimaryKey or the object
   * builder. On a finished proxy it always ends in a RealmException.
   */
  @Override
  @SuppressWarnings("cast")
  public void realmSet$id(long value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the primary key is always ignored.
      return;
    }

    // Primary key fields are not allowed to be changed after they have been set.
    proxyState.getRealm$realm().checkIfValid();
    // The realm check above runs first, so an invalid realm fails there before this exception is
    // reached.
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$name() {
    // Strings are optional in the schema, so this returns null when the cell is empty.
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameColKey);
  }

  /**
   * Has two branches. While the proxy is under construction, the value is applied only if the
   * context accepts default values, and it is written through the table with the final flag true.
   * After construction it goes straight to the row once the realm check passes. In both branches a
   * null value clears the cell with setNull instead of storing a string.
   */
  @Override
  public void realmSet$name(String value) {
    if (proxyState.isUnderConstruction()) {
      // newProxyInstance and the lookup branches pass false for this flag. Any assignment made
      // while such a proxy is being constructed is therefore dropped, and the value already in the
      // row stays.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // The write targets the table by object key and passes true as its last argument; the
      // finished-proxy branch below uses the row's own setters instead.
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.nameColKey, row.getObjectKey(), true);
      }
      else {
        row.getTable().setString(columnInfo.nameColKey, row.getObjectKey(), value, true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    // Null goes through setNull because setString takes the text value itself; the column's
    // optional flag is what allows the empty cell.
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.nameColKey);
    }
    else {
      proxyState.getRow$realm().setString(columnInfo.nameColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$avatar() {
    proxyState.getRealm$realm().checkIfValid();
    // Same scheme as realmGet$name, reading the avatar column; null means the cell is empty.
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.avatarColKey);
  }

  @Override
  public void realmSet$avatar(String value) {
    // Follows the same construction and null rules as realmSet$name, applied to the avatar column.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.avatarColKey, row.getObjectKey(), true);
      }
      else {
        row.getTable().setString(columnInfo.avatarColKey, row.getObjectKey(), value, true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.avatarColKey);
    }
    else {
      proxyState.getRow$realm().setString(columnInfo.avatarColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$avatarMaster() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads the avatarMaster column, which is optional like the other string columns.
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.avatarMasterColKey);
  }

  @Override
  public void realmSet$avatarMaster(String value) {
    // Same two-branch write as the other string setters, for avatarMaster. Null clears the cell in
    // either branch.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.avatarMasterColKey, row.getObjectKey(), true);
      }
      else {
        row.getTable().setString(columnInfo.avatarMasterColKey, row.getObjectKey(), value, true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.avatarMasterColKey);
    }
    else {
      proxyState.getRow$realm().setString(columnInfo.avatarMasterColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public boolean realmGet$following() {
    proxyState.getRealm$realm().checkIfValid();
    // Booleans are read straight from the row; the column is required, so there is no null case to
    // check.
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.followingColKey);
  }

  @Override
  public void realmSet$following(boolean value) {
    // Required booleans have no null value, so, unlike the string setters, neither branch has a
    // setNull path.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.followingColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.followingColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public boolean realmGet$followsMe() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads followsMe, a required boolean, with no null check.
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.followsMeColKey);
  }

  @Override
  public void realmSet$followsMe(boolean value) {
    // Same pattern as realmSet$following, for the followsMe column.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.followsMeColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.followsMeColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public boolean realmGet$isMuted() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads isMuted, a required boolean.
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isMutedColKey);
  }

  @Override
  public void realmSet$isMuted(boolean value) {
    // Same construction rule as the other setters: values are dropped during construction unless
    // the context accepts defaults.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.isMutedColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.isMutedColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$userRank() {
    proxyState.getRealm$realm().checkIfValid();
    // The column holds a 64-bit integer and the cast keeps only the low 32 bits. A stored
    // 4294967297 would read back as 1. Every writer in this class stores an int here, so the cast
    // returns what they wrote.
    return (int) proxyState.getRow$realm().getLong(columnInfo.userRankColKey);
  }

  @Override
  public void realmSet$userRank(int value) {
    // The int argument is widened to long for setLong, so every int value is stored exactly.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.userRankColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.userRankColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$enabledNotifications() {
    proxyState.getRealm$realm().checkIfValid();
    // Narrowed from the stored long in the same way as userRank.
    return (int) proxyState.getRow$realm().getLong(columnInfo.enabledNotificationsColKey);
  }

  @Override
  public void realmSet$enabledNotifications(int value) {
    // Stores an int widened to the 64-bit column, with the same under-construction rule as the
    // other setters.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.enabledNotificationsColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.enabledNotificationsColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$trailCount() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads trailCount, narrowed from its 64-bit column to the int the model exposes.
    return (int) proxyState.getRow$realm().getLong(columnInfo.trailCountColKey);
  }

  @Override
  public void realmSet$trailCount(int value) {
    // Same int-to-long write as the other counters.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.trailCountColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.trailCountColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$totalTrailsCount() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads totalTrailsCount; the cast to int mirrors the int parameter of its setter.
    return (int) proxyState.getRow$realm().getLong(columnInfo.totalTrailsCountColKey);
  }

  @Override
  public void realmSet$totalTrailsCount(int value) {
    // Writes totalTrailsCount, widened to long.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.totalTrailsCountColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.totalTrailsCountColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$followedCount() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads followedCount and narrows it to int.
    return (int) proxyState.getRow$realm().getLong(columnInfo.followedCountColKey);
  }

  @Override
  public void realmSet$followedCount(int value) {
    // Writes followedCount; the under-construction branch writes through the table by object key.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.followedCountColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.followedCountColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$followerCount() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads followerCount and narrows it to int.
    return (int) proxyState.getRow$realm().getLong(columnInfo.followerCountColKey);
  }

  @Override
  public void realmSet$followerCount(int value) {
    // Writes followerCount with the usual construction-time rule.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.followerCountColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.followerCountColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$followingCount() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads followingCount and narrows it to int.
    return (int) proxyState.getRow$realm().getLong(columnInfo.followingCountColKey);
  }

  @Override
  public void realmSet$followingCount(int value) {
    // Writes followingCount, widened to long.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.followingCountColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.followingCountColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$matesCount() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads matesCount and narrows it to int.
    return (int) proxyState.getRow$realm().getLong(columnInfo.matesCountColKey);
  }

  @Override
  public void realmSet$matesCount(int value) {
    // Writes matesCount with the usual construction-time rule.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.matesCountColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.matesCountColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public boolean realmGet$org() {
    proxyState.getRealm$realm().checkIfValid();
    // org is a required boolean column, so it is read without a null check.
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.orgColKey);
  }

  @Override
  public void realmSet$org(boolean value) {
    // Writes org. As with the other required booleans, there is no null branch.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.orgColKey, row.getObjectKey(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.orgColKey, value);
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$about() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads about, an optional string; null means the cell is empty.
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.aboutColKey);
  }

  @Override
  public void realmSet$about(String value) {
    // Same two-branch string write as realmSet$name, for the about column.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.aboutColKey, row.getObjectKey(), true);
      }
      else {
        row.getTable().setString(columnInfo.aboutColKey, row.getObjectKey(), value, true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.aboutColKey);
    }
    else {
      proxyState.getRow$realm().setString(columnInfo.aboutColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$web() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads web, an optional string.
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.webColKey);
  }

  @Override
  public void realmSet$web(String value) {
    // Same null-aware write as the other string setters, for web.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.webColKey, row.getObjectKey(), true);
      }
      else {
        row.getTable().setString(columnInfo.webColKey, row.getObjectKey(), value, true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.webColKey);
    }
    else {
      proxyState.getRow$realm().setString(columnInfo.webColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$email() {
    proxyState.getRealm$realm().checkIfValid();
    // Reads email, an optional string.
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.emailColKey);
  }

  @Override
  public void realmSet$email(String value) {
    // Same null-aware write, for the email column.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.emailColKey, row.getObjectKey(), true);
      }
      else {
        row.getTable().setString(columnInfo.emailColKey, row.getObjectKey(), value, true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.emailColKey);
    }
    else {
      proxyState.getRow$realm().setString(columnInfo.emailColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Long realmGet$memberSince() {
    // isNull is checked before getLong, so an empty cell comes back as null instead of a number.
    // The boxed Long return type is what lets this distinguish "no value" from 0.
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.memberSinceColKey)) {
      return null;
    }
    return (long) proxyState.getRow$realm().getLong(columnInfo.memberSinceColKey);
  }

  @Override
  public void realmSet$memberSince(Long value) {
    // A null Long clears the cell. Otherwise the value is unboxed and stored with setLong, in both
    // the construction and the finished branch.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.memberSinceColKey, row.getObjectKey(), true);
      }
      else {
        row.getTable().setLong(columnInfo.memberSinceColKey, row.getObjectKey(), value, true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.memberSinceColKey);
    }
    else {
      proxyState.getRow$realm().setLong(columnInfo.memberSinceColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Boolean realmGet$isPremium() {
    // Checked for null first, as for memberSince, so an unset premium flag reads as null rather
    // than false.
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.isPremiumColKey)) {
      return null;
    }
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isPremiumColKey);
  }

  @Override
  public void realmSet$isPremium(Boolean value) {
    // A null Boolean clears the cell; any other value is unboxed and stored.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.isPremiumColKey, row.getObjectKey(), true);
      }
      else {
        row.getTable().setBoolean(columnInfo.isPremiumColKey, row.getObjectKey(), value, true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.isPremiumColKey);
    }
    else {
      proxyState.getRow$realm().setBoolean(columnInfo.isPremiumColKey, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public RealmList<TrailListDb> realmGet$favoriteLists() {
    // The realm check runs even when the wrapper is already cached, so a stale realm is caught on
    // every call.
    proxyState.getRealm$realm().checkIfValid();
    // After the first call the same wrapper is returned every time, so callers share one RealmList
    // over the row's link list.
    if (favoriteListsRealmList != null) {
      return favoriteListsRealmList;
    }
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.favoriteListsColKey);
    favoriteListsRealmList = new RealmList<TrailListDb>(TrailListDb.class, osList, proxyState.getRealm$realm());
    return favoriteListsRealmList;
  }

  @Override
  public void realmSet$favoriteLists(RealmList<TrailListDb> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      // Fields on the exclude list are left for the caller to fill. createOrUpdateUsingJsonObject
      // puts favoriteLists on it when the JSON has that key, and then fills the list itself from
      // the array.
      if (proxyState.getExcludeFields$realm().contains("favoriteLists")) {
        return;
      }
      // An unmanaged list is rebuilt so that every element is managed before linking. Null items
      // and managed items are kept as they are; the others are copied into this realm with
      // copyToRealm. This branch then falls through to the common write below instead of
      // returning.
      if (value != null && !value.isManaged()) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        RealmList<TrailListDb> original = value;
        value = new RealmList<TrailListDb>();
        for (TrailListDb item : original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.favoriteListsColKey);
    // When the sizes match, the links are overwritten in place with setRow; otherwise the list is
    // emptied and refilled. An existing list of 3 and a new value of 3 gives three setRow calls,
    // while a new value of 2 gives removeAll and then two addRow calls.
    if (value != null && value.size() == osList.size()) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        TrailListDb linkedObject = value.get(i);
        // Rejects an item that is not a valid managed object of this realm before the cast below,
        // which needs a proxy to read the row key from.
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    } else {
      // A null value stops here with the list already emptied, so null and an empty list both
      // leave no links.
      osList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        TrailListDb linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  /**
   * Resolves the column keys for this class against the given schema.
   */
  public static UserDbColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new UserDbColumnInfo(schemaInfo);
  }

  /**
   * The name under which this model is known to the schema, the same string used in
   * createExpectedObjectSchemaInfo.
   */
  public static String getSimpleClassName() {
    return "UserDb";
  }

  /**
   * Exposes the table's class name as a constant; it matches the name used in the schema and
   * column lookups.
   */
  public static final class ClassNameHelper {
    public static final String INTERNAL_CLASS_NAME = "UserDb";
  }

  /**
   * Imports one JSON object. With update set, an existing row whose id matches is wrapped in a
   * proxy and modified; otherwise a new row is created from the JSON id. Each property is set only
   * when its key is present: null clears an optional column and throws IllegalArgumentException
   * for a required one. Values of the wrong type surface as JSONException from the org.json
   * getters.
   */
  @SuppressWarnings("cast")
  public static UserDb createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Sized for one entry, since favoriteLists is the only field this method ever excludes.
    final java.util.List<String> excludeFields = new java.util.ArrayList<String>(1);
    UserDb obj = null;
    if (update) {
      Table table = realm.getTable(UserDb.class);
      UserDbColumnInfo columnInfo = (UserDbColumnInfo) realm.getSchema().getColumnInfo(UserDb.class);
      long pkColumnKey = columnInfo.idColKey;
      // Despite its name, this holds the object key of the matching row, or Table.NO_MATCH when no
      // row has the id.
      long colKey = Table.NO_MATCH;
      // org.json's isNull is also true when the key is absent. A missing id therefore skips the
      // lookup and falls through to the creation branch below, which throws.
      if (!json.isNull("id")) {
        long value = (long) json.getLong("id");
        colKey = table.findFirstLong(pkColumnKey, value);
      }
      // A match reuses the existing row. The proxy is built inside try/finally, so the
      // thread-local context is cleared even if construction throws.
      if (colKey != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          objectContext.set(realm, table.getUncheckedRow(colKey), realm.getSchema().getColumnInfo(UserDb.class), false, Collections.<String> emptyList());
          obj = new com_veldanix_wikilocandroid_data_model_UserDbRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    // Reached when update is false or when no row matched the id.
    if (obj == null) {
      // Excluding favoriteLists makes realmSet$favoriteLists ignore that property during
      // construction, leaving the list to the array handling further down.
      if (json.has("favoriteLists")) {
        excludeFields.add("favoriteLists");
      }
      if (json.has("id")) {
        // A present but null id is handed to createObjectInternal as null rather than being
        // rejected here.
        if (json.isNull("id")) {
          obj = (UserDb) realm.createObjectInternal(UserDb.class, null, true, excludeFields);
        } else {
          obj = (UserDb) realm.createObjectInternal(UserDb.class, json.getLong("id"), true, excludeFields);
        }
      } else {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
      }
    }
    // From here on every key follows the same rule: an absent key leaves the column untouched, so
    // an update keeps the stored value for any property the JSON omits.
    if (json.has("name")) {
      if (json.isNull("name")) {
        obj.realmSet$name(null);
      } else {
        obj.realmSet$name((String) json.getString("name"));
      }
    }
    if (json.has("avatar")) {
      if (json.isNull("avatar")) {
        obj.realmSet$avatar(null);
      } else {
        obj.realmSet$avatar((String) json.getString("avatar"));
      }
    }
    if (json.has("avatarMaster")) {
      if (json.isNull("avatarMaster")) {
        obj.realmSet$avatarMaster(null);
      } else {
        obj.realmSet$avatarMaster((String) json.getString("avatarMaster"));
      }
    }
    // following is required, so an explicit JSON null is rejected instead of stored. The row
    // created or found above is not removed by this method when that happens.
    if (json.has("following")) {
      if (json.isNull("following")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'following' to null.");
      } else {
        obj.realmSet$following((boolean) json.getBoolean("following"));
      }
    }
    if (json.has("followsMe")) {
      if (json.isNull("followsMe")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'followsMe' to null.");
      } else {
        obj.realmSet$followsMe((boolean) json.getBoolean("followsMe"));
      }
    }
    if (json.has("isMuted")) {
      if (json.isNull("isMuted")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'isMuted' to null.");
      } else {
        obj.realmSet$isMuted((boolean) json.getBoolean("isMuted"));
      }
    }
    if (json.has("userRank")) {
      if (json.isNull("userRank")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'userRank' to null.");
      } else {
        // Read with getInt to match the int accessor, although the column stores a 64-bit integer.
        obj.realmSet$userRank((int) json.getInt("userRank"));
      }
    }
    if (json.has("enabledNotifications")) {
      if (json.isNull("enabledNotifications")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'enabledNotifications' to null.");
      } else {
        obj.realmSet$enabledNotifications((int) json.getInt("enabledNotifications"));
      }
    }
    if (json.has("trailCount")) {
      if (json.isNull("trailCount")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'trailCount' to null.");
      } else {
        obj.realmSet$trailCount((int) json.getInt("trailCount"));
      }
    }
    if (json.has("totalTrailsCount")) {
      if (json.isNull("totalTrailsCount")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'totalTrailsCount' to null.");
      } else {
        obj.realmSet$totalTrailsCount((int) json.getInt("totalTrailsCount"));
      }
    }
    if (json.has("followedCount")) {
      if (json.isNull("followedCount")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'followedCount' to null.");
      } else {
        obj.realmSet$followedCount((int) json.getInt("followedCount"));
      }
    }
    if (json.has("followerCount")) {
      if (json.isNull("followerCount")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'followerCount' to null.");
      } else {
        obj.realmSet$followerCount((int) json.getInt("followerCount"));
      }
    }
    if (json.has("followingCount")) {
      if (json.isNull("followingCount")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'followingCount' to null.");
      } else {
        obj.realmSet$followingCount((int) json.getInt("followingCount"));
      }
    }
    if (json.has("matesCount")) {
      if (json.isNull("matesCount")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'matesCount' to null.");
      } else {
        obj.realmSet$matesCount((int) json.getInt("matesCount"));
      }
    }
    // org is read as a JSON boolean, matching its boolean column.
    if (json.has("org")) {
      if (json.isNull("org")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'org' to null.");
      } else {
        obj.realmSet$org((boolean) json.getBoolean("org"));
      }
    }
    if (json.has("about")) {
      if (json.isNull("about")) {
        obj.realmSet$about(null);
      } else {
        obj.realmSet$about((String) json.getString("about"));
      }
    }
    if (json.has("web")) {
      if (json.isNull("web")) {
        obj.realmSet$web(null);
      } else {
        obj.realmSet$web((String) json.getString("web"));
      }
    }
    if (json.has("email")) {
      if (json.isNull("email")) {
        obj.realmSet$email(null);
      } else {
        obj.realmSet$email((String) json.getString("email"));
      }
    }
    // memberSince is optional: JSON null clears it, and any other value is read as a long and
    // boxed for the Long setter.
    if (json.has("memberSince")) {
      if (json.isNull("memberSince")) {
        obj.realmSet$memberSince(null);
      } else {
        obj.realmSet$memberSince((long) json.getLong("memberSince"));
      }
    }
    // isPremium is optional too, so null is stored as null instead of throwing as it does for the
    // required booleans.
    if (json.has("isPremium")) {
      if (json.isNull("isPremium")) {
        obj.realmSet$isPremium(null);
      } else {
        obj.realmSet$isPremium((boolean) json.getBoolean("isPremium"));
      }
    }
    // null removes all links through realmSet$favoriteLists(null); an array replaces them.
    if (json.has("favoriteLists")) {
      if (json.isNull("favoriteLists")) {
        obj.realmSet$favoriteLists(null);
      } else {
        // Clearing first makes the list mirror the array: on an update, links missing from the
        // JSON are dropped. Only the links are removed, not the TrailListDb rows they point to.
        obj.realmGet$favoriteLists().clear();
        JSONArray array = json.getJSONArray("favoriteLists");
        for (int i = 0; i < array.length(); i++) {
          // getJSONObject throws JSONException if an element is not an object, ending the import
          // part-way through the list.
          JSONObject item = array.getJSONObject(i);
          // Each element goes through the TrailListDb importer with the same update flag and is
          // appended in array order.
          TrailListDb realmciatTrailListDbInstance = com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
          obj.realmGet$favoriteLists().add(realmciatTrailListDbInstance);
        }
      }
    }
    return obj;
  }

  /**
   * Streams one JSON object into a new unmanaged UserDb, then hands it to copyToRealmOrUpdate, so
   * a row with the same id is updated and otherwise created. Unlike the JSONObject path, a missing
   * key does not mean "keep the stored value": the fresh object's own value for that property is
   * written instead.
   */
  @SuppressWarnings("cast")
  @TargetApi(11)
  public static UserDb createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    // Records whether id was seen. It can only be checked after the whole object has been read.
    boolean jsonHasPrimaryKey = false;
    final UserDb obj = new UserDb();
    // Expects the reader to be positioned at the start of an object; any other token makes
    // beginObject throw.
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("id")) {
        // id is required: a JSON null throws instead of being skipped.
        if (reader.peek() == JsonToken.NULL) {
          // The thrown exception is built from the reader and this message; reading stops with the
          // reader still inside the object.
          throw b_2.i(reader, "Trying to set non-nullable field 'id' to null.");
        } else {
          obj.realmSet$id((long) reader.nextLong());
        }
        // Set only after a value was read, so a null id never marks the key as present.
        jsonHasPrimaryKey = true;
      } else if (name.equals("name")) {
        if (reader.peek() == JsonToken.NULL) {
          // skipValue consumes the null token so the reader stays aligned on the next name.
          reader.skipValue();
          obj.realmSet$name(null);
        } else {
          obj.realmSet$name((String) reader.nextString());
        }
      } else if (name.equals("avatar")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$avatar(null);
        } else {
          obj.realmSet$avatar((String) reader.nextString());
        }
      } else if (name.equals("avatarMaster")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$avatarMaster(null);
        } else {
          obj.realmSet$avatarMaster((String) reader.nextString());
        }
      } else if (name.equals("following")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'following' to null.");
        } else {
          obj.realmSet$following((boolean) reader.nextBoolean());
        }
      } else if (name.equals("followsMe")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'followsMe' to null.");
        } else {
          obj.realmSet$followsMe((boolean) reader.nextBoolean());
        }
      } else if (name.equals("isMuted")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'isMuted' to null.");
        } else {
          obj.realmSet$isMuted((boolean) reader.nextBoolean());
        }
      } else if (name.equals("userRank")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'userRank' to null.");
        } else {
          obj.realmSet$userRank((int) reader.nextInt());
        }
      } else if (name.equals("enabledNotifications")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'enabledNotifications' to null.");
        } else {
          obj.realmSet$enabledNotifications((int) reader.nextInt());
        }
      } else if (name.equals("trailCount")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'trailCount' to null.");
        } else {
          obj.realmSet$trailCount((int) reader.nextInt());
        }
      } else if (name.equals("totalTrailsCount")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'totalTrailsCount' to null.");
        } else {
          obj.realmSet$totalTrailsCount((int) reader.nextInt());
        }
      } else if (name.equals("followedCount")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'followedCount' to null.");
        } else {
          obj.realmSet$followedCount((int) reader.nextInt());
        }
      } else if (name.equals("followerCount")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'followerCount' to null.");
        } else {
          obj.realmSet$followerCount((int) reader.nextInt());
        }
      } else if (name.equals("followingCount")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'followingCount' to null.");
        } else {
          obj.realmSet$followingCount((int) reader.nextInt());
        }
      } else if (name.equals("matesCount")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'matesCount' to null.");
        } else {
          obj.realmSet$matesCount((int) reader.nextInt());
        }
      } else if (name.equals("org")) {
        if (reader.peek() == JsonToken.NULL) {
          throw b_2.i(reader, "Trying to set non-nullable field 'org' to null.");
        } else {
          obj.realmSet$org((boolean) reader.nextBoolean());
        }
      } else if (name.equals("about")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$about(null);
        } else {
          obj.realmSet$about((String) reader.nextString());
        }
      } else if (name.equals("web")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$web(null);
        } else {
          obj.realmSet$web((String) reader.nextString());
        }
      } else if (name.equals("email")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$email(null);
        } else {
          obj.realmSet$email((String) reader.nextString());
        }
      } else if (name.equals("memberSince")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$memberSince(null);
        } else {
          obj.realmSet$memberSince((long) reader.nextLong());
        }
      } else if (name.equals("isPremium")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$isPremium(null);
        } else {
          obj.realmSet$isPremium((boolean) reader.nextBoolean());
        }
      } else if (name.equals("favoriteLists")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$favoriteLists(null);
        } else {
          // A fresh list replaces any earlier one, so a JSON object with two favoriteLists keys
          // keeps only the items of the last array.
          obj.realmSet$favoriteLists(new RealmList<TrailListDb>());
          reader.beginArray();
          while (reader.hasNext()) {
            // Each array element is read by the TrailListDb stream importer and appended in order.
            TrailListDb item = com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.createUsingJsonStream(realm, reader);
            obj.realmGet$favoriteLists().add(item);
          }
          reader.endArray();
        }
      } else {
        // Unknown names are skipped, so extra JSON fields do not fail the import.
        reader.skipValue();
      }
    }
    reader.endObject();
    // id may appear anywhere in the object, so its absence can only be detected after endObject.
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
    }
    // The unmanaged object becomes a managed one here; the caller receives the managed result, not
    // obj.
    return realm.copyToRealmOrUpdate(obj);
  }

  /**
   * Returns a managed UserDb for object. A non-frozen proxy from another thread is rejected, and
   * one already in this realm (same path) is returned as is. Otherwise a result already in cache
   * is reused, and with update set an existing row with the same id is updated; every other case
   * copies into a new row.
   */
  public static UserDb copyOrUpdate(Realm realm, UserDbColumnInfo columnInfo, UserDb object,
      boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // Realm objects are tied to the thread of their realm, so copying across threads is
        // refused with IllegalArgumentException.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Matching paths mean the object already lives in this realm file, so no copy is made.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps source objects to the proxies created during this operation. A hit means this
    // object was already handled, for example because it was reached twice through links.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (UserDb) cachedRealmObject;
    }

    com_veldanix_wikilocandroid_data_model_UserDbRealmProxy realmObject = null;
    // canUpdate starts as update and drops to false when no row has this id. For example, with id
    // 7 and no such row, findFirstLong returns NO_MATCH and copy runs, while update=true is still
    // passed down for the nested lists.
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(UserDb.class);
      long pkColumnKey = columnInfo.idColKey;
      long colKey = table.findFirstLong(pkColumnKey, object.realmGet$id());
      if (colKey == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.getUncheckedRow(colKey), columnInfo, false, Collections.<String>emptyList());
          realmObject = new io.realm.com_veldanix_wikilocandroid_data_model_UserDbRealmProxy();
          // The proxy is cached before update runs, so nested links that lead back to this object
          // resolve to the same proxy instead of recursing.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }

    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Creates a new row from newObject. All scalar columns go into one OsObjectBuilder and the row
   * is created in a single step. Links are added afterwards because they may point at objects that
   * only get rows during this call.
   */
  public static UserDb copy(Realm realm, UserDbColumnInfo columnInfo, UserDb newObject,
      boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Returning a cached result keeps exactly one new row per source object within a single
    // operation.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (UserDb) cachedRealmObject;
    }

    OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(UserDb.class), flags);

    // id is passed together with the other values, so the row starts out with its primary key;
    // realmSet$id could not set it later.
    builder.addInteger(columnInfo.idColKey, newObject.realmGet$id());
    builder.addString(columnInfo.nameColKey, newObject.realmGet$name());
    builder.addString(columnInfo.avatarColKey, newObject.realmGet$avatar());
    builder.addString(columnInfo.avatarMasterColKey, newObject.realmGet$avatarMaster());
    builder.addBoolean(columnInfo.followingColKey, newObject.realmGet$following());
    builder.addBoolean(columnInfo.followsMeColKey, newObject.realmGet$followsMe());
    builder.addBoolean(columnInfo.isMutedColKey, newObject.realmGet$isMuted());
    builder.addInteger(columnInfo.userRankColKey, newObject.realmGet$userRank());
    builder.addInteger(columnInfo.enabledNotificationsColKey, newObject.realmGet$enabledNotifications());
    builder.addInteger(columnInfo.trailCountColKey, newObject.realmGet$trailCount());
    builder.addInteger(columnInfo.totalTrailsCountColKey, newObject.realmGet$totalTrailsCount());
    builder.addInteger(columnInfo.followedCountColKey, newObject.realmGet$followedCount());
    builder.addInteger(columnInfo.followerCountColKey, newObject.realmGet$followerCount());
    builder.addInteger(columnInfo.followingCountColKey, newObject.realmGet$followingCount());
    builder.addInteger(columnInfo.matesCountColKey, newObject.realmGet$matesCount());
    builder.addBoolean(columnInfo.orgColKey, newObject.realmGet$org());
    builder.addString(columnInfo.aboutColKey, newObject.realmGet$about());
    builder.addString(columnInfo.webColKey, newObject.realmGet$web());
    builder.addString(columnInfo.emailColKey, newObject.realmGet$email());
    // The boxed memberSince and isPremium may be null; the builder receives them as they are, so
    // null stays null in the new row.
    builder.addInteger(columnInfo.memberSinceColKey, newObject.realmGet$memberSince());
    builder.addBoolean(columnInfo.isPremiumColKey, newObject.realmGet$isPremium());

    // Create the underlying object and cache it before setting any object/objectlist references
    com_veldanix_wikilocandroid_data_model_UserDbRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
    cache.put(newObject, realmObject);

    // A null source list leaves the new row's list empty. Otherwise the list is cleared and
    // rebuilt in source order.
    RealmList<TrailListDb> favoriteListsList = newObject.realmGet$favoriteLists();
    if (favoriteListsList != null) {
      RealmList<TrailListDb> favoriteListsRealmList = realmObject.realmGet$favoriteLists();
      favoriteListsRealmList.clear();
      for (int i = 0; i < favoriteListsList.size(); i++) {
        TrailListDb favoriteListsItem = favoriteListsList.get(i);
        // Items already handled in this operation reuse their managed copy. The others go through
        // TrailListDb's copyOrUpdate with the same update flag and cache.
        TrailListDb cachefavoriteLists = (TrailListDb) cache.get(favoriteListsItem);
        if (cachefavoriteLists != null) {
          favoriteListsRealmList.add(cachefavoriteLists);
        } else {
          favoriteListsRealmList.add(com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.TrailListDbColumnInfo) realm.getSchema().getColumnInfo(TrailListDb.class), favoriteListsItem, update, cache, flags));
        }
      }
    }

    return realmObject;
  }

  /**
   * Writes object as a new row and returns the row's object key, without building a proxy. A proxy
   * already in this realm is not written again, and an id that already has a row throws through
   * throwDuplicatePrimaryKeyException. Null strings and null optional values are simply not
   * written, so those cells keep the new row's initial state.
   */
  public static long insert(Realm realm, UserDb object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        // An object already managed by this realm is answered through LogStrings.objectKeyOf, and
        // nothing is written.
        return LogStrings.objectKeyOf(proxy);
      }
    }
    Table table = realm.getTable(UserDb.class);
    long tableNativePtr = table.getNativePtr();
    UserDbColumnInfo columnInfo = (UserDbColumnInfo) realm.getSchema().getColumnInfo(UserDb.class);
    long pkColumnKey = columnInfo.idColKey;
    long colKey = Table.NO_MATCH;
    // realmGet$id returns a primitive long, so the boxed value is never null and the lookup below
    // always runs.
    Object primaryKeyValue = object.realmGet$id();
    if (primaryKeyValue != null) {
      colKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
    }
    // Only an unused id gets a row. Inserting two objects with id 5 creates the row for the first
    // and throws on the second.
    if (colKey == Table.NO_MATCH) {
      colKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
    } else {
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // The key is cached before the links are walked, so later lookups within this operation find
    // this object instead of inserting it again.
    cache.put(object, colKey);
    String realmGet$name = object.realmGet$name();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, colKey, realmGet$name, false);
    }
    String realmGet$avatar = object.realmGet$avatar();
    if (realmGet$avatar != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.avatarColKey, colKey, realmGet$avatar, false);
    }
    String realmGet$avatarMaster = object.realmGet$avatarMaster();
    if (realmGet$avatarMaster != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.avatarMasterColKey, colKey, realmGet$avatarMaster, false);
    }
    // Required booleans and integers have no null case and are written unconditionally; the false
    // flag is passed for every native write here.
    Table.nativeSetBoolean(tableNativePtr, columnInfo.followingColKey, colKey, object.realmGet$following(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.followsMeColKey, colKey, object.realmGet$followsMe(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isMutedColKey, colKey, object.realmGet$isMuted(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.userRankColKey, colKey, object.realmGet$userRank(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.enabledNotificationsColKey, colKey, object.realmGet$enabledNotifications(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.trailCountColKey, colKey, object.realmGet$trailCount(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.totalTrailsCountColKey, colKey, object.realmGet$totalTrailsCount(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.followedCountColKey, colKey, object.realmGet$followedCount(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.followerCountColKey, colKey, object.realmGet$followerCount(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.followingCountColKey, colKey, object.realmGet$followingCount(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.matesCountColKey, colKey, object.realmGet$matesCount(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.orgColKey, colKey, object.realmGet$org(), false);
    String realmGet$about = object.realmGet$about();
    if (realmGet$about != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.aboutColKey, colKey, realmGet$about, false);
    }
    String realmGet$web = object.realmGet$web();
    if (realmGet$web != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.webColKey, colKey, realmGet$web, false);
    }
    String realmGet$email = object.realmGet$email();
    if (realmGet$email != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, colKey, realmGet$email, false);
    }
    Long realmGet$memberSince = object.realmGet$memberSince();
    if (realmGet$memberSince != null) {
      Table.nativeSetLong(tableNativePtr, columnInfo.memberSinceColKey, colKey, realmGet$memberSince, false);
    }
    Boolean realmGet$isPremium = object.realmGet$isPremium();
    if (realmGet$isPremium != null) {
      Table.nativeSetBoolean(tableNativePtr, columnInfo.isPremiumColKey, colKey, realmGet$isPremium, false);
    }

    // A null list leaves the new row without links. Otherwise each item's key is taken from the
    // cache, or produced by inserting that TrailListDb, and appended in order.
    RealmList<TrailListDb> favoriteListsList = object.realmGet$favoriteLists();
    if (favoriteListsList != null) {
      OsList favoriteListsOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.favoriteListsColKey);
      for (TrailListDb favoriteListsItem : favoriteListsList) {
        Long cacheItemIndexfavoriteLists = cache.get(favoriteListsItem);
        if (cacheItemIndexfavoriteLists == null) {
          cacheItemIndexfavoriteLists = com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.insert(realm, favoriteListsItem, cache);
        }
        favoriteListsOsList.addRow(cacheItemIndexfavoriteLists);
      }
    }

    return colKey;
  }

  /**
   * Batch form of insert. The table, column keys and primary-key column are fetched once, then
   * every object not yet in cache is written as in the single-object insert. A duplicate id throws
   * and ends the loop, while objects before it have already been written.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.getTable(UserDb.class);
    long tableNativePtr = table.getNativePtr();
    UserDbColumnInfo columnInfo = (UserDbColumnInfo) realm.getSchema().getColumnInfo(UserDb.class);
    long pkColumnKey = columnInfo.idColKey;
    while (objects.hasNext()) {
      UserDb object = (UserDb) objects.next();
      // Objects already in the cache were written earlier in this operation, perhaps as linked
      // items, and are skipped.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
          RealmObjectProxy proxy = (RealmObjectProxy) object;
          if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // A proxy already in this realm only records its existing row key, so later links to
            // it reuse that row.
            cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
            continue;
          }
        }
        long colKey = Table.NO_MATCH;
        Object primaryKeyValue = object.realmGet$id();
        if (primaryKeyValue != null) {
          colKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
        }
        if (colKey == Table.NO_MATCH) {
          colKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
        } else {
          Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, colKey);
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, colKey, realmGet$name, false);
        }
        String realmGet$avatar = object.realmGet$avatar();
        if (realmGet$avatar != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.avatarColKey, colKey, realmGet$avatar, false);
        }
        String realmGet$avatarMaster = object.realmGet$avatarMaster();
        if (realmGet$avatarMaster != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.avatarMasterColKey, colKey, realmGet$avatarMaster, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.followingColKey, colKey, object.realmGet$following(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.followsMeColKey, colKey, object.realmGet$followsMe(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isMutedColKey, colKey, object.realmGet$isMuted(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userRankColKey, colKey, object.realmGet$userRank(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.enabledNotificationsColKey, colKey, object.realmGet$enabledNotifications(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trailCountColKey, colKey, object.realmGet$trailCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalTrailsCountColKey, colKey, object.realmGet$totalTrailsCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.followedCountColKey, colKey, object.realmGet$followedCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.followerCountColKey, colKey, object.realmGet$followerCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.followingCountColKey, colKey, object.realmGet$followingCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.matesCountColKey, colKey, object.realmGet$matesCount(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.orgColKey, colKey, object.realmGet$org(), false);
        String realmGet$about = object.realmGet$about();
        if (realmGet$about != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.aboutColKey, colKey, realmGet$about, false);
        }
        String realmGet$web = object.realmGet$web();
        if (realmGet$web != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.webColKey, colKey, realmGet$web, false);
        }
        String realmGet$email = object.realmGet$email();
        if (realmGet$email != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, colKey, realmGet$email, false);
        }
        Long realmGet$memberSince = object.realmGet$memberSince();
        if (realmGet$memberSince != null) {
          Table.nativeSetLong(tableNativePtr, columnInfo.memberSinceColKey, colKey, realmGet$memberSince, false);
        }
        Boolean realmGet$isPremium = object.realmGet$isPremium();
        if (realmGet$isPremium != null) {
          Table.nativeSetBoolean(tableNativePtr, columnInfo.isPremiumColKey, colKey, realmGet$isPremium, false);
        }

        RealmList<TrailListDb> favoriteListsList = object.realmGet$favoriteLists();
        if (favoriteListsList != null) {
          OsList favoriteListsOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.favoriteListsColKey);
          for (TrailListDb favoriteListsItem : favoriteListsList) {
            Long cacheItemIndexfavoriteLists = cache.get(favoriteListsItem);
            if (cacheItemIndexfavoriteLists == null) {
              cacheItemIndexfavoriteLists = com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.insert(realm, favoriteListsItem, cache);
            }
            favoriteListsOsList.addRow(cacheItemIndexfavoriteLists);
          }
        }

      }
    }
  }

  /**
   * Works like insert, except that an existing row with the same id is overwritten instead of
   * rejected. Every optional column is written, using nativeSetNull for null values, so no old
   * value survives. For example, a stored email becomes null when object's email is null.
   */
  public static long insertOrUpdate(Realm realm, UserDb object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return LogStrings.objectKeyOf(proxy);
      }
    }
    Table table = realm.getTable(UserDb.class);
    long tableNativePtr = table.getNativePtr();
    UserDbColumnInfo columnInfo = (UserDbColumnInfo) realm.getSchema().getColumnInfo(UserDb.class);
    long pkColumnKey = columnInfo.idColKey;
    long colKey = Table.NO_MATCH;
    Object primaryKeyValue = object.realmGet$id();
    if (primaryKeyValue != null) {
      colKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
    }
    // There is no duplicate check here: a found row is reused and all its columns are rewritten
    // below.
    if (colKey == Table.NO_MATCH) {
      colKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
    }
    cache.put(object, colKey);
    String realmGet$name = object.realmGet$name();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, colKey, realmGet$name, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, colKey, false);
    }
    String realmGet$avatar = object.realmGet$avatar();
    if (realmGet$avatar != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.avatarColKey, colKey, realmGet$avatar, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.avatarColKey, colKey, false);
    }
    String realmGet$avatarMaster = object.realmGet$avatarMaster();
    if (realmGet$avatarMaster != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.avatarMasterColKey, colKey, realmGet$avatarMaster, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.avatarMasterColKey, colKey, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.followingColKey, colKey, object.realmGet$following(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.followsMeColKey, colKey, object.realmGet$followsMe(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.isMutedColKey, colKey, object.realmGet$isMuted(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.userRankColKey, colKey, object.realmGet$userRank(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.enabledNotificationsColKey, colKey, object.realmGet$enabledNotifications(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.trailCountColKey, colKey, object.realmGet$trailCount(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.totalTrailsCountColKey, colKey, object.realmGet$totalTrailsCount(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.followedCountColKey, colKey, object.realmGet$followedCount(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.followerCountColKey, colKey, object.realmGet$followerCount(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.followingCountColKey, colKey, object.realmGet$followingCount(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.matesCountColKey, colKey, object.realmGet$matesCount(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.orgColKey, colKey, object.realmGet$org(), false);
    String realmGet$about = object.realmGet$about();
    if (realmGet$about != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.aboutColKey, colKey, realmGet$about, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.aboutColKey, colKey, false);
    }
    String realmGet$web = object.realmGet$web();
    if (realmGet$web != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.webColKey, colKey, realmGet$web, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.webColKey, colKey, false);
    }
    String realmGet$email = object.realmGet$email();
    if (realmGet$email != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, colKey, realmGet$email, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.emailColKey, colKey, false);
    }
    Long realmGet$memberSince = object.realmGet$memberSince();
    if (realmGet$memberSince != null) {
      Table.nativeSetLong(tableNativePtr, columnInfo.memberSinceColKey, colKey, realmGet$memberSince, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.memberSinceColKey, colKey, false);
    }
    Boolean realmGet$isPremium = object.realmGet$isPremium();
    if (realmGet$isPremium != null) {
      Table.nativeSetBoolean(tableNativePtr, columnInfo.isPremiumColKey, colKey, realmGet$isPremium, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.isPremiumColKey, colKey, false);
    }

    // The row's list is opened before object's list is read, so its current size can decide
    // between overwriting in place and rebuilding.
    OsList favoriteListsOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.favoriteListsColKey);
    RealmList<TrailListDb> favoriteListsList = object.realmGet$favoriteLists();
    if (favoriteListsList != null && favoriteListsList.size() == favoriteListsOsList.size()) {
      // Lists of equal length are overwritten element by element.
      int objectCount = favoriteListsList.size();
      for (int i = 0; i < objectCount; ) {
        TrailListDb favoriteListsItem = favoriteListsList.get(i);
        Long cacheItemIndexfavoriteLists = cache.get(favoriteListsItem);
        // Items not yet written in this operation are upserted first, so their row key is known
        // before it is linked.
        if (cacheItemIndexfavoriteLists == null) {
          cacheItemIndexfavoriteLists = com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.insertOrUpdate(realm, favoriteListsItem, cache);
        }
        // Returns the next index to visit.
        i = a_2.b(cacheItemIndexfavoriteLists, favoriteListsOsList, i, i, 1);
      }
    } else {
      // Different sizes, or a null list, empty the links first. A null list then stays empty;
      // otherwise the items are appended in order. For example, 3 old links and 2 items give
      // removeAll and then two addRow calls.
      favoriteListsOsList.removeAll();
      if (favoriteListsList != null) {
        for (TrailListDb favoriteListsItem : favoriteListsList) {
          Long cacheItemIndexfavoriteLists = cache.get(favoriteListsItem);
          if (cacheItemIndexfavoriteLists == null) {
            cacheItemIndexfavoriteLists = com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.insertOrUpdate(realm, favoriteListsItem, cache);
          }
          favoriteListsOsList.addRow(cacheItemIndexfavoriteLists);
        }
      }
    }

    return colKey;
  }

  /**
   * Batch form of insertOrUpdate. Column keys are looked up once, and each object not already in
   * cache is upserted by id with all optional columns explicitly set or cleared. Objects already
   * managed by this realm only record their row key.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.getTable(UserDb.class);
    long tableNativePtr = table.getNativePtr();
    UserDbColumnInfo columnInfo = (UserDbColumnInfo) realm.getSchema().getColumnInfo(UserDb.class);
    long pkColumnKey = columnInfo.idColKey;
    while (objects.hasNext()) {
      UserDb object = (UserDb) objects.next();
      // Skipping cached objects keeps one write per object when the same instance appears more
      // than once or was already reached through a link.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
          RealmObjectProxy proxy = (RealmObjectProxy) object;
          if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
            continue;
          }
        }
        long colKey = Table.NO_MATCH;
        Object primaryKeyValue = object.realmGet$id();
        if (primaryKeyValue != null) {
          colKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
        }
        if (colKey == Table.NO_MATCH) {
          // A row is created only for an unseen id; otherwise the found row is overwritten, as in
          // the single-object form.
          colKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
        }
        cache.put(object, colKey);
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, colKey, realmGet$name, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, colKey, false);
        }
        String realmGet$avatar = object.realmGet$avatar();
        if (realmGet$avatar != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.avatarColKey, colKey, realmGet$avatar, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.avatarColKey, colKey, false);
        }
        String realmGet$avatarMaster = object.realmGet$avatarMaster();
        if (realmGet$avatarMaster != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.avatarMasterColKey, colKey, realmGet$avatarMaster, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.avatarMasterColKey, colKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.followingColKey, colKey, object.realmGet$following(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.followsMeColKey, colKey, object.realmGet$followsMe(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isMutedColKey, colKey, object.realmGet$isMuted(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userRankColKey, colKey, object.realmGet$userRank(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.enabledNotificationsColKey, colKey, object.realmGet$enabledNotifications(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trailCountColKey, colKey, object.realmGet$trailCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalTrailsCountColKey, colKey, object.realmGet$totalTrailsCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.followedCountColKey, colKey, object.realmGet$followedCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.followerCountColKey, colKey, object.realmGet$followerCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.followingCountColKey, colKey, object.realmGet$followingCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.matesCountColKey, colKey, object.realmGet$matesCount(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.orgColKey, colKey, object.realmGet$org(), false);
        String realmGet$about = object.realmGet$about();
        if (realmGet$about != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.aboutColKey, colKey, realmGet$about, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.aboutColKey, colKey, false);
        }
        String realmGet$web = object.realmGet$web();
        if (realmGet$web != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.webColKey, colKey, realmGet$web, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.webColKey, colKey, false);
        }
        String realmGet$email = object.realmGet$email();
        if (realmGet$email != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.emailColKey, colKey, realmGet$email, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.emailColKey, colKey, false);
        }
        Long realmGet$memberSince = object.realmGet$memberSince();
        if (realmGet$memberSince != null) {
          Table.nativeSetLong(tableNativePtr, columnInfo.memberSinceColKey, colKey, realmGet$memberSince, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.memberSinceColKey, colKey, false);
        }
        Boolean realmGet$isPremium = object.realmGet$isPremium();
        if (realmGet$isPremium != null) {
          Table.nativeSetBoolean(tableNativePtr, columnInfo.isPremiumColKey, colKey, realmGet$isPremium, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.isPremiumColKey, colKey, false);
        }

        OsList favoriteListsOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.favoriteListsColKey);
        RealmList<TrailListDb> favoriteListsList = object.realmGet$favoriteLists();
        if (favoriteListsList != null && favoriteListsList.size() == favoriteListsOsList.size()) {
          // Lists of equal length are overwritten element by element.
          int objectCount = favoriteListsList.size();
          for (int i = 0; i < objectCount; ) {
            TrailListDb favoriteListsItem = favoriteListsList.get(i);
            Long cacheItemIndexfavoriteLists = cache.get(favoriteListsItem);
            // The linked TrailListDb is upserted with the same cache, so an item shared by several
            // users is written only once.
            if (cacheItemIndexfavoriteLists == null) {
              cacheItemIndexfavoriteLists = com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.insertOrUpdate(realm, favoriteListsItem, cache);
            }
            // Returns the next index to visit.
            i = a_2.b(cacheItemIndexfavoriteLists, favoriteListsOsList, i, i, 1);
          }
        } else {
          // Sizes differ or the list is null: the links are cleared and, if there is a list,
          // re-added in order.
          favoriteListsOsList.removeAll();
          if (favoriteListsList != null) {
            for (TrailListDb favoriteListsItem : favoriteListsList) {
              Long cacheItemIndexfavoriteLists = cache.get(favoriteListsItem);
              if (cacheItemIndexfavoriteLists == null) {
                cacheItemIndexfavoriteLists = com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.insertOrUpdate(realm, favoriteListsItem, cache);
              }
              favoriteListsOsList.addRow(cacheItemIndexfavoriteLists);
            }
          }
        }

      }
    }
  }

  /**
   * Wraps row in a proxy. The thread-local context is filled with the row, its column keys, a
   * false accept-default flag and no excluded fields; the constructor picks these up. The context
   * is then cleared so the next proxy on this thread does not reuse this row.
   */
  public static com_veldanix_wikilocandroid_data_model_UserDbRealmProxy newProxyInstance(BaseRealm realm,
      Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(UserDb.class), false, Collections.emptyList());
    io.realm.com_veldanix_wikilocandroid_data_model_UserDbRealmProxy obj = new io.realm.com_veldanix_wikilocandroid_data_model_UserDbRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * Rewrites every column of the row behind realmObject from newObject using one builder, then
   * returns realmObject, which already points at that row. It is reached from copyOrUpdate after
   * the row was found by id, and the same id is put back in the builder.
   */
  public static UserDb update(Realm realm, UserDbColumnInfo columnInfo, UserDb realmObject,
      UserDb newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(UserDb.class), flags);
    builder.addInteger(columnInfo.idColKey, newObject.realmGet$id());
    builder.addString(columnInfo.nameColKey, newObject.realmGet$name());
    builder.addString(columnInfo.avatarColKey, newObject.realmGet$avatar());
    builder.addString(columnInfo.avatarMasterColKey, newObject.realmGet$avatarMaster());
    builder.addBoolean(columnInfo.followingColKey, newObject.realmGet$following());
    builder.addBoolean(columnInfo.followsMeColKey, newObject.realmGet$followsMe());
    builder.addBoolean(columnInfo.isMutedColKey, newObject.realmGet$isMuted());
    builder.addInteger(columnInfo.userRankColKey, newObject.realmGet$userRank());
    builder.addInteger(columnInfo.enabledNotificationsColKey, newObject.realmGet$enabledNotifications());
    builder.addInteger(columnInfo.trailCountColKey, newObject.realmGet$trailCount());
    builder.addInteger(columnInfo.totalTrailsCountColKey, newObject.realmGet$totalTrailsCount());
    builder.addInteger(columnInfo.followedCountColKey, newObject.realmGet$followedCount());
    builder.addInteger(columnInfo.followerCountColKey, newObject.realmGet$followerCount());
    builder.addInteger(columnInfo.followingCountColKey, newObject.realmGet$followingCount());
    builder.addInteger(columnInfo.matesCountColKey, newObject.realmGet$matesCount());
    builder.addBoolean(columnInfo.orgColKey, newObject.realmGet$org());
    builder.addString(columnInfo.aboutColKey, newObject.realmGet$about());
    builder.addString(columnInfo.webColKey, newObject.realmGet$web());
    builder.addString(columnInfo.emailColKey, newObject.realmGet$email());
    builder.addInteger(columnInfo.memberSinceColKey, newObject.realmGet$memberSince());
    builder.addBoolean(columnInfo.isPremiumColKey, newObject.realmGet$isPremium());

    RealmList<TrailListDb> favoriteListsList = newObject.realmGet$favoriteLists();
    // Items are turned into managed objects first, reusing cached ones and otherwise calling
    // TrailListDb's copyOrUpdate with update fixed to true, because this path only runs when
    // updating.
    if (favoriteListsList != null) {
      RealmList<TrailListDb> favoriteListsManagedCopy = new RealmList<TrailListDb>();
      for (int i = 0; i < favoriteListsList.size(); i++) {
        TrailListDb favoriteListsItem = favoriteListsList.get(i);
        TrailListDb cachefavoriteLists = (TrailListDb) cache.get(favoriteListsItem);
        if (cachefavoriteLists != null) {
          favoriteListsManagedCopy.add(cachefavoriteLists);
        } else {
          favoriteListsManagedCopy.add(com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.copyOrUpdate(realm, (com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.TrailListDbColumnInfo) realm.getSchema().getColumnInfo(TrailListDb.class), favoriteListsItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.favoriteListsColKey, favoriteListsManagedCopy);
    } else {
      // A null source list is written as an empty list, so an update whose object has no list
      // removes all existing links.
      builder.addObjectList(columnInfo.favoriteListsColKey, new RealmList<TrailListDb>());
    }

    // Applies every value gathered above to the existing row in one step.
    builder.updateExistingTopLevelObject();
    return realmObject;
  }

  /**
   * Builds an unmanaged copy of realmObject, following favoriteLists down to maxDepth; depth grows
   * by one per link level. cache maps each managed object to its copy and the shallowest depth it
   * was filled at, so objects reached more than once get a single copy.
   */
  public static UserDb createDetachedCopy(UserDb realmObject, int currentDepth, int maxDepth,
      Map<RealmModel, CacheData<RealmModel>> cache) {
    // Past the limit, or for a null input, nothing is copied. For example, maxDepth 0 with
    // currentDepth 1 returns null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    UserDb unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new UserDb();
      // The copy is cached before its fields are filled, so a link that leads back here returns
      // this same copy.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse the cached object; refill it when it is reached at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        // A copy first filled at depth 2 and reached again at depth 2 or 3 is returned unchanged.
        // Reached at depth 1, it is refilled with minDepth set to 1, so its list can go one level
        // deeper.
        return (UserDb) cachedObject.object;
      }
      unmanagedObject = (UserDb) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    // Scalars are copied at every depth; only the link list depends on the remaining depth.
    unmanagedObject.realmSet$id(realmObject.realmGet$id());
    unmanagedObject.realmSet$name(realmObject.realmGet$name());
    unmanagedObject.realmSet$avatar(realmObject.realmGet$avatar());
    unmanagedObject.realmSet$avatarMaster(realmObject.realmGet$avatarMaster());
    unmanagedObject.realmSet$following(realmObject.realmGet$following());
    unmanagedObject.realmSet$followsMe(realmObject.realmGet$followsMe());
    unmanagedObject.realmSet$isMuted(realmObject.realmGet$isMuted());
    unmanagedObject.realmSet$userRank(realmObject.realmGet$userRank());
    unmanagedObject.realmSet$enabledNotifications(realmObject.realmGet$enabledNotifications());
    unmanagedObject.realmSet$trailCount(realmObject.realmGet$trailCount());
    unmanagedObject.realmSet$totalTrailsCount(realmObject.realmGet$totalTrailsCount());
    unmanagedObject.realmSet$followedCount(realmObject.realmGet$followedCount());
    unmanagedObject.realmSet$followerCount(realmObject.realmGet$followerCount());
    unmanagedObject.realmSet$followingCount(realmObject.realmGet$followingCount());
    unmanagedObject.realmSet$matesCount(realmObject.realmGet$matesCount());
    unmanagedObject.realmSet$org(realmObject.realmGet$org());
    unmanagedObject.realmSet$about(realmObject.realmGet$about());
    unmanagedObject.realmSet$web(realmObject.realmGet$web());
    unmanagedObject.realmSet$email(realmObject.realmGet$email());
    unmanagedObject.realmSet$memberSince(realmObject.realmGet$memberSince());
    unmanagedObject.realmSet$isPremium(realmObject.realmGet$isPremium());

    // Deep copy of favoriteLists
    if (currentDepth == maxDepth) {
      // At the depth limit the list is left null instead of copied: maxDepth 0 yields a copy with
      // all scalars and a null favoriteLists.
      unmanagedObject.realmSet$favoriteLists(null);
    } else {
      RealmList<TrailListDb> managedfavoriteListsList = realmObject.realmGet$favoriteLists();
      RealmList<TrailListDb> unmanagedfavoriteListsList = new RealmList<TrailListDb>();
      // The empty list is attached before its items are copied; each item is copied one level
      // deeper with the shared cache.
      unmanagedObject.realmSet$favoriteLists(unmanagedfavoriteListsList);
      int nextDepth = currentDepth + 1;
      int size = managedfavoriteListsList.size();
      for (int i = 0; i < size; i++) {
        TrailListDb item = com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxy.createDetachedCopy(managedfavoriteListsList.get(i), nextDepth, maxDepth, cache);
        unmanagedfavoriteListsList.add(item);
      }
    }

    return unmanagedObject;
  }

  @Override
  public String toString() {
    // An object that is no longer valid prints a fixed text instead of reading its row.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // Each property is printed as {name:value}, separated by commas, inside the outer brackets, in
    // schema order.
    StringBuilder stringBuilder = StringBuilders.newBuilder("UserDb = proxy[", "{id:");
    stringBuilder.append(realmGet$id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{name:");
    // Optional strings print the literal text null when the cell is empty.
    a_2.j(stringBuilder, realmGet$name() != null ? realmGet$name() : "null", "}", ",", "{avatar:");
    a_2.j(stringBuilder, realmGet$avatar() != null ? realmGet$avatar() : "null", "}", ",", "{avatarMaster:");
    a_2.j(stringBuilder, realmGet$avatarMaster() != null ? realmGet$avatarMaster() : "null", "}", ",", "{following:");
    stringBuilder.append(realmGet$following());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{followsMe:");
    stringBuilder.append(realmGet$followsMe());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isMuted:");
    stringBuilder.append(realmGet$isMuted());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{userRank:");
    stringBuilder.append(realmGet$userRank());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{enabledNotifications:");
    stringBuilder.append(realmGet$enabledNotifications());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{trailCount:");
    stringBuilder.append(realmGet$trailCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{totalTrailsCount:");
    stringBuilder.append(realmGet$totalTrailsCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{followedCount:");
    stringBuilder.append(realmGet$followedCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{followerCount:");
    stringBuilder.append(realmGet$followerCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{followingCount:");
    stringBuilder.append(realmGet$followingCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{matesCount:");
    stringBuilder.append(realmGet$matesCount());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{org:");
    stringBuilder.append(realmGet$org());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{about:");
    a_2.j(stringBuilder, realmGet$about() != null ? realmGet$about() : "null", "}", ",", "{web:");
    a_2.j(stringBuilder, realmGet$web() != null ? realmGet$web() : "null", "}", ",", "{email:");
    a_2.j(stringBuilder, realmGet$email() != null ? realmGet$email() : "null", "}", ",", "{memberSince:");
    // The boxed memberSince and isPremium print as null when unset, otherwise as their number or
    // boolean.
    StringBuilders.appendParts(stringBuilder, realmGet$memberSince() != null ? realmGet$memberSince() : "null", "}", ",", "{isPremium:");
    StringBuilders.appendParts(stringBuilder, realmGet$isPremium() != null ? realmGet$isPremium() : "null", "}", ",", "{favoriteLists:");
    // The link list is summarized by its size rather than its items, for example
    // RealmList<TrailListDb>[3].
    stringBuilder.append("RealmList<TrailListDb>[").append((realmGet$favoriteLists()).size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Gives the shared copy and insert code access to this proxy's realm and row, as used by the
   * same-realm checks in copyOrUpdate, insert and realmSet$favoriteLists.
   */
  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }
}
