/*
 * Extension helpers for URL strings, phone numbers, drive-time labels, car plate numbers and
 * promotion codes. Each helper is independent and keeps no state. convertCtn calls validCtn first,
 * so input that is not a phone number comes back unchanged, while convertE164ToCtn parses without
 * that check.
 */
package com.pritabex.dashcamconnected.util

import android.util.Log
import android.util.Patterns
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.talrevia.dashcam.core.design.utils.removeEmojis
import com.talrevia.dashcam.core.utils.crypto.AESCBCCrypto
import com.talrevia.dashcam.core.utils.time.fullDateFormat
import com.talrevia.dashcam.core.utils.time.parseOrNull
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime

/**
 * Returns the receiver unchanged when either the text or the key is blank; otherwise it returns
 * whatever AESCBCCrypto.decryptInfo yields for this key and text.
 */
fun String.decryptUrl(clientKey: String): String {
    if (isNotBlank() && clientKey.isNotBlank()) {
        Log.d("[CHECKS]", "Encrypted url : $this")
        val decrypted = AESCBCCrypto.decryptInfo(clientKey, this)
        Log.d("[CHECKS]", "Url decrypted")
        return decrypted
    }
    return this
}

/**
 * Form-style URL encoding in UTF-8, so a space becomes "+" and "a b&c" becomes "a+b%26c".
 */
fun String.encode(): String = URLEncoder.encode(this, StandardCharsets.UTF_8.toString())

/**
 * Reverses encode, so "+" decodes back to a space.
 */
fun String.decode(): String = URLDecoder.decode(this, StandardCharsets.UTF_8.toString())

/**
 * Converts a valid phone number to its national format without spaces
 * */
fun String.convertCtn(): String {
    // A blank or non-phone string returns as is, so the parse below only sees strings that
    // Patterns.PHONE accepts.
    if (!validCtn()) return this

    val phoneUtil = PhoneNumberUtil.getInstance()
    // The region comes from the device's default locale, so a number written without a country
    // code is read as a number of that country.
    val parsedNumber = phoneUtil.parse(this, Locale.getDefault().country)
    val formattedNumber = phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
    return formattedNumber.replace(" ", "")
}

fun String.convertE164ToCtn(): String {
    val phoneUtil = PhoneNumberUtil.getInstance()
    // This path does not call validCtn, so text that libphonenumber cannot parse makes parse throw
    // NumberParseException to the caller.
    val parsedNumber = phoneUtil.parse(this, Locale.getDefault().country)
    val formattedNumber = phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
    // Dashes, parentheses and spaces from the national format are all dropped, leaving digits
    // only.
    return formattedNumber.replace("\\D".toRegex(), "") // removing any non-numeric characters
}

/**
 * Removes emojis and every character other than English letters, digits and ASCII symbols
 */
fun String.formatInquiryInput(): String = this.removeEmojis()
    .replace("[^a-zA-Z0-9!@#\$%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?~`]".toRegex(), "")

fun getMyDriveTimeText(startTime: String, endTime: String, timeRange: String): String {
    // The AM/PM marker follows the default locale, so 13:05 formats as "01:05 PM" in an English
    // locale.
    val timeFormatter = DateTimeFormatter.ofPattern("hh:mm a")
    val startTimeAsLocalDate = LocalDateTime.parseOrNull(
        startTime,
        fullDateFormat
    )?.toJavaLocalDateTime()
    val startTimeString = startTimeAsLocalDate?.format(timeFormatter)

    val endTimeAsLocalDate = LocalDateTime.parseOrNull(
        endTime,
        fullDateFormat
    )?.toJavaLocalDateTime()
    val endTimeString = endTimeAsLocalDate?.format(timeFormatter)
    // If either time fails to parse with fullDateFormat, the caller's timeRange is shown instead.
    return if (startTimeString != null && endTimeString != null) {
        "$startTimeString - $endTimeString"
    } else {
        timeRange
    }
}


/**
 * Blank input is rejected before the pattern; a match must cover the whole string, not just a part
 * of it.
 */
fun String.validCtn(): Boolean {
    if (isBlank()) return false
    return Patterns.PHONE.matcher(this).matches()
}

fun String.validCarNumber(): Boolean {
    // Each pattern is 2 or 3 digits, one Hangul syllable and 4 digits, optionally after a
    // two-syllable prefix, with any number of trailing slashes allowed.
    var pattern: Pattern = Pattern.compile("^\\d{2}[\uAC00-\uD7A3]\\d{4}/*$")
    if (pattern.matcher(this).matches()) return true

    pattern = Pattern.compile("^\\d{3}[\uAC00-\uD7A3]\\d{4}/*$")
    if (pattern.matcher(this).matches()) return true

    pattern = Pattern.compile("^[\uAC00-\uD7A3]{2}\\d{2}[\uAC00-\uD7A3]\\d{4}/*$")
    if (pattern.matcher(this).matches()) return true

    pattern = Pattern.compile("^[\uAC00-\uD7A3]{2}\\d{3}[\uAC00-\uD7A3]\\d{4}/*$")
    if (pattern.matcher(this).matches()) return true

    return false
}

/**
 * Accepts promotion codes of 6 to 12 characters
 * */
fun String.validPromotionCode(): Boolean {
    // 6-12 English letters/digits, excluding look-alike characters
    val noLookUpRegex =
        Regex("^(?![1iIlLoO0z2Z])(?!.*[1iIlLoO0z2Z].*)[a-hj-np-yA-HJ-NP-Y3-9]{6,12}$")

    // The lookaheads also reject l and L, which the ranges j-n and J-N would otherwise let
    // through, so "abcdel" fails while "abcdef" passes.
    return noLookUpRegex.matches(this)
}
