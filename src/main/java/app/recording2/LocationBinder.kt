/*
 * Empty Binder subclass that adds no members to Binder.
 */
package app.recording2

import android.os.Binder

class LocationBinder : Binder()
