/*
 * Declares keys for member info: member type, nickname and email address.
 */
package com.pritabex.dashcamconnected.network.entry

class MemberInfoEntry : EntryBase() {

    companion object {
        const val MEMBER_TYPE: String = "memberType"
        const val NICKNAME: String = "nickname"
        const val EMAIL: String = "email"


    }
}
