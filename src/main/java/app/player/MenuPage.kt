package app.player

/** The page shown in the player's links menu: the main list or its options. */
enum class MenuPage {
    MAIN,
    OPTIONS,
}
