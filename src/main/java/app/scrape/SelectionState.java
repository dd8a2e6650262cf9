package app.scrape;

import java.util.ArrayList;

import app.addons.ScraperHashResult;

import kotlin.Pair;

public final class SelectionState {
    public Boolean flag;
    public final ArrayList list;
    public ScraperHashResult item;
    public int id;

    /**
     * list starts with the single (id, item) pair. id and item mirror that pair only until they
     * are reassigned.
     */
    public SelectionState(int i, ScraperHashResult scraperHashResult, Boolean flag) {
        this.flag = flag;
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new Pair(Integer.valueOf(i), scraperHashResult));
        this.list = arrayList;
        this.item = scraperHashResult;
        this.id = i;
    }
}
