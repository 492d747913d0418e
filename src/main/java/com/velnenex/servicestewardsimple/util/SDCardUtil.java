/*
 * Resolves the app's working folders and reads or deletes files in them. Each folder path is
 * rebuilt on every call from the application instance, and the folder is created if it is absent.
 * The external directory is preferred, with the internal one as the fallback. Every path depends
 * on ServiceApp.getInstance(), so these methods need the application to exist first.
 */
package com.velnenex.servicestewardsimple.util;

import android.content.Context;

import com.velnenex.servicestewardsimple.ServiceApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's folders, under its external files dir (its internal files dir when there is none).
 */
public class SDCardUtil {

    private SDCardUtil() {
    }

    private static String appDir(String name) {
        Context context = ServiceApp.getInstance();
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        File dir = new File(base, name);
        // mkdirs does nothing when the folder already exists, so repeated calls only repeat the
        // check.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getAppCrashLogPath() {
        return appDir("crash");
    }

    public static String getAppPicturePath() {
        return appDir("picture");
    }

    public static String getSDCachePath() {
        Context context = ServiceApp.getInstance();
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    /** The file's text (lines joined with \n); empty if it cannot be read. */
    public static StringBuilder readFileFromSDCard(String path) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets a trailing \n, the last one too, so a file with lines a and b
                // yields "a\nb\n".
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // A failure partway through returns the text read up to that point.
            e.printStackTrace();
        }
        return sb;
    }

    public static boolean deleteFile(File file) {
        // Returns false for null, for a missing file, or when delete fails, as it does for a
        // non-empty directory.
        return file != null && file.exists() && file.delete();
    }
}
