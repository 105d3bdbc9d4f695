package net.garrator.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * The API's address and key, the cache that keeps the screens readable offline, and the ways that
 * every screen opens the e-newspaper, web pages, mail and the share sheet.
 */
public class Configuration {

    /**
     * The API. Callers append "?&t=...". Not final, so that a run can point it at another server.
     */
    public static String URL = "https://www.garrator.net/api/";
    public static final String AuthKey = "garrator-android";
    public static final String TwitterURL = "https://twitter.com/";
    private static final String AboneOlURL = "http://newspaper.example/abone";

    public static String getOnlineAndCacheData(String cacheName, String url, Context context) {
        return getOnlineAndCacheData(cacheName, new Request.Builder().url(url).build(), context);
    }

    public static String getOnlineAndCacheData(String cacheName, String url, Context context, FormBody formBody) {
        return getOnlineAndCacheData(cacheName, new Request.Builder().url(url).post(formBody).build(), context);
    }

    /**
     * A good answer is stored in the app's files under cacheName and returned. When the server
     * can't be reached or answers an error status, the stored answer is returned, or "" when there
     * is none.
     */
    private static String getOnlineAndCacheData(String cacheName, Request request, Context context) {
        File cache = new File(context.getFilesDir(), cacheName);
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (response.isSuccessful()) {
                String result = response.body().string();
                try (BufferedSink sink = Okio.buffer(Okio.sink(cache))) {
                    sink.writeUtf8(result);
                }
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (BufferedSource source = Okio.buffer(Okio.source(cache))) {
            return source.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Login first; then a subscriber gets the e-newspaper list and anyone else the subscription
     * page.
     */
    public static void openEGazete(Context context) {
        SharedPreferences settings = context.getSharedPreferences("garratorData", Context.MODE_PRIVATE);
        if (!settings.getBoolean("is_login", false)) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else if (settings.getString("uyeAbonemiKey", "").equals("true")) {
            context.startActivity(new Intent(context, EGazetelerActivity.class));
        } else {
            redirectAboneOlWebview(context, "egazete");
        }
    }

    /**
     * The subscription page in the app's web view. "redirect" tells the web view where back goes.
     */
    public static void redirectAboneOlWebview(Context context, String redirect) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", AboneOlURL);
        intent.putExtra("redirect", redirect);
        context.startActivity(intent);
    }

    public static void openWebview(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openBrowserLink(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openEmail(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Stand-in: the analytics service can't be had here, so the screen name is only logged.
     */
    public static void trackerAnalytics(Context context, String screenName) {
        Log.i("Analytics", screenName);
    }

    /**
     * The e-newspaper's PDF is downloaded to storage: asks for that permission when it isn't
     * granted yet.
     */
    public static void getPermission(Activity activity) {
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        }
    }
}
