// Stand-in data: the small, plainly fictional catalogue that every stand-in server (TMDB, its images,
// GitHub raw files, the hero and collection lists) computes its answers from. No real film, series or
// person is named here; ids live in ranges that mark them as the stand-in's own (films 9000xx, series
// 9100xx, collections 9200xx, people 9500xx, providers 91xx, IMDb ids tt99000xx).
package standin

import java.security.MessageDigest
import java.time.LocalDate

class Person(
    val id: Int,
    val name: String,
    val department: String,
    val birthday: String,
    val placeOfBirth: String,
    val gender: Int,
)

class Role(val personId: Int, val character: String)

class Provider(val id: Int, val name: String)

/** One offer of a title: where (region), how (flatrate, rent, buy) and by whom. */
class Offer(val region: String, val type: String, val providerId: Int)

/** One file of a torrent release. */
class TorrentFile(val path: String, val bytes: Long) {
    val name get() = path.substringAfterLast('/')
    val isVideo get() = path.endsWith(".mp4")
}

/**
 * One invented torrent release of a title (a film, one episode, or a whole season): its info hash is the
 * SHA-1 of its name, so it is stable but belongs to no real torrent. [cached] says whether the debrid
 * stand-ins hold it ready (the 720p releases are not cached, so both cases occur).
 */
class Torrent(val title: Title, val season: Int?, val episode: Int?, val quality: String, val files: List<TorrentFile>) {
    val name get() = files.first { it.isVideo }.path.substringBefore('/').removeSuffix(".mp4")
    val hash: String = MessageDigest.getInstance("SHA-1").digest("standin|$name".toByteArray()).joinToString("") { "%02x".format(it) }
    val bytes get() = files.sumOf { it.bytes }
    val cached get() = quality != "720p"
    val magnet get() = "magnet:?xt=urn:btih:$hash&dn=$name"

    /** Index of the video file of episode [e] (packs) or of the only video file. */
    fun fileIdx(e: Int?): Int = files.indexOfFirst { it.isVideo && (e == null || episode != null || it.name.contains("E%02d.".format(e))) }
}

/** A debrid account of a stand-in service, keyed by its (invented) API key. */
class Account(val service: String, val apiKey: String, val id: Int, val username: String, val premiumDays: Int) {
    val email get() = "$username@standin.example"
    val premium get() = premiumDays > 0
}

class Title(
    val id: Int,
    val kind: String, // "movie" or "tv"
    val name: String,
    val date: String, // release date (movie) or first air date (tv), yyyy-MM-dd
    val genres: List<Int>,
    val overview: String,
    val language: String,
    val country: String,
    val rating: Double,
    val votes: Int,
    val popularity: Double,
    val imdbId: String,
    val certification: String, // US
    val runtime: Int,
    val cast: List<Role>,
    val makerId: Int, // director (movie) or creator (tv)
    val offers: List<Offer>,
    val trailerKey: String,
    val tagline: String,
    val seasons: List<Int> = emptyList(), // tv: episode count per season 1..n
    val seasonGapYears: Int = 1,
    val collection: Pair<Int, String>? = null, // film: the collection (id, name) it belongs to
) {
    val isMovie get() = kind == "movie"
    val year get() = date.take(4)
    val kids get() = genres.contains(10751) || genres.contains(10762)

    /** Air date of the first episode of season [season] (1-based). */
    fun seasonStart(season: Int): LocalDate = LocalDate.parse(date).plusYears(((season - 1) * seasonGapYears).toLong())

    fun episodeDate(season: Int, episode: Int): LocalDate = seasonStart(season).plusWeeks((episode - 1).toLong())

    fun episodeId(season: Int, episode: Int) = id * 1000 + season * 100 + episode

    fun episodeName(season: Int, episode: Int): String {
        val words = listOf("Arrival", "The Map", "Lanterns", "Crossing", "Undertow", "The Ledger", "Open Water",
            "Small Hours", "Return", "Keystone", "Afterglow", "Homeward")
        return words[(season * 7 + episode * 3 + id) % words.size]
    }
}

object DataSet {
    val movieGenres = linkedMapOf(
        28 to "Action", 12 to "Adventure", 16 to "Animation", 35 to "Comedy", 80 to "Crime", 18 to "Drama",
        10751 to "Family", 14 to "Fantasy", 9648 to "Mystery", 10749 to "Romance", 878 to "Science Fiction",
        53 to "Thriller", 37 to "Western",
    )
    val tvGenres = linkedMapOf(
        10759 to "Action & Adventure", 16 to "Animation", 35 to "Comedy", 80 to "Crime", 18 to "Drama",
        10751 to "Family", 10762 to "Kids", 9648 to "Mystery", 10765 to "Sci-Fi & Fantasy", 37 to "Western",
    )

