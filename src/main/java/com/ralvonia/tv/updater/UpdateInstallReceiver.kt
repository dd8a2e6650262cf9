/*
 * Handles the package installer's status broadcasts by status code. When the user must approve, it
 * opens the system confirmation screen. Success and the listed terminal failures are ignored. Any
 * other status retries installing the APK named in the extras through ApkInstaller.
 */
package com.ralvonia.tv.updater


import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller

import androidx.compose.runtime.internal.StabilityInferred

import java.io.File

@StabilityInferred(parameters = 1)
class UpdateInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action != "com.ralvonia.tv.updater.INSTALL_STATUS") return
        // A missing status extra defaults to STATUS_FAILURE, which is not in the ignored list, so
        // it reaches the retry branch.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        when (status) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                val confirm: Intent? = intent.getParcelableExtra(Intent.EXTRA_INTENT)
                if (confirm != null) {
                    // A receiver's context is not an activity, so the new-task flag is required to
                    // start the confirmation screen; launch errors are swallowed.
                    runCatching { context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                }
            }

            PackageInstaller.STATUS_SUCCESS, PackageInstaller.STATUS_FAILURE_ABORTED,
            PackageInstaller.STATUS_FAILURE_INCOMPATIBLE, PackageInstaller.STATUS_FAILURE_STORAGE,
            PackageInstaller.STATUS_FAILURE_INVALID, PackageInstaller.STATUS_FAILURE_CONFLICT,
            PackageInstaller.STATUS_FAILURE_BLOCKED -> Unit
            else -> {
                // Any other failure: hand the downloaded APK to the installer again
                val apkPath = intent.getStringExtra("apk_path")
                // Nothing happens if the path extra is absent or the file no longer exists; errors
                // thrown by the install are swallowed.
                apkPath?.let(::File)
                    ?.takeIf(File::exists)
                    ?.let { apk ->
                        runCatching { ApkInstaller.install(context, apk) }
                    }
            }
        }
    }
}
