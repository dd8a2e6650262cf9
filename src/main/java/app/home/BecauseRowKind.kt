package app.home

/** Which personalised row a because-you-watched entry fills; it decides the row's title. */
enum class BecauseRowKind {
    BecauseYouWatched,
    WeThinkYouWillLikeThis,
}
