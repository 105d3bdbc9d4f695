/*
 * Drives the launcher screen MainActivityNew through Robolectric and checks what it shows and
 * which screen it starts next. Login state comes from the shared preferences in settings, and
 * member data from the NewsApiServer in server. Tests either set is_login directly or go through
 * register and login against the server. They then start the screen with launch or with a link
 * intent, act through click or select, and read the resulting intent with next. The
 * forgot-password tests share one helper that opens the dialog, fills its field and presses the
 * positive button, then waits for the request with loaded before asserting.
 */
package net.garrator.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher: its cards, its drawer, the forgot-password card, deep links and logout. */
public class HomeTest extends AppTestBase {

    /**
     * Resolves the app's launcher intent through the package manager first, so every test that
     * uses this helper also fails if the manifest stops routing the launcher to MainActivityNew.
     */
    private MainActivityNew launch() throws InterruptedException {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivityNew.class.getName(), launch.getComponent().getClassName());
        return start(MainActivityNew.class, launch);
    }

    /**
     * Only VISIBLE counts as shown, so a card that is INVISIBLE and one that is GONE both read as
     * hidden.
     */
    private static boolean shown(MainActivityNew home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startLoggedOutShowsLoginSubscribeAndForgotPasswordCards() throws Exception {
        MainActivityNew home = launch();
        // With is_login unset, the screen treats the user as logged out: the three logged-out
        // cards appear and the two member cards stay hidden.
        assertTrue(shown(home, R.id.girisYapCard) && shown(home, R.id.aboneOlCard) && shown(home, R.id.sifremiUnuttumCard));
        assertFalse(shown(home, R.id.egazeteOkuCard) || shown(home, R.id.ayarlarCard));
        // While logged out, the drawer offers login and hides logout; the logged-in test below
        // checks that logout becomes visible.
        Menu drawer = drawer(home);
        assertTrue(drawer.findItem(R.id.nav_login).isVisible());
        assertFalse(drawer.findItem(R.id.nav_logout).isVisible());
        click(home, R.id.girisYap_btn);
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void startLoggedInShowsEGazeteAndSettingsCardsAndLogout() throws Exception {
        settings.edit().putBoolean("is_login", true).commit();
        MainActivityNew home = launch();
        assertTrue(shown(home, R.id.egazeteOkuCard) && shown(home, R.id.ayarlarCard));
        assertFalse(shown(home, R.id.girisYapCard) || shown(home, R.id.aboneOlCard) || shown(home, R.id.sifremiUnuttumCard));
        assertTrue(drawer(home).findItem(R.id.nav_logout).isVisible());
        click(home, R.id.ayarlar_btn);
        assertEquals(SettingsActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheMemberAndOpensLogin() throws Exception {
        // NewsApiServer gives a new member the uye_id members.size() + 1, so the first member
        // registered in a test gets 1, which is why userIdKey is expected to read "1" after
        // logging in.
        register("ali", "gizli", "ali@example.com");
        login("ali", "gizli");
        assertEquals("1", settings.getString("userIdKey", ""));
        MainActivityNew home = launch();
        Intent opened = select(home, R.id.nav_logout);
        // The default of true on this read makes the assertion pass only if logout actually wrote
        // false, not if it merely left the flag unset.
        assertFalse(settings.getBoolean("is_login", true));
        // Reading with a null default and expecting "" shows that logout stores empty strings
        // under the member keys rather than removing them.
        assertEquals("", settings.getString("userIdKey", null));
        assertEquals("", settings.getString("uyeAbonemiKey", null));
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * Opens the dialog from the sifremi_unuttum_btn card and types into the EditText that
     * Robolectric's shadow reports as the dialog's view. It then presses the positive button and
     * waits with loaded. The dialog is returned so callers can check whether it closed and read
     * the field's error.
     */
    private AlertDialog forgotPassword(MainActivityNew home, String email) throws InterruptedException {
        click(home, R.id.sifremi_unuttum_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        loaded();
        return dialog;
    }

    @Test
    public void forgotPasswordCardSendsTheReminder() throws Exception {
        register("ali", "gizli", "ali@example.com");
        MainActivityNew home = launch();
        AlertDialog dialog = forgotPassword(home, "ali@example.com");
        // On success the dialog is dismissed and the confirmation appears as a Material snackbar
        // on the launcher; only its text prefix is checked.
        assertFalse(dialog.isShowing());
        TextView snackbar = home.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(snackbar.getText().toString().startsWith("Şifreniz e-postanıza gönderilmiştir"));
    }

    @Test
    public void forgotPasswordCardShowsWhyItFailed() throws Exception {
        MainActivityNew home = launch();
        // "ali@example" is refused with the app's own validation text, which NewsApiServer never
        // sends.
        AlertDialog dialog = forgotPassword(home, "ali@example");
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Lütfen geçerli bir e-posta adresi giriniz!", input.getError().toString());
        // No member is registered in this test, so the server answers this well-formed address
        // with ok false and its not-found message; the app puts that message on the field and
        // keeps the dialog open.
        input.setText("kimse@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        loaded();
        assertTrue(dialog.isShowing());
        assertEquals("Bu e-posta adresiyle kayıtlı üye bulunamadı", input.getError().toString());
        // With the server stopped the request fails outright, and the field shows the app's
        // generic error text instead of a server message.
        server.stop();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        loaded();
        assertEquals("Hata oluştu", input.getError().toString());
    }

    @Test
    public void forgotPasswordTurnedWhileRunningLeavesNoDialog() throws Exception {
        // holdLoads pauses the background loads, so the request is still pending when
        // dialogOutlivesTurn runs; the test expects that helper to report false.
        PausedExecutorService loads = holdLoads();
        // Built with Robolectric.buildActivity instead of launch because dialogOutlivesTurn takes
        // the ActivityController rather than the activity.
        ActivityController<MainActivityNew> screen = Robolectric.buildActivity(MainActivityNew.class).setup();
        click(screen.get(), R.id.sifremi_unuttum_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("ali@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialogOutlivesTurn(screen, loads));
    }

    @Test
    public void deepLinksToLoginAndProfileOpenTheLoginScreen() throws Exception {
        // Both the /giris link and the /profil link must resolve to MainActivityNew in the
        // manifest and be forwarded from there to LoginActivity.
        for (String link : new String[]{"https://www.garrator.net/giris", "https://www.garrator.net/profil"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            assertEquals(MainActivityNew.class.getName(), context.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            MainActivityNew home = start(MainActivityNew.class, view);
            assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        }
        // The site root also resolves to the launcher but forwards nowhere, so next reports null.
        assertEquals(null, next(start(MainActivityNew.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.garrator.net/")))));
    }

    @Test
    public void siteAndSubscriptionButtonsOpenTheBrowser() throws Exception {
        MainActivityNew home = launch();
        // Both the site button and the subscribe button hand an ACTION_VIEW intent to the browser;
        // only the host suffix is checked, not the path.
        for (int id : new int[]{R.id.garrator_anasayfa, R.id.abone_ol_btn}) {
            ((Button) home.findViewById(id)).performClick();
            Intent browser = next(home);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertTrue(browser.getData().getHost().endsWith("newspaper.example"));
        }
    }
}
