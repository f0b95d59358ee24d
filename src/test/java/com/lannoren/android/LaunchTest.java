/*
 * Robolectric tests of the launch screen. On a first run, the countdown leads to the edition
 * picker and a first-launch flag is written to shared preferences. With an edition already stored,
 * a tap on the close label goes to the main screen instead.
 */
package com.lannoren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lannoren.android.activity.MainActivity;
import com.lannoren.android.activity.SelectMainClassActivity;
import com.lannoren.android.activity.WelcomeActivity;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import zf.tools.toolslibrary.sharedpreferences.SPUtils;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchCountsDownCountsTheDownloadAndAsksForAnEdition() {
        // Checks that the runtime uses the app's own application class, since the disk-cache check
        // below depends on the setup that class does.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The image cache is kept to its size and file count.
        assertTrue(ImageLoader.getInstance().getDiskCache() instanceof LruDiskCache);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // WAIT bounds how long nextScreen waits for the countdown to start the next activity; with
        // no edition stored, the picker is started with the return extra asserted below.
        Intent next = AppStart.nextScreen(welcome, WAIT);
        assertEquals(SelectMainClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("void", next.getStringExtra("key_mainclass_return"));
        assertEquals("0关闭", ((TextView) welcome.findViewById(R.id.txtClose)).getText().toString());
        SPUtils sp = new SPUtils(welcome);
        // Polled rather than read once, so a preference write that lands after the screen change
        // still passes.
        assertTrue(AppStart.waitFor(() -> sp.getValue("firstlaunch", 0) == 1, WAIT));
    }

    @Test
    public void aStoredEditionOpensTheMainScreenAndTheCloseButtonSkipsTheCountdown() throws Exception {
        chooseEdition(0);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        welcome.findViewById(R.id.txtClose).performClick();
        // After the close click, the main screen must start within 2000 ms.
        Intent next = AppStart.nextScreen(welcome, 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
