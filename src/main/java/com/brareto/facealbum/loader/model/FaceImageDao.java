/*
 * The cache operations FaceDetectTask uses: insert, update and lookup by path.
 */
package com.brareto.facealbum.loader.model;

public interface FaceImageDao {

    void insert(FaceImage item);

    void update(FaceImage item);

    FaceImage findByPath(String path);
}
