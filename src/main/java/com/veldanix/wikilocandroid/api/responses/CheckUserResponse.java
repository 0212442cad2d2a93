/*
 * Response to checkUser: numeric counters and profile strings, plus nested bonus and capabilities
 * objects.
 */
package com.veldanix.wikilocandroid.api.responses;

public class CheckUserResponse extends WLAbstractResponse {
	public long bonus_dwn;
	
	public int promo;
	
	public long id;
	
	public String img;
	
	public String name;
	
	public long userrank;
	
	public String act;
	
	
	public CheckUserResponse$Bonus bonus;
	
	public CheckUserResponse$Capabilities capabilities;
}