    val providers = listOf(
        Provider(9101, "Streamly"), Provider(9102, "Lanternflix"), Provider(9103, "Rentopia"), Provider(9104, "KidsCove"),
    )

    val people = listOf(
        Person(950001, "Ottoline Varga", "Acting", "1984-03-12", "Quillby, Nowhereshire", 1),
        Person(950002, "Bram Ekwueme-Sato", "Acting", "1979-11-02", "Port Vell", 2),
        Person(950003, "Maris Tollefsen", "Acting", "1991-06-25", "Brassmoor", 1),
        Person(950004, "Idris Pennywhistle", "Acting", "1968-01-30", "Little Figgate", 2),
        Person(950005, "Saoirse Lindqvist-Oyelaran", "Acting", "1995-09-09", "Harrowgate Bay", 1),
        Person(950006, "Teodor Quince", "Acting", "1973-04-17", "Kyomachi", 2),
        Person(950007, "Nell Abernathy-Cho", "Acting", "2008-12-01", "Snowglobe Junction", 1),
        Person(950008, "Florian Mbeki-Hart", "Acting", "1988-08-08", "Gravelton", 2),
        Person(950009, "Yuki Castellane", "Acting", "1990-02-14", "Kyomachi", 1),
        Person(950010, "Augustin Fairweather", "Acting", "1959-07-04", "Orbit Falls", 2),
        Person(950011, "Wren Okonkwo-Laurent", "Directing", "1976-05-21", "Port Vell", 1),
        Person(950012, "Cassius Marlowe-Ng", "Directing", "1981-10-10", "Brassmoor", 2),
        Person(950013, "Henrike Solberg", "Writing", "1970-03-03", "Harrowgate Bay", 1),
        Person(950014, "Dov Ferreira-Lund", "Directing", "1986-12-24", "Gravelton", 2),
    )

    private fun offers(vararg spec: String): List<Offer> = spec.map { s ->
        val (region, type, id) = s.split(':')
        Offer(region, type, id.toInt())
    }

