/*
 * Parses a received text message with DomainListParser into header entries and DomainListEntry
 * body entries, keeping both on the worker. The single instance comes from singleton, and each
 * parse overwrites the lists the last one stored.
 */
package com.pritabex.dashcamconnected.network.worker

import com.pritabex.dashcamconnected.network.downloader.ContentListRequest
import com.pritabex.dashcamconnected.network.entry.DomainListEntry
import com.pritabex.dashcamconnected.network.entry.HeaderEntry
import com.pritabex.dashcamconnected.network.parser.DomainListParser

class DomainListWorker private constructor() : AbstractContentListWorker() {

    var headerInfo: ArrayList<HeaderEntry>? = null
        private set
    var bodyInfo: ArrayList<DomainListEntry>? = null
        private set

    override fun parseReceiveMessage(receiveBuffer: ByteArray?, stringMessage: String?,
                                     request: ContentListRequest?): Boolean
    {
        val parser = stringMessage?.let { DomainListParser(it) }
        // When stringMessage is null the elvis fallback gives true and neither list is reassigned.
        val result = parser?.parse() ?: true

        parser?.let {
            headerInfo = it.headerInfo
        }
        parser?.let {
            bodyInfo = it.bodyInfo
        }

        return result
    }

    companion object {
        private var instance: DomainListWorker? = null

        @JvmStatic
        val singleton: DomainListWorker?
            get() {
                // The first access creates the instance and later ones return that same object, so
                // every caller sees the same lists.
                if(instance == null) {
                    instance = DomainListWorker()
                }
                return instance
            }
    }
}
