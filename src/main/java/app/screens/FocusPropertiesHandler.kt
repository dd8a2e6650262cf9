/*
 * Builds focus-property lambdas for a row of profiles. Each lambda allows focus only while both
 * the navigation flag and the pager state are true. It takes its left and right targets from
 * previousProfile and nextProfile, and sends up and down to the content requester. The two
 * builders differ only in which requester is passed as firstItem or lastItem and in the direction
 * tag given to the neighbour lookups.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import app.home.Profile

/**
 * Resync variant: bringContentFocusRequester goes in as firstItem and focusRequester as lastItem,
 * with the "__resync__" tag.
 */
fun FocusPropertiesHandler(
    canNavigateAlt: Boolean,
    animatePagerState: MutableState<Boolean>,
    profiles: ArrayList<Profile>,
    bringContentFocusRequester: FocusRequester,
    focusRequester: FocusRequester,
    itemFocusMap: Map<String, FocusRequester>
): (FocusProperties) -> Unit {
    return { props ->
        val canNavigate = canNavigateAlt && animatePagerState.value
        props.canFocus = canNavigate
        val previousItemId = previousProfile(
            selectedItemId = profiles,
            firstItem = bringContentFocusRequester,
            lastItem = focusRequester,
            itemFocusMap = itemFocusMap,
            direction = "__resync__"
        )
        props.left = previousItemId
        val nextItemId = nextProfile(
            selectedItemId = profiles,
            firstItem = bringContentFocusRequester,
            lastItem = focusRequester,
            itemFocusMap = itemFocusMap,
            direction = "__resync__"
        )
        props.right = nextItemId
        // Vertical moves always go to bringContentFocusRequester, whatever the profile list holds.
        props.up = bringContentFocusRequester
        props.down = bringContentFocusRequester
    }
}

/**
 * Exit variant: swaps the firstItem and lastItem requesters and uses the "__exit__" tag.
 * Everything else matches FocusPropertiesHandler.
 */
fun ExitFocusPropertiesHandler(
    canNavigateAlt: Boolean,
    animatePagerState: MutableState<Boolean>,
    profiles: ArrayList<Profile>,
    bringContentFocusRequester: FocusRequester,
    focusRequester: FocusRequester,
    itemFocusMap: Map<String, FocusRequester>
): (FocusProperties) -> Unit {
    return { props ->
        val canNavigate = canNavigateAlt && animatePagerState.value
        props.canFocus = canNavigate
        val previousItemId = previousProfile(
            selectedItemId = profiles,
            firstItem = focusRequester,
            lastItem = bringContentFocusRequester,
            itemFocusMap = itemFocusMap,
            direction = "__exit__"
        )
        props.left = previousItemId
        val nextItemId = nextProfile(
            selectedItemId = profiles,
            firstItem = focusRequester,
            lastItem = bringContentFocusRequester,
            itemFocusMap = itemFocusMap,
            direction = "__exit__"
        )
        props.right = nextItemId
        props.up = bringContentFocusRequester
        props.down = bringContentFocusRequester
    }
}
