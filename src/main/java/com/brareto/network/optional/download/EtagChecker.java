/*
 * Passes only when the response's upper-cased ETag equals the one stored for this URL. Otherwise
 * it stores the new value and fails, so the next precheck with an unchanged ETag passes.
 */
package com.brareto.network.optional.download;

import android.text.TextUtils;

import com.brareto.network.model.EtagRecord;
import com.brareto.network.optional.AppContext;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 当存在ETAG选项时，使用ETAG校验
 */
public class EtagChecker implements FileChecker {
    @Override
    public boolean verify(String url, File file, Map<String, List<String>> headers) {
        // Only the first etag header counts; with none, the check fails without touching the
        // database.
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if ("etag".equals(entry.getKey().toLowerCase()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                // Upper-casing makes the comparison case-insensitive, e.g. "abc" and "ABC" match.
                String etag = entry.getValue().get(0).toUpperCase();
                // Records are keyed by URL through the link field.
                EtagRecord record = AppContext.getInstance().getEtagDao().findByLink(url);
                if (record != null) {
                    if (TextUtils.equals(record.etag, etag)) {
                        return true;
                    }
                    //更新查询得到的ETAG
                    record.etag = etag;
                    AppContext.getInstance().getEtagDao().update(record);
                } else {
                    EtagRecord etagRecord = new EtagRecord();
                    etagRecord.link = url;
                    etagRecord.etag = etag;
                    //数据库中未查询到，说明是新文件，插入数据库
                    AppContext.getInstance().getEtagDao().insert(etagRecord);
                }
                //当文件URL相同与ETAG不同，则说明数据变化
                return false;
            }
        }
        return false;
    }
}
