/*
 * Receives compass heading changes, or notice that no compass exists.
 */
package com.veldanix.wikilocandroid;

public interface DirectionListener {
	public void noCompass();
	public void directionChanged(int nowHeading);
}
