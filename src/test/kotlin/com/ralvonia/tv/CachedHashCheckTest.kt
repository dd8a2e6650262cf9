/*
 * Tests BellebexResolver.searchStreams and LinkMerger with an in-test HttpClient that answers both
 * the add-on stream URLs and the debrid cache check. The first test runs two scrapes of one title
 * and records every hash the check is asked about. The second test feeds one merge two links that
 * share a hash. Provider tokens and LinkMerger's maps are shared global state, so the tests save,
 * clear or restore them.
 */
package com.ralvonia.tv

import android.app.Application
import app.addons.ScraperAddon
import app.home.LinkMerger
import app.home.ScrapeManager
import app.model.BellebexResolver
import app.model.CachedLinkResult
import app.model.HttpClient
import app.model.HttpRequest
import app.model.HttpResponse
import app.model.LookupOptions
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The scrape's cached-hash check session (ProviderSearch running the first commit's HashCheckLoop): a hash that two
 * add-ons report is checked once with the debrid service, only the cached hashes become links, once each, and the
 * next scrape of the title takes each hash's verdict from the link cache without asking the service again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CachedHashCheckTest {

    @Test
    fun eachHashIsCheckedOnceAndTheNextScrapeUsesTheLinkCache() {
        // Each hash is a 32-char dashless UUID plus eight zeros, which gives 40 hex chars to match
        // the regex below. Because the hashes are random, the first scrape finds none of them in
        // the link cache.
        val (a, b, c) = List(3) { UUID.randomUUID().toString().replace("-", "") + "00000000" }
        val checked = CopyOnWriteArrayList<String>()
        val client = object : HttpClient {
            override suspend fun execute(request: HttpRequest): HttpResponse {
                val url = request.url
                if (url.startsWith("https://one.test/") || url.startsWith("https://two.test/")) {
                    // Add-on one reports a and b, and add-on two reports b and c, so b is reported
                    // twice.
                    val found = if (url.startsWith("https://one.test/")) listOf(a, b) else listOf(b, c)
                    val streams = JSONArray(found.map { JSONObject().put("infoHash", it).put("title", "Film $it") })
                    return HttpResponse(true, 200, JSONObject().put("streams", streams).toString())
                }
                // Premiumize's cache check: a and c are cached, b is not.
                val asked = Regex("hash\\[]=([0-9a-f]{40})").findAll(url).map { it.groupValues[1] }.toList()
                // Records every asked hash, duplicates included, so checked.size counts how many
                // times each hash was asked about.
                checked += asked
                // The verdict, filename and filesize arrays run parallel to the asked hashes,
                // position by position.
                val body = JSONObject().put("status", "success")
                    .put("response", JSONArray(asked.map { it != b }))
                    .put("filename", JSONArray(asked.map { "Film.$it.1080p.mkv" }))
                    .put("filesize", JSONArray(asked.map { 2_000_000_000L }))
                return HttpResponse(true, 200, body.toString())
            }
        }
        // Saved here so that the finally block can put the global tokens back.
        val tokensBefore = BellebexResolver.providerTokens
        BellebexResolver.setProviderTokens(mapOf("premiumize" to "key"))
        val addons = listOf("one", "two").map {
            ScraperAddon("https://$it.test/stream/%searchPattern.json", "streams", it, null, null, null, null, null, null)
        }
        // Counts links per hash through the batch callback and waits up to 20 s for the done
        // callback. A count of 2 would mean a duplicate link.
        fun scrape(): Map<String, Int> {
            val links = ConcurrentHashMap<String, Int>()
            val done = CountDownLatch(1)
            BellebexResolver.searchStreams(
                "tt0000001", "movie", LookupOptions("movie", null, null, null, null, null, false), setOf("premiumize"),
                addons, { _, _, _, found -> found.forEach { links.merge(it.hash, 1, Int::plus) } }, { done.countDown() }, client,
            )
            assertTrue("the scrape finishes", done.await(20, TimeUnit.SECONDS))
            return links
        }

        try {
            // Expected {a:1, c:1}: b is not cached, so it gives no link, and a and c appear once
            // each.
            assertEquals(mapOf(a to 1, c to 1), scrape())
            assertEquals(setOf(a, b, c), checked.toSet())
            assertEquals("each hash checked once", 3, checked.size)
            checked.clear()
            assertEquals(mapOf(a to 1, c to 1), scrape())
            // The second scrape must produce the same links without sending any cache-check
            // request.
            assertEquals("verdicts from the link cache", emptyList<String>(), checked)
        } finally {
            BellebexResolver.setProviderTokens(tokensBefore)
        }
    }

    @Test
    fun aHashReportedTwiceInOneBatchIsListedOnce() {
        val hash = UUID.randomUUID().toString().replace("-", "") + "00000000"
        val link = CachedLinkResult(hash = hash, linkType = "premiumize", filename = "Film.1080p.mkv", filesize = 2_000_000_000L)
        // The scrape's merge listed two links with the same hash and service in one batch twice.
        val merged = synchronized(ScrapeManager.lock) {
            // Cleared under ScrapeManager.lock so that keys seen by earlier merges cannot hide
            // this link.
            LinkMerger.seenKeys.clear()
            LinkMerger.linksByKey.clear()
            val filters = with(ScrapeManager) { ScrapeManager.state.value.toFilterState() }
            LinkMerger.mergeNewLinks(emptyList(), listOf(link, link.copy(fileNameFromAddons = "Film 1080p")), filters)
        }
        // The copy differs only in fileNameFromAddons, and the merge must still yield a single
        // entry.
        assertEquals(listOf(hash), merged.map { it.hash })
    }
}
