/*
 * Checks the columnist list and the column screen against the stub server's fixed data: two
 * columnists, a column whose side list holds one other column, an author without mail or Twitter,
 * and an id the server lacks. One test holds background loads to show that rotating during a load
 * leaves no dialog and that a pull empties the shown list before refilling it.
 */
package net.garrator.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;

/** The columnists and a column. */
public class ColumnTest extends AppTestBase {

    private static String text(YaziActivity column, int id) {
        return ((TextView) column.findViewById(id)).getText().toString();
    }

    @Test
    public void columnistsListOpensAColumnWithItsAuthorAndOtherColumns() throws Exception {
        MainActivity home = start(MainActivity.class, new Intent());
        YazarlarActivity yazarlar = start(YazarlarActivity.class, select(home, R.id.nav_yazarlar));
        // The list is counted on opening and again after a pull, two rows each time, so a refresh
        // replaces the rows rather than adding to them.
        assertEquals(2, list(yazarlar, R.id.yazarlar_recyler).getAdapter().getItemCount());
        pull(yazarlar, R.id.yazarlar_swipe);
        RecyclerView columnists = list(yazarlar, R.id.yazarlar_recyler);
        assertEquals(2, columnists.getAdapter().getItemCount());
        tap(columnists, 0, R.id.yazar_name);

        YaziActivity column = start(YaziActivity.class, next(yazarlar));
        assertEquals("Kentin hafızası", text(column, R.id.yazi_title));
        assertEquals("Ayşe Demir", text(column, R.id.yazar_name));
        // The column body reaches the web view through loadDataWithBaseURL inside a body tag, so
        // the check is on the HTML passed in.
        assertTrue(shadowOf((WebView) column.findViewById(R.id.yaziView)).getLastLoadDataWithBaseURL().data.contains("<body><p>Şehirler de hatırlar."));
        RecyclerView others = list(column, R.id.yazilar_recyler);
        assertEquals(1, others.getAdapter().getItemCount());

        click(column, R.id.yazar_email);
        assertEquals("mailto:ayse.demir@garrator.net", next(column).getData().toString());
        click(column, R.id.yazar_twitter);
        assertEquals("https://twitter.com/aysedemir", next(column).getData().toString());
        click(column, R.id.fab);
        // The share sheet is a chooser whose EXTRA_INTENT carries the text: title and author
        // joined by a hyphen, then a newline and the column's link.
        String shared = next(column).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Kentin hafızası-Ayşe Demir\nhttps://www.garrator.net/yazi/71?"));
        tap(others, 0, R.id.yazi_date);
        // A row of the other columns opens the same screen with that row's column id.
        assertEquals("72", next(column).getStringExtra("YaziId"));
    }

    @Test
    public void screensTurnedWhileLoadingLeaveNoDialogAndAPullReloadsOutOfTheShownList() throws Exception {
        PausedExecutorService loads = holdLoads();
        Intent column = new Intent().putExtra("YaziId", "71");
        assertFalse(dialogOutlivesTurn(Robolectric.buildActivity(YaziActivity.class, column).setup(), loads));
        ActivityController<YazarlarActivity> yazarlar = Robolectric.buildActivity(YazarlarActivity.class).setup();
        assertFalse(dialogOutlivesTurn(yazarlar, loads));
        RecyclerView shown = list(yazarlar.get(), R.id.yazarlar_recyler);
        assertEquals(2, shown.getAdapter().getItemCount());
        // After runAll but before loaded, the shown adapter already reports zero rows; only after
        // loaded does the list hold two columnists again.
        yazarlar.get().onRefresh();
        loads.runAll();
        assertEquals(0, shown.getAdapter().getItemCount());
        loaded();
        assertEquals(2, list(yazarlar.get(), R.id.yazarlar_recyler).getAdapter().getItemCount());
    }

    @Test
    public void authorWithoutMailOrTwitterShowsNeitherButton() throws Exception {
        YaziActivity column = start(YaziActivity.class, new Intent().putExtra("YaziId", "81"));
        assertEquals("Bütçe kimin için?", text(column, R.id.yazi_title));
        assertEquals(View.GONE, column.findViewById(R.id.yazar_email).getVisibility());
        assertEquals(View.GONE, column.findViewById(R.id.yazar_twitter).getVisibility());
    }

    @Test
    public void columnThatTheServerDoesNotHaveShowsTheError() throws Exception {
        // The server has no column with this id, so the screen shows its error view and hides the
        // scroll view.
        YaziActivity column = start(YaziActivity.class, new Intent().putExtra("YaziId", "999"));
        assertEquals(View.VISIBLE, column.findViewById(R.id.cannot_load_yazi).getVisibility());
        assertEquals(View.GONE, column.findViewById(R.id.yazi_detay_scroll).getVisibility());
    }
}
