package zf.tools.toolslibrary.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.util.HashMap;

import zf.tools.toolslibrary.log.FLog;

/**
 * 工具类
 */
public class ToolsUtils {

    /**
     * 设置字体
     *
     * @param act
     * @param tv
     * @param assetPath @params path file like "fonts/roboto.ttf
     */
    public static void setFonts(Activity act, TextView tv, String assetPath) {
        // The path is relative to the assets folder, for example "fonts/roboto.ttf".
        Typeface typeFace = Typeface.createFromAsset(act.getAssets(), assetPath);
        tv.setTypeface(typeFace);
    }

    /**
     * 获取版本号信息
     *
     * @param pm          : PackageManager对象
     * @param packageName ： 包名
     * @return 0：版本名信息，1：版本号
     * @throws PackageManager.NameNotFoundException
     */
    public static String[] getVersion(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        // Index 0 is versionName and index 1 is versionCode as a string.
        String version[] = {info.versionName, info.versionCode + ""};
        return version;
    }

    /**
     * 获取手机信息
     *
     * @return
     */
    public static String getMobileInfo() {
        StringBuffer sb = new StringBuffer();

        // The try wraps the whole loop. The first failing field, for example one whose value is
        // null, ends it. Pairs appended before it stay in the result.
        try {
            // 利用反射获取 Build 的所有属性
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                // Output form is "NAME=value " for each field, so the string ends with a space.
                sb.append(name + "=" + value);
                sb.append(" ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 获取手机信息
     *
     * @return
     */
    public static HashMap<String, String> getHashMobileInfo() {
        HashMap<String, String> map = new HashMap<String, String>();

        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // Keys are upper-cased. A failure stops the loop the same way as in getMobileInfo.
                String name = field.getName().toUpperCase();
                String value = field.get(null).toString();
                map.put(name, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 获取屏幕高度
     *
     * @param act
     * @return 0:宽度 1:高度 2:dpi 3:density (强制转换为float) , (explain : 480 * 800
     * = 320 * 533 ; width*height=pixel;1dp = （dpi/160）pixel ;
     * density=dpi/160 density * width = pix 320 * 800 * density = 480 * 800)
     */
    public static float[] getScreenSize(Activity act) {
        return getScreenSize(act.getWindowManager());
    }

    /**
     * 获取屏幕高度
     *
     * @param fAct
     * @return 0:宽度 1:高度 2:dpi 3:density (强制转换为float) , (explain : 480 * 800 = 320 * 533 ;
     * width*height=pixel;1dp = （dpi/160）pixel ; density=dpi/160 density * width = pix
     * 320 * 800 * density = 480 * 800)
     */
    public static float[] getScreenSize(FragmentActivity fAct) {
        return getScreenSize(fAct.getWindowManager());
    }

    /**
     * 获取屏幕高度
     *
     * @param wm
     * @return 0:宽度 1:高度 2:dpi 3:density (强制转换为float) , (explain : 480 * 800 = 320 * 533 ;
     * width*height=pixel;1dp = （dpi/160）pixel ; density=dpi/160 density * width = pix
     * 320 * 800 * density = 480 * 800)
     */
    public static float[] getScreenSize(WindowManager wm) {
        // Width and height are physical pixels. density = densityDpi / 160. Example: 480x800 at
        // 240 dpi gives density 1.5, which is 320x533 dp.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int densityDPI = dm.densityDpi;
        FLog.i("density=" + density + "; densityDPI=" + densityDPI);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        FLog.i("screenWidthDIP=" + screenWidth + "; screenHeightDIP="
                + screenHeight);
        // Order is width, height, dpi, density. The int values are widened to float.
        float[] res = {screenWidth, screenHeight, densityDPI, density};
        return res;
    }

    /**
     * 获取当前标题栏下应用可视区域的位置和大小（View的左上角坐标为0,0）
     *
     * @param act
     * @return 获取数值 left right top bottom rect.top
     */
    public static Rect getApplicationSize(Activity act) {
        return getApplicationSize(act.getWindow());
    }

    /**
     * 获取当前标题栏下应用可视区域的位置和大小（View的左上角坐标为0,0）
     *
     * @param fAct
     * @return 获取数值 left right top bottom rect.top
     */
    public static Rect getApplicationSize(FragmentActivity fAct) {
        return getApplicationSize(fAct.getWindow());
    }

    /**
     * 获取当前标题栏下应用可视区域的位置和大小（View的左上角坐标为0,0）
     *
     * @param appAct
     * @return 获取数值 left right top bottom rect.top
     */
    public static Rect getApplicationSize(AppCompatActivity appAct) {
        return getApplicationSize(appAct.getWindow());
    }

    /**
     * 获取当前标题栏下应用可视区域的位置和大小（View的左上角坐标为0,0）
     *
     * @param wd
     * @return 获取数值 left right top bottom rect.top
     */
    public static Rect getApplicationSize(Window wd) {
        Rect rect = new Rect();
        View v = wd.getDecorView();
        // The frame is in screen coordinates and excludes system bars, so top equals the status
        // bar height when it is shown.
        v.getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    /**
     * 获取当前标题栏下应用可视区域的位置和大小（View的左上角坐标为0,0）
     *
     * @param act
     * @return 获取数值 left right top bottom View.getTop View.getBottom
     * View.getLeft View.getRight
     */
    public static Rect getViewSize(Activity act) {
        return getViewSize(act.getWindow());
    }

    /**
     * 获取当前标题栏下应用可视区域的位置和大小（View的左上角坐标为0,0）
     *
     * @param fAct
     * @return 获取数值 left right top bottom View.getTop View.getBottom
     * View.getLeft View.getRight
     */
    public static Rect getViewSize(FragmentActivity fAct) {
        return getViewSize(fAct.getWindow());
    }

    /**
     * 获取当前标题栏下应用可视区域的位置和大小（View的左上角坐标为0,0）
     *
     * @param wd
     * @return 获取数值 left right top bottom View.getTop View.getBottom
     * View.getLeft View.getRight
     */
    public static Rect getViewSize(Window wd) {
        Rect rect = new Rect();
        // Sizes are 0 until layout has run. getDrawingRect starts at the view's scroll offset, so
        // left and top are usually 0.
        View v = wd.findViewById(Window.ID_ANDROID_CONTENT);
        v.getDrawingRect(rect);
        return rect;
    }

}
