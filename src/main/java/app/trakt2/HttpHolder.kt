package app.trakt2

import app.ixrivo.HttpClients
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** The HTTP client (the app's shared one) and JSON media type of the WeTrakr calls. */
internal object HttpHolder {
    val client = HttpClients.httpClient
    val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()
}
