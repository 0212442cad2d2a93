/*
 * Declares the app's custom permission name as a constant nested under Manifest.permission.
 */
package com.veldanix.wikilocandroid;

public final class Manifest {

	public static final class permission {

		/**
		 * Resolves to "com.veldanix.wikilocandroid.C2D_MESSAGE".
		 */
		public static final String C2D_MESSAGE = "com.veldanix.wikilocandroid." + "C2D_MESSAGE";

	}
}
