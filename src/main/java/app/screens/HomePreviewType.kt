package app.screens

/** What the TV home shows above its rows for the selected tab: nothing, or the tab's hero. */
enum class HomePreviewType {
    None,
    Hero,
}
