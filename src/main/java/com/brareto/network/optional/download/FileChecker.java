package com.brareto.network.optional.download;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 文件校验接口
 */
public interface FileChecker {
    /**
     * 校验文件合法性
     *
     * @param fileUrl       文件URL
     * @param file          已存在的同名文件
     * @param headers       含文件校验用HEAD
     * @return 若校验不通过内部需要更新文件值再返回false
     */
    boolean verify(String fileUrl, File file, Map<String, List<String>> headers);
}
