package com.brareto.utils_standard.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Puts files into the phone's album and has the media scanner index them.
 */
public class MediaScanUtils {

    /**
     * The content uri of the file added last: set when the copy is added to the media store, and
     * again when its scan completes.
     */
    public static volatile Uri contentUri;

    /**
     * The album folder, ending in a separator.
     */
    public static String getAlbumPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "Camera" + File.separator;
    }

    /**
     * Copies the file into the album under its own name (or the one the media store gives it), adds
     * the copy to the media store and scans it; returns the copy's path. A failed copy throws.
     */
    public static String scanFile(Context context, String filePath) throws IOException {
        File albumFile = new File(getAlbumPath(), new File(filePath).getName());
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Since Android 10 the media store names the album file itself; the copy goes where it says.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, albumFile.getName());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera");
        } else {
            values.put(MediaStore.MediaColumns.DATA, albumFile.getAbsolutePath());
        }
        contentUri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            albumFile = new File(FileUtils.getPath(context, contentUri));
        }
        if (!FileUtils.copyFile(new File(filePath), albumFile)) {
            throw new IOException("cannot copy " + filePath + " to the album");
        }
        MediaScannerConnection.scanFile(context, new String[]{albumFile.getAbsolutePath()}, null,
                (path, uri) -> contentUri = uri);
        return albumFile.getAbsolutePath();
    }
}
