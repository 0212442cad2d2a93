/*
 * WLAbstractResponse subclass with four public string fields, ret, message, sugg and suggnom, each
 * null until assigned.
 */
package com.veldanix.wikilocandroid.dataprovider.responses;

public class ValidsignResponse extends WLAbstractResponse {

	public String ret;
	public String message;
	public String sugg;
	public String suggnom;

	@SuppressWarnings("unused")
	public ValidsignResponse(){
	}

}
