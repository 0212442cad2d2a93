/*
 * Response to uploadImage, carrying the image id the server returns.
 */
package com.veldanix.wikilocandroid.api.responses;

public class UploadImageResponse extends WLAbstractResponse {
	public long imgId;
}
