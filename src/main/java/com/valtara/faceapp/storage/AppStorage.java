package com.valtara.faceapp.storage;

import com.brareto.utils_standard.util.AppUtils;

import java.io.File;
import java.util.UUID;

/**
 * The app's own folders under its external files dir: one per user, and one for working files.
 */
public class AppStorage {
    private static final AppStorage INSTANCE = new AppStorage();

    public static AppStorage getInstance() {
        return INSTANCE;
    }

    private static File root() {
        File dir = AppUtils.getApp().getExternalFilesDir(null);
        return dir != null ? dir : AppUtils.getApp().getFilesDir();
    }

    public void createDirs(String userId) {
        new File(root(), "users/" + userId).mkdirs();
        new File(root(), "temp").mkdirs();
    }

    /**
     * A new, unused file path in the working folder, with the given suffix.
     */
    public static String createFilePath(String suffix) {
        File dir = new File(root(), "temp");
        dir.mkdirs();
        return new File(dir, UUID.randomUUID() + suffix).getAbsolutePath();
    }
}
