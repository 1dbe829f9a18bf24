/*
 * Checks that AccountManager's saved login survives until cleared, and how FileLogUpload sends log
 * files to a local JDK HttpServer. Each test starts with AddxTestSupport.freshStart(). The upload
 * tests write files into the app cache and point FileLogUpload at a /log context on a free port.
 * They wait with await() until the per-file callbacks arrive, then stop the server in finally.
 */
package com.hs.smart.a4xlib;

import static com.hs.smart.a4xlib.AddxTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.addx.common.utils.TimeUtils;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.addxmonitor.FileLogUpload;
import com.ai.addxbase.database.uploadLogDbHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job: the saved addx login, and the chunked upload of the day's log file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class AddxAccountAndLogTest {

    @Before
    public void setUp() throws Exception {
        AddxTestSupport.freshStart();
    }

    @Test
    public void theLoginIsSavedUntilCleared() throws Exception {
        AddxTestSupport.login("own-1");
        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals("own-1", AccountManager.getInstance().getUser().getAccount());

        AccountManager.getInstance().clearInfo();
        assertFalse(AccountManager.getInstance().isLogin());
        // After clearInfo the user id reads -1, which the test treats as no user.
        assertEquals(-1, AccountManager.getInstance().getUserId());
    }

    @Test
    public void todaysLogGoesUpIn128KiBChunks() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            // ISO-8859-1 maps every byte to one char, so the binary multipart body decodes without
            // errors and its filename header stays readable.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            // Only the first filename="..." in each request is recorded; a request without one
            // records "?".
            Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(body);
            received.add(name.find() ? name.group(1) : "?");
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs");
            dir.mkdirs();
            // The file is named after today's date from TimeUtils so that uploadTodayFile picks it
            // up.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "app_" + TimeUtils.getCurrentDateFormatDay() + ".txt"))) {
                // The file holds 300,000 zero bytes. With 128 KiB chunks of 131072 bytes, the
                // chunks start at 0, 131072 and 262144, and the last one holds 300000 - 262144 =
                // 37856 bytes, so there are three uploads.
                out.write(new byte[300_000]);
            }
            // The callback and the server handler run off the test thread, so both lists are
            // CopyOnWriteArrayList.
            List<Integer> results = new CopyOnWriteArrayList<>();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log";

            new FileLogUpload(RuntimeEnvironment.getApplication(), url, dir.getPath()).uploadTodayFile((file, ret) -> results.add(ret));
            // Waits until there is one callback per chunk.
            await(() -> results.size() == 3);

            assertEquals(List.of(1, 1, 1), results);
            String base = "app_" + TimeUtils.getCurrentDateFormatDay();
            // Chunks may arrive in any order, so the names are sorted before comparing. Each name
            // carries the chunk's number from 1 and its starting byte offset.
            assertEquals(List.of(base + "_addx_1_addx_0.txt", base + "_addx_2_addx_131072.txt", base + "_addx_3_addx_262144.txt"),
                    received.stream().sorted().toList());
            // Once every chunk has succeeded, uploadLogDbHelper holds no pending upload.
            assertTrue(uploadLogDbHelper.getUploadLogUndoList().isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void allLogsGoUpWhenOneLogIsEmpty() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "all-logs");
            dir.mkdirs();
            // One log has 1000 bytes and the other is empty.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "app_1.txt"))) {
                out.write(new byte[1000]);
            }
            // createNewFile returns true only when the file did not exist yet.
            assertTrue(new File(dir, "app_2.txt").createNewFile());
            List<Integer> results = new CopyOnWriteArrayList<>();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log";

            new FileLogUpload(RuntimeEnvironment.getApplication(), url, dir.getPath()).uploadAllLog((file, ret) -> results.add(ret));
            await(() -> !results.isEmpty());

            // uploadAllLog reports one result of 1 for the whole folder, even though one of its
            // files is empty.
            assertEquals(List.of(1), results);
        } finally {
            server.stop(0);
        }
    }
}
