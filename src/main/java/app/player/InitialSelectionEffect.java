/*
 * Picks which entry of the parts list to play first and applies it to the player once.
 * invokeSuspend returns at once if selectionDone is already true or the list is empty. Otherwise
 * it ranks track indices by the configured audio languages and skips any entry the link-filtering
 * settings reject. It then falls back to initialIndex and then to a full scan, calls
 * applyTrackOverride and sets selectionDone. Because invoke runs invokeSuspend directly and
 * nothing suspends, the whole choice finishes within one call.
 */
package app.player;

import kotlin.ResultKt;

import app.home.LinkFilteringSettings;
import app.home.SettingsState;
import app.home.VideoPlayerSettings;
import app.playback2.PlaybackProgressMeta;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.List;

public final class InitialSelectionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoPlayerSettings settings;
    public final List parts;
    public final MutableState selectionDone;
    public final State uiState;
    public final PlaybackProgressMeta progress;
    public final int initialIndex;
    public final ExoPlayer player;

    public InitialSelectionEffect(List list, VideoPlayerSettings videoPlayerSettings, PlaybackProgressMeta playbackProgressMeta, int i, ExoPlayer exoPlayer, MutableState mutableState, State state, Continuation continuation) {
        super(2, continuation);
        this.parts = list;
        this.settings = videoPlayerSettings;
        this.progress = playbackProgressMeta;
        this.initialIndex = i;
        this.player = exoPlayer;
        this.selectionDone = mutableState;
        this.uiState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.selectionDone;
        State state = this.uiState;
        return new InitialSelectionEffect(this.parts, this.settings, this.progress, this.initialIndex, this.player, mutableState, state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create builds a fresh copy carrying the same captured fields, so each run starts from
        // the constructor values rather than from state left by an earlier run.
        InitialSelectionEffect initialSelectionEffect = (InitialSelectionEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        initialSelectionEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DateTimeFormatter dateTimeFormatter = PlaybackUtils.timeFormatter;
        MutableState mutableState = this.selectionDone;
        // selectionDone makes the choice one-shot: once it is true, later runs leave the player's
        // current track alone.
        if (((Boolean) mutableState.getValue()).booleanValue() || this.parts.isEmpty()) {
            return unit;
        }
        // A null progress gives an empty third preference, because toLowerCaseTrimmed then
        // receives "" instead of null.
        String trackPreference = this.progress != null ? this.progress.getOriginalLanguage() : null;
        // Preferences are passed in order: primary setting, secondary setting, then the original
        // language saved with progress.
        Iterable selectPreferredTracks = PlaybackUtils.selectPreferredTracks(PlaybackUtils.toLowerCaseTrimmed(this.settings.getPrimaryAudioLanguage()), PlaybackUtils.toLowerCaseTrimmed(this.settings.getSecondaryAudioLanguage()), PlaybackUtils.toLowerCaseTrimmed(trackPreference == null ? "" : trackPreference), this.parts);
        LinkFilteringSettings linkFiltering = ((SettingsState) this.uiState.getValue()).getLinkFiltering();
        List list = this.parts;
        // first preferred track that is not filtered out
        Iterator it = selectPreferredTracks.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            // An entry is rejected when matchesFormatPreferences returns true, and the loop stops
            // at the first index where it returns false. For example, with preferred order [3, 1],
            // where entry 3 is rejected and entry 1 is not, obj becomes 1.
            if (!PlaybackUtils.matchesFormatPreferences((SelectableTrackItem) list.get(((Number) obj).intValue()), linkFiltering)) {
                break;
            }
        }
        Integer num = (Integer) obj;
        int intValue;
        if (num != null) {
            intValue = num.intValue();
        } else {
            Integer num2 = this.initialIndex;
            // initialIndex is kept only when it is zero or more and its entry passes the filter. A
            // negative index or a rejected entry sends the choice on to the full scan.
            if (num2.intValue() < 0 || PlaybackUtils.matchesFormatPreferences((SelectableTrackItem) list.get(num2.intValue()), linkFiltering)) {
                num2 = null;
            }
            if (num2 != null) {
                intValue = num2.intValue();
            } else {
                Object obj2;
                // Last resort: take the first index in list order that passes the filter, or 0
                // when every entry is rejected, so a track is always applied once the list is
                // non-empty.
                Iterator it2 = CollectionsKt.getIndices(list).iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        obj2 = null;
                        break;
                    }
                    obj2 = it2.next();
                    if (!PlaybackUtils.matchesFormatPreferences((SelectableTrackItem) list.get(((Number) obj2).intValue()), linkFiltering)) {
                        break;
                    }
                }
                Integer num3 = (Integer) obj2;
                intValue = num3 != null ? num3.intValue() : 0;
            }
        }
        List list2 = this.parts;
        ExoPlayer exoPlayer = this.player;
        PlaybackUtils.applyTrackOverride(exoPlayer, list2, intValue, 1);
        // Set only after the override is applied, so the guard at the top blocks any repeat.
        mutableState.setValue(Boolean.TRUE);
        return unit;
    }
}
