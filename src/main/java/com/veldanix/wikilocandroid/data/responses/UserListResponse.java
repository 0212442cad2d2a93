/*
 * Response holder for a list of UserDb entries plus an int count. The list constructor leaves
 * count at 0, and the two are set separately, so count need not equal users.size().
 */
package com.veldanix.wikilocandroid.data.responses;

import com.veldanix.wikilocandroid.data.model.UserDb;

import java.util.List;

public class UserListResponse {

	// fields

	public List<UserDb> users;
	public int count;

	// constructor

	@SuppressWarnings("unused")
	public UserListResponse(){
	}

	public UserListResponse(List<UserDb> users){
		this.users = users;
	}

	// getters setters

	public int getCount() {
		return count;
	}

	public List<UserDb> getUsers() {
		return users;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setUsers(List<UserDb> users) {
		this.users = users;
	}

}
