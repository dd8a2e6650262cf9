/*
 * Session event that carries an item payload tagged with the int index it belongs to.
 */
package app.scrape;

import app.layout.ItemPayload;

public final class ItemResult implements SessionEvent {
    public final int index;
    public final ItemPayload payload;

    public ItemResult(int i, ItemPayload itemPayload) {
        this.index = i;
        this.payload = itemPayload;
    }
}
