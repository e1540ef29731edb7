/*
 * Small file helpers: null-safe existence checks, stream copies that report failure as false, and
 * resolving a uri to a file path.
 */
package com.brareto.utils_standard.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies, existence checks and content-uri paths.
 */
public class FileUtils {

    public static boolean isFileExists(String path) {
        // A null path counts as missing.
        return path != null && new File(path).exists();
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    public static boolean copyFile(String src, String dest) {
        return copyFile(new File(src), new File(dest));
    }

    public static boolean copyFile(File src, File dest) {
        // Creates missing parent folders first; their result is not checked, so a failure surfaces
        // as the copy's IOException.
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // An existing destination is overwritten, and both streams close even when copying fails.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The file path behind a file: or media-store uri; null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        // file: uris carry the path themselves; any other uri is queried for its DATA column.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        // Reached when the query throws, returns no cursor or has no row.
        return null;
    }
}
