package app.home

/**
 * The TV home's collection categories row: which category was opened last (set by the home's key
 * handler when the center key opens one).
 */
object HomeCollectionState {
    @JvmStatic
    var selectedCategoryIndex: Int = 0
}
