package app.screens

/**
 * The TV home's small list lambdas (an R8 group, one kind each). Kind 26 is the content type of
 * the section rows (HomeLazyContent): 1, beside the hero and categories' 0 and the footer's 2.
 */
class HomeScreenLambdas(private val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = 1
}
