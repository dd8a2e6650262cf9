/*
 * Abstract base for list sources. Each subclass answers usesTrakt with a constant: TraktRelated
 * true, Watchlist false.
 */
package app.screens;

public abstract class ListSource {
    public abstract boolean usesTrakt();
}
