/*
 * Response to registerDevice, adding nothing beyond the inherited result code.
 */
package com.veldanix.wikilocandroid.api.responses;

public class RegisterDeviceResponse extends WLAbstractResponse {
	
	public RegisterDeviceResponse(){
		super();
	}
}
