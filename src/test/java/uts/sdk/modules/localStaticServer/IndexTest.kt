/*
 * Exercises the module's start, stop and status calls against real loopback sockets over a
 * temporary folder. Each test starts the server with callbacks that append a name and argument to
 * calls, then checks the order, the results or error codes, and what HTTP requests or raw sockets
 * see. After each test, stop shuts the server and deletes the folder, so ports and module state
 * don't carry into the next test.
 */
package uts.sdk.modules.localStaticServer

import io.dcloud.uts.UTSCallback
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import java.io.File
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.nio.file.Files

class IndexTest {
    private val root = Files.createTempDirectory("site").toFile()
    /**
     * Holds callback invocations in order, so tests can check which callbacks ran and whether two
     * of them got the same object.
     */
    private val calls = mutableListOf<Pair<String, Any?>>()

    private fun start(rootPath: String, port: Number?) = startLocalServer(StartLocalServerOptions(rootPath, port,
        { calls.add("success" to it) }, { calls.add("fail" to it) }, { calls.add("complete" to it) }))

    private fun names() = calls.map { it.first }

    private fun result(i: Int = 0) = calls[i].second as LocalServerResult

    /**
     * Passes only if exactly fail then complete ran, both with the same error object carrying the
     * given code.
     */
    private fun assertFails(code: Int) {
        assertEquals(listOf("fail", "complete"), names())
        assertSame(calls[0].second, calls[1].second)
        assertEquals(code, (calls[0].second as LocalServerError).errCode)
    }

    private fun take(port: Int) = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))

    /**
     * The port is fixed at 18300, so this helper only reaches the server started in servesFolder.
     */
    private fun get(path: String) = URL("http://127.0.0.1:18300$path").openConnection() as HttpURLConnection

    @After fun stop() {
        stopLocalServer()
        root.deleteRecursively()
    }

    @Test fun servesFolder() {
        File(root, "index.html").writeText("home")
        File(root, "sub").mkdir()
        File(root, "sub/a.txt").writeText("nested")
        File(root, "m.wasm").writeBytes(byteArrayOf(0, 97, 115, 109))
        // The root passed as sub/.. checks that the reported rootPath comes back as the canonical
        // root folder.
        start("$root/sub/..", 18300)
        assertEquals(listOf("success", "complete"), names())
        assertSame(result(), calls[1].second)
        assertEquals("http://127.0.0.1:18300/", result().url)
        assertEquals(18300, result().port)
        assertEquals(root.canonicalPath, result().rootPath)
        assertEquals("home", get("/").inputStream.reader().readText())
        assertEquals("nested", get("/sub/a.txt").inputStream.reader().readText())
        assertEquals("application/wasm", get("/m.wasm").contentType)
        assertEquals(404, get("/missing.txt").responseCode)
    }

    @Test fun fallsBackToNextPorts() {
        // 18310 is held only while start runs; the server is expected to report 18311 instead.
        take(18310).use { start(root.path, 18310) }
        assertEquals(18311, result().port)
        stopLocalServer()
        calls.clear()
        // With 18320 and the nine ports after it all held, start is expected to fail with 9101004.
        val taken = (18320..18329).map(::take)
        try { start(root.path, 18320) } finally { taken.forEach { it.close() } }
        assertFails(9101004)
    }

    @Test fun rejectsBadInput() {
        File(root, "f.txt").writeText("")
        // A missing path and a plain file give 9101002, ports 0 and 70000 give 9101003, and a path
        // with a NUL character gives 9101001.
        for ((path, port, code) in listOf(Triple("$root/none", 18330, 9101002), Triple("$root/f.txt", 18330, 9101002),
                Triple(root.path, 0, 9101003), Triple(root.path, 70000, 9101003), Triple("a\u0000b", 18330, 9101001))) {
            calls.clear()
            start(path, port)
            assertFails(code)
        }
        assertFalse(isLocalServerRunning())
    }

    @Test fun replaysWhileRunning() {
        start(root.path, 18340)
        val first = server
        // A second start while running must keep the same server and replay the same result object
        // to the new callbacks.
        start(root.path, 18340)
        assertSame(first, server)
        assertEquals(listOf("success", "complete", "success", "complete"), names())
        assertSame(result(), result(2))
        stopLocalServer()
        calls.clear()
        // The exception thrown inside success reaches the caller and complete never runs, yet the
        // server is left running on 18340.
        assertThrows(IllegalStateException::class.java) {
            startLocalServer(StartLocalServerOptions(root.path, 18340, { calls.add("success" to it); error("caller") }))
        }
        assertEquals(listOf("success"), names())
        assertEquals(18340, server!!.listeningPort)
        assertTrue(isLocalServerRunning())
    }

    @Test fun stopClosesPortAndRestartBuildsNewServer() {
        start(root.path, 18350)
        val first = server
        stopLocalServer()
        assertFalse(isLocalServerRunning())
        // A refused connection shows that stop released the port.
        assertThrows(ConnectException::class.java) { Socket("127.0.0.1", 18350) }
        start(root.path, 18350)
        assertNotSame(first, server)
        assertTrue(isLocalServerRunning())
    }

    @Test fun reportsRunning() {
        assertFalse(isLocalServerRunning())
        start(root.path, null)
        assertTrue(isLocalServerRunning())
    }

    @Test fun scriptBridge() {
        val options = StartLocalServerOptionsJSONObject()
        options.rootPath = root.path
        // Port 0 through the script bridge fails with the same code as a direct call; the same
        // options object is then reused with a valid port.
        options.port = 0
        options.success = UTSCallback { calls.add("success" to it) }
        options.fail = UTSCallback { calls.add("fail" to it) }
        options.complete = UTSCallback { calls.add("complete" to it) }
        startLocalServerByJs(options)
        assertFails(9101003)
        calls.clear()
        options.port = 18370
        startLocalServerByJs(options)
        assertEquals(listOf("success", "complete"), names())
        assertEquals(18370, result().port)
        assertTrue(isLocalServerRunningByJs())
        stopLocalServerByJs()
        assertFalse(isLocalServerRunningByJs())
    }
}
