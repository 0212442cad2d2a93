/*
 * WLAbstractResponse subclass carrying a single UserDb in its public user field, which stays null
 * until assigned.
 */
package com.veldanix.wikilocandroid.dataprovider.responses;

import com.veldanix.wikilocandroid.dataprovider.model.UserDb;

public class UserDetailResponse extends WLAbstractResponse {

	public UserDb user;

	@SuppressWarnings("unused")
	public UserDetailResponse(){
	}

}
