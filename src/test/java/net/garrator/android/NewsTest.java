/*
 * Covers the reading side of the app: MainActivity as the news home, CategoryNews,
 * NewsListActivity for the last 24 hours, NewsActivity for one article, deep links, opened pushes
 * and the response cache in Configuration. The expected counts and titles are those that
 * NewsApiServer in server builds from its data file. Screens are started with start, and their
 * RecyclerViews are read with list, refreshed with pull and tapped with tap. The intent that each
 * action produces is read with next. Pushes are opened through OneSignal.openNotification with a
 * JSON payload whose url field decides the target.
 */
package net.garrator.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

/** The news home, categories, the last 24 hours, an article, deep links, pushes and the cache. */
public class NewsTest extends AppTestBase {

    /**
     * Casts the view found under id to TextView, so a missing id or another view type throws
     * instead of returning text.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Checks both the target class and one string extra of an intent; passing a null value
     * requires the extra to be absent.
     */
    private static void assertOpens(Class<?> screen, String extra, String value, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    @Test
    public void homeShowsHeadlinesColumnistsNewsAndCartoonAndReloadsOnPull() throws Exception {
        MainActivity home = start(MainActivity.class, new Intent());
        RecyclerView mansetler = list(home, R.id.manset_recyler);
        // The first child's title is checked too, so the adapter must keep the server's order of
        // headlines.
        assertEquals(3, mansetler.getAdapter().getItemCount());
        assertEquals("Kentte toplu taşıma zammı geri çekildi", text(mansetler.getChildAt(0), R.id.news_title));
        assertEquals("Ayşe Demir", text(list(home, R.id.yazar_recyler).getChildAt(0), R.id.yazar_name));
        assertEquals(8, list(home, R.id.news_recyler).getAdapter().getItemCount());
        // The cartoon view must be sized to half the screen height, with heightPixels divided as
        // an integer.
        assertEquals(home.getResources().getDisplayMetrics().heightPixels / 2, home.findViewById(R.id.karikatur).getLayoutParams().height);

        pull(home, R.id.mainSwipe);
        // A pull must reload to the same counts, 3 and 8, not append to the lists already shown,
        // which would double them.
        assertEquals(3, list(home, R.id.manset_recyler).getAdapter().getItemCount());
        assertEquals(8, list(home, R.id.news_recyler).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mainSwipe).getVisibility());
    }

    @Test
    public void drawerItemsAndWebTvOpenTheirCategory() throws Exception {
        MainActivity home = start(MainActivity.class, new Intent());
        Intent politika = select(home, R.id.nav_politika);
        // Drawer items carry the category id as the string extra cat and its name as title; web_tv
        // opens category 682 through the same screen.
        assertOpens(CategoryNews.class, "cat", "3", politika);
        assertEquals("Politika", politika.getStringExtra("title"));
        click(home, R.id.web_tv);
        assertOpens(CategoryNews.class, "cat", "682", next(home));

        // The category screen is started with the very intent the drawer produced, so it reads cat
        // 3 and the title from it; NewsApiServer lists category 3's news for t=kategori.
        CategoryNews category = start(CategoryNews.class, politika);
        assertEquals("Politika", text(category.getWindow().getDecorView(), R.id.category_title));
        RecyclerView news = list(category, R.id.news_recyler);
        assertEquals(2, news.getAdapter().getItemCount());
        assertEquals("Meclis bütçe görüşmelerine başladı", text(news.getChildAt(0), R.id.news_title));
    }

    @Test
    public void lastTwentyFourHoursListsOnlyYoungNewsAndReloadsOnPull() throws Exception {
        MainActivity home = start(MainActivity.class, new Intent());
        // NewsApiServer keeps only news published less than 24 hours before the request, with each
        // item's age counted back from the moment the server started.
        NewsListActivity last24 = start(NewsListActivity.class, select(home, R.id.nav_last24));
        assertEquals("Son 24 Saat", text(last24.getWindow().getDecorView(), R.id.category_title));
        assertEquals(5, list(last24, R.id.news_recyler).getAdapter().getItemCount());
        pull(last24, R.id.category_swipe);
        // After the pull the count must still be 5, so the reload doesn't duplicate entries.
        assertEquals(5, list(last24, R.id.news_recyler).getAdapter().getItemCount());
    }

