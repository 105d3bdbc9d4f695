/*
 * Checks the settings, contact and search screens, the share button and the subscription web page
 * against the preferences in settings and the intents read with next. The notification choice is
 * also checked through OneSignal.getSubscription. Screens are reached through MainActivity's
 * drawer with select and then started from the intent it yields.
 */
package net.garrator.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.SwitchCompat;

import com.onesignal.OneSignal;

import org.junit.Test;

/** Settings, contact, search, sharing the app and the in-app web view. */
public class SettingsContactTest extends AppTestBase {

    @Test
    public void notificationSwitchStoresTheChoiceAndTellsOneSignal() throws Exception {
        MainActivity home = start(MainActivity.class, new Intent());
        // The read uses a null default, so the test fails if starting the home screen didn't write
        // the key at all.
        assertEquals("true", settings.getString("subscribe", null));
        SettingsActivity settingsScreen = start(SettingsActivity.class, select(home, R.id.nav_settings));
        SwitchCompat bildirim = settingsScreen.findViewById(R.id.bildirim_switch);
        assertTrue(bildirim.isChecked());
        // One tap stores "false" and turns the OneSignal subscription off together.
        bildirim.performClick();
        assertEquals("false", settings.getString("subscribe", null));
        assertFalse(OneSignal.getSubscription());

        // Starting the home screen again must not turn the subscription back on, and a new
        // settings screen shows the stored choice.
        start(MainActivity.class, new Intent());
        assertFalse(OneSignal.getSubscription());
        assertFalse(((SwitchCompat) start(SettingsActivity.class, new Intent()).findViewById(R.id.bildirim_switch)).isChecked());
    }

    @Test
    public void contactSearchAndShare() throws Exception {
        MainActivity home = start(MainActivity.class, new Intent());
        ContactActivity contact = start(ContactActivity.class, select(home, R.id.nav_contact));
        click(contact, R.id.contact_email);
        // The contact email button opens a mailto: intent for the newspaper's address.
        assertEquals("mailto:iletisim@garrator.net", next(contact).getData().toString());

        WebviewActivity search = start(WebviewActivity.class, select(home, R.id.nav_search));
        // The search item opens the in-app WebviewActivity; the page is read back as the WebView's
        // last loaded URL.
        assertEquals("https://www.gazete.example/ara", shadowOf((WebView) search.findViewById(R.id.webview)).getLastLoadedUrl());

        click(home, R.id.fab);
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps an intent whose text is exactly the app_market_url string.
        assertEquals(home.getString(R.string.app_market_url),
                chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backFromTheSubscriptionPageAfterLoginGoesHome() throws Exception {
        // With redirect "login", as set after a non-subscriber logs in, going back from the
        // subscription page opens MainActivityNew.
        WebviewActivity page = start(WebviewActivity.class, new Intent().putExtra("url", "http://newspaper.example/abone").putExtra("redirect", "login"));
        page.onBackPressed();
        assertEquals(MainActivityNew.class.getName(), next(page).getComponent().getClassName());
    }
}
