/*
 * Result type of every live.do call: session id and URL, an interval, counters, trial flag,
 * watchers and notification strings.
 */
package com.veldanix.wikilocandroid.api.responses;

import com.veldanix.wikilocandroid.generic.WLMate;

import java.util.ArrayList;

public class LiveResponse extends WLAbstractResponse {
	public String event;
	public String liveUid;
	public String liveUrl;
	public int interval;
	public boolean trial;
	public int num;
	public int len;
	
	// watchers
	public ArrayList<WLMate> watchers;
	
	// notifications
	public ArrayList<String> ntfy;
    
}
