/*
 * Declares keys for a domain list: country code, default host and domain.
 */
package com.pritabex.dashcamconnected.network.entry

class DomainListEntry : EntryBase() {

    companion object {
        const val COUNTRY_CD: String = "country_cd"
        const val DEFAULT_HOST: String = "defaultHost"
        const val DOMAIN: String = "domain"


    }
}
