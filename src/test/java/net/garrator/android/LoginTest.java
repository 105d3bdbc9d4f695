/*
 * Exercises LoginActivity against NewsApiServer. Member state is created through register and
 * makeSubscriber on server, the form is filled with type and submitted with click. Outcomes are
 * read from three places: the stored preferences in settings, the error texts on the form fields,
 * and the toast or the next intent. Login and registration share one screen, which the kayit_ol
 * control switches into registration mode, so the username and password fields serve both forms.
 * The screen-turn test holds the background loads with holdLoads, so the login request is still
 * pending when dialogOutlivesTurn runs.
 */
package net.garrator.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, registration and the forgot-password dialog of the login screen. */
public class LoginTest extends AppTestBase {

    /**
     * Depending on the field, the error sits on a TextInputLayout wrapper or directly on an
     * EditText, so the helper reads whichever one the id names; any other view type makes the cast
     * throw. A field without an error gives null rather than an empty string.
     */
    private static String error(LoginActivity login, int id) {
        View field = login.findViewById(id);
        CharSequence error = field instanceof TextInputLayout ? ((TextInputLayout) field).getError() : ((EditText) field).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void subscriberLogsInAndGetsTheEGazeteList() throws Exception {
        register("ali", "gizli", "ali@example.com");
        // makeSubscriber must run before login because NewsApiServer reads the member's abone flag
        // when it answers uye_giris; the app then stores "true" and "dijital".
        server.makeSubscriber("ali");
        LoginActivity login = login("ali", "gizli");
        assertTrue(settings.getBoolean("is_login", false));
        assertEquals("1", settings.getString("userIdKey", ""));
        assertEquals("true", settings.getString("uyeAbonemiKey", ""));
        assertEquals("dijital", settings.getString("uyeAboneTipiKey", ""));
        // Subscribers go straight to the e-newspaper list, tagged with redirect "login", and the
        // login screen finishes behind them.
        Intent next = next(login);
        assertEquals(EGazetelerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("redirect"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void nonSubscriberLogsInAndGetsTheSubscriptionPage() throws Exception {
        register("ali", "gizli", "ali@example.com");
        // NewsApiServer answers uye_abone_mi "false" for every member not made a subscriber, and
        // such a member is sent to the subscription web page instead.
        Intent next = next(login("ali", "gizli"));
        assertEquals("false", settings.getString("uyeAbonemiKey", ""));
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("redirect"));
        assertEquals("http://newspaper.example/abone", next.getStringExtra("url"));
    }

    @Test
    public void wrongPasswordShowsAToastAndStaysLoggedOut() throws Exception {
        register("ali", "gizli", "ali@example.com");
        LoginActivity login = login("ali", "yanlis");
        // NewsApiServer returns "Kullanıcı adı veya şifre hatalı" for a wrong password, but the
        // toast carries a different, fixed text, so the app shows its own message here rather than
        // the server's.
        assertEquals("Giriş bilgilerini kontrol ediniz!", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.getBoolean("is_login", true));
        assertNull(next(login));
    }

    @Test
    public void loginTurnedWhileRunningLeavesNoDialog() throws Exception {
        register("ali", "gizli", "ali@example.com");
        PausedExecutorService loads = holdLoads();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        type(screen.get(), R.id.username, "ali");
        type(screen.get(), R.id.sifre, "gizli");
        screen.get().findViewById(R.id.girisYap_btn).performClick();
        assertFalse(dialogOutlivesTurn(screen, loads));
        // The login completes and is stored even though dialogOutlivesTurn ran while it was
        // pending.
        assertTrue(settings.getBoolean("is_login", false));
    }

    @Test
    public void emptyLoginFieldsAreRefusedOnTheForm() throws Exception {
        // With both fields empty, the username error sits on the EditText, while the password
        // error sits on the sifre_txt layout even though text is typed into sifre.
        LoginActivity login = login("", "");
        assertEquals("Kullanıcı adı boş bırakılamaz", error(login, R.id.username));
        assertEquals("Şifre alanı boş bırakılamaz", error(login, R.id.sifre_txt));
        assertNull(ShadowToast.getLatestToast());
        assertNull(next(login));
    }

    /**
     * Opens a fresh LoginActivity, switches it to registration with kayit_ol and checks that the
     * registration button became visible, so a failed switch shows up here rather than as missing
     * errors later. The fields are filled as name, email, username, password and repeat, then
     * submitted.
     */
    private static LoginActivity registerForm(String adsoyad, String eposta, String kadi, String sifre, String tekrar)
            throws InterruptedException {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.kayit_ol);
        assertEquals(View.VISIBLE, login.findViewById(R.id.kayitOl_btn).getVisibility());
        type(login, R.id.adsoyad, adsoyad);
        type(login, R.id.eposta, eposta);
        type(login, R.id.username, kadi);
        type(login, R.id.sifre, sifre);
        type(login, R.id.sifre_tekrar, tekrar);
        click(login, R.id.kayitOl_btn);
        return login;
    }

    @Test
    public void registrationCreatesTheMemberAndLogsIn() throws Exception {
        LoginActivity login = registerForm("Ali Veli", "ali@example.com", "ali", "gizli", "gizli");
        assertTrue(settings.getBoolean("is_login", false));
        // The full name typed into the form is stored under NameKey. A new member is never a
        // subscriber on NewsApiServer, so the next screen is the subscription web page.
        assertEquals("Ali Veli", settings.getString("NameKey", ""));
        assertEquals(WebviewActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void registrationFormChecksItsFields() throws Exception {
        LoginActivity login = registerForm("", "", "", "", "");
        // An empty email field gets the invalid-address message, not an empty-field one like the
        // other fields.
        assertEquals("Ad Soyad alanı boş bırakılamaz", error(login, R.id.adsoyad));
        assertEquals("Kullanıcı adı boş bırakılamaz", error(login, R.id.username));
        assertEquals("E-posta adresi geçersiz!", error(login, R.id.eposta));
        assertEquals("Şifre tekrar alanı boş bırakılamaz", error(login, R.id.sifre_tekrar_txt));

        // The second round fills name and username but keeps a bad email and mismatched passwords;
        // the mismatch error appears on both password layouts.
        login = registerForm("Ali Veli", "ali@example", "ali", "gizli", "gizli2");
        assertEquals("E-posta adresi geçersiz!", error(login, R.id.eposta));
        assertEquals("Şifreler uyuşmuyor", error(login, R.id.sifre_txt));
        assertEquals("Şifreler uyuşmuyor", error(login, R.id.sifre_tekrar_txt));
        assertNull(next(login));
    }

    @Test
    public void registrationRefusedByTheServerShowsItsReason() throws Exception {
        register("ali", "gizli", "ali@example.com");
        // The username is already taken while the email is new, so the refusal comes from
        // NewsApiServer's username check, and its text is shown verbatim as a toast.
        LoginActivity login = registerForm("Ali Başka", "baska@example.com", "ali", "gizli", "gizli");
        assertEquals("Bu kullanıcı adı alınmış", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.getBoolean("is_login", true));
        assertNull(next(login));
    }

    @Test
    public void forgotPasswordOnTheLoginScreen() throws Exception {
        register("ali", "gizli", "ali@example.com");
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.forgot_password);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // Pressing the positive button with the field still empty gives the invalid-address error
        // at once, with no loaded needed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Lütfen geçerli bir e-posta adresi giriniz!", input.getError().toString());

        input.setText("ali@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        loaded();
        assertFalse(dialog.isShowing());
        TextView snackbar = login.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(snackbar.getText().toString().startsWith("Şifreniz e-postanıza gönderilmiştir"));
    }
}
