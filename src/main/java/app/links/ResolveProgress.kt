package app.links

/**
 * What one resolve run has done so far: how many links it has tried and why the last one failed.
 * The resolver updates it while it runs; the caller may read it at any time.
 */
class ResolveProgress {
    @Volatile var tried: Int = 0
    @Volatile var lastFailure: String? = null
}
