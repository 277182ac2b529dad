/*
 * Settings list entry keyed by id, with an optional title and a support flag that starts true.
 */
package com.pritabex.dashcamconnected.ui.data

class SettingListCheckObj {
    var id: Int
    var strTitle: String? = null
    var bSupport = true

    constructor(id: Int) {
        this.id = id
    }

    constructor(id: Int, strTitle: String) {
        this.id = id
        this.strTitle = strTitle
    }
}
