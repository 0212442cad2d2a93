/*
 * Base class of all ten service response types, holding an integer result that starts at zero.
 */
package com.veldanix.wikilocandroid.api.responses;

public abstract class WLAbstractResponse {
	public int result;
	
	
	public WLAbstractResponse(){
		result = 0;
	}
	
}
