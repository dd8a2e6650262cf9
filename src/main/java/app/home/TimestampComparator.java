/*
 * Comparator whose kind picks both the input type and the sort key. Every kind orders newest
 * first, because the second item's key is passed before the first's. Kinds 0, 2 and higher compare
 * JSONObjects by a sort date, and kind 1 compares Map entries by a numeric "t" field.
 */
package app.home;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

import org.json.JSONObject;

public final class TimestampComparator implements Comparator {
    public final int kind;

    public TimestampComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0: {
                JSONObject firstItem = (JSONObject) first;
                JSONObject secondItem = (JSONObject) second;
                // compareValues treats null as the smaller value, so with the swapped order an
                // item whose parsed date is null sorts after the dated ones.
                return ComparisonsKt.compareValues(CatalogStore.INSTANCE.parseSortDate(secondItem), CatalogStore.INSTANCE.parseSortDate(firstItem));
            }
            case 1: {
                Map.Entry firstItem = (Map.Entry) first;
                Map.Entry secondItem = (Map.Entry) second;
                Map firstMap = firstItem.getValue() instanceof Map ? (Map) firstItem.getValue() : null;
                Object firstTime = firstMap != null ? firstMap.get("t") : null;
                Number firstNum = firstTime instanceof Number ? (Number) firstTime : null;
                // A value that is not a Map, has no "t", or holds a non-number under "t" counts as
                // 0.
                long firstVal = firstNum != null ? firstNum.longValue() : 0L;

                Map secondMap = secondItem.getValue() instanceof Map ? (Map) secondItem.getValue() : null;
                Object secondTime = secondMap != null ? secondMap.get("t") : null;
                Number secondNum = secondTime instanceof Number ? (Number) secondTime : null;
                long secondVal = secondNum != null ? secondNum.longValue() : 0L;

                // Example: t 9 against t 5 gives a negative result, so the t 9 entry comes first.
                // An entry with no t sorts after any entry with a positive t.
                return ComparisonsKt.compareValues(secondVal, firstVal);
            }
            // Kind 2 and every higher kind read AppStateKt.sortDateOf; only kind 0 uses
            // CatalogStore.parseSortDate.
            case 2: {
                JSONObject firstItem = (JSONObject) first;
                JSONObject secondItem = (JSONObject) second;
                return ComparisonsKt.compareValues(AppStateKt.sortDateOf(secondItem), AppStateKt.sortDateOf(firstItem));
            }
            default: {
                JSONObject firstItem = (JSONObject) first;
                JSONObject secondItem = (JSONObject) second;
                return ComparisonsKt.compareValues(AppStateKt.sortDateOf(secondItem), AppStateKt.sortDateOf(firstItem));
            }
        }
    }
}
