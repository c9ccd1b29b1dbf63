/*
 * Hands every push message's data map, unchanged, to UpdateHelper with this service as the
 * context. Promotions posted under the fixed id below replace one another.
 */
package com.notifications.firebase.services

import app.update.UpdateHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives push messages and hands their data to the update and promotion handling.
 */
class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        UpdateHelper.handleUpdateMessage(this, remoteMessage.data)
    }

    companion object {
        /**
         * The id that promotion notifications are posted under.
         */
        @JvmStatic
        fun notificationId() = 1001
    }
}
