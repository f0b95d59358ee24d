/*
 * Robolectric tests of the politics screens, where questions go to departments and get replies,
 * run against NewsServer. They cover the pager of question lists with paging, pull refresh and
 * filter drop-downs, search, sharing and commenting on a question, the department ranking, and
 * posting a question with a photo. Helpers find views that live in popup windows through
 * WindowManagerGlobal, count only the data rows of a ListView, and tap rows through
 * performItemClick. A network failure is made by setting NewsServer.started.down, and each test
 * clears it in a finally block.
 */
package com.lannoren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lannoren.android.activity.MainActivity;
import com.lannoren.android.activity.NewsPostCommentActivity;
import com.lannoren.android.activity.PoliticsActivity;
import com.lannoren.android.activity.PoliticsDepRankingActivity;
import com.lannoren.android.activity.PoliticsPostActivity;
import com.lannoren.android.activity.PoliticsSelectActivity;
import com.lannoren.android.fragment.PoliticsNavigationFragment;
import com.lannoren.android.popupwindow.SharePopupWindow;
import com.lannoren.android.widget.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import zf.tools.toolslibrary.connection.HttpConnection;

import newsserver.NewsServer;

public class PoliticsTest extends AppTestBase {

    /**
     * Opens the main screen for edition 0, switches to the politics tab and waits until its first
     * question is shown.
     */
    private MainActivity openPolitics() throws Exception {
        chooseEdition(0);
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rdoPolitics)).setChecked(true);
        waitText(main, "公交站台缺少遮雨棚");
        return main;
    }

    private static XListView list(View page) {
        // Searches inside one pager page, since the lists on every page share this id.
        return page.findViewById(R.id.xlstvPoliticsList);
    }

    /** The view of the pager's page index, kept by FragmentPagerAdapter under its tag. */
    private static View page(MainActivity main, int index) {
        // A page that was never created has no fragment under its tag, so findFragmentByTag
        // returns null and getView throws.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpPoliticsList + ":" + index).getView();
    }

    /** Taps the row of a ListView that shows text. */
    private static void tapRow(ListView list, String text) {
        // Waits for the row, then climbs to the list's direct child, because performItemClick
        // needs the row view and the position getPositionForView gives for it; the item id passed
        // is 0.
        assertTrue("no row " + text, AppStart.waitFor(() -> find(list, text) != null, WAIT));
        View row = find(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppStart.idle(0);
    }

    /** The list in the drop-down that the app shows last. */
    private static ListView dropDown() {
        // Scans every window and keeps the last shown one that holds the list, so an older
        // drop-down that is still attached but hidden is skipped.
        ListView found = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.findViewById(R.id.lstvPoliticsList) != null && window.isShown()) found = window.findViewById(R.id.lstvPoliticsList);
        }
        assertNotNull(found);
        return found;
    }

    private static View popupView(int id) {
        // Unlike dropDown, this ignores visibility and does not assert; it returns the match from
        // the last window that has the id, or null when none has it.
        View found = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.findViewById(id) != null) found = window.findViewById(id);
        }
        return found;
    }

    private static int count(ListView list) {
        // Adapter rows minus header and footer views, so an empty list counts 0 even when header
        // or footer views are added.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theAllAndClassicsTabsListQuestionsPageRefreshAndOpenThem() throws Exception {
        MainActivity main = openPolitics();
        XListView all = list(page(main, 0));
        // 6 rows is one page; 加载更多 appends more, and a 400 px downward drag refreshes back to page
        // 1's 6.
        assertTrue(AppStart.waitFor(() -> count(all) == 6, WAIT));
        layoutTall(main, 4000);
        find(all, "加载更多").performClick();
        assertTrue(AppStart.waitFor(() -> count(all) > 6, WAIT));
        drag(all, 400);
        assertTrue(AppStart.waitFor(() -> count(all) == 6, WAIT));
        // With the network down a pull ends with no rows, and the next pull loads again.
        NewsServer.started.down = true;
        try {
            drag(all, 400);
            // With the server down, the refresh empties the list rather than keeping the old rows.
            assertTrue(AppStart.waitFor(() -> count(all) == 0, WAIT));
        } finally {
            NewsServer.started.down = false;
        }
        drag(all, 400);
        assertTrue(AppStart.waitFor(() -> count(all) == 6, WAIT));

        ViewPager pager = main.findViewById(R.id.vpPoliticsList);
        // Tapping the classics tab moves the pager to page 1, and the 200 ms idle lets the page
        // change settle.
        main.findViewById(R.id.txtPoliticsClassics).performClick();
        AppStart.idle(200);
        assertEquals(1, pager.getCurrentItem());
        TextView classicsTab = main.findViewById(R.id.txtPoliticsClassics);
        // The chosen tab takes the main colour, and the llTab indicator moves under it, with its
        // left edge matching the tab's x in the window.
        assertEquals(main.getResources().getColor(R.color.main_color), classicsTab.getCurrentTextColor());
        int[] at = new int[2];
        classicsTab.getLocationInWindow(at);
        assertEquals(at[0], main.findViewById(R.id.llTab).getLeft());
        XListView classics = list(page(main, 1));
        assertTrue(AppStart.waitFor(() -> count(classics) == 3, WAIT));

        // Tapping a question opens PoliticsActivity, whose web view loads the detail page for that
        // question's code.
        tapRow(classics, "幼儿园报名时间咨询");
        PoliticsActivity question = (PoliticsActivity) follow("PoliticsActivity");
        assertEquals("https://appdata.portal.example/wenzhengxiangqing/q100003",
                shadowOf(ArticleTest.web(question)).getLastLoadedUrl());
        // The same URL fetched directly carries the question and its reply text.
        String html = HttpConnection.doGet("https://appdata.portal.example/wenzhengxiangqing/q100003");
        assertTrue(html.contains("幼儿园报名时间咨询") && html.contains("已转相关科室办理。"));
    }

    @Test
    public void theFilterDropDownsNarrowTheList() throws Exception {
        MainActivity main = openPolitics();
        View all = page(main, 0);
        XListView list = list(all);
        // performClick does nothing without a listener, so the test waits until the department
        // filter has one.
        assertTrue(AppStart.waitFor(() -> all.findViewById(R.id.llDepartment).hasOnClickListeners(), WAIT));

        all.findViewById(R.id.llDepartment).performClick();
        tapRow(dropDown(), "交通局");
        // Department 交通局 leaves 2 questions.
        assertTrue(AppStart.waitFor(() -> count(list) == 2, WAIT));

        // Status and department are set back to 全部 in turn; with every filter cleared, the full
        // page of 6 returns.
        all.findViewById(R.id.llStatus).performClick();
        tapRow(dropDown(), "全部");
        all.findViewById(R.id.llDepartment).performClick();
        tapRow(dropDown(), "全部");
        assertTrue(AppStart.waitFor(() -> count(list) == 6, WAIT));
        all.findViewById(R.id.llStatus).performClick();
        tapRow(dropDown(), "未回复");
        // 未回复 keeps the unanswered question and drops the answered one.
        assertTrue(AppStart.waitFor(() -> find(list, "小区路灯损坏") != null && find(list, "公交站台缺少遮雨棚") == null, WAIT));
        all.findViewById(R.id.llStatus).performClick();
        tapRow(dropDown(), "全部");
        all.findViewById(R.id.llType).performClick();
        tapRow(dropDown(), "咨询");
        // Type 咨询 must leave no row that shows 建议 or 投诉.
        assertTrue(AppStart.waitFor(() -> find(list, "咨询") != null && find(list, "建议") == null && find(list, "投诉") == null, WAIT));
        all.findViewById(R.id.llType).performClick();
        tapRow(dropDown(), "全部");

        // The date filter opens a popup with begin and end labels and one DatePicker, which writes
        // into the label tapped last.
        all.findViewById(R.id.llDatetime).performClick();
        AppStart.idle(0);
        TextView begin = (TextView) popupView(R.id.txtBeginDate);
        assertEquals("开始日期", begin.getText().toString());
        DatePicker picker = (DatePicker) popupView(R.id.dtpSelectDate);
        begin.performClick();
        // DatePicker months count from 0, so month 11 appears as 12 in the label.
        picker.updateDate(2026, 11, 10);
        assertEquals("2026-12-10", begin.getText().toString());
        popupView(R.id.txtEndDate).performClick();
        picker.updateDate(2026, 11, 14);
        // OK applies the range, and 4 questions remain, including 小区路灯损坏.
        popupView(R.id.btnOK).performClick();
        assertTrue(AppStart.waitFor(() -> count(list) == 4 && find(list, "小区路灯损坏") != null, WAIT));
    }

    @Test
    public void searchListsTheQuestionsThatContainTheText() throws Exception {
        MainActivity main = openPolitics();
        // imgSelect exists on more than one screen, so only the shown one is clicked.
        clickVisible(main, R.id.imgSelect);
        PoliticsSelectActivity search = (PoliticsSelectActivity) follow("PoliticsSelectActivity");
        ((EditText) search.findViewById(R.id.edtSelect)).setText("电梯");
        search.findViewById(R.id.txtSelect).performClick();
        XListView list = search.findViewById(R.id.xlstvPoliticsList);
        // The search returns the single question whose text contains the word.
        assertTrue(AppStart.waitFor(() -> count(list) == 1 && find(list, "老旧小区加装电梯政策") != null, WAIT));
    }

    /** Clicks the visible view with id, where several screens share the id. */
    private static void clickVisible(Activity a, int id) {
        View target = null;
        // Walks every view under the decor view, gathered by all into the given list, and keeps
        // the last shown match in that order.
        for (View v : all(a.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            if (v.getId() == id && v.isShown()) target = v;
        }
        assertNotNull(target);
        target.performClick();
    }

    @Test
    public void aQuestionIsSharedToWeChatAndCommentedOn() throws Exception {
        chooseEdition(0);
        // Opens a question directly with the extras PoliticsActivity reads: the code, the number,
        // the title and the content.
        Intent opening = new Intent(RuntimeEnvironment.getApplication(), PoliticsActivity.class)
                .putExtra("key_bianma", "q100001").putExtra("key_selectnumber", 100001).putExtra("key_title", "公交站台缺少遮雨棚")
                .putExtra("key_content", "希望在人民路站加装遮雨棚。");
        PoliticsActivity question = start(PoliticsActivity.class, opening);
        // The sheet opened from imgController uses the navigation fragment's share data: a URL
        // holding the number 100001, the title, and a title bitmap that must have loaded.
        RecyclerView sheet = ShareTest.openShareSheet(question, R.id.imgController);
        PoliticsNavigationFragment nav = (PoliticsNavigationFragment) question.getSupportFragmentManager().getFragments().get(0);
        assertEquals("http://www.portal.example/politics/article/100001", nav.fxurl);
        assertEquals("公交站台缺少遮雨棚", nav.fxtitle);
        assertNotNull(nav.bmpTitle);
        ShareTest.shareReachesTheSdk(sheet);

        // The comment bar shares the question's own data and takes comments on it.
        ShareTest.openShareSheet(question, R.id.imgShare);
        // The comment-bar fragment's sheet uses the detail-page URL for code q100001 instead.
        SharePopupWindow share = ShareTest.sheetOf(question.getSupportFragmentManager().findFragmentById(R.id.flFragmentPostComment));
        assertEquals("https://appdata.portal.example/wenzhengxiangqing/q100001", share.newsurl);
        assertEquals("公交站台缺少遮雨棚", share.newstitle);
        question.findViewById(R.id.llWriteComment).performClick();
        // Posting a comment finishes the post screen and calls the page's commentxw JavaScript
        // function with the text as a quoted string.
        NewsPostCommentActivity post = (NewsPostCommentActivity) follow("NewsPostCommentActivity");
        ((EditText) post.findViewById(R.id.edtComment)).setText("雨天候车确实不方便");
        post.findViewById(R.id.btnPostComment).performClick();
        assertTrue(AppStart.waitFor(post::isFinishing, WAIT));
        assertEquals("javascript:commentxw(\"雨天候车确实不方便\");", shadowOf(ArticleTest.web(question)).getLastLoadedUrl());
        // The fetched page lists the comment, so the server stored it.
        assertTrue(HttpConnection.doGet("https://appdata.portal.example/wenzhengxiangqing/q100001").contains("<li>雨天候车确实不方便</li>"));

        // Opened while the network is down, the share icon is loaded again by a tap once it is back.
        NewsServer.started.down = true;
        PoliticsActivity offline;
        try {
            // Started with the server down, the screen is waited on until running no longer
            // reports the navigation fragment, and only then is the server restored.
            offline = start(PoliticsActivity.class, opening);
            assertTrue(AppStart.waitFor(() -> !running(PoliticsNavigationFragment.class), WAIT));
        } finally {
            NewsServer.started.down = false;
        }
        SharePopupWindow offlineSheet = ShareTest.sheetOf(offline.getSupportFragmentManager().getFragments().get(0));
        // Each poll taps the control again and succeeds once the sheet is showing, so a tap that
        // only starts the reload and shows nothing is retried.
        assertTrue(AppStart.waitFor(() -> {
            offline.findViewById(R.id.imgController).performClick();
            AppStart.idle(0);
            return offlineSheet.isShowing();
        }, WAIT));
    }

    @Test
    public void theRankingSortsTheDepartmentsByTheChosenColumn() throws Exception {
        MainActivity main = openPolitics();
        clickVisible(main, R.id.imgPoliticsRanking);
        PoliticsDepRankingActivity ranking = (PoliticsDepRankingActivity) follow("PoliticsDepRankingActivity");
        ListView deps = ranking.findViewById(R.id.lstvDepList);
        AppStart.idle(0);
        // The greedy regex removes everything up to the last 好评率 header, leaving rows of
        // department, count and two percentages; 信访办's count is matched by \d because the posting
        // test below adds a question there.
        String rows = AppStart.screenText(ranking).replaceAll(".*好评率 \\| ", "");
        assertTrue(rows, rows.matches("交通局 \\| 2 \\| 100% \\| 50% \\| 教育局 \\| 1 \\| 100% \\| 100% \\| 卫健委 \\| 2 \\| 50% \\| 0% \\| "
                + "信访办 \\| \\d \\| 0% \\| 0% \\| 住建局 \\| 2 \\| 50% \\| 50%"));
        // The first tap on the good-comment column sorts ascending, so 卫健委 at 0% follows the
        // header and the arrow shows the ascending drawable.
        ranking.findViewById(R.id.llGoodComment).performClick();
        AppStart.idle(0);
        assertEquals(R.drawable.ico_politicsdepfilter_asc,
                shadowOf(((ImageView) ranking.findViewById(R.id.imgGoodComment)).getDrawable()).getCreatedFromResId());
        assertTrue(AppStart.screenText(ranking).contains("好评率 | 卫健委 | 2 | 50% | 0% | 信访办"));
        // A second tap sorts descending, so 教育局 at 100% comes first, and the top row's sorted
        // column is drawn in #C62828.
        ranking.findViewById(R.id.llGoodComment).performClick();
        AppStart.idle(0);
        assertTrue(AppStart.screenText(ranking).contains("好评率 | 教育局 | 1 | 100% | 100% | 住建局"));
        assertEquals(Color.parseColor("#C62828"), ((TextView) deps.getChildAt(0).findViewById(R.id.txtGoodComment)).getCurrentTextColor());
    }

    @Test
    public void aQuestionWithAPhotoIsAskedAndGetsItsQueryCode() throws Exception {
        MainActivity main = openPolitics();
        clickVisible(main, R.id.imgPoliticsNew);
        PoliticsPostActivity post = (PoliticsPostActivity) follow("PoliticsPostActivity");
        GridView types = post.findViewById(R.id.grdvPoliticsType);
        // Waits for the three question types, lays the grid out so its children exist, and clicks
        // the cell whose item equals 咨询.
        assertTrue(AppStart.waitFor(() -> types.getAdapter().getCount() == 3, WAIT));
        layoutTall(post, 3000);
        int consult = 0;
        for (int i = 0; i < 3; i++) if (types.getAdapter().getItem(i).equals("咨询")) consult = i;
        types.performItemClick(types.getChildAt(consult), consult, 0);

        // The department field opens the same drop-down list as the filters, and the picked row is
        // written into the field.
        post.findViewById(R.id.txtDepartment).performClick();
        tapRow(dropDown(), "信访办");
        assertEquals("信访办", ((TextView) post.findViewById(R.id.txtDepartment)).getText().toString());
        ((EditText) post.findViewById(R.id.edtName)).setText("张三");
        ((EditText) post.findViewById(R.id.edtPhone)).setText("13800000000");
        ((EditText) post.findViewById(R.id.edtAddress)).setText("实验小学");
        ((EditText) post.findViewById(R.id.edtContent)).setText("课后服务几点结束？");
        ((EditText) post.findViewById(R.id.edtPassword)).setText("1234");

        GridView photos = post.findViewById(R.id.grdvPoliticsImage);
        pickPhoto(post, photos);
        // After a photo is picked, the grid has 2 cells: the photo and the add cell.
        assertEquals(2, photos.getAdapter().getCount());

        // Sent without a title, then again with it: the photo uploaded the first time is posted.
        post.findViewById(R.id.btnPoliticsPost).performClick();
        // Without a title, the fill-everything toast appears and nothing is posted.
        assertTrue(AppStart.waitFor(() -> "请填写所有信息".equals(lastToast()), WAIT));
        ((EditText) post.findViewById(R.id.edtTitle)).setText("课后服务时间&收费");
        post.findViewById(R.id.btnPoliticsPost).performClick();
        assertTrue(AppStart.waitFor(post::isFinishing, WAIT));
        String toast = lastToast();
        assertTrue(toast, toast.matches("发布成功，查询码为 \\d+"));
        // The success toast ends in the query code, and removing every non-digit leaves the code
        // used to fetch the question's page.
        String code = toast.replaceAll("\\D", "");
        String page = HttpConnection.doGet("https://appdata.portal.example/wenzhengxiangqing/q" + code);
        // The page carries the title, the department and an /uploads/upload path from the photo.
        assertTrue(page, page.contains("课后服务时间&amp;收费") && page.contains("信访办") && page.contains("/uploads/upload"));
    }

    /** Taps the add-photo cell and answers the picker with a picture file, as a gallery would. */
    static void pickPhoto(Activity activity, GridView photos) throws Exception {
        // Reads green.png under the stubs.dir system property, or under "stubs" relative to the
        // working directory when the property is unset.
        pickPhoto(activity, photos, java.nio.file.Files.readAllBytes(
                new File(System.getProperty("stubs.dir", "stubs"), "server/data/images/green.png").toPath()));
    }

    /** With null content the picked file is gone by the time the grid opens it. */
    static void pickPhoto(Activity activity, GridView photos, byte[] content) throws Exception {
        // The temp file sits in the app's cache directory; with null content it is deleted at
        // once, so the picker result points at a missing file.
        File picture = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        if (content == null) picture.delete();
        else try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(content);
        }
        // The add cell is the grid's last item, and the tall layout makes its child view exist for
        // performItemClick.
        int last = photos.getAdapter().getCount() - 1;
        layoutTall(activity, 3000);
        photos.performItemClick(photos.getChildAt(last), last, 0);
        // The click must start a GET_CONTENT picker for a result, and receiveResult answers it
        // with RESULT_OK and the file's URI as data.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Idles so the result's handling, such as reading the file and updating the grid, is done
        // before the caller checks.
        AppStart.idle(0);
    }
}
