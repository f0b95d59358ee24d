/*
 * Blocking HTTP helpers built on HttpURLConnection. open sets the timeouts. read checks the
 * status, reads the whole body into memory, and throws on any non-2xx reply. Each public method
 * catches every exception, logs it through FLog, and returns its failure value instead. On Android
 * the calls must run off the main thread.
 */
package zf.tools.toolslibrary.connection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import zf.tools.toolslibrary.log.FLog;

/**
 * 概述
 * <p/>
 * http请求：文本请求失败时返回ERROR（"error"），图片请求失败时返回null或false
 */
public class HttpConnection {

    public static final String ERROR = "error";
    /**
     * 15,000 ms, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15 * 1000;

    public static String doGet(String url) {
        try {
            // No method is set, so HttpURLConnection sends GET. The body is decoded as UTF-8
            // whatever charset the server declares.
            return new String(read(open(url)), "UTF-8");
        } catch (Exception e) {
            FLog.e("doGet " + url + ":" + e);
            return ERROR;
        }
    }

    /**
     * 以UTF-8表单提交，params可为null
     */
    public static String doPost_UTF8(String url, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // For example, {a:"1", b:"x y"} becomes "a=1&b=x+y"; pair order follows the
                    // map's iteration order.
                    if (body.length() > 0) body.append("&");
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // getOutputStream connects and sends the headers. The body must be fully written
            // before read asks for the response code.
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return new String(read(conn), "UTF-8");
        } catch (Exception e) {
            FLog.e("doPost_UTF8 " + url + ":" + e);
            return ERROR;
        }
    }

    public static Bitmap loadWebImageToBitmap(String url) {
        try {
            byte[] data = read(open(url));
            // decodeByteArray returns null, without an exception, when the bytes are not an image.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            FLog.e("loadWebImageToBitmap " + url + ":" + e);
            return null;
        }
    }

    /**
     * Writes the downloaded bytes as they are, whatever their content type; any earlier file at
     * the path is overwritten.
     */
    public static boolean loadWebImageToFile(String url, String path) {
        try {
            byte[] data = read(open(url));
            File file = new File(path);
            // Creates missing parent folders. A path with no parent throws, and the exception is
            // reported as false.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            return true;
        } catch (Exception e) {
            FLog.e("loadWebImageToFile " + url + ":" + e);
            return false;
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    /**
     * 读取应答，非2xx时抛出异常
     */
    private static byte[] read(HttpURLConnection conn) throws Exception {
        int code = conn.getResponseCode();
        // Only 200–299 pass; for example, 204 / 100 = 2 passes, while 304 and 404 throw.
        if (code / 100 != 2) {
            conn.disconnect();
            throw new Exception("http " + code);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        conn.disconnect();
        return out.toByteArray();
    }
}
