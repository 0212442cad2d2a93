package app.misc;

import com.jakewharton.rxrelay2.BehaviorRelay;

import viewmodel.MapPreferences;

/**
 * Resets the selected map to the default one when it is the Mapsforge map
 * with the given id
 */
public final class MapsforgeStateResetter
{
    public static void resetMapsforgeState(long mapId)
    {
        BehaviorRelay<MapPreferences.MapTypeDef> mapPreference = (BehaviorRelay<MapPreferences.MapTypeDef>) MapPreferences.getInstance().subject;
        MapPreferences.MapTypeDef mapType = mapPreference.getValue();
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
