package app.misc;

import viewmodel.MapPreferences;

/**
 * Resets the selected map to the default one when it is the Mapsforge map
 * with the given id
 */
public final class MapsforgeStateResetter
{
    public static void resetMapsforgeState(long mapId)
    {
        xb.b_2 mapPreference = (xb.b_2) MapPreferences.getInstance().mapTypeChangeObservable;
        MapPreferences.MapTypeDef mapType = (MapPreferences.MapTypeDef) mapPreference.H();
        // Both the view tag and the id must match; any other selected map is left as it is.
        if( mapType.viewTag.equals( "MapsforgeMapComponent" ) )
        {
            if( mapType.mapId == mapId )
            {
                // Falls back to the default map type.
                MapPreferences.getInstance().setMapType( MapPreferences.defaultMap );
            }
        }
    }
}
