/*
 * A bottom popup that lists record type strings. Row indices found in disableSectionList are drawn
 * in the disabled colour and ignore taps. A tap on any other row reports its position and text to
 * the ItemClickListener. The cancel view dismisses the popup. maxHeight only takes effect if it is
 * set before initAttributes runs, and the disabled set is read when each row is bound.
 */
package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.smart.iotplayers.R;

import java.util.ArrayList;
import java.util.List;

public class VideoTypeChoosePopup extends BaseCustomPopup {

    private Context mContext;
    private List<String> mRecordType;
    private RecyclerViewForEmpty mVideoTypeRecycle;
    private ListTextAdapter mListTextAdapter;
    /**
     * The popup's own list. setDisableSectionList copies into it, so later changes to the caller's
     * list have no effect.
     */
    private List<Integer> disableSectionList = new ArrayList<>();
    private int maxHeight;

    public VideoTypeChoosePopup(Context context, List<String> mRecordType) {
        super(context);
        this.mRecordType = mRecordType;
        this.mContext = context;
    }

    private TextView mCancel;

    public void setDisableSectionList(List<Integer> disableSectionList){
        // The list is cleared first, so passing null or an empty list re-enables every row.
        this.disableSectionList.clear();
        if(disableSectionList != null && disableSectionList.size() > 0){
            this.disableSectionList.addAll(disableSectionList);
        }
    }

    public void setMaxHeight(int height){
        this.maxHeight = height;
    }

    @Override
    protected void initAttributes() {
        EasyPopup easyPopup = setContentView(R.layout.video_type_pop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_bottom)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
        // Zero, the default, keeps the wrap-content height. Any other value fixes the popup's
        // height in pixels.
        if(maxHeight != 0){
            easyPopup.setHeight(maxHeight);
        }
    }

    @Override
    protected void initViews(View view) {
        mCancel = getView(R.id.cancel);
        mVideoTypeRecycle = getView(R.id.video_type_recycle);
        mListTextAdapter = new ListTextAdapter();
        mVideoTypeRecycle.setHasFixedSize(true);
        mVideoTypeRecycle.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        mVideoTypeRecycle.setLayoutManager(mLayoutManager);
        mVideoTypeRecycle.setAdapter(mListTextAdapter);
        mCancel.setOnClickListener((v)->{
            dismiss();
        });
    }

    public ItemClickListener listener = null;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, String text);
    }

    class ListTextAdapter extends RecyclerView.Adapter<ListTextAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout_ attributes on the item's root view.
            View view = LayoutInflater.from(mContext).inflate(R.layout.text_item_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // position is autoboxed to Integer, and contains compares by equals, so for example a
            // disabled list of [2] matches only row 2.
            boolean disable = disableSectionList.contains(position);
            holder.text.setText(mRecordType.get(position));
            if(disable){
                // Both branches set a colour because row holders are recycled. Without the else
                // branch, a reused row would keep the disabled colour.
                holder.text.setTextColor(getContext().getResources().getColor(R.color.app_common_text_disable));
            }else {
                holder.text.setTextColor(getContext().getResources().getColor(R.color.app_common_text_black));
            }
            holder.text.setOnClickListener((v)->{
                // Disabled rows keep a click handler that returns early, so a tap on them is
                // swallowed.
                if(disable) return;
                // The listener is called directly, so it must be set before any enabled row is
                // tapped.
                listener.onItemClick(position, mRecordType.get(position));
            });
        }

        @Override
        public int getItemCount() {
            // A null list of types shows no rows.
            return mRecordType == null ? 0 : mRecordType.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView text;

            public ViewHolder(View view) {
                super(view);
                text = (TextView) view.findViewById(R.id.text);
            }
        }
    }
}
