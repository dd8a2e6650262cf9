package app.screens

import android.content.Context
import coil.ImageLoader
import coil.request.ImageRequest
import com.ralvonia.tv.HomeSection

/** Loads the TV home's images ahead of the focus (PrefetchCollector). */
object BackdropPreloader {
    /**
     * Starts loading the posters of the row at index of rows, in poster size, each image once:
     * requested keeps the addresses asked for. An index outside the rows does nothing.
     */
    @JvmStatic
    fun preloadItem(rows: List<*>, requested: HashSet<String>, imageLoader: ImageLoader, context: Context, sizes: PosterSizes, index: Int) {
        val section = rows.getOrNull(index) as? HomeSection ?: return
        for (item in section.items) {
            val url = item.posterUrl
            if (url.isNullOrBlank() || !requested.add(url)) continue
            imageLoader.enqueue(ImageRequest.Builder(context).data(url).size(sizes.poster).build())
        }
    }
}