    val titles = listOf(
        Title(900001, "movie", "Paper Moons Over Quillby", "2021-04-09", listOf(35, 10749),
            "A letter carrier who folds paper moons for every late delivery falls for the one neighbour who never gets mail.",
            "en", "GB", 7.4, 1820, 88.5, "tt9900001", "PG", 104,
            listOf(Role(950001, "Hester Quill"), Role(950002, "Amos Pell"), Role(950004, "Postmaster Dunn")),
            950011, offers("US:flatrate:9101", "US:rent:9103", "GB:flatrate:9102"), "stdTrlr0001",
            "Every delivery has a moon.", collection = 920001 to "The Quillby Tales Collection"),
        Title(900002, "movie", "The Clockwork Orchard", "2019-10-18", listOf(878, 18),
            "In a valley where the apple trees are wound by hand each dawn, a young mechanic finds one tree that winds itself.",
            "en", "US", 8.1, 5230, 142.3, "tt9900002", "PG-13", 127,
            listOf(Role(950003, "Juniper Cole"), Role(950010, "Old Tobias"), Role(950008, "Reeve Marsh")),
            950012, offers("US:flatrate:9102", "US:buy:9103", "GB:rent:9103"), "stdTrlr0002",
            "Time grows on trees."),
        Title(900003, "movie", "Harbor of Small Lights", "2023-02-24", listOf(18),
            "A retired lighthouse keeper teaches a runaway to read the harbour's lamps, one signal at a time.",
            "en", "IE", 7.9, 940, 61.2, "tt9900003", "PG-13", 112,
            listOf(Role(950004, "Cormac Brann"), Role(950005, "Ada Finch")),
            950013, offers("US:rent:9103", "US:buy:9103", "GB:flatrate:9101"), "stdTrlr0003",
            "Some lights are meant to be followed."),
        Title(900004, "movie", "Gravel & Thunder", "2018-07-13", listOf(28, 53, 18),
            "Two rival rally drivers must cross a collapsing desert road together when their convoy is stranded.",
            "en", "US", 6.6, 3110, 120.7, "tt9900004", "R", 98,
            listOf(Role(950008, "Dex Kalder"), Role(950002, "Marta Vos"), Role(950010, "The Marshal")),
            950014, offers("US:flatrate:9101", "GB:buy:9103"), "stdTrlr0004",
            "The road ends where they say it does."),
        Title(900005, "movie", "Ms. Pemberly's Dragon", "2022-11-25", listOf(16, 10751, 14),
            "A strict village schoolteacher discovers her new pupil is a very small, very polite dragon.",
            "en", "GB", 7.7, 2075, 131.9, "tt9900005", "G", 86,
            listOf(Role(950001, "Ms. Pemberly (voice)"), Role(950007, "Cinder (voice)"), Role(950004, "Mayor Buttle (voice)")),
            950011, offers("US:flatrate:9104", "US:rent:9103", "GB:flatrate:9104"), "stdTrlr0005",
            "Class is now in session.", collection = 920001 to "The Quillby Tales Collection"),
        Title(900006, "movie", "The Seventh Lemon", "2020-09-04", listOf(9648, 35),
            "A grocer who counts every lemon twice is certain one went missing, and the whole market is a suspect.",
            "en", "US", 6.9, 760, 44.8, "tt9900006", "PG", 95,
            listOf(Role(950010, "Barnaby Rusk"), Role(950003, "Inspector Lyle"), Role(950005, "Pip")),
            950012, offers("US:flatrate:9102", "GB:rent:9103"), "stdTrlr0006",
            "Somebody squeezed."),
        Title(900007, "movie", "Snowglobe Station", "2024-12-06", listOf(16, 10751),
            "The tiny crew of a weather station inside a snowglobe must keep winter going when the shaking stops.",
            "ja", "JP", 7.2, 410, 77.6, "tt9900007", "G", 81,
            listOf(Role(950009, "Captain Hoshi (voice)"), Role(950007, "Mitt (voice)"), Role(950006, "Professor Flake (voice)")),
            950013, offers("US:flatrate:9104", "GB:flatrate:9104"), "stdTrlr0007",
            "Keep it snowing."),
        Title(910001, "tv", "Brassmoor Detectives", "2017-01-15", listOf(80, 18),
            "Two mismatched inspectors solve crimes in a foggy canal town where every bridge has a secret.",
            "en", "GB", 8.3, 4120, 155.4, "tt9910001", "TV-14", 52,
            listOf(Role(950003, "DI Rowan Ash"), Role(950008, "DS Kit Mallory"), Role(950010, "Chief Inspector Hale")),
            950012, offers("US:flatrate:9101", "GB:flatrate:9101", "US:buy:9103"), "stdTrlr0101",
            "Every bridge remembers.", seasons = listOf(6, 6)),
        Title(910002, "tv", "Tiny Planet Pals", "2020-03-02", listOf(16, 10762, 10751),
            "Four friends look after a planet no bigger than a football pitch, one gentle problem per day.",
            "en", "CA", 7.5, 650, 92.1, "tt9910002", "TV-Y", 11,
            listOf(Role(950007, "Pebble (voice)"), Role(950001, "Mossy (voice)")),
            950011, offers("US:flatrate:9104", "GB:flatrate:9104"), "stdTrlr0102",
            "Small planet, big hearts.", seasons = listOf(8, 8)),
        Title(910003, "tv", "The Quiet Frontier", "2022-05-20", listOf(37, 18),
            "A widowed surveyor maps a frontier town that does not appear on any of the company's charts.",
            "en", "US", 7.8, 1320, 70.3, "tt9910003", "TV-MA", 58,
            listOf(Role(950005, "Clara Dune"), Role(950002, "Sheriff Okafor"), Role(950004, "Eli Brandt")),
            950014, offers("US:flatrate:9102", "GB:buy:9103"), "stdTrlr0103",
            "Not every map is finished.", seasons = listOf(5)),
        Title(910004, "tv", "Orbit of Figs", "2019-09-12", listOf(10765, 35),
            "The crew of a fruit-delivery spaceship keeps missing the one planet that ordered figs.",
            "en", "US", 7.6, 2890, 110.6, "tt9910004", "TV-PG", 27,
            listOf(Role(950008, "Captain Figueroa"), Role(950009, "Navigator Ume"), Role(950006, "Unit 7")),
            950013, offers("US:flatrate:9101", "US:rent:9103", "GB:flatrate:9102"), "stdTrlr0104",
            "Special delivery. Eventually.", seasons = listOf(4, 4, 4), seasonGapYears = 4),
        Title(910005, "tv", "Lanterns of Kyomachi", "2021-10-03", listOf(16, 10765),
            "A lantern maker's apprentice learns each lantern she lights opens a door in the old city.",
            "ja", "JP", 8.5, 1780, 99.9, "tt9910005", "TV-14", 24,
            listOf(Role(950009, "Akari (voice)"), Role(950006, "Master Tsune (voice)")),
            950011, offers("US:flatrate:9102", "GB:flatrate:9102"), "stdTrlr0105",
            "Light the way.", seasons = listOf(12)),
    )

