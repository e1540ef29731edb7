/*
 * Holds a download's destination, either a fixed file or a directory, and can derive the file name
 * from the response headers or the URL. A name taken from Content-Disposition or the URL is
 * accepted only if it resolves inside the directory. A directory with no file name yet gets a
 * millisecond timestamp name the first time the file is read.
 */
package com.brareto.network.optional.download;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class DownloadFile {
    private File destFile;
    private File destDir;

    /**
     * 根据url和header处理Dest
     */
    public void resolveDestFile(String url, Map<String, List<String>> headers) {
        // A destination set beforehand, as DownloadTask.create does, is kept and the headers are
        // ignored.
        if (destFile != null) {
            return;
        }

        //尝试从content-disposition中拆出文件名
        String contentDisposition = null;
        // Header names are matched case-insensitively, and only the first value of the first match
        // is used.
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if ("content-disposition".equals(entry.getKey().toLowerCase())) {
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    contentDisposition = entry.getValue().get(0);
                }
                break;
            }
        }

        String filename = null;
        if (contentDisposition == null) {
            //若content-disposition不存在，则从URL中分离
            int index = url.lastIndexOf("/");
            if (index != -1) {
                filename = url.substring(index);
                try {
                    //URL解码
                    filename = URLDecoder.decode(filename, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Example: for 'attachment; filename="a.zip"; size=1' the name runs from after the
            // opening quote to one character before the next ';', giving a.zip. With no ';' after
            // it, the name runs to the closing quote at the end of the value.
            int prefixLength = "filename=\"".length();
            int startIndex = contentDisposition.indexOf("filename=\"");
            if (startIndex != -1) {
                int endIndex = contentDisposition.indexOf(";", startIndex);
                if (endIndex == -1) {
                    endIndex = contentDisposition.length() - (contentDisposition.endsWith("\"") ? 1 : 0);
                } else {
                    //去掉结尾的引号
                    endIndex = endIndex - 1;
                }
                filename = contentDisposition.substring(startIndex + prefixLength, endIndex);
            }
            // A header without filename=" falls back to the URL's last path segment.
            if (filename == null) {
                filename = Uri.parse(url).getLastPathSegment();
                //URL解码
                if (filename != null) {
                    filename = URLDecoder.decode(filename);
                }
            }
        }

        if (filename != null) {
            // A regular file at the directory path is deleted so the directory can be created.
            if (destDir.isFile()) {
                //目录若为文件则直接删除
                destDir.delete();
            }
            //设置目录文件夹
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            File candidate = new File(destDir, filename);
            // Names that climb out of the directory, such as ../x, fail this test and leave
            // destFile null.
            if (isInsideDir(destDir, candidate)) {
                destFile = candidate;
            }
        }
    }

    /**
     * Compares canonical paths, so .. and symlinks are resolved first; the added separator stops
     * /dl from matching /dl2/x. Any I/O failure counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof DownloadFile) {
            DownloadFile otherDestFile = (DownloadFile) obj;
            // Destination files are compared when both sides have one, otherwise directories; two
            // instances with neither set are equal only if they are the same object.
            if (destFile != null && otherDestFile.destFile != null) {
                return destFile.equals(otherDestFile.destFile);
            }
            if (destDir != null && otherDestFile.destDir != null) {
                return destDir.equals(otherDestFile.destDir);
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "DownloadFile{" +
                "destDir=" + destDir +
                ", destFile=" + destFile +
                '}';
    }

    public File getDestFile() {
        // The generated name is stored, so later calls return the same file, not a new timestamp.
        if (destFile == null && destDir != null) {
            destFile = new File(destDir, Long.toString(System.currentTimeMillis()));
        }
        return destFile;
    }

    public void setDestFile(File destFile) {
        this.destFile = destFile;
    }
}
