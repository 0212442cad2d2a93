package com.veldanix.wikilocandroid.data.model

/**
 * An entity the server has just created, known by its new id.
 */
class NewEntity(val id: Long)
