/*
 * Shows one screen that switches between sign-in and sign-up by hiding and showing the same form
 * fields, plus a dialog that asks for a password reset by e-mail. Each of the three submit actions
 * first checks its fields and marks errors on them. Only if every check passes does it start an
 * AsyncTask that posts a form to Configuration.URL with a t= action and the auth value, reads a
 * JSON reply, and reacts on the UI thread. A successful sign-up clicks the sign-in button, so
 * registering ends in a login with the same username and password. Login stores the returned
 * member data in the private garratorData preferences, which onCreate checks on the next launch to
 * go straight to MainActivityNew.
 */
package net.garrator.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Builder and dialog for the password-reset prompt. Both are replaced on every tap of the
     * forgot-password link, and snackBarOpen dismisses the latest mAlertDialog.
     */
    private AlertDialog.Builder alert;
    private AlertDialog mAlertDialog = null;
    /**
     * Reset e-mail input inside that dialog; forgotPassword reads it and shows its error messages
     * on it.
     */
    private EditText input;
    /**
     * Progress dialog shared by all three requests: each onPreExecute replaces it and each
     * onPostExecute dismisses it, so it always refers to the most recently started request.
     */
    private ProgressDialog dialog;

    private EditText adsoyad,sifre,sifre_tekrar,username,eposta,telefon,sehir;
    private TextView giris_yap,kayit_ol,sifremi_unuttum;
    private Button girisYap_btn,kayitOl_btn;
    /**
     * Material wrappers: password errors go on sifre_txt and sifre_tekrar_txt, while name,
     * username and e-mail errors are set on the EditTexts themselves.
     */
    private TextInputLayout adsoyad_txt,sifre_txt,sifre_tekrar_txt,eposta_text_input,telefon_text_input,sehir_text_input;
    private RelativeLayout ana_container;

    /**
     * Opened by setupSettings in onCreate; local_save writes through the editor and the login task
     * reads uyeAbonemiKey back from settings.
     */
    public SharedPreferences settings;
    public SharedPreferences.Editor settingsEditor;
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_bar_login);
        setupToolbarDrawer();
        setupNetworkBuild();
        // Must run before the is_login check below and before any request, since settings and
        // settingsEditor stay null until then.
        setupSettings();

        setupGirisKayit();
        // A stored login skips straight to the main screen; this activity is not finished, so it
        // stays beneath it in the back stack.
        if (settings.getBoolean("is_login", Boolean.valueOf(""))) {
            Intent intent = new Intent(LoginActivity.this, MainActivityNew.class);
            startActivity(intent);
        }
        Configuration.trackerAnalytics(LoginActivity.this,"Giriş Yap Sayfası");
    }

    /**
     * Turns on the toolbar's up arrow; tapping it goes through onSupportNavigateUp to
     * onBackPressed.
     */
    private void setupToolbarDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
    }

    /**
     * Binds the form views and wires two mode toggles and three submit handlers. The toggles never
     * change the username and password fields; sign-up mode adds name, repeat password, e-mail,
     * phone and city around them.
     */
    private void setupGirisKayit() {
        final LinearLayout kutularLayout = (LinearLayout) findViewById(R.id.kutular);
        final LinearLayout altkisimLayout = (LinearLayout) findViewById(R.id.alt_kisim);
        final LinearLayout.LayoutParams kutularParams =
                (LinearLayout.LayoutParams)kutularLayout.getLayoutParams();
        final LinearLayout.LayoutParams altkisimParams =
                (LinearLayout.LayoutParams)altkisimLayout.getLayoutParams();

        // Starts with the sign-in spacing of 175 px above the boxes; alt_kisim keeps its layout
        // margin until a toggle first runs.
        kutularParams.setMargins(0,175,0,0);
        kutularLayout.setLayoutParams(kutularParams);

        ana_container = findViewById(R.id.ana_container);
        girisYap_btn = findViewById(R.id.girisYap_btn);
        kayitOl_btn = findViewById(R.id.kayitOl_btn);
        adsoyad = findViewById(R.id.adsoyad);
        adsoyad.setFocusableInTouchMode(true);
        eposta = findViewById(R.id.eposta);
        username = findViewById(R.id.username);
        sifre = findViewById(R.id.sifre);
        sifre_tekrar = findViewById(R.id.sifre_tekrar);
        telefon = findViewById(R.id.telefon);
        sehir = findViewById(R.id.sehir);
        giris_yap = findViewById(R.id.giris_yap);
        kayit_ol = findViewById(R.id.kayit_ol);
        sifremi_unuttum = findViewById(R.id.forgot_password);

        adsoyad_txt = findViewById(R.id.adsoyad_txt);
        sifre_txt = findViewById(R.id.sifre_txt);
        sifre_tekrar_txt = findViewById(R.id.sifre_tekrar_txt);
        eposta_text_input = findViewById(R.id.eposta_text_input);
        sehir_text_input = findViewById(R.id.sehir_text_input);
        telefon_text_input = findViewById(R.id.telefon_text_input);



        // Switch to sign-in mode: the sign-up-only fields and their wrappers are removed from
        // layout, and the larger top margins of 175 and 165 px fill the space they left.
        giris_yap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsoyad.setVisibility(View.GONE);
                sifre_tekrar.setVisibility(View.GONE);
                kayitOl_btn.setVisibility(View.GONE);

                girisYap_btn.setVisibility(View.VISIBLE);
                giris_yap.setVisibility(View.GONE);
                kayit_ol.setVisibility(View.VISIBLE);

                adsoyad_txt.setVisibility(View.GONE);
                sifre_tekrar_txt.setVisibility(View.GONE);
                eposta_text_input.setVisibility(View.GONE);
                sehir_text_input.setVisibility(View.GONE);
                telefon_text_input.setVisibility(View.GONE);
                kutularParams.setMargins(0,175,0,0);
                kutularLayout.setLayoutParams(kutularParams);
                altkisimParams.setMargins(0,165,0,0);
                altkisimLayout.setLayoutParams(altkisimParams);
            }
        });

        // Switch to sign-up mode, the mirror of the handler above: margins drop to 25 and 15 px to
        // make room for the five extra fields, and focus moves to the name field.
        kayit_ol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsoyad.setVisibility(View.VISIBLE);
                adsoyad.requestFocus();
                sifre_tekrar.setVisibility(View.VISIBLE);
                kayitOl_btn.setVisibility(View.VISIBLE);

                girisYap_btn.setVisibility(View.GONE);
                giris_yap.setVisibility(View.VISIBLE);
                kayit_ol.setVisibility(View.GONE);

                adsoyad_txt.setVisibility(View.VISIBLE);
                sifre_tekrar_txt.setVisibility(View.VISIBLE);
                eposta_text_input.setVisibility(View.VISIBLE);
                sehir_text_input.setVisibility(View.VISIBLE);
                telefon_text_input.setVisibility(View.VISIBLE);
                kutularParams.setMargins(0,25,0,0);
                kutularLayout.setLayoutParams(kutularParams);
                altkisimParams.setMargins(0,15,0,0);
                altkisimLayout.setLayoutParams(altkisimParams);
            }
        });

        // Builds a new reset dialog on each tap, replacing both input and mAlertDialog.
        sifremi_unuttum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sifremi unuttum
                alert = new AlertDialog.Builder(context);

                // The themed context applies the AlertDialogEditTextCustom style to the input.
                input = new EditText(new ContextThemeWrapper(context, R.style.AlertDialogEditTextCustom));

                alert.setTitle("E-posta adresinizi giriniz");

                alert.setView(input);

                alert.setPositiveButton("Şifre Gönder", null); //Set to null. We override the onclick

                alert.setNegativeButton("İptal", null);
                mAlertDialog = alert.create();


                // AlertDialog buttons close the dialog after their listener runs, and getButton
                // returns null until the dialog is shown. Replacing the positive button's own View
                // listener here keeps the dialog open, so forgotPassword can show errors on input,
                // and only a successful send closes it.
                mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // gönder butonu
                                forgotPassword(input.getText().toString());

                            }
                        });
                    }
                });

                mAlertDialog.show();
            }
        });

        // Sign-up reads all seven fields; phone and city are sent as typed, without any check.
        kayitOl_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // üye kaydet
                user_create_from_server(adsoyad.getText().toString(),eposta.getText().toString(),username.getText().toString()
                        ,sifre.getText().toString(),sifre_tekrar.getText().toString()
                        ,telefon.getText().toString(),sehir.getText().toString());

            }
        });

        // Also fired through performClick after a successful sign-up, even while this button is
        // hidden.
        girisYap_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // üye giriş yap
                user_login_from_server(username.getText().toString(),sifre.getText().toString());

            }
        });

    }

    public static boolean isEmailValid(String str){
        Pattern emailPattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$",Pattern.CASE_INSENSITIVE);
        Matcher emailMatcher = emailPattern.matcher(str.trim());
        return  emailMatcher.matches();
    }

    /**
     * Runs every check instead of stopping at the first, so all bad fields are marked at once, and
     * returns false if any failed. An empty e-mail fails both the length check and the pattern
     * check. The second message overwrites the first, so the user sees the invalid-address text.
     */
    private Boolean isValidTextCreate(String adsoyad,String eposta,String kullanici_adi,String sifre,String sifreTekrar) {
        Boolean isValid = true;
        if(adsoyad.length() <= 0){
            this.adsoyad.setError("Ad Soyad alanı boş bırakılamaz");
            isValid = false;
        }
        if(kullanici_adi.length() <= 0){
            this.username.setError("Kullanıcı adı boş bırakılamaz");
            isValid = false;
        }
        if(eposta.length() <= 0){
            this.eposta.setError("E-posta adresi boş bırakılamaz");
            isValid = false;
        }
        if(!isEmailValid(eposta.trim())){
            this.eposta.setError("E-posta adresi geçersiz!");
            isValid = false;
        }

        // Password checks report on the wrappers. When the two entries differ, both fields get the
        // same mismatch message. On the passing branch an empty message replaces any earlier
        // error.
        if(sifre.length() <= 0){
            this.sifre_txt.setError("Şifre alanı boş bırakılamaz");
            isValid = false;
        }
        else if (!sifre.equals(sifreTekrar)){
            this.sifre_txt.setError("Şifreler uyuşmuyor");
            isValid = false;
        } else if (sifre.length() < 1){
            this.sifre_txt.setError("Şifreniz en az 1 karakter olmalı");
            isValid = false;
        } else {
            this.sifre_txt.setError("");
        }

        if(sifreTekrar.length() <= 0){
            this.sifre_tekrar_txt.setError("Şifre tekrar alanı boş bırakılamaz");
            isValid = false;
        }
        else if (!sifreTekrar.equals(sifre)){
            this.sifre_tekrar_txt.setError("Şifreler uyuşmuyor");
            isValid = false;
        } else if (sifreTekrar.length() < 1){
            this.sifre_tekrar_txt.setError("Şifreniz en az 1 karakter olmalı");
            isValid = false;
        }else {
            this.sifre_tekrar_txt.setError("");
        }

        return isValid;
    }

    /**
     * Login needs only a non-empty username and password. Like the sign-up check, it runs both
     * tests and reports every failure.
     */
    private Boolean isValidTextLogin(String kAdi, String sifre) {
        Boolean isValid = true;
        if(kAdi.length() <= 0){
            this.username.setError("Kullanıcı adı boş bırakılamaz");
            isValid = false;
        }


        if(sifre.length() <= 0){
            this.sifre_txt.setError("Şifre alanı boş bırakılamaz");
            isValid = false;
        } else if (sifre.length() < 1){
            this.sifre_txt.setError("Şifreniz en az 1 karakter olmalı");
            isValid = false;
        } else {
            this.sifre_txt.setError("");
        }


        return isValid;
    }
    /**
     * When validation fails no request is made, and the field errors are the only feedback.
     */
    private void user_create_from_server(final String _adsoyad,final String _eposta,final String _kadi,final String  _sifre,String _sifreTekrar,String _telefon,String _sehir){
        if(isValidTextCreate(_adsoyad,_eposta,_kadi,_sifre,_sifreTekrar)){
// Üye kaydı veri sunucuya gönderilir
            new AsyncTask<Integer, Void, Void>() {
                // status and isSuccess are written in doInBackground and read in onPostExecute;
                // AsyncTask makes the background writes visible to the UI-thread callback.
                String status = "Hata oluştu";
                Boolean isSuccess = false;
                @Override
                protected void onPreExecute() {
                    dialog = ProgressDialog.show(LoginActivity.this, "", "Üyelik oluşturuluyor...");
                }

                @Override
                protected Void doInBackground(Integer... args) {
                    // Each key is a form field name the server reads; every request also carries
                    // Configuration.AuthKey.
                    RequestBody formBody = new FormBody.Builder()
                            .add("uye_adsoyad",_adsoyad)
                            .add("kadi",_kadi)
                            .add("email",_eposta)
                            .add("sifre",_sifre)
                            .add("telefon",_telefon)
                            .add("sehir",_sehir)
                            .add("auth", Configuration.AuthKey)
                            .build();

                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(Configuration.URL + "?&t=uye_kayit")
                            .post(formBody)
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        String resStr = response.body().string().trim();
                        JSONObject responseJSON = new JSONObject(resStr);
                        // "error" is checked first. "ok" counts only when its string value is
                        // exactly "true". If neither key is present, or the request or parse
                        // fails, status keeps its generic message and isSuccess stays false.
                        if(responseJSON.has("error"))
                        {
                            status = responseJSON.getString("error");
                        }
                        else if(responseJSON.has("ok")) {
                            if(responseJSON.getString("ok").equals("true"))
                            {
                                isSuccess = true;
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // On success, login runs with the username and password still in the form. For
                    // example, registering the username demo with password x1 is followed by a
                    // login post with kadi=demo and sifre=x1.
                    dialog.dismiss();
                    // Kayıt işlemi başarı ile gerçekleşti
                    if(isSuccess){
                        girisYap_btn.performClick();
                    } else {

                        // Shows the server's error text. If the request or parse failed, or ok was
                        // not "true", it shows the generic message instead.
                        Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

                    }
                }
            }.execute();

        }
    }

    /**
     * Posts the username and password. Success requires an uye object whose uye_id reads as a
     * positive integer.
     */
    private void user_login_from_server(final String _kadi, final String _sifre){

        if(isValidTextLogin(_kadi,_sifre)) {
// Giriş bilgileri sunucuya gönderilir
            new AsyncTask<Integer, Void, Void>() {
                String status = "Hata oluştu";
                Boolean isSuccess = false;
                @Override
                protected void onPreExecute() {
                    dialog = ProgressDialog.show(LoginActivity.this, "", "Giriş Yapılıyor...");
                }

                @Override
                protected Void doInBackground(Integer... args) {
                    OkHttpClient client = new OkHttpClient();

                    RequestBody formBody = new FormBody.Builder()
                            .add("kadi",_kadi)
                            .add("sifre",_sifre)
                            .add("auth", Configuration.AuthKey)
                            .build();

                    String url = Configuration.URL + "?&t=uye_giris";
                    Request request = new Request.Builder()
                            .url(url)
                            .post(formBody)
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        String resStr = response.body().string().trim();
                        // Uye kaydı olursa oluşan user id local olarak gelir cihaza
                        JSONObject responseJSON = new JSONObject(resStr);
                        // uye_id may arrive as a number or a string, and String.valueOf followed
                        // by Integer.valueOf handles both. For example, 42 or "42" both give 42,
                        // which counts as a login, while 0 gives the check-your-details message.
                        if(responseJSON.has("uye")) {
                            String uyeId = String.valueOf(responseJSON.getJSONObject("uye").get("uye_id"));
                            if(Integer.valueOf(uyeId) > 0){
                                // Saved and committed on the background thread before
                                // onPostExecute reads uyeAbonemiKey, so the redirect below sees
                                // the new value.
                                local_save(responseJSON.getJSONObject("uye"));
                                isSuccess = true;
                            }else {
                                status = "Giriş bilgilerini kontrol ediniz!";
                            }

                        } else {
                            status = "Giriş bilgilerini kontrol ediniz!";
                        }

                    } catch (IOException e) {
                        // After a network or parse failure, status keeps its generic message,
                        // which the toast then shows.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        // JSON gelmez ise text yazar
                        System.out.println("End of content" + e);
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    dialog.dismiss();
                    // Giriş işlemi başarı ile gerçekleşti
                    if(isSuccess){
                        // Closes the login screen. Members whose stored uyeAbonemiKey is exactly
                        // "true" go to EGazetelerActivity, and everyone else is handed to
                        // Configuration.redirectAboneOlWebview; both are told "login" is where
                        // they came from.
                        finish();
                        if(settings.getString("uyeAbonemiKey","").equals("true"))
                        {
                            Intent intent = new Intent(LoginActivity.this, EGazetelerActivity.class);
                            intent.putExtra("redirect", "login");
                            startActivity(intent);
                        }
                        else {
                            Configuration.redirectAboneOlWebview(LoginActivity.this, "login");
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, status, Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();

        }
    }

    /**
     * Needs the mAlertDialog set by the forgot-password tap; closes it and shows the confirmation
     * on the main container for 5000 ms.
     */
    private void snackBarOpen(){
        mAlertDialog.dismiss();
        Snackbar.make(ana_container,"Şifreniz e-postanıza gönderilmiştir. Lütfen e-posta kutunuzu kontrol ediniz",5000).show();
    }

    /**
     * Checks the typed address and marks problems on the dialog's input, then posts it trimmed. An
     * empty address fails both checks and ends with the pattern message, the same overwrite as in
     * sign-up.
     */
    private void forgotPassword(final String email){

        Boolean isValid = true;
        if(email.length() <= 0){

            input.setError("E-posta alanı boş bırakılamaz!");
            isValid = false;
        }
        if(!isEmailValid(email)) {
            input.setError("Lütfen geçerli bir e-posta adresi giriniz!");
            isValid = false;
        }
        if(isValid){
        // One-element arrays are used because the anonymous task can capture only effectively
        // final locals, yet doInBackground must set these values.
        final Boolean[] isSuccess = {false};
        final String[] forgotMessage = {""};
// Şifre sıfırlama isteği sunucuya gönderilir
            new AsyncTask<Integer, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog = ProgressDialog.show(LoginActivity.this, "", "Şifreniz gönderiliyor...");
                }

                @Override
                protected Void doInBackground(Integer... integers) {
                    RequestBody formBody = new FormBody.Builder()
                            .add("email",email.trim())
                            .add("auth", Configuration.AuthKey)
                            .build();
                    OkHttpClient client = new OkHttpClient();

                    String url = Configuration.URL + "?&t=sifremi_unuttum";
                    Request request = new Request.Builder()
                            .url(url)
                            .post(formBody)
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        String resStr = response.body().string().trim();
                        JSONObject jsonObject = new JSONObject(resStr.trim());

                        // getBoolean accepts a JSON true or false or the strings "true" and
                        // "false". A false ok shows the server's message, and a missing message
                        // key falls into the JSONException branch with the generic text.
                        if (jsonObject.has("ok")) {
                            if (jsonObject.getBoolean("ok")) {
                                isSuccess[0] = true;
                            } else {
                                forgotMessage[0] = jsonObject.getString("message");

                            }
                        } else {
                            forgotMessage[0] = "Hata oluştu";
                        }
                    } catch (JSONException e) {
                        forgotMessage[0] = "Hata oluştu";
                    } catch (IOException e) {
                        e.printStackTrace();
                        forgotMessage[0] = "Hata oluştu";
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    dialog.dismiss();

                    if(isSuccess[0])
                    {
                        snackBarOpen();

                    }else {
                        // Failures are shown on the dialog's input, so the dialog stays open for
                        // another try.
                        input.setError(forgotMessage[0]);
                    }

                }
            }.execute();

        }

    }

    /**
     * Settings live in the private "garratorData" file. This block only writes false when is_login
     * is already false or missing, so a stored true is never reset here.
     */
    private void setupSettings()
    {
        settings = getSharedPreferences("garratorData", MODE_PRIVATE);
        settingsEditor = settings.edit();

        if (!settings.getBoolean("is_login", Boolean.valueOf(""))) {
            settingsEditor.putBoolean("is_login", false);
        }

        settingsEditor.commit();
        settingsEditor.apply();
    }

    @Override
    public void onDestroy() {
        // A request still running, as when the device turns, would leave its dialog on this window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private void setupNetworkBuild() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
    /**
     * Stores the member id and subscription fields from the server object. Name, username and
     * e-mail are read from the form fields as they stand, and in sign-in mode the name and e-mail
     * fields are hidden. If any of the three server keys is missing, the exception is caught
     * before commit and is_login is not set to true here.
     */
    private void local_save(JSONObject uyeObj){
        try {
            settingsEditor.putString("userIdKey", uyeObj.getString("uye_id"));
            settingsEditor.putString("NameKey", adsoyad.getText().toString());
            settingsEditor.putString("userNameKey", username.getText().toString());
            settingsEditor.putString("emailKey", eposta.getText().toString());
            settingsEditor.putString("uyeAbonemiKey", uyeObj.getString("uye_abone_mi"));
            settingsEditor.putString("uyeAboneTipiKey", uyeObj.getString("uye_abone_tipi"));
            settingsEditor.putBoolean("is_login", true);
            settingsEditor.commit();
            settingsEditor.apply();
        }catch (Exception e){
            return;
        }
    }

    /**
     * Does not call super, so the back key and the toolbar arrow both start MainActivityNew
     * instead of closing this screen, and this activity is left unfinished beneath it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LoginActivity.this, MainActivityNew.class);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }
}
