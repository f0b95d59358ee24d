/*
 * Finds storage locations. It reports whether primary external storage is mounted and gives its
 * root, and it returns app-specific cache and typed folders from the Context. It also reads every
 * storage volume path from StorageManager through reflection. getSDCardsPath filters those volume
 * paths down to ones whose last segment starts with "sdcard".
 */
package zf.tools.toolslibrary.file;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * @ClassName: SDCardUtils
 * @Description: sd卡路径
 * 
 */
public class SDCardUtils {
	/**
	 * 是否有sdcard
	 * 
	 * @return　true表示有sd卡
	 */
	public static boolean isHaveSDCard() {
		boolean isHave = false;
		String sd = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
		if (sd.equals(Environment.MEDIA_MOUNTED)) {
			isHave = true;
		}
		return isHave;
	}

	/**
	 * 获取sdcard路径
	 * 
	 * @return
	 */
	public static File getSDCardRootPath() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * 获取sdcard缓存路径
	 * 
	 * @return
	 */
	public static File getExternalDirCache(Context mContext) {
		return mContext.getExternalCacheDir();
	}

	/**
	 * 获取用户自定义路径
	 * 
	 * @param mContext
	 * @param type
	 *            Environment.DIRECTORY_MUSIC音乐
	 *            Environment.DIRECTORY_PODCASTS播客
	 *            Environment.DIRECTORY_RINGTONES回铃音
	 *            Environment.DIRECTORY_ALARMS警报
	 *            Environment.DIRECTORY_NOTIFICATIONS通知
	 *            Environment.DIRECTORY_PICTURES照片
	 *            Environment.DIRECTORY_MOVIES 电影
	 * @return
	 */
	public static File getExternalDirFiles(Context mContext, String type) {
		// type picks a subfolder, such as Environment.DIRECTORY_MUSIC. A null type gives the root
		// of the app's external files folder.
		return mContext.getExternalFilesDir(type);
	}

	/**
	 * 获取系统存储路径
	 * 
	 * @param mContext
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static String[] getVolumePath(Context mContext)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		StorageManager mStorageManager = (StorageManager) mContext
				.getSystemService(Context.STORAGE_SERVICE);
		// getVolumePaths is looked up by name through reflection. If it is absent, getMethod
		// throws NoSuchMethodException, which passes to the caller along with the other reflection
		// exceptions.
		Method getVolumePathsMethod = mStorageManager.getClass()
				.getMethod("getVolumePaths");
        String[]paths = (String[]) getVolumePathsMethod.invoke(mStorageManager);
		return paths;
	}

	/**
	 * 获取系统sd卡存储路径
	 * 
	 * @param mContext
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static String[] getSDCardsPath(Context mContext)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		String[]paths = getVolumePath(mContext);
		ArrayList<String> ls = new ArrayList<>();
		for(String path:paths){
			String[]vs = path.split("/");
			// Example: "/storage/sdcard1" splits to a last part "sdcard1" and is kept.
			// "/storage/emulated/0" ends in "0" and is dropped. The test ignores case, and split
			// drops a trailing empty part, so "/mnt/SDCard/" is kept.
			if(vs[vs.length-1].toLowerCase().startsWith("sdcard"))
				ls.add(path);
		}
		String[]returns = new String[ls.size()];
		return ls.toArray(returns);
	}
}
