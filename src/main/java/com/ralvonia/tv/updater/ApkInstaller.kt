package com.ralvonia.tv.updater

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import java.io.File

/**
 * Installs a downloaded update APK through a PackageInstaller session. The session's status comes
 * back to UpdateInstallReceiver as "com.ralvonia.tv.updater.INSTALL_STATUS" with the APK path in
 * "apk_path", so a failed install can be handed to the installer again.
 */
object ApkInstaller {
    @JvmStatic
    fun install(context: Context, apk: File) {
        val installer = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setSize(apk.length())
        val sessionId = installer.createSession(params)
        installer.openSession(sessionId).use { session ->
            try {
                session.openWrite("update.apk", 0, apk.length()).use { out ->
                    apk.inputStream().use { input -> input.copyTo(out) }
                    session.fsync(out)
                }
            } catch (e: Exception) {
                session.abandon()
                throw e
            }
            val status = Intent("com.ralvonia.tv.updater.INSTALL_STATUS")
                .setClass(context, UpdateInstallReceiver::class.java)
                .putExtra("apk_path", apk.absolutePath)
            val pending = PendingIntent.getBroadcast(
                context,
                sessionId,
                status,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
            session.commit(pending.intentSender)
        }
    }
}
