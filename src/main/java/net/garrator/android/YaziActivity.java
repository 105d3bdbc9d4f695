/*
 * Shows one article by id: its body in a WebView, its title, date, author name and picture,
 * contact buttons, and a one-column list of other articles. onCreate reads the "YaziId" extra and
 * passes it to load_data_from_server. That method fetches JSON in the background and hands parsing
 * to the main thread through runOnUiThread, and the runnable fills the views, shareUrl and yData.
 * onPostExecute then binds yData to a new adapter, reveals yaziLayout and sends a tracking event.
 * The share button and back navigation read state set elsewhere: shareUrl from the load and the
 * launching intent's "push" extra.
 */
package net.garrator.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.garrator.android.adapter.YazilarAdapter;
import net.garrator.android.model.Yazi;

import org.json.JSONArray;
import org.json.JSONObject;

public class YaziActivity extends AppCompatActivity {

    private YazilarAdapter yazilarAdapter;
    private GridLayoutManager yazilarLayoutManager;
    /**
     * The runOnUiThread runnable fills this list and onPostExecute reads it, and both run on the
     * main thread.
     */
    private List<Yazi> yData = new ArrayList<>();
    private ProgressDialog dataDialog;
    private RecyclerView yazilar_recyler;

    private TextView yazar_name, yazi_title, yazi_date;
    private CircleImageView yazar_image;
    private TextView cannot_load_yazi;
    private ImageView yazar_email, yazar_twitter;
    private ScrollView yazi_detay_scroll;
    /**
     * The load builds this from the article's title, author and link. It stays null until then,
     * and the share button passes whatever it holds.
     */
    private String shareUrl;

