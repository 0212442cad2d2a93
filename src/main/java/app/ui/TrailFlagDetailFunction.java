/*
 * Shared instance that sets the flag-detail flag on a given TrailDb and returns null.
 */
package app.ui;

import com.veldanix.wikilocandroid.data.model.TrailDb;

public final class TrailFlagDetailFunction implements kotlin.jvm.functions.Function1 {
	public static final TrailFlagDetailFunction INSTANCE = new TrailFlagDetailFunction();

	@Override
	public Object invoke(Object o) {
		((TrailDb) o).setFlagDetail(true);
		return null;
	}
}
