/*
 * Callback that receives a single toponym string from a lookup.
 */
package com.veldanix.wikilocandroid.navigate;

public interface GeonamesToponymListener {
	
	public void toponymFound(String toponym);
	
}
