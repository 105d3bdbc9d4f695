/*
 * Stand-in for OneSignal's opened-notification result (see OneSignal.java): the notification's
 * payload and its additional data.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {

    public final OSNotification notification;

    OSNotificationOpenResult(JSONObject additionalData) {
        notification = new OSNotification(new OSNotificationPayload(additionalData));
    }

    public static class OSNotification {
        public final OSNotificationPayload payload;

        OSNotification(OSNotificationPayload payload) {
            this.payload = payload;
        }
    }

    /**
     * Only the additional data is kept here; OneSignal's payload also carries title, body and
     * more.
     */
    public static class OSNotificationPayload {
        public final JSONObject additionalData;

        OSNotificationPayload(JSONObject additionalData) {
            this.additionalData = additionalData;
        }
    }
}
