/*
 * Persisted model of a named trail list, built on io.realm's RealmObject, that a FavoriteListItem
 * can be converted into. The public getters and setters delegate to the realmGet$/realmSet$
 * accessors, which on this class read and write the public fields directly, so a subclass that
 * overrides those accessors takes over storage. The list's Type is kept as the constant's name in
 * typeDescription: setType writes it and getType parses it back. The public flag treats null as
 * true on both the read and the write side.
 */
package com.veldanix.wikilocandroid.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.veldanix.dtomobile.FavoriteListItem;
import com.veldanix.wikilocandroid.R;

public class TrailListDb extends RealmObject implements com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxyInterface {

	// enums

	public enum Type{

		/**
		 * Each constant records whether the list is a local copy only and which string resource
		 * titles it.
		 */
		own (false, R.string.userDetail_lists_yourTrails),
		thirdUserOwn (false, R.string.userDetail_listNameTrails_thirdUser),
		favorites (false),
		saved (true, R.string.userDetail_lists_savedTrails),
		notMarkedToUpload (true, R.string.userDetail_lists_localCopyOnly),
		/**
		 * Removing a deprecated constant would make getType throw IllegalArgumentException for any
		 * stored row whose typeDescription still holds that constant's name.
		 */
		@Deprecated pendingToUpload (true),
		@Deprecated withPendingEdits (true),
		@Deprecated deleted (true),
		firstResult (false);

		public final boolean localCopyOnly;
		public final int titleResource;

		Type(boolean localCopyOnly, int titleResource){
			this.localCopyOnly = localCopyOnly;
			this.titleResource = titleResource;
		}

		/**
		 * Used by constants that have no title, and leaves titleResource at 0.
		 */
		Type(boolean localCopyOnly){
			this.localCopyOnly = localCopyOnly;
			this.titleResource = 0;
		}

	}

	// fields

	public Integer countTotalTrails;
	public Integer id;
	public Integer userId;
	/**
	 * Holds Type.name() of the list type, or null when no type is set; read back through getType.
	 */
	public String typeDescription;
	@SuppressWarnings("SpellCheckingInspection")
	public String name;
	@SuppressWarnings("SpellCheckingInspection")
	public Boolean isPublic;
	/**
	 * Primitive int, unlike countTotalTrails; the FavoriteListItem constructor fills both from the
	 * same getCount() value.
	 */
	public int count;
	public Long order;
	public RealmList<TrailDb> trails;
	public RealmList<UserDb> orgs;

	// constructor

	@SuppressWarnings("SpellCheckingInspection")
	public TrailListDb(FavoriteListItem favoriteListItem){
		// realm proxy initialization
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// Both counters start from the item's single count, and the type is always favorites, so
		// getType on the result returns Type.favorites.
		realmSet$countTotalTrails(favoriteListItem.getCount());
		realmSet$count(favoriteListItem.getCount());
		realmSet$id(favoriteListItem.getId());
		realmSet$userId(favoriteListItem.getUserId());
		setType(Type.favorites);
		realmSet$name(favoriteListItem.getName());
		// A missing public flag on the item is stored as true, which matches getPublic and
		// setPublic.
		realmSet$isPublic(favoriteListItem.getPublic() == null || favoriteListItem.getPublic());
	}

	@SuppressWarnings("unused")
	public TrailListDb(){
		// realm proxy initialization
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public int getCount() {
		return realmGet$count();
	}

	public Integer getCountTotalTrails() {
		return realmGet$countTotalTrails();
	}

	public Integer getId() {
		return realmGet$id();
	}

	public String getName() {
		return realmGet$name();
	}

	public Long getOrder() {
		return realmGet$order();
	}

	public RealmList<UserDb> getOrgs() {
		return realmGet$orgs();
	}

	/**
	 * A row whose isPublic is null returns true, so this getter never returns null.
	 */
	public Boolean getPublic(){
		return realmGet$isPublic() == null || realmGet$isPublic();
	}

	/**
	 * Returns null when typeDescription is null; a non-null string that names no constant makes
	 * Type.valueOf throw IllegalArgumentException.
	 */
	public Type getType(){
		String description = getTypeDescription();
		return description != null ? Type.valueOf(description) : null;
	}

	public String getTypeDescription() {
		return realmGet$typeDescription();
	}

	public RealmList<TrailDb> getTrails() {
		return realmGet$trails();
	}

	public Integer getUserId() {
		return realmGet$userId();
	}

	/**
	 * An id of -1 marks the default favorites list; id must be non-null, because intValue() on a
	 * null id throws NullPointerException.
	 */
	public boolean isDefaultFavoritesList(){
		return realmGet$id().intValue() == -1;
	}

	public void setCount(int count) {
		realmSet$count(count);
	}

	public void setCountTotalTrails(Integer countTotalTrails) {
		realmSet$countTotalTrails(countTotalTrails);
	}

	public void setId(Integer id) {
		realmSet$id(id);
	}

	public void setName(String name) {
		realmSet$name(name);
	}

	public void setOrder(Long order) {
		realmSet$order(order);
	}

	public void setOrgs(RealmList<UserDb> orgs) {
		realmSet$orgs(orgs);
	}

	/**
	 * Null is stored as true, so after setPublic(null) the stored isPublic is Boolean.TRUE.
	 */
	public void setPublic(Boolean public_){
		realmSet$isPublic(public_ == null || public_);
	}

	public void setTrails(RealmList<TrailDb> trails) {
		realmSet$trails(trails);
	}

	/**
	 * Stores the constant's name, so Type.saved becomes "saved"; null clears typeDescription.
	 */
	public void setType(Type type){
		setTypeDescription(type == null ? null : type.name());
	}

	public void setTypeDescription(String typeDescription) {
		realmSet$typeDescription(typeDescription);
	}

	public void setUserId(Integer userId) {
		realmSet$userId(userId);
	}

	// realm getters setters

	@Override
	public int realmGet$count() {
		// These accessors are the only code here that touches the fields; every getter and setter
		// above goes through them.
		return count;
	}

	@Override
	public Integer realmGet$countTotalTrails() {
		return countTotalTrails;
	}

	@Override
	public Integer realmGet$id() {
		return id;
	}

	@Override
	public Boolean realmGet$isPublic() {
		return isPublic;
	}

	@Override
	public String realmGet$name() {
		return name;
	}

	@Override
	public Long realmGet$order() {
		return order;
	}

	@Override
	public RealmList realmGet$orgs() {
		return orgs;
	}

	@Override
	public RealmList realmGet$trails() {
		return trails;
	}

	@Override
	public String realmGet$typeDescription() {
		return typeDescription;
	}

	@Override
	public Integer realmGet$userId() {
		return userId;
	}

	@Override
	public void realmSet$count(int count) {
		this.count = count;
	}

	@Override
	public void realmSet$countTotalTrails(Integer countTotalTrails) {
		this.countTotalTrails = countTotalTrails;
	}

	@Override
	public void realmSet$id(Integer id) {
		this.id = id;
	}

	@Override
	public void realmSet$isPublic(Boolean isPublic) {
		this.isPublic = isPublic;
	}

	@Override
	public void realmSet$name(String name) {
		this.name = name;
	}

	@Override
	public void realmSet$order(Long order) {
		this.order = order;
	}

	@Override
	public void realmSet$orgs(RealmList orgs) {
		this.orgs = orgs;
	}

	@Override
	public void realmSet$trails(RealmList trails) {
		this.trails = trails;
	}

	@Override
	public void realmSet$typeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	@Override
	public void realmSet$userId(Integer userId) {
		this.userId = userId;
	}
}
