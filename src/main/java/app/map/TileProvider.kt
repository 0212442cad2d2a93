package app.map

import java.io.IOException
import java.net.URL
import okhttp3.OkHttpClient
import okhttp3.Request
import koin.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import x7.s_2
import x7.v_2

internal abstract class TileProvider : v_2, KoinComponent {

    val tileWidth: Int = 256
    val tileHeight: Int = 256

    private val httpClient: Lazy<OkHttpClient> = inject(named("TileProviderHttpClient"))

    override fun a(x: Int, y: Int, zoom: Int): s_2? {
        // A missing URL returns v_2.r, which is kept apart from the null returned on HTTP or I/O
        // failure.
        val url = getTileUrl(x, y, zoom) ?: return v_2.r
        return try {
            httpClient.value.newCall(
                Request.Builder().url(url).build()
            ).execute().use { httpResponse ->
                when (httpResponse.isSuccessful) {
                    true -> {
                        // A null body is raised as IOException so it ends in the same null result
                        // as other I/O errors.
                        val body = httpResponse.body?.bytes()
                                ?: throw IOException("response body was null")
                        s_2(tileWidth, tileHeight, body)
                    }
                    false -> null
                }
            }
        } catch (e: IOException) {
            null
        }
    }

    abstract fun getTileUrl(x: Int, y: Int, zoom: Int): URL?
}
