/*
 * Runs the home screen. On create it opens the "garratorData" preferences, sets the drawer's login
 * or logout item, routes any link in the launching intent, binds the card buttons and shows the
 * cards that match the stored "is_login" flag. The settings and settingsEditor fields are assigned
 * in setupSettingsAndNetwork and read by the login, visibility and logout code, so that call must
 * come first. The sifremiUnuttumCard button opens a dialog whose send button runs forgotPassword,
 * which checks the address, posts it in an AsyncTask and answers with a snackbar or a field error.
 * Logging out from the drawer clears the flag and restarts at the login screen.
 */
package net.garrator.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. Which cards and drawer items show depends on the stored "is_login" flag. Stored
 * state lives in the "garratorData" preferences.
 */
public class MainActivityNew extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it outlives a single instance: once any instance has been created it stays true
     * for the rest of the process.
     */
    private static boolean activityStarted;
    private Button egazete_oku, garrator_anasayfa, abone_ol_btn, ayarlar_btn, girisYap_btn, sifremi_unuttum_btn;
    private NestedScrollView ana_container;
    private CardView egazeteOkuCard, ayarlarCard, girisYapCard, aboneOlCard, sifremiUnuttumCard;
    public SharedPreferences settings;
    public SharedPreferences.Editor settingsEditor;


    //Şifremi Unuttum
    private EditText input;
    private AlertDialog.Builder alert;
    /**
     * Rebuilt on every sifremi_unuttum_btn tap. The show listener and snackBarOpen read this
     * field, so they act on the latest dialog.
     */
    private AlertDialog mAlertDialog = null;
    /**
     * Progress dialog of the running reset request. It is dismissed when the request ends or when
     * the activity is destroyed.
     */
    private ProgressDialog dialog;
    /**
     * The activity itself, used as the context when the reset dialog is built inside a click
     * listener.
     */
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView. If this instance is a brought-to-front relaunch, it is
        // finished.
        resumeActivty();
        // The layout must be set before the findViewById calls in the steps below.
        setContentView(R.layout.activity_main_new);

        // Assigns settings and settingsEditor, which login_event and checkLayoutObjectVisible
        // read, so it has to run before them.
        setupSettingsAndNetwork();
        login_event();
        // The "deep" marker makes CheckDeepLink read the launching intent's data instead of
        // parsing a string.
        CheckDeepLink("deep");

        setupLayoutObject();
        // Needs the card fields that setupLayoutObject fills just above.
        checkLayoutObjectVisible();
        setupToolbarDrawer();

        Configuration.trackerAnalytics(this,"Anasayfa");
    }

    private void resumeActivty(){

        // An instance started with FLAG_ACTIVITY_BROUGHT_TO_FRONT closes itself if an instance has
        // already run in this process. The first creation only sets the flag.
        if (activityStarted && getIntent() != null && (getIntent().getFlags() &
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        activityStarted = true;
    }

    //OneSignal
    private void OneSignal() {
        // A missing "subscribe" value defaults to subscribed and is stored as "true". A stored
        // value goes through Boolean.valueOf, so any text other than "true", ignoring case, means
        // unsubscribed.
        String subs = settings.getString("subscribe", null);
        Boolean subscribe = true;
        if (subs != null) {
            subscribe = Boolean.valueOf(settings.getString("subscribe", null));
        } else {
            settingsEditor.putString("subscribe", "true");
            settingsEditor.commit();
            settingsEditor.apply();
        }
        OneSignal.setSubscription(subscribe);

        // The handler below receives taps on notifications. Notifications that arrive while the
        // app is in front are shown as normal notifications.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .autoPromptLocation(true)
                .init();
    }

    //Bildirim için DeepLink
    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            try {
                // The payload's extra data must carry a "url" key. Without it getString throws,
                // the trace is printed and nothing opens.
                CheckDeepLink(result.notification.payload.additionalData.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //Login Event konrollerini yapar
    private void login_event()
    {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // When logged in, only the logout item shows. Otherwise only the login item shows and the
        // stored profile values are blanked.
        if(settings.getBoolean("is_login",Boolean.valueOf("")))
        {
            Menu m = navigationView.getMenu();
            m.findItem(R.id.nav_login).setVisible(false);
            m.findItem(R.id.nav_logout).setVisible(true);
        }
        else
        {
            Menu m = navigationView.getMenu();
            m.findItem(R.id.nav_login).setVisible(true);
            m.findItem(R.id.nav_logout).setVisible(false);

            //Localstroage silme
            clearLocalStorage();
        }
    }

    private void clearLocalStorage()
    {
        // Overwrites the profile keys with empty strings rather than removing them, so later
        // getString calls return empty text, not their defaults.
        settingsEditor.putString("userIdKey", "");
        settingsEditor.putString("userNameKey", "");
        settingsEditor.putString("uyeAbonemiKey", "");
        settingsEditor.putString("uyeAboneTipiKey", "");
        settingsEditor.putString("NameKey", "");
        settingsEditor.putString("emailKey", "");
        settingsEditor.commit();
        settingsEditor.apply();
    }

    //Bildirim için DeepLink kontrol ediyor
    private void CheckDeepLink(String deepLink)
    {
        Uri url = null;
        // Any value other than "deep" is taken as a full link, as a notification passes it.
        if (!deepLink.equals("deep")) {
            url = Uri.parse(deepLink);
        } else {
            url = getIntent().getData();
        }

        if (url != null) {
            String userUrl = url.toString();
            String[] userUrlArray = userUrl.split("/");

            if (userUrlArray.length > 3) {
                // Both known segments open LoginActivity. Any other segment does nothing.
                switch (userUrlArray[3]) {
                    case "giris":
                        startActivity(new Intent(this, LoginActivity.class));
                        break;
                    case "profil":
                        startActivity(new Intent(this, LoginActivity.class));
                        break;
                }
            }
        }
    }

    private void fabOpen(){
        // A tap passes the app_market_url string to Configuration.share.
        FloatingActionButton myFab = (FloatingActionButton) findViewById(net.garrator.android.R.id.fab);
        myFab.bringToFront();
        myFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Configuration.share(MainActivityNew.this,getString(R.string.app_market_url));
            }
        });
    }


    private void setupToolbarDrawer()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void setupSettingsAndNetwork() {
        // "adcount" is reset to "1" on every create.
        settings = getSharedPreferences("garratorData", MODE_PRIVATE);
        settingsEditor = settings.edit();
        settingsEditor.putString("adcount", "1");
        settingsEditor.commit();
        settingsEditor.apply();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }



    private void checkLayoutObjectVisible()
    {
        if(settings.getBoolean("is_login",Boolean.valueOf("")))
        {
            // egazeteOkuCard and ayarlarCard show. The other three use GONE, so they take no space
            // in the layout.
            egazeteOkuCard.setVisibility(View.VISIBLE);
            ayarlarCard.setVisibility(View.VISIBLE);
            girisYapCard.setVisibility(View.GONE);
            aboneOlCard.setVisibility(View.GONE);
            sifremiUnuttumCard.setVisibility(View.GONE);
        }
        else
        {
            egazeteOkuCard.setVisibility(View.GONE);
            ayarlarCard.setVisibility(View.GONE);
            girisYapCard.setVisibility(View.VISIBLE);
            aboneOlCard.setVisibility(View.VISIBLE);
            sifremiUnuttumCard.setVisibility(View.VISIBLE);
        }
    }

    private void setupLayoutObject()
    {
        egazeteOkuCard  = (CardView)   findViewById(R.id.egazeteOkuCard);
        ayarlarCard  = (CardView)   findViewById(R.id.ayarlarCard);
        girisYapCard  = (CardView)   findViewById(R.id.girisYapCard);
        aboneOlCard  = (CardView)   findViewById(R.id.aboneOlCard);
        sifremiUnuttumCard  = (CardView)   findViewById(R.id.sifremiUnuttumCard);

        ana_container = (NestedScrollView) findViewById(R.id.mainSwipe);

        egazete_oku         = (Button) findViewById(R.id.egazete_oku);
        garrator_anasayfa   = (Button) findViewById(R.id.garrator_anasayfa);
        abone_ol_btn        = (Button) findViewById(R.id.abone_ol_btn);
        ayarlar_btn         = (Button) findViewById(R.id.ayarlar_btn);
        girisYap_btn        = (Button) findViewById(R.id.girisYap_btn);
        sifremi_unuttum_btn = (Button) findViewById(R.id.sifremi_unuttum_btn);

        egazete_oku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Configuration.openEGazete(MainActivityNew.this);

            }
        });

        garrator_anasayfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Configuration.openBrowserLink(MainActivityNew.this,"https://www.newspaper.example/");
            }
        });

        abone_ol_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Configuration.openBrowserLink(MainActivityNew.this,"http://newspaper.example/abone");
            }
        });

        ayarlar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivityNew.this, SettingsActivity.class));
            }
        });

        sifremi_unuttum_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new builder and input field are made on each tap, so a reopened dialog starts
                // with an empty field.
                alert = new AlertDialog.Builder(context);
                input = new EditText(new ContextThemeWrapper(context, R.style.AlertDialogEditTextCustom));
                alert.setTitle("E-posta adresinizi giriniz");
                alert.setView(input);
                // The send button gets a null listener here and its real one in onShow. A listener
                // given to the builder would close the dialog on every tap, and this way the
                // dialog stays open to show errors.
                alert.setPositiveButton("Şifre Gönder",null);
                alert.setNegativeButton("İptal",null);

                mAlertDialog = alert.create();
                mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // getButton returns the button only after the dialog is shown, which is
                        // why this runs in the show listener.
                        Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                forgotPassword(input.getText().toString());
                            }
                        });
                    }
                });

                mAlertDialog.show();
            }
        });

        girisYap_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivityNew.this, LoginActivity.class));
            }
        });
    }

    private void snackBarOpen()
    {
        // Closes the reset dialog before the confirmation appears. The confirmation shows for 5000
        // ms over ana_container.
        mAlertDialog.dismiss();

        Snackbar.make(ana_container,
                "Şifreniz e-postanıza gönderilmiştir. Lütfen e-posta kutunuzu kontrol ediniz", 5000).show();
    }

    private void forgotPassword(String email)
    {
        // Stays true only when the email passed both checks. The request is sent only then.
        Boolean isValid = true;
        // Both checks always run. For an empty address both fail, and the second setError replaces
        // the first, so the user sees the validity message.
        if(email.length() <= 0)
        {
            input.setError("E-posta alanı boş bırakılamaz!");
            isValid = false;
        }
        if(!MainActivityNew.isEmailValid(email))
        {
            input.setError("Lütfen geçerli bir e-posta adresi giriniz!");
            isValid = false;
        }

        if(isValid)
        {
            // One-element arrays let the background task store results that onPostExecute reads,
            // because the anonymous class can only capture effectively final locals.
            Boolean[] isSuccess = {false};
            String[] message = {""};

            new AsyncTask<Integer, Void, Void>(){
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // onPreExecute runs on the main thread before the background work starts, so
                    // the progress dialog is up before the request begins.
                    dialog = ProgressDialog.show(MainActivityNew.this, "", "Şifreniz gönderiliyor...");
                }

                @Override
                protected Void doInBackground(Integer... params) {
                    // Sent as a form POST with the trimmed email and Configuration.AuthKey, to
                    // Configuration.URL with t=sifremi_unuttum in the query.
                    FormBody requestBody = new FormBody.Builder().add("email",email.trim()).add("auth", Configuration.AuthKey).build();
                    String url = Configuration.URL + "?&t=sifremi_unuttum";

                    OkHttpClient httpClient = new OkHttpClient();
                    Request request = new Request.Builder().url(url).post(requestBody).build();
                    String response = "";
                    try {
                        // execute blocks this worker thread until the server answers. A network
                        // failure throws IOException.
                        response = httpClient.newCall(request).execute().body().string();
                        response = response.trim();

                        // {"ok":true} is success. "ok" false shows the server's "message". No "ok",
                        // an answer that isn't JSON or no answer shows a generic error.
                        JSONObject object = new JSONObject(response.trim());
                        if(object.has("ok")){
                            if(object.getBoolean("ok")){
                                isSuccess[0] = true;
                            } else {
                                // If "ok" is false and "message" is absent, getString throws, and
                                // the JSONException branch sets the generic text.
                                message[0] = object.getString("message");
                            }
                        } else {
                            message[0] = "Hata oluştu";
                        }
                    }catch (JSONException e){
                        message[0] = "Hata oluştu";
                    }catch (IOException e){
                        e.printStackTrace();
                        message[0] = "Hata oluştu";
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Runs on the main thread after doInBackground, so the dialog and the input
                    // field can be changed here.
                    dialog.dismiss();
                    if(isSuccess[0]){
                        snackBarOpen();
                    } else {
                        // The server message, or the generic one, is shown as the error on the
                        // dialog's input field.
                        input.setError(message[0]);
                    }
                }
            }.execute();
        }
    }

    public static boolean isEmailValid(String email) {
        email = email.trim();
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first. Otherwise the task moves to the background instead of
        // this activity finishing, so returning to the app shows the same screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning true marks the tap as handled. Other ids fall through to the default handling.
        if(id == R.id.aciton_review)
        {
            Configuration.openEGazete(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_login) {
            startActivity(new Intent(MainActivityNew.this, LoginActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(MainActivityNew.this, SettingsActivity.class));
        } else if (id == R.id.nav_logout) {
            // Clears the flag, then login_event reads it back, shows the login item and blanks the
            // stored profile values. After that the activity finishes and the login screen opens.
            settingsEditor.putBoolean("is_login", false);
            settingsEditor.commit();
            settingsEditor.apply();
            login_event();
            finish();
            startActivity(new Intent(MainActivityNew.this, LoginActivity.class));
        }

        // Every branch ends by closing the drawer. Returning true shows the tapped item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy() {
        // A reset request still running, as when the device turns, would leave its dialog on this
        // window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
