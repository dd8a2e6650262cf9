// Stand-in for the outside servers the app calls by fixed host name (api.themoviedb.org, image.tmdb.org,
// raw.githubusercontent.com, raw.content.example, files.example, api.github.com, github.com,
// status.stremio-status.com, www.youtube.com and the trailer media host; the sync services Trakt, WeTrakr
// and Ixrivo; the debrid services; the subtitle services; a local add-on and the download media host). One server on 127.0.0.1 ports 443
// (HTTPS) and 80 (HTTP) serves every name, routing by the Host header. The JVM resolves those names to
// 127.0.0.1 through the hosts file stubs/standin/hosts (-Djdk.net.hosts.file) and trusts the local
// certificate authority made here (-Djavax.net.ssl.trustStore); see pom.xml's surefire argLine.
package standin

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.BindException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.security.KeyStore
import java.security.Security
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.zip.GZIPOutputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** One request as the stand-ins see it. */
class Req(
    val method: String,
    val host: String,
    val path: String,
    val query: Map<String, List<String>>,
    val headers: Map<String, String>,
    val body: ByteArray,
) {
    fun param(name: String): String? = query[name]?.firstOrNull()
    fun intParam(name: String, default: Int): Int = param(name)?.trim()?.toIntOrNull() ?: default

    /** The body as JSON, or null when it is not JSON. */
    val json: JsonElement? by lazy { runCatching { Json.parseToJsonElement(body.decodeToString()) }.getOrNull() }

    /** Query parameters together with a form body's fields (application/x-www-form-urlencoded or multipart/form-data). */
    val form: Map<String, List<String>> by lazy {
        val type = headers["content-type"].orEmpty()
        val fields = when {
            type.contains("x-www-form-urlencoded") -> StandIns.parseQuery(body.decodeToString())
            type.contains("multipart/form-data") -> multipartFields(type)
            else -> emptyMap()
        }
        (query.keys + fields.keys).associateWith { query[it].orEmpty() + fields[it].orEmpty() }
    }

    /** The text parts of a multipart/form-data body, by their Content-Disposition names. */
    private fun multipartFields(type: String): Map<String, List<String>> {
        val boundary = Regex("boundary=\"?([^\";]+)").find(type)?.groupValues?.get(1) ?: return emptyMap()
        return body.decodeToString().split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }.groupBy({ it.first }, { it.second })
    }

    fun field(name: String): String? = form[name]?.firstOrNull() ?: (json as? JsonObject)?.get(name)?.let { (it as? JsonPrimitive)?.content }

    /** The bearer token of the Authorization header. */
    val bearer: String? get() = headers["authorization"]?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
}

class Resp(
    val status: Int,
    val body: ByteArray,
    val contentType: String,
    val headers: Map<String, String> = emptyMap(),
) {
    companion object {
        fun json(value: Any?, status: Int = 200) = Resp(status, toJson(value).toString().toByteArray(), "application/json; charset=utf-8")
        fun text(text: String, status: Int = 200) = Resp(status, text.toByteArray(), "text/plain; charset=utf-8")
        fun notFound() = text("Not Found", 404)
    }
}

/** Plain Kotlin values (maps, lists, strings, numbers, booleans, null) to JSON. */
fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { (k, x) -> k.toString() to toJson(x) })
    is Iterable<*> -> JsonArray(v.map(::toJson))
    else -> JsonPrimitive(v.toString())
}

object StandIns {
    const val PASSWORD = "changeit"

    /** Working files (certificate authority, key stores, request log). */
    val dir: File by lazy { File(System.getProperty("standin.dir") ?: "target/standin").absoluteFile.apply { mkdirs() } }

