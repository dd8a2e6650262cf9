package coroutines.context

/**
 * Base class for context elements that only need to supply their [key].
 */
public abstract class AbstractContextElement(
    override val key: ContextKey<*>
) : ContextElement
