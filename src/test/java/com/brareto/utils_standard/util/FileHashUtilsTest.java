/*
 * Writes the three bytes of "abc" to a temporary file and checks that FileHashUtils' MD5 helpers,
 * given either a File or a path string, all return the same lowercase hex digest as the fixed
 * expected value.
 */
package com.brareto.utils_standard.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class FileHashUtilsTest {

    @Test
    public void everyWayToHashAFileGivesTheSameHex() throws Exception {
        File file = File.createTempFile("md5", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileHashUtils.computeMd5(file));
        assertEquals(FileHashUtils.computeMd5(file), FileHashUtils.computeMd5(file.getPath()));
        assertEquals(FileHashUtils.computeMd5(file), FileHashUtils.getFileMd5(file.getPath()));
    }
}
