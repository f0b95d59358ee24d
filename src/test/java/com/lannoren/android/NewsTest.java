/*
 * Robolectric tests of the news screens run against the local NewsServer. They cover the index
 * tab's category bar, carousel and paged list, how each row type opens its screen, the
 * sub-category bar, the saving and reordering of managed categories, the video tab, and the
 * app-list and topic pages. A network failure is made by setting NewsServer.started.down, and each
 * test clears it again in a finally block so later steps see a working server. Text is read
 * through AppStart.screenText, whose " | " separated form the contains checks match, and results
 * that arrive later are polled with AppStart.waitFor.
 */
package com.lannoren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.android.activity.AppListActivity;
import com.lannoren.android.activity.AppZhuantiActivity;
import com.lannoren.android.activity.MainActivity;
import com.lannoren.android.activity.SelectClassActivity;
import com.lannoren.android.fragment.NewsClassFragment;
import com.lannoren.android.fragment.NewsListFragment;
import com.lannoren.android.utils.RecycleItemTouchHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

import newsserver.NewsServer;

public class NewsTest extends AppTestBase {

    /**
     * Chooses edition 0, starts the main activity and returns once the first headline of the index
     * list is on screen, so every caller begins from a loaded first page.
     */
    private MainActivity openIndex() throws Exception {
        chooseEdition(0);
        MainActivity main = start(MainActivity.class);
        waitText(main, "全市经济运行稳中向好");
        return main;
    }

    private static RecyclerView list(android.app.Activity a) {
        // findViewById gives the first list with this id in the activity's view tree.
        return a.findViewById(R.id.rclvNewsList);
    }

    @Test
    public void theIndexTabShowsTheEditionsCategoriesCarouselAndEveryRowType() throws Exception {
        MainActivity main = openIndex();
        String screen = AppStart.screenText(main);
        // The bar shows edition 0's chosen categories in order; 健康 is not among them and is only
        // offered later in the category manager.
        assertTrue(screen, screen.contains("要闻 | 本地 | 体育 | 科技 | 文化 | 栏目"));
        assertFalse(screen, screen.contains("健康"));
        // "/2" is the carousel's count text, so the carousel has loaded before the list is
        // scrolled.
        waitText(main, "/2");

        // Scrolling to the end loads page 2, then page 3.
        RecyclerView rows = list(main);
        for (int page = 2; page <= 3; page++) {
            // before is the row count the next page must exceed; scrolling to the last row puts
            // the list at its end, so the drag below pulls past it.
            int before = rows.getAdapter().getItemCount();
            rows.scrollToPosition(before - 1);
            // Advances the main looper by 100 ms so the scroll is laid out before dragging.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A second drag while page 2 is on its way asks for no further page.
            synchronized (NewsServer.started) {
                // The drags run while this test holds the monitor of NewsServer.started, so any
                // server code synchronized on it cannot answer until the block ends.
                drag(rows, -300);
                if (page == 2) drag(rows, -300);
            }
            assertTrue(AppStart.waitFor(() -> rows.getAdapter().getItemCount() > before, WAIT));
        }
        // 1 + 14 after page 3: the extra drag on page 2 must not have added another page.
        assertEquals(1 + 14, rows.getAdapter().getItemCount());
        // Lays the screen out 8000 px tall so the rows further down are bound and their text can
        // be read.
        layoutTall(main, 8000);
        screen = AppStart.screenText(main);
        // One title for each kind of row the list must render.
        for (String title : new String[]{"城市图片集：雪后初晴", "新闻发布会现场视频", "航拍：新建大桥合龙", "便民服务一览",
                "年终专题", "春运火车票开售"}) {
            assertTrue(title + " in " + screen, screen.contains(title));
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week is 0 to 6; 0 and 6 show no
        // restriction, and Tuesday, for example, gives week 2 and tail numbers 2 and (2 + 5) % 10
        // = 7.
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        assertTrue(screen, screen.contains(week % 6 == 0 ? "不限行" : "今日限行尾号" + week + "和" + (week + 5) % 10));

        // With the network down a pull ends its load; the next pull reloads page 1.
        NewsListFragment news = (NewsListFragment) main.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof NewsListFragment).findFirst().get();
        NewsServer.started.down = true;
        try {
            pullDown(main.findViewById(R.id.srlRefresh));
            // Even a failed pull must clear isload; the next pull then expects exactly page 1, 1 +
            // 6 rows, instead of the three pages loaded earlier.
            assertTrue(AppStart.waitFor(() -> !news.isload, WAIT));
        } finally {
            NewsServer.started.down = false;
        }
        pullDown(main.findViewById(R.id.srlRefresh));
        assertTrue(AppStart.waitFor(() -> rows.getAdapter().getItemCount() == 1 + 6, WAIT));

        // Another category loads its own list, with the extra carousel and list source it names.
        tapItem(main.findViewById(R.id.rclvClass), "本地");
        waitRow(main, "专栏：记者走基层");
        waitRow(main, "本地菜市场升级");
        assertFalse(AppStart.screenText(main).contains("全市经济运行稳中向好"));
    }

