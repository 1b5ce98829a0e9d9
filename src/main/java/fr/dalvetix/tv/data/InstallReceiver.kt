package fr.dalvetix.tv.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import unnamed.AppLog

/**
 * Receives the outcome of an update committed by AgentSync: when the system asks the user to
 * confirm, it opens the confirmation; otherwise it logs the result.
 */
class InstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                @Suppress("DEPRECATION")
                val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: return
                context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            PackageInstaller.STATUS_SUCCESS -> AppLog.log("mise à jour : installée")
            else -> AppLog.log("mise à jour : échec (" + status + " " + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE) + ")")
        }
    }
}
