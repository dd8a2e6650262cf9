package app.toast

/**
 * One row of [ActionModal]: the button's [label] and what a click on it runs.
 */
class ActionOption(
    @JvmField val label: String,
    @JvmField val onClick: () -> Unit,
)
