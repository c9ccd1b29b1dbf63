/*
 * Posts promotion notifications that open this app or a given address when tapped. Both public
 * functions only choose the tap intent and hand it to postPromotion. postPromotion registers the
 * channel, wraps the intent in a PendingIntent keyed by notificationId and posts under that id, so
 * a later promotion with the same id replaces the earlier one.
 */
package app.update

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat

private const val PROMOTION_CHANNEL = "promotions"

/**
 * Promotion A: tapping it opens this app. icon and feature are image addresses that are not
 * fetched, so the notification shows without them.
 */
fun launchAdUpdateA(
    appUrl: String, context: Context, title: String, shortDesc: String, desc: String?,
    notificationId: Int, icon: String, feature: String
) {
    // An app with no launcher activity gets a bare intent for its package instead of null.
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        ?: Intent().setPackage(context.packageName)
    postPromotion(context, notificationId, title, shortDesc, desc, intent)
}

/**
 * Promotion B: tapping it opens appUrl.
 */
fun launchAdUpdateB(
    appUrl: String, context: Context, title: String, shortDesc: String, desc: String?,
    notificationId: Int, icon: String, feature: String
) {
    postPromotion(context, notificationId, title, shortDesc, desc, Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)))
}

private fun postPromotion(
    context: Context, notificationId: Int, title: String, shortDesc: String, desc: String?, intent: Intent
) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Channels exist only from Build.VERSION_CODES.O on. Re-creating an existing channel only
    // updates its name, so this runs before every post.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        manager.createNotificationChannel(
            NotificationChannel(PROMOTION_CHANNEL, UpdateHelper.getAppName(context), NotificationManager.IMPORTANCE_DEFAULT)
        )
    }
    // The activity is started from outside an activity context, which needs this flag.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val builder = NotificationCompat.Builder(context, PROMOTION_CHANNEL)
        .setSmallIcon(android.R.drawable.ic_dialog_info)
        .setContentTitle(title)
        .setContentText(shortDesc)
        .setAutoCancel(true)
        .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE))
    if (desc != null) {
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(desc))
    }
    manager.notify(notificationId, builder.build())
}
