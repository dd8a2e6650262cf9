/*
 * Process-wide store for recommendation source lists, with one MutableStateFlow for the local list
 * and one for the remote list, and a merged id-to-entry map in cachedSources. JSON arrives either
 * as a string through storeSourceList or from an HTTP GET in fetchSourceList. Both go through
 * parseSourceList and replace the chosen flow only when at least one valid entry is parsed. Only
 * fetchSourceList also caches the body and calls rebuildSourceMap, so after storeSourceList the
 * merged map stays as it was until rebuildSourceMap is called.
 */
package app.screens;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.MapsKt;
import app.json.DialogScreens;
import kotlin.collections.builders.MapBuilder;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public abstract class SourceListRepository {

    public static final MutableStateFlow localSources;

    public static final MutableStateFlow remoteSources;

    public static final MutableStateFlow isLoading;

    /**
     * Volatile so that a map assigned on one thread is visible to readers on others.
     * rebuildSourceMap replaces the whole reference rather than editing the map.
     */
    public static volatile Object cachedSources;

    /**
     * A read-only view of localSources only; remote entries never appear in this flow.
     */
    public static final StateFlow sourcesFlow;

    static {
        kotlin.collections.EmptyList emptyList = EmptyList.INSTANCE;
        localSources = StateFlowKt.MutableStateFlow(emptyList);
        remoteSources = StateFlowKt.MutableStateFlow(emptyList);
        isLoading = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        cachedSources = MapsKt.emptyMap();
        sourcesFlow = FlowKt.asStateFlow(localSources);
    }

    /**
     * Null or blank input is ignored, and a parse that yields no valid entries also leaves both
     * flows unchanged. This method therefore never clears an existing list.
     */
    public static void storeSourceList(String json, boolean remote) {
        if (json == null || StringsKt.isBlank(json)) {
            return;
        }
        List sources = parseSourceList(json);
        if (!sources.isEmpty()) {
            if (remote) {
                MutableStateFlow flow = remoteSources;
                flow.getClass();
                flow.setValue(sources);
            } else {
                MutableStateFlow flow = localSources;
                flow.getClass();
                flow.setValue(sources);
            }
        }
    }

    /**
     * Executes the request synchronously, blocking the calling thread; network failures surface as
     * IOException. An unsuccessful status or a body with no valid entries leaves all state
     * untouched.
     */
    public static void fetchSourceList(OkHttpClient okHttpClient, String url, boolean remote) throws java.io.IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("User-Agent", "MediaApp");
        builder.get();
        Response response = okHttpClient.newCall(builder.build()).execute();
        try {
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                // A missing body and a body of only whitespace both end up as an empty string and
                // skip parsing.
                String rawBody = responseBody != null ? responseBody.string() : null;
                String body = rawBody != null ? StringsKt.trim(rawBody).toString() : null;
                if (body == null) {
                    body = "";
                }
                if (body.length() != 0) {
                    List sources = parseSourceList(body);
                    if (!sources.isEmpty()) {
                        if (remote) {
                            MutableStateFlow flow = remoteSources;
                            flow.getClass();
                            flow.setValue(sources);
                        } else {
                            MutableStateFlow flow = localSources;
                            flow.getClass();
                            flow.setValue(sources);
                        }
                        // The trimmed body is cached under the url only after it yielded entries,
                        // so an unparseable response is not cached.
                        DialogScreens.cacheResponse(url, body);
                        rebuildSourceMap();
                    }
                }
            }
        } catch (Throwable th) {
            // On any exception the response is closed with the failure attached and the exception
            // is rethrown. The normal path closes the response after the try block.
            CloseableKt.closeFinally(response, th);
            throw th;
        }
        response.close();
    }

    /**
     * Returns an empty list when the text is not a JSON array. Elements that are not objects, lack
     * a non-empty id, title or url, or carry an unrecognized source are dropped.
     */
    public static List parseSourceList(String json) {
        Object parsed;
        try {
            parsed = new JSONArray(json);
        } catch (Throwable th) {
            // A parse error is captured as a Kotlin Result failure here instead of propagating.
            parsed = ResultKt.createFailure(th);
        }
        if (I4.Result.a(parsed) == null) {
            JSONArray array = (JSONArray) parsed;
            // Sized to the array length, which is an upper bound since invalid elements are
            // skipped.
            ArrayList entries = new ArrayList(array.length());
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    String id = A0.a_2.o(item, "id", "optString(...)");
                    String title = A0.a_2.o(item, "title", "optString(...)");
                    String url = A0.a_2.o(item, "url", "optString(...)");
                    SearchRecommendationEntry searchRecommendationEntry = null;
                    if (id.length() != 0 && title.length() != 0 && url.length() != 0) {
                        String source = A0.a_2.o(item, "source", "optString(...)");
                        RecommendationSource recommendationSource = null;
                        // The source is matched by hashCode first and then confirmed with equals,
                        // so only the exact, case-sensitive names TmdbMovie, Trakt and TmdbTv are
                        // recognized; for example, "trakt" yields no source.
                        int hashCode = source.hashCode();
                        if (hashCode != -1786378823) {
                            if (hashCode != 81068588) {
                                if (hashCode == 921692313 && source.equals("TmdbMovie")) {
                                    recommendationSource = RecommendationSource.TmdbMovie;
                                }
                            } else if (source.equals("Trakt")) {
                                recommendationSource = RecommendationSource.Trakt;
                            }
                        } else if (source.equals("TmdbTv")) {
                            recommendationSource = RecommendationSource.TmdbTv;
                        }
                        // Entries with an unknown source are skipped.
                        if (recommendationSource != null) {
                            searchRecommendationEntry = new SearchRecommendationEntry(id, title, url, recommendationSource);
                        }
                    }
                    if (searchRecommendationEntry != null) {
                        entries.add(searchRecommendationEntry);
                    }
                }
            }
            return entries;
        }
        return EmptyList.INSTANCE;
    }

    /**
     * Merges both lists into a new map keyed by id and publishes it in cachedSources. For example,
     * local [a, b] and remote [b, c] give a and b from local and c from remote. Within the local
     * list, a later entry with a repeated id replaces an earlier one, because put overwrites.
     */
    public static void rebuildSourceMap() {
        List<SearchRecommendationEntry> list = (List) localSources.getValue();
        List<SearchRecommendationEntry> list2 = (List) remoteSources.getValue();
        // Capacity covers every entry from both lists, so no resize occurs even when all ids are
        // distinct.
        MapBuilder map = new MapBuilder(list2.size() + list.size());
        for (SearchRecommendationEntry entry : list) {
            map.put(entry.getId(), entry);
        }
        // Local entries win over remote ones with the same id.
        for (SearchRecommendationEntry entry : list2) {
            map.putIfAbsent(entry.getId(), entry);
        }
        cachedSources = map.build();
    }
}
