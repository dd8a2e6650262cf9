/*
 * Has the shape of a DataStore edit transform that receives MutablePreferences as its first
 * argument. create keeps that receiver in state, and invoke runs the body at once, ignoring
 * invokeSuspend's result and returning Unit. Values come from the SettingsState captured at
 * construction and are read through its grouped parts: settings, features, official addons, link
 * filtering, auto link selection, service flags, video player and search filter. Every key is
 * written from that one snapshot in a single pass, so the stored values match a single state.
 */
package app.home;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Writes the captured SettingsState into the MutablePreferences receiver, one key per setting. A setting left
 * out of this list is not saved by this path.
 */
public final class PreferenceSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsState source;
    /**
     * Receiver set by create. invokeSuspend casts it to MutablePreferences, so it must be set
     * before the body runs.
     */
    public Object state;

    public PreferenceSaver(SettingsState settingsState, Continuation completion) {
        super(2, completion);
        this.source = settingsState;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        PreferenceSaver saver = new PreferenceSaver(this.source, completion);
        saver.state = obj;
        return saver;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PreferenceSaver saver = (PreferenceSaver) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends here, so its return value is not checked before Unit is
        // returned.
        saver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferences = (MutablePreferences) this.state;
        // The UI language, preferred language and region are three separate string keys, each
        // taken from the settings group.
        Preferences.Key key = AppStateKt.languageKey;
        String str = this.source.getSettings().getLanguage();
        preferences.set(key, str);
        Preferences.Key key2 = AppStateKt.preferredLanguageKey;
        String str2 = this.source.getSettings().getPreferredLanguage();
        preferences.set(key2, str2);
        Preferences.Key key3 = AppStateKt.regionKey;
        String str3 = this.source.getSettings().getRegion();
        preferences.set(key3, str3);
        // Feature toggles are stored as boxed Booleans read straight from the features object, one
        // key per field.
        Preferences.Key key4 = AppStateKt.traktEnabledKey;
        Boolean bool = this.source.getFeatures().traktEnabled;
        preferences.set(key4, bool);
        Preferences.Key key5 = AppStateKt.ixrivoEnabledKey;
        Boolean bool2 = this.source.getFeatures().ixrivoEnabled;
        preferences.set(key5, bool2);
        Preferences.Key key6 = AppStateKt.wetrakrEnabledKey;
        Boolean bool3 = this.source.getFeatures().wetrakrEnabled;
        preferences.set(key6, bool3);
        Preferences.Key key7 = AppStateKt.hideCloudManagerKey;
        Boolean bool4 = this.source.getFeatures().hideCloudManager;
        preferences.set(key7, bool4);
        // Each tracking service has its own flag for use in continue watching, saved separately
        // from its enabled flag above.
        Preferences.Key key8 = AppStateKt.useTraktContinueKey;
        Boolean bool5 = this.source.getFeatures().useTraktForContinueWatching;
        preferences.set(key8, bool5);
        Preferences.Key key9 = AppStateKt.useIxrivoContinueKey;
        Boolean bool6 = this.source.getFeatures().useIxrivoForContinueWatching;
        preferences.set(key9, bool6);
        Preferences.Key key10 = AppStateKt.useWetrakrContinueKey;
        Boolean bool7 = this.source.getFeatures().useWeTrakrForContinueWatching;
        preferences.set(key10, bool7);
        Preferences.Key key11 = AppStateKt.useCinemetaEpisodeEnrichmentKey;
        Boolean bool8 = this.source.getFeatures().useCinemetaForEpisodeEnrichment;
        preferences.set(key11, bool8);
        // Only the JustWatch entry of the official addons is saved by this path.
        Preferences.Key key12 = AppStateKt.officialJustWatchKey;
        Boolean bool9 = this.source.getOfficialAddons().justWatch;
        preferences.set(key12, bool9);
        Preferences.Key key13 = AppStateKt.maxBitrateMbpsKey;
        // The int bitrate cap is boxed into an Integer for storage, so this key always gets a
        // non-null value.
        Integer num = new Integer(this.source.getLinkFiltering().maxBitrateMbps);
        preferences.set(key13, num);
        // This key is removed rather than written, so any earlier value for it is cleared on every
        // save.
        preferences.remove(AppStateKt.hideSizeAboveGbKey);
        // Link-filter flags follow, one key per flag, from allowIncorrectTitles through the HEVC
        // removal flag.
        preferences.set(AppStateKt.allowIncorrectTitlesKey, this.source.getLinkFiltering().allowIncorrectTitlesEnabled);
        preferences.set(AppStateKt.is4kRemovedKey, this.source.getLinkFiltering().is4kRemoved);
        preferences.set(AppStateKt.isFhdRemovedKey, this.source.getLinkFiltering().isFHDRemoved);
        preferences.set(AppStateKt.isHdrRemovedKey, this.source.getLinkFiltering().isHDRRemoved);
        preferences.set(AppStateKt.isAiUpscaleRemovedKey, this.source.getLinkFiltering().isAiUpscaleRemoved);
        preferences.set(AppStateKt.isAtmosRemovedKey, this.source.getLinkFiltering().isAtmosRemoved);
        preferences.set(AppStateKt.isDtsRemovedKey, this.source.getLinkFiltering().isDTSRemoved);
        preferences.set(AppStateKt.isTruehdRemovedKey, this.source.getLinkFiltering().isTrueHDRemoved);
        preferences.set(AppStateKt.isRemuxRemovedKey, this.source.getLinkFiltering().isRemuxRemoved);
        preferences.set(AppStateKt.isSampleRemovedKey, this.source.getLinkFiltering().isSampleRemoved);
        preferences.set(AppStateKt.is3dSourcesShownKey, this.source.getLinkFiltering().is3DSourcesShown);
        preferences.set(AppStateKt.isCamRemovedKey, this.source.getLinkFiltering().isCAMRemoved);
        preferences.set(AppStateKt.isDvRemovedKey, this.source.getLinkFiltering().isDVRemoved);
        preferences.set(AppStateKt.isDvp5RemovedKey, this.source.getLinkFiltering().isDVP5Removed);
        preferences.set(AppStateKt.isDvp7RemovedKey, this.source.getLinkFiltering().isDVP7Removed);
        preferences.set(AppStateKt.isDtshdRemovedKey, this.source.getLinkFiltering().isDTSHDRemoved);
        preferences.set(AppStateKt.isAv1RemovedKey, this.source.getLinkFiltering().isAV1Removed);
        preferences.set(AppStateKt.isHevcRemovedKey, this.source.getLinkFiltering().isHEVCRemoved);
        // Auto link selection preferences: autoplay and four format preferences.
        preferences.set(AppStateKt.autoPlayKey, this.source.getAutoLinkSelect().autoPlay);
        preferences.set(AppStateKt.preferAtmosKey, this.source.getAutoLinkSelect().preferAtmos);
        preferences.set(AppStateKt.preferHdrKey, this.source.getAutoLinkSelect().preferHDR);
        preferences.set(AppStateKt.preferDvKey, this.source.getAutoLinkSelect().preferDV);
        preferences.set(AppStateKt.prefer3dKey, this.source.getAutoLinkSelect().prefer3D);
        // Service flags come from getBellebexService, each written to its own key.
        preferences.set(AppStateKt.realBellebexKey, this.source.getBellebexService().realBellebex);
        preferences.set(AppStateKt.premiumizeKey, this.source.getBellebexService().premiumize);
        preferences.set(AppStateKt.privivikKey, this.source.getBellebexService().privivik);
        preferences.set(AppStateKt.allBellebexKey, this.source.getBellebexService().allBellebex);
        preferences.set(AppStateKt.torboxKey, this.source.getBellebexService().torBox);
        // debriderKey is written as false on every save whatever the state holds, so a stored true
        // is overwritten.
        preferences.set(AppStateKt.debriderKey, Boolean.FALSE);
        // Video player settings are read through getters instead of direct field reads, unlike the
        // groups above.
        preferences.set(AppStateKt.matchFrameRateKey, this.source.getVideoPlayer().getMatchFrameRate());
        // The three Dolby Vision conversion options are written independently; nothing here checks
        // that they agree.
        preferences.set(AppStateKt.forceDvp7ConversionKey, this.source.getVideoPlayer().getForceDvp7Conversion());
        preferences.set(AppStateKt.convertDvp7ToP8Key, this.source.getVideoPlayer().getConvertDvp7ToP8());
        preferences.set(AppStateKt.forceDvp8ConversionKey, this.source.getVideoPlayer().getForceDvp8Conversion());
        preferences.set(AppStateKt.trailerOnOpenCardEnabledKey, this.source.getVideoPlayer().getTrailerOnOpenCardEnabled());
        preferences.set(AppStateKt.trailerOnOpenCardMutedKey, this.source.getVideoPlayer().getTrailerOnOpenCardMuted());
        preferences.set(AppStateKt.downmixToStereoKey, this.source.getVideoPlayer().getDownmixToStereo());
        preferences.set(AppStateKt.forceFfmpegKey, this.source.getVideoPlayer().getForceFfmpeg());
        preferences.set(AppStateKt.dontFallBackKey, this.source.getVideoPlayer().getDontFallBack());
        preferences.set(AppStateKt.stopAutoPlayNextEpisodeKey, this.source.getVideoPlayer().getStopAutoPlayNextEpisode());
        preferences.set(AppStateKt.rewindAfterLongPauseKey, this.source.getVideoPlayer().getRewindAfterLongPause());
        preferences.set(AppStateKt.subtitleSizeKey, this.source.getVideoPlayer().getSubtitleSize());
        preferences.set(AppStateKt.subtitleStyleKey, this.source.getVideoPlayer().getSubtitleStyle());
        // The subtitle offset level is an int boxed into an Integer, like the bitrate cap.
        preferences.set(AppStateKt.subtitleOffsetLevelKey, new Integer(this.source.getVideoPlayer().getSubtitleOffsetLevel()));
        preferences.set(AppStateKt.stripSdhSubtitlesKey, this.source.getVideoPlayer().getStripSdhSubtitles());
        preferences.set(AppStateKt.autoSyncExternalSubtitlesKey, this.source.getVideoPlayer().getAutoSyncExternalSubtitles());
        // Four language keys follow: primary and secondary subtitle language, then primary and
        // secondary audio language.
        preferences.set(AppStateKt.primarySubtitleLanguageKey, this.source.getVideoPlayer().getPrimarySubtitleLanguage());
        preferences.set(AppStateKt.secondarySubtitleLanguageKey, this.source.getVideoPlayer().getSecondarySubtitleLanguage());
        preferences.set(AppStateKt.primaryAudioLanguageKey, this.source.getVideoPlayer().getPrimaryAudioLanguage());
        preferences.set(AppStateKt.secondaryAudioLanguageKey, this.source.getVideoPlayer().getSecondaryAudioLanguage());
        // Only the Japanese/Korean exclusion flag is saved from the search filter.
        preferences.set(AppStateKt.disableJapaneseKoreanKey, this.source.getSearchFilter().disableJapaneseKorean);
        // The background theme index is stored as an Integer under the same key that RetryBackoff
        // remaps once, behind its migration marker.
        preferences.set(AppStateKt.tvSettingsBgThemeKey, new Integer(this.source.getTvSettingsBackgroundTheme()));
        return Unit.INSTANCE;
    }
}
