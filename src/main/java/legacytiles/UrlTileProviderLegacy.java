package legacytiles;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Tiles from a "{z}/{x}/{y}" URL template, fetched by the map itself (no app user agent).
 */
public final class UrlTileProviderLegacy extends UrlTileProvider {
    public final String urlTemplate;

    public UrlTileProviderLegacy(String urlTemplate) {
        super(256, 256);
        this.urlTemplate = urlTemplate;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        String url = urlTemplate.replace("{z}", String.valueOf(zoom))
                .replace("{x}", String.valueOf(x))
                .replace("{y}", String.valueOf(y));
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
