/*
 * Fills in missing catalog metadata, prepares up-next playback and clears saved progress.
 * enrichWithMeta loads TMDB metadata on the IO dispatcher only when the entry lacks a poster, a
 * backdrop, a language or (for TV) countries, and writes back just those gaps. fetchTvMeta
 * resolves an IMDb id, then asks the prefetcher for an episode link. clearProgress deletes one
 * progress field from Firestore.
 */
package app.playback2

import app.autoplay.ScrapeTargetKey
import app.autoplay.httpClient
import app.autoplay.linkFilterOptions
import app.autoplay.prefetchTvEpisodeDownloadLink
import app.home.AppStateHolder
import app.home.ScrapeManager
import app.home.SettingsState
import app.links.FilterOptions
import app.catalog2.TmdbMetaLoader
import app.catalog2.TraktCatalogClient
import app.tmdb.EntryMapLoader
import com.ralvonia.tv.data.home.HomeMetaItem
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object MetaEnricher {

    @JvmStatic
	suspend fun enrichWithMeta(tmdbId: Int, type: String, entry: JSONObject) {
		val posterUrl = ArtworkUrls.extractPosterUrl(entry)
		val posterPresent = !posterUrl.isNullOrBlank()
		val backdropPresent = !ImageUrls.isMissingImage(ArtworkUrls.extractBackdropUrl(entry))
		val needsPoster = !posterPresent
		val needsBackdrop = !backdropPresent

		// Only TV entries carry origin countries
		val needsCountries = if (type == "tv") {
			(entry.optJSONArray("originCountries")?.length() ?: 0) <= 0
		} else {
			false
		}
		val lang = entry.optString("originalLanguage", "")
		val needsLanguage = lang.isBlank()

		if (!needsPoster && !needsBackdrop && !needsCountries && !needsLanguage) {
			return
		}

		val loader = TmdbMetaLoader(tmdbId, type, false, TraktCatalogClient())
		val meta: HomeMetaItem? = withContext(Dispatchers.IO) {
			loader.load()
		}

		if (meta != null) {
			if (needsPoster) {
				// The poster falls back to the loaded backdrop when no poster exists, and the
				// backdrop mirrors this with the poster.
				val posterSource = meta.posterUrl?.takeIf { it.isNotBlank() }
					?: meta.backdropUrl?.takeIf { it.isNotBlank() }
				if (posterSource != null) {
					val sizedPoster = ImageUrls.imageUrlForSize(posterSource, isWide = false)
					// If resizing yields a blank string, the unsized source URL is stored.
					entry.put("posterUrl", sizedPoster.ifBlank { posterSource })
				}
			}
			if (needsBackdrop) {
				val backdropSource = meta.backdropUrl?.takeIf { it.isNotBlank() }
					?: meta.posterUrl?.takeIf { it.isNotBlank() }
				if (backdropSource != null) {
					val sizedBackdrop = ImageUrls.imageUrlForSize(backdropSource, isWide = true)
					entry.put("backdropUrl", sizedBackdrop.ifBlank { backdropSource })
				}
			}
			// A null meta, or one with nothing for a field, leaves that field untouched.
			if (needsCountries && meta.originCountries.isNotEmpty()) {
				val countriesArray = JSONArray()
				meta.originCountries.forEach { countriesArray.put(it) }
				entry.put("originCountries", countriesArray)
			}
			if (needsLanguage && !meta.originalLanguage.isNullOrBlank()) {
				entry.put("originalLanguage", meta.originalLanguage)
			}
		}
	}

    @JvmStatic
	internal suspend fun fetchTvMeta(key: PlaybackProgressMeta, currentSeason: Int, currentEpisode: Int, fallbackImdbId: String?): PrefetchedUpNextPlayback? {
		val imdbFromState = ScrapeManager.state.value.imdbId?.trim()
		// The IMDb id comes from scrape state, then the caller's fallback, then the entry map.
		// Each must start with "tt", case ignored; if none qualifies, the function returns null.
		val imdbId = when {
			!imdbFromState.isNullOrBlank() && imdbFromState.startsWith("tt", true) -> imdbFromState
			!fallbackImdbId.isNullOrBlank() && fallbackImdbId.startsWith("tt", true) -> fallbackImdbId
			else -> EntryMapLoader.getEntryTitle(key.tmdbId, "tv")?.trim()?.takeIf { it.startsWith("tt", true) }
		} ?: return null

		val isJapaneseTv = key.isJapaneseTv
		// Seasons and episodes below 1 clamp to 1, so season 0 episode 3 becomes S1E3.
		val ids = ScrapeTargetKey(
			imdbId = imdbId.trim(),
			type = "tv",
			seasonNo = if (currentSeason >= 1) currentSeason else 1,
			episodeNo = if (currentEpisode >= 1) currentEpisode else 1,
			isLikelyAnime = isJapaneseTv
		)

		val settings: SettingsState = AppStateHolder.uiStateFlow.value
		// The link filter options as the auto play launcher builds them.
		val rankingPrefs = linkFilterOptions(settings)

		// Passes a 2750 ms wait limit with 250 ms polling; a null candidate returns null.
		val candidate = prefetchTvEpisodeDownloadLink(
			key = ids,
			sessionId = key.title,
			filter = rankingPrefs,
			httpClient = ScrapeManager.sourceRepository,
			client = httpClient,
			maxWaitMs = 2750L,
			pollMs = 250L
		) ?: return null

		// A missing or blank URL counts as no result, and the provider is kept only when
		// non-blank.
		val url = candidate.url?.trim()?.takeIf { it.isNotEmpty() } ?: return null
		return PrefetchedUpNextPlayback(
			url = url,
			hash = candidate.hash,
			bellebexProvider = candidate.linkType?.trim()?.takeIf { it.isNotEmpty() },
			imdbId = imdbId
		)
	}

	/**
	 * Failures are caught and returned as a failed Result instead of being thrown.
	 */
	suspend fun clearProgress(accountId: String, profileKey: String, contentKey: String): Result<Void?> = withContext(Dispatchers.IO) {
		val firestore = FirebaseFirestore.getInstance()
		val docRef = firestore.collection("accountSync").document(accountId)
		// Firestore splits this dotted path, so only the progress entry inside this profile is
		// deleted.
		val fieldPath = "$profileKey.progress.$contentKey"
		runCatching {
			firestore.document(docRef.path).update(fieldPath, FieldValue.delete()).await()
		}
	}
}
