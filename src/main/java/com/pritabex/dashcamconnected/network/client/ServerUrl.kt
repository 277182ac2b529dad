package com.pritabex.dashcamconnected.network.client

/**
 * The one setting that points every client at another server: when the Java system property
 * `dashcam.server.url` is set (for example to a local stand-in), the app server, the domain-list
 * server and the mail API are all reached at that URL instead of their committed defaults.
 */
const val SERVER_URL_PROPERTY = "dashcam.server.url"

/** The URL from [SERVER_URL_PROPERTY], or null when it is unset or blank. */
fun serverUrlOverride(): String? = System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotBlank() }