    @Test
    public void articleShowsItsPartsAndOpensItsCategory() throws Exception {
        MainActivity home = start(MainActivity.class, new Intent());
        tap(list(home, R.id.manset_recyler), 0, R.id.news_title);
        // The intent from tapping the first headline is used to start NewsActivity directly.
        NewsActivity article = start(NewsActivity.class, next(home));
        View page = article.getWindow().getDecorView();
        assertEquals("Kentte toplu taşıma zammı geri çekildi", text(page, R.id.news_title));
        assertEquals("Yoğun tepkilerin ardından belediye meclisi kararını değiştirdi.", text(page, R.id.news_spot));
        // The timestamp depends on when NewsApiServer started, so only its dd.MM.yyyy HH:mm shape
        // is checked, not a fixed value.
        assertTrue(text(page, R.id.news_date).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        assertEquals("Meclis salonu", text(page, R.id.news_haber_foto_aciklama));
        assertEquals(View.VISIBLE, article.findViewById(R.id.news_haber_foto_aciklama_linear).getVisibility());
        // The article text is handed to the WebView through loadDataWithBaseURL, and the check
        // needs the first paragraph right after the body tag.
        String body = shadowOf((WebView) article.findViewById(R.id.newsView)).getLastLoadDataWithBaseURL().data;
        assertTrue(body.contains("<body><p>Belediye meclisi"));
        // Related news are NewsApiServer's other articles of the same category; the article itself
        // is left out.
        assertEquals(2, list(article, R.id.news_recyler).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, article.findViewById(R.id.newsLayout).getVisibility());

        click(article, R.id.fab);
        // The share button starts a chooser whose wrapped intent carries the title, a newline, and
        // the article link with a utm_source query appended.
        String shared = next(article).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Kentte toplu taşıma zammı geri çekildi\nhttps://www.garrator.net/haber/101?utm_source=paylas"));
        click(article, R.id.news_category);
        Intent category = next(article);
        // The category label reopens CategoryNews for the article's category, here id 1 titled
        // Güncel.
        assertOpens(CategoryNews.class, "cat", "1", category);
        assertEquals("Güncel", category.getStringExtra("title"));
    }

    @Test
    public void articleThatTheServerDoesNotHaveClosesWithAToast() throws Exception {
        // Id 999 isn't in the data, so haber_detay answers an empty JSON object; the screen then
        // shows a toast, reveals cannot_load_news and finishes.
        NewsActivity article = start(NewsActivity.class, new Intent().putExtra("NewsId", "999"));
        assertEquals("Haber bilgisi alınamadı..!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(article.isFinishing());
        assertEquals(View.VISIBLE, article.findViewById(R.id.cannot_load_news).getVisibility());
    }

    @Test
    public void everyFifthNewsTapOpensNoArticle() throws Exception {
        MainActivity home = start(MainActivity.class, new Intent());
        RecyclerView news = list(home, R.id.news_recyler);
        int opened = 0;
        // Taps the first five news titles one after another. Which tap opens nothing isn't
        // checked, only that four of the five open NewsActivity and that adcount reads "6"
        // afterwards.
        for (int tap = 0; tap < 5; tap++) {
            tap(news, tap, R.id.news_title);
            Intent article = next(home);
            if (article != null) {
                assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
                opened++;
            }
        }
        assertEquals(4, opened);
        assertEquals("6", settings.getString("adcount", ""));
    }

    @Test
    public void deepLinksAndOpenedPushesOpenTheArticleOrColumn() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.garrator.net/haber/201"));
        // A /haber/<id> link resolves to MainActivity, which forwards to NewsActivity with the id
        // as NewsId and marks the intent with push "notification".
        assertEquals(MainActivity.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity home = start(MainActivity.class, link);
        Intent article = next(home);
        assertOpens(NewsActivity.class, "NewsId", "201", article);
        assertEquals("notification", article.getStringExtra("push"));

        // An opened push whose url is a /yazi/<id> link opens the column screen YaziActivity with
        // YaziId instead.
        OneSignal.openNotification(new JSONObject().put("url", "https://www.garrator.net/yazi/72"));
        assertOpens(YaziActivity.class, "YaziId", "72", next(home));

        NewsActivity pushed = start(NewsActivity.class, article);
        // An article started from such a push goes back to MainActivity rather than simply
        // closing.
        pushed.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(pushed).getComponent().getClassName());

        // A second MainActivity started with the same link and FLAG_ACTIVITY_REORDER_TO_FRONT
        // finishes at once without forwarding; destroy then ends that extra controller.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class,
                new Intent(link).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).setup();
        assertTrue(second.get().isFinishing());
        assertNull(next(second.get()));
        second.destroy();
    }

