package com.veldanix.wikilocandroid.data.model;

/**
 * Implementations supply the icon path. This interface fixes no format or null rule.
 */
public interface IconRepresentable {
	String getIconPath();
}
