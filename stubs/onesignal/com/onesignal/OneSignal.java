/*
 * Stand-in for OneSignal's push SDK (com.onesignal:OneSignal 3.x), whose dependencies aren't
 * served: just what the app calls. It keeps the subscription and the opened-notification handler
 * that the app registers, so that a run can hand the app an opened notification as the push
 * service would (openNotification).
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static boolean subscription = true;
    private static NotificationOpenedHandler openedHandler;

    public static void setSubscription(boolean enable) {
        subscription = enable;
    }

    public static boolean getSubscription() {
        return subscription;
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * The user opened a notification that carries this additional data.
     */
    public static void openNotification(JSONObject additionalData) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenResult(additionalData));
        }
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public Builder autoPromptLocation(boolean enable) {
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
