/*
 * Fetches map tiles over HTTP for a map tile overlay. Subclasses supply one URL per tile
 * coordinate, and getTile downloads it with an injected OkHttp client and wraps the bytes in a 256
 * by 256 Tile.
 */
package app.map

import java.io.IOException
import java.net.URL
import okhttp3.OkHttpClient
import okhttp3.Request
import koin.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import com.google.android.gms.maps.model.Tile

internal abstract class TileProvider : com.google.android.gms.maps.model.TileProvider, KoinComponent {

    val tileWidth: Int = 256
    val tileHeight: Int = 256

    /**
     * Resolved lazily from Koin under the named qualifier when the first tile is requested.
     */
    private val httpClient: Lazy<OkHttpClient> = inject(named("TileProviderHttpClient"))

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // A missing URL returns NO_TILE, which is kept apart from the null returned on HTTP or I/O
        // failure.
        val url = getTileUrl(x, y, zoom) ?: return com.google.android.gms.maps.model.TileProvider.NO_TILE
        return try {
            httpClient.value.newCall(
                Request.Builder().url(url).build()
            ).execute().use { httpResponse ->
                when (httpResponse.isSuccessful) {
                    true -> {
                        // A successful response without a body is thrown as IOException, so it
                        // also ends as null below.
                        val body = httpResponse.body?.bytes()
                                ?: throw IOException("response body was null")
                        Tile(tileWidth, tileHeight, body)
                    }
                    // Any status outside 200 to 299 gives null.
                    false -> null
                }
            }
        } catch (e: IOException) {
            null
        }
    }

    abstract fun getTileUrl(x: Int, y: Int, zoom: Int): URL?
}
