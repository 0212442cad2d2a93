/*
 * An HttpPost that adds a User-Agent header, taken from the application singleton when it is
 * built.
 */
package com.veldanix.wikilocandroid.generic;

import com.veldanix.wikilocandroid.VeldanixApp;

import org.apache.http.client.methods.HttpPost;

public class WLHttpPost extends HttpPost {
	
	public WLHttpPost(String url) {
		super(url);
		addHeader("User-Agent", VeldanixApp.getSingleton().getUserAgentValue());
	}
	
}
