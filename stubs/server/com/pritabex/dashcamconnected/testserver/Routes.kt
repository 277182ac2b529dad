/*
 * Stand-in for the app's server, the domain-list server and the mail API, which can't be had here:
 * the endpoint table. Each handler reads the request, reads or changes State and answers in the
 * shape the app's response models (network/model/response) and older parsers (network/parser) read.
 * Paths are matched without their version segment ("v4/app/init" and "v3/app/init" both give
 * "app/init"). Test code only.
 */
package com.pritabex.dashcamconnected.testserver

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.util.Random
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

class Routes(private val server: ServerStandIn) {
    private val st get() = server.state
    private val table = HashMap<String, (Call) -> Reply>()

    /** Paths answered without a login when the stand-in runs with requireAuth. */
    private val open = setOf(
        "app/init", "app/country", "members/login", "members/terms", "members/terms/new",
        "members/ctn", "nba/ctn", "members/searchPwd", "list/domain", "mail/send",
    )

    fun answer(c: Call, requireAuth: Boolean): Reply {
        // The older code sometimes uses the other method for the same path, so any method answers
        // a path that has one handler.
        val h = table["${c.method} ${c.path}"] ?: table["* ${c.path}"]
            ?: table.entries.filter { it.key.substringAfter(' ') == c.path }.singleOrNull()?.value
            ?: table["* " + c.path.substringBefore('/') + "/*"]
            ?: return json(mapOf("code" to "2402", "message" to "no such endpoint: ${c.method} ${c.path}"), 404)
        if (requireAuth && c.path !in open && table["* " + c.path.substringBefore('/') + "/*"] == null &&
            (st.authToken.isEmpty() || c.headers["x-auth-token"] != st.authToken)
        ) return fail("2401", "authentication required")
        val r = h(c)
        // Seeded links are stored as "{base}files/..."; they point back at this server.
        return if (r.type.startsWith("application/json")) Reply(r.status, String(r.bytes, Charsets.UTF_8).replace("{base}", c.base).toByteArray(), r.type) else r
    }

    private fun on(method: String, vararg paths: String, h: (Call) -> Reply) = paths.forEach { table["$method $it"] = h }

    // ---- answer shapes --------------------------------------------------------------------

    private fun json(m: Map<String, Any?>, status: Int = 200) = Reply(status, JsonText.write(m).toByteArray())

    private fun ok(vararg extra: Pair<String, Any?>) =
        json(linkedMapOf<String, Any?>("code" to "0000", "message" to "success").apply { putAll(extra) })

    private fun result(r: Any?, vararg extra: Pair<String, Any?>) = ok("result" to r, *extra)

    private fun fail(code: String, message: String) = json(mapOf("code" to code, "message" to message))

    private fun missing(c: Call, vararg keys: String): Reply? =
        keys.firstOrNull { c.s(it).isEmpty() }?.let { fail("2400", "$it is required") }

    private fun yn(b: Boolean) = if (b) "Y" else "N"

    private fun str(v: Any?) = v?.toString().orEmpty()

    private fun unknown(what: String, id: String) = fail("2402", "unknown $what: $id")

    /** A dashcam as DongleResponse / the old blackbox parsers read it, with its counted fields. */
    private fun view(d: Rec): Rec = LinkedHashMap(d).apply {
        remove("battery"); remove("weeklyHabitList"); remove("bbCtn")
        put("unChkShockCnt", st.shocks.count { it["iccid"] == d["iccid"] && it["checked"] != true }.toString())
        put("serviceRemainDays", Clock.daysLeft(str(d["serviceEndDt"])))
    }

    private fun strip(r: Rec, vararg keys: String): Rec = LinkedHashMap(r).apply { keys.forEach { remove(it) } }

    private fun charge(d: Rec?) = linkedMapOf(
        "chargeName" to d?.get("chargeName"), "chargeType" to d?.get("chargeType"), "chargeCode" to d?.get("chargeCode"),
    )

    private fun needTerms() = st.terms.any { it["necessaryYn"] == "Y" && it["termsYn"] != "Y" }

    private fun applyTerms(list: List<Map<String, Any?>>) = list.forEach { t ->
        st.terms.find { it["termsId"] == str(t["termsId"]) }?.put("termsYn", str(t["termsYn"]).ifEmpty { "Y" })
    }

    private fun memberInfo() = linkedMapOf(
        "email" to st.member["email"], "memberType" to st.member["memberType"], "nickname" to st.member["nickname"],
    )

    /** Dashcam named by the request's iccid, or the watched one when the request names none. */
    private fun target(c: Call): Rec? = if (c.s("iccid").isEmpty()) st.watchedDongle() else st.dongle(c.s("iccid"))

    private fun digits(s: String) = s.filter { it.isDigit() }

    /** A text the app sends URL-encoded (Utility.encodeUTF8), stored decoded as the server does. */
    private fun form(v: String) = URLDecoder.decode(v, "UTF-8")

    /**
     * A media link in the form its caller reads: on v5 calls (the newer screens, DomainMapper's
     * decryptUrl) "{base}" filled in, then AES/CBC with the member's clientKey, as the SOS numbers;
     * on older versions (the older screens) plain, at the stand-in's https address; "" stays "".
     */
    private fun enc(c: Call, v: Any?): String =
        if (c.version < 5) str(v).replace("{base}", server.secureUrl)
        else str(v).replace("{base}", c.base).let { if (it.isEmpty()) it else Crypto.encrypt(str(st.member["clientKey"]), it) }

    /** r (a copy the answer owns) with the named links as [enc] gives them; by default a shock's or parking's four. */
    private fun encLinks(c: Call, r: Rec, vararg keys: String): Rec =
        r.apply { (keys.ifEmpty { arrayOf("dataUrlForward", "dataUrlBackward", "thumbUrlForward", "thumbUrlBackward") }).forEach { if (it in r) put(it, enc(c, r[it])) } }

