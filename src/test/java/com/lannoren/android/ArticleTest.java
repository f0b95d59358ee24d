/*
 * Drives the article screens against the stub server: an article opened from extras, a deep link
 * or a push payload, posting a comment, searching, the picture gallery, the web tabs of the main
 * screen, and the other web screens. Most tests first store edition 0 with chooseEdition, then
 * start a screen, use follow to start whatever activity it launched, and check the WebView through
 * Robolectric shadows: the last URL it loaded, its AndroidTools bridge and the latest toast. Pages
 * are also fetched directly with HttpConnection, which shows that the address the app was given
 * really serves the expected content.
 */
package com.lannoren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lannoren.android.activity.ImageShowActivity;
import com.lannoren.android.activity.MainActivity;
import com.lannoren.android.activity.NewsActivity;
import com.lannoren.android.activity.NewsActivity2;
import com.lannoren.android.activity.NewsPostCommentActivity;
import com.lannoren.android.activity.NewsSearchActivity;
import com.lannoren.android.activity.VideoWebViewNewsActivity;
import com.lannoren.android.activity.WebActivity;
import com.lannoren.android.fragment.NewsListSearchFragment;
import com.lannoren.android.jsinterface.AndroidToolsJSInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import zf.tools.toolslibrary.connection.HttpConnection;

import newsserver.NewsServer;

public class ArticleTest extends AppTestBase {

    /**
     * Every article URL asserted here is this base plus /gaojian/ plus the article id. For
     * example, id n1 gives CITY/gaojian/n1.
     */
    private static final String CITY = "https://appdata.newsportal.example/site/city";

