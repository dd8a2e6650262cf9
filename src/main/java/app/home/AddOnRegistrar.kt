/*
 * Registers one add-on URL for a user and returns the outcome as a Result. It rejects a blank
 * user, then trims, validates and fetches the URL and splits its body into stream and bellebex
 * add-on lists. Stream results are collected in a child coroutine scope. Only when that collection
 * yields results does it read the user's "addOns" Firestore document, allow at most one distinct
 * URL, write the list back and pass the URLs and results to AddonRegistry's store. An exception
 * from any step, including the Firestore awaits, becomes a failed Result instead of propagating.
 */
package app.home

import app.addons.AddonStreamCollector
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await

/** Validates and registers a third-party add-on URL for a signed-in user. */
internal class AddOnRegistrar(
    private val userId: String,
    private val addOnUrl: String,
) {
    suspend fun register(): Result<Unit> =
        runCatching {
            if (userId.isBlank()) throw IllegalArgumentException("Not signed in")
            // Trimming first means the same URL with surrounding spaces is validated, compared and
            // stored as a single value.
            val normalized = addOnUrl.trim()
            AddonRegistry.validateUrl(normalized).getOrThrow()

            val body = AddonRegistry.fetchBody(normalized)
            val (streamAddons, bellebexAddons) = AddonRegistry.splitUrls(body)
            AddonRegistry.checkAddOns(streamAddons, bellebexAddons)

            // Bellebex add-ons cannot be collected without at least one enabled bellebex connection,
            // so this fails before any collection work.
            if (bellebexAddons.isNotEmpty() && AddonRegistry.getEnabledDebrids().isEmpty()) {
                throw IllegalStateException(
                    "This add-on must be registered with a bellebex service. Enable a bellebex provider " +
                        "and add your API key in Cloud Manager first.",
                )
            }

            val bellebexConnections = AddonRegistry.getEnabledDebrids()
            val streamAddOnResults =
                coroutineScope {
                    // coroutineScope suspends until any children that collect launches on this
                    // scope have finished, so the results are complete before the empty check.
                    AddonStreamCollector(
                        streamAddons,
                        bellebexAddons,
                        bellebexConnections,
                        AddonRegistry::postCatalogConfig,
                    ).collect(this)
                }
            if (streamAddOnResults.isEmpty()) {
                throw IllegalArgumentException("The URL does not contain valid RalvoNia add-ons")
            }

            val doc = Firebase.firestore.collection("addOns").document(userId)
            val snapshot = doc.get().await()
            val urls = AddonRegistry.getAddonUrls(snapshot).toMutableList()
            // Example: if the stored list is [A], registering A passes and rewrites [A], while
            // registering B throws and leaves the document unchanged.
            if (urls.size >= 1 && normalized !in urls) {
                throw IllegalStateException(
                    "Only one third-party add-on is allowed. Remove the existing one first.",
                )
            }

            if (normalized !in urls) urls += normalized
            doc.set(mapOf("addOns" to urls)).await()
            AddonRegistry.storeAddonUrls(urls, streamAddOnResults)
        }
}
