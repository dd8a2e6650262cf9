/*
 * Groups a device-code login's codes, verification URL, lifetime and polling interval.
 */
package app.trakt2

data class DeviceCodeResponse(
    val deviceCode: String,
    val userCode: String,
    val verificationUrl: String,
    val expiresIn: Int,
    val interval: Int,
)
