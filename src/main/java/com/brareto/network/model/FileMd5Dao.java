/*
 * Data access contract for FileMd5 records, which are looked up by file path.
 */
package com.brareto.network.model;

public interface FileMd5Dao {

    void update(FileMd5 fileMd5);

    void insert(FileMd5 fileMd5);

    FileMd5 findByFilePath(String filePath);

    void delete(FileMd5 fileMd5);

}
