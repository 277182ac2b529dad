/*
 * Stand-in for the app's server, the domain-list server and the mail API (SendGrid v3 mail/send),
 * which can't be had here. A plain HTTP server on loopback (the JDK's com.sun.net.httpserver) that
 * answers every endpoint of network/service and of the older request_* templates from state kept in
 * memory (State.kt, seeded from seed.json); the handlers are in Routes.kt. Test code only.
 */
package com.pritabex.dashcamconnected.testserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsExchange
import com.sun.net.httpserver.HttpsServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class ServerStandIn private constructor(
    private val server: HttpServer,
    private val secure: HttpsServer,
    val state: State,
    private val requireAuth: Boolean,
) {
    val url: String = "http://127.0.0.1:${server.address.port}/"

    /**
     * The same endpoints over TLS, with the stand-in's own self-signed key for 127.0.0.1, which the
     * tests' JVM trusts: the older screens' players stream only https links (getFileMediaSource plays
     * any other as a local file), so the links answered to them point here.
     */
    val secureUrl: String = "https://127.0.0.1:${secure.address.port}/"

    /** Raw JSON bodies received by the mail API, in order. */
    val mails: MutableList<String> = CopyOnWriteArrayList()

    /** "METHOD /path?query" of every request received, in order. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    /** How many of the [requests] went to [path] (the part before the query ends with it). */
    fun requested(path: String) = requests.count { it.substringBefore('?').endsWith(path) }

    private val routes = Routes(this)

    fun stop() {
        listOf(server, secure).forEach { it.stop(0); (it.executor as? java.util.concurrent.ExecutorService)?.shutdown() }
        if (System.getProperty(PROPERTY) == url) System.clearProperty(PROPERTY)
    }

    private fun handle(ex: HttpExchange) {
        try {
            val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            requests += ex.requestMethod + " " + ex.requestURI.rawPath +
                (ex.requestURI.rawQuery?.let { "?$it" } ?: "")
            val call = Call(
                method = ex.requestMethod.uppercase(),
                rawPath = ex.requestURI.rawPath,
                query = parseQuery(ex.requestURI.rawQuery),
                headers = ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") },
                raw = raw,
                base = (if (ex is HttpsExchange) "https://" else "http://") + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${ex.localAddress.port}") + "/",
            )
            val reply = synchronized(state) { routes.answer(call, requireAuth) }
            ex.responseHeaders.add("Content-Type", reply.type)
            if (reply.bytes.isEmpty()) {
                ex.sendResponseHeaders(reply.status, -1)
            } else {
                ex.sendResponseHeaders(reply.status, reply.bytes.size.toLong())
                ex.responseBody.use { it.write(reply.bytes) }
            }
        } catch (e: Exception) {
            val body = JsonText.write(mapOf("code" to "2500", "message" to (e.toString()))).toByteArray()
            runCatching {
                ex.sendResponseHeaders(500, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
        } finally {
            ex.close()
        }
    }

    companion object {
        /** The setting every client of the app reads to find its server. */
        const val PROPERTY = "dashcam.server.url"

        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, requireAuth: Boolean = false, seed: String = Seed.text()): ServerStandIn {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val https = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            https.httpsConfigurator = HttpsConfigurator(tls)
            val standIn = ServerStandIn(http, https, State(JsonText.read(seed) as Map<*, *>), requireAuth)
            listOf(http, https).forEach { listener ->
                listener.createContext("/") { standIn.handle(it) }
                listener.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "server-stand-in").apply { isDaemon = true } }
                listener.start()
            }
            return standIn
        }

        /** Starts the stand-in and points the app's clients at it. */
        @JvmStatic
        @JvmOverloads
        fun startForApp(requireAuth: Boolean = false): ServerStandIn =
            start(requireAuth = requireAuth).also { System.setProperty(PROPERTY, it.url) }

        /**
         * TLS with the stand-in's own key (stand-in.p12, password "stand-in"), which surefire's javax.net.ssl.trustStore
         * names; read once and shared by every stand-in started.
         */
        private val tls: SSLContext by lazy {
            val pass = "stand-in".toCharArray()
            val keys = KeyStore.getInstance("PKCS12").apply { load(Seed.bytes("stand-in.p12").inputStream(), pass) }
            val managers = KeyManagerFactory.getInstance("SunX509").apply { init(keys, pass) }.keyManagers
            SSLContext.getInstance("TLS").apply { init(managers, null, null) }
        }

        private fun parseQuery(q: String?): Map<String, String> =
            q.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val k = it.substringBefore('=')
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
    }
}

/** One received request. Values are looked up in the JSON body first, then in the query. */
class Call(
    val method: String,
    rawPath: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val raw: String,
    val base: String,
) {
    private val segments = rawPath.split('/').filter { it.isNotEmpty() }

    /** The API version of the path ("v3" gives 3), 0 when the path has none. */
    val version: Int = segments.firstOrNull()?.let { Regex("v(\\d+)").matchEntire(it)?.groupValues?.get(1)?.toInt() } ?: 0

    /** The path without slashes at the ends and without the version segment. */
    val path: String = (if (version > 0) segments.drop(1) else segments).joinToString("/")

    val body: Map<String, Any?> = if (raw.isBlank()) emptyMap() else (runCatching { JsonText.read(raw) }.getOrNull() as? Map<String, Any?>) ?: emptyMap()

    fun s(key: String): String = when (val v = body[key] ?: query[key]) {
        null -> ""
        is Map<*, *>, is List<*> -> JsonText.write(v)
        else -> v.toString()
    }

    fun list(key: String): List<String> = when (val v = body[key]) {
        is List<*> -> v.map { it.toString() }
        null -> emptyList()
        else -> v.toString().removePrefix("[").removeSuffix("]").split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }

    fun maps(key: String): List<Map<String, Any?>> = (body[key] as? List<*>).orEmpty().filterIsInstance<Map<String, Any?>>()
}

class Reply(val status: Int, val bytes: ByteArray, val type: String = "application/json; charset=UTF-8")

/** Reads the seed data file and the key: from the classpath if they are there, else from the source folder. */
object Seed {
    private const val DIR = "com/pritabex/dashcamconnected/testserver/"

    fun text(): String = bytes("seed.json").toString(Charsets.UTF_8)

    fun bytes(name: String): ByteArray {
        Seed::class.java.classLoader.getResourceAsStream(DIR + name)?.use { return it.readBytes() }
        val dirs = listOfNotNull(System.getProperty("user.dir"), System.getProperty("maven.multiModuleProjectDirectory"))
        for (dir in dirs) {
            val f = java.io.File(dir, "stubs/server/$DIR$name")
            if (f.isFile) return f.readBytes()
        }
        error("stand-in file not found: stubs/server/$DIR$name (run from the project folder)")
    }
}

/** Runs the stand-in on its own: argument = port (default 19380). */
fun main(args: Array<String>) {
    val s = ServerStandIn.start(port = args.firstOrNull()?.toInt() ?: 19380)
    println("server stand-in at ${s.url}  (-D${ServerStandIn.PROPERTY}=${s.url}), over TLS at ${s.secureUrl}")
    Thread.currentThread().join()
}
