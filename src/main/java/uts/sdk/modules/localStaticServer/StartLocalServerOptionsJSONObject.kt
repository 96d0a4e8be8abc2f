/*
 * JSON-style options read by startLocalServerByJs, which wraps these untyped callbacks in typed
 * lambdas; rootPath is lateinit, so reading it before it is set throws.
 */
package uts.sdk.modules.localStaticServer

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class StartLocalServerOptionsJSONObject : UTSJSONObject() {
    lateinit var rootPath: String
    open var port: Number? = null
    open var success: UTSCallback? = null
    open var fail: UTSCallback? = null
    open var complete: UTSCallback? = null
}
