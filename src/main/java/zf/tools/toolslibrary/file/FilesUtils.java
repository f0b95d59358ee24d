/*
 * Static helpers for the local file system: creating files and folders together with any missing
 * parent folders, copying one file or a whole folder tree byte by byte, and turning a file or
 * content URI into a filesystem path. Each String overload wraps its path in a File and delegates
 * to the File version. createFile relies on createFolder to make the parent first. The copy
 * methods print or log their failures and do not throw them.
 */
package zf.tools.toolslibrary.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilesUtils {
	/**
	 * 创建文件，自动创建上级目录
	 * @param file
	 * @return
	 * @throws IOException 
	 */
	public static boolean createFile(File file) throws IOException{
		// The parent folder is made first, and false is returned if it cannot be made. A file that
		// already exists is left untouched and counts as success.
		if(createFolder(file.getParentFile())==false)
			return false;
		if(exists(file)==false)
			return file.createNewFile();
		return true;
	}

	/**
	 * 创建文件，自动创建上级目录
	 * @param filePath
	 * @return
	 * @throws IOException
	 */
	public static boolean createFile(String filePath) throws IOException{
		return createFile(new File(filePath));
	}

	/**
	 * 判断文件（目录）是否存在
	 * @param file 文件（目录）路径
	 * @return 是否存在
	 */
	public static boolean exists(File file){
		return file.exists();
	}

	/**
	 * 判断文件（目录）是否存在
	 * @param filePath 文件（目录）路径
	 * @return 是否存在
	 */
	public static boolean exists(String filePath){
		return exists(new File(filePath));
	}

	/**
	 * 方法创建文件夹，自动创建上级目录
	 * @param folder File对象
	 * @return boolean值 true表示创建成功
	 */
	public static boolean createFolder(File folder){
		// True means the path exists afterwards. An existing path counts as success even when it
		// is a plain file. mkdirs returns false when it cannot create the folders.
		if(exists(folder)==false)
			return folder.mkdirs();
		return true;
	}

	/**
	 * 方法创建文件夹，自动创建上级目录
	 * @param folderPath 路径
	 * @return boolean值 true表示创建成功
	 */
	public static boolean createFolder(String folderPath){
		return createFolder(new File(folderPath));
	}

	/**
	 * 获取URI对应的真实路径
	 * @param context 上下文
	 * @param uri  URI
	 * @return  真实路径
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
	    // A null URI gives a null path rather than an exception.
	    if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String path = null;
		// A URI without a scheme, such as "/sdcard/a.jpg", is taken as a bare path.
		if (scheme == null) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// For a content URI the provider is asked for the DATA column, and only the first row
			// is read. The path stays null when the cursor is null or empty or lacks the column.
			// Schemes other than file and content also return null.
			final Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					final int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * 支持文件夹递归
	 * @param oldPath
	 *            String 原文件路径如：c:/fqf
	 * @param newPath
	 *            String 复制后路径如：f:/fqf/ff
	 */
	public static void copyFolder(String oldPath, String newPath) {

		try {
			(new File(newPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
			File file = new File(oldPath);
			String[] files = file.list();
			File temp = null;
			for (int i = 0; i < files.length; i++) {
				// list gives bare names, so a separator is added only when oldPath lacks one:
				// "c:/fqf" plus "a.txt" becomes "c:/fqf/a.txt".
				if (oldPath.endsWith(File.separator)) {
					temp = new File(oldPath + files[i]);
				} else {
					temp = new File(oldPath + File.separator + files[i]);
				}

				if (temp.isFile()) {
					try (FileInputStream input = new FileInputStream(temp);
						 FileOutputStream output = new FileOutputStream(newPath
								 + "/" + (temp.getName()).toString())) {
						// Files are streamed in 5 KB chunks, so a large file is never held whole
						// in memory.
						byte[] b = new byte[1024 * 5];
						int len;
						while ((len = input.read(b)) != -1) {
							output.write(b, 0, len);
						}
						output.flush();
					}
				}
				// Subfolders recurse with "/"-joined paths, so the target mirrors the source tree.
				if (temp.isDirectory()) {// 如果是子文件夹
					copyFolder(oldPath + "/" + files[i], newPath + "/"
							+ files[i]);
				}
			}
		} catch (Exception e) {
			// Any exception ends the whole copy here, and the files already copied stay in place.
			System.out.println("复制整个文件夹内容操作出错");
			e.printStackTrace();

		}

	}

	public static void copyFile(File sFile, File tFile, Boolean isReplace) {
		// A source that is missing, is not a regular file or cannot be read makes the method
		// return without any message.
		if (!sFile.exists()) {
			return;
		}
		if (!sFile.isFile()) {
			return;
		}
		if (!sFile.canRead()) {
			return;
		}
		if (!tFile.getParentFile().exists()) {
			tFile.getParentFile().mkdirs();
		}
		if (tFile.exists()&&isReplace) {
			tFile.delete();
		} else if (tFile.exists()) {
			// Without isReplace an existing target is kept.
			return;
		}
		try (FileInputStream fosfrom = new FileInputStream(sFile);
			 FileOutputStream fosto = new FileOutputStream(tFile)) {
			byte bt[] = new byte[1024];
			int c;
			// Copying stops once read returns zero or -1.
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}

		} catch (Exception ex) {
			// The error is only logged, so a partly written target can remain.
			Log.e("readfile", ex.getMessage());
		}
	}

}