    private WebView webView;
    private LinearLayout yaziLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yazi_detay_activity);
        setupToolbarDrawer();
        setupLayoutObject();
        setupAd();
        // The launching intent must carry extras with a "YaziId" string. It becomes part of the
        // first argument and the id query parameter of the request.
        load_data_from_server(getIntent().getExtras().getString("YaziId"));
        fabOpen();
    }

    private void setupLayoutObject() {
        yaziLayout = (LinearLayout) findViewById(R.id.yaziLayout);
        yazilar_recyler = (RecyclerView) findViewById(R.id.yazilar_recyler);
        yazi_detay_scroll = (ScrollView) findViewById(R.id.yazi_detay_scroll);
        cannot_load_yazi = (TextView) findViewById(R.id.cannot_load_yazi);
        yazar_name = (TextView) findViewById(R.id.yazar_name);
        yazi_title = (TextView) findViewById(R.id.yazi_title);
        yazi_date = (TextView) findViewById(R.id.yazi_date);
        yazar_image = (CircleImageView) findViewById(R.id.yazar_image);
        webView = (WebView) findViewById(R.id.yaziView);
        yazar_email = (ImageView) findViewById(R.id.yazar_email);
        yazar_twitter = (ImageView) findViewById(R.id.yazar_twitter);

    }

    private void fabOpen() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.bringToFront();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shareUrl is read when the button is tapped, not when the listener is set, so a
                // tap after the load shares the article.
                Configuration.share(YaziActivity.this, shareUrl);
            }
        });

    }

    private void setupAd() {
    }

    private void setupToolbarDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
    }

    private void load_data_from_server(final String id) {
        new AsyncTask<Integer, Void, Void>() {
            protected void onPreExecute() {
                // The content stays hidden until onPostExecute reveals it, so empty views don't
                // show behind the dialog.
                yaziLayout.setVisibility(View.GONE);
                dataDialog = ProgressDialog.show(YaziActivity.this, "", "Köşe Yazısı Yükleniyor...");
            }

            protected Void doInBackground(Integer... params) {
                final String yazi_detay = Configuration.getOnlineAndCacheData("Yazi_" + id, Configuration.URL + "?&t=yazi_detay&id=" + id, YaziActivity.this);

                // Parsing runs on the main thread because it updates views. runOnUiThread, called
                // from this background thread, queues the runnable before doInBackground returns,
                // ahead of onPostExecute, so yData is filled by the time the adapter is built.
                YaziActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(yazi_detay);
                            // The nested "yazi" object is copied through its string form, and a
                            // missing "yazi" throws into the catch below.
                            JSONObject jObj = new JSONObject(jsonObject.getJSONObject("yazi").toString());

                            // The "diger" field is optional. When it is absent, or reads as the
                            // string "null" (as a JSON null does through getString), jDiger stays
                            // empty and no other articles are listed.
                            JSONArray jDiger = new JSONArray("[]");
                            if ((jsonObject.has("diger") && !"null".equals(jsonObject.getString("diger"))) && (jsonObject.getString("diger") != null)) {
                                jDiger = new JSONArray(jsonObject.getString("diger"));
                            }

                            // Swallow drag gestures so the surrounding scroll view handles scrolling
                            webView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return event.getAction() == MotionEvent.ACTION_MOVE;
                                }
                            });

                            // JavaScript is turned on for the article markup, which is placed as
                            // raw HTML between the body tags.
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.getSettings().setDefaultTextEncodingName("utf-8");
                            webView.setVerticalScrollBarEnabled(false);
                            webView.setHorizontalScrollBarEnabled(false);
                            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                            // With an empty base URL, the page shell links four remote stylesheets
                            // by absolute address, and yazi_text goes into the body unescaped.
                            webView.loadDataWithBaseURL("", "<html><head><link rel=\"stylesheet\" href=\"https://www.news.example/tema/site16/css/reset.css\" media=\"screen\"/>" +
                                    "<link rel=\"stylesheet\" href=\"https://www.news.example/tema/site16/css/main-stylesheet.css\" media=\"screen\"/>" +
                                    "<link rel=\"stylesheet\" href=\"https://www.news.example/tema/site16/css/responsive.css\">" +
                                    "<link rel=\"stylesheet\" href=\"https://www.news.example/tema/site16/css/webtv.css\"></head>" +
                                    "<body>" + jObj.getString("yazi_text") + "</body></html>", "text/html", "charset=UTF-8", null);

                            // Each field read here must be present. A missing one throws before
                            // the later fields, shareUrl and the list are set, and the views
                            // already filled keep their new text.
                            yazi_title.setText(jObj.getString("yazi_baslik"));
                            yazi_date.setText(jObj.getString("yazi_tarih"));
                            yazar_name.setText(jObj.getString("yazar_adi"));
                            yazarEmailSend(jObj.getString("yazar_eposta"));
                            yazarTwitter(jObj.getString("yazar_twitter"));
                            Glide.with(getApplicationContext()).load(jObj.getString("yazar_resim")).
                                    apply(RequestOptions.circleCropTransform()).
                                    into(yazar_image);

                            // For example, title "A", author "B" and link L give "A-B", then a
                            // newline, then L followed by the tracking query string.
                            shareUrl = jObj.getString("yazi_baslik") + "-" + jObj.getString("yazar_adi") + "\n" + jObj.getString("yazi_link") + "?utm_source=paylas&utm_campaign=app&utm_medium=android";

                            JSONObject jObjTemp;
                            // Each entry needs yazi_id, yazi_baslik and yazi_tarih. A bad entry
                            // throws and stops the loop, and the entries already added to yData
                            // are kept.
                            for (int i = 0; i < jDiger.length(); i++) {
                                jObjTemp = jDiger.getJSONObject(i);
                                Yazi y = new Yazi(jObjTemp.getString("yazi_id"), jObjTemp.getString("yazi_baslik"), jObjTemp.getString("yazi_tarih"));
                                yData.add(y);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any failure the article area is swapped for the cannot-load
                            // message. onPostExecute still runs and shows yaziLayout with whatever
                            // yData holds.
                            yazi_detay_scroll.setVisibility(View.GONE);
                            cannot_load_yazi.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return null;
            }


            protected void onPostExecute(Void result) {
                yazilarAdapter = new YazilarAdapter(YaziActivity.this, yData);

                // A single column shows the other articles as one vertical list.
                yazilarLayoutManager = new GridLayoutManager(YaziActivity.this, 1);

                yazilar_recyler.setLayoutManager(yazilarLayoutManager);
                yazilar_recyler.setAdapter(yazilarAdapter);
                yazilarAdapter.notifyDataSetChanged();

                yaziLayout.setVisibility(View.VISIBLE);
                dataDialog.dismiss();
                // This uses the title text set by the runnable, which keeps the layout's default
                // text if parsing failed before the title was set.
                Configuration.trackerAnalytics(YaziActivity.this, "Yazı Detay-" + yazi_title.getText());
            }
        }.execute();
    }

    private void yazarTwitter(final String twitter) {
        // An empty handle leaves the icon at its layout visibility. The listener is attached
        // either way and opens Configuration.TwitterURL joined with the handle.
        if (twitter.length() > 0) {
            yazar_twitter.setVisibility(View.VISIBLE);
        }

        yazar_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Configuration.openBrowserLink(YaziActivity.this, Configuration.TwitterURL + twitter);
            }
        });
    }

    private void yazarEmailSend(final String email) {
        // As in yazarTwitter, the icon is shown only for a non-empty address, and a click hands
        // the address to Configuration.openEmail.
        if (email.length() > 0) {
            yazar_email.setVisibility(View.VISIBLE);
        }

        yazar_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Configuration.openEmail(YaziActivity.this, email);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.aciton_review) {
            Configuration.openEGazete(YaziActivity.this);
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
        // When the intent carries a "push" extra equal to "notification", back finishes this
        // screen and starts MainActivity instead of returning to the screen below.
        if (getIntent().hasExtra("push") && getIntent().getExtras().getString("push").equals("notification")) {
            finish();

            Intent intent = new Intent(YaziActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow follows the same path as back, including the notification case.
        onBackPressed();
        return true;
    }

}
