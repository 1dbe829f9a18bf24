/*
 * Plays the album entries passed in the intent as an automatic slide show in a FlipViewPager. A
 * Timer fires smoothTouch after one second and then every two seconds. smoothTouch fakes a
 * right-to-left drag by posting down, move and up touch events to the pager on the UI thread. The
 * pager can pause and resume the show through the stopMovie and startMovie callbacks, and
 * onDestroy stops the timer.
 */
package com.aliyun.iot.ilop.herospeed.page.my.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.ui.adapter.FlipPagerAdapter;
import com.aliyun.iot.ilop.herospeed.ui.view.FlipViewPager;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.Media;
import com.hs.smart.projectutils.view.TitleView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlbumMovieActivity extends BaseActivity implements FlipViewPager.AlbumMovieCallback {
    /**
     * Number of move events in each fake drag; with TOTAL_TIME at 800 ms, each step waits 800 / 40
     * = 20 ms.
     */
    private final static int INTERVAL_COUNT = 40;
    /**
     * Source value stamped on every synthetic event.
     */
    private final static int AUTO_FALG = -1;
    private final static int TOTAL_TIME = 800;

    private List<Media> mMedias;
    private FlipViewPager mPager;
    private Timer mTimer;
    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_album_movie);
        initView();
        startMovie();
    }

    private void initView(){
        mTitleView = findViewById(R.id.movie_toolbar);
        mPager = findViewById(R.id.flipviewpager);
        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.album_movie);
        mTitleView.setLeftButtonOnClickListener(view -> finish());
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(AlbumDetailActivity.MEDIA_DATA_KEY)){
            // The list is read under the same key AlbumDetailActivity uses for a single entry;
            // without it mMedias stays null, and startMovie then never starts the timer.
            mMedias = (List<Media>) intent.getSerializableExtra(AlbumDetailActivity.MEDIA_DATA_KEY);
        }
        mPager.setAlbumMovieCallback(this);
        FlipPagerAdapter adapter = new FlipPagerAdapter(this, mMedias);
        mPager.setAdapter(adapter);
    }

    @Override
    public void stopMovie() {
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void startMovie() {
        if (mMedias == null || mMedias.isEmpty())
            return;
        // Cancelling any earlier timer before creating a new one keeps a single show running when
        // startMovie is called again.
        if (mTimer != null){
            mTimer.cancel();
        }
        mTimer = new Timer();
        // The task runs on the Timer's background thread; the first flip comes 1000 ms after
        // scheduling, then one every 2000 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                smoothTouch();
            }
        }, 1000, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMovie();
    }

    /**
     * Runs on the timer thread and blocks it for about 40 × 20 = 800 ms while the drag plays.
     */
    private void smoothTouch() {
        // fliping stays true for the whole fake drag and is cleared only after the up event is
        // posted.
        mPager.fliping = true;
        //计算拖动X轴的距离
        int drapX = mPager.getClientWidth() - mPager.getClientWidth()/6;
        //计算拖动的X轴每次的增量
        int touchStep = drapX / INTERVAL_COUNT;
        //按下去
        if(mPager != null) {
            // Events are built here but delivered on the UI thread; the down event starts at the
            // pager's right edge, half-way down. With a 1080 px wide pager, drapX = 1080 − 1080/6
            // = 900 and touchStep = 900 / 40 = 22.
            AlbumMovieActivity.this.runOnUiThread(() -> {
                MotionEvent event = MotionEvent.obtain(0, 0,
                        MotionEvent.ACTION_DOWN, mPager.getClientWidth(), mPager.getClientHeight()/2, 0);
                event.setSource(AUTO_FALG);
                mPager.onTouchEvent(event);
            });
        }
        //移动
        for (int i = 0; i < INTERVAL_COUNT; i++) {
            try {
                //等待时间越长就越接近右滑效果
                if(mPager != null) {
                    // currStep copies the loop index so the lambda captures a fixed value; move i
                    // lands at width − 22 × i, from 1080 down to 1080 − 22 × 39 = 222 for a 1080
                    // px pager.
                    int currStep = i;
                    AlbumMovieActivity.this.runOnUiThread(() -> {
                        MotionEvent event = MotionEvent.obtain(0, 1000,
                                MotionEvent.ACTION_MOVE, mPager.getClientWidth() - touchStep*currStep, mPager.getClientHeight()/2 , 0);
                        //给事件设置标记
                        event.setSource(AUTO_FALG);
                        mPager.onTouchEvent(event);
                    });
                }
                // The sleep paces the moves; an interrupt only cuts short one pause.
                Thread.sleep(TOTAL_TIME / INTERVAL_COUNT);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //抬起
        if(mPager != null) {
            AlbumMovieActivity.this.runOnUiThread(() -> {
                // The up event is placed at x = drapX.
                MotionEvent event = MotionEvent.obtain(0, 0,
                        MotionEvent.ACTION_UP, drapX, mPager.getClientHeight()/2 , 0);
                event.setSource(AUTO_FALG);
                mPager.onTouchEvent(event);
            });
            mPager.fliping = false;
        }
    }
}
