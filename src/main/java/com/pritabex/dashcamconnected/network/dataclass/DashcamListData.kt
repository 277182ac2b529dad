/*
 * Holds a response of a code, a message and a Result with three string lists; every field defaults
 * to empty, and only Result is Serializable.
 */
package com.pritabex.dashcamconnected.network.dataclass

import java.io.Serializable

data class DashcamListData(
        val code: String = "",
        val message: String = "",
        val result: Result = Result()
){
        data class Result(
                val lteList: List<String> = listOf(),
                val wifiBarcodeList: List<String> = listOf(),
                val wifiMacList: List<String> = listOf()
        ) : Serializable
}
