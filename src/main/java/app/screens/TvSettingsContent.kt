/*
 * Draws a two-pane TV settings screen from state holders handed in by its creator. The left pane
 * shows a header icon and title, and the right pane shows either the list of category rows or one
 * category's detail settings, with modal dialogs layered on top. The class keeps no state of its
 * own. invoke reads the MutableState and State objects it was given and writes back to them only
 * from click, focus and dismiss callbacks, so the owner must keep those objects alive across
 * recompositions. selectedCategory picks the right pane, categoryType picks the header and detail
 * content, and each boolean or nullable flag decides whether one dialog is composed. Focus inside
 * the list is driven by two LaunchedEffect blocks that call focusInitialItem and restoreItemFocus
 * with per-row FocusRequesters.
 */
package app.screens

import android.content.Context
import android.support.v4.media.session.b_2
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.category.CategoryIcons
import app.home.SettingsState
import app.bellebex.BellebexHelpers
import app.graphics.SettingsIcons
import app.ui.ComposeUtils
import app.watch.WatchIcons
import app.widgets.SettingsWidgets
import app.widgets.TuneIcons
import app.widgets.WidgetIcons
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor value is held by reference and never replaced, so changes the caller makes to
 * these states are seen on the next recomposition without recreating the instance.
 */
class TvSettingsContent(
    private val subtitleEnabled: MutableState<Boolean>,
    private val settingsState: State<SettingsState>,
    private val audioEnabled: MutableState<Boolean>,
    private val videoEnabled: MutableState<Boolean>,
    private val showLanguageDialog: MutableState<Boolean>,
    private val languageType: MutableState<LanguageType>,
    private val selectedCategory: MutableState<SettingsCategory>,
    private val categoryType: MutableState<CategoryType>,
    private val itemList: State<List<CatRow>>,
    private val isPremium: Boolean,
    private val listState: ScrollState,
    private val textColor: Color,
    private val focusRequester: FocusRequester,
    private val premiumState: MutableState<Boolean>,
    private val expandedState: MutableState<Boolean>,
    private val selectedIndex: MutableIntState,
    private val onUnlockClick: () -> Unit,
    private val onItemClick: () -> Unit,
    private val titleText: String,
    private val subtitleText: String,
    private val primaryLabel: String,
    private val secondaryLabel: String,
    private val context: Context,
    private val listFocus: FocusRequester,
    private val dialogState: State<Boolean>,
    private val filterChoicesState: State<Boolean>,
    private val gradientSection: State<Boolean>,
    private val addAlarmState: State<Boolean>,
    private val favouritesState: MutableState<Boolean>,
    private val historyState: MutableState<Boolean>,
    private val httpEnabledState: MutableState<Boolean>,
    private val gdriveAccountsState: MutableState<Boolean>,
    private val subtitlesState: MutableState<Boolean>,
    private val subsSrcState: MutableState<Boolean>,
    private val debugState: MutableState<Boolean>,
    private val chaptersState: MutableState<Boolean>,
    private val dialogVisibleState: MutableState<Boolean>,
    private val searchFocusedIndex: MutableIntState,
    private val searchInputState: MutableIntState,
    private val searchQueryState: MutableIntState,
    private val cacheClearedMsgState: MutableState<String?>,
    private val pendingActionIndex: MutableIntState,
    private val pendingActionMessage: MutableState<String?>,
    private val scope: CoroutineScope,
) {
    // Being an operator, an instance is called like a composable function. Everything it draws is
    // emitted into the caller's layout in order: the settings dialogs, then the two panes, then
    // the AlertDialogs.
    @Composable
    operator fun invoke(backgroundScope: BoxScope) {
        // Each of these three dialogs is called on every composition, whatever its flag says. The
        // flag goes in as isEnabled, and onDismiss only clears the flag, which the next
        // recomposition then passes back in.
        SubtitleSettingsDialog(
            isEnabled = subtitleEnabled.value,
            settings = settingsState.value,
            onDismiss = { subtitleEnabled.value = false },
        )

        AudioSettingsDialog(
            isEnabled = audioEnabled.value,
            settings = settingsState.value,
            onDismiss = { audioEnabled.value = false },
        )

        VideoSettingsDialog(
            isEnabled = videoEnabled.value,
            settings = settingsState.value,
            onDismiss = { videoEnabled.value = false },
        )

        // The language picker is composed only while showLanguageDialog is true, and it disappears
        // once any callback sets that flag to false.
        if (showLanguageDialog.value) {
            val settings = settingsState.value
            // The when covers all four LanguageType entries and yields a title and current value
            // pair. For example, SECONDARY_AUDIO gives "Secondary Audio Language" together with
            // settings.features.secondaryAudioLanguage.
            val (languageTitle, currentLanguage) =
                when (languageType.value) {
                    LanguageType.PRIMARY_SUBTITLE ->
                        "Primary Subtitle Language" to settings.features.primarySubtitleLanguage
                    LanguageType.SECONDARY_SUBTITLE ->
                        "Secondary Subtitle Language" to settings.features.secondarySubtitleLanguage
                    LanguageType.PRIMARY_AUDIO ->
                        "Primary Audio Language" to settings.features.primaryAudioLanguage
                    LanguageType.SECONDARY_AUDIO ->
                        "Secondary Audio Language" to settings.features.secondaryAudioLanguage
                }

            // zIndex(10f) raises the picker above its siblings in the same parent. A selection
            // goes through selectLanguage, which receives both the type state and the visibility
            // flag.
            SettingsWidgets.LanguagePickerDialog(
                title = languageTitle,
                languages = languages,
                currentLanguage = currentLanguage,
                onSelect = { language -> selectLanguage(languageType, showLanguageDialog, language) },
                onDismiss = { showLanguageDialog.value = false },
                modifier = Modifier.zIndex(10f),
            )
        }

        // The header box is weighted, so it takes whatever width remains after the fixed 22dp gap
        // and the 590dp list column.
        Row(modifier = Modifier.fillMaxSize().padding(horizontal = 40.dp, vertical = 24.dp)) {
            Box(
                modifier = Modifier.weight(1f).fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // On the category list the header always shows the generic settings icon. In
                // detail mode the icon is chosen by categoryType's ordinal, so reordering that
                // enum changes the icons. Ordinals 2 and 8 share one icon, and 7 and 9 share
                // another. Any ordinal above 12 reaches the else branch and throws, so each new
                // CategoryType entry needs its own branch here.
                val headerIcon =
                    if (selectedCategory.value == SettingsCategory.Categories) {
                        SettingsIcons.settingsIcon()
                    } else {
                        when (categoryType.value.ordinal) {
                            0 -> Icons.Filled.AccountBox
                            1 -> BellebexHelpers.getExtensionIcon()
                            2, 8 -> CategoryIcons.bookmarkIcon()
                            3 -> TuneIcons.tuneIcon()
                            4 -> WidgetIcons.filterIcon()
                            5 -> CategoryIcons.collectionIcon()
                            6 -> BellebexHelpers.getDolbyIcon()
                            7 -> WatchIcons.getStarIcon()
                            9 -> WatchIcons.getStarIcon()
                            10 -> b_2.H()
                            11 -> SettingsWidgets.getStarIcon()
                            12 -> ComposeUtils.outlinedPerson()
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }

                // In detail mode the title comes from categoryInfo for the current categoryType.
                // On the list it is the fixed text "Settings".
                val currentTitle =
                    if (selectedCategory.value == SettingsCategory.Categories) {
                        "Settings"
                    } else {
                        categoryInfo(categoryType.value).title
                    }

                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // contentDescription is null, so the icon is decorative and the Text below it
                    // carries the label.
                    Icon(
                        imageVector = headerIcon,
                        contentDescription = null,
                        modifier = Modifier.size(54.dp),
                        tint = HeaderIconTint,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = currentTitle,
                        color = HeaderTitleColor,
                        fontSize = 30.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = HeaderFontFamily,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            Spacer(Modifier.width(22.dp))

            // The branch keys off selectedCategory's ordinal. Any ordinal other than 0 or 1
            // throws, so a third SettingsCategory entry would need its own branch.
            Column(modifier = Modifier.width(590.dp).fillMaxSize()) {
                // Ordinal 0 is SettingsCategory.Categories, ordinal 1 is a single category's page
                when (selectedCategory.value.ordinal) {
                    0 -> {
                        // One FocusRequester is created per row, and the list is rebuilt only when
                        // the row count changes. While the count stays the same, each index keeps
                        // the same requester across recompositions. When it changes, all the
                        // requesters are new.
                        val rowFocusRequesters =
                            remember(itemList.value.size) {
                                List(itemList.value.size) { FocusRequester() }
                            }
                        // This requester is remembered once. It is attached only to the unlock
                        // row, which exists only when isPremium is false.
                        val premiumFocus = remember { FocusRequester() }

                        // The effect restarts, cancelling any earlier run, whenever the category,
                        // the premium flag or the row count changes. The helper receives both the
                        // unlock row's requester and the per-row requesters, along with the states
                        // it reads.
                        LaunchedEffect(selectedCategory.value, premiumState.value, itemList.value.size) {
                            focusInitialItem(
                                isPremium,
                                premiumFocus,
                                rowFocusRequesters,
                                selectedCategory,
                                expandedState,
                                premiumState,
                                itemList,
                            )
                        }

                        // selectedIndex is one of the keys, and every row focus change writes it
                        // at the line below. As a result, each focus move restarts this effect,
                        // and restoreItemFocus runs again with the new index.
                        LaunchedEffect(
                            selectedCategory.value,
                            expandedState.value,
                            selectedIndex.intValue,
                            itemList.value.size,
                        ) {
                            restoreItemFocus(
                                rowFocusRequesters,
                                selectedCategory,
                                expandedState,
                                itemList,
                                selectedIndex,
                            )
                        }

                        Column(
                            modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(listState),
                        ) {
                            // The unlock row appears only for non-premium users. It is the only
                            // element wired to premiumFocus and calls onUnlockClick directly.
                            if (!isPremium) {
                                SettingsRow(
                                    title = "Unlock Premium Benefits",
                                    icon = SettingsWidgets.getStarIcon(),
                                    accentColor = textColor,
                                    modifier = Modifier.focusRequester(premiumFocus),
                                    onClick = onUnlockClick,
                                )
                                Spacer(Modifier.height(10.dp))
                            }

                            // Spacing depends on whether a row starts a section. A section row
                            // gets a 10dp gap above its header (skipped at index 0), then the
                            // header, then 8dp. Any other row gets 6dp above it except at index 0.
                            // For example, a section row at index 0 shows the header and 8dp with
                            // no top gap, while a plain row at index 3 gets 6dp.
                            itemList.value.forEachIndexed { index, row ->
                                if (row.section != null) {
                                    if (index > 0) {
                                        Spacer(Modifier.height(10.dp))
                                    }
                                    SectionHeader(row.section)
                                    Spacer(Modifier.height(8.dp))
                                } else if (index > 0) {
                                    Spacer(Modifier.height(6.dp))
                                }

                                // A toggle row passes its checked value and hides the chevron. A
                                // non-toggle row passes null for checked and shows the chevron.
                                SettingsRow(
                                    title = row.title,
                                    subtitle = row.subtitle,
                                    showChevron = !row.isToggle,
                                    icon = row.icon,
                                    checked = if (row.isToggle) row.isChecked else null,
                                    accentColor = textColor,
                                    modifier =
                                        Modifier
                                            .focusRequester(rowFocusRequesters[index])
                                            .onFocusChanged { focusState ->
                                                if (focusState.isFocused) {
                                                    // Writing selectedIndex on focus records the current
                                                    // row. The focus-restoring effect is keyed on this
                                                    // value, and openSettingsItem receives the same
                                                    // state when the row is clicked.
                                                    selectedIndex.intValue = index
                                                }
                                            },
                                    onClick = {
                                        openSettingsItem(
                                            index,
                                            onItemClick,
                                            selectedIndex,
                                            itemList,
                                            categoryType,
                                            selectedCategory,
                                        )
                                    },
                                )
                            }

                            // The trailing 12dp gives the last row some room at the end of the
                            // scrollable column.
                            Spacer(Modifier.height(12.dp))
                        }
                    }
                    // In detail mode the first element is a back row bound to the constructor's
                    // focusRequester. Its click hands expandedState and selectedCategory to
                    // returnToCategories.
                    1 -> {
                        SettingsRow(
                            title = "Back to categories",
                            icon = b_2.G(),
                            accentColor = textColor,
                            modifier = Modifier.focusRequester(focusRequester),
                            onClick = { returnToCategories(expandedState, selectedCategory) },
                        )
                        Spacer(Modifier.height(10.dp))

                        // The Card's container is transparent with zero elevation, so the
                        // PanelColor background and PanelBorderColor border modifiers set its
                        // look. weight(1f) makes it fill the height left below the back row.
                        Card(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .weight(1f)
                                    .background(PanelColor, PanelShape)
                                    .border(1.dp, PanelBorderColor, PanelShape),
                            shape = PanelShape,
                            colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                        ) {
                            // The arguments are passed by position, so their order must match
                            // CategoryDetailSettings' parameter list exactly. Many of them share
                            // the type MutableState<Boolean>, so a swapped pair would still
                            // compile.
                            CategoryDetailSettings(
                                titleText,
                                subtitleText,
                                isPremium,
                                primaryLabel,
                                secondaryLabel,
                                onUnlockClick,
                                onItemClick,
                                context,
                                listFocus,
                                textColor,
                                categoryType,
                                settingsState,
                                dialogState,
                                filterChoicesState,
                                gradientSection,
                                addAlarmState,
                                favouritesState,
                                historyState,
                                httpEnabledState,
                                languageType,
                                showLanguageDialog,
                                subtitleEnabled,
                                audioEnabled,
                                videoEnabled,
                                gdriveAccountsState,
                                subtitlesState,
                                subsSrcState,
                                debugState,
                                chaptersState,
                                dialogVisibleState,
                                searchFocusedIndex,
                                searchInputState,
                                searchQueryState,
                                cacheClearedMsgState,
                                pendingActionIndex,
                                pendingActionMessage,
                            )
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }

        // This dialog is shown while pendingActionMessage is non-null. Dismissing it, or pressing
        // its dismiss button, goes through the same pair of states, cacheClearedMsgState and
        // pendingActionMessage. The confirm button also receives pendingActionIndex, the coroutine
        // scope and subtitleText.
        if (pendingActionMessage.value != null) {
            AlertDialog(
                onDismissRequest = { dismissPendingAction(cacheClearedMsgState, pendingActionMessage) },
                confirmButton = {
                    PendingActionConfirmButton(
                        cacheClearedMsgState,
                        pendingActionMessage,
                        pendingActionIndex,
                        scope,
                        subtitleText,
                    )
                },
                dismissButton = { PendingActionDismissButton(cacheClearedMsgState, pendingActionMessage) },
                title = PendingActionDialogTitle,
                text = PendingActionDialogText,
                containerColor = DialogContainerColor,
                titleContentColor = Color.White,
                textContentColor = DialogTextColor,
            )
        }

        // Each boolean-flag dialog from here on follows the same pattern. The flag being true
        // composes it, onDismissRequest sets the flag to false, and CancelDialogButton receives
        // the same flag. Only the confirm button differs, and it receives the context and that
        // flag.
        if (gdriveAccountsState.value) {
            AlertDialog(
                onDismissRequest = { gdriveAccountsState.value = false },
                confirmButton = { GdriveAccountsConfirmButton(context, gdriveAccountsState) },
                dismissButton = { CancelDialogButton(gdriveAccountsState) },
                title = GdriveAccountsDialogTitle,
                text = GdriveAccountsDialogText,
                containerColor = DialogContainerColor,
                titleContentColor = Color.White,
                textContentColor = DialogTextColor,
            )
        }

        // This dialog is gated by subtitlesState, and its confirm button is
        // SubtitlesConfirmButton.
        if (subtitlesState.value) {
            AlertDialog(
                onDismissRequest = { subtitlesState.value = false },
                confirmButton = { SubtitlesConfirmButton(context, subtitlesState) },
                dismissButton = { CancelDialogButton(subtitlesState) },
                title = SubtitlesDialogTitle,
                text = SubtitlesDialogText,
                containerColor = DialogContainerColor,
                titleContentColor = Color.White,
                textContentColor = DialogTextColor,
            )
        }

        // This dialog is gated by chaptersState. Several of these dialogs can be open at once if
        // more than one flag is true.
        if (chaptersState.value) {
            AlertDialog(
                onDismissRequest = { chaptersState.value = false },
                confirmButton = { ChaptersConfirmButton(context, chaptersState) },
                dismissButton = { CancelDialogButton(chaptersState) },
                title = ChaptersDialogTitle,
                text = ChaptersDialogText,
                containerColor = DialogContainerColor,
                titleContentColor = Color.White,
                textContentColor = DialogTextColor,
            )
        }

        // This dialog is gated by debugState, and its confirm button is DebugConfirmButton.
        if (debugState.value) {
            AlertDialog(
                onDismissRequest = { debugState.value = false },
                confirmButton = { DebugConfirmButton(context, debugState) },
                dismissButton = { CancelDialogButton(debugState) },
                title = DebugDialogTitle,
                text = DebugDialogText,
                containerColor = DialogContainerColor,
                titleContentColor = Color.White,
                textContentColor = DialogTextColor,
            )
        }

        // This dialog is gated by subsSrcState. It is a separate flag from subtitlesState, so the
        // two dialogs are independent.
        if (subsSrcState.value) {
            AlertDialog(
                onDismissRequest = { subsSrcState.value = false },
                confirmButton = { SubsSrcConfirmButton(context, subsSrcState) },
                dismissButton = { CancelDialogButton(subsSrcState) },
                title = SubsSrcDialogTitle,
                text = SubsSrcDialogText,
                containerColor = DialogContainerColor,
                titleContentColor = Color.White,
                textContentColor = DialogTextColor,
            )
        }

        // This dialog is gated by dialogVisibleState and is the last one emitted in invoke.
        if (dialogVisibleState.value) {
            AlertDialog(
                onDismissRequest = { dialogVisibleState.value = false },
                confirmButton = { ConfirmationDialogConfirmButton(context, dialogVisibleState) },
                dismissButton = { CancelDialogButton(dialogVisibleState) },
                title = ConfirmationDialogTitle,
                text = ConfirmationDialogText,
                containerColor = DialogContainerColor,
                titleContentColor = Color.White,
                textContentColor = DialogTextColor,
            )
        }
    }
}
