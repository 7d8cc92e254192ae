/*
 * Tests the app's start-up network path against a local API server that serves a temporary copy of
 * its data with maxtime changed to 599. A stored 599 therefore shows that the served config was
 * taken. settle() waits until the node file exists and OkHttp's dispatcher has been idle for 1.5
 * s, after which preferences, ConfigFactory rules and App.vpslist can be read. Tests that edit the
 * served files restore them in finally. One test drives EncryptInterceptor through its own OkHttp
 * clients to inspect the bytes on the wire.
 */
package com.dalrira.speedmaster.net

import apiserver.ApiServer
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.App
import com.dalrira.speedmaster.factory.ConfigFactory
import com.dalrira.speedmaster.util.FileUtils
import com.dalrira.speedmaster.util.VpnUtils
import com.goodl.aes.FooTools
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.IOException
import java.util.zip.GZIPInputStream

/** Start-up against the API server stand-in, served from a copy of its data (maxtime 599). */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    companion object {
        /**
         * createTempFile reserves a unique name, delete frees it, and mkdirs turns it into an
         * empty directory.
         */
        val data: File = File.createTempFile("apidata", "").apply { delete(); mkdirs() }

        @BeforeClass @JvmStatic
        fun serve() {
            // Every stub file is copied and edited before the property is set and the server
            // starts, so the server serves the copy.
            File("stubs/apiserver").listFiles()!!.forEach { it.copyTo(File(data, it.name)) }
            edit("config.json") { it.getJSONObject("data").put("maxtime", 599) }
            System.setProperty("apiserver.data", data.path)
            ApiServer.start()
        }

        @AfterClass @JvmStatic
        fun unserve() { System.clearProperty("apiserver.data") }

        /**
         * Parses the named file as a JSON object, applies change, and writes it back over the
         * file.
         */
        fun edit(name: String, change: (JSONObject) -> Unit) =
            File(data, name).run { writeText(JSONObject(readText()).also(change).toString()) }
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Flattens every group's node names. The `!!` fails on a group without childs.
     */
    private fun names() = App.vpslist.flatMap { g -> g.childs!!.map { it.name } }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            // Fails the test after 30 s of real time.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    /**
     * Waits until the node file exists and no call (nor its callback, which runs inside it) has run for
     * 1.5 s: start-up's node jobs (served reply and asset copy, which race each other) have then ended.
     */
    private fun settle() {
        val dispatcher = (Retrofit.retrofit.callFactory() as OkHttpClient).dispatcher
        var quiet = 0
        waitFor("start-up") {
            val idle = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
            // 30 quiet polls at 50 ms each makes 1.5 s.
            quiet = if (idle && File(app.filesDir, "vps.txt").exists()) quiet + 1 else 0
            quiet >= 30
        }
    }

    @Test
    fun startupStoresServedConfigAndGroupsNodesThenServedListReplacesThem() {
        settle()
        // After start-up, the served maxtime 599 and topTag "us" are stored, the ad config holds
        // the local connect unit, and the first rule's first config has an outtimeout of 10.
        assertEquals(599, SPStaticUtils.getInt("maxtime"))
        assertEquals("us", SPStaticUtils.getString("topTag"))
        assertTrue(SPStaticUtils.getString("adConfig").contains("local-connect-1"))
        assertEquals(10, ConfigFactory.rule[0].config!![0].outtimeout)
        // The nodes form three groups holding four nodes in all.
        assertEquals(listOf("Germany", "Japan", "United States"), App.vpslist.mapNotNull { it.groupName }.sorted())
        assertEquals(4, names().size)

        // Renames the fourth served node. getVps, followed by initVpn, should then replace the
        // list in memory and rewrite vps.txt.
        edit("vpslist.json") { it.getJSONObject("data").getJSONArray("vpsList").getJSONObject(3).put("name", "JP-Tokyo-served") }
        try {
            NetRequest.getVps({ VpnUtils.initVpn(app) })
            settle()
            assertTrue("JP-Tokyo-served" in names())
            assertTrue("JP-Tokyo-served" in FileUtils.readFileData(app, "vps.txt"))
        } finally {
            // Restores the stub file over the edited copy, with overwrite set to true.
            File("stubs/apiserver/vpslist.json").copyTo(File(data, "vpslist.json"), true)
        }
    }

    @Test
    fun emptyOrNon200ReplyLeavesStoredValues() {
        settle()
        val vpsBefore = FileUtils.readFileData(app, "vps.txt")
        val files = listOf("config.json", "vpslist.json").map { File(data, it) }
        val good = files.map { it.readText() }
        try {
            // Tries two bad replies: status 500 with data, and an empty body. Each one must leave
            // maxtime, topTag and vps.txt as they were, skip the success callback and call the
            // failure callback.
            for (reply in listOf("""{"status":500,"message":"down","data":{"maxtime":1,"topTag":"jp","vpsList":[]}}""", "")) {
                files.forEach { it.writeText(reply) }
                var after = false
                var failed = false
                NetRequest.getConfig()
                NetRequest.getVps({ after = true }, { failed = true })
                settle()
                assertEquals(599, SPStaticUtils.getInt("maxtime"))
                assertEquals("us", SPStaticUtils.getString("topTag"))
                assertEquals(vpsBefore, FileUtils.readFileData(app, "vps.txt"))
                assertFalse(after)
                assertTrue(failed)
            }
        } finally {
            // Writes back the original text of both files.
            files.zip(good).forEach { (f, text) -> f.writeText(text) }
        }
    }

    @Test
    fun exchangeIsEncryptedBothWaysAndBodilessPostGoesAsGet() {
        val base = "http://127.0.0.1:" + ApiServer.start()
        var sent: Request? = null
        var wire = ByteArray(0)
        // The network interceptor sees the request after EncryptInterceptor has run, so sent and
        // wire hold what actually goes out.
        val client = OkHttpClient.Builder().addInterceptor(EncryptInterceptor()).addNetworkInterceptor { chain ->
            sent = chain.request()
            wire = Buffer().also { chain.request().body?.writeTo(it) }.readByteArray()
            chain.proceed(chain.request())
        }.build()
        val json = """{"sheild":"test-id"}"""
        val reply = client.newCall(Request.Builder().url("$base/ping")
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute()
        assertEquals("POST", sent!!.method)
        // Unzipping the wire bytes and passing them through FooTools.dy gives back the exact JSON
        // that was posted.
        assertEquals(json, String(FooTools.dy(GZIPInputStream(wire.inputStream()).readBytes())))
        assertEquals(200, JSONObject(reply.body!!.string()).getInt("status"))

        // A POST with an empty body and no media type goes out as a GET with no body, and its
        // reply still parses.
        val plain = client.newCall(Request.Builder().url("$base/config")
            .post(ByteArray(0).toRequestBody(null)).build()).execute()
        assertEquals("GET", sent!!.method)
        assertEquals(0, wire.size)
        assertEquals(200, JSONObject(plain.body!!.string()).getInt("status"))

        // a reply that is not encoded (an error page) fails the call, which is sent once
        var sends = 0
        // Replaces every reply body with an HTML page.
        val errorPage = OkHttpClient.Builder().addInterceptor(EncryptInterceptor()).addNetworkInterceptor { chain ->
            sends++
            chain.proceed(chain.request()).newBuilder().body("<html>down</html>".toResponseBody()).build()
        }.build()
        assertThrows(IOException::class.java) {
            errorPage.newCall(Request.Builder().url("$base/ping").post(json.toRequestBody()).build()).execute()
        }
        // The failing call went out only once, so it was not retried.
        assertEquals(1, sends)
        // an empty reply keeps its status, with an empty body
        assertEquals(404, client.newCall(Request.Builder().url("$base/missing").post(json.toRequestBody()).build()).execute().code)
    }

    @Test
    fun unparsableNodeFileIsRestoredFromAssetCopy() {
        settle()
        // "high" cannot be read as the overload field. readyVps therefore restores vps.txt from
        // the asset, giving four nodes and a file identical to the asset copy.
        FileUtils.writeFileData(app, "vps.txt", """[{"ip":"127.0.0.1","overload":"high"}]""")
        App.vpslist = mutableListOf()
        VpnUtils.readyVps(app)
        assertEquals(4, names().size)
        assertEquals(app.assets.open("vps.txt").reader().readText(), File(app.filesDir, "vps.txt").readText())
    }
}
