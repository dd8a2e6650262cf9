package app.network

/** True when the network is reachable (see HttpClientProvider.hasInternet). Blocking. */
fun checkNetwork(): Boolean = HttpClientProvider.hasInternet()
