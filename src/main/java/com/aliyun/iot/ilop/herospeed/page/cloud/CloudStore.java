/*
 * Builds a cloud store screen: initView fills three sample package entries from string resources,
 * wires a three-image banner, a vertical package list and several entry buttons, and adjusts the
 * status bar. The list reads packageData through PackageAdapter, which inflates one row per entry
 * and lets PackageViewHolder bind the image, name and description. packageData is filled before
 * the adapter is attached, and the adapter reads that shared list directly with no change
 * notification. The entry buttons either open another activity or show a short toast.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.os.Build;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.page.widget.cloud.CloudBannerView;
import com.aliyun.iot.ilop.herospeed.page.widget.cloud.ICBanner;
import com.bumptech.glide.Glide;
import com.fenlenia.lsapp.bitdogbro.R;

import java.util.ArrayList;
import java.util.List;

public class CloudStore extends BaseFragment {

    private CloudBannerView storeBannerView;
    /**
     * Backing list for PackageAdapter; filled in initView and read by position during binding.
     */
    private List<PackageItem> packageData = new ArrayList<>();


    @Override
    public void initView() {

        // These entries get only a name and a description; no image URL is set on them here.
        PackageItem packageItem1= new PackageItem();
        packageItem1.setDesc(getString(R.string.test_dataa));
        packageItem1.setName(getString(R.string.test_datab));
        packageData.add(packageItem1);

        PackageItem packageItem2= new PackageItem();
        packageItem2.setDesc(getString(R.string.test_datac));
        packageItem2.setName(getString(R.string.test_datad));
        packageData.add(packageItem2);

        PackageItem packageItem3= new PackageItem();
        packageItem3.setDesc(getString(R.string.test_datae));
        packageItem3.setName(getString(R.string.test_dataf));
        packageData.add(packageItem3);

        storeBannerView = (CloudBannerView)rootView.findViewById(R.id.store_banner);
        View titleView = rootView.findViewById(R.id.title_view);
        // Status bar changes run only on KitKat and newer; any exception from them is caught and
        // ignored, so the rest of the view setup still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                addStateBarHeight(titleView);
                setStatusBarTextColor(true);
            }catch (Exception e){

            }
        }

        RecyclerView packageList = (RecyclerView)rootView.findViewById(R.id.package_list);
        // With nested scrolling off, the list does not dispatch nested scroll events to its
        // parent.
        packageList.setNestedScrollingEnabled(false);

        // The banner pulls its pages from dataSource and reports taps to clickListener, whose
        // handler does nothing.
        storeBannerView.setDataSource(dataSource);
        storeBannerView.setClickListener(clickListener);

        // Rows are inflated with a null parent in onCreateViewHolder, so they carry no layout
        // params. RecyclerView then asks the layout manager for defaults, and this override makes
        // each row span the full list width instead of wrapping its content.
        LinearLayoutManager layoutManger = new LinearLayoutManager(getContext()){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManger.setOrientation(RecyclerView.VERTICAL);
        packageList.setLayoutManager(layoutManger);

        packageList.setAdapter(new PackageAdapter());

        rootView.findViewById(R.id.store_cloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudRecordActivity.start(getActivity());
            }
        });


        rootView.findViewById(R.id.store_4g).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(),R.string.no_4g,Toast.LENGTH_SHORT).show();
            }
        });


        rootView.findViewById(R.id.store_video_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDeviceActivity.SelectDevice(getActivity());
            }
        });

        rootView.findViewById(R.id.store_eg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(),R.string.no_more,Toast.LENGTH_SHORT).show();
            }
        });

        rootView.findViewById(R.id.package_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(),R.string.no_more,Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * With dark true, sets the full-screen layout and light-status-bar flags so status bar icons
     * draw dark, but only on Android M and newer; older versions see no change. With false, it
     * sets stable full-screen layout flags without the light flag. Either branch replaces all
     * existing system UI flags with the new value.
     */
    private void setStatusBarTextColor(boolean dark) {
        View decorView = getActivity().getWindow().getDecorView();
        if (dark) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {

            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private ICBanner.ClickListener clickListener = new ICBanner.ClickListener() {
        @Override
        public void onClick(int pos) {

        }
    };

    private ICBanner.DataSource dataSource = new ICBanner.DataSource() {

        // Three banner drawables; both size() and getDataSourceRet() read this array.
        private final int [] rets = new int[]{
                R.drawable.banner1_s2x,R.drawable.banner2_s2x,R.drawable.banner3_s2x};

        @Override
        public int size() {
            return rets.length;
        }

        @Override
        public int getDataSourceRet(int position) {
            // Out-of-range positions return -1 instead of throwing; for example, position 3 with
            // three images gives -1.
            if(position>=0 && position<rets.length)
                return rets[position];
            return -1;
        }

        @Override
        public String getDataSourceUri(int position) {
            // Every page is served from a drawable id; no URI is given for any position.
            return null;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.cloud_store_fg_layout;
    }

    class PackageViewHolder extends RecyclerView.ViewHolder{

        private ImageView headImageView;
        private AppCompatTextView goodsNameTextView;
        private AppCompatTextView goodsDescTextView;
        private View eventView;

        public PackageViewHolder(View itemView) {
            super(itemView);
            headImageView = (ImageView) itemView.findViewById(R.id.img_head);
            goodsNameTextView = (AppCompatTextView) itemView.findViewById(R.id.goods_name);
            goodsDescTextView = (AppCompatTextView) itemView.findViewById(R.id.goods_desc);
            eventView = itemView.findViewById(R.id.click_to_buy);
        }

        public void setData(PackageItem packageItem){

            eventView.setTag(packageItem);

            // A non-empty imgUrl is loaded by Glide, with the package drawable as both placeholder
            // and error image. Otherwise the drawable is set directly, which also replaces a stale
            // image left in a recycled holder.
            if(!TextUtils.isEmpty(packageItem.getImgUrl())){
                Glide.with(getContext()).load(packageItem.getImgUrl()).placeholder(R.drawable.package12x).error(R.drawable.package12x).into(headImageView);
            }else{
                headImageView.setImageResource(R.drawable.package12x);
            }
            goodsNameTextView.setText(packageItem.getName());
            goodsDescTextView.setText(packageItem.getDesc());
            // A new listener is attached on every bind; tapping buy only shows the no-4G toast.
            eventView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(),R.string.no_4g,Toast.LENGTH_SHORT).show();


                }
            });
        }
    }

    class PackageAdapter extends RecyclerView.Adapter<PackageViewHolder>{

        @Override
        public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops any root layout params from the XML, which is why
            // the layout manager supplies default ones.
            View view = View.inflate(getContext(), R.layout.package_data_item, null);
            return new PackageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PackageViewHolder holder, int position) {
            holder.setData(packageData.get(position));
        }

        @Override
        public int getItemCount() {
            return packageData == null ? 0 : packageData.size();
        }
    }
}
