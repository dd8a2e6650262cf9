package app.home

/**
 * One entry of a collection index: [name] is its label and [listKey] the URL of its item list,
 * which the collection hub opens.
 */
data class HomeCollectionCategory(
    val id: String,
    val name: String,
    val listKey: String,
)
