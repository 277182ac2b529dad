/*
 * Stand-in for the app's server, the domain-list server and the mail API, which can't be had here:
 * the data it keeps in memory, seeded from seed.json, and the small tools its handlers share.
 * Test code only.
 */
package com.pritabex.dashcamconnected.testserver

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

typealias Rec = MutableMap<String, Any?>

/** Everything the stand-in remembers between calls. */
class State(private val seed: Map<*, *>) {
    private fun rec(key: String): Rec = (seed[key] as? Map<*, *>)?.let { copy(it) } ?: LinkedHashMap()
    private fun recs(key: String): MutableList<Rec> =
        (seed[key] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().mapTo(ArrayList()) { copy(it) }

    val app = rec("app")
    val member = rec("member")
    val config = rec("config")
    val limits = rec("limits")
    val models = rec("models")
    val terms = recs("terms")
    val dongles = recs("dongles")
    val registrable = recs("registrable")
    val shocks = recs("shocks")
    val parkings = recs("parkings")
    val liveRecords = recs("liveRecords")
    val drives = recs("drives")
    val geofences = recs("geofences")
    val geofenceHistory = recs("geofenceHistory")
    val sos = recs("sos")
    val popups = recs("popups")
    val eventPopup = rec("eventPopup")
    val products = recs("products")
    val promotions = recs("promotions")
    val purchases = recs("purchases")
    val regions = recs("regions")
    val domains = recs("domains")

    /** Each upload asked for: the dashcam's iccid and the month (yyyyMM) it was asked in. */
    val uploads = mutableListOf<Pair<String, String>>()

    /** iccid of the dashcam the member is watching (nba/watch); calls without an iccid act on it. */
    var watched: String = (member["watched"] as? String) ?: dongles.firstOrNull()?.get("iccid")?.toString().orEmpty()

    /** Token handed out by the last login; empty after logout. */
    var authToken: String = ""

    /** Device type of the running live stream, null when none runs. */
    var streaming: String? = null

    private var counter = 1000

    fun nextId(prefix: String) = prefix + (++counter)

    fun dongle(iccid: String?): Rec? = dongles.find { it["iccid"] == iccid }

    fun watchedDongle(): Rec? = dongle(watched) ?: dongles.firstOrNull()

    companion object {
        fun copy(m: Map<*, *>): Rec = m.entries.associateTo(LinkedHashMap()) { it.key.toString() to copyAny(it.value) }
        private fun copyAny(v: Any?): Any? = when (v) {
            is Map<*, *> -> copy(v)
            is List<*> -> v.mapTo(ArrayList()) { copyAny(it) }
            else -> v
        }
    }
}

/** JSON text to plain Kotlin maps/lists/values and back, over kotlinx-serialization's JsonElement. */
object JsonText {
    fun read(text: String): Any? = from(kotlinx.serialization.json.Json.parseToJsonElement(text))

    fun write(v: Any?): String = to(v).toString()

    private fun from(e: JsonElement): Any? = when (e) {
        is JsonNull -> null
        is JsonObject -> e.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key to from(it.value) }
        is JsonArray -> e.mapTo(ArrayList()) { from(it) }
        is JsonPrimitive -> if (e.isString) e.content else e.booleanOrNull ?: e.longOrNull ?: e.doubleOrNull ?: e.content
    }

    fun to(v: Any?): JsonElement = when (v) {
        null -> JsonNull
        is JsonElement -> v
        is String -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to to(it.value) })
        is Iterable<*> -> JsonArray(v.map { to(it) })
        else -> JsonPrimitive(v.toString())
    }
}

/** Dates as the app reads them: yyyyMMddHHmmss. */
object Clock {
    private val FULL = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")

    fun now(): String = LocalDateTime.now().format(FULL)

    fun parse(s: String?): LocalDateTime? = s?.takeIf { it.length >= 8 }?.let {
        runCatching { LocalDateTime.parse(it.padEnd(14, '0').take(14), FULL) }.getOrNull()
    }

    fun format(t: LocalDateTime): String = t.format(FULL)

    fun daysLeft(end: String?): Int =
        parse(end)?.let { ChronoUnit.DAYS.between(LocalDateTime.now(), it).toInt().coerceAtLeast(0) } ?: 0
}

/**
 * The transport encryption the app uses for phone numbers and media links (AESCBCCrypto): AES/CBC/PKCS5,
 * the client key's first 16 bytes as key and IV, Base64 text.
 */
object Crypto {
    private fun cipher(mode: Int, key: String) = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        val k = key.toByteArray(Charsets.UTF_8).copyOf(16)
        init(mode, SecretKeySpec(k, "AES"), IvParameterSpec(k))
    }

    fun encrypt(key: String, text: String): String =
        Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.toByteArray(Charsets.UTF_8)))

    /** Gives the text unchanged when it is not a cipher text for this key. */
    fun decrypt(key: String, text: String): String = runCatching {
        String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(text)), Charsets.UTF_8)
    }.getOrDefault(text)
}
