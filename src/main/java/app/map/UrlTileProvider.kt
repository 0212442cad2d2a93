/*
 * Builds each tile URL by filling the {z}, {x} and {y} placeholders of a template.
 */
package app.map

import java.net.MalformedURLException
import java.net.URL

internal class UrlTileProvider(private val urlTemplate: String) : TileProvider() {

    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
        // For example, zoom 3, x 5 and y 2 turn a template ending in {z}/{x}/{y}.png into one
        // ending in 3/5/2.png.
        val url = urlTemplate
            .replace("{z}", "$zoom")
            .replace("{x}", "$x")
            .replace("{y}", "$y")
        return try {
            URL(url)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            null
        }
    }
}