    /** An upload asked for earlier has finished by the time anyone looks again. */
    private fun settle(shock: Rec) = listOf("Forward", "Backward").forEach { side ->
        if (shock["state$side"] == "U") {
            shock["state$side"] = "C"
            // a motion record's data are its frames, zipped
            shock["dataUrl$side"] = "{base}files/${shock["logId"]}_${side.first()}." + if (shock["imageType"] == "M") "zip" else "mp4"
        }
    }

    private fun shockView(s: Rec): Rec { settle(s); s["checked"] = true; return strip(s, "checked", "iccid") }

    /** An upload as [State.uploads] keeps it: the dashcam and the month it is asked in. */
    private fun uploadNow(iccid: Any?) = str(iccid) to Clock.now().take(6)

    /** A dashcam's uploads left: the month's maximum less the uploads asked for it this month. */
    private fun freeUploads(iccid: Any?): Int =
        (str(st.limits["upReqCntMax"]).toIntOrNull() ?: 0) - st.uploads.count { it == uploadNow(iccid) }

    private fun sides(deviceType: String) = when (deviceType) { "01" -> listOf("Forward"); "02" -> listOf("Backward"); else -> listOf("Forward", "Backward") }

    private fun videoStatus(item: Rec, side: String): String = when {
        str(item["dataUrl$side"]).isEmpty() -> "F"
        (str(item["downCnt$side"]).toIntOrNull() ?: 0) >= (str(item["downCnt${side}Max"]).toIntOrNull() ?: Int.MAX_VALUE) -> "P"
        else -> "C"
    }

    /** "HH:mm" of a yyyyMMddHHmmss time. */
    private fun hm(t: Any?) = str(t).drop(8).take(4).chunked(2).joinToString(":")

    private fun driveItem(d: Rec) = linkedMapOf(
        "drivingId" to d["drivingId"], "lat" to d["lat"], "lng" to d["lng"], "day" to d["day"],
        "timeRange" to "${hm(d["startTime"])}~${hm(d["endTime"])}", "startTime" to d["startTime"], "endTime" to d["endTime"],
        "distance" to d["distance"], "timeTaken" to d["timeTaken"],
    )

    private fun drivesOf(c: Call) = st.drives.filter { it["iccid"] == (target(c)?.get("iccid") ?: c.s("iccid")) }

    private fun extend(d: Rec, p: Rec, quantity: Int): Pair<String, String> {
        val end = Clock.parse(str(d["serviceEndDt"]))
        val now = java.time.LocalDateTime.now()
        val from = if (end != null && end.isAfter(now)) end else now
        val months = (p["months"] as? Number)?.toLong() ?: 1L
        return Clock.format(from) to Clock.format(from.plusMonths(months * quantity))
    }

    /** The app's charge code (ChargeCodeConsts) of a plan: its type and name give the free code, EXTENDED the next. */
    private fun chargeCode(d: Rec): String {
        val free = mapOf("LEGACY/WIFI" to 101, "LEGACY/LTE" to 103, "LTE/BASIC" to 105, "LTE/PREMIUM" to 107, "LTE-M/LITE" to 109, "LTE-M/WIFI" to 111)
        return free["${d["chargeType"]}/${d["chargeName"]}"]?.let { (it + if (d["chargeTier"] == "EXTENDED") 1 else 0).toString() } ?: str(d["chargeCode"])
    }

