/*
 * Error payload given to fail and complete; codes 9101001 to 9101004 mean unresolvable path,
 * missing directory, invalid port and failed start.
 */
package uts.sdk.modules.localStaticServer

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class LocalServerError : UTSObject {
    @JsonNotNull
    open var errCode: Number
    @JsonNotNull
    open var errMsg: String
    constructor(errCode: Number, errMsg: String) : super() {
        this.errCode = errCode
        this.errMsg = errMsg
    }
}
