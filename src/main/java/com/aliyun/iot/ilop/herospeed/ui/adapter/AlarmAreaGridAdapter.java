/*
 * Draws a grid of area cells whose color shows each AreaBean's state. Each holder sizes its cell
 * from the SelectRecycleView's current width and height, so that view must already be laid out
 * when holders are created. When a bean's ischooseing is not -1, that value sets the color;
 * otherwise its area string does. cancelData clears every area back to "0", and setData swaps in a
 * new list; both redraw the whole grid.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.AreaBean;
import com.aliyun.iot.ilop.herospeed.ui.view.SelectRecycleView;
import com.fenlenia.lsapp.bitdogbro.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class AlarmAreaGridAdapter extends RecyclerView.Adapter<AlarmAreaGridAdapter.ViewHolder> {

    private Context mContext;
    private List<AreaBean> gridItems;
    private SelectRecycleView mSelectRecycleView;

    /**
     * Sets every area that is not "0" to "0", then redraws. getArea must not return null here,
     * because equals is called on it.
     */
    public void cancelData(){
        for(AreaBean item:gridItems){
            if(!item.getArea().equals("0")){
                item.setArea("0");
            }
        }
        notifyDataSetChanged();
    }

    // 构造方法，传入数据
    public AlarmAreaGridAdapter(Context context, List<AreaBean> data, SelectRecycleView selectRecycleView) {
        this.mContext = context;
        this.gridItems = data;
        mSelectRecycleView = selectRecycleView;
    }

    public void setData(List<AreaBean> data) {
        this.gridItems = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建自定义的ViewHolder实例
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_area_aleam, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 绑定数据到ViewHolder的视图上

        if(gridItems.get(position).getIschooseing()!=-1){
            if(gridItems.get(position).getIschooseing()==1){
                holder.imgName.setBackgroundResource(com.longse.theme.R.color.color_9B9B9B);
            }else if(gridItems.get(position).getIschooseing()==0){
                holder.imgName.setBackgroundResource(com.longse.theme.R.color.app_main_color);
            }
        }else {
            if("0".equals(gridItems.get(position).getArea())){
                holder.imgName.setBackgroundResource(com.longse.theme.R.color.color_9B9B9B);
            }else if("1".equals(gridItems.get(position).getArea())){
                holder.imgName.setBackgroundResource(com.longse.theme.R.color.app_main_color);
            }
        }
        // Drawable alpha runs from 0 to 255, so 100 is about 39% opacity, applied to whichever
        // background was just set.
        holder.imgName.getBackground().setAlpha(100);
        // Stores the item position on the cell's container, so code that holds the view can map it
        // back to the item.
        holder.linearLayout.setTag(position);
    }

    @Override
    public int getItemCount() {
        // 返回数据集合的大小
        return gridItems == null ? 0 : gridItems.size();
    }

    // 自定义的ViewHolder类
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView imgName;
        LinearLayout linearLayout;

        // 实例化ViewHolder的视图
        public ViewHolder(View view) {
            super(view);
            // 在这里获取你的视图组件
            imgName = view.findViewById(R.id.alpha_image);
            linearLayout = (LinearLayout)view.findViewById(com.addx.common.R.id.parent);
            ViewGroup.LayoutParams rootParames =imgName.getLayoutParams();
            // The grid is assumed to be 22 cells wide and 18 high. For example, a 440×360 px view
            // gives 20 px wide cells that are 20 px minus 1 dp tall. The same params object read
            // from imgName is then set on linearLayout, so both share one size.
            rootParames.width = mSelectRecycleView.getWidth()/22;
            rootParames.height = mSelectRecycleView.getHeight()/18 - DensityUtil.dp2px(1);
            linearLayout.setLayoutParams(rootParames);
        }
    }
}