    /** A small JPEG of one solid colour, chosen by [name], so that pictures tell apart. */
    private fun picture(name: String): ByteArray = ByteArrayOutputStream().also { out ->
        val image = BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB)
        val rgb = java.awt.Color.HSBtoRGB(Random(name.hashCode().toLong()).nextFloat(), 0.6f, 0.9f)
        for (x in 0 until image.width) for (y in 0 until image.height) image.setRGB(x, y, rgb)
        ImageIO.write(image, "jpg", out)
    }.toByteArray()

    /** A motion record's zip ("S1002_F.zip"): its frames of that side in order, S1002_1_F.jpg, S1002_2_F.jpg ...; null for no record. */
    private fun zip(name: String): ByteArray? {
        val logId = name.substringBefore('_')
        val side = name.substringAfter('_').substringBefore('.')
        val shock = st.shocks.find { it["logId"] == logId } ?: return null
        return ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { z ->
                for (i in 1..((shock["frames"] as? Number)?.toInt() ?: 1)) {
                    val entry = "${logId}_${i}_$side.jpg"
                    z.putNextEntry(ZipEntry(entry)); z.write(picture(entry)); z.closeEntry()
                }
            }
        }.toByteArray()
    }

    init {
        // ---- app ----------------------------------------------------------------------------
        on("GET", "app/init") { c ->
            val country = c.s("storeCountry").ifEmpty { c.headers["country"].orEmpty() }
            val terms = st.terms.toList()
            result(linkedMapOf(
                "appVersion" to st.app["appVersion"], "termsUpYn" to yn(needTerms()),
                "noticeYn" to yn(str(st.app["noticeMessage"]).isNotEmpty()), "noticeUrl" to st.app["noticeUrl"],
                "finishYn" to "N", "noticeMessage" to st.app["noticeMessage"], "iccid" to st.watched,
                "clientKey" to st.member["clientKey"], "termsList" to terms, "termList" to terms,
                "isEnabledAppReview" to (st.member["reviewed"] != true),
                "twMemberSignInUrl" to "{base}member/signin", "twMemberSignUpUrl" to "{base}member/signup",
                "purchaseHiddenYn" to yn(country.uppercase() !in (st.app["purchaseCountries"] as? List<*>).orEmpty()),
            ))
        }
        on("GET", "app/dongle-list") { c -> result(mapOf("dongleList" to st.dongles.map { view(it) })) }
        on("GET", "app/country") { c ->
            val lat = c.s("lat").toDoubleOrNull(); val lng = c.s("lng").toDoubleOrNull()
            if (lat == null || lng == null) return@on fail("2400", "lat and lng are required")
            val region = st.regions.find {
                lat in (it["latMin"] as Number).toDouble()..(it["latMax"] as Number).toDouble() &&
                    lng in (it["lngMin"] as Number).toDouble()..(it["lngMax"] as Number).toDouble()
            }
            result(mapOf("isCountryMatched" to yn(region != null && str(region["code"]).equals(c.s("countryCode"), true))))
        }
        on("POST", "app/main", "blackboxes/main") { c ->
            val d = st.dongle(c.s("iccid")) ?: return@on unknown("iccid", c.s("iccid"))
            val v = view(d)
            val ym = Clock.now().take(6)
            val left = Clock.daysLeft(str(d["serviceEndDt"]))
            val recent = st.shocks.filter { it["iccid"] == d["iccid"] }.maxByOrNull { str(it["time"]) }
            result(linkedMapOf(
                "liveMax" to st.app["liveMax"], "deviceMax" to st.app["deviceMax"], "appVersion" to st.app["appVersion"],
                "dongle" to v, "blackbox" to v, "blackboxList" to st.dongles.map { view(it) },
                "isSupportGeofence" to str(d["isSupportGeofence"]), "geofenceZoneMax" to str(d["geofenceZoneMax"]),
                "weeklyHabitList" to (d["weeklyHabitList"] ?: emptyList<Any>()), "battery" to (d["battery"] ?: emptyMap<String, Any>()),
                "monthlyReport" to mapOf("url" to "{base}report/${d["iccid"]}/$ym", "yearMonth" to ym),
                "fmsInfo" to st.app["fmsInfo"], "defaultLat" to c.s("lat"), "defaultLng" to c.s("lng"),
                "showAgeVerificationYn" to yn(str(st.member["over18Yn"]).isEmpty()),
                "mainRecentShock" to recent?.let { encLinks(c, strip(it, "checked", "iccid")) },
                "extensionBannerImgUrl" to str(st.app["extensionBannerImgUrl"]), "promotionBannerUrl" to str(st.app["promotionBannerUrl"]),
                // the admin popups running now for this dashcam (no iccid: for all), each with its dashcam
                "popupList" to st.popups.filter { p ->
                    Clock.now() in str(p["startDt"])..str(p["endDt"]) && (p["iccid"] as? List<*>).let { it.isNullOrEmpty() || d["iccid"] in it }
                }.map { p ->
                    LinkedHashMap(p).apply { put("dongle", linkedMapOf("iccid" to d["iccid"], "nickname" to d["nickname"], "chargeCode" to d["chargeCode"],
                        "serviceRemainDays" to left, "serviceStartDt" to d["serviceStartDt"], "serviceEndDt" to d["serviceEndDt"])) }
                },
                "eventPopup" to st.eventPopup.takeIf { (it["items"] as? List<*>).orEmpty().isNotEmpty() },
                "servicePopupList" to when {
                    str(d["serviceEndDt"]).isEmpty() -> emptyList()
                    left == 0 -> listOf(mapOf("idx" to 1, "type" to "EXPIRED", "expireAlertDays" to 0, "serviceEndDt" to d["serviceEndDt"], "optionType" to "CLOSE"))
                    left <= 30 -> listOf(mapOf("idx" to 1, "type" to "EXPIRING_SOON", "expireAlertDays" to left, "serviceEndDt" to d["serviceEndDt"], "optionType" to "DAY"))
                    else -> emptyList()
                },
                "noticeInfo" to st.app["noticeInfo"],
            ))
        }
        on("GET", "app/config/mymenu") { _ ->
            result(linkedMapOf(
                "latestAppVersion" to st.app["appVersion"], "fmsInfo" to st.app["fmsInfo"], "noticeInfo" to st.app["noticeInfo"],
                "memberInfo" to memberInfo(), "passwordChangeUrl" to "{base}member/password", "servicePlanUrl" to "{base}plans",
            ))
        }
        // AppConfigResponse names on the left, the stored (request) names on the right.
        val settings = linkedMapOf(
            "sosUseYn" to "sos_flag", "myDriveUseYn" to "mydrive_flag", "allPushYn" to "push_yn", "dpPushYn" to "dp_yn",
            "shockPushYn" to "shock_noti", "bumpDrivePushYn" to "bump_drive_push", "uploadCompletePushYn" to "upload_complete_noti",
            "sosPushYn" to "sos_regist_noti", "firmwareUpdatePushYn" to "firmware_update_push", "geofencePushYn" to "geofence_push",
            "unitDistance" to "unit_distance", "unitTemperature" to "unit_temperature",
        )
        val modify = { c: Call -> st.config.keys.toList().forEach { k -> if (c.s(k).isNotEmpty()) st.config[k] = c.s(k) } }
        on("POST", "app/config/modify") { c -> modify(c); ok() }
        // AppConfigResponse reads the camelCase names, the older ConfigsParser the stored names and
        // the service fields of the watched dashcam; the answer carries both.
        on("*", "app/config/settings", "app/configs") { c ->
            if (c.path == "app/configs") modify(c)
            val d = st.watchedDongle()
            val notice = st.app["noticeInfo"] as? Map<*, *>
            result(LinkedHashMap<String, Any?>(st.config).apply {
                put("appVersion", st.app["appVersion"]); put("sosCnt", st.sos.size.toString())
                settings.forEach { (k, v) -> put(k, st.config[v]) }
                put("noticeUrl", notice?.get("noticeUrl")); put("noticeLastIdx", notice?.get("noticeLastIdx"))
                put("svcStartDt", d?.get("serviceStartDt")); put("svcEndDt", d?.get("serviceEndDt"))
                put("leftSvcDays", Clock.daysLeft(str(d?.get("serviceEndDt"))).toString()); put("chargeCode", d?.get("chargeCode"))
                put("freeStatus", yn(d?.get("chargeTier") == "FREE"))
            })
        }
        on("POST", "app/review") { c ->
            missing(c, "content")?.let { return@on it }
            st.member["reviewed"] = true
            st.member["review"] = mapOf("iccid" to c.s("iccid"), "isPositive" to c.s("isPositive"), "content" to c.s("content"))
            ok()
        }
        on("POST", "app/promotion/code") { c ->
            val d = st.dongle(c.s("iccid")) ?: return@on unknown("iccid", c.s("iccid"))
            val p = st.promotions.find { it["code"] == c.s("promotionCode") && it["used"] != true }
                ?: return@on unknown("promotion code", c.s("promotionCode"))
            val from = Clock.parse(str(d["serviceEndDt"]))?.takeIf { it.isAfter(java.time.LocalDateTime.now()) } ?: java.time.LocalDateTime.now()
            d["serviceEndDt"] = Clock.format(from.plusDays((p["days"] as Number).toLong()))
            d["promotionCodeDisplayYn"] = "N"
            p["used"] = true
            ok()
        }
        on("POST", "app/age/verify") { c ->
            if (c.s("over18Yn") !in setOf("Y", "N")) return@on fail("2400", "over18Yn must be Y or N")
            if (c.s("over18Yn") == "N" && c.s("parentConsentedYn") != "Y") return@on fail("2400", "parent consent is required")
            st.member["over18Yn"] = c.s("over18Yn"); st.member["parentConsentedYn"] = c.s("parentConsentedYn")
            ok()
        }
        on("POST", "app/push/token") { c ->
            missing(c, "token")?.let { return@on it }
            st.member["pushToken"] = c.s("token"); st.member["phoneId"] = c.s("phoneId")
            ok()
        }

        // ---- purchase -----------------------------------------------------------------------
        on("GET", "app/ticket/products") { c ->
            st.dongle(c.s("iccid")) ?: return@on unknown("iccid", c.s("iccid"))
            val list = st.products.filter { c.s("basicYn").isEmpty() || it["basicYn"] == c.s("basicYn") }
            result(linkedMapOf(
                "products" to list.map { strip(it, "months", "price", "chargeName") },
                "productPageUrl" to "{base}products?country=${c.s("storeCountry")}",
                "vatIncludedYn" to yn(c.s("storeCountry").uppercase() in (st.app["vatCountries"] as? List<*>).orEmpty()),
                "showMinorConsentYn" to yn(st.member["over18Yn"] != "Y"),
            ))
        }
        val simulate = { c: Call, quantity: String ->
            val d = st.dongle(c.s("iccid"))
            // The app sends the store's product id, which the store gives in lowercase.
            val p = st.products.find { str(it["id"]).equals(c.s("productId"), ignoreCase = true) }
            val q = quantity.toIntOrNull()?.takeIf { it > 0 }
            when {
                d == null -> unknown("iccid", c.s("iccid")) to null
                p == null -> unknown("product", c.s("productId")) to null
                q == null -> fail("2400", "quantity must be a positive number") to null
                else -> {
                    val (from, to) = extend(d, p, q)
                    null to Triple(d, p, linkedMapOf<String, Any?>(
                        "usimNoticeYn" to yn(d["chargeType"] == "LEGACY"), "serviceStartDt" to d["serviceStartDt"],
                        "serviceEndDt" to d["serviceEndDt"], "simulationStartDt" to from, "simulationEndDt" to to,
                    ))
                }
            }
        }
        on("GET", "app/ticket/purchase/simulation") { c ->
            val (err, sim) = simulate(c, c.s("quantity"))
            err ?: result(sim!!.third)
        }
        on("POST", "app/ticket/purchase") { c ->
            missing(c, "purchaseId")?.let { return@on it }
            if (st.purchases.any { it["orderId"] == c.s("purchaseId") }) return@on fail("2400", "purchase already processed: ${c.s("purchaseId")}")
            val (err, sim) = simulate(c, c.s("quantity"))
            if (err != null) return@on err
            val (d, p, r) = sim!!
            if (str(d["serviceStartDt"]).isEmpty()) d["serviceStartDt"] = r["simulationStartDt"]
            d["serviceEndDt"] = r["simulationEndDt"]
            p["chargeName"]?.let { d["chargeName"] = it; d["chargeTier"] = "EXTENDED"; d["chargeCode"] = chargeCode(d) }
            st.purchases += linkedMapOf<String, Any?>(
                "iccid" to d["iccid"], "orderId" to c.s("purchaseId"), "productName" to p["name"], "price" to c.s("price"),
                "quantity" to c.s("quantity").toInt(), "status" to "PURCHASE_COMPLETED", "purchaseDt" to Clock.now(),
            )
            result(r.apply { put("serviceStartDt", d["serviceStartDt"]); put("serviceEndDt", d["serviceEndDt"]) })
        }
        on("GET", "app/ticket/purchase/history") { c ->
            val list = st.purchases.filter { it["iccid"] == c.s("iccid") }.sortedBy { str(it["purchaseDt"]) + str(it["orderId"]) }
            result(mapOf("purchaseHistories" to (if (c.s("orderByLatest") == "true") list.reversed() else list).map { strip(it, "iccid") }))
        }

        // ---- members ------------------------------------------------------------------------
        on("POST", "members/login") { c ->
            if (c.s("userToken").isEmpty()) return@on fail("2401", "userToken is required")
            applyTerms(c.maps("termsList"))
            st.member["dropped"] = false
            st.member["phoneId"] = c.s("phoneId"); st.member["userToken"] = c.s("userToken")
            st.authToken = st.nextId("token-")
            val terms = st.terms.toList()
            ok(
                "result" to linkedMapOf(
                    "authToken" to st.authToken, "iccid" to st.watched, "termsUpdateYn" to yn(needTerms()),
                    "termsList" to terms, "termList" to terms, "clientKey" to st.member["clientKey"],
                    "carNumber" to st.watchedDongle()?.get("carNumber"),
                ),
                "termList" to terms,
            )
        }
        on("GET", "members/logout") { _ -> st.authToken = ""; ok() }
        on("GET", "members/info") { _ -> result(memberInfo()) }
        val drop = { c: Call ->
            listOf(st.dongles, st.shocks, st.parkings, st.liveRecords, st.drives, st.geofences, st.geofenceHistory, st.sos, st.purchases).forEach { it.clear() }
            st.member["dropped"] = true; st.member["sosSenderNumber"] = ""
            st.authToken = ""; st.watched = ""
            ok("checkMail" to yn(c.s("syncPritabex") == "true"))
        }
        on("POST", "members/drop") { c -> drop(c) }
        on("POST", "members") { c -> if (c.s("act") == "D") drop(c) else fail("2400", "unknown act: ${c.s("act")}") }
        on("GET", "members/terms") { _ -> result(mapOf("termList" to st.terms)) }
        on("POST", "members/terms", "members/terms/agree") { c ->
            val list = c.maps("termsList")
            list.firstOrNull { t -> st.terms.none { it["termsId"] == str(t["termsId"]) } }?.let { return@on unknown("termsId", str(it["termsId"])) }
            applyTerms(list)
            // CarInfoRegisterActivity sends the car number it registers with the terms
            if (c.s("carNumber").isNotEmpty()) st.watchedDongle()?.put("carNumber", c.s("carNumber"))
            ok()
        }
        on("GET", "members/terms/new") { _ -> result(mapOf("termList" to st.terms.filter { it["termsYn"] != "Y" })) }
        on("GET", "members/terms/lookup") { _ ->
            result(linkedMapOf(
                "termsYn" to yn(!needTerms()), "carNumber" to st.watchedDongle()?.get("carNumber"),
                "infoFlag" to yn(str(st.member["email"]).isNotEmpty()), "termList" to st.terms,
            ))
        }
        on("POST", "members/ctn", "nba/ctn") { c ->
            missing(c, "ctn")?.let { return@on it }
            result(mapOf("ctnYn" to yn(c.s("ctn") == st.member["ctn"] || st.dongles.any { it["ctn"] == c.s("ctn") })))
        }
        // Numbers travel AES/CBC with the member's clientKey both ways (as senderNum/modify); state keeps them plain.
        on("POST", "members/sosmember", "members/getSosMember") { c ->
            val key = str(st.member["clientKey"])
            ok("result" to st.sos.map { LinkedHashMap(it).apply { put("sosctn", Crypto.encrypt(key, str(it["sosctn"]))) } }, "maxReceiverCnt" to str(st.app["sosMax"]))
        }
        on("POST", "members/sosmember/modify") { c ->
            val key = str(st.member["clientKey"])
            val list = c.maps("sosList").map { LinkedHashMap(it).apply { put("sosctn", Crypto.decrypt(key, str(it["sosctn"]))) } }
            val max = str(st.app["sosMax"]).toIntOrNull() ?: Int.MAX_VALUE
            if (list.size > max) return@on fail("2400", "at most $max SOS contacts")
            if (list.any { str(it["sosctn"]).isEmpty() }) return@on fail("2400", "sosctn is required")
            val next = list.map { m ->
                val old = st.sos.find { it["sosctn"] == str(m["sosctn"]) }
                linkedMapOf<String, Any?>(
                    "sosctn" to str(m["sosctn"]), "nickname" to form(str(m["nickname"])),
                    "consent" to (old?.get("consent") ?: "N"), "dialCode" to (old?.get("dialCode") ?: st.member["dialCode"]),
                )
            }
            st.sos.clear(); st.sos.addAll(next)
            ok()
        }
        on("POST", "members/sosReceive") { c ->
            val m = st.sos.find { it["sosctn"] == c.s("sosctn") } ?: return@on unknown("sosctn", c.s("sosctn"))
            if (c.s("consent") !in setOf("Y", "N")) return@on fail("2400", "consent must be Y or N")
            m["consent"] = c.s("consent"); ok()
        }
        on("POST", "members/searchPwd") { c ->
            if (c.s("email").isEmpty() || !c.s("email").equals(str(st.member["email"]), true)) return@on unknown("email", c.s("email"))
            ok()
        }
        on("POST", "members/senderNum/modify") { c ->
            val key = str(st.member["clientKey"])
            when (c.s("crud")) {
                "R" -> {}
                "U" -> {
                    val plain = Crypto.decrypt(key, c.s("sosSenderNumber"))
                    if (plain.isEmpty()) return@on fail("2400", "sosSenderNumber is required")
                    st.member["sosSenderNumber"] = plain
                }
                "D" -> st.member["sosSenderNumber"] = ""
                else -> return@on fail("2400", "crud must be R, U or D")
            }
            val number = str(st.member["sosSenderNumber"])
            ok("sosSenderNumber" to (if (number.isEmpty()) "" else Crypto.encrypt(key, number)), "dialCode" to st.member["dialCode"])
        }

        // ---- dashcams -----------------------------------------------------------------------
        on("GET", "nba") { c ->
            val d = st.watchedDongle()
            result(linkedMapOf(
                "blackboxList" to st.dongles.map { view(it) },
                "isSupportGeofence" to str(d?.get("isSupportGeofence")), "geofenceZoneMax" to str(d?.get("geofenceZoneMax")),
            ))
        }
        val rename = { c: Call ->
            val d = st.dongle(c.s("iccid"))
            when {
                d == null -> unknown("iccid", c.s("iccid"))
                c.s("nickname").isEmpty() -> fail("2400", "nickname is required")
                else -> { d["nickname"] = form(c.s("nickname")); ok() }
            }
        }
        on("POST", "nba", "nba/nickname") { c -> rename(c) }
        on("POST", "nba/watch") { c ->
            st.dongle(c.s("iccid")) ?: return@on unknown("iccid", c.s("iccid"))
            st.watched = c.s("iccid"); ok()
        }
        on("POST", "nba/auth") { c ->
            val code = c.s("bb_ctn").ifEmpty { c.s("id") }
            if (code.isEmpty()) return@on fail("2400", "bb_ctn is required")
            if (st.dongles.any { it["bbCtn"] == code }) return@on fail("2400", "dashcam already registered: $code")
            val r = st.registrable.find { it["bbCtn"] == code || it["blackboxSn"] == code || it["blackboxMac"] == code }
                ?: return@on unknown("dashcam", code)
            st.registrable.remove(r)
            if (c.s("country").isNotEmpty()) r["country"] = c.s("country")
            st.dongles += r
            if (st.watched.isEmpty()) st.watched = str(r["iccid"])
            ok("result" to mapOf("iccid" to r["iccid"]), "iccid" to r["iccid"])
        }
        on("POST", "nba/auth/result") { c ->
            val code = c.s("bb_ctn").ifEmpty { c.s("id") }
            val d = st.dongles.find { it["bbCtn"] == code || it["blackboxSn"] == code || it["blackboxMac"] == code }
                ?: return@on unknown("dashcam", code)
            ok("iccid" to d["iccid"])
        }
        on("POST", "nba/remove") { c ->
            val d = st.dongle(c.s("iccid")) ?: return@on unknown("iccid", c.s("iccid"))
            st.dongles.remove(d)
            listOf(st.shocks, st.parkings, st.liveRecords, st.drives, st.geofences, st.geofenceHistory).forEach { l -> l.removeAll { it["iccid"] == d["iccid"] } }
            if (str(d["bbCtn"]).isNotEmpty()) st.registrable += d
            if (st.watched == d["iccid"]) st.watched = str(st.dongles.firstOrNull()?.get("iccid"))
            ok()
        }
        on("POST", "nba/latestLoc") { c ->
            val d = target(c) ?: return@on unknown("iccid", c.s("iccid"))
            ok(
                "addr" to d["addr"], "lat" to d["lat"], "lng" to d["lng"], "reliable" to (d["reliable"] == true),
                "time" to str(d["lastParkingDt"]).ifEmpty { Clock.now() }, "freeLiveSec" to str(d["freeLiveSec"]),
                "maxLiveSec" to str(st.app["maxLiveSec"]),
                // the older LocationParser reads the same place under "result"
                "result" to mapOf(
                    "addr" to d["addr"], "lat" to d["lat"], "lng" to d["lng"], "lastParkingDt" to d["lastParkingDt"],
                    "driveStatus" to d["driveStatus"], "imageUrl" to "{base}files/${d["iccid"]}_location.jpg",
                ),
            )
        }
        on("POST", "nba/poweroff") { c ->
            val d = target(c) ?: return@on unknown("iccid", c.s("iccid"))
            d["onOff"] = "0"; d["carStatus"] = "POWER_OFF"; d["offReason"] = "USER"; d["connectYn"] = "N"
            ok()
        }
        on("POST", "nba/remotePlay") { c ->
            val d = target(c) ?: return@on unknown("iccid", c.s("iccid"))
            d["remotePlay"] = c.s("remotePlay") in setOf("Y", "true"); ok()
        }
        on("POST", "nba/dnFirmware") { c ->
            val d = target(c) ?: return@on unknown("iccid", c.s("iccid"))
            if (str(d["blackboxNewVersion"]).isEmpty() || d["blackboxNewVersion"] == d["blackboxVersion"]) return@on fail("2400", "no new firmware")
            d["blackboxNewVersionDownloadStatus"] = "R"; d["driveStatus"] = "40"
            ok()
        }
        on("POST", "nba/dnFirmware/result") { c ->
            val d = target(c) ?: return@on unknown("iccid", c.s("iccid"))
            if (d["blackboxNewVersionDownloadStatus"] != "R") return@on fail("2400", "no firmware download running")
            d["blackboxVersion"] = d["blackboxNewVersion"]; d["versionStatus"] = ""
            d["blackboxNewVersionDownloadStatus"] = "N"; d["driveStatus"] = "50"
            ok()
        }
        on("POST", "nba/noUsim/confirm") { c ->
            val d = target(c) ?: return@on unknown("iccid", c.s("iccid"))
            d["noUsimChangeConfirmed"] = true; ok()
        }
        on("GET", "nba/modelByReg") { _ -> result(st.models) }
        on("POST", "nba/startStream") { c ->
            val d = st.watchedDongle() ?: return@on unknown("iccid", st.watched)
            if (d["connectYn"] != "Y") return@on fail("2400", "dashcam is not connected")
            val type = c.s("deviceType").ifEmpty { "01" }
            st.streaming = type
            val seq = st.nextId("")
            st.liveRecords += linkedMapOf<String, Any?>(
                "seq" to seq, "iccid" to d["iccid"], "lat" to d["lat"], "lng" to d["lng"], "addr" to d["addr"],
                "datetime" to Clock.now(), "mp4Url" to "{base}files/live_$seq.mp4", "thumbUrl" to "{base}files/live_$seq.jpg",
                "convert" to "Y", "deviceType" to type,
            )
            ok(
                "dataUrl" to enc(c, "{base}live/${d["iccid"]}/$type.m3u8"), "addr" to d["addr"], "lat" to d["lat"], "lng" to d["lng"],
                "delayLiveSec" to str(st.app["delayLiveSec"]), "delaySecCont" to str(st.app["delaySecCont"]), "retrySecCont" to str(st.app["retrySecCont"]),
            )
        }
        on("POST", "nba/stopStream") { _ ->
            if (st.streaming == null) return@on fail("2400", "no live stream running")
            st.streaming = null; ok()
        }
        on("GET", "nba/livehistory") { c ->
            val iccid = target(c)?.get("iccid")
            ok("liveRecord" to st.liveRecords.filter { it["iccid"] == iccid }.sortedByDescending { str(it["datetime"]) }.map { encLinks(c, strip(it, "iccid"), "mp4Url", "thumbUrl") })
        }
        val removeBy = { list: MutableList<Rec>, key: String, ids: List<String> ->
            if (ids.isEmpty()) fail("2400", "$key is required")
            else if (list.removeAll { str(it[key]) in ids }) ok() else unknown(key, ids.joinToString())
        }
        on("POST", "nba/livehistory/remove") { c -> removeBy(st.liveRecords, "seq", c.list("seq")) }

        // ---- shocks, videos -----------------------------------------------------------------
        on("GET", "nba/shocks") { c ->
            val d = target(c) ?: return@on unknown("iccid", c.s("iccid"))
            val list = st.shocks.filter { it["iccid"] == d["iccid"] }.sortedByDescending { str(it["time"]) }
            val shown = if (c.s("lastOne") == "T") list.take(1) else list
            result(LinkedHashMap<String, Any?>(st.limits).apply {
                put("shocks", shown.map { shockView(it) }); put("upReqCntFree", freeUploads(d["iccid"]).toString()); put("downloadCnt", str(d["downloadCnt"]).ifEmpty { "0" }); putAll(charge(d))
            })
        }
        on("GET", "nba/shock/image") { c ->
            val s = st.shocks.find { it["logId"] == c.s("logId") } ?: return@on unknown("logId", c.s("logId"))
            val d = st.dongle(str(s["iccid"]))
            val v = shockView(s)
            // result.shocks (ShockImageResponse, decrypted by the newer screens) carries the links
            // encrypted; the same fields flat (ShockImageParser of the older screens) carry them plain.
            result(LinkedHashMap<String, Any?>(st.limits).apply {
                putAll(v); put("shocks", encLinks(c, LinkedHashMap(v))); put("upReqCntFree", freeUploads(s["iccid"]).toString()); put("downloadCnt", str(d?.get("downloadCnt")).ifEmpty { "0" }); putAll(charge(d))
            })
        }
        on("POST", "nba/shock/remove") { c -> removeBy(st.shocks, "logId", c.list("logId")) }
        on("POST", "nba/upVideo") { c ->
            val s = st.shocks.find { it["logId"] == c.s("logId") } ?: return@on unknown("logId", c.s("logId"))
            if (freeUploads(s["iccid"]) <= 0) return@on fail("2400", "upload request limit reached")
            sides(c.s("deviceType")).forEach { if (s["state$it"] != "C") s["state$it"] = "U" }
            st.uploads += uploadNow(s["iccid"])
            ok()
        }
        val videoItem = { c: Call -> (st.shocks + st.parkings).find { it["logId"] == c.s("logId") } }
        on("POST", "nba/dnObj") { c ->
            val item = videoItem(c) ?: return@on unknown("logId", c.s("logId"))
            sides(c.s("deviceType")).forEach { side ->
                if (videoStatus(item, side) == "C") {
                    item["downCnt$side"] = ((str(item["downCnt$side"]).toIntOrNull() ?: 0) + 1).toString()
                    st.dongle(str(item["iccid"]))?.let { it["downloadCnt"] = ((str(it["downloadCnt"]).toIntOrNull() ?: 0) + 1).toString() }
                }
            }
            ok(
                "maxDnCnt" to str(item["downCntForwardMax"]), "frontCnt" to str(item["downCntForward"]), "backCnt" to str(item["downCntBackward"]),
                "frontStatus" to videoStatus(item, "Forward"), "backStatus" to videoStatus(item, "Backward"),
            )
        }
        on("POST", "nba/dnCnt") { c ->
            val item = videoItem(c) ?: return@on unknown("logId", c.s("logId"))
            ok(
                "maxDnCnt" to str(item["downCntForwardMax"]), "frontCtn" to str(item["downCntForward"]), "backCtn" to str(item["downCntBackward"]),
                "frontCnt" to str(item["downCntForward"]), "backCnt" to str(item["downCntBackward"]),
                "frontStatus" to videoStatus(item, "Forward"), "backStatus" to videoStatus(item, "Backward"),
            )
        }

        // ---- geofence -----------------------------------------------------------------------
        on("GET", "nba/geofence") { c ->
            val iccid = target(c)?.get("iccid")
            ok("geofenceList" to st.geofences.filter { it["iccid"] == iccid }.map { strip(it, "iccid") })
        }
        on("POST", "nba/geofence/reg") { c ->
            missing(c, "name", "lat", "lng", "radius")?.let { return@on it }
            val d = target(c) ?: return@on unknown("iccid", st.watched)
            val max = str(d["geofenceZoneMax"]).toIntOrNull() ?: 0
            if (d["isSupportGeofence"] != true) return@on fail("2400", "dashcam does not support geofence")
            if (st.geofences.count { it["iccid"] == d["iccid"] } >= max) return@on fail("2400", "at most $max zones")
            st.geofences += linkedMapOf<String, Any?>(
                "id" to st.nextId("G"), "iccid" to d["iccid"], "name" to c.s("name"), "lat" to c.s("lat"), "lng" to c.s("lng"),
                "radius" to (c.s("radius").toIntOrNull() ?: return@on fail("2400", "radius must be a number")),
            )
            ok()
        }
        on("POST", "nba/geofence/mod") { c ->
            val z = st.geofences.find { it["id"] == c.s("id") } ?: return@on unknown("id", c.s("id"))
            listOf("name", "lat", "lng").forEach { if (c.s(it).isNotEmpty()) z[it] = c.s(it) }
            c.s("radius").toIntOrNull()?.let { z["radius"] = it }
            ok()
        }
        on("POST", "nba/geofence/del") { c -> removeBy(st.geofences, "id", listOf(c.s("id")).filter { it.isNotEmpty() }) }
        on("GET", "nba/geofence/history") { c ->
            val iccid = target(c)?.get("iccid")
            ok("geofenceHistoryList" to st.geofenceHistory.filter { it["iccid"] == iccid }.sortedByDescending { str(it["eventTime"]) }.map { strip(it, "iccid") })
        }
        on("POST", "nba/geofence/history/del") { c -> removeBy(st.geofenceHistory, "logId", c.list("logId")) }

        // ---- car location, parking ----------------------------------------------------------
        on("POST", "nod") { c ->
            val d = st.dongle(c.s("iccid")) ?: return@on unknown("iccid", c.s("iccid"))
            d["locationRequestDt"] = Clock.now()
            result(mapOf("iccid" to d["iccid"]))
        }
        on("POST", "nod/image") { c ->
            val d = target(c) ?: return@on unknown("iccid", c.s("iccid"))
            result(mapOf("addr" to d["addr"], "lat" to d["lat"], "lng" to d["lng"], "imageUrl1" to "{base}files/${d["iccid"]}_location.jpg"))
        }
        on("POST", "nod/parkingHistory") { c ->
            val d = target(c) ?: return@on unknown("iccid", c.s("iccid"))
            val list = st.parkings.filter { it["iccid"] == d["iccid"] }.sortedByDescending { str(it["time"]) }
            result(mapOf(
                "parkings" to (if (c.s("lastOne") == "T") list.take(1) else list).map { encLinks(c, strip(it, "iccid")) },
                "chargeCode" to d["chargeCode"],
            ))
        }
        on("POST", "nod/parkingHistory/remove") { c -> removeBy(st.parkings, "logId", c.list("logId")) }

        // ---- my drive -----------------------------------------------------------------------
        on("POST", "nba/driving/list") { c ->
            ok("drivingList" to drivesOf(c).map { str(it["day"]) }.distinct().sorted().groupBy { it.take(6) })
        }
        on("POST", "nba/driving/alllist") { c ->
            result(mapOf("drivingList" to drivesOf(c).sortedByDescending { str(it["day"]) + str(it["startTime"]) }.map { driveItem(it) }))
        }
        on("POST", "nba/driving/detail") { c ->
            val d = drivesOf(c).find { it["drivingId"] == c.s("drivingId") } ?: return@on unknown("drivingId", c.s("drivingId"))
            result(mapOf("distance" to d["distance"], "timeTaken" to d["timeTaken"], "locTraces" to (d["locTraces"] ?: emptyList<Any>())))
        }
        on("POST", "nba/driving/month") { c ->
            val month = digits(c.s("date")).take(6)
            result(mapOf("monthlyDrivingList" to drivesOf(c).filter { str(it["day"]).startsWith(month) }.sortedBy { str(it["day"]) }.map { strip(driveItem(it), "distance", "timeTaken") }))
        }
        on("POST", "nba/driving/daily") { c ->
            val day = digits(c.s("date")).take(8)
            result(mapOf("drivingList" to drivesOf(c).filter { str(it["day"]) == day }.sortedBy { str(it["startTime"]) }.map { strip(driveItem(it), "lat", "lng") }))
        }
        on("POST", "nba/driving/remove") { c -> removeBy(st.drives, "drivingId", c.list("drivingId")) }
        on("POST", "nba/driving/allremove") { c ->
            val d = st.dongle(c.s("iccid")) ?: return@on unknown("iccid", c.s("iccid"))
            st.drives.removeAll { it["iccid"] == d["iccid"] }; ok()
        }

        // ---- domain-list server -------------------------------------------------------------
        on("*", "list/domain") { c ->
            val host = c.base.trimEnd('/')
            ok("defaultHost" to host, "domain_list" to st.domains.map { mapOf("country_cd" to it["country_cd"], "domain" to host) })
        }

        // ---- mail API (SendGrid v3 mail/send) -----------------------------------------------
        on("POST", "mail/send") { c ->
            val errors = mutableListOf<Map<String, String>>()
            // Any non-empty Bearer value passes here. SendGrid's v3 API instead checks the key
            // itself and answers 401 for an invalid key, or 403 for a key without mail-send
            // permission.
            if (!c.headers["authorization"].orEmpty().startsWith("Bearer ") || c.headers["authorization"].orEmpty().length <= 7)
                return@on json(mapOf("errors" to listOf(mapOf("message" to "authorization required", "field" to null))), 401)
            val to = c.maps("personalizations").flatMap { (it["to"] as? List<*>).orEmpty() }.filterIsInstance<Map<*, *>>()
            if (to.isEmpty() || to.any { !str(it["email"]).contains('@') }) errors += mapOf("message" to "personalizations.to must hold valid emails", "field" to "personalizations")
            if (!str((c.body["from"] as? Map<*, *>)?.get("email")).contains('@')) errors += mapOf("message" to "from.email is required", "field" to "from.email")
            // No subject is checked here. SendGrid rejects a message that has no subject, either
            // at the top level or in every personalization, unless a template supplies one.
            if (c.maps("content").none { str(it["value"]).isNotEmpty() } && c.s("template_id").isEmpty()) errors += mapOf("message" to "content is required", "field" to "content")
            if (errors.isNotEmpty()) return@on json(mapOf("errors" to errors), 400)
            // The accepted body is only kept in server.mails. SendGrid answers with the same empty
            // 202 but then queues the message for delivery.
            server.mails += c.raw
            Reply(202, ByteArray(0))
        }

        // ---- files the answers link to (videos, images, zips) and live streams -------------
        on("*", "files/*") { c ->
            val name = c.path.substringAfterLast('/')
            when {
                name.endsWith(".zip") -> zip(name)?.let { Reply(200, it, "application/zip") } ?: json(mapOf("code" to "2402", "message" to "no such file: $name"), 404)
                name.endsWith(".jpg") -> Reply(200, picture(name), "image/jpeg")
                else -> Reply(200, name.toByteArray(), "video/mp4")
            }
        }
        on("*", "live/*") { c ->
            Reply(200, "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\n${c.base}files/${c.path.substringAfter('/').replace('/', '_')}.mp4\n".toByteArray(), "application/vnd.apple.mpegurl")
        }
    }
}
