package app.scrape;

import java.util.ArrayList;

import app.addons.ScraperHashResult;

import kotlin.Pair;

public final class SelectionState {
    public Boolean accepted;
    public final ArrayList<Pair<Integer, ScraperHashResult>> rows;
    public ScraperHashResult bestRow;
    public int bestAddon;

    /**
     * rows starts with the single (bestAddon, bestRow) pair. bestAddon and bestRow mirror that pair
     * only until they are reassigned.
     */
    public SelectionState(int i, ScraperHashResult scraperHashResult, Boolean flag) {
        this.accepted = flag;
        ArrayList<Pair<Integer, ScraperHashResult>> arrayList = new ArrayList<>(2);
        arrayList.add(new Pair(Integer.valueOf(i), scraperHashResult));
        this.rows = arrayList;
        this.bestRow = scraperHashResult;
        this.bestAddon = i;
    }
}
