/*
 * Builds and runs the home screen of a news reader. onCreate opens shared preferences, sets the
 * push subscription, routes any incoming link, wires the drawer, buttons and pull-to-refresh, and
 * then starts a background load. The load fetches one JSON document through Configuration, parses
 * headline, columnist and news items on a worker thread, then on the main thread appends them to
 * the shared lists and binds those lists to three RecyclerViews. Setup order matters: settings
 * must exist before login_event and OneSignal read them, and views must be found before
 * setupObjects touches them. Notification taps reuse the same link router with a URL from the
 * payload.
 */
package net.garrator.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import net.garrator.android.adapter.MansetAdapter;
import net.garrator.android.adapter.NewsAdapter;
import net.garrator.android.adapter.YazarlarAdapter;
import net.garrator.android.model.Manset;
import net.garrator.android.model.News;
import net.garrator.android.model.Yazar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself both as the drawer's item listener and as the swipe layout's refresh listener.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in setupSettingsAndNetwork and null before it runs; every later preference read and
     * write goes through these two fields.
     */
    public SharedPreferences settings;
    public SharedPreferences.Editor settingsEditor;

    /**
     * Only ever set to true in this class, by the first onCreate in the process.
     */
    private static boolean activityStarted;
    private RecyclerView manset_recyler;
    private RecyclerView news_recyler;
    private RecyclerView yazar_recyler;
    private MansetAdapter mansetAdapter;
    private YazarlarAdapter yazarAdapter;
    private NewsAdapter newsAdapter;
    private RecyclerView.LayoutManager mansetLinearLayout;
    private RecyclerView.LayoutManager yazarLinearLayout;
    private GridLayoutManager newsLayoutManager;
    private SwipeRefreshLayout mainSwipe;
    private WebView NadWebview;

    /**
     * These three lists are the ones handed to the adapters; onPostExecute appends to them and
     * onRefresh clears them.
     */
    private List<News> nData = new ArrayList<News>();
    private List<Yazar> yData = new ArrayList<Yazar>();
    private List<Manset> mData = new ArrayList<Manset>();

    private Button egazete_oku;
    private Button web_tv;
    private ImageView karikatur;
    /**
     * Holds the most recent load, replaced on each setupObjects call, so onDestroy cancels only
     * the latest one.
     */
    private AsyncTask<Integer, Void, Void> task;
    /**
     * Created in onPreExecute of each load and dismissed in onPostExecute or onDestroy.
     */
    private ProgressDialog dataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resumeActivty may call finish; the isFinishing check then skips all setup, so no layout
        // is inflated for an instance about to close.
        resumeActivty();
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_main);
        // Must come before login_event and OneSignal, which dereference settings and
        // settingsEditor.
        setupSettingsAndNetwork();
        login_event();
        OneSignal();
        // The literal "deep" tells CheckDeepLink to read the launch intent's data instead of
        // parsing the argument as a URI.
        CheckDeepLink("deep");
        setupLayoutObject();
        setupToolbarDrawer();
        setupObjects();
        fabOpen();
        Configuration.trackerAnalytics(this, "Anasayfa");
    }

    private void resumeActivty() {
        // The flag is static, so it outlives a single instance within the process. A later
        // MainActivity launched with REORDER_TO_FRONT finishes itself instead of becoming a second
        // home screen, and onCreate stops there.
        if(activityStarted && getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0){
            finish();
            return;
        }
        activityStarted = true;
    }
    //------------------------------------------------------------------------------------------------------------------------------
    private void OneSignal() {
        // A missing value counts as subscribed and is stored as "true" so later launches read it
        // back. A stored value becomes true only if it equals "true" ignoring case; any other text
        // gives false.
        String savedSubscribeSetting = settings.getString("subscribe", null);
        Boolean savedSubscribeSettingBool = true;
        if (savedSubscribeSetting != null)
            savedSubscribeSettingBool = Boolean.valueOf(settings.getString("subscribe", null));
        else {
            settingsEditor.putString("subscribe","true");
            settingsEditor.commit();
        }
        OneSignal.setSubscription(savedSubscribeSettingBool);
        // Opened notifications go to NotificationHandler and from there to CheckDeepLink. In-focus
        // pushes show as system notifications, and the device is unsubscribed when notifications
        // are turned off.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .autoPromptLocation(true)
                .init();
    }

    @Override
    public void onRefresh() {
        // Empties the lists and starts a fresh asynchronous load. The lists are refilled only
        // later, in onPostExecute, which also builds new adapters. The notify calls here show the
        // emptied lists until then.
        mData.clear();
        yData.clear();
        nData.clear();
        setupObjects();
        mData.addAll(mData);
        yData.addAll(yData);
        nData.addAll(nData);
        mansetAdapter.notifyDataSetChanged();
        yazarAdapter.notifyDataSetChanged();
        newsAdapter.notifyDataSetChanged();
        // Stops the swipe spinner at once; the progress dialog from the new load covers the wait
        // instead.
        mainSwipe.setRefreshing(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    //------------------------------------------------------------------------------------------------------------------------------
    //Login Event
    private void login_event() {
        // Shows exactly one of the login and logout items based on the stored flag. When not
        // logged in, it also wipes the stored profile strings.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        if (settings.getBoolean("is_login", Boolean.valueOf(""))) {
            navigationView.getMenu().findItem(R.id.nav_login).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(true);
        }else{
            navigationView.getMenu().findItem(R.id.nav_login).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(false);
            clearLocalStorage();
        }
    }

    /**
     * Overwrites six profile keys with empty strings instead of removing them, so readers get ""
     * rather than their own defaults. commit writes synchronously.
     */
    private void clearLocalStorage() {
        settingsEditor.putString ("userIdKey", "");
        settingsEditor.putString ("userNameKey", "");
        settingsEditor.putString ("uyeAbonemiKey", "");
        settingsEditor.putString ("uyeAboneTipiKey", "");
        settingsEditor.putString ("NameKey", "");
        settingsEditor.putString ("emailKey", "");
        settingsEditor.commit();
    }

    private void CheckDeepLink(String deepLink) {
        Uri uri = null;
        if (deepLink.equals("deep"))
            uri = getIntent().getData();
        else
            uri = Uri.parse(deepLink);

        if(uri != null) {
            String[] explode = uri.toString().split("/");
            // Links without a type and id segment are not handled
            if (explode.length < 5) {
                return;
            }
            // Only positive numeric ids open a screen, and other types are ignored.
            int id;
            try {
                id = Integer.valueOf(explode[4]);
            } catch (NumberFormatException e) {
                return;
            }
            if (explode[3].equals("haber") && id > 0) {
                Intent intent = new Intent(this, NewsActivity.class);
                // The id is forwarded as the original string, not the parsed int.
                intent.putExtra("NewsId", explode[4]);
                intent.putExtra("push", "notification");
                // NEW_TASK with REORDER_TO_FRONT brings an existing NewsActivity forward rather
                // than stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } else if (explode[3].equals("yazi") && id > 0) {
                Intent intent = new Intent(this, YaziActivity.class);
                intent.putExtra("YaziId", explode[4]);
                intent.putExtra("push", "notification");
                // With NEW_TASK, CLEAR_TASK empties the target task before YaziActivity starts, so
                // it becomes the task's only activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    private void fabOpen() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Raises the button above its sibling views so the content cannot cover it; a tap shares
        // the app's market URL.
        fab.bringToFront();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Configuration.share(MainActivity.this,getString(R.string.app_market_url));
            }
        });
    }

    private void setupToolbarDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }
    private void setupSettingsAndNetwork() {
        // Uses private preferences named "garratorData". adcount is reset to "1" on every create,
        // and apply writes it asynchronously.
        settings = this.getSharedPreferences("garratorData", MODE_PRIVATE);
        settingsEditor = settings.edit();

        settingsEditor.putString("adcount", "1");
        settingsEditor.apply();
        // Lets every operation run on the main thread without StrictMode flagging it, including
        // network and disk calls.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
    /**
     * Must run after setContentView, since each findViewById here looks up the inflated layout.
     */
    private void setupLayoutObject() {

        mainSwipe = (SwipeRefreshLayout) findViewById(R.id.mainSwipe);
        mainSwipe.setOnRefreshListener(this);

        manset_recyler = (RecyclerView) findViewById(R.id.manset_recyler);
        yazar_recyler = (RecyclerView) findViewById(R.id.yazar_recyler);
        news_recyler = (RecyclerView) findViewById(R.id.news_recyler);

        egazete_oku = (Button) findViewById(R.id.egazete_oku);
        karikatur = (ImageView) findViewById(R.id.karikatur);
        web_tv = (Button) findViewById(R.id.web_tv);
        NadWebview = (WebView) findViewById(R.id.NadWebview);

        egazete_oku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Configuration.openEGazete(MainActivity.this);
            }
        });

        web_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same category id and title as the drawer's Web TV item.
                openCategoryNews("682","Web TV");
            }
        });
    }

    private void setupObjects() {

        // Every call builds and executes a new task. A load started by onRefresh runs alongside
        // any earlier one still in flight.
        task = new AsyncTask<Integer, Void, Void>() {

            String adUrl = null;
            // Filled in the background and handed to the shared lists on the main thread, so the
            // lists that bound adapters read never change under them.
            List<Manset> mLoaded = new ArrayList<Manset>();
            List<Yazar> yLoaded = new ArrayList<Yazar>();
            List<News> nLoaded = new ArrayList<News>();

            protected void onPreExecute() {
                // Hides the content and shows a blocking dialog until onPostExecute reverses both.
                mainSwipe.setVisibility(View.GONE);
                dataDialog = ProgressDialog.show(MainActivity.this, "", "Haberler Yükleniyor...");
            }

            @SuppressWarnings("deprecation")
            @Override
            protected Void doInBackground(Integer... params) {

                // Fetches the home feed with the "Home" cache key; the result is parsed on this
                // worker thread.
                String result = Configuration.getOnlineAndCacheData("Home",Configuration.URL+"?&t=anasayfa",MainActivity.this);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Each section is read as text and parsed as an array. A missing key throws
                    // and skips every later step in this block.
                    JSONArray manset = new JSONArray(obj.getString("mansetler"));
                    JSONArray yazar = new JSONArray(obj.getString("koseler"));
                    JSONArray news = new JSONArray(obj.getString("haberler"));
                    // An item missing any field throws mid-loop. Items parsed before it stay in
                    // the loaded lists, and onPostExecute still shows them.
                    for(int y = 0; y < manset.length(); y++){
                        JSONObject jObj = manset.getJSONObject(y);
                        Manset m = new Manset(jObj.getString("haber_id"), jObj.getString("haber_resim"), jObj.getString("haber_manset"));
                        mLoaded.add(m);
                    }
                    for(int y = 0; y < yazar.length(); y++){
                        JSONObject jObj = yazar.getJSONObject(y);
                        Yazar m = new Yazar(jObj.getString("yazar_id"),jObj.getString("yazi_id"), jObj.getString("yazar_resim"), jObj.getString("yazar_adi"), jObj.getString("yazi_baslik"));
                        yLoaded.add(m);
                    }
                    for(int y = 0; y < news.length(); y++){
                        JSONObject jObj = news.getJSONObject(y);
                        News n = new News(jObj.getString("haber_id"), jObj.getString("haber_baslik"), jObj.getString("haber_resim"));
                        nLoaded.add(n);
                    }
                    // Glide loads into an ImageView, so the call is posted to the main thread. obj
                    // is captured by the Runnable, which reads the "karikatur" URL there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            try {
                                Glide.with(MainActivity.this)
                                        .load(obj.getString("karikatur"))
                                        .apply(RequestOptions.fitCenterTransform())
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(karikatur);
                                // Sets the cartoon to half the screen height; for example, a 1920
                                // px tall display gives 960 px.
                                karikatur.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels / 2;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // If "reklam" is missing this throws, adUrl stays null, and null is what
                    // reaches ShowAds.
                    adUrl = obj.getString("reklam").isEmpty() ? "" : obj.getString("reklam");

                } catch (JSONException e) {
                    // The exception is only logged, and the method still returns normally, so
                    // onPostExecute runs with whatever was parsed.
                    System.out.println("End of content");
                }

                return null;
            }

            // Runs on the main thread. It appends the loaded items to the shared lists, then
            // creates new adapters and layout managers on every load rather than reusing the old
            // ones.
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
                mData.addAll(mLoaded);
                yData.addAll(yLoaded);
                nData.addAll(nLoaded);
                mansetAdapter = new MansetAdapter(MainActivity.this,mData);
                mansetLinearLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                manset_recyler.setLayoutManager(mansetLinearLayout);
                // Set only for the headline list, telling RecyclerView its size does not depend on
                // the adapter's contents.
                manset_recyler.setHasFixedSize(true);
                manset_recyler.setAdapter(mansetAdapter);
                mansetAdapter.notifyDataSetChanged();

                yazarAdapter = new YazarlarAdapter(MainActivity.this, yData);
                yazarLinearLayout = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                yazar_recyler.setLayoutManager(yazarLinearLayout);
                yazar_recyler.setAdapter(yazarAdapter);
                yazarAdapter.notifyDataSetChanged();

                newsAdapter = new NewsAdapter(MainActivity.this, nData);
                // A grid with a single column, so the news items stack vertically like a list.
                newsLayoutManager = new GridLayoutManager(MainActivity.this, 1);
                news_recyler.setLayoutManager(newsLayoutManager);
                news_recyler.setAdapter(newsAdapter);
                newsAdapter.notifyDataSetChanged();

                mainSwipe.setVisibility(View.VISIBLE);

                ShowAds(adUrl);
                // Dismissed only after the content is visible again, so no blank screen shows
                // between the two.
                dataDialog.dismiss();
            }
        }.execute();

    }
    @Override
    public void onBackPressed() {
        // Closes an open drawer first. Otherwise the task moves to the background instead of
        // finishing, so this instance and its loaded lists stay alive.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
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

        // Opens the e-gazete, the same action as the egazete_oku button.
        if (id == R.id.aciton_review) {
            Configuration.openEGazete(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Category items call openCategoryNews with a server category id and a display title;
        // other items start their own screens. The drawer closes after every item, and returning
        // true marks the item as selected.
        int id = item.getItemId();

        if (id == R.id.nav_last24) {
            startActivity(new Intent(this, NewsListActivity.class));
        } else if (id == R.id.nav_login) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (id == R.id.nav_web_tv) {
            openCategoryNews("682","Web TV");
        } else if (id == R.id.nav_yazarlar) {
            startActivity(new Intent(this, YazarlarActivity.class));
        } else if (id == R.id.nav_isci_sendika) {
            openCategoryNews("2","İşçi Sendika");
        } else if (id == R.id.nav_guncel) {
            openCategoryNews("1","Güncel");
        } else if (id == R.id.nav_politika) {
            openCategoryNews("3","Politika");
        } else if (id == R.id.nav_bolge) {
            openCategoryNews("4","Bölge");
        } else if (id == R.id.nav_dunya) {
            openCategoryNews("6","Dünya");
        } else if (id == R.id.nav_ekonomi) {
            openCategoryNews("5","Ekonomi");
        } else if (id == R.id.nav_kadin) {
            openCategoryNews("9","Kadın");
        } else if (id == R.id.nav_cevre) {
            openCategoryNews("13","Çevre");
        } else if (id == R.id.nav_medya) {
            openCategoryNews("8","Medya");
        } else if (id == R.id.nav_spor) {
            openCategoryNews("12","Spor");
        } else if (id == R.id.nav_yasam) {
            openCategoryNews("11","Yaşam");
        } else if (id == R.id.nav_mektup) {
            openCategoryNews("17","Mektup");
        } else if (id == R.id.nav_kultur) {
            openCategoryNews("7","Kültür");
        } else if (id == R.id.nav_pazar) {
            openCategoryNews("22","Pazar");
        } else if (id == R.id.nav_ekmek_ve_gul) {
            openCategoryNews("20","Ekmek ve Gül");
        } else if (id == R.id.nav_genc_hayat) {
            openCategoryNews("21","Genç Hayat");
        } else if (id == R.id.nav_ozel_pazartesi) {
            openCategoryNews("14","Pazartesi Röportajı");
        } else if (id == R.id.nav_ozel_arap_cografyasi) {
            openCategoryNews("648","Arap Coğrafyasında Geçen Hafta");
        } else if (id == R.id.nav_avrupa_gundemi) {
            openCategoryNews("649","Avrupa'nın Gündemi");
        } else if (id == R.id.nav_daily) {
            openCategoryNews("745","Daily");
        } else if (id == R.id.nav_contact) {
            startActivity(new Intent(this, ContactActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_logout) {
            // Clears the login flag, then reruns login_event, which also wipes the profile keys.
            // Finally it finishes this screen and opens the login screen.
            settingsEditor.putBoolean("is_login", false);
            settingsEditor.commit();
            this.login_event();
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else if (id == R.id.nav_search) {
            Configuration.openWebview(MainActivity.this,"https://www.gazete.example/ara");
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Passes the category id and title to CategoryNews as the "cat" and "title" string extras.
     */
    private void openCategoryNews(String cat, String title) {

        Intent intent = new Intent(this, CategoryNews.class);
        intent.putExtra("cat", cat);
        intent.putExtra("title", title);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the background load. After cancel, onPostExecute is not called, so no views
        // are touched on a destroyed activity, and its dialog is dismissed here. An instance that
        // finished in onCreate has neither.
        if (task != null) {
            task.cancel(true);
            dataDialog.dismiss();
        }
    }


    /**
     * Loads the given URL in the in-layout WebView with JavaScript and DOM storage enabled. Any
     * navigation away from it opens in an external app instead.
     */
    private void NadWebviewReklam(String url) {
        NadWebview = (WebView) findViewById(R.id.NadWebview);
        NadWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning true stops the WebView from loading the link itself after handing it
                // to an ACTION_VIEW intent.
                if (url != null) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });
        NadWebview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes drag events so the view does not scroll, while taps still reach the
                // page.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        NadWebview.setVerticalScrollBarEnabled(false);
        NadWebview.setHorizontalScrollBarEnabled(false);
        NadWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        NadWebview.getSettings().setAllowFileAccess(true);
        NadWebview.getSettings().setDomStorageEnabled(true);
        NadWebview.getSettings().setJavaScriptEnabled(true);
        NadWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        NadWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        NadWebview.getSettings().setLoadWithOverviewMode(true);
        // With overview mode, the page is laid out at its full width and then scaled down to fit
        // the view.
        NadWebview.getSettings().setUseWideViewPort(true);
        NadWebview.loadUrl(url);
    }

    // Ads are currently disabled
    private void ShowAds(String adUrl) {
    }

    // Ads are currently disabled
    private void setupAd() {
    }

    /**
     * Routes a tapped notification through CheckDeepLink using the "url" field of its additional
     * data. If that key is missing, the JSONException is only logged and nothing opens.
     */
    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            try {
                CheckDeepLink(result.notification.payload.additionalData.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
