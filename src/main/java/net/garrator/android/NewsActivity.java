/*
 * Shows one news item whose id arrives in the launching intent's "NewsId" extra. onCreate binds
 * the views and starts load_data_from_server, whose AsyncTask fetches JSON through
 * Configuration.getOnlineAndCacheData off the main thread. It then posts a Runnable that fills the
 * title, spot, category, date, image, HTML body and related list. onPostExecute binds nData to the
 * RecyclerView, shows any ad, dismisses the dialog and reveals newsLayout. The parse also sets
 * shareUrl, category_id and category_title, which the share button and the category label read
 * when tapped.
 */
package net.garrator.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import net.garrator.android.adapter.NewsAdapter;
import net.garrator.android.model.News;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity {

    private LinearLayout newsLayout;
    private ScrollView news_activity_scroll;
    private TextView news_title, news_spot, news_category, news_date, cannot_load_news, ilgili_haberler, newsHaberFotoAciklama;
    private ImageView news_image;
    private RecyclerView news_recyler;
    private WebView webView, NadWebview;
    private LinearLayout newsHaberFotoAciklamaLinear;

    private String shareUrl;
    private GridLayoutManager newsLayoutManager;
    private NewsAdapter newsAdapter;
    /**
     * Stays 0 until a parse reads kategori_id, and categoryOpen does nothing while it is not
     * positive.
     */
    private int category_id = 0;
    private String category_title = "";

    /**
     * Filled with related items by the main-thread Runnable and handed to the adapter in
     * onPostExecute.
     */
    private List<News> nData = new ArrayList<>();
    private ProgressDialog dataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        newsLayout = findViewById(R.id.newsLayout);
        setupToolbarDrawer();
        setupLayoutObject();
        setupAd();
        // The id becomes part of both the cache name and the request address, so the extra must be
        // present before any view is filled.
        load_data_from_server(getIntent().getExtras().getString("NewsId"));
        // The click reads shareUrl only when tapped, so a tap before the parse has finished passes
        // null to Configuration.share.
        fabOpen();
    }

    private void setupLayoutObject() {
        news_recyler = findViewById(R.id.news_recyler);
        news_activity_scroll = findViewById(R.id.news_activity_scroll);
        cannot_load_news = findViewById(R.id.cannot_load_news);
        news_title = findViewById(R.id.news_title);
        news_spot = findViewById(R.id.news_spot);
        news_category = findViewById(R.id.news_category);
        news_date = findViewById(R.id.news_date);
        news_image = findViewById(R.id.news_image);
        ilgili_haberler = findViewById(R.id.ilgili_haberler);
        webView = findViewById(R.id.newsView);
        newsHaberFotoAciklama = findViewById(R.id.news_haber_foto_aciklama);
        newsHaberFotoAciklamaLinear = findViewById(R.id.news_haber_foto_aciklama_linear);

        NadWebview = findViewById(R.id.NadWebview);

        // Opens the category list only once the parse has set a positive category_id.
        news_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryOpen();
            }
        });
    }

    private void fabOpen() {
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.bringToFront();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Configuration.share(NewsActivity.this, shareUrl);
            }
        });
    }

    private void setupToolbarDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
    }

    private void setupAd() {
    }

    private void load_data_from_server(final String id) {
        AsyncTask<Integer, Void, Void> NewsAsyncTask = new AsyncTask<Integer, Void, Void>() {

            // Written by the main-thread Runnable and read in onPostExecute. It stays null if the
            // parse fails before the reklam step, and ShowAds treats null as no ad.
            String adUrl = null;

            @Override
            protected void onPreExecute() {
                dataDialog = ProgressDialog.show(NewsActivity.this, "", "Haber Yükleniyor...");
            }

            @Override
            protected Void doInBackground(Integer... integers) {

                // For id "123" this gives the cache name "News_123" and the address
                // Configuration.URL + "?&t=haber_detay&id=123".
                String cacheName = "News_" + id;
                final String newsUrl = Configuration.URL + "?&t=haber_detay&id=" + id;
                final String result = Configuration.getOnlineAndCacheData(cacheName, newsUrl, NewsActivity.this);

                // The Runnable is queued on the main thread before doInBackground returns, so it
                // runs ahead of onPostExecute, which needs nData and adUrl to be filled already.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            JSONObject jsonObject = new JSONObject(result.trim());

                            JSONObject jsonNews = null;
                            JSONArray jsonNewsRelated = null;

                            try {
                                // On failure the toast and finish() do not stop the method.
                                // jsonNews stays null, so its first getString below throws, and
                                // the outer catch hides the article.
                                jsonNews = new JSONObject(jsonObject.getJSONObject("haber").toString());
                            } catch (JSONException e) {
                                Toast.makeText(NewsActivity.this, "Haber bilgisi alınamadı..!!!", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            try {

                                // A missing or malformed ilgili_haberler hides the whole scroll
                                // view and shows cannot_load_news, yet parsing of the main item
                                // still goes on below.
                                jsonNewsRelated = new JSONArray(jsonObject.getString("ilgili_haberler"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                news_activity_scroll.setVisibility(View.GONE);
                                cannot_load_news.setVisibility(View.VISIBLE);
                                ilgili_haberler.setVisibility(View.GONE);
                            }

                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.getSettings().setDefaultTextEncodingName("utf-8");
                            webView.setVerticalScrollBarEnabled(false);
                            webView.setHorizontalScrollBarEnabled(false);
                            // Returning true consumes long presses, so the body shows no selection
                            // or context menu.
                            webView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    return true;
                                }
                            });
                            webView.setLongClickable(false);
                            // The body is always rebuilt from the fetched JSON, so the WebView
                            // keeps no cached copy of its own.
                            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                            // Wraps the trimmed haber_text in a page that links the site's
                            // stylesheets, so the article gets the site's look.
                            String templateContent = "<html><head><link rel=\"stylesheet\" href=\"https://www.newsportal.example/tema/theme16/css/reset.css\" media=\"screen\"/>" + "<link rel=\"stylesheet\" href=\"https://www.newsportal.example/tema/theme16/css/main-stylesheet.css\" media=\"screen\"/>" + "<link rel=\"stylesheet\" href=\"https://www.newsportal.example/tema/theme16/css/responsive.css\">" + "<link rel=\"stylesheet\" href=\"https://www.newsportal.example/tema/theme16/css/webtv.css\">" + "</head><body>" + jsonNews.getString("haber_text").trim() + "</body></html>";
                            // The stylesheet links are absolute, so they resolve even though the
                            // base URL is empty.
                            webView.loadDataWithBaseURL("", templateContent, "text/html", "charset=UTF-8", null);

                            news_title.setText(jsonNews.getString("haber_baslik"));
                            news_spot.setText(jsonNews.getString("haber_spot"));
                            news_category.setText(jsonNews.getString("kategori_adi"));
                            category_title = jsonNews.getString("kategori_adi");
                            news_date.setText(jsonNews.getString("haber_tarih"));

                            category_id = jsonNews.getInt("kategori_id");

                            // The caption row is shown only when the key exists, is not the
                            // literal text "null" and is non-empty. Otherwise the row keeps its
                            // layout visibility.
                            if (jsonNews.has("haber_foto_aciklama") && !jsonNews.getString("haber_foto_aciklama").equals("null") && jsonNews.getString("haber_foto_aciklama").length() > 0) {
                                newsHaberFotoAciklamaLinear.setVisibility(View.VISIBLE);
                                newsHaberFotoAciklama.setText(jsonNews.getString("haber_foto_aciklama"));
                            }

                            try {
                                // If decoding the image runs out of memory, the view keeps its
                                // previous content and the rest of the parse goes on.
                                Glide.with(getApplicationContext()).load(jsonNews.getString("haber_resim")).into(news_image);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }

                            // Each related item needs haber_id, haber_baslik and haber_resim. A
                            // missing key throws into the outer catch, and the items added before
                            // it stay in nData.
                            if (jsonNewsRelated != null && jsonNewsRelated.length() > 0) {
                                for (int i = 0; i < jsonNewsRelated.length(); i++) {
                                    final JSONObject item = jsonNewsRelated.getJSONObject(i);
                                    final News brief = new News(item.getString("haber_id"), item.getString("haber_baslik"), item.getString("haber_resim"));

                                    nData.add(brief);
                                }
                            }

                            // With title "X" and link "L", this gives
                            // "X\nL?utm_source=paylas&utm_campaign=app&utm_medium=android", so the
                            // shared text carries the title above the tagged link.
                            shareUrl = jsonNews.getString("haber_baslik") + "\n" + jsonNews.getString("haber_link") + "?utm_source=paylas&utm_campaign=app&utm_medium=android";
                            // A missing reklam key throws into the outer catch, which hides the
                            // article even though every field above was already filled.
                            adUrl = jsonObject.getJSONObject("haber").getString("reklam").isEmpty() ? "" : jsonObject.getJSONObject("haber").getString("reklam");

                        } catch (Exception e) {
                            // Any failure in the parse, including the null jsonNews case, ends
                            // here with the content hidden and the error text shown.
                            news_activity_scroll.setVisibility(View.GONE);
                            cannot_load_news.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                // Runs after the Runnable, so adUrl holds the parsed value, or null if the parse
                // stopped early.
                ShowAds(adUrl);

                // A fresh adapter and layout manager are built on each load over the same nData
                // list.
                newsAdapter = new NewsAdapter(NewsActivity.this, nData);
                newsLayoutManager = new GridLayoutManager(NewsActivity.this, 1);

                news_recyler.setLayoutManager(newsLayoutManager);
                news_recyler.setAdapter(newsAdapter);
                newsAdapter.notifyDataSetChanged();

                // Runs on success and failure alike, so newsLayout is revealed either with the
                // article or with cannot_load_news showing.
                dataDialog.dismiss();
                newsLayout.setVisibility(View.VISIBLE);
                // The analytics label uses whatever title the parse set on news_title.
                Configuration.trackerAnalytics(NewsActivity.this, "Haber Detay-" + news_title.getText());
            }
        };
        NewsAsyncTask.execute();
    }

    private void ShowAds(String adUrl) {
        // A null or empty address leaves NadWebview at its layout visibility, with no page loaded.
        if (adUrl != null && adUrl.length() > 0) {
            NadWebviewReklam(adUrl);
            NadWebview.setVisibility(View.VISIBLE);
        }
    }

    private void NadWebviewReklam(String url) {
        NadWebview = findViewById(R.id.NadWebview);
        // Every link followed inside the ad opens as an ACTION_VIEW intent with the BROWSABLE
        // category. Clearing the component and selector makes it resolve only by action, data and
        // category. Returning true stops the ad view from loading the link itself.
        NadWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    view.getContext().startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        // Swallow drag gestures so the ad view cannot be scrolled
        NadWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        NadWebview.setVerticalScrollBarEnabled(false);
        NadWebview.setHorizontalScrollBarEnabled(false);
        NadWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        NadWebview.getSettings().setAllowFileAccess(false);
        NadWebview.getSettings().setDomStorageEnabled(true);
        NadWebview.getSettings().setJavaScriptEnabled(true);
        NadWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // Together with the wide viewport and overview mode below, this fits the ad page to the
        // view's width.
        NadWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        NadWebview.getSettings().setLoadWithOverviewMode(true);
        NadWebview.getSettings().setUseWideViewPort(true);
        NadWebview.loadUrl(url);
    }

    private void categoryOpen() {
        // category_id keeps its initial 0 when the parse fails, so a tap then does nothing.
        if(category_id > 0) {
            Intent cat_intent = new Intent(NewsActivity.this, CategoryNews.class);
            // Both values go as strings under "cat" and "title" for CategoryNews to read.
            cat_intent.putExtra("cat", String.valueOf(category_id));
            cat_intent.putExtra("title", category_title);
            startActivity(cat_intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The aciton_review entry opens Configuration.openEGazete. Every other item falls through
        // to the default handling.
        if (item.getItemId() == R.id.aciton_review) {
            Configuration.openEGazete(NewsActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A load still running, as when the device turns, would leave its dialog on this window.
        dataDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the item was opened from a notification, back finishes this screen and starts
        // MainActivity, so the user lands on the main screen rather than on whatever lies below in
        // the task.
        if (getIntent().hasExtra("push") && getIntent().getExtras().getString("push").equals("notification")) {
            finish();
            startActivity(new Intent(NewsActivity.this, MainActivity.class));
        } else {
            // finish() after super ensures the activity ends even if the default back handling did
            // not close it.
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same path as back, including the notification case.
        onBackPressed();
        return true;
    }
}
