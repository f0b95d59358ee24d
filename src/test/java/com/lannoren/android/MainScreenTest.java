/*
 * Robolectric test of the main screen for edition 0. It checks the edition's red theme, the tab
 * labels and text colours, and that checking a tab radio button shows its fragment and hides the
 * previous one. The class tab only shows a toast. A rotation must keep the same activity and the
 * chosen fragment.
 */
package com.lannoren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lannoren.android.activity.MainActivity;
import com.lannoren.android.fragment.MainIndexFragment;
import com.lannoren.android.fragment.MainMeFragment;
import com.lannoren.android.fragment.MainPoliticsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTestBase {

    /**
     * Gives the visibility of the first fragment of the given class in the activity's fragment
     * manager; a class with no added fragment counts as not shown.
     */
    private static boolean shown(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.isVisible();
        }
        return false;
    }

    @Test
    public void theTabsFollowTheEditionAndSwitchTheirScreens() throws Exception {
        chooseEdition(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Idles before the checks, so work posted during setup, such as the first fragment
        // transaction, has taken effect.
        AppStart.idle(0);
        assertEquals(Color.parseColor("#C62828"), ((ColorDrawable) main.findViewById(R.id.llBody).getBackground()).getColor());
        RadioButton index = main.findViewById(R.id.rdoIndex);
        RadioButton we = main.findViewById(R.id.rdoWe);
        // Walks up from the tab to the first ancestor that draws a background; the assertion below
        // requires it to be llBody, so the tab bar shows the edition colour rather than one of its
        // own.
        View ground = (View) index.getParent();
        while (ground.getBackground() == null) ground = (View) ground.getParent();
        assertEquals(main.findViewById(R.id.llBody), ground);
        assertEquals("新闻", index.getText().toString());
        assertEquals(Color.WHITE, index.getCurrentTextColor());
        assertEquals("视听", ((TextView) main.findViewById(R.id.rdoVideo)).getText().toString());
        // Unchecked tabs use the pale text colour #FFCDD2, while the checked tab is white.
        assertEquals(Color.parseColor("#FFCDD2"), we.getCurrentTextColor());
        assertTrue(shown(main, MainIndexFragment.class));

        ((RadioButton) main.findViewById(R.id.rdoPolitics)).setChecked(true);
        AppStart.idle(0);
        assertTrue(shown(main, MainPoliticsFragment.class));
        assertTrue(!shown(main, MainIndexFragment.class));
        assertEquals(Color.parseColor("#FFCDD2"), index.getCurrentTextColor());

        RadioButton classTab = main.findViewById(R.id.rdoClass);
        // The class tab gives a toast instead of a screen, yet it stays checked and turns white.
        classTab.setChecked(true);
        assertEquals("功能开发中", lastToast());
        assertEquals("分类", classTab.getText().toString());
        assertEquals(Color.WHITE, classTab.getCurrentTextColor());
        assertEquals("我们", we.getText().toString());

        ((RadioButton) main.findViewById(R.id.rdoMe)).setChecked(true);
        AppStart.idle(0);
        assertTrue(shown(main, MainMeFragment.class));
        // The me tab shows a millisecond timestamp; a window of 60000 ms around now allows for the
        // time between creation and the check, and time is the failure message.
        String time = ((TextView) main.findViewById(R.id.textView2)).getText().toString();
        assertTrue(time, Math.abs(Long.parseLong(time) - System.currentTimeMillis()) < 60000);

        // Turning the phone keeps the screen and the chosen tab.
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity unless it handles the change itself, so
        // assertSame fails if the screen was rebuilt.
        controller.configurationChange(turned);
        assertSame(main, controller.get());
        assertTrue(shown(main, MainMeFragment.class));
    }
}
