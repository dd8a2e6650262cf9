/*
 * Comparator with two modes, chosen by kind. Mode 0 orders SourceType values by their position in
 * items. Any other kind treats the compared objects as indices into items and orders them by
 * channel count, highest first.
 */
package app.player;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.List;

public final class PartOrderComparator implements Comparator {
    public final int kind;
    public final List items;

    public PartOrderComparator(List list, int i) {
        this.kind = i;
        this.items = list;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                SourceType sourceType = (SourceType) obj;
                // indexOf gives -1 for a value not found in items, so such values sort ahead of
                // every listed one.
                return ComparisonsKt.compareValues(this.items.indexOf(sourceType), this.items.indexOf((SourceType) obj2));
            case 1:
                int intValue = ((Number) obj2).intValue();
                // The arguments are swapped, so an index whose entry has 6 channels sorts before
                // one with 2 channels.
                return ComparisonsKt.compareValues(PlaybackUtils.getChannelCount((SelectableTrackItem) this.items.get(intValue)), PlaybackUtils.getChannelCount((SelectableTrackItem) this.items.get(((Number) obj).intValue())));
            default:
                int intValue2 = ((Number) obj2).intValue();
                return ComparisonsKt.compareValues(PlaybackUtils.getChannelCount((SelectableTrackItem) this.items.get(intValue2)), PlaybackUtils.getChannelCount((SelectableTrackItem) this.items.get(((Number) obj).intValue())));
        }
    }
}
