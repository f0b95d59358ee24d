/*
 * On Lollipop and later, makes the status bar transparent and lays the content out beneath it; on
 * older versions it does nothing.
 */
package zf.tools.toolslibrary.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 概述
 * <p/>
 * 沉浸式状态栏：状态栏透明，内容铺到状态栏下，由布局根的背景色（fitsSystemWindows）填充状态栏
 */
public class SystemBarTintManager {

    public static void initSystemBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only when the translucent flag is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_STABLE keeps the insets the same while the system bars show and hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
