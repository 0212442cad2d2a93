/*
 * Contract for objects that supply a string path for their icon.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

public interface IconRepresentable {
    String getIconPath();
}
