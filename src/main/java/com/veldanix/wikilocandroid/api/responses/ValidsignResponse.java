/*
 * Response to valsign, holding the ret, message, suggnom and sugg strings.
 */
package com.veldanix.wikilocandroid.api.responses;

public class ValidsignResponse extends WLAbstractResponse {
	public String ret;
	public String message;
	public String suggnom;
	public String sugg;
}
