package com.veldanix.wikilocandroid.data.responses;

public class ValidsignResponse extends WLAbstractResponse {

	/**
	 * All four fields stay null until assigned elsewhere.
	 */
	public String ret;
	public String message;
	public String sugg;
	public String suggnom;

	@SuppressWarnings("unused")
	public ValidsignResponse(){
	}

}
