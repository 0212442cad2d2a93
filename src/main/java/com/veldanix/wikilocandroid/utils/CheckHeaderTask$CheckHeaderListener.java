/*
 * Callback that receives the HTTP status code CheckHeaderTask obtained for a URL.
 */
package com.veldanix.wikilocandroid.utils;

public abstract interface CheckHeaderTask$CheckHeaderListener
{
  public abstract void headerReceived(int statusCode);
}
