package tiles

import app.map.TileProvider
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

/**
 * Tiles of a WMS server: each tile's box, in web-mercator metres, goes into the template's
 * "{bbox}", or is appended as the BBOX parameter when the template has none.
 */
internal class WmsTileProvider(private val urlTemplate: String) : TileProvider() {

    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
        val url = wmsTileUrl(urlTemplate, x, y, zoom)
        return try {
            URL(url)
        } catch (e: MalformedURLException) {
            null
        }
    }

    companion object {
        private const val ORIGIN_SHIFT = 20037508.34789244

        /**
         * The box of tile x, y at zoom as "minX,minY,maxX,maxY" in EPSG:3857 metres.
         */
        @JvmStatic
        fun tileBbox(x: Int, y: Int, zoom: Int): String {
            val tileSize = 2 * ORIGIN_SHIFT / (1 shl zoom)
            val minX = -ORIGIN_SHIFT + x * tileSize
            val maxX = minX + tileSize
            val maxY = ORIGIN_SHIFT - y * tileSize
            val minY = maxY - tileSize
            return String.format(Locale.US, "%f,%f,%f,%f", minX, minY, maxX, maxY)
        }

        @JvmStatic
        fun wmsTileUrl(urlTemplate: String, x: Int, y: Int, zoom: Int): String {
            val bbox = tileBbox(x, y, zoom)
            return if (urlTemplate.contains("{bbox}")) {
                urlTemplate.replace("{bbox}", bbox)
            } else {
                urlTemplate + (if (urlTemplate.contains("?")) "&" else "?") + "BBOX=" + bbox
            }
        }
    }
}
