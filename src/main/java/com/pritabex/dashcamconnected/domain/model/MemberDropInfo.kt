package com.pritabex.dashcamconnected.domain.model

/**
 * Result of a member withdrawal; checkMail is the server's check-mail value, passed on as received.
 */
data class MemberDropInfo(
    val checkMail: String
)
