/*
 * Robolectric tests that run DownloadTask through DownloadManager against local HTTP servers and
 * check the file left in the cache dir. upload registers a user, gets an OSS token and PUTs text
 * to a fixed bucket path, so the same URL can hold new content between downloads. download
 * enqueues one task and polls the main looper until a callback reports. The tests cover skipping
 * an unchanged file, fetching again after a server or device change, cancellation, a missing URL,
 * and a resume answered with the whole body.
 */
package com.brareto.network.optional.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CancellationException;

import com.sun.net.httpserver.HttpServer;

import backend.StandInServer;

/** The download manager against the stand-in's files, with its ETag and MD5 checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    private StandInServer server;
    /**
     * Every download in a test writes this same path, so each download finds the file the previous
     * one left.
     */
    private File file;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends one request with an optional header and body. The test fails unless the status is 200.
     */
    private static HttpURLConnection call(String url, String method, String header, String value, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (header != null) {
            c.setRequestProperty(header, value);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return c;
    }

    /** Uploads text to the stand-in's bucket with a signed-in user's OSS token and returns its URL. */
    private String upload(String text) throws IOException {
        // The email includes the text length, so each upload within a test registers a different
        // user. For example, "first clip" gives dl10 and "second, longer clip" gives dl19.
        String user = call(server.url() + "/mobiapi.php?m=user&a=register", "POST", null, null,
                "email=dl" + text.length() + "@example.org&password=pw").getHeaderField("User-Token");
        try (InputStream in = call(server.url() + "/mobiapi.php?m=aliyun&a=ossToken", "POST", "User-Token", user, "").getInputStream()) {
            // Keeps only the SecurityToken value from the JSON reply, which the PUT then sends as
            // its token header.
            String sts = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"SecurityToken\":\"([^\"]+)\".*", "$1");
            call(server.url() + "/standin-bucket/clip.mp4", "PUT", "x-oss-security-token", sts, text);
        }
        return server.url() + "/standin-bucket/clip.mp4";
    }

    /** Runs one download with the defaults and returns what it ended with: the task or an exception. */
    private Object download(String url, boolean cancel) throws InterruptedException {
        // A one-slot array, so the anonymous callback can hand its result back to this method.
        Object[] end = new Object[1];
        DownloadTask task = DownloadTask.create(url, file.getAbsolutePath());
        DownloadDefaults.applyDefaults(task);
        task.setCallback(new AbstractDownloadCallback() {
            @Override
            public void onComplete(DownloadTask task) {
                end[0] = task;
            }

            @Override
            public void onError(Exception e) {
                end[0] = e;
            }
        });
        int id = DownloadManager.getInstance().enqueue(task);
        if (cancel) {
            DownloadManager.getInstance().cancel(id);
        }
        // Up to 500 rounds of 10 ms each. Returns null if neither callback fires in that time.
        for (int i = 0; i < 500 && end[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return end[0];
    }

    @Test
    public void sameFileIsSkippedAndChangedFileFetchedAgain() throws Exception {
        String url = upload("first clip");
        assertTrue(download(url, false) instanceof DownloadTask);
        assertEquals("first clip", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // Unchanged on both sides: nothing is written, so the old modification time stays.
        assertTrue(file.setLastModified(1000000000L));
        assertTrue(download(url, false) instanceof DownloadTask);
        assertEquals(1000000000L, file.lastModified());

        // Changed on the server (new ETag): fetched again whole.
        upload("second, longer clip");
        download(url, false);
        assertEquals("second, longer clip", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // Changed on the device (MD5 differs from the record): fetched again whole.
        Files.write(file.toPath(), "tampered with on the device".getBytes(StandardCharsets.UTF_8));
        download(url, false);
        assertArrayEquals("second, longer clip".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void cancelledOrMissingDownloadEndsInError() throws Exception {
        assertTrue(download(upload("a clip"), true) instanceof CancellationException);
        assertFalse(file.exists());

        // A path the server has no file for. The download must end in an IOException and leave no
        // file.
        Object end = download(server.url() + "/files/results/none.mp4", false);
        assertTrue(end instanceof IOException);
        assertFalse(file.exists());
    }

    @Test
    public void resumeAnsweredWithTheWholeFileWritesItFromTheStart() throws Exception {
        // A server that ignores Range: its first answer breaks off halfway, later ones send all.
        byte[] clip = "a clip the server sends whole".getBytes(StandardCharsets.UTF_8);
        // Counts GET requests across handler calls; HEAD requests leave it unchanged.
        int[] gets = {0};
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            ex.getResponseHeaders().set("ETag", "\"v1\"");
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(clip.length));
                // A length of -1 sends no body, as HEAD needs, while Content-Length still gives
                // the full size.
                ex.sendResponseHeaders(200, -1);
            } else {
                ex.sendResponseHeaders(200, clip.length);
                // The first GET writes half the bytes after promising the full length, so the
                // client gets a short body. Later GETs send everything with status 200 even when a
                // Range was asked for.
                ex.getResponseBody().write(clip, 0, gets[0]++ == 0 ? clip.length / 2 : clip.length);
            }
            ex.close();
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/clip.mp4";
            assertTrue(download(url, false) instanceof IOException);
            // The half received before the break is kept on disk.
            assertEquals(clip.length / 2, file.length());
            assertTrue(download(url, false) instanceof DownloadTask);
            // The whole 200 reply overwrote the file from byte 0 instead of being added after the
            // half already kept.
            assertArrayEquals(clip, Files.readAllBytes(file.toPath()));
        } finally {
            http.stop(0);
        }
    }
}
