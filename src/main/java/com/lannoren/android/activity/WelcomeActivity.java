/*
 * Runs the launch screen: it shows a random local welcome image, reports a first launch once,
 * checks the server version, asks for the two storage permissions and then counts down before
 * opening the next screen. Network work runs on background threads, which report back through
 * mHandler messages or shared fields. The countdown runs on Timer threads and moves view changes
 * onto the UI thread. The countdown starts only after the permission check passes, either at once
 * in onResume or later in onRequestPermissionsResult. goActivity opens the next screen, and its
 * isGoActivity flag means the countdowns and the close button open it at most once.
 */
package com.lannoren.android.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lannoren.android.R;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.CustomToast;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.file.SDCardUtils;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.sharedpreferences.SPUtils;
import zf.tools.toolslibrary.utils.ToolsUtils;

public class WelcomeActivity extends MyBaseFragmentActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores replies that
     * carry any other code.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Both storage permissions are checked and requested together; findDeniedPermissions keeps
     * only the ones that still need a request.
     */
    private static String[] needPermissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private ImageView imgWelcomeMain = null;
    private TextView txtClose = null;

    private int waittime = 3000;
    /**
     * Starting value of the countdown in seconds: 3 gives the labels 3, 2, 1 and 0 about a second
     * apart, then goActivity.
     */
    public static final int WAIT_TIME = 3;
    /**
     * Message codes for mHandler; the version-check thread sends HEADLER_RUNAPP and
     * HEADLER_DOWNLOAD, and handleMessage acts only on HEADLER_RUNAPP and HEADLER_FINISH.
     */
    public static final int HEADLER_DOWNLOAD = 1;
    public static final int HEADLER_RUNAPP = 2;
    public static final int HEADLER_FINISH = 3;

    /**
     * Set on the UI thread once the version check has answered in any way; Jump does nothing until
     * it is true.
     */
    private boolean isJump=false;
    private boolean isJumped = false;

    /**
     * Guard for goActivity: cleared when the next screen opens or by HEADLER_FINISH, after which
     * later countdowns and clicks do nothing.
     */
    private boolean isGoActivity=true;

    /**
     * Written by the version-check thread from the first comma-separated field of the server
     * reply.
     */
    private int serverVersion=0;

    /**
     * Turned off after a denied permission request, so later resumes, such as coming back from the
     * settings page, neither ask again nor start a countdown.
     */
    private boolean isNeedCheck =true;

    /**
     * Set in setEvent when the stored version differs and Tools.checkVersionCodeField accepts the
     * current one; it makes goActivity open SelectMainClassActivity.
     */
    private boolean isNewVersionLoadDQ=false;

    @Override
    public int getContentViewResID() {
        return R.layout.activity_fragment_welcome;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The handler has to exist before the version thread in setEvent posts to it; the
        // no-argument Handler binds to the looper of the calling thread, so handleMessage runs
        // there.
        initHandler();

        imgWelcomeMain=(ImageView)findViewById(R.id.imgWelcomeMain);
        txtClose=(TextView)findViewById(R.id.txtClose);
    }

    @Override
    public void setValue() {
        //获得AD数据
        setStyleBasic();
        getWelcomeAD();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setEvent() {
        //设置按钮事件
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown; goActivity's flag keeps the timer from opening
                // a second screen afterwards.
                goActivity();
            }
        });


        try {
            // version[0] is compared with the stored version, while version[1] is sent in the
            // report and parsed as an int for the server comparison; a NameNotFoundException skips
            // every step below.
            final String[] version= ToolsUtils.getVersion(getPackageManager(),getPackageName());
            FLog.i("versionCode:"+version[0]+",versionName:"+version[1]);

            final SPUtils spu = new SPUtils(WelcomeActivity.this);
            // A stored 0, or no value, marks a launch not yet reported; the flag becomes 1 only
            // when the server replies exactly {"msg":1}, so a failed or different reply is retried
            // on the next launch.
            if(spu.getValue(Constants.KEY_FIRST_LAUNCH,0)==0){
                FLog.i("First Launch");
                final String serial=ToolsUtils.getHashMobileInfo().get("SERIAL");
                FLog.i("MobileInfo:"+serial);
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // The posted msg is the version[1] value and the device serial joined by a
                        // comma.
                        map.put("msg", version[1]+","+serial);

                        String str=HttpConnection.doPost_UTF8("https://api.example/statistics/downloadcount", map);
                        if(str.equals("{\"msg\":1}")){
                            FLog.i(str);
                            spu.setValue(Constants.KEY_FIRST_LAUNCH,1);
                        }
                    }
                }).start();
            }

            final String mversion= spu.getValue(Constants.KEY_NOW_VERSION, "");
            // Example: an empty stored value or one from an older build differs from version[0],
            // so the new value is saved and the DQ1 check runs only once per version change.
            if(mversion.equals("")||!mversion.equals(version[0])){//保存的版本号为空或与当前版本不同
                spu.setValue(Constants.KEY_NOW_VERSION,version[0]);

                if(Tools.checkVersionCodeField(version[0], 4, "DQ1")) {
                    isNewVersionLoadDQ = true;
                }
            }

            // Version check: whatever the reply, HEADLER_RUNAPP is posted so isJump gets set, and
            // HEADLER_DOWNLOAD follows it only when the reply's first field is above version[1].
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String str = HttpConnection.doGet("https://api.example/version/android");
                    FLog.i("get version:"+str);

                    try {
                        if (str != null && !str.equals("error")) {
                            // Example: a reply of "12,x" gives serverVersion 12; with version[1]
                            // equal to "10" both messages are sent, and with "12" only
                            // HEADLER_RUNAPP.
                            String[] servers = str.split(",");
                            serverVersion = Integer.parseInt(servers[0]);
                            if (serverVersion > Integer.parseInt(version[1])) {
                                mHandler.sendEmptyMessage(HEADLER_RUNAPP);
                                mHandler.sendEmptyMessage(HEADLER_DOWNLOAD);
                            }else{
                                mHandler.sendEmptyMessage(HEADLER_RUNAPP);
                            }
                        } else {
                            mHandler.sendEmptyMessage(HEADLER_RUNAPP);
                        }
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(HEADLER_RUNAPP);
                    }
                }
            }).start();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The window size is logged only when focus is gained, not when it is lost.
        if (hasFocus) {
            getApplicationSize();
        }
        super.onWindowFocusChanged(hasFocus);
    }
    public void getApplicationSize(){
        Rect rect=ToolsUtils.getApplicationSize(mActivity);
        FLog.i("top:"+rect.top+",left:"+rect.left+",right:"+rect.right+",bottom:"+rect.bottom);
        FLog.i("height:"+rect.height()+",width:"+rect.width());

    }
    /**
     * Picks one jpg, gif, png or jpeg at random from <sd root>/lannoren/images/welcome and shows
     * it. No card, an empty folder or a missing file leaves the ImageView as laid out.
     */
    private void getWelcomeAD(){
        //获得SDCard文件列表
        FLog.i("getWelcomeAD1");
        if (SDCardUtils.isHaveSDCard()){
            try {
                FLog.i("getWelcomeAD2");
                File f= SDCardUtils.getSDCardRootPath();
                FLog.i(f.getPath()+f.getAbsolutePath());
                FLog.i(Arrays.toString(SDCardUtils.getSDCardsPath(this)));

                String path = f.getPath();

                // The folder path is the card root followed by the two Constants parts; if mkdirs
                // fails, listFiles returns null and the null check below skips the loop.
                File dir = new File(path + Constants.PATH_IMAGE_SAVE + Constants.PATH_IMAGE_WELCOME);
                FLog.i("dirpath"+dir.getPath());
                if (!dir.exists())// 如果不存在，就mkdirs()创建此文件夹
                    dir.mkdirs();
                File files[] = dir.listFiles();
                //遍历SDCard中的文件列表
                List<File> files2 = new ArrayList<File>();
                if (files != null) {
                    for (File file : files) {//筛选格式
                        if(file.isDirectory())continue;
                        // Matches paths that end in one of the four extensions, case-sensitively:
                        // ad1.png and ad1.jpeg match, while ad1.PNG and notes.txt do not.
                        if (Pattern.compile("(?:jpg|gif|png|jpeg)$").matcher(file.getPath()).find()) {
                            files2.add(file);
                            FLog.i(file.getAbsolutePath()+","+file.getName());
                        }
                    }
                }
                if (files2.size() > 0) {
                    //随机取得AD广告图片，并存入ImageView
                    int position = 0;
                    // A single image always uses index 0 without calling the random helper; with
                    // three images the helper is given the range 0 to 2.
                    if (files2.size() > 1) {
                        position = Tools.getRandomNumber(0, files2.size() - 1);
                    }

                    try {
                        FLog.i("getWelcomeAD:" + files2.size() + "," + position);
                        FileInputStream in = new FileInputStream(files2.get(position));
                        // If the file cannot be decoded, decodeStream returns null, and that null
                        // is what reaches setImageBitmap.
                        Bitmap bit = BitmapFactory.decodeStream(in);
                        in.close();
                        imgWelcomeMain.setImageBitmap(bit);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }catch (IllegalAccessException e) {
                e.printStackTrace();
            }catch (InvocationTargetException e) {
                e.printStackTrace();
            }catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens MainActivity from a Timer thread after delay milliseconds, but only once
     * HEADLER_RUNAPP has set isJump.
     */
    private void Jump(int delay){
        if(!isJump)return;
        final Intent mIntent = new Intent(this, MainActivity.class);
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                startActivity(mIntent);
                mActivity.finish();
            }
        }, delay);
    }

    /**
     * Recursive countdown: each call shows time in the label and a toast on the UI thread, then
     * either calls goActivity at 0 or schedules itself with time - 1 one second later on a new
     * Timer.
     */
    private void showCloseTime(final int time){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtClose.setText(time+"关闭");
                FLog.i("time:"+time);
                CustomToast.makeView(WelcomeActivity.this,"time:"+time);
            }
        });

        if(time==0){
            // This call comes from a Timer thread, except on the very first call with 0, which is
            // why goActivity posts its work to the UI thread.
            goActivity();
        }else {
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    showCloseTime(time - 1);
                }
            }, 1000);
        }
    }

    private void goActivity(){
        // The check outside the Runnable only avoids posting when the flag is already cleared.
        if(isGoActivity) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again and cleared here on the UI thread, before startActivity, so
                    // two countdowns ending together or the close button open one screen.
                    if (!isGoActivity) return;
                    isGoActivity = false;
                    // An empty app.uid or a version change flagged by isNewVersionLoadDQ sends the
                    // user to SelectMainClassActivity with the extra set to "void"; otherwise
                    // MainActivity opens.
                    AppDataItemBean app=Tools.getAppItem(mActivity);
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    //判断是否需要进入选择模式界面
                    if(app.uid.equals("") || isNewVersionLoadDQ) {//主分类为空
                        intent = new Intent(WelcomeActivity.this, SelectMainClassActivity.class);
                        intent.putExtra(Constants.KEY_MAIN_CLASS_RETURN, "void");
                    }
                    startActivity(intent);
                    mActivity.finish();
                }
            });
        }
    }

    private void setStyleBasic() {
    }

    @Override
    public void initHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Other codes, including HEADLER_DOWNLOAD, fall through the switch and change
                // nothing.
                switch (msg.what){
                    case HEADLER_RUNAPP:
                        isJump=true;
                        break;
                    case HEADLER_FINISH:
                        // Clearing the flag first stops a countdown that is still running from
                        // opening another screen after this one finishes.
                        isGoActivity=false;
                        mActivity.finish();
                        break;
                }
            }
        };
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume with isNeedCheck true either requests permissions or starts a new countdown;
        // several countdowns can run at once, and goActivity's flag lets only the first to reach
        // it open a screen.
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        // With nothing to request the countdown starts at once; otherwise it waits for
        // onRequestPermissionsResult.
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,needRequestPermissonList.toArray(
                    new String[needRequestPermissonList.size()]),PERMISSON_REQUESTCODE);
        }else{
            showCloseTime(WAIT_TIME);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions){
            // A permission is listed when it is not granted, or when the platform says a rationale
            // should be shown for it.
            if (ContextCompat.checkSelfPermission(this,perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,perm)){
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }



    private boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults array returns true, which starts the countdown.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            // One denied entry is enough to show the dialog, and the screen is then left without a
            // countdown.
            if(!verifyPermissions(grantResults)){
                showMissingPermissionDialog();
                isNeedCheck = false;
            }else{
                showCloseTime(WAIT_TIME);
            }
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        // The negative button finishes this activity, and the positive one opens the app's page in
        // system settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u5f53\u524d\u5e94\u7528\u7f3a\u5c11\u5fc5\u8981\u6743\u9650\u3002\n\n\u8bf7\u70b9\u51fb\"\u8bbe\u7f6e\"-\"\u6743\u9650\"-\u6253\u5f00\u6240\u9700\u6743\u9650\u3002");

        // 拒绝, 退出应用
        builder.setNegativeButton("\u53d6\u6d88",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        builder.setPositiveButton("\u8bbe\u7f6e",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });
        // Without this, back or a tap outside would close the dialog with neither choice made,
        // leaving the screen with no countdown.
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

}
