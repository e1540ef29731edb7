/*
 * Feeds a paging list with cursor rows whose image holds a face, one item per page. Each load runs
 * a FaceDetectTask on an RxJava io thread. The task moves the shared cursor one row forward, and
 * when that row has no face the inner callback in loadItem schedules the same task again, so the
 * scan goes on to the next row. Only the cursor's position carries progress between pages: the
 * integer keys just count upward, and loading backward does nothing. closeResources releases the
 * cursor and the ML Kit detector.
 */
package com.brareto.facealbum.loader.model;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.PageKeyedDataSource;

import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FaceCursorDataSource extends PageKeyedDataSource<Integer, Item> {

    /**
     * Shared by every task this source schedules, and closed in closeResources.
     */
    private final FaceDetector detector;

    private final Cursor cursor;


    public FaceCursorDataSource(Cursor cursor) {
        this.cursor = cursor;
        FaceDetectorOptions.Builder options = new
                FaceDetectorOptions.Builder();
        options.setPerformanceMode(2);
        options.setLandmarkMode(2);
        options.setClassificationMode(2);
        detector = FaceDetection.getClient(options.build());
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, Item> callback) {
        if (cursor == null) {
            return;
        }
        // FaceDetectTask calls moveToNext before reading, so detection starts at the first row.
        cursor.moveToPosition(-1);
        // A null result, as from a closed cursor, gives an empty first page. Keys 0 and 2 only
        // seed paging: loadBefore ignores 0, and loadAfter receives 2, then passes 3, 4 and so on.
        loadItem(cursor, (task, result) -> {
            List<Item> initItems = new ArrayList<>();
            if (result != null) {
                initItems.add(result);
            }
            //初始化第一张无人脸,实际上会过滤掉再分页拉取数据
            callback.onResult(initItems, 0, 2);
        });
    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, Item> callback) {
        if (cursor == null) {
            return;
        }
        loadItem(cursor,
                (task, result) -> {
                    List<Item> items = new ArrayList<>();
                    if (result != null) {
                        items.add(result);
                    }
                    // The next key is only a counter; the cursor's current position decides which
                    // row is examined next.
                    callback.onResult(items, params.key + 1);
                });
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params,
                  @NonNull LoadCallback<Integer, Item> callback) {
        //do nothing
    }

    public void closeResources() {
        if (cursor != null) {
            cursor.close();
        }
        if (detector != null) {
            detector.close();
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Delivers at most one face item through callback. A null or closed cursor reports null at
     * once. Otherwise the task runs on an io thread and, after each faceless row, is scheduled
     * again until a face is found or the cursor passes its last row.
     */
    private void loadItem(Cursor cursor, FaceDetectTask.ResultCallback callback) {
        if (cursor == null || cursor.isClosed()) {
            callback.onResult(null, null);
            return;
        }
        FaceDetectTask task = new FaceDetectTask(cursor, detector, (sameTask, result) -> {
            if (result != null) {
                callback.onResult(null, result);
            } else {
                // isAfterLast turns true once the task's moveToNext has run past the final row,
                // which ends the rescan.
                if (!cursor.isAfterLast()) {
                    Schedulers.io().scheduleDirect(sameTask);
                }
            }
        });
        Schedulers.io().scheduleDirect(task);
    }
}
