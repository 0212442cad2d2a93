/*
 * Response to getImageIds, listing each image id with its timestamp.
 */
package com.veldanix.wikilocandroid.api.responses;

import java.util.List;

public class GetImageIdsResponse extends WLAbstractResponse {
	public List<GetImageIdsResponse$ImageIdTimestamp> images;
}
