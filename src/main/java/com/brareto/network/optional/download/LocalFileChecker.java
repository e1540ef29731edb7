/*
 * Passes only when the file exists and its MD5 matches the one recorded for its absolute path.
 * Every other case fails and brings the record in line with the disk, so a file seen for the first
 * time also fails.
 */
package com.brareto.network.optional.download;

import android.text.TextUtils;

import com.brareto.network.model.FileMd5;
import com.brareto.network.model.FileMd5Dao;
import com.brareto.network.optional.AppContext;
import com.brareto.utils_standard.util.FileHashUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 使用本地文件方法
 */
public class LocalFileChecker implements FileChecker {
    @Override
    public boolean verify(String fileUrl, File file, Map<String, List<String>> headers) {
        boolean pass = false;
        FileMd5Dao fileMd5Dao = AppContext.getInstance().getFileMd5Dao();

        // file has to be non-null, since its absolute path is the lookup key.
        FileMd5 fileMd5 = fileMd5Dao.findByFilePath(file.getAbsolutePath());

        if (fileMd5 == null) {
            fileMd5 = new FileMd5();
            //记录文件
            fileMd5.filePath = file.getAbsolutePath();
            //判断文件存不存在
            if (file.exists() && file.isFile()) {
                //计算本地文件MD5
                fileMd5.md5 = FileHashUtils.computeMd5(file);
                // Nothing is stored for a missing file, so the next call takes this branch again.
                fileMd5Dao.insert(fileMd5);
            }
            //数据库未保存过该文件，则直接下新文件
            pass = false;
        } else {
            if (file.exists() && file.isFile()) {
                //计算本地文件MD5
                String md5 = FileHashUtils.computeMd5(file);
                if (TextUtils.equals(fileMd5.md5, md5)) {
                    //文件MD5一致不覆盖
                    pass = true;
                } else {
                    //文件MD5不一致则设置
                    fileMd5.md5 = md5;
                    //不一致则覆盖并更新数据库MD5
                    pass = false;
                    // Saving the new hash means an unchanged file passes next time.
                    fileMd5Dao.update(fileMd5);
                }
            } else {
                //文件不存在清除数据库
                fileMd5Dao.delete(fileMd5);
                //对于下载的文件不存在直接覆盖下载
                pass = false;
            }
        }

        return pass;
    }
}
