package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

/**
 * The profile row of ProProfileChangeRow without a profile image (the ProProfileChangeRow kind of the
 * R8 group app/ui/compose/ComposeLambda): a FlowRow whose header column is as wide as the box leaves
 * after the 48 icon and the 14 spacing, around ProfileHeaderRow.
 */
class ProProfileChangeRowContent(
    @JvmField val onChangeClick: () -> Unit,
    @JvmField val profileState: FocusRequester,
    @JvmField val profileImageUrl: String?,
    @JvmField val profileName: String,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val columnScopeO6 = p1 as BoxWithConstraintsScope
        val composerM = p2 as Composer
        var changedM = (p3 as Number).toInt()
        // Scope stability check: 4 means changed and 2 means same.
        if ((changedM and 6) == 0) {
            changedM = changedM or if (composerM.changed(columnScopeO6)) 4 else 2
        }
        if ((changedM and 0x13) == 18 && composerM.skipping) {
            composerM.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-820700458, changedM, -1,
                    "com.ralvonia.tv.screens.ProProfileChangeRow.<anonymous>.<anonymous> (SettingsSections.kt:437)")
            }
            // The width is read from the scope's maxWidth.
            val maxWidthColumn0 = columnScopeO6.maxWidth.value
            val iconSize = 48f
            val spacing = 14f
            // The first value is the width left after the 48 icon and the 14 spacing; a
            // width of 400 leaves 338.
            val maxWidthColumnR =
                maxOf(Dp(maxWidthColumn0 - iconSize - spacing), Dp(iconSize))
            val fillMaxWidthFq_2 = Modifier.fillMaxWidth(1.0f)
            // The 14 spacing here matches the spacing subtracted above, so the two stay
            // consistent.
            val horizontalArrangementK0 = Arrangement.spacedBy(Dp(spacing), Alignment.CenterHorizontally)
            val mainAxisSpacing0 = Arrangement.spacedBy(Dp(10f))
            val title = profileImageUrl
            val subtitle = profileName
            val onClick = onChangeClick
            val focusRequester = profileState
            val horizontalAlignmentQ = maxWidthColumnR.value
            // The row's content is a composable lambda instance under this fixed key.
            B.f_2.c(fillMaxWidthFq_2, horizontalArrangementK0, mainAxisSpacing0, null, 0, 0,
                composableLambdaInstance(656423099, true,
                    ProfileHeaderRow(onClick, focusRequester, title, horizontalAlignmentQ, subtitle)),
                composerM, 1573302, 56)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}
