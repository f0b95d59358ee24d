/*
 * Runs the app's main screen. On creation it passes a web-link or push payload on to NewsActivity,
 * places the bottom menu and applies the configured background color. It also refreshes the stored
 * welcome images against the server. Each resume checks the server version on a worker thread,
 * which posts HEADLER_* messages to mHandler; the handler runs on the thread that created it and
 * either starts the APK download through UpdateService or clears isNeedDownload. showFragment
 * swaps body fragments and caches one instance per class, so switching back reuses it. The worker
 * threads never touch views directly.
 */
package com.lannoren.android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.lannoren.android.R;
import com.lannoren.android.bean.AdWelcomeBean;
import com.lannoren.android.bean.ManuscriptBean;
import com.lannoren.android.fragment.MainBottomFragment;
import com.lannoren.android.service.UpdateService;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.CustomToast;
import com.lannoren.android.widget.MyAlertDialog;
import com.lannoren.android.widget.MyBaseFragment;
import com.lannoren.android.widget.MyBaseFragmentActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.file.SDCardUtils;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.json.FStream;
import zf.tools.toolslibrary.json.IUserClass;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.utils.ToolsUtils;
import zf.tools.toolslibrary.widget.SystemBarTintManager;

/**
 * Android app主界面
 */
public class MainActivity extends MyBaseFragmentActivity
{

    private MainBottomFragment mMainBottomFragment = null;//底部菜单栏
    /**
     * Keyed by fragment class, so showFragment creates each fragment type at most once and later
     * shows the cached instance instead.
     */
    private HashMap<Class<MyBaseFragment>, MyBaseFragment> mapMainFragment = new HashMap<>();//主界面显示的fragment缓存
    /**
     * The fragment now visible in flFragmentMain. showFragment hides it before showing another
     * one, and null means none has been added yet.
     */
    private MyBaseFragment currentFragment = null;
    private LinearLayout llBody = null;


    @Override
    public void init(Bundle savedInstanceState)
    {
        //设置处理方法
        initHandler();

        //控件初始化
        llBody = (LinearLayout) findViewById(R.id.llBody);

        //显示沉浸式状态栏
        SystemBarTintManager.initSystemBar(mActivity);

        //对象初始化
        mMainBottomFragment = new MainBottomFragment();

        //网页跳转，打开app处理
        Intent intent2 = getIntent();
        // A VIEW intent, from opening a web link with the app, carries the article id and type as
        // the msuid and mstype query parameters. Each is null when absent and is passed on
        // unchanged.
        String action = intent2.getAction();
        if (Intent.ACTION_VIEW.equals(action))
        {
            Uri uri = intent2.getData();
            if (uri != null)
            {
                String key_bianma = uri.getQueryParameter("msuid");
                String type = uri.getQueryParameter("mstype");
                Intent intent = new Intent(this, NewsActivity.class);
                intent.putExtra(Constants.KEY_BIANMA, key_bianma);
                intent.putExtra(Constants.KEY_TYPE, type);
                startActivity(intent);
            }
        }

        //接收传递的参数
        if (intent2.getExtras() != null)
        {
            // Any extras at all lead here. The push payload string is parsed into Extra, and a
            // parse failure is only logged, so MainActivity still opens. Both this branch and the
            // link branch can start a NewsActivity from the same intent.
            try
            {
                Extra extra = new Extra();
                //推送的附加内容
                new FJson().toObject(intent2.getStringExtra("cn.jpush.android.EXTRA"), extra);
                Intent intent = new Intent(this, NewsActivity.class);
                intent.putExtra(Constants.KEY_BIANMA, extra.uid);
                intent.putExtra(Constants.KEY_TYPE, extra.leixing);
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadData()
    {

    }

    @Override
    public void setValue()
    {
        //底部导航栏工具菜单
        addFragment(R.id.flFragmentMainBottom, mMainBottomFragment);

        //app自定义主色调
        String color = Tools.getAppItem(mActivity).color;
        // An empty color string keeps the default resource. Any other value must be in a format
        // Color.parseColor accepts, such as #RRGGBB, or it throws IllegalArgumentException.
        if (color.equals(""))
        {
            llBody.setBackgroundResource(R.color.main_color);//设置默认背景色
        }
        else
        {
            llBody.setBackgroundColor(Color.parseColor(color));//使用自定义背景色
        }
    }

    @Override
    public void setEvent()
    {
        //获取欢迎页广告图
        getLocalWelcomeAD();
    }

    /**
     * Message codes for mHandler: DOWNLOAD is sent when the server version is newer, RUNAPP when
     * no update is needed or the check failed.
     */
    public static final int HEADLER_DOWNLOAD = 1;
    public static final int HEADLER_RUNAPP = 2;
    public static final int HEADLER_FINISH = 3;
    private static final int PERMISSON_REQUESTCODE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with a result code above 1 recreates this activity: a fresh
        // MainActivity is started and this one finishes. A result of 0 or 1 leaves the screen as
        // it is.
        if (requestCode == 2) {
            if (resultCode > 1)
            {
                FLog.i("重新启动MainActivity");
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                this.finish();
            }
        }
    }


    //是否需要下载apk
    private boolean isNeedDownload = true;

    /**
     * Runs on every resume. checkVersion returns at once after the handler has set isNeedDownload
     * to false, so the server is asked again until one RUNAPP message, or one DOWNLOAD message
     * with permission granted, has been handled.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        checkVersion();
    }

    /**
     * 初始化提示信息处理方法
     */
    @Override
    public void initHandler()
    {
        // The no-argument Handler binds to the looper of the thread calling initHandler, so
        // handleMessage runs there and may show toasts and dialogs. The thread in checkVersion
        // reaches the UI only by sending messages here.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                //检测到版本不一致，需要下载和升级app
                switch (msg.what)
                {
                    //下载apk
                    case HEADLER_DOWNLOAD:
                    {
                        // Without install permission on Android 8.0+, the settings dialog is shown
                        // and isNeedDownload stays true. Coming back to this screen then triggers
                        // another version check and another attempt.
                        if (ishaveInstallPermission())
                        {
                            //更新版本标记
                            isNeedDownload = false;
                            //开始下载前提示
                            CustomToast.makeView(mActivity, "发现新版本，开始下载").show();
                            //下载并跳转安装
                            downloadApp();
                        }
                        break;
                    }
                    //开启app
                    case HEADLER_RUNAPP:
                    {
                        //不下载apk
                        isNeedDownload = false;
                        break;
                    }
                }
            }
        };
    }

