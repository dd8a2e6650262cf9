package app.player

/** Which of the two focus slots of the options page takes focus when it opens. */
enum class SlotKind {
    PRIMARY,
    SECONDARY,
}
