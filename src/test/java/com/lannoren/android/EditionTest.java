/*
 * Walks the edition choice from the selection grid to the main screen and back. The grid is
 * started with key_mainclass_return set to void. A tap stores the edition through Tools and opens
 * MainActivity. Choosing again from the main screen's switcher ends the grid with result code 2.
 * That result, passed to MainActivity by hand, makes the main screen finish and start a fresh copy
 * that shows the new edition.
 */
package com.lannoren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.android.activity.MainActivity;
import com.lannoren.android.activity.SelectMainClassActivity;
import com.lannoren.android.utils.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import newsserver.NewsServer;

public class EditionTest extends AppTestBase {

    @Test
    public void anEditionChosenInTheGridBecomesTheAppsAndAnotherOneRestartsTheMainScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMainClassActivity.class)
                .putExtra("key_mainclass_return", "void");
        ActivityController<SelectMainClassActivity> controller = Robolectric.buildActivity(SelectMainClassActivity.class, intent).setup();
        SelectMainClassActivity select = controller.get();
        waitText(select, "县区");
        // Coming back while the network is down keeps the editions shown.
        NewsServer.started.down = true;
        try {
            // Pausing and resuming reloads the list. With the server down, the test waits until no
            // thread is running the activity's code, and the row shown before must still be there
            // to tap.
            controller.pause().resume();
            assertTrue(AppStart.waitFor(() -> !running(SelectMainClassActivity.class), WAIT));
        } finally {
            NewsServer.started.down = false;
        }
        tapItem(select.findViewById(R.id.rclvSelectMainClass), "县区");
        assertEquals("已选择【县区】", lastToast());
        // The tap stores the chosen edition, whose uid is county.
        assertEquals("county", Tools.getAppItem(select).uid);

        MainActivity main = (MainActivity) follow("MainActivity");
        waitText(main, "县区新闻");
        View switcher = main.findViewById(R.id.imgSelectMainClass);
        assertEquals(View.VISIBLE, switcher.getVisibility());
        switcher.performClick();
        SelectMainClassActivity again = (SelectMainClassActivity) follow("SelectMainClassActivity");
        tapItem(again.findViewById(R.id.rclvSelectMainClass), "市级");
        assertTrue(again.isFinishing());
        assertEquals(2, shadowOf(again).getResultCode());
        // Robolectric does not hand the result back by itself, so it is given to the main screen
        // through its shadow, which then finishes and starts a fresh MainActivity.
        shadowOf(main).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), null);
        assertTrue(main.isFinishing());
        MainActivity restarted = (MainActivity) follow("MainActivity");
        waitText(restarted, "新闻门户");
        // The restarted screen reads the newly stored edition, city.
        assertEquals("city", Tools.getAppItem(restarted).uid);
    }
}
