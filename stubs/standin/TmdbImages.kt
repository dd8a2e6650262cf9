// Stand-in for image.tmdb.org/t/p/<size>/<file> (TMDB's image server): plain placeholder PNGs drawn in
// code, one solid shape on a solid ground each, coloured from the item's id so items tell apart. The
// file names are the ones TmdbApi hands out: p<id> poster, b<id> backdrop, l<id>[-lang] logo,
// s<show>-<season>-<episode> still, q<show>-<season> season poster, h<person> profile, w<provider> logo.
package standin

import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

object TmdbImages {
    private val cache = ConcurrentHashMap<String, ByteArray>()
    private val sizes = Regex("^(w\\d+|h\\d+|original)$")
    private val file = Regex("^([pblsqhw])(\\d+)((?:-[a-z0-9]+)*)\\.(png|jpg)$")

    fun handle(req: Req): Resp {
        val seg = req.path.trim('/').split('/')
        if (seg.size != 4 || seg[0] != "t" || seg[1] != "p" || !sizes.matches(seg[2])) return Resp.notFound()
        val m = file.matchEntire(seg[3]) ?: return Resp.notFound()
        val (kind, idText, rest) = m.destructured
        val id = idText.toInt()
        if (!known(kind, id)) return Resp.notFound()
        val png = cache.getOrPut("${seg[2]}/${seg[3]}") { draw(kind, id, rest, seg[2]) }
        return Resp(200, png, "image/png", mapOf("Cache-Control" to "public, max-age=31536000"))
    }

    private fun known(kind: String, id: Int) = when (kind) {
        "h" -> DataSet.person(id) != null
        "w" -> DataSet.provider(id) != null
        else -> DataSet.titles.any { it.id == id }
    }

    /** Width x height for the image kind at the asked size (w500 = 500 wide, h632 = 632 high). */
    private fun dimensions(kind: String, size: String): Pair<Int, Int> {
        val (aw, ah) = when (kind) {
            "b", "s" -> 16 to 9
            "l" -> 4 to 1
            "w" -> 1 to 1
            else -> 2 to 3
        }
        val n = size.drop(1).toIntOrNull()
        return when {
            size.startsWith("h") && n != null -> (n * aw / ah).coerceAtMost(1280) to n.coerceAtMost(1280)
            n != null -> n.coerceAtMost(1280) to (n * ah / aw).coerceAtMost(1280)
            kind == "b" || kind == "s" -> 1280 to 720
            else -> (600 * aw / maxOf(aw, ah)) to (600 * ah / maxOf(aw, ah))
        }
    }

    private fun draw(kind: String, id: Int, suffix: String, size: String): ByteArray {
        val (w, h) = dimensions(kind, size)
        val hue = ((id * 0.61803398875 + suffix.hashCode() * 0.013) % 1.0).toFloat().let { if (it < 0) it + 1 else it }
        val ground = Color.getHSBColor(hue, 0.55f, 0.35f)
        val shape = Color.getHSBColor((hue + 0.5f) % 1f, 0.75f, 0.95f)
        val img = BufferedImage(w, h, if (kind == "l") BufferedImage.TYPE_INT_ARGB else BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        if (kind != "l") {
            g.color = ground
            g.fillRect(0, 0, w, h)
        }
        g.color = shape
        val s = minOf(w, h) * 3 / 5
        val x = (w - s) / 2
        val y = (h - s) / 2
        val title = DataSet.titles.firstOrNull { it.id == id }
        when {
            kind == "l" -> g.fillRoundRect(w / 10, h / 4, w * 8 / 10, h / 2, h / 4, h / 4) // a logo: one bar
            kind == "h" || kind == "w" -> g.fillRect(x, y, s, s)
            title?.isMovie == true -> g.fillOval(x, y, s, s)
            else -> g.fillPolygon(intArrayOf(w / 2, x + s, x), intArrayOf(y, y + s, y + s), 3)
        }
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "png", out)
        return out.toByteArray()
    }
}
