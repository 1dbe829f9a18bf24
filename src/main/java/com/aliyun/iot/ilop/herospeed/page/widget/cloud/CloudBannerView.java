/*
 * Shows a horizontally paged image banner built from two RecyclerViews inside a LinearLayout: one
 * for the images and, in full-screen mode only, a row of position dots under it. Images come from
 * an ICBanner.DataSource. With looping on and more than one item, the image adapter reports
 * Integer.MAX_VALUE items, and getSurePosition folds every adapter position back to an item index
 * with modulo. currentPosition is shared state: nextPage, upPage, scrollToPage and the scroll
 * listener move it, then the dot adapter and the switch listener are told the folded index. A
 * self-reposting Runnable turns the page on a timer and stops once the view is detached.
 */
package com.aliyun.iot.ilop.herospeed.page.widget.cloud;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.util.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class CloudBannerView extends LinearLayout {

    private static final String TAG = "CloudBannerView";

    private static final int BANNER_IMAGE_HEIGHT = 180; // 广告图高度
    private static final float BIG_MODE_HMARGIN = 22f; // 大广告图模式下左右图margin
    private static final long PAGE_TIME_INTERVAL = 1500; // page切换时间
    private static final int PAGE_FULL = 0; // 全屏广告图
    private static final int PAGE_BIG = 1; // 大广告图
    private static final int NORMAL = -1; // 全屏模式下的视图类型
    private static final int POINTER_RADIUS_X2 = 7; // 标记点直径
    private static final int POINTER_INTERVAL = 5; // 标记点间距

    private Context ctx;
    private RecyclerView bannerImageRecyclerView; // 显示图片的RecyclerView
    private RecyclerView bannerPointerRecyclerView; // 显示位置指示点的RecyclerView
    private ICBanner.DataSource dataSource; // 数据源
    private boolean repeatNAN = true; // 是否循环播放
    /**
     * Raw adapter position, not an item index. In loop mode it starts near size*5000 and passes
     * through getSurePosition before it reaches the dots, listeners or clicks.
     */
    private int currentPosition = 0; // 当前处于画面中央item的position
    /**
     * Set by any nonzero dx in onScrolled and cleared only when a moving scroll settles to idle.
     * While it is true, nextPage, upPage, scrollToPage and autoTurnPage do nothing.
     */
    private boolean mScrolled = false; // ImageRecyclerView是否处于滑动中
    /**
     * Also reset when a scroll settles, so auto paging waits a full interval after a swipe ends.
     */
    private long lastTurnPageTime = 0L; // 上次滚动到指定Banner时的时刻
    private ICBanner.BannerSwitchListener bannerSwitchListener; // Banner切换监听器
    private ICBanner.ClickListener clickListener; // 点击监听器
    private boolean isDetached = false; // 当前页面是否被安排销毁
    private int mode = 0; // banner模式（0、满屏、1、超宽展示）
    /**
     * Pixel step for the card height change, derived from the latest dx in onScrolled;
     * setBigStatus uses its absolute value.
     */
    private float scrollScale = 0f; // 滚动率
    /**
     * Adapter position of the card that grows in big mode; every other bound card shrinks.
     */
    private int bigPosition = 0; // 大图位置
    /**
     * While true, onScrolled returns before recomputing positions. It is set by setDataSource in
     * loop mode and cleared when the next moving scroll settles.
     */
    private boolean bigInitData = false; // 是否初始化大图配置

    // 高度记录
    private Map<Integer, Integer> heightRecord = new HashMap<>();

    /**
     * The first run only records the time. Later runs turn the page once at least
     * PAGE_TIME_INTERVAL has passed since lastTurnPageTime. For example, if a swipe settles 1400
     * ms after a turn, the next tick sees only 100 ms and skips, so the page waits for the tick
     * after that.
     */
    private Runnable autoRefresh = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop; onAttachedToWindow starts it again.
            if (isDetached) {
                return;
            }
            long nowTime = System.currentTimeMillis();
            if (lastTurnPageTime == 0) {
                lastTurnPageTime = nowTime;
            } else if (nowTime - lastTurnPageTime >= PAGE_TIME_INTERVAL) {
                autoTurnPage();
                lastTurnPageTime = nowTime;
            }
            postDelayed(autoRefresh, PAGE_TIME_INTERVAL);
        }
    };

    public CloudBannerView(Context context) {
        this(context,null);
    }

    public CloudBannerView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // banner_page_mode selects PAGE_FULL or PAGE_BIG and defaults to PAGE_FULL.
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.banner_view, 0, 0);
        mode = ta.getInt(R.styleable.banner_view_banner_page_mode, PAGE_FULL);
        ta.recycle();
        this.ctx = ctx;
        bannerImageRecyclerView = new RecyclerView(this.ctx);
        bannerPointerRecyclerView = new RecyclerView(this.ctx);
        initImageRecyclerView();
        addView(bannerImageRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only full-screen mode gets the dot row, so in big mode bannerPointerRecyclerView has no
        // adapter and every notify on it is skipped by its null check.
        if (mode == PAGE_FULL) {
            initPointerRecyclerView();
            addView(bannerPointerRecyclerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LayoutParams pointerParams = (LayoutParams) bannerPointerRecyclerView.getLayoutParams();
            pointerParams.gravity = Gravity.CENTER;
            bannerPointerRecyclerView.setLayoutParams(pointerParams);
        }
        // Starts the auto-paging loop even before a data source exists; autoTurnPage just returns
        // until there are at least two items.
        post(autoRefresh);
    }

    /**
     * 配置数据源
     */
    public void setDataSource(ICBanner.DataSource dataSource) {
        // A null source is ignored and the previous one stays in use.
        if (dataSource == null) {
            return;
        }
        this.dataSource = dataSource;
        if (bannerImageRecyclerView.getAdapter() != null) {
            if (repeatNAN) {
                // Starting at size*5000 leaves thousands of pages on both sides while keeping the
                // folded index at 0. For example, 3 items start at 15000, and 15000 % 3 is 0. A
                // single item starts at 0, since the adapter then reports only one page.
                bigPosition = currentPosition = dataSource.size() > 1 ? dataSource.size() * 5000 : 0;
                bigInitData = true;
                bannerImageRecyclerView.getAdapter().notifyDataSetChanged();
                // Both Runnables run after this method returns, in posting order. The list first
                // jumps one card before the start, then nextPage increments currentPosition and
                // smooth-scrolls. For 3 items it jumps to 14999 and then animates toward 15001.
                if (mode == PAGE_BIG) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            bannerImageRecyclerView.scrollToPosition(currentPosition - 1);
                        }
                    });
                    post(new Runnable() {
                        @Override
                        public void run() {
                            nextPage();
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            bannerImageRecyclerView.scrollToPosition(currentPosition);
                        }
                    });
                }
            } else {
                bannerImageRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        if (bannerPointerRecyclerView.getAdapter() != null) {
            bannerPointerRecyclerView.getAdapter().notifyDataSetChanged();
        }
        if (bannerSwitchListener != null) {
            // This runs before the posted scrolls, so it reports the starting index, which is 0 in
            // loop mode with more than one item.
            bannerSwitchListener.nowBanner(getSurePosition(currentPosition));
        }
    }

    /**
     * 设置点击监听器
     */
    public void setClickListener(ICBanner.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置Banner切换监听器
     */
    public void setBannerSwitchListener(ICBanner.BannerSwitchListener bannerSwitchListener) {
        this.bannerSwitchListener = bannerSwitchListener;
    }

    /**
     * 设置是否循环播放
     */
    public void setRepeatNAN(boolean repeatNAN) {
        this.repeatNAN = repeatNAN;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loop restarts only after a real detach. The first attach relies on the post from the
        // constructor, so the Runnable is not queued twice.
        if (isDetached) {
            isDetached = false;
            post(autoRefresh);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoRefresh reads this flag on its next run and then stops reposting.
        isDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * 初始化显示当前图片的RecyclerView
     */
    private void initImageRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx) {
            private static final float MILLISECONDS_PER_INCH = 100f;

            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                if (mode == PAGE_FULL) {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                } else {
                    // Big-mode cards are the screen width minus three 22dp margins, leaving room
                    // for the neighbouring cards. For example, 1080 px at density 3 gives 1080 -
                    // 198 = 882 px. Below 50 px the card falls back to MATCH_PARENT.
                    int width = ctx.getResources().getDisplayMetrics().widthPixels - dpToPx(BIG_MODE_HMARGIN) * 3;
                    if (width < 50) {
                        width = RecyclerView.LayoutParams.MATCH_PARENT;
                    }
                    return new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            protected float calculateSpeedPerPixel(
                                    DisplayMetrics displayMetrics) {
                                // The return value is milliseconds per pixel, so 100 ms per inch
                                // at 440 dpi is about 0.23 ms per pixel, slower than
                                // LinearSmoothScroller's default speed.
                                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                            }
                        };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        bannerImageRecyclerView.setLayoutManager(layoutManager);

        // Makes each drag or fling settle on a single item.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(bannerImageRecyclerView);

        int verticalpadingSize = dpToPx(9);
        int horizontalpadingSize = dpToPx(10);

        bannerImageRecyclerView.setPadding(horizontalpadingSize, verticalpadingSize,
                horizontalpadingSize, verticalpadingSize);
        CloudBannerImageAdapter cloudBannerImageAdapter = new CloudBannerImageAdapter();
        bannerImageRecyclerView.setAdapter(cloudBannerImageAdapter);
        bannerImageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastState;
            private int sumX = 0; // 移动距离
            private boolean isAutoScroll = true; // 是否是自动滚动
            private int imageRecyclerViewWidth = 0; // 画面宽度

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag marks the scroll as user-driven, so in full mode onScrolled starts
                // updating the dots and the listener.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isAutoScroll = false; // 开始滑动，说明不是自动滚动
                }
                // Idle counts only after real movement; a state change without horizontal
                // scrolling leaves the flags alone. Resetting lastTurnPageTime delays the next
                // auto page by a full interval.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mScrolled) {
                    if (bigInitData) {
                        bigInitData = false;
                    }
                    isAutoScroll = true;
                    mScrolled = false;
                    sumX = 0;
                    lastTurnPageTime = System.currentTimeMillis();
                }
                lastState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx != 0) {
                    mScrolled = true;
                }
                // sumX is signed and totals dx since the last settled scroll, so dragging back
                // reduces it.
                sumX += dx;
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                // Full mode measures the list itself. Big mode uses the screen width minus two
                // margins, for example 1080 - 132 = 948 px at density 3. This width scales both
                // rateLeft and scrollScale.
                if (mode == PAGE_FULL) {
                    imageRecyclerViewWidth = recyclerView.getMeasuredWidth();
                } else {
                    // 特殊处理
                    imageRecyclerViewWidth = ctx.getResources().getDisplayMetrics().widthPixels - dpToPx(BIG_MODE_HMARGIN) * 2;
                    if (imageRecyclerViewWidth < 50) {
                        imageRecyclerViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                }

                // 自动加载数据时跳过
                if (bigInitData) {
                    return;
                }

                // True while the drag is shorter than half the width. For example, sumX 400 with
                // width 1000 gives 0.4 < 0.5.
                boolean rateLeft = imageRecyclerViewWidth != 0
                        && (float) Math.abs(sumX) / imageRecyclerViewWidth < 0.5;

                // Moving left, or not yet past half the width, keeps the first visible item;
                // otherwise the last one wins. With width 1000, a drag at sumX 600 with dx > 0
                // selects lastPosition.
                currentPosition = dx < 0 || rateLeft ? firstPosition : lastPosition;

                if (mode == PAGE_BIG) {
                    // With two visible items, the first grows only when moving left and less than
                    // half way across; otherwise the last grows. With three or more, the middle
                    // one, firstPosition + 1, grows.
                    if (lastPosition - firstPosition <= 1) {
                        bigPosition = dx < 0 && rateLeft ? firstPosition : lastPosition;
                    } else  {
                        bigPosition = firstPosition + 1;
                    }
                    // Turns this frame's dx into a height step by spreading 160dp over the width.
                    // For example, dx 20 with 480 px and width 948 gives about 10.1 px.
                    scrollScale = dx * ((float) dpToPx(160) / imageRecyclerViewWidth);
                    if (bannerImageRecyclerView.getAdapter() != null) {
                        // Posted so the rebind happens after the scroll callback rather than
                        // inside it; each rebind runs setBigStatus with the new scale.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                bannerImageRecyclerView.getAdapter().notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    // Auto scrolls return here because nextPage and scrollToPage have already
                    // updated the dots and the listener.
                    if (isAutoScroll) {
                        return;
                    }
                    if (bannerPointerRecyclerView.getAdapter() != null) {
                        bannerPointerRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                    if (bannerSwitchListener != null) {
                        bannerSwitchListener.nowBanner(getSurePosition(currentPosition));
                    }
                }
            }
        });
    }

    /**
     * 初始化位置指示点的RecyclerView
     */
    private void initPointerRecyclerView() {
        // The dots are indicators only: both scroll directions are blocked, and each dot wraps its
        // content.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        bannerPointerRecyclerView.setLayoutManager(layoutManager);
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(bannerPointerRecyclerView);
        int verticalpadingSize = dpToPx(9);
        bannerPointerRecyclerView.setPadding(0, verticalpadingSize,
                0, verticalpadingSize);
        CloudBannerPointerAdapter cloudBannerPointerAdapter = new CloudBannerPointerAdapter();
        bannerPointerRecyclerView.setAdapter(cloudBannerPointerAdapter);
    }

    // 下一页
    public void nextPage() {
        // Does nothing with fewer than two items or while a scroll is running, so timer ticks or
        // calls during a swipe are dropped.
        if (dataSource == null) {
            return;
        }
        if (dataSource.size() <= 1) {
            return;
        }
        if (mScrolled) {
            return;
        }
        if (bannerImageRecyclerView == null) {
            return;
        }
        // In loop mode the position just grows and getSurePosition folds it. Without looping it is
        // clamped to the last index, so at the end the list stays put, but the dots and the
        // listener are still notified.
        currentPosition++;
        if (!repeatNAN && dataSource != null) {
            if (currentPosition >= dataSource.size()) {
                currentPosition = dataSource.size() - 1;
            }
        }
        bannerImageRecyclerView.smoothScrollToPosition(currentPosition);
        if (bannerPointerRecyclerView.getAdapter() != null) {
            bannerPointerRecyclerView.getAdapter().notifyDataSetChanged();
        }
        if (bannerSwitchListener != null) {
            bannerSwitchListener.nowBanner(getSurePosition(currentPosition));
        }
    }

    // 上一页
    public void upPage() {
        if (dataSource == null) {
            return;
        }
        if (dataSource.size() <= 1) {
            return;
        }
        if (mScrolled) {
            return;
        }
        if (bannerImageRecyclerView == null) {
            return;
        }
        // Clamped at 0. In loop mode, the start near size*5000 keeps the position far from this
        // floor.
        currentPosition--;
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        bannerImageRecyclerView.smoothScrollToPosition(currentPosition);
        if (bannerPointerRecyclerView.getAdapter() != null) {
            bannerPointerRecyclerView.getAdapter().notifyDataSetChanged();
        }
        if (bannerSwitchListener != null) {
            bannerSwitchListener.nowBanner(getSurePosition(currentPosition));
        }
    }

    /**
     * 跳转指定界面
     */
    public void scrollToPage(int position) {
        if (dataSource == null || mScrolled || bannerImageRecyclerView == null) {
            return;
        }
        // Targets out of range are clamped to the first or last item.
        if (position < 0) {
            position = 0;
        }
        if (position >= dataSource.size()) {
            position = dataSource.size() - 1;
        }
        // offset is measured between item indexes. In loop mode the candidates shifted by minus or
        // plus size are compared, and the smallest absolute step wins. For example, with 5 items,
        // folded current 4 and target 0, the offsets are -4, -9 and 1, so the banner moves one
        // page forward.
        int offset = position - getSurePosition(currentPosition);
        if (!repeatNAN) {
            currentPosition += offset;
        } else {
            // 循环播放时取最短的滚动距离
            int offsetBack = offset - dataSource.size();
            int offsetForward = offset + dataSource.size();
            if (Math.abs(offset) <= Math.abs(offsetBack)) {
                if (Math.abs(offset) > Math.abs(offsetForward)) {
                    offset = offsetForward;
                }
            } else {
                offset = Math.abs(offsetBack) <= Math.abs(offsetForward) ? offsetBack : offsetForward;
            }
            currentPosition += offset;
        }

        if (!repeatNAN && dataSource != null) {
            if (currentPosition >= dataSource.size()) {
                currentPosition = dataSource.size() - 1;
            }
        }
        bannerImageRecyclerView.smoothScrollToPosition(currentPosition);
        if (bannerPointerRecyclerView.getAdapter() != null) {
            bannerPointerRecyclerView.getAdapter().notifyDataSetChanged();
        }
        if (bannerSwitchListener != null) {
            bannerSwitchListener.nowBanner(getSurePosition(currentPosition));
        }
    }

    /**
     * 自动滚动到下一页
     */
    private void autoTurnPage() {
        if (dataSource == null) {
            return;
        }
        if (dataSource.size() <= 1) {
            return;
        }
        if (mScrolled) {
            return; // 触摸中时，不处理自动切页
        }
        // Without looping, at the last item it steps back with upPage instead of moving forward.
        if (repeatNAN) {
            nextPage(); // 已忽略手势滚动的可能
        } else {
            // 不可循环播放
            if (currentPosition >= dataSource.size() - 1) {
                upPage();
            } else {
                nextPage(); // 已忽略手势滚动的可能
            }
        }
    }

    /**
     * dp to px
     */
    private int dpToPx(float dp) {
        // Math.round gives the nearest pixel: 22dp at density 2.75 is 60.5, rounded to 61.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    private int getSurePosition(int position) {
        // Folding applies only when looping with at least two items, matching getItemCount;
        // otherwise positions are already item indexes. For example, 15007 with 3 items gives 1.
        if (repeatNAN && dataSource != null && dataSource.size() > 1) {
            position %= dataSource.size();
        }
        return position;
    }

    /**
     * 位置指示点的Adapter
     */
    class CloudBannerPointerAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Each dot is 7dp high and at least 17dp wide with 5dp side padding. onBindViewHolder
            // changes the level on itemView directly.
            ImageView view = new ImageView(ctx);
            view.setMinimumHeight(dpToPx(POINTER_RADIUS_X2));
            view.setMinimumWidth(dpToPx(17));
            int horizontalSize = dpToPx(POINTER_INTERVAL);
            view.setPadding(horizontalSize, 0, horizontalSize, 0);
            view.setImageResource(com.longse.theme.R.drawable.pointer_banner);
            return new ImageViewHolder(view, 0);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder imageViewHolder, int position) {
            // The dot for the folded current index gets level 1, and every other dot gets level 0.
            if (getSurePosition(currentPosition) == position) {
                ((ImageView) imageViewHolder.itemView).setImageLevel(1);
            } else {
                ((ImageView) imageViewHolder.itemView).setImageLevel(0);
            }
        }

        @Override
        public int getItemCount() {
            // One dot per real item, even when the image list loops.
            return dataSource == null ? 0 : dataSource.size();
        }

    }

    /**
     * 当前广告图的Adapter
     */
    class CloudBannerImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            ImageViewHolder imageViewHolder;

            if (viewType == NORMAL) {
                ImageView view = new ImageView(ctx);
                view.setMinimumHeight(dpToPx(BANNER_IMAGE_HEIGHT));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViewHolder = new ImageViewHolder(view, viewType);
            } else {
                View view = View.inflate(ctx, R.layout.store_banner_item_layout, null);
                imageViewHolder = new ImageViewHolder(view, viewType);
                int height;
                // heightRecord keeps the last height each item reached in setBigStatus. A missing
                // key unboxes null and throws, which the catch turns into 160dp, the same default
                // used for a stored 0.
                try {
                    height = heightRecord.get(getSurePosition(viewType));
                } catch (Exception e) {
                    height = dpToPx(160);
                }
                if (height == 0) {
                    height = dpToPx(160);
                }
                imageViewHolder.getImageView().setMinimumHeight(height);
            }

            return imageViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder imageViewHolder, int position) {
            if (mode == PAGE_BIG) {
                imageViewHolder.setBigStatus(bigPosition == position, scrollScale, position);
            }
            // The tag carries the adapter position, so the click handler folds it to an item index
            // at click time.
            imageViewHolder.itemView.setTag(position);
            imageViewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && v.getTag() != null) {
                        if (v.getTag() instanceof Integer) {
                            int position = (int) v.getTag();
                            clickListener.onClick(getSurePosition(position));
                        }
                    }
                }
            });
            if (dataSource != null) {
                // With a non-empty uri, the image loads through GlideUtil with resId passed for
                // both resource arguments. Otherwise a positive resId is set directly.
                int resId = dataSource.getDataSourceRet(getSurePosition(position));
                String uri = dataSource.getDataSourceUri(getSurePosition(position));
                if (!TextUtils.isEmpty(uri)) {
                    GlideUtil.loadImage(ctx, uri, resId, resId, imageViewHolder.getImageView());
                } else if (resId > 0) {
                    imageViewHolder.getImageView().setImageResource(resId);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Integer.MAX_VALUE applies only when looping with at least two items; a single item
            // never loops.
            int count = dataSource == null ? 0 : dataSource.size();
            if (repeatNAN && count > 1) {
                return Integer.MAX_VALUE;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            if (mode == PAGE_FULL) {
                return NORMAL;
            }
            // Each item gets its own view type, so a card holder is reused only across looped
            // copies of the same item and keeps its height.
            return getSurePosition(position); // 视图也需要是独立的
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView; // 显示当前图片的ImageView
        private CardView cardView;

        public ImageViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // NORMAL holders wrap a bare ImageView; any other type finds its image and card inside
            // the inflated layout by id.
            if (viewType == NORMAL) {
                imageView = (ImageView) itemView;
            } else {
                imageView = itemView.findViewById(R.id.banner_card_img);
                cardView = itemView.findViewById(R.id.banner_card);
            }
        }

        public ImageView getImageView() {
            return imageView;
        }

        // 动画效果增大图像
        public void setBigStatus(boolean bigStatus, float scale, int position) {
            // cardView is set only for inflated card holders. setBigStatus is called only in big
            // mode, where the view type is an item index and never NORMAL.
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) cardView.getLayoutParams();
            // Without layout params the card is left unchanged and no height is recorded.
            if (params == null) {
                return;
            }
            int maxHeight = dpToPx(BANNER_IMAGE_HEIGHT);
            int minHeight = dpToPx(160);
            scale = Math.abs(scale);
            // The chosen card grows and the others shrink by |scale| on each bind, clamped to
            // 160..180dp. At density 3 that range is 480..540 px. Adding 10.1 to 480 stores 490,
            // since the compound assignment truncates to int.
            if (bigStatus) {
                // 增大
                params.height += scale;
            } else {
                // 减少
                params.height -= scale;
            }

            if (params.height > maxHeight) {
                params.height = maxHeight;
            }

            if (params.height < minHeight) {
                params.height = minHeight;
            }
            // Recorded per item so that a holder created later for that item starts at this
            // height.
            heightRecord.put(getSurePosition(position), params.height);
            cardView.setLayoutParams(params);
        }
    }

}
