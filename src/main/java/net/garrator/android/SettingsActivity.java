/*
 * Binds one switch to the notification choice. On creation it reads the stored string into the
 * switch; each toggle writes the new value back and passes it to OneSignal, so the stored flag and
 * the push subscription change together. The toolbar's up arrow acts as the back key.
 */
package net.garrator.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.onesignal.OneSignal;

/**
 * The notification switch. The choice is stored as the string "subscribe" in "garratorData", where
 * a missing value means on, as MainActivity reads it, and is passed on to OneSignal.
 */
public class SettingsActivity extends AppCompatActivity {

    public SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupToolbarDrawer();
        settings = getSharedPreferences("garratorData", MODE_PRIVATE);

        SwitchCompat bildirim_switch = findViewById(R.id.bildirim_switch);
        // Boolean.valueOf is true only for "true", ignoring case, so a missing key reads as on
        // through the default and any other stored text reads as off; the state is set before the
        // listener exists, so it writes nothing.
        bildirim_switch.setChecked(Boolean.valueOf(settings.getString("subscribe", "true")));
        bildirim_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // commit writes synchronously, so the value is stored before OneSignal is told.
                settings.edit().putString("subscribe", String.valueOf(isChecked)).commit();
                OneSignal.setSubscription(isChecked);
            }
        });
        Configuration.trackerAnalytics(this, "Ayarlar");
    }

    private void setupToolbarDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
