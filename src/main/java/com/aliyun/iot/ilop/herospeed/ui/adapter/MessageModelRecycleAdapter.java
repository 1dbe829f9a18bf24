/*
 * Shows video records as tiles that all use one shared preview picture and show each record's
 * begin time of day, and hands a tapped record to OnItemClickListener. setData replaces the
 * picture URL and the record list together and then redraws. The constructor sets only the list,
 * so the picture URL is null until setData is called.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.VodBean;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.util.GlideUtil;

import java.util.List;

public class MessageModelRecycleAdapter extends RecyclerView.Adapter<MessageModelRecycleAdapter.ViewHolder> {

    private Context mContext;
    private List<VodBean> mVodBeans;
    /**
     * One picture URL shared by every tile, not taken from the individual VodBean.
     */
    private String mPicUrl;

    //定义接口，参数为想要传出的数据
    public interface OnItemClickListener {
        void itemListener(VodBean bean);
    }

    // 声明自定义的监听器
    private MessageModelRecycleAdapter.OnItemClickListener mListener;

    // 定义暴露给外面的方法
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public void setData(String picUrl, List<VodBean> vodBeans) {
        this.mPicUrl = picUrl;
        this.mVodBeans = vodBeans;
        notifyDataSetChanged();
    }

    public MessageModelRecycleAdapter(Context mContext, List<VodBean> vodBeans) {
        this.mContext = mContext;
        this.mVodBeans = vodBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_model_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VodBean bean = mVodBeans.get(position);
        // Shows only the text after the first space of beginTime, so a value like "D 12:30:05"
        // shows "12:30:05"; beginTime must contain a space for index 1 to exist.
        holder.mMessageTimeTx.setText(bean.beginTime.split(" ")[1]);

        // The same drawable serves as both the placeholder and the error image.
        GlideUtil.loadImage(mContext, mPicUrl, com.longse.theme.R.drawable.no_video_bg3x, com.longse.theme.R.drawable.no_video_bg3x, holder.mMessageBgIv);

        // The position is saved as a tag and read back in the click handler to pick the record.
        holder.mParentLl.setTag(position);
        holder.mParentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setOnItemClickListener must be called before any tile is tapped, because the
                // listener is invoked directly.
                int index = (int) v.getTag();
                //注意这里使用getTag方法获取数据
                mListener.itemListener(mVodBeans.get(index));//itemListener是在接口里面定义的，参数为想要传出的数据

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list from the constructor or from setData yields no tiles.
        return mVodBeans == null ? 0 : mVodBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTotalTimeTv;
        private TextView mMessageTimeTx;
        private ImageView mMessageBgIv;
        private LinearLayout mParentLl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mParentLl = itemView.findViewById(R.id.parent_ll);
            mMessageBgIv = itemView.findViewById(R.id.message_bg_iv);
            mTotalTimeTv = itemView.findViewById(R.id.total_time_tv);
            mMessageTimeTx = itemView.findViewById(R.id.message_time_tx);
        }
    }
}
