/*
 * Declares the int getter and setter pair for the val field.
 */
package io.realm;

public interface com_veldanix_wikilocandroid_data_model_ActivityIdRealmProxyInterface {
    public int realmGet$val();
    public void realmSet$val(int value);
}
