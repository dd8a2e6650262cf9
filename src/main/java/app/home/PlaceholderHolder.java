/*
 * An empty final class with no members, state or behaviour.
 */
package app.home;

public final class PlaceholderHolder {
}
