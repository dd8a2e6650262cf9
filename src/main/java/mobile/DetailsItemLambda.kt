/*
 * Builds the detail block for one title inside a lazy list item. The block is a column with a
 * header, genres, a meta row, play or resume buttons, a watchlist row, a tagline, and cast and
 * director lines. For series it adds a season chip, a loading or message area and one row per
 * episode. Screen data comes from constructor fields, and the MutableState and State fields carry
 * the values that change while the screen is open. Click handlers are kept in the composer's
 * remembered slots and rebuilt only when an input they capture reports a change. Every node opened
 * with startReusableNode is closed by an endNode, and every replace or movable group by its
 * matching end, in strict nesting order.
 */
package mobile

import a0.k2_2
import android.content.Context
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Updater_2
import com.ralvonia.tv.data.home.HomeMetaItem
import app.home.DetailsResumeInfo
import app.tmdb.TmdbAdditionalMeta
import app.tmdb.TmdbEpisodeRow
import app.trakt.WatchedHistory
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp

/**
 * Item content for a lazy list, implemented as the three-argument function type that the list
 * invokes with the item scope, the composer and the change flags; every call returns Unit.
 */
class DetailsItemLambda(
    val headerOffset: Float,
    val title: String,
    val subtitle: String,
    val genres: List<*>,
    val item: HomeMetaItem,
    val certification: String,
    val runtime: Int,
    val inWatchlist: Boolean,
    val mediaId: String,
    val expandedState: MutableState<*>,
    val viewModel: CoroutineScope,
    val context: Context,
    val isDownloading: Boolean,
    val streamsState: State<*>,
    val repository: TmdbAdditionalMeta,
    val isRefreshing: Boolean,
    val profileId: String,
    val navigator: J0.e0,
    val tagline: String,
    val isPlaceholder: Boolean,
    val isSeries: Boolean,
    val cast: List<*>,
    val director: String?,
    val seasons: List<*>,
    val showEpisodes: Boolean,
    val playbackInfo: DetailsResumeInfo?,
    val selectedSource: String,
    val onPlay: (Any?, Any?, Any?) -> Any?,
    val minSeason: Int?,
    val maxSeason: Int?,
    val showAllSources: MutableState<*>,
    val selectedStream: MutableState<*>,
    val selectedDownload: MutableState<*>,
    val focusState: MutableState<*>,
    val directorId: Int?,
    val onDirectorClick: (Any?, Any?, Any?) -> Any?,
    val focusedEpisode: MutableState<*>,
    val selectedSeason: MutableIntState,
    val isLoadingEpisodes: State<*>,
    val episodes: State<*>,
    val episodeTitle: State<*>,
    val isOffline: Boolean,
    val episodeKey: String,
    val watchedEpisodes: State<*>,
    val episodeCache: State<*>,
) : (Any?, Any?, Any?) -> Any {
    /**
     * Casts its three arguments to LazyItemScope, Composer and Number, so a call with other types
     * throws ClassCastException. It then either skips the whole group or emits the full column.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val view = p1 as LazyItemScope
        val composer = p2 as Composer
        val i = p3 as Number
        // The 0x11 mask keeps bits 0 and 4 of the flags. For example, a value of 16 masks to 16,
        // and if the composer is also skipping, nothing is emitted and the previous output stays.
        // A value of 17 masks to 17, so the column is composed.
        if ((i.toInt() and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing runs only while a trace is active; the matching traceEventEnd sits just
            // before the method returns.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2102106594, i.toInt(), -1, "com.ralvonia.mobile.MobileDetailsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileDetailsScreen.kt:644)")
            }
            val modifier = Modifier
            // The outer column modifier starts from full width and gets headerTopPadding plus
            // headerOffset, then contentHorizontalPadding. With headerOffset 0 only
            // headerTopPadding remains, and a larger offset moves the whole block down.
            val columnModifier = B.f_2.D(
                B.f_2.x(modifier.fillMaxWidth(1.0f), 0.0f, MobileDetailsScreenKt.headerTopPadding + this.headerOffset, 1),
                MobileDetailsScreenKt.contentHorizontalPadding,
                0.0f,
                2
            )
            val verticalArrangement = Arrangement.Top
            val horizontalAlignment = Alignment.Start
            // Measure policy for the outer column, built from top arrangement and start alignment;
            // the inner button column builds its own from the same pair.
            val columnPolicy = B.D_2.a(verticalArrangement, horizontalAlignment, composer, 0)
            // The composite key hash is read here, before the node starts, so the node records the
            // key of this position in the composition.
            val hashCodeHashCode = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materializedModifier = composer.materializeModifier(columnModifier)
            val nodeFactory = ComposeUiNode.Constructor
            // The applier is checked before any node is created or reused, so a composer without
            // an applier is reported before the node tree is touched.
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // On first composition of this slot a new layout node is created from
            // ComposeUiNode.Constructor; on later passes the existing node is reused and only the
            // updaters below apply changes.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // Measure policy, composition locals and modifier are written through set, which
            // applies a value only when it differs. The key hash goes through init, which writes
            // only when the node is new.
            val reconcile = Updater_2.constructor_impl(composer)
            Updater_2.set_impl_2(reconcile, columnPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater_2.set_impl_2(reconcile, currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater_2.init_impl_2(reconcile, hashCodeHashCode, ComposeUiNode.SetCompositeKeyHash)
            Updater_2.reconcile_impl(reconcile, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater_2.set_impl_2(reconcile, materializedModifier, ComposeUiNode.SetModifier)
            // DetailsHeader is the first child of the outer column, so title and subtitle always
            // sit above everything else.
            MobileDetailsScreenKt.DetailsHeader(this.title, this.subtitle, composer, 0)
            B.f_2.g(B.V0_2.h(modifier, 10.0f), composer, 6)

            // This replace group wraps the optional genre line, so an empty genre list leaves an
            // empty group rather than changing the group layout of the siblings that follow.
            composer.startReplaceGroup(-996779090)
            if (!this.genres.isEmpty()) {
                // Only the first two genres are shown. For example, a list of Drama, Crime and
                // Thriller keeps Drama and Crime.
                val glist = this.genres.take(2)
                composer.startReplaceGroup(-996775860)
                // The transform has no change keys, so it is created on the first pass and reused
                // for the life of this slot.
                var rememberedValue = composer.rememberedValue()
                if (rememberedValue == Composer.Empty) {
                    rememberedValue = B.i1_2(26)
                    composer.updateRememberedValue(rememberedValue)
                }
                val content = rememberedValue as (Any?) -> CharSequence
                composer.endReplaceGroup()
                // The kept genres are joined with a single space, giving a line built from the
                // first two entries in list order.
                val text = glist.joinToString(" ", transform = content)
                val gm = modifier.fillMaxWidth(1.0f)
                val gc = MobileDetailsScreenKt.secondaryTextColor
                val gs = X.c_2.M(12)
                val fs = X.c_2.M(16)
                val re = TextAlign(3)
                k2_2.d(text, gm, gc, gs, null, app.autoplay.B_2.e, 0L, re, fs, 0, false, 0, 0, null, null, composer, 12607920, 48, 258920)
                // The spacer after the genre line is inside the same condition, so no gap appears
                // when genres are empty.
                B.f_2.g(B.V0_2.h(modifier, MobileDetailsScreenKt.sectionSpacing), composer, 6)
            }
            composer.endReplaceGroup()

            // Year, certification and runtime go to MetaRow unchanged, and the item's rating is
            // converted to Float first.
            MobileDetailsScreenKt.MetaRow(this.item.year, this.certification, this.runtime, this.item.rating.toFloat(), composer, 0)
            val spacing = MobileDetailsScreenKt.sectionSpacing
            B.f_2.g(B.V0_2.h(modifier, spacing), composer, 6)

            // The inner button column is full width and uses buttonHorizontalPadding, so the
            // buttons are inset differently from the text around them.
            val rm = B.f_2.D(modifier.fillMaxWidth(1.0f), MobileDetailsScreenKt.buttonHorizontalPadding, 0.0f, 2)
            val buttonColumnPolicy = B.D_2.a(verticalArrangement, horizontalAlignment, composer, 0)
            val hashCodeHashCode1 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap1 = composer.currentCompositionLocalMap
            val cb1 = composer.materializeModifier(rm)
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            // A second layout node, nested in the outer column and closed by the endNode after the
            // play or resume branch.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val reconcile1 = W3.a_2.h(composer, buttonColumnPolicy, ComposeUiNode.SetMeasurePolicy, currentCompositionLocalMap1, ComposeUiNode.SetResolvedCompositionLocals)
            p.a_2.p(hashCodeHashCode1, reconcile1, ComposeUiNode.SetCompositeKeyHash, reconcile1, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater_2.set_impl_2(reconcile1, cb1, ComposeUiNode.SetModifier)
            val pi = this.playbackInfo
            val op = this.onPlay
            val showAll = this.showAllSources
            // A non-null playbackInfo selects ResumeButtons; null selects PlayButtons. Each branch
            // has its own replace group key, so switching branches discards the other branch's
            // remembered handlers.
            if (pi != null) {
                composer.startReplaceGroup(-1128556702)
                // This flag is the negation of the showAllSources state, read at composition time.
                val notSeries = !(showAll.value as Boolean)
                composer.startReplaceGroup(-1144774963)
                // The eager `or` makes all three changed calls run on every pass. The composer
                // checks each input against its own slot, so a short-circuit would skip slots and
                // misalign the rest.
                val playChanged = composer.changed(op) or composer.changed(pi) or composer.changed(this.isSeries)
                var rememberedValue2 = composer.rememberedValue()
                if (playChanged || rememberedValue2 == Composer.Empty) {
                    // The play handler is rebuilt whenever onPlay, playbackInfo or isSeries
                    // changes, so it never captures stale resume data.
                    rememberedValue2 = HomeActionLambda(op, pi, this.isSeries)
                    composer.updateRememberedValue(rememberedValue2)
                }
                val play = rememberedValue2 as () -> Unit
                var rememberedValue3 = A0.a_2.g(composer, -1144762588)
                if (rememberedValue3 == Composer.Empty) {
                    // The toggle handler is created once, with no keys, and holds the
                    // showAllSources and selectedStream holders. Because they are state holders,
                    // later reads through them still see current values. This branch passes 0; the
                    // play branch passes selectedDownload with 1.
                    rememberedValue3 = ProfileToggleLambda(showAll, this.selectedStream, 0)
                    composer.updateRememberedValue(rememberedValue3)
                }
                val streams = rememberedValue3 as () -> Unit
                composer.endReplaceGroup()
                // Only the season from playbackInfo and the selected source string reach
                // ResumeButtons; the rest of playbackInfo reaches the button only through the play
                // handler.
                MobileDetailsScreenKt.ResumeButtons(pi.season, this.selectedSource, notSeries, play, streams, composer, 24576)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1127720849)
                val notSeries2 = !(showAll.value as Boolean)
                composer.startReplaceGroup(-1144751100)
                // The play handler for the no-resume case depends on onPlay and the min and max
                // season range, and is rebuilt when any of the three changes.
                val rangeChanged = composer.changed(op) or composer.changed(this.minSeason) or composer.changed(this.maxSeason)
                var rememberedValue4 = composer.rememberedValue()
                if (rangeChanged || rememberedValue4 == Composer.Empty) {
                    rememberedValue4 = ProfileSelectLambda(op, this.minSeason, this.maxSeason, 0)
                    composer.updateRememberedValue(rememberedValue4)
                }
                val play2 = rememberedValue4 as () -> Unit
                var rememberedValue5 = A0.a_2.g(composer, -1144747932)
                if (rememberedValue5 == Composer.Empty) {
                    rememberedValue5 = ProfileToggleLambda(showAll, this.selectedDownload, 1)
                    composer.updateRememberedValue(rememberedValue5)
                }
                val streams2 = rememberedValue5 as () -> Unit
                composer.endReplaceGroup()
                // PlayButtons receives the same negated showAllSources flag and a toggle built on
                // selectedDownload.
                MobileDetailsScreenKt.PlayButtons(notSeries2, play2, streams2, composer, 3078)
                composer.endReplaceGroup()
            }

            // Closes the button column. This must come before the next spacer, or the spacer and
            // every later row would become children of the button column.
            composer.endNode()

            B.f_2.g(B.V0_2.h(modifier, spacing), composer, 6)

            composer.startReplaceGroup(-996692378)
            // Ten inputs are checked one by one. changedInstance is used for object references
            // (view model, context, item, repository), and changed for plain values and state
            // holders. Every call runs before the combined test, so slot positions stay aligned.
            val watchlistChanged = composer.changed(this.inWatchlist)
            val expanded = this.expandedState
            val expandedChanged = composer.changed(expanded)
            val vm = this.viewModel
            val viewModelChanged = composer.changedInstance(vm)
            val ctx = this.context
            val contextChanged = composer.changedInstance(ctx)
            val item = this.item
            val itemChanged = composer.changedInstance(item)
            val down = this.isDownloading
            val downloadingChanged = composer.changed(down)
            val streams3 = this.streamsState
            val streamsChanged = composer.changed(streams3)
            val repo = this.repository
            val repositoryChanged = composer.changedInstance(repo)
            val refreshing = this.isRefreshing
            val refreshingChanged = composer.changed(refreshing)
            val prof = this.profileId
            val profileChanged = composer.changed(prof)
            var rememberedValue8 = composer.rememberedValue()
            if (watchlistChanged || expandedChanged || viewModelChanged || contextChanged || itemChanged ||
                downloadingChanged || streamsChanged || repositoryChanged || refreshingChanged || profileChanged ||
                rememberedValue8 == Composer.Empty
            ) {
                // The watchlist action captures a snapshot of all ten inputs. A change to any of
                // them, such as isRefreshing turning false, rebuilds it with the new values.
                rememberedValue8 = ContentLambda2(this.inWatchlist, vm, expanded, ctx, item, down, repo, refreshing, prof, streams3)
                composer.updateRememberedValue(rememberedValue8)
            }
            val loadAction2 = rememberedValue8 as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(-996637835)
            val navigatorChanged = composer.changedInstance(this.navigator)
            var rememberedValue9 = composer.rememberedValue()
            if (navigatorChanged || rememberedValue9 == Composer.Empty) {
                // The callback passed to WatchlistRow depends only on the navigator, and is
                // rebuilt when a different navigator instance arrives.
                rememberedValue9 = B.W(this.navigator, 16)
                composer.updateRememberedValue(rememberedValue9)
            }
            val navScrollCallback = rememberedValue9 as (Any?) -> Unit
            composer.endReplaceGroup()

            // WatchlistRow gets the current watchlist flag, the media id and the two cached
            // handlers.
            MobileDetailsScreenKt.WatchlistRow(this.inWatchlist, this.mediaId, loadAction2, navScrollCallback, composer, 0)

            composer.startReplaceGroup(-996631014)
            val tagline = this.tagline
            // An empty tagline emits nothing, not even its spacer. The fourth argument is false
            // only for a placeholder series. A placeholder movie or a real series both pass true.
            if (tagline.length > 0) {
                B.f_2.g(B.V0_2.h(modifier, spacing), composer, 6)
                MobileDetailsScreenKt.TaglineText(tagline, B.f_2.x(modifier, 0.0f, -5.0f, 1), 0, !this.isPlaceholder || !this.isSeries, composer, 48)
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-996615676)
            // The cast line and its 12-unit spacer appear only when the cast list is non-empty.
            if (!this.cast.isEmpty()) {
                B.f_2.g(B.V0_2.h(modifier, 12.0f), composer, 6)
                composer.startReplaceGroup(-996611013)
                var rememberedValue10 = composer.rememberedValue()
                if (rememberedValue10 == Composer.Empty) {
                    rememberedValue10 = B.i1_2(27)
                    composer.updateRememberedValue(rememberedValue10)
                }
                val castTransform = rememberedValue10 as (Any?) -> CharSequence
                composer.endReplaceGroup()
                // Cast entries are mapped by the remembered transform and joined with the default
                // comma-and-space separator; the result gets the Starring prefix on the next line.
                val castStr = this.cast.joinToString(transform = castTransform)
                val txt1 = A0.a_2.l("Starring: ", castStr)
                val gc2 = MobileDetailsScreenKt.secondaryTextColor
                val gs2 = X.c_2.M(13)
                val fs2 = X.c_2.M(18)
                val fs3 = app.autoplay.B_2.e
                val castMod1 = modifier.fillMaxWidth(1.0f).clip(MobileDetailsScreenKt.chipShape)
                composer.startReplaceGroup(-996595063)
                // Placeholders get the bare modifier, so the cast line cannot be pressed.
                // Otherwise the line is made pressable with an action that is created once and
                // holds focusState.
                val castMod2 = if (this.isPlaceholder) {
                    modifier
                } else {
                    composer.startReplaceGroup(-996589332)
                    var rememberedValue11 = composer.rememberedValue()
                    if (rememberedValue11 == Composer.Empty) {
                        rememberedValue11 = K.t_2(this.focusState, 21)
                        composer.updateRememberedValue(rememberedValue11)
                    }
                    val castAction = rememberedValue11 as () -> Unit
                    composer.endReplaceGroup()
                    MobilePosterPress.pressable(modifier, castAction)
                }
                composer.endReplaceGroup()
                k2_2.d(txt1, B.f_2.D(castMod1.then(castMod2), 0.0f, 4.0f, 1), gc2, gs2, null, fs3, 0L, null, fs2, 2, false, 2, 0, null, null, composer, 12607872, 25008, 239464)
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-996578152)
            val director = this.director
            // A null director emits nothing, neither spacer nor text.
            if (director != null) {
                B.f_2.g(B.V0_2.h(modifier, 8.0f), composer, 6)
                val dirStr = "Director: $director"
                val gc3 = MobileDetailsScreenKt.secondaryTextColor
                val gs3 = X.c_2.M(13)
                val fs4 = X.c_2.M(18)
                val fs5 = app.autoplay.B_2.e
                val directorMod1 = modifier.fillMaxWidth(1.0f).clip(MobileDetailsScreenKt.chipShape)
                composer.startReplaceGroup(-996562158)
                val directorId = this.directorId
                // The director line is pressable only when it is not a placeholder and directorId
                // is known. For example, a director name with a null id shows as plain text.
                val directorMod2 = if (this.isPlaceholder || directorId == null) {
                    modifier
                } else {
                    composer.startReplaceGroup(-1144593178)
                    // The director handler is rebuilt when the click callback, the id or the name
                    // changes, so a press always reports the pair currently on screen.
                    val directorChanged = composer.changed(this.onDirectorClick) or composer.changed(directorId) or composer.changed(director)
                    var rememberedValue12 = composer.rememberedValue()
                    if (directorChanged || rememberedValue12 == Composer.Empty) {
                        rememberedValue12 = D.q_2(this.onDirectorClick, directorId, director, 5)
                        composer.updateRememberedValue(rememberedValue12)
                    }
                    val dirAction = rememberedValue12 as () -> Unit
                    composer.endReplaceGroup()
                    MobilePosterPress.pressable(modifier, dirAction)
                }
                composer.endReplaceGroup()
                k2_2.d(dirStr, B.f_2.D(directorMod1.then(directorMod2), 0.0f, 4.0f, 1), gc3, gs3, null, fs5, 0L, null, fs4, 0, false, 0, 0, null, null, composer, 12607872, 48, 259944)
            }
            composer.endReplaceGroup()

            // There are three cases. A series with seasons gets the picker and episodes, a series
            // without seasons gets a message, and anything else gets an empty group that keeps the
            // group structure stable.
            if (this.isSeries && !this.seasons.isEmpty()) {
                composer.startReplaceGroup(-827781066)
                B.f_2.g(B.V0_2.h(modifier, 16.0f), composer, 6)
                val seasonBox = modifier.fillMaxWidth(1.0f)
                // This row node holds the season chip. Its content starts at the left and aligns
                // to the top.
                val rowPolicy = B.O0_2.a(Arrangement.Start, Alignment.Top, composer, 6)
                val hash2 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                val cmap2 = composer.currentCompositionLocalMap
                val mod2 = composer.materializeModifier(seasonBox)
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val reconcile2 = W3.a_2.i(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy, cmap2, ComposeUiNode.SetResolvedCompositionLocals)
                p.a_2.p(hash2, reconcile2, ComposeUiNode.SetCompositeKeyHash, reconcile2, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater_2.set_impl_2(reconcile2, mod2, ComposeUiNode.SetModifier)

                val boxMod = B.V0_2.y(modifier, null, 3)
                val chipShape = MobileDetailsScreenKt.chipShape
                // The chip is clipped to chipShape before its fill and border are added, so all
                // three share the same outline.
                val boxMod2 = boxMod.clip(chipShape)
                val seasonTextColor = p0.u_2.f
                val boxMod3 = v.z_2.h(boxMod2, p0.u_2.c(0.14f, seasonTextColor), RectangleShape)
                val boxMod4 = v.z_2.j(boxMod3, 1.0f, MobileDetailsScreenKt.chipBorderColor, chipShape)
                composer.startReplaceGroup(-1144561975)
                var rememberedValue13 = composer.rememberedValue()
                if (rememberedValue13 == Composer.Empty) {
                    // The chip's press action is created once and holds the focusedEpisode state
                    // holder.
                    rememberedValue13 = K.t_2(this.focusedEpisode, 22)
                    composer.updateRememberedValue(rememberedValue13)
                }
                val seasonAction2 = rememberedValue13 as () -> Unit
                composer.endReplaceGroup()
                val boxMod5 = MobilePosterPress.pressable(boxMod4, seasonAction2)
                val seasonCollapsedMod = B.f_2.C(boxMod5, 14.0f, 10.0f)

                // An inner row inside the chip places the label and arrow 6 dp apart, centered
                // vertically.
                val seasonRow2 = B.O0_2.a(Arrangement.spacedBy(Dp(6.0f)), Alignment.CenterVertically, composer, 54)
                val hash3 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                val cmap4 = composer.currentCompositionLocalMap
                val mod3 = composer.materializeModifier(seasonCollapsedMod)
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val reconcile3 = W3.a_2.i(composer, seasonRow2, ComposeUiNode.SetMeasurePolicy, cmap4, ComposeUiNode.SetResolvedCompositionLocals)
                p.a_2.p(hash3, reconcile3, ComposeUiNode.SetCompositeKeyHash, reconcile3, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater_2.set_impl_2(reconcile3, mod3, ComposeUiNode.SetModifier)

                val seasonState = this.selectedSeason
                // The label is built from the Season prefix and selectedSeason's int value.
                // Reading a MutableIntState here makes a season change recompose this label.
                val seasonText = W3.a_2.j(seasonState.intValue, "Season ")
                val gs4 = X.c_2.M(15)
                val fs6 = X.c_2.M(18)
                val fs7 = app.autoplay.B_2.e
                k2_2.d(seasonText, null, seasonTextColor, gs4, null, fs7, 0L, null, fs6, 0, false, 0, 0, null, null, composer, 12607872, 48, 259946)

                // Drop-down arrow icon (the material Filled.ArrowDropDown vector, built once per
                // process and cached by the icon library).
                val rememberedValue14 = Icons.Filled.ArrowDropDown
                a0.n0_2.b(rememberedValue14, null, B.V0_2.p(modifier, 22.0f), seasonTextColor, composer, 3504, 0)
                // This endNode closes the inner chip row and the next one closes the season row.
                // Dropping or swapping either would nest the spacer and episodes inside the chip.
                composer.endNode()

                composer.endNode()

                B.f_2.g(B.V0_2.h(modifier, 8.0f), composer, 6)

                // The spinner appears only while loading with no episodes yet. If episodes from an
                // earlier load are present, they stay visible and no spinner is shown.
                if ((this.isLoadingEpisodes.value as Boolean) && (this.episodes.value as List<*>).isEmpty()) {
                    composer.startReplaceGroup(-826288416)
                    val emptyBox = B.f_2.D(modifier.fillMaxWidth(1.0f), 0.0f, 24.0f, 1)
                    // The spinner box centers its content, and the full-width modifier gives it
                    // vertical room around the spinner.
                    val emptyContentSlot = B.t_2.d(Alignment.Center, false)
                    val hashSpec2 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                    val cmap5 = composer.currentCompositionLocalMap
                    val emptyModifier2 = composer.materializeModifier(emptyBox)
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val reconcile4 = p.a_2.g(composer, emptyContentSlot, ComposeUiNode.SetMeasurePolicy, cmap5, ComposeUiNode.SetResolvedCompositionLocals)
                    p.a_2.p(hashSpec2, reconcile4, ComposeUiNode.SetCompositeKeyHash, reconcile4, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater_2.set_impl_2(reconcile4, emptyModifier2, ComposeUiNode.SetModifier)
                    val spinnerColor = MobileDetailsScreenKt.accentColor
                    // The spinner takes the accent color and is the only child of this box, which
                    // is closed right after.
                    app.animation.U0_2.a(B.V0_2.p(modifier, 28.0f), spinnerColor, 2.0f, 0L, 0, 0.0f, composer, 438, 56)
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    val eps = this.episodeTitle
                    // When the episodeTitle state holds a non-null string, it is shown in
                    // secondary color; null falls through to an empty group, keeping both outcomes
                    // at the same group depth.
                    if (eps.value as String? != null) {
                        composer.startReplaceGroup(-825619870)
                        val errorText = eps.value as String? ?: ""
                        k2_2.d(errorText, null, MobileDetailsScreenKt.secondaryTextColor, X.c_2.M(13), null, fs7, 0L, null, X.c_2.M(18), 0, false, 0, 0, null, null, composer, 12607872, 48, 259946)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-996451756)
                        composer.endReplaceGroup()
                    }
                }

                // Episode rows are emitted whenever showEpisodes is set, independent of the
                // loading and message branch above.
                if (this.showEpisodes) {
                    val epList = this.episodes.value as List<TmdbEpisodeRow>
                    for (ep in epList) {
                        // Each row lives in a movable group keyed by season and episode id; season
                        // 2 with id 981 gives "2_981". Rows keep their remembered slots when the
                        // list is reordered, and a season change gives every row a fresh key.
                        composer.startMovableGroup(-1144479214, "${seasonState.intValue}_${ep.id}")
                        var seasonNum = seasonState.intValue
                        // Season and episode numbers below 1 are raised to 1 before the watched
                        // key is built. For example, season 0 episode 3 is looked up as season 1
                        // episode 3.
                        if (seasonNum < 1) seasonNum = 1
                        val epNum = if (ep.episodeNumber < 1) 1 else ep.episodeNumber
                        val appContext = WatchedHistory.appContext
                        val itemKey = WatchedHistory.buildEpisodeKey(item.tmdbId, seasonNum, epNum)
                        val offline = this.isOffline

                        // Offline, watched status comes from the watchedEpisodes set. Online, it
                        // comes from episodeCache under this profile id, and a missing profile
                        // entry counts as an empty set, so the episode reads as unwatched.
                        val isWatched = if (offline) {
                            (this.watchedEpisodes.value as Set<*>).contains(itemKey)
                        } else {
                            val cache = this.episodeCache.value as Map<*, *>
                            ((cache[prof] as Set<*>?) ?: emptySet<Any?>()).contains(itemKey)
                        }

                        composer.startReplaceGroup(-1144448047)
                        // The episode's play handler depends on onPlay, the season state holder
                        // and the episode row, and is rebuilt when any of them changes.
                        val focusChanged = composer.changed(op) or composer.changed(seasonState) or composer.changed(ep)
                        var rememberedValue15 = composer.rememberedValue()
                        if (focusChanged || rememberedValue15 == Composer.Empty) {
                            rememberedValue15 = D.q_2(op, ep, seasonState, 6)
                            composer.updateRememberedValue(rememberedValue15)
                        }
                        val focusAction2 = rememberedValue15 as () -> Unit
                        composer.endReplaceGroup()

                        composer.startReplaceGroup(-1144440467)
                        // The watched-toggle handler is keyed on eight inputs, including
                        // isWatched. After a toggle is recorded and the row recomposes with the
                        // new status, the handler is rebuilt holding the new value.
                        val episodeChanged = composer.changedInstance(vm) or composer.changedInstance(ctx) or
                                composer.changedInstance(item) or composer.changed(prof) or composer.changed(offline) or
                                composer.changed(seasonNum) or composer.changed(epNum) or composer.changed(isWatched)
                        var rememberedValue16 = composer.rememberedValue()
                        if (episodeChanged || rememberedValue16 == Composer.Empty) {
                            rememberedValue16 = ProfileActionLambda(vm, ctx, item, prof, offline, seasonNum, epNum, isWatched)
                            composer.updateRememberedValue(rememberedValue16)
                        }
                        val detailsCallback = rememberedValue16 as () -> Unit
                        composer.endReplaceGroup()

                        // Every row gets the same episodeKey, alongside its own episode, watched
                        // flag and two handlers.
                        MobileDetailsScreenKt.EpisodeRow(ep, this.episodeKey, isWatched, focusAction2, detailsCallback, composer, 0)
                        composer.endMovableGroup()
                    }
                }
                composer.endReplaceGroup()
            } else if (this.isSeries && this.seasons.isEmpty()) {
                composer.startReplaceGroup(-821798810)
                B.f_2.g(B.V0_2.h(modifier, 12.0f), composer, 6)
                k2_2.d("No season information available.", null, MobileDetailsScreenKt.secondaryTextColor, X.c_2.M(13), null, app.autoplay.B_2.e, 0L, null, X.c_2.M(18), 0, false, 0, 0, null, null, composer, 12607878, 48, 259946)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-821449006)
                composer.endReplaceGroup()
            }

            // Closes the outer column opened at the top. It must be the last node operation, after
            // all season and episode content.
            composer.endNode()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
        // Unit is returned whether the group was skipped or composed.
        return Unit
    }
}
