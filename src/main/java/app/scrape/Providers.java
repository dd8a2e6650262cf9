/*
 * Holds one static map from five provider keys to their API base URLs, built once when the class
 * loads.
 */
package app.scrape;

import kotlin.collections.MapsKt;

import kotlin.Pair;

public abstract class Providers {
    public static final Object providerBaseUrls = MapsKt.mapOf(new Pair("torbox", "https://api.torbox.app/"), new Pair("premiumize", "https://www.premiumize.me/"), new Pair("privivik", "https://privivik.com/"), new Pair("realdebrid", "https://api.real-bellebex.com/"), new Pair("alldebrid", "https://api.alldebrid.com/"));
}
