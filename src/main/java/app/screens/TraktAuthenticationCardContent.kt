/*
 * Draws the body of a device-code sign-in card as a function of a Composer and its change flags,
 * reading only the four constructor fields. It emits a padded column holding a heading, an 8 dp
 * gap and then one branch chosen by authState: a progress line, the status text with an optional
 * action button, the code instructions, or an error message. While awaiting authorization, the
 * remembered isTelevision(context) result and a non-blank verification URL pick a row layout with
 * a QR code; otherwise plain instructions are shown. Every startReplaceGroup has its
 * endReplaceGroup and every node start has an endNode, so edits must keep those pairs balanced.
 */
package app.screens

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposablesKt_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater_2
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.isTelevision

/**
 * The body of TraktAuthenticationCard, the device-code sign-in card of a linked service (the
 * TraktAuthenticationCard kind of the R8 group views/AccountFieldContinuation): the heading, then
 * by state "Starting…", the status text, "Getting device code…", the code with the verification
 * address (beside a QR code of the address on a TV), or the error.
 */
class TraktAuthenticationCardContent(
    @JvmField val serviceName: String,
    @JvmField val authState: AuthState,
    @JvmField val statusText: String,
    @JvmField val onAction: (() -> Unit)?,
) : (Any?, Any?) -> Any? {

    /**
     * Casts its two arguments to the Composer and the Int change flags, emits the card into that
     * composer, and returns Unit.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // When the low two flag bits equal 2 and the composer is skipping, the card keeps its
        // earlier output. For example, changed = 6 gives 6 and 3 = 2, so the card skips if the
        // composer is skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing is begun only when a trace is running, and the matching traceEventEnd below
            // uses the same check, so start and end stay paired.
            if (isTraceInProgress()) {
                traceEventStart(-576189631, changed, -1,
                        "com.ralvonia.tv.screens.TraktAuthenticationCard.<anonymous> (SettingsSections.kt:949)")
            }
            // The 12 dp gap pads the whole column and also separates the status text from the
            // action button.
            val gap = 12f
            val padded = Modifier.padding(gap.dp)
            val top = Arrangement.Top
            val startHorizontally = Alignment.Start
            val columnPolicy = B.D_2.a(top, startHorizontally, composer, 0)
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materializedColumn = i0.a_2.c(composer, padded)
            val factory = I0.g_2.b
            // A node can only be emitted when the composer has an applier, so this check comes
            // before the node is created.
            if (composer.applier == null) {
                ComposablesKt_2.invalidApplier()
            }
            // On first composition (inserting) a new column node is created, and on recomposition
            // the existing node is reused. The matching endNode is the last emission before
            // tracing ends.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // The updater writes the policy, the composition-local map, the key hash and the
            // modifier collected above onto the column node.
            val columnUpdater = Updater_2.constructor_impl(composer)
            Updater_2.set_impl_2(columnUpdater, columnPolicy, I0.g_2.f)
            Updater_2.set_impl_2(columnUpdater, localMap, I0.g_2.e)
            Updater_2.init_impl_2(columnUpdater, keyHash, I0.g_2.g)
            Updater_2.reconcile_impl(columnUpdater, I0.g_2.h)
            Updater_2.set_impl_2(columnUpdater, materializedColumn, I0.g_2.d)
            val serviceName = this.serviceName
            // The heading is the service name followed by "
            // Authentication". The same name is also passed to the action button.
            val heading = serviceName + " Authentication"
            val headingStyle = composer.consume(a0.y2_2.a).bodyMedium.copy(fontWeight = FontWeight.SemiBold)
            a0.k2_2.d(heading, null, Color.White.value.toLong(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, headingStyle, composer, 384, 0, 131066)
            // The 8 dp smallGap goes between the heading and the state content, and again between
            // the code and the footer in the QR layout.
            val smallGap = 8f
            B.f_2.g(Modifier.height(smallGap.dp), composer, 6)
            // The Requesting state is the one shown as "Starting…".
            val starting = AuthState.Requesting
            val authState = this.authState
            // Each state branch uses its own replace-group key, so switching state swaps the whole
            // content instead of matching differently shaped children.
            if (authState == starting) {
                composer.startReplaceGroup(1683308455)
                val bodyStyle = composer.consume(a0.y2_2.a).bodyMedium
                a0.k2_2.d("Starting\u2026", null, Color(4289769648L).value.toLong(), 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 390, 0, 131066)
                composer.endReplaceGroup()
            } else if (authState == AuthState.Connected) {
                composer.startReplaceGroup(1683599235)
                val bodyStyle = composer.consume(a0.y2_2.a).bodyMedium
                val statusColor = Color(4289769648L).value.toLong()
                a0.k2_2.d(statusText, null, statusColor, 0L, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, bodyStyle, composer, 384, 0, 131066)
                // The action button and its 12 spacer appear only when a callback is
                // given. Null leaves just the status text.
                val onAction = this.onAction
                // The 12 dp spacer is emitted inside this check, so a null callback leaves no gap
                // under the status text.
                if (onAction != null) {
                    B.f_2.g(Modifier.height(gap.dp), composer, 6)
                    (@Composable { ActionButton(serviceName, onClick = onAction) } as (Composer, Int) -> Unit)(composer, 0)
                }
                composer.endReplaceGroup()
            } else if (authState == AuthState.Connecting) {
                composer.startReplaceGroup(1684256156)
                val bodyStyle = composer.consume(a0.y2_2.a).bodyMedium
                a0.k2_2.d("Getting device code\u2026", null, Color(4289769648L).value.toLong(), 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 390, 0, 131066)
                composer.endReplaceGroup()
            } else if (authState is AwaitingAuthorization) {
                composer.startReplaceGroup(1684687955)
                // The TV check is remembered and keyed on the context. It is recomputed when the
                // context changes or when nothing is stored yet (Composer.Empty).
                val context = composer.consume(LocalContext)
                composer.startReplaceGroup(-1746771190)
                val contextChanged = composer.changed(context)
                var cached = composer.rememberedValue()
                if (contextChanged || cached == Composer.Empty) {
                    cached = isTelevision(context)
                    composer.updateRememberedValue(cached)
                }
                val qrSupported = cached as Boolean
                composer.endReplaceGroup()
                // The QR layout needs both a TV and a non-blank URL. A blank URL on a TV falls
                // back to the plain instructions.
                val showQr = qrSupported && !authState.verificationUrl.isBlank()
                // The code line and the footer are built once here and used by both layouts.
                val codeContent = composableLambdaInstance(-1629890703, true, userCodeText(authState.userCode))
                val footer = composableLambdaInstance(0, false, authFooter)
                if (showQr) {
                    composer.startReplaceGroup(1686269575)
                    val verificationUrl = authState.verificationUrl
                    val userCode = authState.userCode
                    var qrLink = verificationUrl.trim()
                    var encodedCode = userCode.trim()
                    // Activation pages get the user code attached so the scanned link pre-fills it.
                    if (!qrLink.isBlank() && !encodedCode.isBlank() && !qrLink.contains(encodedCode, true)) {
                        val base = qrLink.trimEnd('/')
                        if (base.endsWith("/activate", true)) {
                            // If parsing throws or the host is null, the host becomes "", which
                            // never matches, so the path form is used.
                            val host = runCatching { Uri.parse(base).host }.getOrNull() ?: ""
                            if (!host.equals("auth-link.example", ignoreCase = true)
                                    && !host.endsWith(".auth-link.example", true)) {
                                // The path segment is encoded only if some character is not a
                                // letter, digit or hyphen. "AB-12" stays as it is, while "AB 12"
                                // becomes "AB%2012".
                                for (index in 0 until encodedCode.length) {
                                    val ch = encodedCode[index]
                                    if (!Character.isLetterOrDigit(ch) && ch != '-') {
                                        encodedCode = Uri.encode(encodedCode)
                                        break
                                    }
                                }
                                qrLink = base + "/" + encodedCode
                            } else {
                                qrLink = base + "?code=" + Uri.encode(encodedCode)
                            }
                        }
                    }
                    // Shown address: no scheme, no trailing code segment and no leading "www.".
                    val trimmedUrl = authState.verificationUrl.trim()
                    val withoutScheme = trimmedUrl.substringAfter("://", trimmedUrl).trimEnd('/')
                    val trimmedCode = userCode.trim()
                    val displayUrl = (if (!trimmedCode.isBlank() && withoutScheme.endsWith("/" + trimmedCode, true))
                        withoutScheme.dropLast(trimmedCode.length + 1) else withoutScheme).removePrefix("www.")
                    // The full-width row puts the 140 dp QR code, a 16 dp spacer and the text
                    // column side by side, with children centered vertically.
                    val rowModifier = Modifier.fillMaxWidth(1.0f)
                    val centerVertically = Alignment.CenterVertically
                    val rowPolicy = B.O0_2.a(Arrangement.Start, centerVertically, composer, 48)
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val materializedRow = i0.a_2.c(composer, rowModifier)
                    val rowFactory = I0.g_2.b
                    if (composer.applier == null) {
                        ComposablesKt_2.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowFactory)
                    } else {
                        composer.useNode()
                    }
                    val rowUpdater = Updater_2.constructor_impl(composer)
                    val setMeasurePolicy = I0.g_2.f
                    Updater_2.set_impl_2(rowUpdater, rowPolicy, setMeasurePolicy)
                    val setLocalMap = I0.g_2.e
                    Updater_2.set_impl_2(rowUpdater, rowLocalMap, setLocalMap)
                    val setKeyHash = I0.g_2.g
                    Updater_2.init_impl_2(rowUpdater, rowKeyHash, setKeyHash)
                    val reconcile = I0.g_2.h
                    Updater_2.reconcile_impl(rowUpdater, reconcile)
                    val setModifier = I0.g_2.d
                    Updater_2.set_impl_2(rowUpdater, materializedRow, setModifier)
                    (@Composable { QrCode(qrLink, Modifier, 140.dp) } as (Composer, Int) -> Unit)(composer, 0)
                    B.f_2.g(Modifier.width(16f.dp), composer, 6)
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val weighted = B.x0_2(1.0f, true)
                    val textPolicy = B.D_2.a(Arrangement.Top, startHorizontally, composer, 0)
                    val textKeyHash = composer.compositeKeyHashCode.hashCode()
                    val textLocalMap = composer.currentCompositionLocalMap
                    val materializedText = i0.a_2.c(composer, weighted)
                    // The text column is a second node nested inside the row, created or reused
                    // the same way and built from the same factory.
                    if (composer.applier == null) {
                        ComposablesKt_2.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowFactory)
                    } else {
                        composer.useNode()
                    }
                    val textUpdater = W3.a_2.h(composer, textPolicy, setMeasurePolicy,
                            textLocalMap, setLocalMap)
                    p.a_2.p(textKeyHash, textUpdater, setKeyHash, textUpdater, reconcile)
                    Updater_2.set_impl_2(textUpdater, materializedText, setModifier)
                    val scanStyle = composer.consume(a0.y2_2.a).bodySmall
                    a0.k2_2.d("Scan the QR code with your phone, or go to", null,
                            Color(4289769648L).value.toLong(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            scanStyle, composer, 390, 0, 131066)
                    val urlStyle = composer.consume(a0.y2_2.a).bodyMedium.copy(fontWeight = FontWeight.SemiBold)
                    a0.k2_2.d(displayUrl, null, Color.White.value.toLong(), 0L, null, null, 0L, null, 0L, 2, false,
                            1, 0, null, urlStyle, composer, 384, 24960, 110586)
                    val enterStyle = composer.consume(a0.y2_2.a).bodySmall
                    a0.k2_2.d("and enter this code:", null, Color(4289769648L).value.toLong(), 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, enterStyle, composer, 390, 0, 131066)
                    B.f_2.g(Modifier.height(6f.dp), composer, 6)
                    // The code and the "Waiting for approval…" footer follow the instructions,
                    // separated by the 8 dp gap.
                    codeContent.invoke(composer, 6)
                    B.f_2.g(Modifier.height(smallGap.dp), composer, 6)
                    footer.invoke(composer, 6)
                    // The first endNode closes the text column and the second closes the row. The
                    // order must match the order in which the nodes were opened.
                    composer.endNode()
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1688358417)
                    val instructions = "Open " + authState.verificationUrl + " and enter this code:"
                    val bodyStyle = composer.consume(a0.y2_2.a).bodyMedium
                    a0.k2_2.d(instructions, null, Color(4289769648L).value.toLong(), 0L, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 384, 0, 131066)
                    val mediumGap = 10f
                    B.f_2.g(Modifier.height(mediumGap.dp), composer, 6)
                    codeContent.invoke(composer, 6)
                    B.f_2.g(Modifier.height(mediumGap.dp), composer, 6)
                    footer.invoke(composer, 6)
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            } else {
                // Any state other than the ones handled above opens and closes an empty group,
                // keeping groups balanced, and then throws NoWhenBranchMatchedException.
                if (authState !is AuthState.Error) {
                    composer.startReplaceGroup(-1746811350)
                    composer.endReplaceGroup()
                    throw NoWhenBranchMatchedException()
                }
                composer.startReplaceGroup(1688921408)
                // The error branch shows the message from the Error state, on its own, in a
                // separate color.
                val errorMessage = authState.message
                val bodyStyle = composer.consume(a0.y2_2.a).bodyMedium
                a0.k2_2.d(errorMessage, null, Color(4294937216L).value.toLong(), 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, bodyStyle, composer, 384, 0, 131066)
                composer.endReplaceGroup()
            }
            // This closes the outer column node that was opened before the heading.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}

/** The user code, large. */
private fun userCodeText(userCode: String): @Composable () -> Unit = {
    Text(userCode, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
}

/** The line under the code while the service waits for the user. */
private val authFooter: @Composable () -> Unit = {
    Text("Waiting for approval\u2026", color = Color(4289769648L), fontSize = 12.sp)
}
