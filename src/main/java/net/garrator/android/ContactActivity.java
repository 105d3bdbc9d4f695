/*
 * Shows the newspaper's contact screen with a back arrow in its toolbar. Tapping the e-mail view
 * passes the address from the string resources to Configuration.openEmail, which starts a mailto
 * intent, and each creation logs the screen name through Configuration.trackerAnalytics.
 */
package net.garrator.android;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The newspaper's contact details. The e-mail address opens an e-mail app.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setupToolbarDrawer();

        findViewById(R.id.contact_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Configuration.openEmail(ContactActivity.this, getString(R.string.contact_email));
            }
        });
        Configuration.trackerAnalytics(this, "İletişim");
    }

    /**
     * Makes the layout's toolbar the action bar with a white back arrow as its home button; the
     * null check skips the arrow when no support action bar was set.
     */
    private void setupToolbarDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
    }

    /**
     * The arrow acts as the back key, so it returns to whichever screen opened this one rather
     * than to a fixed parent.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
