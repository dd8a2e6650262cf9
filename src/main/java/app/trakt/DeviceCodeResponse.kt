/*
 * Immutable holder for a device code, user code, verification URL and two integer timings.
 */
package app.trakt

data class DeviceCodeResponse(
    val deviceCode: String,
    val userCode: String,
    val verificationUrl: String,
    val expiresIn: Int,
    val interval: Int
)
