@file:JvmName("ComposeHelpers")

package app.compose.helpers

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Updater_2
import app.cache.CacheEntry
import app.catalog.LayoutPolicy
import app.catalog.RowMeasure
import app.collections.MapUtil
import app.core.ValuePair
import app.layout.BoxPolicy
import app.node.NodeSetters
import app.text.StringUtils
import app.text.style.StyleSpec
import app.ui.NodeModifier
import app.xml.BootstrapRepository
import org.json.JSONObject
import org.xml.sax.Attributes
import java.util.Arrays

/** Mixes the hash code of [secondary] into [hash] and scales the result by [prime]. */
fun combineHashWithObject(hash: Int, prime: Int, secondary: StyleSpec): Int = (hash + secondary.hashCode()) * prime

/** Same as [combineHashWithObject], for a map. */
fun combineHashWithMap(hash: Int, prime: Int, secondary: Map<*, *>): Int = (hash + secondary.hashCode()) * prime

/** Ordinal of the element type named by the local name of the attribute at [index]. */
fun elementTypeOrdinal(attrs: Attributes, index: Int): Int = BootstrapRepository.fromName(attrs.getLocalName(index)).ordinal

/** Sets the layout policy and the composition locals on the current node, then returns [changed]. */
fun updateNodeWithE(composer: Composer, policy: LayoutPolicy, localsComposer: Composer, localMap: CompositionLocalMap, changed: Int): Int? {
    Updater_2.set_impl_2(composer, policy, NodeSetters.setPolicy)
    Updater_2.set_impl_2(localsComposer, localMap, NodeSetters.setLocals)
    return changed
}

fun updateNodeWithQ(composer: Composer, policy: RowMeasure, localsComposer: Composer, localMap: CompositionLocalMap, changed: Int): Int? {
    Updater_2.set_impl_2(composer, policy, NodeSetters.setPolicy)
    Updater_2.set_impl_2(localsComposer, localMap, NodeSetters.setLocals)
    return changed
}

fun updateNodeWithA(composer: Composer, policy: BoxPolicy, localsComposer: Composer, localMap: CompositionLocalMap, changed: Int): Int? {
    Updater_2.set_impl_2(composer, policy, NodeSetters.setPolicy)
    Updater_2.set_impl_2(localsComposer, localMap, NodeSetters.setLocals)
    return changed
}

/** Ends the current replace group, starts one with [key] and reads the remembered value. */
fun rememberedValueInGroup(composer: Composer, key: Int): Any? {
    // Closing first makes the new group a sibling of the one just ended, so the read below lands
    // in the group keyed by key.
    composer.endReplaceGroup()
    composer.startReplaceGroup(key)
    return composer.rememberedValue()
}

/** Ends the current replace group, starts one with [key] and reads [state]. */
fun stateValueInGroup(composer: Composer, key: Int, state: MutableState<*>): Any? {
    composer.endReplaceGroup()
    composer.startReplaceGroup(key)
    return state.value
}

/** Ends the current replace group, starts one with [key] and checks whether [value] changed. */
fun changedInGroup(composer: Composer, key: Int, value: String): Boolean {
    composer.endReplaceGroup()
    composer.startReplaceGroup(key)
    // This records value at this slot position, so the next composition compares against what was
    // stored inside the same keyed group.
    return composer.changed(value)
}

/** Index (1-based) of the gradient spread named [name]. */
fun parseGradientSpread(name: String?): Int {
    // A null name fails before any comparison. Matching is case-sensitive, so "PAD" throws
    // IllegalArgumentException.
    if (name == null) { throw NullPointerException("Name is null") }
    if (name.equals("pad")) return 1
    if (name.equals("reflect")) return 2
    if (name.equals("repeat")) return 3
    throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.GradientSpread.$name")
}

/** Index (1-based) of the unit named [name]. */
fun parseUnit(name: String?): Int {
    // Results start at 1, so 0 never means a unit. For example, "percent" gives 9.
    if (name == null) { throw NullPointerException("Name is null") }
    if (name.equals("px")) return 1
    if (name.equals("em")) return 2
    if (name.equals("ex")) return 3
    if (name.equals("in")) return 4
    if (name.equals("cm")) return 5
    if (name.equals("mm")) return 6
    if (name.equals("pt")) return 7
    if (name.equals("pc")) return 8
    if (name.equals("percent")) return 9
    throw IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.Unit.$name")
}

/** Throws [ClassCastException] for any non-null [value]. */
fun throwIfNotNull(value: Any?) {
    // Null passes without effect.
    if (value != null) {
        throw ClassCastException()
    }
}

/**
 * The fresh instance replaces whatever this slot held, and later compositions read this same
 * object back.
 */
fun rememberNewInstance(composer: Composer): CacheEntry {
    val argInstance = CacheEntry()
    composer.updateRememberedValue(argInstance)
    return argInstance
}

/** Initializes the node key, reconciles the node and sets its modifier. */
fun updateNodeAll(composer: Composer, key: Int?, reconcileComposer: Composer, modifierComposer: Composer, modifier: NodeModifier) {
    Updater_2.init_impl_2(composer, key, NodeSetters.initKey)
    Updater_2.reconcile_impl(reconcileComposer, NodeSetters.reconcile)
    Updater_2.set_impl_2(modifierComposer, modifier, NodeSetters.setModifier)
}

fun consumeFiveInts(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
    HttpHolder.consume(first)
    HttpHolder.consume(second)
    HttpHolder.consume(third)
    HttpHolder.consume(fourth)
    HttpHolder.consume(fifth)
}

fun singletonMap(key: String, value: String): Map<String, String> = MapUtil.singletonMapOf(ValuePair(key, value))

/**
 * fallback is used only when key is absent, and it is trimmed like any found value.
 */
fun optTrimmedStringWithDefault(json: JSONObject, key: String, fallback: String, expression: String): String = StringUtils.trim(json.optString(key, fallback)).toString()

/**
 * copyOf trims or null-pads args to count. For example, args ("a", "b", "c") with count 2 and fmt
 * "%s-%s" append "a-b". A count above args.size formats the padding as "null".
 */
fun appendFormatted(vararg args: Any?, count: Int, fmt: String, sb: StringBuilder): String = sb.append(String.format(fmt, *Arrays.copyOf(args, count))).toString()

fun concatWithChar(suffix: Char, prefix: String, middle: String): String = StringBuilder(prefix).append(middle).append(suffix).toString()

fun requireAndTrim(value: String, expression: String, text: String): String = StringUtils.trim(text).toString()

/**
 * A missing key yields "", so the result is then "".
 */
fun optTrimmedString(json: JSONObject, key: String, expression: String): String = StringUtils.trim(json.optString(key)).toString()

fun concatStrings(first: String, second: String): String = StringBuilder(first).append(second).toString()

fun appendBooleanAndString(builder: StringBuilder, flag: Boolean, text: String): String = builder.append(flag).append(text).toString()

fun appendFourStrings(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
}

/**
 * The long is appended in decimal, so prefix "id=" with 42 gives "id=42".
 */
fun concatLong(number: Long, prefix: String): String = StringBuilder(prefix).append(number).toString()

fun appendCanonicalName(type: Class<*>, builder: StringBuilder): String {
    // canonicalName is null for anonymous and local classes, and append then writes "null".
    builder.append(type.canonicalName)
    return builder.toString()
}
