/*
 * Shows a two-column grid of authors, each paired with one piece of writing, loaded through
 * Configuration.getOnlineAndCacheData under the key "Yazarlar". onCreate sets the thread policy,
 * binds the swipe layout and list, sets up the toolbar, starts the load and wires the share
 * button, in that order. setupObjects parses the JSON array off the main thread. Back on the main
 * thread it appends the authors to the shared yData and binds a fresh adapter to it. A swipe-down
 * clears yData and runs setupObjects again.
 */
package net.garrator.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import net.garrator.android.adapter.YazarCardAdapter;
import net.garrator.android.model.Yazar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setupLayoutObject registers this activity as its own refresh listener, so onRefresh runs on each
 * swipe-down gesture.
 */
public class YazarlarActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout yazarlar_swipe;
    private RecyclerView yazarlar_recyler;

    private YazarCardAdapter yazarAdapter;
    private GridLayoutManager yazarLayoutManager;
    /**
     * This is the backing list for every adapter built here, and it is only touched on the main
     * thread, in onPostExecute and onRefresh.
     */
    private List<Yazar> yData = new ArrayList<>();
    /**
     * Each load's onPreExecute sets this, and execute runs that step at once. Because onCreate
     * always starts a load, the dialog is set before onDestroy dismisses it.
     */
    private ProgressDialog dataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_yazarlar);
        // This runs before the load starts, so the policy is already in force on the main thread;
        // permitAll lifts every StrictMode thread check.
        setupNetworkBuild();
        // This must come before setupObjects, because its onPostExecute reads yazarlar_recyler and
        // the swipe listener needs the view.
        setupLayoutObject();
        setupToolbarDrawer();
        setupObjects();
        fabOpen();
    }

    private void fabOpen() {

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.bringToFront();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is an empty string because this screen has no single item to
                // link to.
                Configuration.share(YazarlarActivity.this, "");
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

    private void setupNetworkBuild() {
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);

    }

    private void setupLayoutObject() {
        yazarlar_recyler = (RecyclerView) findViewById(R.id.yazarlar_recyler);
        yazarlar_swipe = (SwipeRefreshLayout) findViewById(R.id.yazarlar_swipe);
        yazarlar_swipe.setOnRefreshListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setupObjects() {
        new AsyncTask<Integer, Void, Void>() {
            // Filled in the background and handed to yData on the main thread, so the list that a
            // bound adapter reads never changes under it.
            private List<Yazar> loaded = new ArrayList<>();

            protected void onPreExecute() {
                dataDialog = ProgressDialog.show(YazarlarActivity.this, "", "Yazarlar Yükleniyor...");
            }

            protected Void doInBackground(Integer... params) {
                String yazarlar = Configuration.getOnlineAndCacheData("Yazarlar", Configuration.URL + "?&t=yazarlar", YazarlarActivity.this);

                try {
                    JSONObject jObj;
                    JSONArray jsonArray = new JSONArray(yazarlar);
                    // Each entry must have all five string fields. A missing field throws and ends
                    // the loop. Authors already added are kept and the rest are dropped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jObj = jsonArray.getJSONObject(i);
                        Yazar y = new Yazar(jObj.getString("yazar_id"), jObj.getString("yazi_id"), jObj.getString("yazar_resim"), jObj.getString("yazar_adi"), jObj.getString("yazi_baslik"));
                        loaded.add(y);
                    }
                } catch (JSONException e) {
                    System.out.println("End of content : " + e.getMessage());
                }

                return null;
            }


            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // A new adapter is built on every load and wraps the shared yData list, which
                // takes what doInBackground loaded.
                yData.addAll(loaded);
                yazarAdapter = new YazarCardAdapter(YazarlarActivity.this, yData);
                // The grid has two columns, so ten authors fill five rows.
                yazarLayoutManager = new GridLayoutManager(YazarlarActivity.this, 2);

                yazarlar_recyler.setLayoutManager(yazarLayoutManager);
                yazarlar_recyler.setAdapter(yazarAdapter);
                yazarAdapter.notifyDataSetChanged();

                dataDialog.dismiss();

            }
        }.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.aciton_review) {
            Configuration.openEGazete(YazarlarActivity.this);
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
        // Clearing and notifying first empties the grid at once, and setupObjects then appends a
        // new load into the same list.
        yData.clear();
        yazarAdapter.notifyDataSetChanged();
        setupObjects();

        // The swipe spinner stops right away, without waiting for the load; the progress dialog
        // from onPreExecute shows progress instead.
        yazarlar_swipe.setRefreshing(false);
    }
}
