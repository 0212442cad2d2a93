/*
 * Holds one promotion offered to a user and lets it be written to and rebuilt from an Android
 * Parcel. The nested texts object is parcelled through its own Parcelable implementation.
 */
package com.veldanix.wikilocandroid.data.responses

import android.os.Parcel
import android.os.Parcelable

data class UserPromotionItem(
	var promoId: Long = 0,
	var promoName: String = "",
	var texts: UserPromotionItemTexts? = null,
	var userId: Long = 0
) : Parcelable {
	/**
	 * Reads in exactly the order writeToParcel writes: long, string, nested parcelable, long.
	 * Changing one side alone misaligns every later read. The non-null assertion throws if the
	 * parcel holds a null string.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readLong(),
		parcel.readString()!!,
		parcel.readParcelable(UserPromotionItemTexts::class.java.classLoader),
		parcel.readLong()
	)

	override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
		parcel.writeLong(promoId)
		parcel.writeString(promoName)
		parcel.writeParcelable(texts, flags)
		parcel.writeLong(userId)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<UserPromotionItem> {
		override fun createFromParcel(parcel: android.os.Parcel): UserPromotionItem {
			return UserPromotionItem(parcel)
		}

		override fun newArray(size: Int): Array<UserPromotionItem?> {
			return arrayOfNulls(size)
		}
	}
}