    /**
     * Stores edition 0 and then starts the video article screen with id as key_bianma, a fixed
     * key_title and the ordinary key_type. The edition has to be stored before start, because
     * start runs the screen through setup right away.
     */
    private VideoWebViewNewsActivity openArticle(String id) throws Exception {
        chooseEdition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWebViewNewsActivity.class)
                .putExtra("key_bianma", id).putExtra("key_title", "t").putExtra("key_type", "普通");
        return start(VideoWebViewNewsActivity.class, intent);
    }

    /**
     * Each article screen used here keeps its page under the webvExplorer id, so this one lookup
     * serves NewsActivity, NewsActivity2, WebActivity and VideoWebViewNewsActivity alike.
     */
    static WebView web(Activity a) {
        return a.findViewById(R.id.webvExplorer);
    }

    @Test
    public void anArticleShowsItsPageWithTheBridgeAndTheCommentBarAndPlaysVideoFullScreen() throws Exception {
        VideoWebViewNewsActivity article = openArticle("n1");
        WebView page = web(article);
        assertEquals(CITY + "/gaojian/n1", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("AndroidTools") instanceof AndroidToolsJSInterface);
        // The direct fetch shows that the stub serves the article at the URL the screen loaded.
        assertTrue(HttpConnection.doGet(CITY + "/gaojian/n1").contains("全市经济运行稳中向好"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.imgBack).getVisibility());
        assertEquals(View.VISIBLE, article.findViewById(R.id.llWriteComment).getVisibility());

        // Any view handed to the chrome client for full screen must become the first child of
        // flVideoPlay. The page is hidden and the screen is turned to landscape. Hiding the custom
        // view reverses both visibilities.
        View video = new View(article);
        shadowOf(page).getWebChromeClient().onShowCustomView(video, null);
        FrameLayout player = article.findViewById(R.id.flVideoPlay);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(video, player.getChildAt(0));
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, article.getRequestedOrientation());
        shadowOf(page).getWebChromeClient().onHideCustomView();
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());

        // The back button loads the blank null.html asset into the page before it finishes, so the
        // last URL is no longer the article.
        article.findViewById(R.id.imgBack).performClick();
        assertEquals("file:///android_asset/html/null.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(article.isFinishing());
    }

    @Test
    public void aLinkOpensTheArticleItNames() throws Exception {
        chooseEdition(0);
        // The link carries the article id in msuid and its type in mstype. The package manager has
        // to resolve it to MainActivity; only after that check is the class set explicitly, so
        // Robolectric can build the screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lannoren://article?msuid=n5&mstype=大图"));
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        link.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        start(MainActivity.class, link);
        // MainActivity passes the link on to NewsActivity. mstype becomes key_type, and msuid ends
        // up as the id in the page URL.
        NewsActivity article = (NewsActivity) follow("NewsActivity");
        assertEquals("大图", article.getIntent().getStringExtra("key_type"));
        assertEquals(CITY + "/gaojian/n5", shadowOf(web(article)).getLastLoadedUrl());

        // A push hands its article on in the extras.
        start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("cn.jpush.android.EXTRA", "{\"uid\":\"n6\",\"leixing\":\"大图\"}"));
        // The JSON under the push extra key gives uid n6, which reaches the page URL in the same
        // way as the link's msuid.
        article = (NewsActivity) follow("NewsActivity");
        assertEquals(CITY + "/gaojian/n6", shadowOf(web(article)).getLastLoadedUrl());
    }

    @Test
    public void aCommentOfFiveTo500CharactersIsPostedAndAddedToThePage() throws Exception {
        VideoWebViewNewsActivity article = openArticle("n11");
        article.findViewById(R.id.llWriteComment).performClick();
        NewsPostCommentActivity post = (NewsPostCommentActivity) follow("NewsPostCommentActivity");
        EditText text = post.findViewById(R.id.edtComment);
        text.setText("很好");
        post.findViewById(R.id.btnPostComment).performClick();
        // The text is two characters, below the minimum of five, so the post is refused with a
        // toast and the screen stays open.
        assertEquals("内容长度必须在5~500之间", lastToast());
        text.setText("老城区改造&绿化+亮化很漂亮");
        post.findViewById(R.id.btnPostComment).performClick();
        // The post runs off the main thread, so the test waits for the screen to finish rather
        // than checking at once.
        assertTrue(AppStart.waitFor(post::isFinishing, WAIT));
        assertEquals("发布成功！请等待管理员审核。", lastToast());
        // After a successful post the article page gets the comment through javascript:commentxw,
        // with & and + as typed. The stub page then lists it with & escaped as &amp;, which shows
        // the text arrived whole.
        assertEquals("javascript:commentxw('老城区改造&绿化+亮化很漂亮');", shadowOf(web(article)).getLastLoadedUrl());
        assertTrue(HttpConnection.doGet(CITY + "/gaojian/n11").contains("<li>老城区改造&amp;绿化+亮化很漂亮</li>"));
    }

    @Test
    public void searchListsMatchingNewsPagesOnAndIgnoresAnEmptyKeyword() throws Exception {
        chooseEdition(0);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.imgSelect).performClick();
        NewsSearchActivity search = (NewsSearchActivity) follow("NewsSearchActivity");
        RecyclerView rows = search.findViewById(R.id.rclvNewsList);
        // A search with an empty keyword requests nothing. The 300 ms idle gives any stray answer
        // time to arrive, so the list staying empty is meaningful.
        search.findViewById(R.id.txtSelect).performClick();
        AppStart.idle(300);
        assertEquals(0, rows.getAdapter().getItemCount());
        // A pull before any keyword only stops its spinner.
        SwipeRefreshLayout pull = search.findViewById(R.id.srlRefresh);
        // The spinner is turned on first, so that the assertion after the pull shows that the pull
        // itself stopped it.
        pull.setRefreshing(true);
        pullDown(pull);
        assertFalse(pull.isRefreshing());

        // With the network down a search ends, and the next one runs.
        NewsListSearchFragment results = (NewsListSearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.flFragmentSelect);
        ((EditText) search.findViewById(R.id.edtSelect)).setText("市");
        // The down flag makes the stub fail requests. The fragment's isload flag must fall back to
        // false, or the next search would be held off. The finally block restores the server even
        // if the wait fails, so later tests never see it down.
        NewsServer.started.down = true;
        try {
            search.findViewById(R.id.txtSelect).performClick();
            assertTrue(AppStart.waitFor(() -> !results.isload, WAIT));
        } finally {
            NewsServer.started.down = false;
        }

        ((EditText) search.findViewById(R.id.edtSelect)).setText("市");
        assertEquals(View.GONE, search.findViewById(R.id.imgSelect).getVisibility());
        search.findViewById(R.id.txtSelect).performClick();
        // The first page of results holds six rows. Scrolling to the last row lets the upward drag
        // reach the list end, which loads the next page with one more row, making seven.
        assertTrue(AppStart.waitFor(() -> rows.getAdapter().getItemCount() == 6, WAIT));
        rows.scrollToPosition(5);
        // The short idle lets the scroll settle before the drag. A negative dy makes drag start 10
        // px above the bottom and move up by 300 px.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        drag(rows, -300);
        assertTrue(AppStart.waitFor(() -> rows.getAdapter().getItemCount() == 7, WAIT));
        // waitRow lays the screen out tall so the appended row is drawn before it is looked up and
        // tapped.
        waitRow(search, "市足球联赛决赛");
        tapItem(rows, "市民热线本周受理情况");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping a row starts an article screen whose key_bianma is that item's id, here n9.
        assertEquals("n9", opened.getStringExtra("key_bianma"));
    }

    @Test
    public void thePagesPicturesOpenInAGalleryThatPagesAndZooms() throws Exception {
        VideoWebViewNewsActivity article = openArticle("n3");
        // The n3 page calls AndroidTools.showImage with index 1 and a JSON array of three image
        // URLs. Inside the HTML attribute the quotes appear as &quot;.
        String page = HttpConnection.doGet(CITY + "/gaojian/n3");
        String list = "[\"" + CITY + "/images/red.png\",\"" + CITY + "/images/green.png\",\"" + CITY + "/images/blue.png\"]";
        assertTrue(page, page.contains("AndroidTools.showImage(1, '" + list.replace("\"", "&quot;") + "')"));
        AndroidToolsJSInterface bridge = (AndroidToolsJSInterface) shadowOf(web(article)).getJavascriptInterface("AndroidTools");
        // Calling the bridge directly does what a tap on the picture in the page would do.
        bridge.showImage(1, list);
        ImageShowActivity gallery = (ImageShowActivity) follow("ImageShowActivity");
        TextView now = gallery.findViewById(R.id.txtNowImagePosition);
        // Index 1 is shown as 2, so the counter counts from one, and the total shows 3. Moving the
        // pager to item 2 updates the counter to 3.
        assertEquals("2", now.getText().toString());
        assertEquals("3", ((TextView) gallery.findViewById(R.id.txtTotalImageCount)).getText().toString());
        ((ViewPager) gallery.findViewById(R.id.vpImageFragment)).setCurrentItem(2);
        assertEquals("3", now.getText().toString());

        ImageView photo = ((ViewPager) gallery.findViewById(R.id.vpImageFragment)).getChildAt(0).findViewById(R.id.imgImage);
        // The wait goes on until the picture has loaded with an intrinsic width above one pixel,
        // so an empty or 1 px drawable is not taken as the photo.
        assertTrue(AppStart.waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() > 1, WAIT));
        float before = scale(photo);
        pinch(photo);
        // Spreading two fingers apart must raise the image matrix's horizontal scale.
        assertTrue(scale(photo) > before);
    }

    /**
     * Reads the x scale entry of the image's matrix, which grows as the photo is zoomed in.
     */
    private static float scale(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        return m[Matrix.MSCALE_X];
    }

    /**
     * One finger goes down 20 px left of centre. A second pointer joins at step 0, and ten moves
     * then spread both fingers symmetrically, 20 ms apart, with d = 20 + step * 10, so step 10
     * puts them 120 px from centre. No up event is sent.
     */
    private static void pinch(View v) {
        long t = SystemClock.uptimeMillis();
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 20, cy, 0));
        for (int step = 0; step <= 10; step++) {
            float d = 20 + step * 10;
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = i == 0 ? cx - d : cx + d;
                coords[i].y = cy;
                coords[i].pressure = 1;
                coords[i].size = 1;
            }
            // Shifting 1 into the pointer-index bits marks the second pointer as the one going
            // down. Every later step is a plain two-pointer move.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void theInteractAndWeTabsShowTheEditionsPagesWithTheBridge() throws Exception {
        chooseEdition(0);
        MainActivity main = start(MainActivity.class);
        // Checking each tab loads its page. Both WebViews stay in the view tree afterwards, so the
        // walk over all views below finds both.
        for (int tab : new int[]{R.id.rdoInteract, R.id.rdoWe}) {
            ((RadioButton) main.findViewById(tab)).setChecked(true);
            AppStart.idle(0);
        }
        String interact = "https://appdata.newsportal.example/pages/interact.html";
        String we = "https://appdata.newsportal.example/pages/we.html";
        // Counts the WebViews whose last URL is one of the two pages, and each of them must carry
        // the bridge. Exactly two matches are expected, one per tab.
        int pages = 0;
        for (View view : all(main.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            if (!(view instanceof WebView)) continue;
            WebView v = (WebView) view;
            String url = shadowOf(v).getLastLoadedUrl();
            if (url != null && (url.equals(interact) || url.equals(we))) {
                pages++;
                assertTrue(shadowOf(v).getJavascriptInterface("AndroidTools") instanceof AndroidToolsJSInterface);
            }
        }
        assertEquals(2, pages);
        assertTrue(HttpConnection.doGet(interact).contains("互动"));
        assertTrue(HttpConnection.doGet(we).contains("关于我们"));
    }

    @Test
    public void theOtherArticleScreensOpenOnTheirExtras() throws Exception {
        chooseEdition(0);
        NewsActivity2 second = start(NewsActivity2.class, new Intent(RuntimeEnvironment.getApplication(), NewsActivity2.class)
                .putExtra("key_bianma", "n2").putExtra("key_type", "普通"));
        assertEquals(CITY + "/gaojian/n2", shadowOf(web(second)).getLastLoadedUrl());
        // A failing resource of the page, here one with no path, leaves the page in place.
        shadowOf(web(second)).getWebViewClient().onReceivedError(web(second), new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("data:image/png;base64,AA"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }, null);
        // The error comes from a sub-resource, not the main frame, so the article must stay as the
        // last loaded URL.
        assertEquals(CITY + "/gaojian/n2", shadowOf(web(second)).getLastLoadedUrl());
        // External-link news browses other sites without the app's bridge.
        NewsActivity2 external = start(NewsActivity2.class, new Intent(RuntimeEnvironment.getApplication(), NewsActivity2.class)
                .putExtra("key_bianma", "n2").putExtra("key_type", "外链"));
        // The external-link key_type leaves the page without the AndroidTools bridge.
        assertEquals(null, shadowOf(web(external)).getJavascriptInterface("AndroidTools"));
        WebActivity page = start(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("key_url", "https://appdata.newsportal.example/pages/we.html").putExtra("key_title", "关于"));
        assertEquals("https://appdata.newsportal.example/pages/we.html", shadowOf(web(page)).getLastLoadedUrl());
        waitText(page, "关于");
        // The app's own page has the bridge; a link off its host opens in the browser.
        assertTrue(shadowOf(web(page)).getJavascriptInterface("AndroidTools") instanceof AndroidToolsJSInterface);
        // A link whose host is not the app's site is taken over: shouldOverrideUrlLoading returns
        // true and an ACTION_VIEW intent is started for the browser.
        assertTrue(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "https://other.example/x.html"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The back key on WebActivity blanks the page with null.html, just as the article screen's
        // back button does.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("file:///android_asset/html/null.html", shadowOf(web(page)).getLastLoadedUrl());
    }
}
