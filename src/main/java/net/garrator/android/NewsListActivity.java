/*
 * Shows a swipe-refreshable list of news briefs. This base class lists the t=24 feed under the
 * title from getListTitle, and subclasses override getListTitle, getCacheName and getListUrl to
 * list another feed. onCreate reads the title first because setupLayoutObject and the analytics
 * call both use it, then starts setupObjects. That AsyncTask fetches a JSON array in the
 * background into a task-local list, then on the main thread appends it to nData and binds a fresh
 * adapter. onRefresh clears nData and starts another load.
 */
package net.garrator.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import net.garrator.android.adapter.NewsAdapter;
import net.garrator.android.model.News;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private TextView category_title;
    private String title;

    private SwipeRefreshLayout category_swipe;
    private RecyclerView news_recyler;
    /**
     * The only list the adapter reads. It changes only on the main thread: appended in
     * onPostExecute and cleared in onRefresh.
     */
    private List<News> nData = new ArrayList<>();
    private ProgressDialog dataDialog;

    private GridLayoutManager newsLayoutManager;
    private NewsAdapter newsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_category);

        // Must run before setupLayoutObject and the analytics call, which both read title.
        title = getListTitle();
        // Runs before the load starts, so the relaxed policy is already in place for any network
        // work on the main thread.
        setupNetworkBuild();
        setupLayoutObject();
        setupToolbarDrawer();
        setupObjects();
        fabOpen();
        setupAd();
        Configuration.trackerAnalytics(this, title);
    }

    private void fabOpen() {
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.bringToFront();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Configuration.share(NewsListActivity.this, getString(R.string.app_market_url));
            }
        });
    }

    private void setupToolbarDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
    }

    private void setupAd() {
    }


    // Relaxes the main-thread policy so network calls are permitted
    private void setupNetworkBuild() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    private void setupLayoutObject() {
        news_recyler = findViewById(R.id.news_recyler);
        category_title = findViewById(R.id.category_title);
        category_title.setText(title);
        category_swipe = findViewById(R.id.category_swipe);
        // Swiping calls this activity's onRefresh.
        category_swipe.setOnRefreshListener(this);
    }

    // The list's title, cache name and address. CategoryNews gives those of its category.
    protected String getListTitle() {
        return "Son 24 Saat";
    }

    protected String getCacheName() {
        return "NewsList";
    }

    protected String getListUrl() {
        return Configuration.URL + "?&t=24";
    }

    private void setupObjects() {
        // A new task is built on every call, because each AsyncTask instance can be executed only
        // once.
        AsyncTask<Integer, Void, Void> NewsAsyncTask = new AsyncTask<Integer, Void, Void>() {
            List<News> loaded = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                dataDialog = ProgressDialog.show(NewsListActivity.this, "", "Haberler Yükleniyor...");
            }

            @Override
            protected Void doInBackground(Integer... integers) {

                String cacheName = getCacheName();
                final String newsUrl = getListUrl();
                // The subclass overrides decide which cache entry and address are used, so one
                // task body serves every feed.
                final String result = Configuration.getOnlineAndCacheData(cacheName, newsUrl, NewsListActivity.this);

                try {
                    // A JSONException at item k stops the loop but keeps items 0 to k-1. For
                    // example, if the third item lacks haber_resim, two briefs are shown.
                    JSONArray jsonArrayNews = new JSONArray(result);
                    for (int i = 0; i < jsonArrayNews.length(); i++) {
                        JSONObject item = jsonArrayNews.getJSONObject(i);
                        News brief = new News(item.getString("haber_id"), item.getString("haber_baslik"), item.getString("haber_resim"));
                        // Kept apart from nData, which a bound adapter may be reading. It joins
                        // nData in onPostExecute, on the main thread.
                        loaded.add(brief);
                    }
                } catch (JSONException e) {
                    // An unparsable result or a failing item ends the load quietly, with no
                    // message to the user.
                    System.out.println("End of content");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                nData.addAll(loaded);
                // Each load builds a new adapter over the same nData, so the RecyclerView always
                // shows the list as it stands after the append.
                newsAdapter = new NewsAdapter(NewsListActivity.this, nData);
                newsLayoutManager = new GridLayoutManager(NewsListActivity.this, 1);

                news_recyler.setLayoutManager(newsLayoutManager);
                news_recyler.setAdapter(newsAdapter);
                newsAdapter.notifyDataSetChanged();
                // Dismissed after binding, so the dialog covers the whole load, including the
                // parse.
                dataDialog.dismiss();
            }
        };
        NewsAsyncTask.execute();
    }

    @Override
    public void onBackPressed() {
        // finish() after super ensures this screen ends even if the default back handling did not
        // close it.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.aciton_review) {
            Configuration.openEGazete(this);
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
    public void onRefresh() {
        // Clearing and notifying first removes the old rows before the new load appends to nData,
        // so entries are not listed twice. The spinner is stopped at once, while the load's
        // ProgressDialog shows progress instead.
        nData.clear();
        newsAdapter.notifyDataSetChanged();
        setupObjects();
        category_swipe.setRefreshing(false);
    }
}
