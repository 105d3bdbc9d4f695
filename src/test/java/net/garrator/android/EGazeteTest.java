/*
 * Walks the e-newspaper paths against the stub server. The toolbar item sends a logged-out user to
 * login and a logged-in non-subscriber to the subscription page, while a subscriber reaches the
 * issue list and opens a PDF, which is saved in the app's files and opened again from there once
 * the server is stopped. Other tests pick an issue by date, show that a rotation during loading
 * leaves no dialog, and that a failed download ends with a toast.
 */
package net.garrator.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The e-newspaper: the login and subscription checks, the issues, a PDF and the date filter. */
public class EGazeteTest extends AppTestBase {

    /**
     * Each call starts a fresh main screen, so the item is judged by the login state stored at
     * that moment.
     */
    private Intent menuItem() throws InterruptedException {
        MainActivity home = start(MainActivity.class, new Intent());
        shadowOf(home).clickMenuItem(R.id.aciton_review);
        return next(home);
    }

    @Test
    public void menuItemAsksAStrangerToLogInAndANonSubscriberToSubscribe() throws Exception {
        assertEquals(LoginActivity.class.getName(), menuItem().getComponent().getClassName());
        // register goes straight to the API; logging in through the login screen is what makes the
        // item stop sending to login.
        register("ali", "gizli", "ali@example.com");
        login("ali", "gizli");
        Intent subscribe = menuItem();
        assertEquals(WebviewActivity.class.getName(), subscribe.getComponent().getClassName());
        assertEquals("http://newspaper.example/abone", subscribe.getStringExtra("url"));
    }

    @Test
    public void subscriberSeesTheIssuesAndOpensOneAsAPdf() throws Exception {
        register("ali", "gizli", "ali@example.com");
        server.makeSubscriber("ali");
        login("ali", "gizli");
        EGazetelerActivity issues = start(EGazetelerActivity.class, menuItem());
        RecyclerView list = list(issues, R.id.egazete_recyler);
        assertEquals(3, list.getAdapter().getItemCount());
        tap(list, 1, R.id.egazete_name);
        Intent issue = next(issues);
        assertEquals(PdfViewEGazete.class.getName(), issue.getComponent().getClassName());
        // The second row's file name is the name the PDF is saved under, which the next checks
        // look for.
        assertEquals("20261216", issue.getStringExtra("fileName"));

        PdfViewEGazete pdf = start(PdfViewEGazete.class, issue);
        assertEquals(2, list(pdf, R.id.pdf_recyler).getAdapter().getItemCount());
        assertTrue(new File(pdf.getFilesDir(), "20261216").exists());
        // With the server stopped, a second screen can show two pages only by reusing the saved
        // file.
        server.stop();
        assertEquals(2, list(start(PdfViewEGazete.class, issue), R.id.pdf_recyler).getAdapter().getItemCount());
    }

    @Test
    public void nonSubscriberOnTheIssuesIsSentToTheSubscriptionPage() throws Exception {
        register("ali", "gizli", "ali@example.com");
        login("ali", "gizli");
        EGazetelerActivity issues = start(EGazetelerActivity.class, new Intent());
        assertTrue(issues.isFinishing());
        Intent subscribe = next(issues);
        assertEquals(WebviewActivity.class.getName(), subscribe.getComponent().getClassName());
        assertEquals("egazeteler", subscribe.getStringExtra("redirect"));
    }

    @Test
    public void dateFilterOpensThatDaysIssue() throws Exception {
        EGazetelerActivity issues = start(EGazetelerActivity.class, new Intent());
        shadowOf(issues).clickMenuItem(R.id.dateFilter);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 2 appears as 03 in the expected URL and
        // file name.
        picker.updateDate(2026, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loaded();
        Intent issue = next(issues);
        assertEquals("https://www.garrator.net/abone/egazete/pdf/EVR20260305.pdf", issue.getStringExtra("url"));
        assertEquals("202603051", issue.getStringExtra("fileName"));
    }

    @Test
    public void screensTurnedWhileLoadingLeaveNoDialog() throws Exception {
        PausedExecutorService loads = holdLoads();
        assertFalse(dialogOutlivesTurn(Robolectric.buildActivity(EGazetelerActivity.class).setup(), loads));
        // The server has no file at this path, so the download fails once the held loads run.
        Intent issue = new Intent().putExtra("url", server.url() + "files/yok.pdf").putExtra("fileName", "yok");
        assertFalse(dialogOutlivesTurn(Robolectric.buildActivity(PdfViewEGazete.class, issue).setup(), loads));
    }

    @Test
    public void issueThatCannotBeDownloadedClosesWithAToast() throws Exception {
        Intent missing = new Intent().putExtra("url", server.url() + "files/yok.pdf").putExtra("fileName", "yok");
        PdfViewEGazete pdf = start(PdfViewEGazete.class, missing);
        // The screen shows this toast and finishes when the download does not succeed.
        assertEquals("E-Gazete yüklenemedi", ShadowToast.getTextOfLatestToast());
        assertTrue(pdf.isFinishing());
    }
}
