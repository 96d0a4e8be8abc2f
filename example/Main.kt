/*
 * Plays the runtime's part: starts the module over a folder through its script bridge, serves
 * until a line is read from standard input, then stops it.
 * Arguments: ROOT [PORT].
 */
import io.dcloud.uts.UTSCallback
import uts.sdk.modules.localStaticServer.*

fun main(args: Array<String>) {
    val options = StartLocalServerOptionsJSONObject()
    options.rootPath = args[0]
    options.port = args.getOrNull(1)?.toInt()
    options.success = UTSCallback { val r = it as LocalServerResult; println("success: ${r.url} port ${r.port} root ${r.rootPath}") }
    options.fail = UTSCallback { val e = it as LocalServerError; println("fail: ${e.errCode} ${e.errMsg}") }
    options.complete = UTSCallback { println("complete") }
    startLocalServerByJs(options)
    println("running: ${isLocalServerRunningByJs()}")
    readLine()
    stopLocalServerByJs()
    println("running: ${isLocalServerRunningByJs()}")
}
