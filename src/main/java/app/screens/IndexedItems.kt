/*
 * A plain holder pairing a list with an index and an optional second list.
 */
package app.screens

class IndexedItems(val items: List<Any?>, val index: Int, val value: List<Any?>?)
