/*
 * Shrinks bitmaps in one of two ways: by capping the longer side, or by re-encoding as JPEG until
 * the data fits a size limit in KB.
 */
package zf.tools.toolslibrary.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 概述
 * <p/>
 * 图片压缩
 */
public class BitmapHelper2 {

    /**
     * 上传用：长边缩到COMP_MAX_SIDE像素以内
     */
    public static final int COMP_MAX_SIDE = 800;

    public static Bitmap comp(Bitmap image) {
        if (image == null) {
            return null;
        }
        // For example, 1600x1200 gives side 1600 and scale 0.5, producing 800x600. An image at or
        // under 800 is returned itself, not a copy.
        int side = Math.max(image.getWidth(), image.getHeight());
        if (side <= COMP_MAX_SIDE) {
            return image;
        }
        float scale = (float) COMP_MAX_SIDE / side;
        // Math.max(1, …) keeps a very thin image at least one pixel across.
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
    }

    /**
     * 压缩到size（KB）以内：先降低JPEG质量，仍过大时缩小尺寸
     */
    public static Bitmap compressImage(Bitmap image, int size) {
        Bitmap bitmap = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The division is integer, so 1023 bytes count as 0 KB, and the loop runs while the output
        // is size KB or more. Quality steps 100, 90, …, 10; after that, each pass halves both
        // sides at quality 10.
        while (baos.size() / 1024 >= size) {
            baos.reset();
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        // Decoding the final JPEG bytes gives a new bitmap that carries the compression loss.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
