/*
 * Bundles twenty-one orderings into one Comparator, chosen by kind in a switch. Each case casts
 * both arguments to the type that ordering expects, so passing other types throws
 * ClassCastException. Cases that call ComposeUtils.compare with (obj2, obj) instead of (obj, obj2)
 * give the reverse order of their key.
 */
package app.scrape;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;
import java.util.Map;

import org.json.JSONObject;

import app.model.CloudItem;

import app.tmdb.TmdbEpisodeRow;

import app.animation2.AnimationItem;
import app.animation2.AnimationSortKey;

import app.stream.YoutubeExtractor;
import app.stream.YoutubeFormat;

import app.textutil.RegionMatcher;

import app.sizing.SizedItem;

import app.ranking.RankedItem;

import app.tuple.Pair;

import app.utils.ComposeUtils;

public final class SortComparator implements Comparator {
    // Selects which ordering this comparator applies.
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Any kind outside 0 to 19 falls through to the default case.
        switch (this.kind) {
            case 0:
                // Orders Pairs by their Integer first component, in argument order.
                return ComposeUtils.compare((Integer) ((Pair) obj).first, (Integer) ((Pair) obj2).first);
            case 1:
                // Swapped arguments reverse the order of CloudItem names.
                return ComposeUtils.compare(((CloudItem) obj2).name, ((CloudItem) obj).name);
            case 2:
                // Reads obj2 first and obj second, so the order on "added" is reversed. A missing
                // or null value becomes the empty string, and a non-String value becomes its
                // toString, so {"added": 5} compares as "5".
                Object obj3 = ((Map) obj2).get("added");
                String str = "";
                if (obj3 == null || (obj3 instanceof String)) {
                    String str2 = (String) obj3;
                    str = str2 != null ? str2 : "";
                } else {
                    obj3 = obj3.toString();
                    if (obj3 != null) {
                        str = (String) obj3;
                    }
                }
                // obj's value gets the same handling: null becomes the empty string, and other
                // types go through toString.
                Object obj4 = ((Map) obj).get("added");
                if (obj4 != null && !(obj4 instanceof String)) {
                    obj4 = obj4.toString();
                }
                String str3 = (String) obj4;
                return ComposeUtils.compare(str, str3 != null ? str3 : "");
            case 3:
                // Same rule as case 2, applied to the updated_at key.
                Object obj5 = ((Map) obj2).get("updated_at");
                String str4 = "";
                if (obj5 == null || (obj5 instanceof String)) {
                    String str5 = (String) obj5;
                    str4 = str5 != null ? str5 : "";
                } else {
                    obj5 = obj5.toString();
                    if (obj5 != null) {
                        str4 = (String) obj5;
                    }
                }
                Object obj6 = ((Map) obj).get("updated_at");
                if (obj6 != null && !(obj6 instanceof String)) {
                    obj6 = obj6.toString();
                }
                String str6 = (String) obj6;
                return ComposeUtils.compare(str4, str6 != null ? str6 : "");
            case 4:
                // Orders TmdbEpisodeRows by episodeNumber, in argument order.
                return ComposeUtils.compare(((TmdbEpisodeRow) obj).episodeNumber, ((TmdbEpisodeRow) obj2).episodeNumber);
            case 5:
                // Compares the Boolean results of checking whether each Pair's second String ends
                // with .svg, ignoring case.
                return ComposeUtils.compare(RegionMatcher.endsWith((String) ((Pair) obj).second, ".svg", true), RegionMatcher.endsWith((String) ((Pair) obj2).second, ".svg", true));
            case 6:
                // Reversed order by the String first component; cases 12 and 14 repeat this exact
                // ordering.
                return ComposeUtils.compare((String) ((Pair) obj2).first, (String) ((Pair) obj).first);
            case 7:
                androidx.recyclerview.widget.o_2 task = (androidx.recyclerview.widget.o_2) obj;
                androidx.recyclerview.widget.o_2 otherTask = (androidx.recyclerview.widget.o_2) obj2;
                RecyclerView recyclerView = task.d;
                // An item whose d is null sorts after one whose d is set; when both match on that,
                // the a flags decide next.
                if ((recyclerView == null) != (otherTask.d == null)) {
                    return recyclerView == null ? 1 : -1;
                }
                boolean z = task.a;
                // With equal a, the higher b comes first, then the lower c. With differing a, the
                // item whose a is true comes first. Example: equal a, with task.b 3 and
                // otherTask.b 5, gives 5 - 3 = 2, so task sorts after otherTask.
                return z == otherTask.a ? otherTask.b != task.b ? otherTask.b - task.b : task.c - otherTask.c : !z ? 1 : -1;
            case 8:
                SizedItem sizedItem = (SizedItem) obj;
                // Subtracting obj's size from obj2's puts larger sizes first: obj 10 and obj2 4
                // give -6, so obj comes first.
                return ((SizedItem) obj2).getSize() - sizedItem.getSize();
            case 9:
                // Reversed order by the sortDate string. optString yields an empty string for a
                // missing key. Cases 10, 11 and 15 are identical to this one.
                return ComposeUtils.compare(((JSONObject) obj2).optString("sortDate"), ((JSONObject) obj).optString("sortDate"));
            case 10:
                return ComposeUtils.compare(((JSONObject) obj2).optString("sortDate"), ((JSONObject) obj).optString("sortDate"));
            case 11:
                return ComposeUtils.compare(((JSONObject) obj2).optString("sortDate"), ((JSONObject) obj).optString("sortDate"));
            case 12:
                return ComposeUtils.compare((String) ((Pair) obj2).first, (String) ((Pair) obj).first);
            case 13:
                RankedItem rankedItem = (RankedItem) obj;
                RankedItem rankedItem2 = (RankedItem) obj2;
                // Lower rank comes first: ranks 2 and 7 give -5.
                return rankedItem.rank - rankedItem2.rank;
            case 14:
                return ComposeUtils.compare((String) ((Pair) obj2).first, (String) ((Pair) obj).first);
            case 15:
                return ComposeUtils.compare(((JSONObject) obj2).optString("sortDate"), ((JSONObject) obj).optString("sortDate"));
            case 16:
                // Same reversed string order, applied to listed_at.
                return ComposeUtils.compare(((JSONObject) obj2).optString("listed_at"), ((JSONObject) obj).optString("listed_at"));
            case 17:
                // Argument-order comparisons follow: AnimationItem year here, then YoutubeFormat
                // height, then score.
                return ComposeUtils.compare(((AnimationItem) obj).year, ((AnimationItem) obj2).year);
            case 18:
                return ComposeUtils.compare(((YoutubeFormat) obj).height, ((YoutubeFormat) obj2).height);
            case 19:
                // Compares the score that YoutubeExtractor.score computes for each format, in
                // argument order.
                return ComposeUtils.compare(YoutubeExtractor.score((YoutubeFormat) obj), YoutubeExtractor.score((YoutubeFormat) obj2));
            default:
                // Reached for every other kind, including negative values; compares
                // AnimationSortKey keys in argument order.
                return ComposeUtils.compare(((AnimationSortKey) obj).key, ((AnimationSortKey) obj2).key);
        }
    }
}
