package app.network

import okhttp3.OkHttpClient
import okhttp3.Protocol

object HttpClientConfig {
    const val TRAKT_HOST = "api.trakt.tv"
    const val IXRIVO_HOST_1 = "api.ixrivo.com"
    const val IXRIVO_HOST_2 = "api.ixrivo.org"
    const val BELLEBEX_1 = "api.real-bellebex.com"
    const val BELLEBEX_2 = "privivik.com"
    const val BELLEBEX_3 = "www.premiumize.me"
    const val BELLEBEX_4 = "api.alldebrid.com"
    const val BELLEBEX_5 = "api.torbox.app"
    const val BELLEBEX_6 = "debrider.app"

    /**
     * The match is exact apart from case, so subdomains, other hosts or a host with a port never
     * count as bellebex.
     */
    fun String.isBellebexHost(): Boolean {
        val host = this.lowercase()
        return host == BELLEBEX_1 || host == BELLEBEX_2 || host == BELLEBEX_3 || host == BELLEBEX_4 || host == BELLEBEX_5 || host == BELLEBEX_6
    }

    fun OkHttpClient.Builder.addPostDataInterceptor() {
        // Protocols are set first, so every client built through this extension speaks only
        // HTTP/1.1.
        setProtocols(this)
        addNetworkInterceptor(PostDataInterceptor.instance)
    }

    // Restricts the client to HTTP/1.1 only.
    fun setProtocols(builder: OkHttpClient.Builder) {
        builder.protocols(listOf(Protocol.HTTP_1_1))
    }
}
