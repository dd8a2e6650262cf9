/*
 * Holds the device code, user code, verification link, expiry and poll interval.
 */
package app.ixrivo

internal data class DeviceCodeResponse(
        val deviceCode: String,
        val userCode: String,
        val verificationUrl: String,
        val expiresIn: Int,
        val interval: Int
    )
