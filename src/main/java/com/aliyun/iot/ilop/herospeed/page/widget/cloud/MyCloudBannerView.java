/*
 * Shows a horizontally paged image banner that turns its own page about every 1.5 seconds, with a
 * row of indicator dots in full-page mode. A data source supplies the item count, images and
 * optional text. When looping with more than one item, the image adapter reports Integer.MAX_VALUE
 * items and getSurePosition folds any adapter position back to a real index with a modulo.
 * currentPosition is shared by the scroll listener, the page-turn methods, the dot adapter and the
 * switch listener. mScrolled blocks programmatic page turns until a moving scroll settles. In big
 * mode every scroll rebinds all items so the centred card's height grows toward 180dp while the
 * others shrink toward 160dp.
 */
package com.aliyun.iot.ilop.herospeed.page.widget.cloud;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.util.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class MyCloudBannerView extends RelativeLayout {

    private final static String TAG = "MyCloudBannerView";
    private Context ctx;
    private RecyclerView bannerImageRecyclerView;
    private RecyclerView bannerPointerRecyclerView;

    private ICBanner.DataSource dataSource;
    private ICBanner.ClickListener clickListener;
    private ICBanner.BannerSwitchListener bannerSwitchListener;
    /**
     * setDataSource reads this to pick the starting position and getSurePosition reads it on every
     * mapping, so set it before supplying data.
     */
    private boolean repeatNAN = true;//是否使用无限循环的模式
    /**
     * An adapter position, not a real index when looping; pass it through getSurePosition before
     * using it as an index or showing it.
     */
    private int currentPosition = 0;
    /**
     * Set by any nonzero dx and cleared only when that scroll goes idle; nextPage, upPage,
     * scrollToPage and autoTurnPage return early while it is set.
     */
    private boolean mScrolled = false;
    private static final int POINTER_RADIUS_X2 = 7;
    private static final int POINTER_INTERVAL = 5;
    /**
     * Serves both as the posting period of autoRefresh and as the minimum time since the last turn
     * or the last settled scroll.
     */
    private static final long PAGE_TIME_INTERVAL = 1500;
    /**
     * Zero means autoRefresh has not run yet; its first run only stamps the time, so the first
     * automatic turn comes one interval later.
     */
    private long lastTurnPageTime = 0;
    private boolean isDetached = false;

    /**
     * Holds PAGE_FULL or PAGE_BIG from the styled attribute; NORMAL is an adapter view type, not a
     * mode.
     */
    private int mode = 0;
    private final static int PAGE_FULL = 0;
    private final static int PAGE_BIG = 1;
    private final static int NORMAL = -1;

    private final static int BANNER_IMAGE_HEIGHT = 180;

    /**
     * Pixel amount that the next rebind adds to the big card's height and subtracts from the
     * others, derived from the latest dx.
     */
    private float scrollScale = 0;
    private int bigPosition = 0;
    private final static float BIG_MODE_HMARGIN = 22;
    /**
     * While true, onScrolled leaves currentPosition and bigPosition alone so the jump made by
     * setDataSource is not overwritten; cleared once a moving scroll goes idle.
     */
    private boolean bigInitData = false;
    /**
     * Last card height in pixels keyed by real index; written only by setBigStatus and read when
     * new holders are created.
     */
    private Map<Integer, Integer> heightRecord = new HashMap<Integer, Integer>();

    public MyCloudBannerView(Context ctx) {
        this(ctx, null);
    }

    public MyCloudBannerView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        //get mode
        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.banner_view, 0, 0);
        // Without the attribute the view uses full-page mode.
        mode = a.getInt(R.styleable.banner_view_banner_page_mode, PAGE_FULL);
        a.recycle();

        this.ctx = ctx;
        bannerImageRecyclerView = new RecyclerView(this.ctx);
        bannerPointerRecyclerView = new RecyclerView(this.ctx);
        initImageRecyclerView();
        addView(bannerImageRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // In big mode the dot list is never given an adapter, so every later dot refresh is
        // skipped by its null-adapter check.
        if (mode == PAGE_FULL) {
            initPointerRecyclerView();
            addView(bannerPointerRecyclerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams pointerLp = (LayoutParams) bannerPointerRecyclerView.getLayoutParams();
            pointerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pointerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerPointerRecyclerView.setLayoutParams(pointerLp);
        }

        // Starts the self-reposting page-turn loop; it stops once isDetached is set.
        post(autoRefresh);
    }

    public void setDataSource(ICBanner.DataSource ds) {
        if (ds == null) {
            return;
        }
        dataSource = ds;
        if (bannerImageRecyclerView.getAdapter() != null) {
            if (repeatNAN) {
                bannerImageRecyclerView.getAdapter().notifyDataSetChanged();
                // Starts far from position 0 so the user can also scroll backwards; with 3 items
                // it is 15000, and 15000 % 3 = 0 shows the first item.
                currentPosition = ds.size() > 1 ? ds.size() * 5000 : 0;
                bigPosition = currentPosition;
                bigInitData = true;
                // Big mode jumps one page early and then smooth-scrolls forward, so the scroll
                // listener sees real dx and sizes the cards. The two posts run in order.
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

        // Reports the real index, which is 0 after a looping reset.
        if (bannerSwitchListener != null) {
            bannerSwitchListener.nowBanner(getSurePosition(currentPosition));
        }
    }

    public void setClickListener(ICBanner.ClickListener click) {
        clickListener = click;
    }

    public void setBannerSwitchListener(ICBanner.BannerSwitchListener switchListener) {
        bannerSwitchListener = switchListener;
    }

    public void setRepeatNAN(boolean repeat) {
        this.repeatNAN = repeat;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already posted the loop, so the loop is posted again only after a detach
        // has stopped it.
        if (isDetached == true) {
            isDetached = false;
            post(autoRefresh);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoRefresh checks this flag on its next run and stops posting itself.
        isDetached = true;
        super.onDetachedFromWindow();
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CardView cardView;

        private TextView tvTitle;
        private TextView tvContent;
        private TextView btnClick;


        /**
         * NORMAL inflates the full layout with text views. Other types expect the card layout. The
         * dot adapter passes 0 with a bare ImageView and uses only itemView, so the lookups it
         * gets here are unused.
         */
        public ImageViewHolder(View v, int type) {
            super(v);
            if (type == NORMAL) {
                imageView = v.findViewById(R.id.banner_card_img);
                tvTitle = v.findViewById(com.ai.addxvideo.R.id.tv_title);
                tvContent = v.findViewById(com.hs.smart.a4xlib.R.id.tv_content);
                btnClick = v.findViewById(R.id.btn_click);
            } else {
                imageView = v.findViewById(R.id.banner_card_img);
                cardView = v.findViewById(R.id.banner_card);
            }
        }

        public ImageView getImageView() {
            return imageView;
        }

        /**
         * Only called in big mode, where viewType is an index and never NORMAL, so cardView is
         * set. The height moves by |delta| toward 180dp for the big card, or toward 160dp
         * otherwise, and always stays clamped to 160..180dp.
         */
        public void setBigStatus(boolean status, float delta, int position) {
            MarginLayoutParams lp = (MarginLayoutParams) cardView.getLayoutParams();
            if (lp == null) {
                return;
            }
            // Example at density 3: big is 540px and small is 480px; with height 500 and delta 24,
            // the big card becomes 524 and any other card drops to 480 after clamping.
            int bigHeight = dpToPx(BANNER_IMAGE_HEIGHT);
            int smallHeight = dpToPx(160);
            delta = Math.abs(delta);
            if (status == true) {
                lp.height += delta;
            } else {
                lp.height -= delta;
            }
            if (lp.height > bigHeight) {
                lp.height = bigHeight;
            }
            if (lp.height < smallHeight) {
                lp.height = smallHeight;
            }

            // Recorded by real index so that holders created later for the same item start at this
            // height.
            heightRecord.put(getSurePosition(position), lp.height);
            cardView.setLayoutParams(lp);
        }
    }


    private void initImageRecyclerView() {
        LinearLayoutManager imageRVManager = new LinearLayoutManager(this.ctx) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Full mode gives each page the whole width, so exactly one page fills the view.
                if (mode == PAGE_FULL) {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                }
                // Leaves three side margins so neighbouring cards peek in; at 1080px and density
                // 3, 1080 - 3 × 66 = 882px.
                int width = ctx.getResources().getDisplayMetrics().widthPixels - dpToPx(BIG_MODE_HMARGIN) * 3;
                //fall back to match_parent when the computed width is too small
                if (width < 50) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                return new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            private static final float MILLISECONDS_PER_INCH = 100f;

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               final int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Gives milliseconds per pixel; at 480 dpi each pixel takes about 0.21ms,
                        // so programmatic page turns run at this fixed pace.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        imageRVManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerImageRecyclerView.setLayoutManager(imageRVManager);
        // Snaps each fling or drag to a single item, which keeps one page centred.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(bannerImageRecyclerView);

        int itemMargin = dpToPx(9);
        int bottomMargin = dpToPx(10);
        CloudBannerImageAdapter rvAdapter = new CloudBannerImageAdapter();
        bannerImageRecyclerView.setAdapter(rvAdapter);


        // Tracks drags against automatic turns, keeps currentPosition in step with what is
        // visible, and in big mode drives the card resizing.
        bannerImageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Horizontal distance scrolled since the last settled scroll; negative means movement
            // toward earlier items.
            int sumX = 0;
            private int lastState;
            private boolean isAutoScroll = true;
            private int imageRecyclerViewWidth = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //user drag, not an automatic page turn
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Marks a user drag so full mode updates the dots and the listener while it
                    // moves; automatic turns do that in nextPage instead.
                    isAutoScroll = false;
                }

                // Only an idle state that follows real movement counts, so idle events without a
                // scroll leave the timer and flags untouched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled == true) {
                    if (bigInitData) {
                        bigInitData = false;
                    }
                    isAutoScroll = true;
                    mScrolled = false;
                    sumX = 0;//重置
                    // Restarts the timer so the next automatic turn waits a full interval after
                    // any settled scroll, including a manual swipe.
                    lastTurnPageTime = System.currentTimeMillis();
                }
                lastState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dx != 0) {
                    mScrolled = true;
                }

                sumX += dx;

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                if (mode == PAGE_FULL) {
                    // Full mode measures the page width from the view itself.
                    imageRecyclerViewWidth = recyclerView.getMeasuredWidth();
                } else {
                    //need show left card && right card
                    imageRecyclerViewWidth = ctx.getResources().getDisplayMetrics().widthPixels - dpToPx(BIG_MODE_HMARGIN) * 2;
                    //fall back to match_parent when the computed width is too small
                    if (imageRecyclerViewWidth < 50) {
                        imageRecyclerViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                }

                // Skips position tracking while the initial jump from setDataSource is still
                // settling.
                if (bigInitData) {
                    return;
                }

                //sumX >0 move right , sumX <0 move left
                boolean approach = imageRecyclerViewWidth != 0 && Math.abs(sumX) / imageRecyclerViewWidth < 0.5;
                // Both operands of the division are ints, so approach is true only while |sumX| is
                // below one view width. Moving forward by a full width or more selects the last
                // visible item; otherwise the first visible item is chosen.
                currentPosition = dx >= 0 && !approach ? lastItemPosition : firstItemPosition;
                if (mode == PAGE_BIG) {
                    //find big position
                    if (lastItemPosition - firstItemPosition <= 1) {
                        bigPosition = dx >= 0 || !approach ? lastItemPosition : firstItemPosition;
                    } else {
                        bigPosition = firstItemPosition + 1;
                    }

                    //2.set cardview height
                    /**
                     * 小卡片高度 160 --》cardview大卡片高度 180
                     */
                    scrollScale = dx * ((float) dpToPx(160) / imageRecyclerViewWidth);
                    // The scale is dx × 160dp / width; for dx 50, 160dp = 480px and width 948,
                    // about 25px. The rebind is posted because the adapter must not be notified
                    // while the RecyclerView is in the middle of a scroll callback.
                    if (bannerImageRecyclerView.getAdapter() != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                bannerImageRecyclerView.getAdapter().notifyDataSetChanged();
                            }
                        });
                    }

                } else {

                    // Automatic turns already refreshed the dots and listener in nextPage, so only
                    // drags refresh them here.
                    if (isAutoScroll == true) {
                        return;
                    }

                    //full mode only adjust pointer status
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

    private void initPointerRecyclerView() {
        // The dot row never scrolls on its own; it only shows the current page.
        LinearLayoutManager imageRVManager = new LinearLayoutManager(this.ctx) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

        imageRVManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerPointerRecyclerView.setLayoutManager(imageRVManager);
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(bannerPointerRecyclerView);
        int pointerVMargin = dpToPx(9);
        // Vertical padding spaces the dots from the bottom edge of the banner.
        bannerPointerRecyclerView.setPadding(0, pointerVMargin, 0, pointerVMargin);
        CloudBannerPointerAdapter adapter = new CloudBannerPointerAdapter();
        bannerPointerRecyclerView.setAdapter(adapter);
    }


    public void nextPage() {
        // Does nothing with zero or one item, or while a scroll is still moving.
        if (dataSource == null || dataSource.size() <= 1 || mScrolled) {
            return;
        }
        if (bannerImageRecyclerView != null) {
            currentPosition++;
            //没有开启循环滚动，需要做特殊处理
            if (repeatNAN == false && dataSource != null && currentPosition >= dataSource.size()) {
                // Without looping the position stops at the last real index instead of running
                // past the data.
                currentPosition = dataSource.size() - 1;
            }

            bannerImageRecyclerView.smoothScrollToPosition(currentPosition);
            if (bannerPointerRecyclerView.getAdapter() != null) {
                bannerPointerRecyclerView.getAdapter().notifyDataSetChanged();
            }
            if (bannerSwitchListener != null) {
                bannerSwitchListener.nowBanner(getSurePosition(currentPosition));
            }
        }
    }

    public void upPage() {
        if (dataSource == null || dataSource.size() <= 1 || mScrolled) {
            return;
        }
        if (bannerImageRecyclerView != null) {
            currentPosition--;
            // Never goes below position 0, which is also the first real index.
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
    }

    /**
     * Smoothly scrolls to the given page; does nothing while a scroll is in progress.
     */
    public void scrollToPage(int pageIndex) {
        if (dataSource == null || mScrolled) {
            return;
        }
        if (bannerImageRecyclerView != null) {
            if (pageIndex < 0) {
                pageIndex = 0;
            }
            if (pageIndex >= dataSource.size()) {
                pageIndex = dataSource.size() - 1;
            }
            // When looping, picks the shortest way around the ring. With 5 items, current index 4
            // and target 0: diff is -4, smooth is -9, and since 4 > |5 - 4|, diff becomes +1. With
            // current 0 and target 4: diff is 4, smooth is -1, so diff becomes -1.
            int diff = pageIndex - getSurePosition(currentPosition);
            if (repeatNAN) {
                int smooth = diff - dataSource.size();
                if (Math.abs(diff) <= Math.abs(smooth)) {
                    if (Math.abs(diff) > Math.abs(dataSource.size() + diff)) {
                        diff = diff + dataSource.size();
                    }
                } else {
                    diff = Math.abs(smooth) <= Math.abs(dataSource.size() + diff) ? smooth : diff + dataSource.size();
                }
            }
            currentPosition += diff;

            // The non-looping result is already inside 0..size-1 after the clamps above; this
            // repeats the upper bound.
            if (repeatNAN == false && dataSource != null && currentPosition >= dataSource.size()) {
                currentPosition = dataSource.size() - 1;
            }
            bannerImageRecyclerView.smoothScrollToPosition(currentPosition);
            if (bannerPointerRecyclerView.getAdapter() != null) {
                bannerPointerRecyclerView.getAdapter().notifyDataSetChanged();
            }
            if (bannerSwitchListener != null) {
                bannerSwitchListener.nowBanner(getSurePosition(currentPosition));
            }
        }
    }

    private void autoTurnPage() {
        if (dataSource == null || dataSource.size() <= 1 || mScrolled) {
            return;
        }

        // A looping banner always moves forward. Otherwise, at the last real index the banner
        // steps back one page instead of moving past the end.
        if (repeatNAN) {
            nextPage();
        } else {
            if (currentPosition >= dataSource.size() - 1) {
                upPage();
            } else {
                nextPage();
            }
        }
    }

    private int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; 9dp at density 2.625 is 23.625, which becomes 24.
        int pxValue = Math.round(dp * scale);
        return pxValue;
    }

    private Runnable autoRefresh = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop; onAttachedToWindow posts it again.
            if (isDetached == true) {
                return;
            }
            long now = System.currentTimeMillis();
            if (lastTurnPageTime == 0) {
                lastTurnPageTime = now;
                postDelayed(autoRefresh, PAGE_TIME_INTERVAL);
                return;
            }
            // Posting and the timer are separate, so a settled swipe that reset lastTurnPageTime
            // delays the next turn until a full interval has passed.
            if (now - lastTurnPageTime >= PAGE_TIME_INTERVAL) {
                autoTurnPage();
                lastTurnPageTime = now;
            }

            postDelayed(autoRefresh, PAGE_TIME_INTERVAL);
        }
    };

    private int getSurePosition(int cp) {
        if (repeatNAN && dataSource != null && dataSource.size() > 1) {
            // Folds an adapter position to a real index only when looping with more than one item;
            // for example 15004 % 3 = 1.
            return cp % dataSource.size();
        }
        return cp;
    }

    class CloudBannerImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Big mode gives each real index its own view type, so onCreateViewHolder can treat
            // viewType as the index for its height lookup. Holders are then reused only across
            // looped copies of the same item.
            return mode == PAGE_FULL ? NORMAL : getSurePosition(position);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            ImageViewHolder imageViewHolder;
            int height = 0;
            // Full mode never writes heightRecord and the key -1 is never stored, so get returns
            // null. Unboxing it throws, the catch applies, and every full-mode image starts at
            // 160dp.
            if (viewType == NORMAL) {
                v = View.inflate(ctx, R.layout.store_banner_item_full_layout, null);
                imageViewHolder = new ImageViewHolder(v, viewType);
                try {
                    height = heightRecord.get(getSurePosition(viewType));
                } catch (Exception e) {
                    height = dpToPx(160);
                }
                if (height == 0) {
                    height = dpToPx(160);
                }
                imageViewHolder.getImageView().setMinimumHeight(height);
            } else {
                // Big mode's view type is the real index, so the lookup finds the last recorded
                // height for that item.
                v = View.inflate(ctx, R.layout.store_banner_item_layout, null);
                imageViewHolder = new ImageViewHolder(v, viewType);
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
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            if (mode == PAGE_BIG) {
                // Every rebind nudges the card's height by scrollScale, growing the big card and
                // shrinking the others.
                holder.setBigStatus(bigPosition == position ? true : false, scrollScale, position);
            }
            // The tag carries the adapter position so the click handler can map it to a real
            // index.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null && view.getTag() != null && view.getTag() instanceof Integer) {
                        int position = (int) view.getTag();
                        clickListener.onClick(getSurePosition(position));
                    }
                }
            });
            if (dataSource != null) {
                int drawable = dataSource.getDataSourceRet(getSurePosition(position));
                String uri = dataSource.getDataSourceUri(getSurePosition(position));
                AdvBean advDate = dataSource.getAdvDatas(getSurePosition(position));
                // A non-empty URI is loaded with the resource id as placeholder and error image.
                // Otherwise the resource is used directly when it is positive.
                if (!TextUtils.isEmpty(uri)) {
                    GlideUtil.loadImage(ctx, uri, drawable, drawable, holder.getImageView());
                } else if (drawable > 0) {
                    holder.getImageView().setImageResource(drawable);
                }

                // Text fields are applied only when btnClick exists, which happens only with the
                // full layout; a value of -1 leaves that field as inflated.
                if (advDate != null && holder.btnClick != null) {
                    if (advDate.getTitleRes() != -1) {
                        holder.tvTitle.setText(advDate.getTitleRes());
                    }
                    if (advDate.getTitleColorRes() != -1) {
                        holder.tvTitle.setTextColor(advDate.getTitleColorRes());
                    }
                    if (advDate.getContentRes() != -1) {
                        holder.tvContent.setText(advDate.getContentRes());
                    }

                    if (advDate.getContentColorRes() != -1) {
                        holder.tvContent.setTextColor(advDate.getContentColorRes());
                    }

                    if (advDate.getBtnTxtRes() != -1) {
                        holder.btnClick.setText(advDate.getBtnTxtRes());
                    }
                    if (advDate.getBtnRes() != -1) {
                        holder.btnClick.setBackgroundResource(advDate.getBtnRes());
                    }

                    if (advDate.isShowBtn()) {
                        holder.btnClick.setVisibility(View.VISIBLE);
                    } else {
                        holder.btnClick.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            int count = dataSource == null ? 0 : dataSource.size();
            // Looping with more than one item makes the list effectively endless; a single item or
            // none is shown as-is.
            return repeatNAN && count > 1 ? Integer.MAX_VALUE : count;
        }
    }

    class CloudBannerPointerAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(ctx);
            imageView.setMinimumHeight(dpToPx(POINTER_RADIUS_X2));
            imageView.setMinimumWidth(dpToPx(POINTER_RADIUS_X2 + 2 * 5));
            int padding = dpToPx(POINTER_INTERVAL);
            imageView.setPadding(padding, 0, padding, 0);
            imageView.setImageResource(com.longse.theme.R.drawable.pointer_banner);
            return new ImageViewHolder(imageView, 0);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Image level 1 marks the dot for the current real index and level 0 marks the rest.
            if (getSurePosition(currentPosition) == position) {
                ((ImageView) holder.itemView).setImageLevel(1);
            } else {
                ((ImageView) holder.itemView).setImageLevel(0);
            }
        }

        @Override
        public int getItemCount() {
            // One dot per real item, regardless of looping.
            return dataSource == null ? 0 : dataSource.size();
        }
    }
}