    /** The names the stand-ins answer for: every name in the hosts file except localhost. */
    val hostNames: List<String> by lazy {
        val file = File(System.getProperty("jdk.net.hosts.file") ?: "stubs/standin/hosts")
        file.readLines().map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }
            .flatMap { it.split(Regex("\\s+")).drop(1) }
            .filter { it != "localhost" }.distinct()
    }

    /** The address the hosts file gives those names (127.0.0.1; another loopback address lets two runs serve side by side). */
    private val address: InetAddress by lazy {
        val file = File(System.getProperty("jdk.net.hosts.file") ?: "stubs/standin/hosts")
        InetAddress.getByName(file.readLines().map { it.substringBefore('#').trim().split(Regex("\\s+")) }
            .first { it.size > 1 && it[1] != "localhost" }[0])
    }

    private val routes: Map<String, (Req) -> Resp> by lazy {
        mapOf(
            "api.themoviedb.org" to TmdbApi::handle,
            "image.tmdb.org" to TmdbImages::handle,
            "raw.githubusercontent.com" to GitHubRaw::handle,
            "raw.content.example" to GitHubRaw::handle,
            "files.example" to GitHubRaw::handle,
            "api.github.com" to GitHubReleases::handle,
            "github.com" to GitHubReleases::handle,
            "status.stremio-status.com" to StatusPage::handle,
            "www.youtube.com" to YouTube::handle,
            YouTube.MEDIA_HOST to YouTube::handle,
            Media.HOST to Media::handle,
            "api.trakt.tv" to Trakt::handle,
            "trakt.tv" to DeviceCodes::page,
            "api.wetrakr.com" to WeTrakr::handle,
            "wetrakr.com" to DeviceCodes::page,
            "api.ixrivo.com" to Ixrivo::handle,
            "api.ixrivo.org" to Ixrivo::handle,
            "ixrivo.com" to DeviceCodes::page,
            Addons.HOST to Addons::handle,
            "api.real-bellebex.com" to RealBellebex::handle,
            "api.alldebrid.com" to AllDebrid::handle,
            "www.premiumize.me" to Premiumize::handle,
            "api.torbox.app" to TorBox::handle,
            "privivik.com" to Privivik::handle,
            "api.opensubtitles.com" to Subtitles::handle,
            "opensubtitles-v3.strem.io" to Subtitles::handle,
        )
    }

    private var log: File? = null

    /**
     * Starts the servers once per JVM (Robolectric may load this class in more than one sandbox, so the
     * JVM-wide system property is the guard) and returns when they accept connections.
     */
    @JvmStatic
    @Synchronized
    fun start() {
        synchronized(System.getProperties()) {
            if (System.getProperty("standin.running") == "true") return
            AndroidKeyStore.install()
            val ssl = sslContext()
            log = File(dir, "requests.log")
            val https = bind { ssl.serverSocketFactory.createServerSocket(443, 64, address) }
            val http = bind { ServerSocket(80, 64, address) }
            for (server in listOf(https, http)) {
                daemon("standin-accept-${server.localPort}") {
                    while (true) {
                        val socket = server.accept()
                        daemon("standin-http") { connection(socket) }
                    }
                }
            }
            System.setProperty("standin.running", "true")
        }
    }

    private fun daemon(name: String, body: () -> Unit) = Thread({ runCatching(body) }, name).apply { isDaemon = true; start() }

    /** Port 443/80 may still be held by a stand-in of another JVM that is ending: wait a little for it. */
    private fun <T> bind(create: () -> T): T {
        val until = System.currentTimeMillis() + 30_000
        while (true) {
            try {
                return create()
            } catch (e: BindException) {
                if (System.currentTimeMillis() > until) {
                    throw IllegalStateException("stand-in: port busy on $address (another JVM's stand-in is running?)", e)
                }
                Thread.sleep(500)
            }
        }
    }

    // ── HTTP/1.1 (a small server of its own: the JDK's com.sun.net.httpserver rejects request targets with
    //    characters such as '|', which the app sends unencoded in TMDB queries) ─────────────────────────

    private fun connection(socket: Socket) = socket.use {
        socket.soTimeout = 30_000
        val input = BufferedInputStream(socket.getInputStream())
        val output = BufferedOutputStream(socket.getOutputStream())
        while (true) {
            val requestLine = readLine(input) ?: return
            if (requestLine.isEmpty()) continue
            val parts = requestLine.split(' ')
            if (parts.size != 3) return
            val headers = LinkedHashMap<String, String>()
            while (true) {
                val line = readLine(input) ?: return
                if (line.isEmpty()) break
                val k = line.substringBefore(':').trim().lowercase()
                val v = line.substringAfter(':', "").trim()
                headers[k] = headers[k]?.let { "$it,$v" } ?: v
            }
            val body = when {
                headers["transfer-encoding"]?.contains("chunked", ignoreCase = true) == true -> readChunked(input)
                else -> headers["content-length"]?.toIntOrNull()?.let { n -> input.readNBytes(n) } ?: ByteArray(0)
            }
            val target = parts[1]
            val req = Req(
                method = parts[0].uppercase(),
                host = (headers["host"] ?: "").substringBefore(':').lowercase(),
                path = target.substringBefore('?'),
                query = parseQuery(target.substringAfter('?', "").ifEmpty { null }),
                headers = headers,
                body = body,
            )
            val resp = answer(req, target).let { r ->
                // JSON goes gzipped to a client that asks for it, as the real servers send it.
                if (r.contentType.startsWith("application/json") && r.body.isNotEmpty() && headers["accept-encoding"]?.contains("gzip") == true) {
                    val zipped = java.io.ByteArrayOutputStream().also { o -> GZIPOutputStream(o).use { it.write(r.body) } }.toByteArray()
                    Resp(r.status, zipped, r.contentType, r.headers + ("Content-Encoding" to "gzip"))
                } else r
            }
            val keepAlive = parts[2] == "HTTP/1.1" && headers["connection"]?.equals("close", ignoreCase = true) != true
            val head = StringBuilder("HTTP/1.1 ${resp.status} ${reason(resp.status)}\r\n")
            head.append("Content-Type: ${resp.contentType}\r\n")
            head.append("Content-Length: ${resp.body.size}\r\n")
            head.append("Date: ${DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))}\r\n")
            resp.headers.forEach { (k, v) -> head.append("$k: $v\r\n") }
            head.append(if (keepAlive) "Connection: keep-alive\r\n\r\n" else "Connection: close\r\n\r\n")
            output.write(head.toString().toByteArray(Charsets.ISO_8859_1))
            if (req.method != "HEAD") output.write(resp.body)
            output.flush()
            if (!keepAlive) return
        }
    }

    private fun answer(req: Req, target: String): Resp {
        val resp = try {
            routes[req.host]?.invoke(req) ?: Resp.text("stand-in: no server for host '${req.host}'", 421)
        } catch (t: Throwable) {
            Resp.text("stand-in error: $t", 500)
        }
        synchronized(this) { log?.appendText("${Instant.now()} ${req.method} ${req.host}$target -> ${resp.status}\n") }
        return resp
    }

    private fun readLine(input: InputStream): String? {
        val sb = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return if (sb.isEmpty()) null else sb.toString()
            if (c == '\n'.code) return sb.toString().trimEnd('\r')
            sb.append(c.toChar())
        }
    }

    private fun readChunked(input: InputStream): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        while (true) {
            val size = (readLine(input) ?: break).substringBefore(';').trim().toInt(16)
            if (size == 0) { while (!readLine(input).isNullOrEmpty()) Unit; break }
            out.write(input.readNBytes(size))
            readLine(input)
        }
        return out.toByteArray()
    }

    private fun reason(status: Int) = when (status) {
        200 -> "OK"; 201 -> "Created"; 204 -> "No Content"; 302 -> "Found"; 206 -> "Partial Content"; 400 -> "Bad Request"; 401 -> "Unauthorized"; 403 -> "Forbidden"
        404 -> "Not Found"; 409 -> "Conflict"; 410 -> "Gone"; 418 -> "I'm a teapot"; 429 -> "Too Many Requests"; 416 -> "Range Not Satisfiable"; 421 -> "Misdirected Request"; else -> "Status"
    }

    fun parseQuery(raw: String?): Map<String, List<String>> {
        if (raw.isNullOrEmpty()) return emptyMap()
        val out = LinkedHashMap<String, MutableList<String>>()
        for (part in raw.split('&')) {
            if (part.isEmpty()) continue
            val k = URLDecoder.decode(part.substringBefore('='), "UTF-8")
            val v = URLDecoder.decode(part.substringAfter('=', ""), "UTF-8")
            out.getOrPut(k) { ArrayList() }.add(v)
        }
        return out
    }

    // ── certificates ────────────────────────────────────────────────────────────────────────────────

    /**
     * Makes (once, with the JDK's keytool) a local certificate authority, a server certificate it signs
     * for every host name, and the trust store holding only that authority, then returns the server's
     * SSL context. Made again when the host names change.
     */
    private fun sslContext(): SSLContext {
        val server = File(dir, "server.p12")
        val trust = File(dir, "truststore.p12")
        val names = File(dir, "names.txt")
        val wanted = hostNames.joinToString("\n")
        RandomAccessFile(File(dir, ".lock"), "rw").channel.use { ch ->
            ch.lock().use {
                if (!server.isFile || !trust.isFile || !names.isFile || names.readText() != wanted) {
                    makeCertificates(wanted)
                }
            }
        }
        val ks = KeyStore.getInstance("PKCS12")
        server.inputStream().use { ks.load(it, PASSWORD.toCharArray()) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, PASSWORD.toCharArray())
        // Under Robolectric, Conscrypt is the first security provider, and the JDK's own TLS (SunJSSE) then
        // fails in its static set-up (NamedGroup asks Conscrypt for curve parameters it does not handle), so
        // the server uses Conscrypt's TLS wherever Conscrypt is installed, and SunJSSE elsewhere.
        val ctx = Security.getProvider("Conscrypt")?.let { SSLContext.getInstance("TLS", it) } ?: SSLContext.getInstance("TLS", "SunJSSE")
        ctx.init(kmf.keyManagers, null, null)
        return ctx
    }

    private fun makeCertificates(names: String) {
        val tmp = File(dir, "certs.tmp").apply { deleteRecursively(); mkdirs() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        fun run(vararg args: String) {
            val p = ProcessBuilder(listOf(keytool) + args).directory(tmp).redirectErrorStream(true).start()
            val out = p.inputStream.readBytes().decodeToString()
            check(p.waitFor() == 0) { "keytool ${args.first()} failed: $out" }
        }
        val common = arrayOf("-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
        val san = "SAN=" + (names.lines() + "localhost").joinToString(",") { "dns:$it" } + ",ip:127.0.0.1"
        run("-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
            "-dname", "CN=Stand-in Local CA, O=RalvoNia TV tests", "-ext", "bc:c", "-keystore", "ca.p12", *common)
        run("-exportcert", "-rfc", "-alias", "ca", "-file", "ca.pem", "-keystore", "ca.p12", *common)
        run("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "825",
            "-dname", "CN=stand-in servers", "-keystore", "server.p12", *common)
        run("-certreq", "-alias", "server", "-file", "server.csr", "-keystore", "server.p12", *common)
        run("-gencert", "-alias", "ca", "-infile", "server.csr", "-outfile", "server.pem", "-rfc", "-validity", "825",
            "-ext", san, "-ext", "EKU=serverAuth", "-ext", "KU=digitalSignature,keyEncipherment", "-keystore", "ca.p12", *common)
        run("-importcert", "-noprompt", "-alias", "ca", "-file", "ca.pem", "-keystore", "server.p12", *common)
        run("-importcert", "-noprompt", "-alias", "server", "-file", "server.pem", "-keystore", "server.p12", *common)
        run("-importcert", "-noprompt", "-alias", "standin-ca", "-file", "ca.pem", "-keystore", "truststore.p12", *common)
        for (f in listOf("ca.p12", "ca.pem", "server.p12", "truststore.p12")) {
            File(tmp, f).copyTo(File(dir, f), overwrite = true)
        }
        File(dir, "names.txt").writeText(names)
        tmp.deleteRecursively()
    }
}
