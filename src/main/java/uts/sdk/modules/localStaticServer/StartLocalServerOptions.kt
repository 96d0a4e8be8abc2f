/*
 * Typed options for startLocalServer. rootPath is required; a null port means 18080, and every
 * callback is optional. On success, success and then complete receive the result. On failure, fail
 * and then complete receive the error. A repeat call while the server runs replays the stored
 * result.
 */
package uts.sdk.modules.localStaticServer

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class StartLocalServerOptions : UTSObject {
    @JsonNotNull
    open var rootPath: String
    open var port: Number? = null
    open var success: ((res: LocalServerResult) -> Unit)? = null
    open var fail: ((error: LocalServerError) -> Unit)? = null
    open var complete: ((res: Any?) -> Unit)? = null
    constructor(rootPath: String, port: Number? = null, success: ((res: LocalServerResult) -> Unit)? = null, fail: ((error: LocalServerError) -> Unit)? = null, complete: ((res: Any?) -> Unit)? = null) : super() {
        this.rootPath = rootPath
        this.port = port
        this.success = success
        this.fail = fail
        this.complete = complete
    }
}