    private void setStyleBasic()
    {
    }

    /**
     * 检查app是否需要升级版本
     */
    private int serverVersion = 0;

    private void checkVersion()
    {
        if (isNeedDownload)
        {
            try
            {
                //获取本地程序版本
                String[] version = ToolsUtils.getVersion(getPackageManager(), getPackageName());
                FLog.i("versionCode:" + version[0] + ",versionName:" + version[1]);

                // The HTTP request blocks, so it runs on a new thread. The local version pair has
                // already been read synchronously and is captured here.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //获取服务器程序版本号
                        String content = HttpConnection.doGet("https://appdata.example/version/android");
                        FLog.i("get version:" + content);

                        try
                        {
                            // A null body, the literal "error" or a null local version all count
                            // as no update.
                            if (content == null || content.equals("error") || version == null)
                            {
                                mHandler.sendEmptyMessage(HEADLER_RUNAPP);
                            }
                            else
                            {
                                // Only the first comma-separated field of the response is used, as
                                // an integer. For a body "12,..." serverVersion becomes 12, and
                                // DOWNLOAD is sent if 12 is greater than the integer value of
                                // version[1]. A non-numeric field throws NumberFormatException,
                                // which is handled below as no update.
                                String[] versions = content.split(",");
                                // Written on the worker thread and read by downloadApp on the
                                // handler thread. The read happens only after the message sent
                                // below is delivered.
                                serverVersion = Integer.parseInt(versions[0]);
                                if (serverVersion > Integer.parseInt(version[1]))
                                {
                                    mHandler.sendEmptyMessage(HEADLER_DOWNLOAD);
                                }
                                else
                                {
                                    mHandler.sendEmptyMessage(HEADLER_RUNAPP);
                                }
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(HEADLER_RUNAPP);
                        }
                    }
                }).start();
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // If the package lookup fails, no thread starts and isNeedDownload stays true, so
                // the next resume tries again.
                e.printStackTrace();
            }
        }
    }

    private void downloadApp()
    {
        //从服务器下载程序
        String app_path = "https://appdata.example/androidapp/newsapp_" + serverVersion + ".apk";
        FLog.i("app_path:" + app_path);

        //启动服务开始下载apk
        Intent intent = new Intent(mActivity, UpdateService.class);
        intent.putExtra("url", app_path);

        //启动服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {//8.0以上
            // On Android 8.0+ a service started this way must call startForeground within a short
            // time, or the system stops it.
            mActivity.startForegroundService(intent);
        }
        else
        {
            mActivity.startService(intent);
        }
    }


    /**
     * android 8.0以上需要打开未知来源应用安装权限
     *
     * @return 是否已打开未知来源应用安装权限 true是 false否
     */
    private boolean ishaveInstallPermission()
    {
        // Below Android 8.0 no per-app install permission exists, so true is returned. On 8.0+ a
        // false result also opens the settings prompt as a side effect.
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {//8.0以上
            flag = mActivity.getPackageManager().canRequestPackageInstalls();
            if (!flag)
            {
                startInstallPermissionSettingActivity();
            }
        }
        return flag;
    }

    /**
     * 跳转到设置界面，打开未知来源应用安装权限
     */
    private void startInstallPermissionSettingActivity()
    {
        final MyAlertDialog alertDialog = new MyAlertDialog(mActivity);
        alertDialog.setTitle("提示");
        alertDialog.setMsg("安装应用需要打开未知来源权限，请去设置中开启权限。");
        // Only the confirm button has an action: it opens the system page for this package's
        // unknown-sources setting in a new task. No result is awaited, and the permission is
        // checked again on the next version check.
        alertDialog.setConfirmButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });
        alertDialog.show();
    }


    /**
     * 按类名显示对应的fragment，已创建的从缓存中取出
     *
     * @param activityClass fragment类名
     */
    public void showFragment(String activityClass)
    {
        // activityClass must be the fully qualified name of a MyBaseFragment subclass with a
        // public no-argument constructor, which newInstance calls. A name that cannot be loaded or
        // instantiated is only logged and leaves the screen unchanged.
        try
        {
            //使用反射创建fragment
            Class<MyBaseFragment> cls = (Class<MyBaseFragment>) Class.forName(activityClass);

            //开启fragment事务
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            //先从缓存中获取目标fragment，如果有就直接显示，没有就添加
            MyBaseFragment mainFragment = mapMainFragment.get(cls);
            // First visit to this class: instantiate it, cache it and add it to flFragmentMain,
            // hiding the current fragment if there is one.
            if (mainFragment == null)
            {
                //实例化一个MyBaseFragment
                mainFragment = cls.newInstance();
                mapMainFragment.put(cls, mainFragment);

                //显示fragment
                if (currentFragment != null)
                {
                    fragmentTransaction.hide(currentFragment);
                    fragmentTransaction.add(R.id.flFragmentMain, mainFragment);
                }
                else
                {
                    fragmentTransaction.add(R.id.flFragmentMain, mainFragment);
                }
            }
            else
            {
                //显示fragment
                if (currentFragment != null && currentFragment != mainFragment)
                {
                    fragmentTransaction.hide(currentFragment);
                    fragmentTransaction.show(mainFragment);
                }
            }
            // Updated before commit; the fragment manager applies the transaction asynchronously
            // afterwards.
            currentFragment = mainFragment;
            fragmentTransaction.commit();//执行提交事务
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getContentViewResID()
    {
        return R.layout.activity_fragment_main;
    }


    /**
     * 获取本地的欢迎页广告图信息
     */
    private void getLocalWelcomeAD()
    {
        FLog.i("getLocalWelcomeAD");

        // Without an SD card nothing is read, deleted or downloaded.
        if (SDCardUtils.isHaveSDCard())
        {
            try
            {
                FLog.i("getLocalWelcomeAD2");

                //SD卡存储路径
                File rootPath = SDCardUtils.getSDCardRootPath();
                FLog.i(rootPath.getPath() + rootPath.getAbsolutePath());

                String[] paths = SDCardUtils.getSDCardsPath(this);
                FLog.i(Arrays.toString(paths));

                //欢迎页图片存储目录
                String storePath = rootPath.getPath();
                File dirpath = new File(storePath + Constants.PATH_IMAGE_SAVE + Constants.PATH_IMAGE_WELCOME);
                FLog.i("dirpath" + dirpath.getPath());

                // Created up front so the download thread below can write files into it.
                if (!dirpath.exists())
                {
                    dirpath.mkdirs();
                }

                //先获取所有文件，再筛选其中的图片文件
                File[] arr = dirpath.listFiles();
                final List<File> lstImg = new ArrayList<File>();
                // listFiles returns null on an I/O error, which leaves lstImg empty.
                if (arr != null)
                {
                    for (File file : arr)
                    {
                        if (file.isDirectory()) continue;

                        //正则表达式验证文件后缀名
                        Pattern compile = Pattern.compile("(?:jpg|gif|png|jpeg)$");
                        Matcher matcher = compile.matcher(file.getPath().toLowerCase());
                        if (matcher.find())
                        {
                            //添加当前的图片文件
                            FLog.i("getLocalWelcomeAD:" + file.getName());
                            lstImg.add(file);
                        }
                    }
                }

                // The comparison and the downloads block on the network, so they run here. lstImg
                // and dirpath are captured from the enclosing method.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //如果本地图片和服务器图片一致，那么就不处理
                        //否则在网络中请求文件，并存入
                        String url = "https://appdata.example/ad/welcomejson";
                        String json = HttpConnection.doPost_UTF8(url, new HashMap<String, String>());
                        FLog.i("getWelcomeAD:json" + json);

                        FStream fStream = new FJson();
                        AdWelcomeBean adWelcomeBean = new AdWelcomeBean();
                        try
                        {
                            // A failed request or unparsable JSON returns here, before any local
                            // file is deleted.
                            fStream.toObject(json, adWelcomeBean);
                        }
                        catch (Exception e)
                        {
                            //请求失败时保留本地图片
                            e.printStackTrace();
                            return;
                        }

                        //判断本地文件是否在服务端列表中
                        int count = 0;
                        // count is the number of (local file, server entry) pairs where the
                        // server's image path contains the file name. For local a.jpg and b.jpg
                        // and server paths .../a.jpg and .../b.jpg, count is 2.
                        for (File file : lstImg)
                        {
                            for (ManuscriptBean manuscriptBean : adWelcomeBean.manuscripts)
                            {
                                if (manuscriptBean.manuscripttitleimg.contains(file.getName()))
                                {
                                    count++;
                                }
                            }
                        }

                        //数量相等则不处理
                        if (count == adWelcomeBean.manuscripts.size() && count == lstImg.size())
                        {
                            return;
                        }

                        //删除本地图片
                        for (File file : lstImg)
                        {
                            // Every local image is deleted before downloading, so the directory
                            // holds only this server list's images afterwards.
                            file.delete();
                        }

                        //没有则中断
                        if (adWelcomeBean.manuscripts.size() <= 0)
                        {
                            return;
                        }

                        //服务器有图片则下载保存到本地
                        Pattern pattern = Pattern.compile("[a-zA-z]+://[^\\s]*");
                        for (ManuscriptBean manuscriptBean : adWelcomeBean.manuscripts)
                        {
                            // The file name is the part after the last slash. Both it and the
                            // download URL drop their final character, so a value ending in
                            // ".../w1.jpgX" saves w1.jpg from ".../w1.jpg".
                            String[] strings = manuscriptBean.manuscripttitleimg.split("/");
                            FLog.i(Arrays.toString(strings));
                            String filename = strings[strings.length - 1];
                            FLog.i("filename:" + filename);
                            filename = filename.substring(0, filename.length() - 1);
                            FLog.i("filename:" + filename);
                            HttpConnection.loadWebImageToFile(manuscriptBean.manuscripttitleimg.substring(0, manuscriptBean.manuscripttitleimg.length() - 1), dirpath.getPath() + "/" + filename);
                        }
                    }
                }).start();
            }
            catch (IllegalAccessException e)
            {
                // These checked exceptions can only come from calls in the try before the thread
                // starts. They are logged, and no refresh thread is started.
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Target for the push payload JSON, filled by FJson.toObject. uid and leixing start as empty
     * strings and become the news id and type passed to NewsActivity.
     */
    public class Extra implements IUserClass
    {
        public String uid = "";
        public String leixing = "";
    }
}
