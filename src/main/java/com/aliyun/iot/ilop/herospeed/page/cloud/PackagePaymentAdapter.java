/*
 * Shows cloud-storage packages as a vertical list of rows, each row holding a horizontal
 * RecyclerView of up to three package cards. setCloudOrderData stores the order data and makes its
 * first package the default in the shared OrderHandler. onBindViewHolder passes the whole package
 * list and the row position to PackageViewHolder, which cuts out its three-item slice for a nested
 * PackageItemAdapter. A card click writes the chosen package to OrderHandler and rebinds the outer
 * adapter, so every card redraws its highlight by comparing itself with OrderHandler's current
 * package. The option and pay-type holders use the same pattern: they change OrderHandler state,
 * then rebind.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.utils.CurrencyUtilKt;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;

import java.util.List;

public class PackagePaymentAdapter extends RecyclerView.Adapter {

    private static final int DEVICE_TYPE = 1;
    private static final int PACKAGE_TYPE = 2;
    private static final int MENU_TYPE = 3;
    private static final int PAYS_TYPE = 4;

    private CloudOrderData cloudOrderData;
    private Context context;
    public PackagePaymentAdapter(Context context){
        this.context = context;
    }


    /**
     * Sets the first package, when there is one, as OrderHandler's default. The adapter is not
     * notified here, so the list only changes on a later notify or layout pass.
     */
    public void setCloudOrderData(CloudOrderData packageMessage) {
        this.cloudOrderData = packageMessage;
        if (packageMessage != null && packageMessage.getPackages() != null && packageMessage.getPackages().size() > 0) {
            PackageItem item = packageMessage.getPackages().get(0);
            if (item != null) {
                OrderHandler.getInstance().setDefaultPackageItem(item);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == PACKAGE_TYPE){
            View view = View.inflate(context, R.layout.package_item_layout,null);
            holder = new PackageViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItemViewType always returns PACKAGE_TYPE, so this branch runs for every row.
        int type = getItemViewType(position);
        if (type == PACKAGE_TYPE) {
            if (holder instanceof  PackageViewHolder) {
                List<PackageItem> packageMessage = cloudOrderData.getPackages();
                ((PackageViewHolder) holder).setData(packageMessage, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Math.ceil(cloudOrderData.getPackages().size() / 3.0);
        return PACKAGE_TYPE;
    }

    /**
     * Counts rows of three packages, rounding up: 7 packages give ceil(7 / 3.0) = 3 rows, the last
     * holding one card. A null order or a null package list gives 0 rows, which keeps bind calls
     * from touching a null cloudOrderData.
     */
    @Override
    public int getItemCount() {
        if (cloudOrderData == null || cloudOrderData.getPackages() == null) {
            return 0;
        }
        return (int) Math.ceil(cloudOrderData.getPackages().size() / 3.0);
    }

    //        package ViewHolder
    class PackageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Nested horizontal list that shows this row's three-card slice.
         */
        private RecyclerView packageItemsRecyclerView;
        /**
         * Created on the first bind only. Later binds reuse the adapter already attached to the
         * RecyclerView.
         */
        private PackageItemAdapter adapter;

        public PackageViewHolder(View view) {
            super(view);
            packageItemsRecyclerView = view.findViewById(R.id.goods_items);
            // The overridden default layout params fix each card's width. With a 1080 px screen at
            // density 3, the side spacing is 51 + 21 = 72 px, and each card is (1080 - 72) / 3 =
            // 336 px wide.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {

                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {

                    // three items share the screen width minus the side margins
                    int wSize = context.getResources().getDisplayMetrics().widthPixels;
                    int dp17 = dpToPx(17);
                    int dp7 = dpToPx(7);
                    int margin = wSize - dp17 - dp7;
                    int w = margin / 3;

                    return new RecyclerView.LayoutParams(w,ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            packageItemsRecyclerView.setLayoutManager(linearLayoutManager);
        }

        /**
         * Takes the full package list and this row's index. Row 2 of 7 packages gives start 6 and
         * end 9, which is clamped to 7, so the slice holds one item. The slice is a List.subList
         * view of the package list, not a copy.
         */
        public void setData(List<PackageItem> mMessage, int position){
            if(mMessage == null){
                return;
            }
            int start = position*3;
            int end = start+3;
            if(end > mMessage.size()){
                end = mMessage.size();
            }
            List<PackageItem> items = mMessage.subList(start,end);
            // A recycled holder keeps its nested adapter. Swapping the slice in and notifying
            // avoids building a new adapter on each bind.
            if(packageItemsRecyclerView.getAdapter() != null){
                ((PackageItemAdapter)packageItemsRecyclerView.getAdapter()).update(items);
                packageItemsRecyclerView.getAdapter().notifyDataSetChanged();
            }else{
                adapter = new PackageItemAdapter(context, items);
                packageItemsRecyclerView.setAdapter(adapter);
            }
        }
    }

    //        package adapter
    class PackageItemAdapter extends RecyclerView.Adapter<PackageItemViewHolder> {

        private Context context;
        private List<PackageItem> mPackageItems;

        public PackageItemAdapter(Context context, List<PackageItem> items) {
            this.context = context;
            this.mPackageItems = items;
        }

        /**
         * Replaces the list reference only. The caller must notify the adapter afterwards, as
         * setData does.
         */
        public void update(List<PackageItem> items){
            this.mPackageItems = items;
        }

        @Override
        public PackageItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(context, R.layout.new_data_goods_item_layout_list, null);
            PackageItemViewHolder holder = new PackageItemViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull PackageItemViewHolder viewHolder, int i) {
            // Guards against an empty or null slice. i stays within getItemCount, so get(i) cannot
            // go out of range once the list is non-empty.
            if (mPackageItems != null && mPackageItems.size() > 0) {
                PackageItem item = mPackageItems.get(i);
                if (item != null) {
                    viewHolder.initView(item);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mPackageItems == null ? 0: mPackageItems.size();
        }
    }



    //            package ViewHolder
    class PackageItemViewHolder extends RecyclerView.ViewHolder {

        private View bgView;
        private AppCompatTextView rightTopADTextView;
        private AppCompatTextView goodsItemTitleTextView;
        private TextView priceTextView;
        private TextView moneyTypeTextView;
        private AppCompatTextView priceDescTextView;
        private AppCompatTextView bottomADTextView;

        public PackageItemViewHolder(@NonNull View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.goods_item_bg);
            rightTopADTextView = itemView.findViewById(R.id.top_right_ad);
            goodsItemTitleTextView = itemView.findViewById(R.id.goods_title);
            moneyTypeTextView = itemView.findViewById(R.id.money_type);
            priceTextView = itemView.findViewById(R.id.price);
            priceDescTextView = itemView.findViewById(R.id.price_desc);
            bottomADTextView = itemView.findViewById(R.id.bottom_ad);

        }

        //        初始化view
        public void initView(PackageItem item) {
            // The item is stored as the view's tag so the shared click handler can read back which
            // package this card currently shows, even after the holder is rebound.
            bgView.setTag(item);
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (obj != null && obj instanceof PackageItem) {
                        PackageItem packageItem = (PackageItem) obj;
                        OrderHandler.getInstance().setPackageItem(packageItem);
                        // PackageItemViewHolder is an inner class of the outer adapter, so this
                        // notifies PackagePaymentAdapter. Every row then rebinds, and each nested
                        // list refreshes through setData, so the old highlight clears and the new
                        // one appears.
                        notifyDataSetChanged();
                    }
                }
            });
            // A card is highlighted when its item equals OrderHandler's selected package. Matching
            // therefore depends on PackageItem.equals.
            setChooseStatus(item.equals(OrderHandler.getInstance().getPackageItem()));
            if (!TextUtils.isEmpty(item.getAdvertisement())) {
                rightTopADTextView.setVisibility(View.VISIBLE);
                rightTopADTextView.setText(item.getAdvertisement());
            } else {
                rightTopADTextView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getDescription())) {
                priceDescTextView.setVisibility(View.VISIBLE);
                // Removes every capital "G" from the description before showing it.
                priceDescTextView.setText(item.getDescription().replaceAll("G", ""));
            } else {
                priceDescTextView.setVisibility(View.GONE);
            }
            moneyTypeTextView.setText(getMoneySymbol());
            priceTextView.setText(fmtPrice(Double.valueOf(item.getPrice())));
            goodsItemTitleTextView.setText(item.getLifeCycle());
        }

        //        设置选择状态
        private void setChooseStatus(boolean choose) {
            if (choose) {
                bgView.setBackgroundResource(com.longse.theme.R.drawable.goods_item_choose);
            } else {
                bgView.setBackgroundResource(com.longse.theme.R.drawable.goods_item_unchoose);
            }
        }

        /**
         * Picks the currency code from OrderHandler's user locale: 0 maps to "CNY" and any other
         * value maps to "USD". The symbol for that code comes from CurrencyUtilKt.
         */
        private String getMoneySymbol() {
            return CurrencyUtilKt.getCurrentLangEvnCurrencySymbol(
                    OrderHandler.getInstance().getUserLocal() == 0 ? "CNY" : "USD"
            );
        }

        /**
         * Whole prices drop the decimal part and other prices print as the double's string: 12.0
         * gives "12" and 12.5 gives "12.5".
         */
        private String fmtPrice (double price) {
            long val = (long)price;
            if (price == val) {
                return String.format("%d", val);
            }
            else {
                return String.format("%s", price);
            }
        }
    }

    //        options ViewHolder
    class OptionsViewHolder extends RecyclerView.ViewHolder {

        private ImageView optionsImageView;
        private TextView descriptionTextView;
        private View clickView;

        public OptionsViewHolder(@NonNull View itemView) {
            super(itemView);
            optionsImageView = itemView.findViewById(R.id.sure_options);
            descriptionTextView = itemView.findViewById(R.id.description_link);
            clickView = itemView.findViewById(R.id.click_choose);
        }

        /**
         * A click on the toggle area flips OrderHandler's option state and rebinds the outer
         * adapter. The image then shows the new state on the next bind, which is when setContent
         * receives the flag.
         */
        public void setContent(boolean choose) {
            descriptionTextView.setText(com.hs.smart.a4xlib.R.string.cloud_order_tipsb);
            setOptionsStatus(choose);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderHandler.getInstance().changeOptionsChooseStatus();
                    notifyDataSetChanged();
                }
            });
            descriptionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        private void setOptionsStatus(boolean choose) {
            if (choose) {
                optionsImageView.setImageResource(com.longse.theme.R.mipmap.order_choosed);
            } else {
                optionsImageView.setImageResource(com.longse.theme.R.drawable.order_unchoosed);
            }
        }
    }

    //            options device
    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView deviceName;
        private AppCompatTextView deviceID;
        private LinearLayout selectDevice;


        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceName = itemView.findViewById(com.hs.smart.a4xlib.R.id.device_name);
            deviceID = itemView.findViewById(com.hs.smart.a4xlib.R.id.expired_time);
            selectDevice = itemView.findViewById(R.id.select_device);

        }

        /**
         * A null device leaves the text views as they were. Here the second view shows the
         * device's deviceName, not its nickname.
         */
        public void setDevice(HomeBean.DeviceBean deviceBean) {
            if (deviceBean != null) {
                deviceName.setText(deviceBean.nickName);
                deviceID.setText(deviceBean.deviceName);
            }
        }
    }

    //            options payType
    class PayOptionsViewHolder extends RecyclerView.ViewHolder {

        private ImageView payIcon;
        private TextView payTextView;
        private ImageView payChoose;
        private View group;

        public PayOptionsViewHolder(@NonNull View itemView) {
            super(itemView);
            group = itemView.findViewById(R.id.pay_group);
            payIcon = itemView.findViewById(R.id.pay_icon);
            payTextView = itemView.findViewById(R.id.pay_name);
            payChoose = itemView.findViewById(R.id.pay_choose);
        }

        /**
         * Values 1 to 3 each pick an icon and a label. Value 5 makes the row INVISIBLE, so it
         * keeps its space in the layout. Any other value keeps the previous icon and label but
         * still tags the group and attaches the click handler.
         */
        public void setContent(int pay) {
           if (pay == 5) {
                itemView.setVisibility(View.INVISIBLE);
           } else {
               itemView.setVisibility(View.VISIBLE);
               switch (pay) {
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
               // The pay value is kept as the group's tag. The click handler and chooseStatus read
               // it back from there.
               group.setTag(Integer.valueOf(pay));
               group.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       Object data = view.getTag();
                       if (data == null || !(data instanceof Integer)) {
                           return;
                       }
                       int type = (int)data;
                       OrderHandler.getInstance().setChoosePayType(type);
                       notifyDataSetChanged();
                   }
               });
               return;
           }
        }

        /**
         * The selected style shows when the row's pay value equals val. Before setContent has
         * tagged the group, the first entry of cloudOrderData.pays() stands in as the row's value.
         */
        public void chooseStatus (int val) {
            int id = cloudOrderData.pays()[0];
            if (group.getTag() != null && group.getTag() instanceof Integer) {
                id = (int)group.getTag();
            }
            if (id == val) {
                group.setBackgroundResource(com.longse.theme.R.drawable.pay_item);
                payChoose.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
            } else {
                group.setBackgroundResource(com.longse.theme.R.drawable.pay_no_choose);
                payChoose.setImageResource(com.longse.theme.R.drawable.pay_unchoose_click);
            }
        }
    }

    /**
     * Rounds dp times screen density: 17 dp at density 2.75 gives 46.75, which rounds to 47 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp*(context.getResources().getDisplayMetrics().density));
    }
}
