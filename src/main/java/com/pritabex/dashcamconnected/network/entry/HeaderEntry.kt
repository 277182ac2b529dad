/*
 * Holds a response header whose code, message, infoFlag and carNumber properties are stored apart
 * from the EntryBase map, so this[CODE] does not read the code property.
 */
package com.pritabex.dashcamconnected.network.entry

class HeaderEntry: EntryBase(){

    var code: String = ""
    var message: String = ""
    var infoFlag: String = ""
    var carNumber: String = ""

    companion object {
        const val CODE = "code"
        const val MESSAGE = "message"
        const val CAR_NUMBER = "carNumber"
        const val CARINFO = ""
    }
}