    @Test
    public void theCarouselRotatesCountsAndOpensItsSlide() throws Exception {
        MainActivity main = openIndex();
        // Waits for the count text and the second slide's title to be bound, then idles 500 ms
        // before reading the first slide's position.
        waitText(main, "/2");
        waitText(main, "冬季供暖全面启动");
        AppStart.idle(500);
        TextView location = main.findViewById(R.id.txtFlashViewLocation);
        TextView title = ((View) location.getParent()).findViewById(R.id.txtFlashViewTitle);
        assertEquals("1", location.getText().toString());
        assertEquals("全市经济运行稳中向好", title.getText().toString());
        // Advancing the main looper 5100 ms must move the carousel to slide 2, so the rotation has
        // fired within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals("2", location.getText().toString());
        assertEquals("冬季供暖全面启动", title.getText().toString());

        // The slide image opens the web news screen with code n1 or n2, whichever slide is shown
        // when the click lands.
        assertTrue(AppStart.waitFor(() -> main.findViewById(R.id.imgItem) != null, WAIT));
        main.findViewById(R.id.imgItem).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("VideoWebViewNewsActivity"));
        assertTrue(opened.getStringExtra("key_bianma").matches("n[12]"));
    }

    @Test
    public void aRowOpensTheScreenThatItsTypeNames() throws Exception {
        MainActivity main = openIndex();
        RecyclerView rows = list(main);
        // A 3000 px layout binds enough rows for the app-list row to be found and tapped.
        layoutTall(main, 3000);
        tapItem(rows, "便民服务一览");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An app-list row starts AppListActivity and passes its own code as key_bianma.
        assertEquals(AppListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("applist1", opened.getStringExtra("key_bianma"));

        // Scrolls to the end and drags to load page 2, giving 13 rows in all, before the later
        // rows are tapped.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(rows, -300);
        assertTrue(AppStart.waitFor(() -> rows.getAdapter().getItemCount() == 13, WAIT));
        layoutTall(main, 8000);
        tapItem(rows, "年终专题");
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppZhuantiActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("topic1", opened.getStringExtra("key_bianma"));

        tapItem(rows, "(NotClick)本栏目说明");
        // A row marked (NotClick) starts nothing, so getNextStartedActivity returns null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tapItem(rows, "城市图片集：雪后初晴");
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("VideoWebViewNewsActivity"));
        // A picture row opens the web news screen with its code and with key_type set to the row's
        // type.
        assertEquals("n3", opened.getStringExtra("key_bianma"));
        assertEquals("图片", opened.getStringExtra("key_type"));
    }

    @Test
    public void aCategoryWithChildrenShowsThemInTheSubBar() throws Exception {
        MainActivity main = openIndex();
        View childBar = main.findViewById(R.id.flFragmentNewsClassChild);
        // Before 体育 is chosen, its child 足球 appears nowhere on screen.
        assertFalse(AppStart.screenText(main).contains("足球"));
        tapItem(main.findViewById(R.id.rclvClass), "体育");
        // A category with children fills the sub-bar and lists the rows of every child.
        waitText(main, "足球 | 篮球");
        waitRow(main, "全民健身日活动");
        waitRow(main, "市足球联赛决赛");

        tapItem(childBar.findViewById(R.id.rclvClass), "足球");
        // After a child is tapped, the sub-bar no longer shows both children, and the other
        // child's row leaves the list.
        assertTrue(AppStart.waitFor(() -> !AppStart.screenText(main).contains("足球 | 篮球"), WAIT));
        assertTrue(AppStart.waitFor(() -> !AppStart.screenText(main).contains("全民健身日活动"), WAIT));
        waitText(main, "市足球联赛决赛");
    }

    @Test
    public void managedCategoriesAreSavedAndFollowedByTheIndexTab() throws Exception {
        chooseEdition(0);
        ActivityController<MainActivity> controller;
        NewsServer.started.down = true;
        try {
            // Starts the main screen with the server down and waits until running no longer
            // reports NewsClassFragment before the server is restored.
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(AppStart.waitFor(() -> !running(NewsClassFragment.class), WAIT));
        } finally {
            NewsServer.started.down = false;
        }
        // Categories that failed to load are loaded again when the screen comes back.
        controller.pause().stop().restart().resume();
        MainActivity main = controller.get();
        waitText(main, "全市经济运行稳中向好");
        main.findViewById(R.id.llNewsClassSelect).performClick();
        // The manager opens over the main screen, so the main controller is paused and stopped as
        // Android would do, and its later restart runs the return path.
        controller.pause().stop();
        SelectClassActivity select = (SelectClassActivity) follow("SelectClassActivity");
        RecyclerView shown = select.findViewById(R.id.rclvSelectClass);
        waitText(select, "健康");
        tapItem(shown, "文化");
        // Removing 文化 is refused with the minimum-count toast, so it stays among the chosen
        // categories.
        assertEquals("已达到最少限度5个", lastToast());
        // A quick second tap on 健康, before the grid is laid out again, adds nothing more.
        RecyclerView recommend = select.findViewById(R.id.rclvRecommendClass);
        View health = find(recommend, "健康");
        while (health.getParent() != recommend) health = (View) health.getParent();
        health.performClick();
        health.performClick();
        AppStart.idle(0);
        // Only the add toast is expected after idling; the second click must not add 健康 again.
        assertEquals("添加 健康", lastToast());
        // After these taps the chosen order is 要闻, 体育, 科技, 文化, 健康, 东城县, which the drag below
        // reorders.
        tapItem(select.findViewById(R.id.rclvCountyClass), "东城县");
        tapItem(shown, "本地");
        assertEquals("取消 本地", lastToast());

        // Dragging 东城县 (now last of six) to the front, as ItemTouchHelper reports a drag.
        RecycleItemTouchHelper helper = new RecycleItemTouchHelper(select,
                (RecycleItemTouchHelper.ItemTouchHelperCallback) shown.getAdapter());
        // onMove is called directly with the holders at positions 5 and 0, and
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the 2000 px
        // layout is needed.
        layoutTall(select, 2000);
        helper.onMove(shown, shown.findViewHolderForAdapterPosition(5), shown.findViewHolderForAdapterPosition(0));
        // Finishing the manager and restarting the main screen is what makes the index tab read
        // the saved categories.
        select.finish();

        controller.restart().resume();
        // 栏目 stays last, after the six categories in their new order.
        assertTrue(AppStart.waitFor(() -> AppStart.screenText(main).contains("东城县 | 要闻 | 体育 | 科技 | 文化 | 健康 | 栏目"), WAIT));
        // The first tab, the one marked, is the one listed.
        waitRow(main, "东城县招商会");
        assertFalse(AppStart.screenText(main).contains("全市经济运行稳中向好"));
    }

    @Test
    public void theVideoTabListsTheEditionsVideosWithItsCarouselCount() throws Exception {
        MainActivity main = openIndex();
        ((RadioButton) main.findViewById(R.id.rdoVideo)).setChecked(true);
        // The video tab lists edition 0's videos, and its carousel shows the position 1 beside the
        // count /2.
        waitRow(main, "视频：城市之夜");
        waitRow(main, "视频：体育嘉年华");
        assertTrue(AppStart.screenText(main).contains("1 | /2"));
    }

    @Test
    public void theAppListAndTopicPagesShowTheirCategories() throws Exception {
        chooseEdition(0);
        // Each page is started directly with the key_bianma and key_title extras it reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class)
                .putExtra("key_bianma", "applist1").putExtra("key_title", "便民服务");
        AppListActivity list = start(AppListActivity.class, intent);
        waitText(list, "便民服务");
        waitRow(list, "水电燃气缴费");
        waitRow(list, "公积金查询");

        intent = new Intent(RuntimeEnvironment.getApplication(), AppZhuantiActivity.class)
                .putExtra("key_bianma", "topic1").putExtra("key_title", "年终专题");
        // Built through a controller, so its lifecycle can be stepped later in the test.
        ActivityController<AppZhuantiActivity> controller = Robolectric.buildActivity(AppZhuantiActivity.class, intent).setup();
        AppZhuantiActivity topic = controller.get();
        waitText(topic, "回顾 | 展望");
        waitRow(topic, "回顾：一年来的十件大事");
        AppStart.idle(500);
        // The 规划 row belongs to the second tab, so it must not show while the first tab is chosen.
        assertFalse(AppStart.screenText(topic).contains("规划：明年重点工程"));
        tapItem(topic.findViewById(R.id.rclvClass), "展望");
        waitText(topic, "规划 | 民生实事");
        // Choosing the child 规划 narrows the list, so the 民生实事 row leaves it.
        tapItem(topic.findViewById(R.id.flFragmentNewsClassChild).findViewById(R.id.rclvClass), "规划");
        assertTrue(AppStart.waitFor(() -> !AppStart.screenText(topic).contains("民生实事清单"), WAIT));
        waitRow(topic, "规划：明年重点工程");
        // Coming back from an article keeps the chosen tab's list.
        controller.pause().stop().restart().resume();
        AppStart.idle(500);
        // The tall layout makes every row readable before the chosen tab's list is checked.
        layoutTall(topic, 6000);
        assertTrue(AppStart.screenText(topic).contains("规划：明年重点工程"));
        assertFalse(AppStart.screenText(topic).contains("回顾：一年来的十件大事"));
    }
}
