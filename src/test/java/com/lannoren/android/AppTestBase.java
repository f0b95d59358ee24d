package com.lannoren.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.utils.StorageUtils;
import com.lannoren.android.utils.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.json.FJson;

/**
 * Runs the app's screens against the stubs/ server. Each test starts from a fresh app (Robolectric)
 * and a fresh StorageUtils, the app's process-wide store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final long WAIT = 15000;

    @Before
    public void freshApp() throws Exception {
        AppStart.startServer();
        Field instance = StorageUtils.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Constructor<StorageUtils> c = StorageUtils.class.getDeclaredConstructor();
        c.setAccessible(true);
        instance.set(null, c.newInstance());
        System.clearProperty("stub.version");
    }

    /**
     * Lets the worker threads that the app started in this test finish and deliver their answers
     * here, so that none binds a screen of this test in the next one.
     */
    @After
    public void finishWork() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Thread-")) t.join(WAIT);
        }
        AppStart.idle(0);
    }

    /** Whether a thread is running code of the class or of its inner classes. */
    protected static boolean running(Class<?> c) {
        return Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .anyMatch(f -> f.getClassName().startsWith(c.getName()));
    }

    /** The editions that /app/data lists, read as the app reads them. */
    protected static ArrayList<AppDataItemBean> editions() throws Exception {
        FJson fj = new FJson();
        fj.addGenericityClass(AppDataItemBean.class);
        ArrayList<AppDataItemBean> list = new ArrayList<>();
        fj.toObject(HttpConnection.doPost_UTF8("https://appdata.newsapp.example/app/data", null), list);
        return list;
    }

    /** Stores edition i as the chosen one, as SelectMainClassActivity does. */
    protected static AppDataItemBean chooseEdition(int i) throws Exception {
        ArrayList<AppDataItemBean> list = editions();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Tools.setAppItem(host, list.get(i), list.size());
        return list.get(i);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The activity the app started last, started in turn. */
    protected static Activity follow(String className) throws Exception {
        Intent next = null;
        long end = System.currentTimeMillis() + WAIT;
        while (next == null && System.currentTimeMillis() < end) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) AppStart.idle(50);
        }
        assertNotNull("no activity started", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith(className));
        return AppStart.launch(next);
    }

    protected static void waitText(Activity a, String text) {
        assertTrue("screen lacks " + text + ": " + AppStart.screenText(a),
                AppStart.waitFor(() -> AppStart.screenText(a).contains(text), WAIT));
    }

    /** Waits until a list row with text is there, laying the screen out tall enough for all rows. */
    protected static void waitRow(Activity a, String text) {
        assertTrue("no row " + text + ": " + AppStart.screenText(a), AppStart.waitFor(() -> {
            layoutTall(a, 6000);
            return AppStart.screenText(a).contains(text);
        }, WAIT));
    }

    protected static String lastToast() {
        AppStart.idle(0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the item of a RecyclerView that shows text, after laying it out. */
    protected static void tapItem(RecyclerView list, String text) {
        AppStart.waitFor(() -> {
            if (find(list, text) == null) layoutTall((Activity) list.getContext(), 6000);
            return find(list, text) != null;
        }, WAIT);
        View item = find(list, text);
        assertNotNull("no item " + text, item);
        while (item.getParent() != list) item = (View) item.getParent();
        item.performClick();
        AppStart.idle(0);
    }

    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view and all views below it. */
    protected static List<View> all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Lays the screen out as tall as height, so that a list draws all its rows. */
    protected static void layoutTall(Activity a, int height) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), height);
    }

    /**
     * The refresh that a pull-down ends in: SwipeRefreshLayout tells its listener when its spinner
     * animation ends, and Robolectric draws no animation, so the listener is told here.
     */
    protected static void pullDown(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        AppStart.idle(0);
    }

    /** A finger drag over the view by dy pixels. */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = dy > 0 ? 10 : v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 380, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
