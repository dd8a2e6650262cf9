package app.screens

/**
 * Clears the pending flag of [controller]; when a tag is given and the other slot is filled,
 * snaps its progress to 0 and animates it to 1.
 */
class AlphaAnimateCoroutine(val tag: String?, val controller: FieldState) {
    suspend operator fun invoke() {
        val controller = controller
        // 1 - cursor selects the other slot, so slot 1 is checked when cursor is 0. Without a tag
        // or an occupied other slot, only pending is cleared.
        if (tag == null || controller.values[1 - controller.cursor] == null) {
            controller.pending = false
            return
        }
        // pending is cleared before any suspension on both paths.
        controller.pending = false
        // Snapping to 0 first means the fade always runs the full 0 to 1 range.
        controller.alpha.snapTo(0.0f)
        controller.alpha.animateTo(1.0f, crossfadeSpec)
    }
}
