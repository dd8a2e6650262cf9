/*
 * Gives each source it creates a fresh upstream from the wrapped factory and a separate ring
 * buffer of bufferSize bytes.
 */
package app.player

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource

class PrefetchDataSourceFactory(
    private val upstreamFactory: DefaultDataSource.Factory,
    private val bufferSize: Int,
) : DataSource.Factory {

    override fun createDataSource(): DataSource {
        return PrefetchDataSource(
            upstreamFactory.createDataSource(),
            bufferSize,
        )
    }
}
