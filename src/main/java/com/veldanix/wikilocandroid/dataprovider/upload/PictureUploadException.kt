/*
 * Signals a picture upload failure; carries no message or cause.
 */
package com.veldanix.wikilocandroid.dataprovider.upload

class PictureUploadException: Exception()
