package legacytiles;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

import tiles.WmsTileProvider;

/**
 * Tiles of a WMS server, fetched by the map itself (no app user agent); the URLs are built as
 * WmsTileProvider builds them.
 */
public final class WmsTileProviderLegacy extends UrlTileProvider {
    public final String urlTemplate;

    public WmsTileProviderLegacy(String urlTemplate) {
        super(256, 256);
        this.urlTemplate = urlTemplate;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        try {
            return new URL(WmsTileProvider.wmsTileUrl(urlTemplate, x, y, zoom));
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
