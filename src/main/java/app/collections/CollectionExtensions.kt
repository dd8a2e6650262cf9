package app.collections

import androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentCollection

/**
 * Removes all elements of the given [elements] sequence from this collection.
 */
public fun <T> MutableCollection<T>.removeElements(elements: Sequence<T>) {
    // The sequence is read only once, so a one-shot sequence still works for both the emptiness
    // check and removeAll.
    val list = elements.toList()
    if (list.isNotEmpty()) {
        removeAll(list)
    }
}

/**
 * Removes all elements of the given [elements] array from this collection.
 */
public fun <T> MutableCollection<T>.removeArrayElements(elements: Array<out T>) {
    // An empty array returns early and removeAll is never called.
    if (elements.isEmpty()) return
    removeAll(elements.asList())
}

/**
 * An empty list gets a NoSuchElementException with a message; without the check, indices.last is
 * -1 and removeAt(-1) would be called.
 */
public fun <T> MutableList<T>.removeLast(): T =
    if (isEmpty())
        throw NoSuchElementException("List is empty.")
    else
        removeAt(indices.last)

/**
 * An empty list gives null instead of throwing.
 */
public fun <T> java.util.AbstractList<T>.removeLastOrNull(): T? = if (isEmpty()) null else removeAt(indices.last)

/**
 * Adds all elements from a given sequence [elements] to a given receiver [this]
 *
 * @param T the type of the elements contained in the builder.
 */
public fun <T> PersistentCollection.Builder<T>.addAllToBuilder(elements: Sequence<T>)  {
    for (element in elements) {
        add(element)
    }
}

public fun <T> MutableCollection<T>.appendAll(elements: Iterable<T>) {
    // A Collection is added with one addAll call; any other iterable is added one element at a
    // time.
    if (elements is Collection<T>) {
        addAll(elements)
        return
    }
    for (element in elements) {
        add(element)
    }
}

public fun <T> MutableCollection<T>.addArrayElements(elements: Array<out T>) {
    addAll(elements.asList())
}

/**
 * Returns this iterable itself if it is already a collection, otherwise a copy of its elements.
 */
public fun <T> Iterable<T>.asMutableCollection() : Collection<T> {
    // A Collection is returned as the same instance, so later changes to it show through; only
    // other iterables are copied.
    return if (this is Collection<T>) this else this.toMutableList()
}

/**
 * Removes every element for which [predicate] returns [condition].
 * Returns whether anything was removed.
 */
public fun<T> MutableIterable<T>.removeWhereMatching(predicate: (T) -> Boolean, condition: Boolean) : Boolean {
    val iterator: MutableIterator<T> = this.iterator()
    var res = false
    while (iterator.hasNext()) {
        val item: T = iterator.next()
        // Elements are removed when the predicate result equals condition, so false removes the
        // non-matching ones.
        if (predicate(item) == condition) {
            iterator.remove()
            res = true
        }
    }

    return res
}

/**
 * Removes all elements matching the given [predicate].

 * @param [predicate] the predicate, given an element returns
 * whether to remove the element.
 */
public fun <T>MutableList<T>.removeWhereInPlace(predicate: (T) -> Boolean) {
    // Lists without RandomAccess use iterator removal instead of the indexed get and set below.
    if (this !is RandomAccess) {
        (this as kotlin.collections.MutableIterable<T>).removeWhereMatching(predicate, true)
        return
    }
    // wi is the write index: kept elements are moved to the front in order. For [1,2,3,4] removing
    // evens, the loop leaves [1,3,3,4] with wi = 2.
    var wi = 0
    var last = 0
    while (last <= lastIndex) {
        val element = get(last)
        if (!predicate(element)) {
            if (wi != last)
                set(wi, element)
            wi++
        }
        last++
    }
    if (wi < size) {
        // Remove in the end
        val removeFrom = wi
        if (removeFrom <= lastIndex) {
            // Removing from the last index down means no removeAt shifts later elements; in the
            // example, index 3 and then index 2 go, leaving [1,3].
            var i = lastIndex
            while (true) {
                removeAt(i)
                if (i == removeFrom)
                    break
                i--
            }
        }
    }
}

/**
 * Removes all elements matching the given [predicate].
 */
public fun<T> MutableIterable<T>.removeWhere(predicate: (T) -> Boolean) : Unit {
    this.removeWhereMatching(predicate, true)
}

/**
 * Removes all elements contained in the given [elements].
 */
public fun <T> MutableCollection<T>.removeElementsOf(elements:Iterable<T>) {
    removeAll(elements.asMutableCollection())
}
