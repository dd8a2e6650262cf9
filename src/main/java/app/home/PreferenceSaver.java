package app.home;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Writes the captured SettingsState into the S1.b_2 receiver, one key per setting. A setting left
 * out of this list is not saved by this path.
 */
public final class PreferenceSaver extends SuspendLambda implements Function2 {
    public final SettingsState source;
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
        // The body's result is dropped; invoke always returns Unit.
        PreferenceSaver saver = (PreferenceSaver) create((S1.b_2) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Values are handed to e exactly as read, and nullable fields are not given defaults here.
        S1.b_2 preferences = (S1.b_2) this.state;
        S1.f_2 key = AppStateKt.languageKey;
        String str = this.source.settings.language;
        preferences.e(key, str);
        S1.f_2 key2 = AppStateKt.preferredLanguageKey;
        String str2 = this.source.settings.preferredLanguage;
        preferences.e(key2, str2);
        S1.f_2 key3 = AppStateKt.regionKey;
        String str3 = this.source.settings.region;
        preferences.e(key3, str3);
        // These are the feature toggles, including which service feeds continue watching.
        S1.f_2 key4 = AppStateKt.traktEnabledKey;
        Boolean bool = this.source.features.traktEnabled;
        preferences.e(key4, bool);
        S1.f_2 key5 = AppStateKt.ixrivoEnabledKey;
        Boolean bool2 = this.source.features.ixrivoEnabled;
        preferences.e(key5, bool2);
        S1.f_2 key6 = AppStateKt.wetrakrEnabledKey;
        Boolean bool3 = this.source.features.wetrakrEnabled;
        preferences.e(key6, bool3);
        S1.f_2 key7 = AppStateKt.hideCloudManagerKey;
        Boolean bool4 = this.source.features.hideCloudManager;
        preferences.e(key7, bool4);
        S1.f_2 key8 = AppStateKt.useTraktContinueKey;
        Boolean bool5 = this.source.features.useTraktForContinueWatching;
        preferences.e(key8, bool5);
        S1.f_2 key9 = AppStateKt.useIxrivoContinueKey;
        Boolean bool6 = this.source.features.useIxrivoForContinueWatching;
        preferences.e(key9, bool6);
        S1.f_2 key10 = AppStateKt.useWetrakrContinueKey;
        Boolean bool7 = this.source.features.useWeTrakrForContinueWatching;
        preferences.e(key10, bool7);
        S1.f_2 key11 = AppStateKt.useCinemetaEpisodeEnrichmentKey;
        Boolean bool8 = this.source.features.useCinemetaForEpisodeEnrichment;
        preferences.e(key11, bool8);
        // Of the official addons, only justWatch is written.
        S1.f_2 key12 = AppStateKt.officialJustWatchKey;
        Boolean bool9 = this.source.officialAddons.justWatch;
        preferences.e(key12, bool9);
        S1.f_2 key13 = AppStateKt.maxBitrateMbpsKey;
        // Primitive int fields are boxed before the call; subtitleOffsetLevel and the theme index
        // below are boxed the same way.
        Integer num = new Integer(this.source.linkFiltering.maxBitrateMbps);
        preferences.e(key13, num);
        // No source field is read for this key; it goes to d with no value.
        preferences.d(AppStateKt.hideSizeAboveGbKey);
        // Each link-filtering flag is written under its own key.
        preferences.e(AppStateKt.allowIncorrectTitlesKey, this.source.linkFiltering.allowIncorrectTitlesEnabled);
        preferences.e(AppStateKt.is4kRemovedKey, this.source.linkFiltering.is4kRemoved);
        preferences.e(AppStateKt.isFhdRemovedKey, this.source.linkFiltering.isFHDRemoved);
        preferences.e(AppStateKt.isHdrRemovedKey, this.source.linkFiltering.isHDRRemoved);
        preferences.e(AppStateKt.isAiUpscaleRemovedKey, this.source.linkFiltering.isAiUpscaleRemoved);
        preferences.e(AppStateKt.isAtmosRemovedKey, this.source.linkFiltering.isAtmosRemoved);
        preferences.e(AppStateKt.isDtsRemovedKey, this.source.linkFiltering.isDTSRemoved);
        preferences.e(AppStateKt.isTruehdRemovedKey, this.source.linkFiltering.isTrueHDRemoved);
        preferences.e(AppStateKt.isRemuxRemovedKey, this.source.linkFiltering.isRemuxRemoved);
        preferences.e(AppStateKt.isSampleRemovedKey, this.source.linkFiltering.isSampleRemoved);
        preferences.e(AppStateKt.is3dSourcesShownKey, this.source.linkFiltering.is3DSourcesShown);
        preferences.e(AppStateKt.isCamRemovedKey, this.source.linkFiltering.isCAMRemoved);
        preferences.e(AppStateKt.isDvRemovedKey, this.source.linkFiltering.isDVRemoved);
        preferences.e(AppStateKt.isDvp5RemovedKey, this.source.linkFiltering.isDVP5Removed);
        preferences.e(AppStateKt.isDvp7RemovedKey, this.source.linkFiltering.isDVP7Removed);
        preferences.e(AppStateKt.isDtshdRemovedKey, this.source.linkFiltering.isDTSHDRemoved);
        preferences.e(AppStateKt.isAv1RemovedKey, this.source.linkFiltering.isAV1Removed);
        preferences.e(AppStateKt.isHevcRemovedKey, this.source.linkFiltering.isHEVCRemoved);
        preferences.e(AppStateKt.autoPlayKey, this.source.autoLinkSelect.autoPlay);
        preferences.e(AppStateKt.preferAtmosKey, this.source.autoLinkSelect.preferAtmos);
        preferences.e(AppStateKt.preferHdrKey, this.source.autoLinkSelect.preferHDR);
        preferences.e(AppStateKt.preferDvKey, this.source.autoLinkSelect.preferDV);
        preferences.e(AppStateKt.prefer3dKey, this.source.autoLinkSelect.prefer3D);
        preferences.e(AppStateKt.realBellebexKey, this.source.bellebexService.realBellebex);
        preferences.e(AppStateKt.premiumizeKey, this.source.bellebexService.premiumize);
        preferences.e(AppStateKt.privivikKey, this.source.bellebexService.privivik);
        preferences.e(AppStateKt.allBellebexKey, this.source.bellebexService.allBellebex);
        preferences.e(AppStateKt.torboxKey, this.source.bellebexService.torBox);
        // debriderKey always gets Boolean.FALSE, whatever the source holds.
        preferences.e(AppStateKt.debriderKey, Boolean.FALSE);
        preferences.e(AppStateKt.matchFrameRateKey, this.source.videoPlayer.matchFrameRate);
        preferences.e(AppStateKt.forceDvp7ConversionKey, this.source.videoPlayer.forceDvp7Conversion);
        preferences.e(AppStateKt.convertDvp7ToP8Key, this.source.videoPlayer.convertDvp7ToP8);
        preferences.e(AppStateKt.forceDvp8ConversionKey, this.source.videoPlayer.forceDvp8Conversion);
        preferences.e(AppStateKt.trailerOnOpenCardEnabledKey, this.source.videoPlayer.trailerOnOpenCardEnabled);
        preferences.e(AppStateKt.trailerOnOpenCardMutedKey, this.source.videoPlayer.trailerOnOpenCardMuted);
        preferences.e(AppStateKt.downmixToStereoKey, this.source.videoPlayer.downmixToStereo);
        preferences.e(AppStateKt.forceFfmpegKey, this.source.videoPlayer.forceFfmpeg);
        preferences.e(AppStateKt.dontFallBackKey, this.source.videoPlayer.dontFallBack);
        preferences.e(AppStateKt.stopAutoPlayNextEpisodeKey, this.source.videoPlayer.stopAutoPlayNextEpisode);
        preferences.e(AppStateKt.rewindAfterLongPauseKey, this.source.videoPlayer.rewindAfterLongPause);
        preferences.e(AppStateKt.subtitleSizeKey, this.source.videoPlayer.subtitleSize);
        preferences.e(AppStateKt.subtitleStyleKey, this.source.videoPlayer.subtitleStyle);
        preferences.e(AppStateKt.subtitleOffsetLevelKey, new Integer(this.source.videoPlayer.subtitleOffsetLevel));
        preferences.e(AppStateKt.stripSdhSubtitlesKey, this.source.videoPlayer.stripSdhSubtitles);
        preferences.e(AppStateKt.autoSyncExternalSubtitlesKey, this.source.videoPlayer.autoSyncExternalSubtitles);
        preferences.e(AppStateKt.primarySubtitleLanguageKey, this.source.videoPlayer.primarySubtitleLanguage);
        preferences.e(AppStateKt.secondarySubtitleLanguageKey, this.source.videoPlayer.secondarySubtitleLanguage);
        preferences.e(AppStateKt.primaryAudioLanguageKey, this.source.videoPlayer.primaryAudioLanguage);
        preferences.e(AppStateKt.secondaryAudioLanguageKey, this.source.videoPlayer.secondaryAudioLanguage);
        preferences.e(AppStateKt.disableJapaneseKoreanKey, this.source.searchFilter.disableJapaneseKorean);
        // This saver never writes tvSettingsBgThemeMigrationKey. While that marker is below 1,
        // RetryBackoff will remap the index saved here.
        preferences.e(AppStateKt.tvSettingsBgThemeKey, new Integer(this.source.tvSettingsBackgroundTheme));
        return Unit.INSTANCE;
    }
}
