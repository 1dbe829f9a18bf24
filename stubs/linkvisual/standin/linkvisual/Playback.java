/*
 * Stand-in engine behind the LinkVisual players (LVLivePlayer, LVVodPlayer, VodPlayer, HlsPlayer): not the
 * real media SDK. It walks a player through buffering -> ready -> ended (or idle when stopped) on the main
 * thread, draws a blank frame into the player's TextureView, keeps the play position of a source of known
 * length (speed and pause included), snapshots a blank frame and writes recordings as small files that name
 * the recorded source and length.
 */
package standin.linkvisual;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public final class Playback {
    public static final int IDLE = 1, BUFFERING = 2, READY = 3, ENDED = 4;
    /** The blank frame's size. */
    public static final int WIDTH = 640, HEIGHT = 360;
    /** How long a source buffers before its first frame. */
    public static final long BUFFERING_MS = 300;

    /** What the player reports to its listeners. */
    /** Finds the length of a source when it starts: -1 for live; throws when it can't be played. */
    public interface Resolver {
        long lengthMs() throws Exception;
    }

    public interface Events {
        void onState(int state);

        void onFirstFrame(int width, int height);

        void onError(int code, int subCode, String message);

        void onCompletion();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Events events;
    private TextureView textureView;
    private int state = IDLE;
    private String source;
    private long durationMs = -1; // -1: live, no end
    private long startPositionMs;
    private long positionAtMs;
    private long resumedAt = -1;
    private float speed = 1f;
    private float volume = 1f;
    private boolean muted;
    private String recordingPath;
    private long recordingStartedAt;
    private Resolver resolver;
    private String error;
    private int startCount;
    private static final java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newCachedThreadPool();
    private final Runnable complete = this::complete;

    public Playback(Events events) {
        this.events = events;
    }

    public void setTextureView(TextureView view) {
        textureView = view;
    }

    /** A new source, named for recordings and logs; its resolver gives its length when it starts. */
    public void setSource(String source, Resolver resolver, long seekMs) {
        stopInternal(false);
        this.source = source;
        this.resolver = resolver;
        this.startPositionMs = Math.max(0, seekMs);
        this.positionAtMs = startPositionMs;
    }

    public String getSource() {
        return source;
    }

    public void start() {
        if (source == null) {
            events.onError(1, 1001, "no data source");
            return;
        }
        main.removeCallbacks(complete);
        positionAtMs = startPositionMs;
        resumedAt = -1;
        setState(BUFFERING);
        final int run = ++startCount;
        final Resolver r = resolver;
        worker.execute(() -> {
            long length;
            String failure = null;
            try {
                length = r.lengthMs();
            } catch (Exception e) {
                length = -1;
                failure = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            final long l = length;
            final String f = failure;
            main.postDelayed(() -> {
                if (run == startCount) {
                    durationMs = l;
                    error = f;
                    becomeReady();
                }
            }, BUFFERING_MS);
        });
    }

    private void becomeReady() {
        if (state != BUFFERING) {
            return;
        }
        if (error != null) {
            setState(IDLE);
            events.onError(1, 1005, error);
            return;
        }
        // Only one black frame is drawn here, and only if the view's surface is ready; a real
        // player would keep drawing decoded video into the TextureView.
        drawBlankFrame();
        resumedAt = SystemClock.uptimeMillis();
        setState(READY);
        events.onFirstFrame(WIDTH, HEIGHT);
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        main.removeCallbacks(complete);
        if (durationMs >= 0 && resumedAt >= 0) {
            long left = Math.max(0, durationMs - getPositionMs());
            main.postDelayed(complete, (long) (left / speed));
        }
    }

    private void complete() {
        positionAtMs = durationMs;
        resumedAt = -1;
        setState(ENDED);
        events.onCompletion();
    }

    public void pause() {
        if (state == READY && resumedAt >= 0) {
            positionAtMs = getPositionMs();
            resumedAt = -1;
            main.removeCallbacks(complete);
        }
    }

    public void resume() {
        if (state == READY && resumedAt < 0) {
            resumedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public boolean isPaused() {
        return state == READY && resumedAt < 0;
    }

    public void seekTo(long ms) {
        positionAtMs = durationMs >= 0 ? Math.min(Math.max(0, ms), durationMs) : Math.max(0, ms);
        startPositionMs = positionAtMs;
        if (resumedAt >= 0) {
            resumedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public void stop() {
        stopInternal(true);
    }

    private void stopInternal(boolean report) {
        startCount++;
        main.removeCallbacks(complete);
        stopRecording();
        if (resumedAt >= 0) {
            positionAtMs = getPositionMs();
        }
        resumedAt = -1;
        if (state != IDLE && report) {
            setState(IDLE);
        } else {
            state = IDLE;
        }
    }

    public void release() {
        stopInternal(false);
        textureView = null;
        source = null;
    }

    private void setState(int s) {
        state = s;
        events.onState(s);
    }

    public int getState() {
        return state;
    }

    public long getPositionMs() {
        if (resumedAt < 0) {
            return positionAtMs;
        }
        long p = positionAtMs + (long) ((SystemClock.uptimeMillis() - resumedAt) * speed);
        return durationMs >= 0 ? Math.min(p, durationMs) : p;
    }

    public long getDurationMs() {
        return Math.max(durationMs, 0);
    }

    public void setSpeed(float s) {
        if (s <= 0) {
            return;
        }
        if (resumedAt >= 0) {
            positionAtMs = getPositionMs();
            resumedAt = SystemClock.uptimeMillis();
        }
        speed = s;
        scheduleCompletion();
    }

    public float getSpeed() {
        return speed;
    }

    public void setMute(boolean mute) {
        // Mute, like volume, is only stored in this stub: no sound is played, so neither setting
        // changes anything you can hear.
        muted = mute;
    }

    public boolean isMute() {
        return muted || volume == 0f;
    }

    public void setVolume(float v) {
        volume = Math.max(0f, Math.min(1f, v));
        muted = volume == 0f;
    }

    public float getVolume() {
        return muted ? 0f : volume;
    }

    /** The current frame: blank while something plays, null before the first frame. */
    public Bitmap snapshot() {
        if (state != READY && state != ENDED) {
            return null;
        }
        // In this stub every snapshot is a black 640x360 bitmap, not the picture on screen as a
        // real player would capture.
        Bitmap b = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        return b;
    }

    public boolean snapshotToFile(String path) {
        Bitmap b = snapshot();
        if (b == null || path == null) {
            return false;
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            return b.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean startRecording(String path) {
        if (state != READY || recordingPath != null || path == null) {
            return false;
        }
        File f = new File(path);
        if (f.getParentFile() != null && !f.getParentFile().isDirectory() && !f.getParentFile().mkdirs()) {
            return false;
        }
        recordingPath = path;
        recordingStartedAt = SystemClock.uptimeMillis();
        return true;
    }

    public boolean isRecording() {
        return recordingPath != null;
    }

    /** Ends the recording and writes its file; false when none ran or it can't be written. */
    public boolean stopRecording() {
        if (recordingPath == null) {
            return false;
        }
        String path = recordingPath;
        recordingPath = null;
        long length = SystemClock.uptimeMillis() - recordingStartedAt;
        try (FileOutputStream out = new FileOutputStream(path)) {
            // In this stub the recording is a short UTF-8 text that names the source, elapsed
            // uptime and frame size, not a playable video file.
            out.write(("stand-in recording\nsource=" + source + "\nlengthMs=" + length + "\nsize=" + WIDTH + "x" + HEIGHT + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void drawBlankFrame() {
        TextureView v = textureView;
        if (v == null || !v.isAvailable()) {
            return;
        }
        try {
            Canvas c = v.lockCanvas();
            if (c != null) {
                c.drawColor(Color.BLACK);
                v.unlockCanvasAndPost(c);
            }
        } catch (RuntimeException ignored) {
            // no surface to draw on
        }
    }
}
