/*
 * Shared stateless dialog listener that does nothing, so an AlertDialog button using it just
 * closes the dialog.
 */
package app.location3;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
	
	public static final NoOpClickListener INSTANCE = new NoOpClickListener();
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) { }
	
}
