/*
 * Builds the cloud-storage order screen as one vertical list: an introduction row, one row per
 * goods group holding its own horizontal list of purchasable cards, a single options toggle row,
 * and one row per payment type. Row kinds come purely from position compared with the goods group
 * count, and goods and payment positions are turned back into list indexes by subtracting the rows
 * in front of them. Selection state lives in the OrderHandler singleton, not in the adapter. Each
 * click writes the choice there and then calls notifyDataSetChanged on this outer adapter, so all
 * rows, nested goods lists included, rebind and read the choice back.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.utils.CurrencyUtilKt;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.fenlenia.lsapp.bitdogbro.R;

/**
 * Goods Adapter
 *
 */
public class GoodsAdapter extends RecyclerView.Adapter {

    /**
     * The four row kinds. INTRODUCTION_TYPE's value 1 is also used as the count of rows before the
     * first goods row in the position arithmetic below, so changing it would shift the goods and
     * options indexes.
     */
    private static final int INTRODUCTION_TYPE = 1;
    private static final int GOODS_TYPE = 2;
    private static final int MENU_TYPE = 3;
    private static final int PAYS_TYPE = 4;

    private Context context;
    private CloudOrderData cloudOrderData;
    /**
     * When true, goods group rows hide their title and subtitle; it is read at bind time, so a
     * change shows after the next rebind.
     */
    private boolean isA4xData = false;
    /**
     * Parsed from the cache key with default "0"; Integer.parseInt throws NumberFormatException if
     * the stored value is not an integer, which would fail construction.
     */
    int languageType;

    public GoodsAdapter(Context context) {
        this.context = context;
        languageType = Integer.parseInt(StringCache.getInstance().queryCache("nlanguage_key", "0"));
    }

    public void setA4xData(boolean isA4xData) {
        this.isA4xData = isA4xData;
    }

