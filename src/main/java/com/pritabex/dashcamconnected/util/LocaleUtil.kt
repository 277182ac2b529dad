/*
 * Keeps fixed lists of supported locales grouped by region, and maps a two-letter country code
 * either to a locale or to a regional support mail address. The same region lists feed both the
 * combined supported list and the branches of getZendeskMail, so adding a country to a list
 * changes both results.
 */
package com.pritabex.dashcamconnected.util

import com.talrevia.dashcam.core.utils.DebugMsg
import java.util.Locale

private val apacLocales = listOf(Locale("au", "AU"), Locale("hk", "HK"), Locale("sg", "SG"))
private val europeLocales = listOf(
    Locale("de", "DE"), Locale("fr", "FR"), Locale("it", "IT"),
    Locale("es", "ES"), Locale("pl", "PL"), Locale("ro", "RO"), Locale("nl", "NL"),
    Locale("be", "BE"), Locale("el", "GR"), Locale("pt", "PT"), Locale("sv", "SE"),
    Locale("hu", "HU"), Locale("cs", "CZ"), Locale("da", "DK"), Locale("fi", "FI"),
    Locale("sk", "SK"), Locale("en", "IE"), Locale("hr", "HR"), Locale("lt", "LT"),
    Locale("sl", "SI"), Locale("lv", "LV"), Locale("et", "EE"), Locale("mt", "MT"),
    Locale("lb", "LU"), Locale("el", "CY")
)
private val americasLocales = listOf(
    Locale.US, Locale.CANADA, Locale("pt", "BR"),
    Locale("es", "MX"),
)
/**
 * Korea comes first, then the APAC, European and Americas lists in that order; the combined list
 * is built once and shared by every caller.
 */
private val supportLocales = listOf(Locale.KOREA) + apacLocales + europeLocales + americasLocales

fun findCountry(code: String): Locale {
    // Picks the first available locale whose country equals the code exactly, so a lowercase "de"
    // matches nothing; with no match the device default is returned, never null.
    val country = Locale.getAvailableLocales().find { it.country == code } ?: Locale.getDefault()
    DebugMsg.d("locale", "code: $code, find locale: $country")
    return country
}

fun getSupportLocales(): List<Locale> = supportLocales

/**
 * Branches are tried top to bottom, so the UK is matched before any list, and Japan, which is in
 * no list, still gets its own address.
 */
fun String.getZendeskMail(): String = when (this) {
    Locale.UK.country -> "support@uk.helpdesk.example"
    in apacLocales.map { it.country } -> "support@ap.helpdesk.example"
    in americasLocales.map { it.country } -> "support@americas.helpdesk.example"
    Locale.JAPAN.country -> "support.jp@vendor.example"
    in europeLocales.map { it.country } -> "support@eu.helpdesk.example"
    else -> "support@global.helpdesk.example"
}
