/*
 * One getImageIds entry, pairing an image id with its timestamp.
 */
package com.veldanix.wikilocandroid.api.responses;

public class GetImageIdsResponse$ImageIdTimestamp {
	public int imgId;
	public long imgTimestamp;
}
