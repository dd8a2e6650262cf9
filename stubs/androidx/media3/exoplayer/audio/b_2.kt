// Stands for the R8-merged lambda group androidx.media3.exoplayer.audio.b_2 (int id selects the
// body). Only id 2 is called from the program: the prefetch thread body of
// app.player.PrefetchDataSource, which hands on to PrefetchDataSource.runPrefetch.
package androidx.media3.exoplayer.audio

import app.player.PrefetchDataSource

class b_2(
    private val source: PrefetchDataSource,
    private val generation: Long,
    private val id: Int,
) : Runnable {
    override fun run() {
        when (id) {
            2 -> source.runPrefetch(generation)
            else -> throw IllegalStateException("b_2 lambda $id is not used by the program")
        }
    }
}
