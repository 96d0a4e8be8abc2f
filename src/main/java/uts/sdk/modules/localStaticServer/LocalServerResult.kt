/*
 * Success payload: a loopback URL with the bound port, that port, and the canonical absolute root
 * directory.
 */
package uts.sdk.modules.localStaticServer

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class LocalServerResult : UTSObject {
    @JsonNotNull
    open var url: String
    @JsonNotNull
    open var port: Number
    @JsonNotNull
    open var rootPath: String
    constructor(url: String, port: Number, rootPath: String) : super() {
        this.url = url
        this.port = port
        this.rootPath = rootPath
    }
}
