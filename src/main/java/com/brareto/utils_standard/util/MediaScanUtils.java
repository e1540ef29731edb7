package com.brareto.utils_standard.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Puts files into the phone's album and has the media scanner index them.
 */
public class MediaScanUtils {

    /**
     * The content uri of the file scanned last; null until a scan completes.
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
     * Copies the file into the album under its own name and scans the copy; a failed copy throws.
     */
    public static void scanFile(Context context, String filePath) throws IOException {
        File albumFile = new File(getAlbumPath(), new File(filePath).getName());
        if (!FileUtils.copyFile(new File(filePath), albumFile)) {
            throw new IOException("cannot copy " + filePath + " to the album");
        }
        MediaScannerConnection.scanFile(context, new String[]{albumFile.getAbsolutePath()}, null,
                (path, uri) -> contentUri = uri);
    }
}