    @Test
    public void linksTooShortOrOfAnotherKindOpenNothing() throws Exception {
        // Four inputs start nothing: a /haber link without an id, one with a non-numeric id, a
        // push for another kind of path, and a push without a url field.
        MainActivity home = start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.garrator.net/haber")));
        assertNull(next(home));
        assertNull(next(start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.garrator.net/haber/son-dakika")))));
        OneSignal.openNotification(new JSONObject().put("url", "https://www.garrator.net/video/5"));
        assertNull(next(home));
        OneSignal.openNotification(new JSONObject().put("baslik", "no url"));
        assertNull(next(home));
    }

    @Test
    public void screensTurnedWhileLoadingLeaveNoDialogAndAPullReloadsOutOfTheShownList() throws Exception {
        PausedExecutorService loads = holdLoads();
        Intent article = new Intent().putExtra("NewsId", "101");
        // With loads held, each screen is set up while its request is still pending;
        // dialogOutlivesTurn must report false for both the article screen and the last-24-hours
        // screen.
        assertFalse(dialogOutlivesTurn(Robolectric.buildActivity(NewsActivity.class, article).setup(), loads));
        ActivityController<NewsListActivity> last24 = Robolectric.buildActivity(NewsListActivity.class).setup();
        assertFalse(dialogOutlivesTurn(last24, loads));
        RecyclerView shown = list(last24.get(), R.id.news_recyler);
        assertEquals(5, shown.getAdapter().getItemCount());
        // After the held refresh load runs, the adapter read before the refresh is empty, and only
        // the list looked up again after loaded has the 5 news back.
        last24.get().onRefresh();
        loads.runAll();
        assertEquals(0, shown.getAdapter().getItemCount());
        loaded();
        assertEquals(5, list(last24.get(), R.id.news_recyler).getAdapter().getItemCount());
    }

    @Test
    public void offlineTheHomeShowsTheLastGoodAnswer() throws Exception {
        // The first start fetches the home answer while the server runs, so Configuration can
        // store it; after the server stops, a second start must still show the same 8 news from
        // that stored answer.
        start(MainActivity.class, new Intent());
        server.stop();
        MainActivity offline = start(MainActivity.class, new Intent());
        assertEquals(8, list(offline, R.id.news_recyler).getAdapter().getItemCount());
    }

    @Test
    public void cacheAnswersErrorsWithTheStoredAnswerOrNothing() throws Exception {
        // The first argument names a cache slot. A good answer is stored under "Home". t=yok is
        // not an endpoint, so NewsApiServer replies 404, and the call returns the stored Home
        // answer instead. A slot with nothing stored gives "" both on a 404 and once the server is
        // down.
        String home = Configuration.getOnlineAndCacheData("Home", Configuration.URL + "?&t=anasayfa", context);
        assertTrue(home.startsWith("{"));
        assertEquals(home, Configuration.getOnlineAndCacheData("Home", Configuration.URL + "?&t=yok", context));
        assertEquals("", Configuration.getOnlineAndCacheData("Never", Configuration.URL + "?&t=yok", context));
        server.stop();
        assertEquals("", Configuration.getOnlineAndCacheData("Never", Configuration.URL + "?&t=anasayfa", context));
    }
}
