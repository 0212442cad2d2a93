package com.veldanix.wikilocandroid.data.model

/**
 * Where the server stored an uploaded avatar, in its display and master sizes.
 */
class NewAvatarLocation(val avatarUrl: String, val avatarMasterUrl: String)
