/*
 * Checks one image row of a cursor for faces, using a table keyed by path to skip repeat work. run
 * advances the cursor, turns the row's uri into a file path and looks up the cached row. When the
 * stored md5 matches the file's current md5, the cached isFace flag answers at once. Otherwise the
 * file is decoded through BitmapUtils and passed to the ML Kit detector, and the outcome is
 * written back to the cache before the callback fires on detectExecutor. The callback receives the
 * task itself, so the caller can run it again for the next row.
 */
package com.brareto.facealbum.loader.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.FaceDetector;
import com.brareto.utils_standard.util.AppUtils;
import com.brareto.utils_standard.util.BitmapUtils;
import com.brareto.utils_standard.util.FileHashUtils;
import com.brareto.utils_standard.util.FileUtils;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FaceDetectTask implements Runnable {

    /**
     * Pool of two threads on which the detector's success and failure listeners run, so cache
     * writes and callbacks happen there.
     */
    public static final Executor detectExecutor = Executors.newFixedThreadPool(2);

    private final Cursor cursor;

    private final FaceDetector detector;

    private final ResultCallback callback;

    public FaceDetectTask(Cursor cursor, FaceDetector detector, ResultCallback callback) {
        this.cursor = cursor;
        this.detector = detector;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        // Each run moves exactly one row forward; past the end, run returns without calling the
        // callback.
        if (cursor.moveToNext()) {
            Item result = Item.fromCursor(cursor);
            //查询缓存表中人脸计算结果
            String absPathName = FileUtils.getPath(AppUtils.getApp(), result.uri);
            // A row whose uri gives no file path is reported as faceless, and the cache is not
            // touched.
            if (absPathName == null) {
                callback.onResult(this, null);
                return;
            }
            FaceImage cacheItem = FaceImageDatabaseHolder.get().faceImageDao().findByPath(absPathName);
            // A cached row whose md5 still matches the file gives the answer; otherwise the file
            // is detected again and its row updated.
            if (cacheItem != null) {
                String md5 = new String(FileHashUtils.getFileMd5(absPathName));
                //检测到图片md5相同            返回结果
                if (TextUtils.equals(cacheItem.md5, md5)) {
                    // On a cache hit, isFace true returns the row's Item and false returns null,
                    // with no detection.
                    callback.onResult(this, cacheItem.isFace ? result : null);
                    return;
                }
            }
            // If decoding fails, the row counts as faceless and the cache is left unchanged.
            Bitmap bmp = BitmapUtils.decodeFile(new File(absPathName), 500, 500);
            if (bmp == null) {
                callback.onResult(this, null);
                return;
            }
            // The detector receives an immutable RGB_565 copy of the bitmap, with rotation 0.
            Bitmap copyBmp = bmp.copy(Bitmap.Config.RGB_565, false);
            InputImage inputImage = InputImage.fromBitmap(copyBmp, 0);
            detector.process(inputImage)
                    .addOnSuccessListener(detectExecutor,
                            faces -> {
                                //检测完成,结果为空表示无人脸
                                FaceImage newCacheItem = cacheItem == null ? new FaceImage() : cacheItem;
                                // A stale cached row is updated; a new path is inserted.
                                newCacheItem.path = absPathName;
                                newCacheItem.md5 = new String(FileHashUtils.getFileMd5(absPathName));
                                // An empty face list stores isFace false, so this file later reads
                                // as faceless from the cache.
                                newCacheItem.isFace = !faces.isEmpty();
                                // path is the table's primary key, so an insert can hit a
                                // constraint error, for example when another task stored the same
                                // path first. That error is ignored and the callback still runs.
                                try {
                                    if (cacheItem == null) {
                                        FaceImageDatabaseHolder.get().faceImageDao().insert(newCacheItem);
                                    } else {
                                        FaceImageDatabaseHolder.get().faceImageDao().update(newCacheItem);
                                    }
                                } catch (SQLiteConstraintException ignore) {
                                }
                                callback.onResult(this, newCacheItem.isFace ? result : null);
                            })
                    .addOnFailureListener(detectExecutor,
                            e -> {
                                //检测失败,按无人脸处理
                                FaceImage newCacheItem = cacheItem == null ? new FaceImage() : cacheItem;
                                newCacheItem.path = absPathName;
                                newCacheItem.md5 = new String(FileHashUtils.getFileMd5(absPathName));
                                // A failed detection is cached as no face, so an unchanged file
                                // with the same md5 is not detected again later.
                                newCacheItem.isFace = false;
                                try {
                                    if (cacheItem == null) {
                                        FaceImageDatabaseHolder.get().faceImageDao().insert(newCacheItem);
                                    } else {
                                        FaceImageDatabaseHolder.get().faceImageDao().update(newCacheItem);
                                    }
                                } catch (SQLiteConstraintException ignore) {
                                }
                                callback.onResult(this, null);
                            });

        }
    }


    /**
     * task is the runnable that produced the result, letting the receiver schedule it again.
     * result is null when the row has no face or could not be checked.
     */
    public interface ResultCallback {
        void onResult(Runnable task, Item result);
    }
}
