/*
 * Downloads an HLS stream into one file. startDownload runs download on a new thread, which reads
 * the playlist and resolves each non-tag line against the playlist URL. It then saves the segments
 * as numbered part files through a fixed thread pool and waits for all of them. Finally it joins
 * the parts in playlist order into saveFileName, deleting each part once it has been copied.
 * Progress callbacks come from the pool threads.
 */
package com.hs.smart.iotplayers.m3u8;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an HLS recording: reads the m3u8 playlist at the given URL, fetches its ts segments with
 * up to threadCount downloads at once into the save folder, then joins them in playlist order into
 * one file (saveFileName) and deletes the segments. Progress (0..1) and each outcome go to the
 * listener, on the download thread.
 */
public class M3U8DownloadManager {

    public interface IM3U8DownloadListener {
        void onStart();

        void onDownloadProgress(float progress);

        void onError(String errorInfo);

        void onSuccessDownload();

        void onSuccessMergeTs(String filePath);

        void onErrorMergeTs(String errorInfo);
    }

    private final String url;
    private final String saveFilePath;
    private final String cover;
    private final String saveFileName;
    private final int threadCount;
    private final IM3U8DownloadListener listener;
    private final OkHttpClient client = new OkHttpClient();

    public M3U8DownloadManager(String url, String saveFilePath, String cover, String saveFileName, int threadCount,
                               IM3U8DownloadListener listener) {
        this.url = url;
        this.saveFilePath = saveFilePath;
        this.cover = cover;
        this.saveFileName = saveFileName;
        // A threadCount below 1 is raised to 1, because newFixedThreadPool rejects zero or
        // negative sizes.
        this.threadCount = Math.max(1, threadCount);
        this.listener = listener;
    }

    public String getCover() {
        return cover;
    }

    public void startDownload() {
        new Thread(this::download, "m3u8-download").start();
    }

    private void download() {
        listener.onStart();
        List<File> parts = new ArrayList<>();
        ExecutorService pool = Executors.newFixedThreadPool(threadCount);
        try {
            File dir = new File(saveFilePath);
            dir.mkdirs();
            List<String> segments = new ArrayList<>();
            // Lines starting with # are playlist tags; the rest are segment URIs. trim also strips
            // a trailing \r. resolve turns a relative name such as seg0.ts into a full URL in the
            // playlist's directory.
            for (String line : fetch(url).split("\n")) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    segments.add(URI.create(url).resolve(line).toString());
                }
            }
            List<Future<?>> jobs = new ArrayList<>();
            // A one-element array lets the lambdas change the counter. The lock makes each
            // increment and its progress report happen one at a time. For example, 4 segments
            // report 0.25, 0.5, 0.75 and 1.
            int[] done = {0};
            for (int i = 0; i < segments.size(); i++) {
                // Each segment gets its own file, numbered by playlist index. The parts list keeps
                // that order for the merge, whatever order the downloads finish in.
                File part = new File(dir, saveFileName + "." + i + ".ts");
                parts.add(part);
                String segment = segments.get(i);
                jobs.add(pool.submit(() -> {
                    save(segment, part);
                    synchronized (done) {
                        listener.onDownloadProgress(++done[0] / (float) segments.size());
                    }
                    return null;
                }));
            }
            for (Future<?> job : jobs) {
                // get rethrows a segment's failure, which sends control to onError before any
                // merging. An empty playlist submits no jobs, reports success, and the merge then
                // produces an empty file.
                job.get();
            }
            listener.onSuccessDownload();
        } catch (Exception e) {
            listener.onError(e.getMessage());
            // Returning skips the merge. The finally block still shuts the pool down so its
            // threads can end.
            return;
        } finally {
            pool.shutdown();
        }
        File target = new File(saveFilePath, saveFileName);
        // Each part is read whole into memory, then deleted after it is written. If the merge
        // fails partway, the parts not yet copied stay on disk.
        try (OutputStream out = new FileOutputStream(target)) {
            for (File part : parts) {
                out.write(java.nio.file.Files.readAllBytes(part.toPath()));
                part.delete();
            }
            listener.onSuccessMergeTs(target.getAbsolutePath());
        } catch (Exception e) {
            listener.onErrorMergeTs(e.getMessage());
        }
    }

    private String fetch(String from) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(from).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    private void save(String from, File to) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(from).build()).execute();
             InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(to)) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at the end of the body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
