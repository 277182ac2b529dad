/*
 * Stand-in for SendGridMail of the SendGrid Android client (uk.co.jakebreen:sendgrid-android), which
 * no Maven repository serves. Own code with only the members the app calls: recipients, sender,
 * subject and plain-text content, and toJson(), the SendGrid v3 mail-send body that
 * network.client.SendGridClient posts.
 */
package uk.co.jakebreen.sendgridandroid

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class SendGridMail {
    private val recipients = mutableListOf<Pair<String, String?>>()
    private var from: Pair<String, String?>? = null
    private var subject: String = ""
    private var content: String = ""

    fun addRecipient(email: String, name: String?) {
        recipients += email to name
    }

    fun setFrom(email: String, name: String?) {
        from = email to name
    }

    fun setSubject(subject: String) {
        this.subject = subject
    }

    fun setContent(content: String) {
        this.content = content
    }

    /** The v3 /mail/send request body. */
    fun toJson(): String = buildJsonObject {
        putJsonArray("personalizations") {
            addJsonObject { putJsonArray("to") { recipients.forEach { add(address(it)) } } }
        }
        from?.let { put("from", address(it)) }
        put("subject", subject)
        putJsonArray("content") {
            addJsonObject {
                put("type", "text/plain")
                put("value", content)
            }
        }
    }.toString()

    private fun address(address: Pair<String, String?>): JsonObject = buildJsonObject {
        put("email", address.first)
        address.second?.let { put("name", JsonPrimitive(it)) }
    }
}
