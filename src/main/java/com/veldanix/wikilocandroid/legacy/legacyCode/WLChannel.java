package com.veldanix.wikilocandroid.legacy.legacyCode;

/**
 * The channel (an organisation's page) a legacy activity was published in; WLActivity only holds
 * it.
 */
public class WLChannel {
}