    fun title(kind: String, id: Int): Title? = titles.firstOrNull { it.kind == kind && it.id == id }
    fun person(id: Int): Person? = people.firstOrNull { it.id == id }
    fun provider(id: Int): Provider? = providers.firstOrNull { it.id == id }
    fun genreName(kind: String, id: Int): String? = (if (kind == "movie") movieGenres else tvGenres)[id]

    /** The app's remote configuration (config.json), held with the data set. */
    val rdFilterPatterns = listOf("sample", "trailer-only")
    val allFilterRegexes = listOf("(?i)\\bcam(rip)?\\b", "(?i)\\bhd-?ts\\b")

    /** The release api.github.com offers: newer than the app's versionName 1.0.0. */
    const val latestVersion = "1.1.0"
    const val releaseNotes = "Stand-in release: faster home rows, fixed trailer sound, new collection pages."
    val apkAbis = listOf("arm64-v8a", "armeabi-v7a", "x86_64", "universal")

    // ── releases (add-on streams, debrid caches) ─────────────────────────────────────────────────

    /** Bytes per second of a release quality. */
    private val rates = linkedMapOf("2160p" to 2_600_000L, "1080p" to 900_000L, "720p" to 420_000L)

    private fun dotted(t: Title) = t.name.replace("&", "and").replace(Regex("[^A-Za-z0-9 ]"), "").trim().replace(Regex("\\s+"), ".")

    private fun release(t: Title, label: String, q: String, videos: List<Pair<String, Int>>, season: Int?, episode: Int?): Torrent {
        // A film's 1080p release has Atmos sound (auto link select's "Prefer Atmos" tries it first).
        val audio = if (q == "1080p" && t.isMovie) ".Atmos" else ""
        val name = "${dotted(t)}.$label.$q.WEB-DL$audio.${if (q == "2160p") "HEVC" else "x264"}-STANDIN"
        val files = videos.map { (n, minutes) -> TorrentFile("$name/$n.$q.WEB-DL$audio.mp4", minutes * 60L * rates.getValue(q)) } +
            TorrentFile("$name/$name.nfo", 2_048L + name.length)
        return Torrent(t, season, episode, q, files)
    }

    /** Every release: films in three qualities; each episode in 1080p and 720p; each season as a 1080p pack. */
    val torrents: List<Torrent> by lazy {
        titles.flatMap { t ->
            if (t.isMovie) rates.keys.map { q -> release(t, t.year, q, listOf("${dotted(t)}.${t.year}" to t.runtime), null, null) }
            else t.seasons.flatMapIndexed { i, count ->
                val s = i + 1
                val episodes = (1..count).flatMap { e ->
                    val label = "S%02dE%02d".format(s, e)
                    listOf("1080p", "720p").map { q -> release(t, label, q, listOf("${dotted(t)}.$label" to t.runtime), s, e) }
                }
                val pack = release(t, "S%02d".format(s), "1080p", (1..count).map { e -> "${dotted(t)}.S%02dE%02d".format(s, e) to t.runtime }, s, null)
                episodes + pack
            }
        }
    }

    fun torrent(hash: String): Torrent? = torrents.firstOrNull { it.hash.equals(hash.trim(), ignoreCase = true) }

    /** The releases holding a film (by IMDb id) or an episode, with the file index of the wanted video. */
    fun releases(imdbId: String, season: Int?, episode: Int?): List<Pair<Torrent, Int>> {
        val t = titles.firstOrNull { it.imdbId == imdbId } ?: return emptyList()
        return torrents.filter { it.title === t && (t.isMovie || it.season == season && (it.episode == null || it.episode == episode)) }
            .filter { t.isMovie || season != null && episode != null && episode <= t.seasons.getOrElse(season - 1) { 0 } }
            .map { it to it.fileIdx(episode) }
    }

    /** Debrid accounts by service: one with premium days left, one whose premium has run out. */
    val accounts = listOf("realdebrid", "alldebrid", "premiumize", "torbox", "privivik").flatMapIndexed { i, service ->
        listOf(
            Account(service, "standin-$service-premium", 71000 + i * 10, "quillby_viewer", 87 - i * 9),
            Account(service, "standin-$service-expired", 71001 + i * 10, "brassmoor_lapsed", 0),
        )
    }

    fun account(service: String, key: String?): Account? = accounts.firstOrNull { it.service == service && it.apiKey == key?.trim() }

    /** Subtitle languages held for every title (ISO 639-2/B, as the subtitle services name them). */
    val subtitleLanguages = listOf("eng", "spa", "fre", "ger")
}
