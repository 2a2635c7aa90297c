package com.zeus.unitynativedownloader;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final byte[] content = new byte[300 * 1024];
    private HttpServer server;
    private String base;

    /** Serves the content with Range support, as a file server does; any other path is 404. */
    @Before
    public void startServer() throws Exception {
        new Random(7).nextBytes(content);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().equals("/file.bin")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            int from = 0, to = content.length - 1, status = 200;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null) {
                String[] parts = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(parts[0]);
                to = Math.min(to, Integer.parseInt(parts[1]));
                status = 206;
            }
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(to - from + 1));
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(status, to - from + 1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(content, from, to - from + 1);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private boolean download(DownloadHelper[] helper, String url, File dest, int checkType, String md5, int crc) throws Exception {
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        IDownloadArg arg = new IDownloadArg() {
            public String[] GetSourceUrls() { return new String[]{url}; }
            public String GetDestPath() { return dest.getPath(); }
            public String GetSucNotificationStr() { return ""; }
            public String GetFailNotificationStr() { return ""; }
            public boolean GetIsGroupTask() { return false; }
            public boolean GetIsMultiThread() { return true; }
            public int GetThreadLimit() { return 3; }
            public boolean IsLimitSpeed() { return false; }
            public long GetTargetSize() { return -1; }
            public boolean GetSplitFile() { return false; }
            public long GetFromIndex() { return -1; }
            public long GetToIndex() { return -1; }
            public int GetCheckAlgorithmType() { return checkType; }
            public String GetMD5() { return md5; }
            public int GetCRC32() { return crc; }
            public void OnComplete(boolean success) { done.complete(success); }
        };
        helper[0] = DownloadHelper.CreateDownloader(arg);
        helper[0].StartDownLoad();
        return done.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void downloadsTheFileAndChecksItsMd5OrCrc32() throws Exception {
        DownloadHelper[] helper = new DownloadHelper[1];
        CRC32 crc = new CRC32();
        crc.update(content);
        String md5 = hex(MessageDigest.getInstance("MD5").digest(content));

        File md5File = new File(folder.getRoot(), "a/file.bin");
        assertTrue(download(helper, base + "/file.bin", md5File, CheckAlgorithmType.Md5, md5, 0));
        assertArrayEquals(content, Files.readAllBytes(md5File.toPath()));
        assertEquals(content.length, helper[0].TotalReceived());
        assertEquals(0, helper[0].Error());

        File crcFile = new File(folder.getRoot(), "b/file.bin");
        assertTrue(download(helper, base + "/file.bin", crcFile, CheckAlgorithmType.Crc32, null, (int) crc.getValue()));
        assertArrayEquals(content, Files.readAllBytes(crcFile.toPath()));

        // An empty unsliced temp file from an earlier try is dropped, and the slices complete.
        File retried = new File(folder.getRoot(), "e/file.bin");
        assertTrue(retried.getParentFile().mkdirs());
        assertTrue(new File(DownloadHelper.getUnSliceUnitFilePath(retried.getPath())).createNewFile());
        assertTrue(download(helper, base + "/file.bin", retried, CheckAlgorithmType.Crc32, null, (int) crc.getValue()));
        assertArrayEquals(content, Files.readAllBytes(retried.toPath()));

        // A wrong checksum is retried once, then the download fails with CheckFail and no file.
        File badFile = new File(folder.getRoot(), "c/file.bin");
        assertFalse(download(helper, base + "/file.bin", badFile, CheckAlgorithmType.Md5, "0123", 0));
        assertEquals(64, helper[0].TopPriorityError());
        assertFalse(badFile.exists());

        // A source that reports no size fails with NetError.
        assertFalse(download(helper, base + "/missing.bin", new File(folder.getRoot(), "d/x"), 0, null, 0));
        assertEquals(1, helper[0].Error());
    }
}
