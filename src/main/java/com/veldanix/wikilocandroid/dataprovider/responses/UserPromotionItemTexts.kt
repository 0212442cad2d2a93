/*
 * Holds a promotion's display strings, each paired with a list of value placeholders, and moves
 * them across an Android Parcel. The parcel constructor and writeToParcel walk the fields in the
 * same alternating string-then-list order, from body through title, and CREATOR turns a parcel
 * back into an instance through that constructor.
 */
package com.veldanix.wikilocandroid.dataprovider.responses

import android.os.Parcel
import android.os.Parcelable

import com.veldanix.dtomobile.AbstractDto

import java.util.ArrayList

data class UserPromotionItemTexts(
    var body: String? = null,
    var bodyVars: List<UserPromotionTextsVars>? = null,
    var buttonText: String? = null,
    var buttonTextVars: List<UserPromotionTextsVars>? = null,
    var conditionsText: String? = null,
    var conditionsVars: List<UserPromotionTextsVars>? = null,
    var subtitle: String? = null,
    var subtitleVars: List<UserPromotionTextsVars>? = null,
    var title: String? = null,
    var titleVars: List<UserPromotionTextsVars>? = null,
) : Parcelable, AbstractDto {
    /**
     * Starts from all-null defaults, then reassigns every field; each list gets a fresh ArrayList
     * before readList fills it, so after reading no list field is null.
     */
    constructor(parcel: Parcel) : this() {
        body = parcel.readString()
        bodyVars = ArrayList()
        parcel.readList(bodyVars!!, UserPromotionTextsVars::class.java.classLoader)
        buttonText = parcel.readString()
        buttonTextVars = ArrayList()
        parcel.readList(buttonTextVars!!, UserPromotionTextsVars::class.java.classLoader)
        conditionsText = parcel.readString()
        conditionsVars = ArrayList()
        parcel.readList(conditionsVars!!, UserPromotionTextsVars::class.java.classLoader)
        subtitle = parcel.readString()
        subtitleVars = ArrayList()
        parcel.readList(subtitleVars!!, UserPromotionTextsVars::class.java.classLoader)
        title = parcel.readString()
        titleVars = ArrayList()
        parcel.readList(titleVars!!, UserPromotionTextsVars::class.java.classLoader)
    }

    /**
     * Must keep the exact field order the parcel constructor reads; swapping two writes shifts
     * every later read onto the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(body)
        parcel.writeList(bodyVars)
        parcel.writeString(buttonText)
        parcel.writeList(buttonTextVars)
        parcel.writeString(conditionsText)
        parcel.writeList(conditionsVars)
        parcel.writeString(subtitle)
        parcel.writeList(subtitleVars)
        parcel.writeString(title)
        parcel.writeList(titleVars)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserPromotionItemTexts> {
        override fun createFromParcel(parcel: Parcel): UserPromotionItemTexts {
            return UserPromotionItemTexts(parcel)
        }

        override fun newArray(size: Int): Array<UserPromotionItemTexts?> {
            return arrayOfNulls(size)
        }
    }
}
