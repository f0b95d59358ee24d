/*
 * Sets up process-wide services when the app starts. onCreate registers the app with the WeChat
 * SDK, and the onCreateApplication hook builds the Universal Image Loader configuration. Four
 * display-option presets are published on the shared StorageUtils singleton so each screen can
 * pick one per image, and the rounded preset also becomes the loader's default. The logging and
 * crash hooks that the FApplication base asks for are answered here with fixed values. The
 * ImageLoader singleton has to be initialised before any screen asks it to display an image.
 */
package com.lannoren.android;

import android.graphics.Bitmap;
import android.os.Environment;

import com.lannoren.android.utils.AppUtils;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.StorageUtils;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import zf.tools.toolslibrary.application.FApplication;
import zf.tools.toolslibrary.application.ICrashHandlerDispose;
import zf.tools.toolslibrary.application.ILogDispose;
import zf.tools.toolslibrary.file.SDCardUtils;

import java.io.File;
import java.io.IOException;

public class MyApplication extends FApplication {

    //存储工具类
    private StorageUtils storageUtils = StorageUtils.getInstance();

    @Override
    public void onCreate() {
        // The base class setup runs first, and WeChat registration then follows on every process
        // start.
        super.onCreate();
        registerWXApp();

    }

    @Override
    public boolean isPrintLog() {
        // Log printing follows the build flag, which is false in this build, so log output stays
        // off.
        return BuildConfig.LOG_DEBUG;
    }

    @Override
    public String getLogTag() {
        return null;
    }

    @Override
    public ILogDispose getLogDispose() {
        return null;
    }

    @Override
    public ICrashHandlerDispose getCrashHandlerDispose() {
        return null;
    }

    @Override
    public String getPackageTag() {
        return getPackage();
    }

    @Override
    public void onCreateApplication() {
        //图片缓存加载机制
        initImageLoader();

    }






    //向微信登陆注册
    private void registerWXApp(){
        //向微信注册
        String wechat_appid=Constants.WX_ID;
        // The third argument asks the SDK to check the app signature. The API object is used only
        // to register and is not kept.
        IWXAPI api = WXAPIFactory.createWXAPI(this, wechat_appid, true);
        //将该app注册到微信
        api.registerApp(wechat_appid);
    }

    /**
     * Every preset shows the same placeholder while loading, for an empty URI and on failure. Each
     * one clears the view first, caches in memory and on disk, and decodes to RGB_565, which takes
     * 2 bytes per pixel instead of 4. The presets differ only in displayer and scale type.
     */
    private void initImageLoader() {
        //图片显示配置(带圆角)
        DisplayImageOptions displayImageOptionsProivision = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_loading) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_loading) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // Presets are stored on the singleton rather than returned, so callers read them from
        // StorageUtils after this method has run.
        storageUtils.displayImageOptionsProivision = displayImageOptionsProivision;
        //图片显示配置(不带圆角)
        DisplayImageOptions displayImageOptionsProivisionNoRounded = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_loading) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_loading) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()) // 图片原样，圆角修改为原样显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // Same settings as the first preset, but the image is drawn unchanged, without rounding.
        storageUtils.displayImageOptionsProivisionNoRounded = displayImageOptionsProivisionNoRounded;
        //图片显示配置 广告
        DisplayImageOptions displayImageOptionsAD = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_loading) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_loading) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(15)) // 设置成圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // The ad preset rounds corners with radius 15 instead of 10.
        storageUtils.displayImageOptionsAD = displayImageOptionsAD;
        //图片显示配置(不带圆角)
        DisplayImageOptions displayImageOptionsImageShow = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_loading) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_loading) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(100)) // 图片淡入效果,100毫秒
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).imageScaleType(ImageScaleType.NONE)
                .build();
        // The image-show preset fades in over 100 ms and uses ImageScaleType.NONE, so the bitmap
        // is decoded at full size instead of being sampled down.
        storageUtils.displayImageOptionsImageShow = displayImageOptionsImageShow;
        SDCardUtils.getSDCardRootPath().getPath();
        AppUtils.getPackageName(this);
        // 创建配置ImageLoader(可以不必每次都初始化配置)
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                getApplicationContext());
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below normal. Three such
        // threads share the work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.threadPoolSize(3);
        config.denyCacheImageMultipleSizesInMemory();
        // LIFO makes the most recently queued request load first, which favours images that were
        // just requested.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // The weak memory cache holds bitmaps through weak references, so the garbage collector
        // can reclaim them at any time.
        config.memoryCache(new WeakMemoryCache());//缓存策略
        // 自定义内存缓存的大小
        config.memoryCacheExtraOptions(300, 400); //设置解析的分辨率。如果图片实际的分辨率比该分辨率低，那么不会进行尺寸调整，将会以原始的尺寸进行解析。
        config.memoryCacheSizePercentage(60);
        // 设置缓存文件的名字

        config.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
        // This second call replaces the hash-code generator set just above, so cached file names
        // are MD5 digests of the URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator()); // 将保存的时候的URI名称用MD5 加密
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        config.diskCacheSize(50 * 1024 * 1024); // 缓存大小
        // This is the app-specific Pictures folder on external storage.
        File cacheDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Without shared storage the loader keeps its own default cache folder.
        if (cacheDir != null) {
            try {
                // LruDiskCache caps the folder at 50 MB and 256 files and evicts the least
                // recently used entries; no reserve directory is given. Its constructor can throw
                // IOException, and in that case no custom disk cache is set.
                config.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 256)); //自定义缓存路径
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // When a custom disk cache was set above, the loader builds from it. The count, size and
        // name generator set here then only shape the default cache the loader creates otherwise.
        config.diskCacheFileCount(256); // 缓存的文件数量
        config.denyCacheImageMultipleSizesInMemory(); //不缓存同一个位图的多种尺寸
        // Connections time out after 5,000 ms and reads after 30,000 ms.
        config.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000));//超时设置
        // Display calls that pass no options fall back to the rounded preset with radius 10.
        config.defaultDisplayImageOptions(storageUtils.displayImageOptionsProivision);
        // 初始化ImageLoader
        ImageLoaderConfiguration configuration = config.build();
        // ImageLoader is a process singleton, and the library ignores a second init once a
        // configuration is set.
        ImageLoader.getInstance().init(configuration);

    }


}
