/*
 * Holds one span string and a reference to the owning CheckUserResponse.
 */
package com.veldanix.wikilocandroid.api.responses;

public class CheckUserResponse$Capabilities {
	public String span;
	public CheckUserResponse$Capabilities(CheckUserResponse parent) {
		this.parent = parent;
	}
	final CheckUserResponse parent;
}
