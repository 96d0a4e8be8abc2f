package uts.sdk.modules.localStaticServer

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.SimpleWebServer

import io.dcloud.uts.compareTo
import io.dcloud.uts.plus
import io.dcloud.uts.toString

import java.io.File

/**
 * Holds the only live server, or null when stopped; only a successful start assigns it.
 */
var server: SimpleWebServer? = null
/**
 * Result replayed to callers that start while the server is alive; it is always cleared together
 * with server.
 */
var runningResult: LocalServerResult? = null
/**
 * Clears both shared fields, so the status check reports false and the next start builds a new
 * server.
 */
val stopLocalServer = fun(): Unit {
    server?.stop()
    server = null
    runningResult = null
}
val isLocalServerRunning = fun(): Boolean {
    // The null-safe comparison turns a missing server into false instead of null.
    return server?.isAlive == true
}
val startLocalServer = fun(options: StartLocalServerOptions): Unit {
    // 已在运行时直接返回当前结果
    if (isLocalServerRunning() && runningResult != null) {
        options.success?.invoke(runningResult!!)
        options.complete?.invoke(runningResult!!)
        return
    }

    // Discards a server that died or has no stored result before starting fresh.
    stopLocalServer()

    val rootDir: File
    try {
        // canonicalFile resolves relative segments, so the reported rootPath is normalized.
        rootDir = File(options.rootPath).canonicalFile
    } catch (e: Throwable) {
        reportFailure(options, 9101001, "无法解析静态目录：${e}")
        return
    }

    if (!rootDir.exists() || !rootDir.isDirectory) {
        reportFailure(options, 9101002, "静态目录不存在：${rootDir.absolutePath}")
        return
    }

    // With no port given, 18080 is used, which means ports 18080 to 18089 are tried.
    val startPort: Number = options.port ?: 18080
    if (startPort < 1 || startPort > 65535) {
        reportFailure(options, 9101003, "端口无效：${startPort.toString(10)}")
        return
    }

    // 从起始端口开始依次尝试，最多 10 个端口
    var lastError = ""
    // Example: starting at 65530 tries 65530 through 65535, then breaks at 65536.
    for (offset in 0..9) {
        val port = (startPort + offset).toInt()
        if (port > 65535) {
            break
        }

        var nextServer: SimpleWebServer? = null
        val result: LocalServerResult
        try {
            // 将 .wasm 映射为 application/wasm
            NanoHTTPD.mimeTypes()["wasm"] = "application/wasm"
            nextServer = SimpleWebServer("127.0.0.1", port, rootDir, true)
            // false starts a non-daemon thread.
            nextServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
            server = nextServer
            // The URL uses the port the socket actually bound and ends with a slash.
            result = LocalServerResult("http://127.0.0.1:${nextServer.listeningPort}/", nextServer.listeningPort, rootDir.absolutePath)
            runningResult = result
        } catch (e: Throwable) {
            // Stops a half-started server before the next port is tried; only the latest error is
            // kept.
            nextServer?.stop()
            lastError = "${e}"
            continue
        }
        options.success?.invoke(result)
        options.complete?.invoke(result)
        return
    }

    reportFailure(options, 9101004, "本地服务器启动失败：${lastError}")
}
/**
 * Mirrors the success path: fail and then complete receive the same error object.
 */
fun reportFailure(options: StartLocalServerOptions, errCode: Number, errMsg: String): Unit {
    val error = LocalServerError(errCode, errMsg)
    options.fail?.invoke(error)
    options.complete?.invoke(error)
}
fun stopLocalServerByJs(): Unit {
    stopLocalServer()
}
fun isLocalServerRunningByJs(): Boolean {
    return isLocalServerRunning()
}
fun startLocalServerByJs(options: StartLocalServerOptionsJSONObject): Unit {
    startLocalServer(
        StartLocalServerOptions(
            options.rootPath,
            options.port,
            fun(result: LocalServerResult): Unit {
                options.success?.invoke(result)
            },
            fun(error: LocalServerError): Unit {
                options.fail?.invoke(error)
            },
            fun(res: Any?): Unit {
                options.complete?.invoke(res)
            }
        )
    )
}
