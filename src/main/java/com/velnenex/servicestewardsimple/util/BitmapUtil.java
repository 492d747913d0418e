package com.velnenex.servicestewardsimple.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BitmapUtil {

    private BitmapUtil() {
    }

    /** A file Uri for a new jpg in the picture folder, for the camera to write. */
    public static Uri buildImageCaptureUri() {
        return Uri.fromFile(new File(SDCardUtil.getAppPicturePath(), UUID.randomUUID() + ".jpg"));
    }

    public static Intent buildImageCaptureIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /** Picks an image from the gallery. */
    public static Intent buildImageGetIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    /** The image at path scaled by ratio, or null if it cannot be decoded. */
    public static Bitmap createBitmapThumbnail(String path, float ratio) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = Math.max(1, (int) (options.outWidth * ratio));
        int height = Math.max(1, (int) (options.outHeight * ratio));
        // Decode at a reduced size first to save memory, then scale exactly.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) return null;
        Bitmap thumbnail = Bitmap.createScaledBitmap(source, width, height, true);
        if (thumbnail != source) source.recycle();
        return thumbnail;
    }

    /** The bitmap as Base64 (no line breaks) JPEG text; "" for null. */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Writes the bitmap as a JPEG file; whether it was saved. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
