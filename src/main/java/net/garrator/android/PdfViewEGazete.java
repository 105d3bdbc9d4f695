package net.garrator.android;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * One e-newspaper issue: the PDF at the extra "url" is downloaded into the app's files as
 * "fileName" (an issue already there is reused), and its pages are shown as images in a vertical
 * list. A failed download shows a toast and closes the screen.
 */
public class PdfViewEGazete extends AppCompatActivity {

    private RecyclerView pdf_recyler;
    private PdfRenderer renderer;
    private ProgressDialog dataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        setupToolbarDrawer();
        pdf_recyler = findViewById(R.id.pdf_recyler);
        pdf_recyler.setLayoutManager(new LinearLayoutManager(this));
        load_pdf(getIntent().getStringExtra("url"), new File(getFilesDir(), getIntent().getStringExtra("fileName")));
        Configuration.trackerAnalytics(this, "E-Gazete-" + getIntent().getStringExtra("fileName"));
    }

    private void setupToolbarDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
    }

    private void load_pdf(final String url, final File file) {
        new AsyncTask<Integer, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                dataDialog = ProgressDialog.show(PdfViewEGazete.this, "", "E-Gazete Yükleniyor...");
            }

            @Override
            protected Boolean doInBackground(Integer... integers) {
                if (file.exists()) {
                    return true;
                }
                Request request = new Request.Builder().url(url).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                            sink.writeAll(response.body().source());
                        }
                        return true;
                    }
                } catch (IOException e) {
                    // A part of the issue is not kept, or it would be opened as a whole next time.
                    file.delete();
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean downloaded) {
                dataDialog.dismiss();
                if (downloaded) {
                    try {
                        renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                        pdf_recyler.setAdapter(new PageAdapter());
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(PdfViewEGazete.this, "E-Gazete yüklenemedi", Toast.LENGTH_SHORT).show();
                finish();
            }
        }.execute();
    }

    /**
     * A page is drawn into its image only when its row is shown.
     */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return renderer.getPageCount();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView page = new ImageView(parent.getContext());
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            page.setAdjustViewBounds(true);
            page.setPadding(0, 0, 0, 8);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PdfRenderer.Page page = renderer.openPage(position);
            // Page sizes are in points: twice that keeps the text readable when zoomed to the width.
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onDestroy() {
        // A download still running, as when the device turns, would leave its dialog on this
        // window.
        dataDialog.dismiss();
        super.onDestroy();
        if (renderer != null) {
            renderer.close();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
