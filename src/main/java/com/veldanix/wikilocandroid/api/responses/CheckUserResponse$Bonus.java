/*
 * Holds one numeric spas value and a reference to the owning CheckUserResponse.
 */
package com.veldanix.wikilocandroid.api.responses;

public class CheckUserResponse$Bonus {

	public long spas;
	public CheckUserResponse$Bonus(CheckUserResponse parent) {
		this.parent = parent;
	}
	final CheckUserResponse parent;
}