    /**
     * data
     * @param cloudOrderData
     */
    public void setCloudOrderData(CloudOrderData cloudOrderData) {
        // Only stores the data and seeds OrderHandler's default item; it does not call
        // notifyDataSetChanged, so the caller has to refresh the list. The default is the first
        // item of the first goods group, and it is skipped when the group list, that group or its
        // items are null or empty.
        this.cloudOrderData = cloudOrderData;

        //default goods
        if (cloudOrderData != null && cloudOrderData.getGoods() != null && cloudOrderData.getGoods().size() > 0) {
            Goods goods = cloudOrderData.getGoods().get(0);
            if (goods != null && goods.getGoods() != null && goods.getGoods().size() > 0) {
                OrderHandler.getInstance().setDefaultGoodsItem(goods.getGoods().get(0));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null parent drops the root layout's params. An unknown viewType
        // would return null, but getItemViewType only yields the four values handled here.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case INTRODUCTION_TYPE:
                //product introduction
                View view = View.inflate(context, R.layout.order_introduction, null);
                viewHolder = new IntroductionViewHolder(view);
                break;
            case GOODS_TYPE:
                //goods
                view = View.inflate(context, R.layout.goods_item_layout, null);
                viewHolder = new GoodsViewHolder(view);
                break;
            case MENU_TYPE:
                //menu
                view = View.inflate(context, R.layout.order_options_layout_item, null);
                viewHolder = new OptionsViewHolder(view);
                break;
            case PAYS_TYPE:
                //pays
                view = View.inflate(context, R.layout.order_pay_item_layout_item, null);
                viewHolder = new PayOptionsViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position, and each case checks the holder's class before
        // casting.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case INTRODUCTION_TYPE:
                //product introduction
                if (holder instanceof IntroductionViewHolder) {
                }
                break;
            // Goods rows occupy positions 1 to n, so subtracting INTRODUCTION_TYPE (1) gives the
            // group index: position 1 binds getGoods().get(0).
            case GOODS_TYPE:
                //goods
                if (holder instanceof GoodsViewHolder) {
                    ((GoodsViewHolder) holder).setData(cloudOrderData.getGoods().get(position - INTRODUCTION_TYPE));
                }
                break;
            // The options row re-reads the shared toggle on each bind, so a toggle shows after
            // notifyDataSetChanged.
            case MENU_TYPE:
                //menu
                if (holder instanceof OptionsViewHolder) {
                    ((OptionsViewHolder) holder).setContent(OrderHandler.getInstance().isOptionsChooseStatus());
                }
                break;
            // Payment rows follow the introduction, n goods rows and the options row, hence minus
            // size minus 2: with 3 goods groups, position 5 reads pays()[0] and position 6 reads
            // pays()[1]. setContent must run before chooseStatus because chooseStatus reads the
            // tag that setContent stores.
            case PAYS_TYPE:
                //pays
                if (holder instanceof PayOptionsViewHolder) {
                    ((PayOptionsViewHolder) holder).setContent(cloudOrderData.pays()[position - cloudOrderData.getGoods().size() - 2]);
                    ((PayOptionsViewHolder) holder).chooseStatus(OrderHandler.getInstance().getChoosePayType());
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // cloudOrderData is dereferenced without a null check; RecyclerView only asks for
        // positions below getItemCount, which is 0 when the data is null. With n = 3 goods groups,
        // position 0 is the introduction, 1 to 3 are goods, 4 (n + 1) is the options row, and 5
        // onward are payments.
        int itemViewType;
        if (position == 0) {
            itemViewType = INTRODUCTION_TYPE;
        } else if (position <= cloudOrderData.getGoods().size()) {
            itemViewType = GOODS_TYPE;
        } else if (position == cloudOrderData.getGoods().size() + INTRODUCTION_TYPE) {
            itemViewType = MENU_TYPE;
        } else {
            itemViewType = PAYS_TYPE;
        }
        return itemViewType;
    }

    /**
     * The +2 covers the introduction row and the options row, so 3 goods groups and 2 pay types
     * give 7 rows. getGoods() and pays() must be non-null once data is set.
     */
    @Override
    public int getItemCount() {
        // introduction + goods + options + pays
        return cloudOrderData == null ? 0 : cloudOrderData.getGoods().size() + cloudOrderData.pays().length + 2;
    }

    /**
     * onBindViewHolder does not call setText, so the row shows what its layout defines. setText
     * ignores null or empty text and keeps the previous value.
     */
    class IntroductionViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView introductionTextView;

        public IntroductionViewHolder(View itemView) {
            super(itemView);
            introductionTextView = itemView.findViewById(R.id.cloud_order_texta);
        }

        public void setText(String text) {
            if (!TextUtils.isEmpty(text)) {
                introductionTextView.setText(text);
            }
        }
    }

    /**
     * good List item
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView titleTextView;
        private AppCompatTextView titleDecTextView;
        private RecyclerView goodsItemsRecyclerView;
        /**
         * Only assigned on the first bind; later binds reach the nested adapter through
         * goodsItemsRecyclerView.getAdapter().
         */
        private GoodsItemAdapter adapter;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.goods_item_title);
            titleDecTextView = itemView.findViewById(R.id.goods_item_dec);
            goodsItemsRecyclerView = itemView.findViewById(R.id.goods_items);
            // RecyclerView falls back to generateDefaultLayoutParams when a child has no layout
            // params, which is the case for the cards GoodsItemAdapter inflates without a parent,
            // so each card gets this width. Three cards fill the screen after a 17 dp and 7 dp
            // margin: at 1080 px wide and density 3, (1080 - 51 - 21) / 3 = 336 px each.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((screenWidth - dpToPx(17) - dpToPx(7)) / 3,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    return lp;
                }
            };

            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            goodsItemsRecyclerView.setLayoutManager(layoutManager);

        }

        /**
         * set data
         *
         * @param goods
         */
        public void setData(Goods goods) {
            // A null group leaves the recycled row showing what it displayed last.
            if (null == goods) {
                return;
            }
            titleTextView.setText(goods.getTitle());
            titleDecTextView.setText(goods.getSubtitle());
            // Title and subtitle are set before any hiding, so switching isA4xData back only needs
            // a rebind.
            if (isA4xData) {
                titleTextView.setVisibility(View.GONE);
                titleDecTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setVisibility(View.VISIBLE);
                titleDecTextView.setVisibility(View.VISIBLE);
            }

            // A recycled holder reuses its nested adapter and swaps in the new group. The notify
            // call is needed because update only replaces the reference.
            if (goodsItemsRecyclerView.getAdapter() != null) {
                ((GoodsItemAdapter) goodsItemsRecyclerView.getAdapter()).update(goods);
                goodsItemsRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                adapter = new GoodsItemAdapter(context, goods);
                goodsItemsRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * goods item
     */
    class GoodsItemAdapter extends RecyclerView.Adapter<GoodsItemViewHolder> {
        private Context context;
        /**
         * Replaced by update; the caller must notify afterwards for the cards to redraw.
         */
        private Goods goods;

        public GoodsItemAdapter(Context context, Goods goods) {
            this.context = context;
            this.goods = goods;
        }

        public void update(Goods goods) {
            this.goods = goods;
        }

        @Override
        public GoodsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.new_goods_item_layout_list, null);
            GoodsItemViewHolder itemViewHolder = new GoodsItemViewHolder(view);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(GoodsItemViewHolder holder, int position) {
            // A null entry in the item list leaves the recycled card unbound. Order matters:
            // initView sets the price description's visibility from the ad settings, and
            // showPriceDesc, called last, sets it again from the description text.
            if (goods != null && goods.getGoods() != null) {
                Goods.GoodsItem item = goods.getGoods().get(position);
                if (item != null) {
                    holder.initView(item);
                    holder.showTitle(item.getGoods());
                    holder.showPrice(item.isFirstFree(),item.getMoneyType(), item.getPrice());
                    holder.showPriceDesc(item.isFirstFree(), item.getDec());
                }
            }
        }

        @Override
        public int getItemCount() {
            return goods != null && goods.getGoods() != null ? goods.getGoods().size() : 0;
        }
    }

    /**
     * One purchasable card. The large and small price views are both shown only for first-free
     * items, where the small one carries the regular price.
     */
    class GoodsItemViewHolder extends RecyclerView.ViewHolder {
        private View bgView;
        private AppCompatTextView rightTopADTextView;
        private AppCompatTextView goodsItemTitleTextView;
        private TextView moneyTypeTextView;
        private TextView priceTextView;
        private TextView moneyTypeTextSmallView;
        private TextView priceTextSmallView;
        private AppCompatTextView priceDescTextView;
        private AppCompatTextView bottomADTextView;
        private RelativeLayout smallPriceRl;

        public GoodsItemViewHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.goods_item_bg);
            rightTopADTextView = itemView.findViewById(R.id.top_right_ad);
            goodsItemTitleTextView = itemView.findViewById(R.id.goods_title);
            moneyTypeTextView = itemView.findViewById(R.id.money_type);
            priceTextView = itemView.findViewById(R.id.price);
            moneyTypeTextSmallView = itemView.findViewById(R.id.money_type_small);
            priceTextSmallView = itemView.findViewById(R.id.price_small);
            priceDescTextView = itemView.findViewById(R.id.price_desc);
            bottomADTextView = itemView.findViewById(R.id.bottom_ad);
            smallPriceRl = itemView.findViewById(R.id.small_price_rl);
        }


        /**
         * The item is stored as the background view's tag so the click listener reads the item of
         * the latest bind, not the one it was created for. A click records it as OrderHandler's
         * chosen item and refreshes the whole outer list, which redraws each card's selection
         * through setChooseStatus.
         */
        public void initView(Goods.GoodsItem item) {
            //data
            bgView.setTag(item);
            //choose status
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (null != tag && tag instanceof Goods.GoodsItem) {
                        OrderHandler.getInstance().setGoodsItem((Goods.GoodsItem) tag);
                        GoodsAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            //check status
            setChooseStatus(item.equals(OrderHandler.getInstance().getGoodsItem()));

            // Ad placement: 0 shows no ad text, 1 shows it in the top-right corner, 2 shows it at
            // the bottom and makes the price description INVISIBLE, keeping its space. With no ad,
            // or empty ad text, only the price description is visible.
            if (item.isHasAD() && !TextUtils.isEmpty(item.getAdContent())) {
                if (item.getAdPosition() == 0) {
                    rightTopADTextView.setVisibility(View.GONE);
                    bottomADTextView.setVisibility(View.GONE);
                    priceDescTextView.setVisibility(View.VISIBLE);
                } else if (item.getAdPosition() == 1) {
                    rightTopADTextView.setText(item.getAdContent());
                    rightTopADTextView.setVisibility(View.VISIBLE);
                    bottomADTextView.setVisibility(View.GONE);
                    priceDescTextView.setVisibility(View.VISIBLE);
                } else if (item.getAdPosition() == 2) {
                    priceDescTextView.setVisibility(View.INVISIBLE);
                    rightTopADTextView.setVisibility(View.GONE);
                    bottomADTextView.setVisibility(View.VISIBLE);
                    bottomADTextView.setText(item.getAdContent());
                }
            } else {
                priceDescTextView.setVisibility(View.VISIBLE);
                rightTopADTextView.setVisibility(View.GONE);
                bottomADTextView.setVisibility(View.GONE);
            }

            //first free tag
            if (item.isFirstFree()) {
                // A first-free item takes over the top-right label with the first-free string even
                // when an ad was placed there, and hides any bottom ad.
                rightTopADTextView.setText(com.hs.smart.a4xlib.R.string.a4x_cloud_detail_firsta);
                rightTopADTextView.setVisibility(View.VISIBLE);
                bottomADTextView.setVisibility(View.GONE);
                priceDescTextView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Card and price description backgrounds change together. The flag passed in comes from
         * comparing the item with OrderHandler's current item through equals.
         */
        private void setChooseStatus(boolean isChoose) {
            if (isChoose) {
                bgView.setBackgroundResource(com.longse.theme.R.drawable.goods_item_new_choose);
                priceDescTextView.setBackgroundResource(com.longse.theme.R.drawable.bg_radius_gray_select_6);
            } else {
                bgView.setBackgroundResource(com.longse.theme.R.drawable.goods_item_unchoose);
                priceDescTextView.setBackgroundResource(com.longse.theme.R.drawable.bg_radius_gray_6);
            }
        }

        public void showTitle(String title) {
            // Null titles become empty text so a recycled card does not keep the previous title.
            title = title == null ? "" : title;
            goodsItemTitleTextView.setText(title);
        }

        /**
         * Both symbol views always get the symbol. For a first-free item priced 30.0, the large
         * price reads "0" and the small layout shows "30"; otherwise the small layout is hidden.
         */
        public void showPrice(boolean isFirstFree, int moneyType, double price) {
            String moneySymbol = getMoneySymbol(moneyType);
            moneyTypeTextView.setText(moneySymbol);
            moneyTypeTextSmallView.setText(moneySymbol);
            String priceTxt = fmtPrice(price);
            if (isFirstFree) {
                priceTextView.setText("0");
                priceTextSmallView.setText(priceTxt);
                smallPriceRl.setVisibility(View.VISIBLE);
            } else {
                priceTextView.setText(priceTxt);
                smallPriceRl.setVisibility(View.GONE);
            }
        }

        /**
         * Visibility follows dec even for first-free items, whose text is a fixed string: an empty
         * dec hides that string too. INVISIBLE keeps the card height unchanged.
         */
        public void showPriceDesc(boolean isFirstFree, String dec) {
            if (isFirstFree) {
                priceDescTextView.setText(com.hs.smart.a4xlib.R.string.cloud_order_pay_typef);
            } else {
                priceDescTextView.setText(dec);
            }
            if (TextUtils.isEmpty(dec)) {
                priceDescTextView.setVisibility(View.INVISIBLE);
            } else {
                priceDescTextView.setVisibility(View.VISIBLE);
            }
        }

        private String getMoneySymbol(int moneyType) {
            // Any money type other than 2, including 0 or unknown codes, maps to USD. The symbol
            // string itself is looked up by CurrencyUtilKt.
            String currencyCode;

            // 根据金额单位类型确定货币代码
            if (moneyType == 2) {
                currencyCode = "CNY";
            } else {
                currencyCode = "USD";
            }

            return CurrencyUtilKt.getCurrentLangEvnCurrencySymbol(currencyCode);
        }

        private String fmtPrice(double price) {
            String priceTxt;
            // Whole prices drop the decimal part: 30.0 gives "30", while 29.9 differs from its
            // long cast and is printed through %s as "29.9".
            if (price == (long) price) {
                priceTxt = String.format("%d", (long) price);
            } else {
                priceTxt = String.format("%s", price);
            }
            return priceTxt;
        }

    }

    /**
     * Options
     */
    class OptionsViewHolder extends RecyclerView.ViewHolder {
        private ImageView optionsImageView;
        private View clickView;
        private TextView descriptionTextView;

        public OptionsViewHolder(View itemView) {
            super(itemView);
            optionsImageView = itemView.findViewById(R.id.sure_options);
            descriptionTextView = itemView.findViewById(R.id.description_link);
            clickView = itemView.findViewById(R.id.click_choose);
        }

        /**
         * The click listener is re-created on each bind. A click flips the shared options flag in
         * OrderHandler and rebinds the whole list, which shows the new icon through
         * setOptionsStatus.
         */
        public void setContent(boolean isChoose) {
            descriptionTextView.setText(com.hs.smart.a4xlib.R.string.cloud_order_tipsb);
            setOptionsStatus(isChoose);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderHandler.getInstance().changeOptionsChooseStatus();
                    GoodsAdapter.this.notifyDataSetChanged();
                }
            });
            descriptionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        private void setOptionsStatus(boolean isChoose) {
            if (isChoose) {
                optionsImageView.setImageResource(com.longse.theme.R.mipmap.order_choosed);
            } else {
                optionsImageView.setImageResource(com.longse.theme.R.drawable.order_unchoosed);
            }
        }
    }

    /**
     * pays
     */
    class PayOptionsViewHolder extends RecyclerView.ViewHolder {
        private TextView payTextView;
        private View group;
        private ImageView payIcon;
        private ImageView payChoose;

        public PayOptionsViewHolder(View itemView) {
            super(itemView);
            group = itemView.findViewById(R.id.pay_group);
            payIcon = itemView.findViewById(R.id.pay_icon);
            payTextView = itemView.findViewById(R.id.pay_name);
            payChoose = itemView.findViewById(R.id.pay_choose);
        }

        /**
         * Type 5 hides the row as INVISIBLE, so it still takes its space, and returns before the
         * tag and listener are set. Types 1 to 3 set icon and label; other values keep what a
         * recycled row showed. The type is kept as the group's tag so the listener and
         * chooseStatus read the value of the latest bind.
         */
        public void setContent(int payType) {
            if (payType == 5) {
                itemView.setVisibility(View.INVISIBLE);
                return;
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
            switch (payType) {
                case 1:
                    payIcon.setImageResource(com.longse.theme.R.drawable.alipay);
                    payTextView.setText(com.hs.smart.a4xlib.R.string.cloud_order_pay_typeb);
                    break;
                case 2:
                    payIcon.setImageResource(com.longse.theme.R.drawable.wechat_pay);
                    payTextView.setText(com.hs.smart.a4xlib.R.string.cloud_order_pay_typec);
                    break;
                case 3:
                    payIcon.setImageResource(com.longse.theme.R.drawable.paypal);
                    payTextView.setText(com.hs.smart.a4xlib.R.string.cloud_order_pay_typed);
                    break;
            }
            group.setTag(payType);
            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object payType = v.getTag();
                    if (null != payType && payType instanceof Integer) {
                        int type = (int) payType;
                        OrderHandler.getInstance().setChoosePayType(type);
                        GoodsAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Compares this row's tagged type with OrderHandler's chosen type. pays()[0] is used only
         * when no tag was ever stored, which happens when every bind of this holder so far had
         * type 5.
         */
        public void chooseStatus(int payType) {
            int defaultType = cloudOrderData.pays()[0];
            Object tag = group.getTag();
            if (null != tag && tag instanceof Integer) {
                defaultType = (int) tag;
            }
            boolean isChoose = defaultType == payType;
            if (isChoose) {
                group.setBackgroundResource(com.longse.theme.R.drawable.pay_item);
                payChoose.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
            } else {
                group.setBackgroundResource(com.longse.theme.R.drawable.pay_no_choose);
                payChoose.setImageResource(com.longse.theme.R.drawable.pay_unchoose_click);
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 17 dp at density 2.75 is 46.75, giving 47.
     */
    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

}
