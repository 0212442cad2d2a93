/*
 * Holds a promotion's display texts (body, button, conditions, subtitle and title), each paired
 * with a list of UserPromotionTextsVars naming values the text refers to. It is parcelled by
 * writing each string followed by its list, and the Parcel constructor reads them back in that
 * same order.
 */
package com.veldanix.wikilocandroid.data.responses

import android.os.Parcel
import android.os.Parcelable
import com.veldanix.dtomobile.AbstractDto

data class UserPromotionItemTexts(
	var body: String? = null,
	var bodyVars: MutableList<out UserPromotionTextsVars>? = null,
	var buttonText: String? = null,
	var buttonTextVars: MutableList<out UserPromotionTextsVars>? = null,
	var conditionsText: String? = null,
	var conditionsVars: MutableList<out UserPromotionTextsVars>? = null,
	var subtitle: String? = null,
	var subtitleVars: MutableList<out UserPromotionTextsVars>? = null,
	var title: String? = null,
	var titleVars: MutableList<out UserPromotionTextsVars>? = null
) : Parcelable, AbstractDto {
	/**
	 * Starts from the no-argument primary constructor, then assigns each field in the order
	 * writeToParcel wrote it. Every list field comes back as a new non-null list. A null list
	 * written by writeList reads back as an empty list, since readList adds no elements for a
	 * negative length.
	 */
	constructor(parcel: Parcel) : this() {
		body = parcel.readString()
		// The cast lets readList fill a list typed to the enum. Each entry is read back as a
		// generic parcel value using the enum's class loader.
		bodyVars = mutableListOf<UserPromotionTextsVars>().also {
			parcel.readList(
				it as MutableList<Any?>,
				UserPromotionTextsVars::class.java.classLoader
			)
		}
		buttonText = parcel.readString()
		buttonTextVars = mutableListOf<UserPromotionTextsVars>().also {
			parcel.readList(
				it as MutableList<Any?>,
				UserPromotionTextsVars::class.java.classLoader
			)
		}
		conditionsText = parcel.readString()
		conditionsVars = mutableListOf<UserPromotionTextsVars>().also {
			parcel.readList(
				it as MutableList<Any?>,
				UserPromotionTextsVars::class.java.classLoader
			)
		}
		subtitle = parcel.readString()
		subtitleVars = mutableListOf<UserPromotionTextsVars>().also {
			parcel.readList(
				it as MutableList<Any?>,
				UserPromotionTextsVars::class.java.classLoader
			)
		}
		title = parcel.readString()
		titleVars = mutableListOf<UserPromotionTextsVars>().also {
			parcel.readList(
				it as MutableList<Any?>,
				UserPromotionTextsVars::class.java.classLoader
			)
		}
	}

	/**
	 * This order is the wire format: a string, then its variables list, five times over. It must
	 * stay in step with the Parcel constructor.
	 */
	override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
		parcel.writeString(body)
		parcel.writeList(bodyVars as MutableList<Any?>?)
		parcel.writeString(buttonText)
		parcel.writeList(buttonTextVars as MutableList<Any?>?)
		parcel.writeString(conditionsText)
		parcel.writeList(conditionsVars as MutableList<Any?>?)
		parcel.writeString(subtitle)
		parcel.writeList(subtitleVars as MutableList<Any?>?)
		parcel.writeString(title)
		parcel.writeList(titleVars as MutableList<Any?>?)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<UserPromotionItemTexts> {
		override fun createFromParcel(parcel: android.os.Parcel): UserPromotionItemTexts {
			return UserPromotionItemTexts(parcel)
		}

		override fun newArray(size: Int): Array<UserPromotionItemTexts?> {
			return arrayOfNulls(size)
		}
	}
}
