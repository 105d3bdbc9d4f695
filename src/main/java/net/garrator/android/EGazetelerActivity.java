/*
 * Shows a subscriber's e-newspaper PDFs in a two-column grid and opens a single issue's PDF chosen
 * by date. onCreate reads the saved preferences and finds the grid view before starting the
 * background load, because the load reads the stored user id and later fills that view. The load
 * posts the user id, auth key and a limit of 30 through Configuration's cached fetch, turns the
 * reply into EGazete items in eData, then binds them to the grid and closes the progress dialog.
 * The date menu item opens a picker and starts PdfViewEGazete with "url" and "fileName" extras.
 */
package net.garrator.android;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.garrator.android.adapter.EGazeteCardAdapter;
import net.garrator.android.model.EGazete;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EGazetelerActivity extends AppCompatActivity {
    public SharedPreferences settings;
    public SharedPreferences.Editor settingsEditor;

    private GridLayoutManager egazeteLayoutManager;
    private EGazeteCardAdapter egazeteAdapter;
    private RecyclerView egazete_recyler;
    /**
     * Filled on the worker thread and read only in onPostExecute, which runs after doInBackground
     * has returned.
     */
    private List<EGazete> eData = new ArrayList<>();
    private ProgressDialog dataDialog;

    /**
     * Set to today each time the picker opens, so it always starts on the current date.
     */
    private int mDay, mMonth, mYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_egazeteler);

        // Must run before setupObjects, whose background task reads settings.
        setupSettings();

        setupNetworkBuild();

        // Must run before setupObjects, because onPostExecute sets the layout manager and adapter
        // on this view.
        setupLayoutObject();
        setupToolbarDrawer();
        setupObjects();
        fabOpen();
        setupAd();
        Configuration.trackerAnalytics(this, "E-Gazete Listesi");

       Configuration.getPermission(this);
    }

    private void setupSettings() {
        settings = getSharedPreferences("garratorData", Context.MODE_PRIVATE);
        settingsEditor = settings.edit();
        settingsEditor.commit();

    }

    private void setupAd() {



    }

    private void fabOpen()
    {
        FloatingActionButton fabOpen= findViewById(R.id.fab);
        fabOpen.bringToFront();
        fabOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Configuration.share(EGazetelerActivity.this, EGazetelerActivity.this.getString(R.string.app_market_url));
            }
        });
    }
    private void setupToolbarDrawer()
    {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
    }



    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.date_filter, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the date filter item is handled here; any other item, including the toolbar's home
        // arrow, falls through to the superclass.
        if (item.getItemId()==R.id.dateFilter)
        {

           dateDialogOpen();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void dateDialogOpen()
    {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // The picker gives a zero-based month, so it is shifted up by one before
                        // padding. For example, monthOfYear 2 becomes 3 and pads to "03", and day
                        // 5 pads to "05".
                        int month = monthOfYear + 1;
                        String formattedMonth = (month / 10 == 0) ? "0" + month : "" + month;
                        String formattedDay = (dayOfMonth/ 10 == 0) ? "0" + dayOfMonth : "" + dayOfMonth;
                        // Builds year, month and day as eight digits, with the year read back from
                        // the picker view.
                        String date = String.valueOf(view.getYear()) + formattedMonth + formattedDay;
                        String url = "https://www.garrator.net/abone/egazete/pdf/EVR" + date + ".pdf";
                        // Adds the digit 1 to the end of the date string, so "…0305" becomes
                        // "…03051".
                        String fileName = date + 1;
                        Intent intent = new Intent(EGazetelerActivity.this, PdfViewEGazete.class);

                        intent.putExtra("url", url);
                        intent.putExtra("fileName", fileName);
                        startActivity(intent);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void setupNetworkBuild() {
        // Lets disk and network work on this thread run without StrictMode reporting or stopping
        // it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
    private void setupLayoutObject() {
        egazete_recyler = findViewById(R.id.egazete_recyler);
    }

    private void setupObjects() {
        final AsyncTask taskData=new AsyncTask<Integer, Void, Void>() {

            String results=null;
            @Override
            protected void onPreExecute() {
                // The dialog opened here is dismissed in onPostExecute, or in onDestroy if the
                // screen goes first.
                dataDialog = ProgressDialog.show(EGazetelerActivity.this, "", "E-Gazeteler Yükleniyor...");
            }

            @Override
            protected Void doInBackground(Integer... params) {


                String userIdData = settings.getString("userIdKey","");
                FormBody formBody = new FormBody.Builder()
                        .add("uye_id", userIdData)
                        .add("auth", Configuration.AuthKey)
                        .add("limit", "30")
                        .build();

                final String URL_Data = Configuration.URL+"?&t=uye_gazeteler";


                try {
                    // Goes through Configuration's fetch-and-cache helper with a cache key made
                    // from the user id, so each user has their own cache entry.
                    results = Configuration.getOnlineAndCacheData("Egazeteler_"+userIdData, URL_Data, EGazetelerActivity.this, formBody);

                    JSONObject dataListObject = new JSONObject(results);
                    JSONArray dataList = new JSONArray();

                    // The JSON object's length counts all of its keys, but only the keys "1" up to
                    // length−1 are copied. With four keys, only "1", "2" and "3" are read, so any
                    // other entry is counted but not copied.
                    for (int i = 1; i < dataListObject.length(); i++) {
                        dataList.put(dataListObject.get(String.valueOf(i)));
                    }


                    for(int i=0; i<dataList.length();i++) {

                        JSONObject c = dataList.getJSONObject(i);

                        // Each item must have all four fields. If getString fails on one, it
                        // throws JSONException and skips all the items after it, though the items
                        // already added stay in eData.
                        EGazete pdfObjects =new EGazete(c.getString("pdfFileName"), c.getString("pdfName"), c.getString("pdfPhoto"), c.getString("pdfUrl"));
                        eData.add(pdfObjects);
                    }



                } catch (final JSONException e) {
                    // A reply that is not a list is parsed again as an error object. If
                    // "abone_error" is "true", this screen closes and the subscription web page
                    // opens with the "egazeteler" tag.
                    if(!results.isEmpty()) {
                        try {
                            JSONObject errorObject = new JSONObject(results);
                            if (errorObject.getString("abone_error").equals("true")) {
                                EGazetelerActivity.this.finish();
                                Configuration.redirectAboneOlWebview(EGazetelerActivity.this, "egazeteler");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                            System.out.println("End of content : " + e.getMessage());

                }


                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs even when nothing was parsed, which leaves the grid empty with the dialog
                // dismissed.
                egazeteAdapter = new EGazeteCardAdapter(EGazetelerActivity.this, eData);
                egazeteLayoutManager = new GridLayoutManager(EGazetelerActivity.this, 2);
                egazete_recyler.setLayoutManager(egazeteLayoutManager);
                egazete_recyler.setAdapter(egazeteAdapter);
                egazeteAdapter.notifyDataSetChanged();
                dataDialog.dismiss();

            }
        };
        taskData.execute(new Integer[0]);
    }
    @Override
    protected void onDestroy() {
        // A load still running, as when the device turns, would leave its dialog on this window.
        dataDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When this screen was opened with the "redirect" extra set to "login", back leaves it and
        // starts MainActivityNew, instead of going back to whatever came before.
        if (getIntent().hasExtra("redirect") && (getIntent().getExtras().getString("redirect").equals("login"))) {
            finish();

            Intent intent = new Intent(EGazetelerActivity.this, MainActivityNew.class);
            startActivity(intent);
        }else{
            super.onBackPressed();
            // finish() is called again after the default back handling, so the activity ends in
            // either case.
            finish();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow follow the same redirect rule as the hardware back button.
        onBackPressed();
        return true;
    }

}
