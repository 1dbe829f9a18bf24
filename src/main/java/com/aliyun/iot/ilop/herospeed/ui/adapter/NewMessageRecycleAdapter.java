/*
 * Shows a list of messages in two kinds: record entries (isA4xData, drawn from recordBean) and
 * other messages (title, extData and picture URL). The adapter keeps its own copy of the beans,
 * and each bean holds its own read, selected and long-selected flags, which binding, clicks and
 * the select-mode methods all read and write. A long press only marks a bean; changeSelectMode
 * then turns those marks into selections on entry, and selectAllOrNot or taps in select mode
 * change them afterwards. Each change of mode, selection or read state is reported through
 * OnItemClickListener, and the affected rows are then redrawn.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.AddxMessageManager;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.util.DeviceCaches;

import java.util.ArrayList;
import java.util.List;

public class NewMessageRecycleAdapter extends RecyclerView.Adapter<NewMessageRecycleAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Holds the adapter's own list. The constructor and setData copy elements into it, so later
     * changes to the caller's list show only after another setData.
     */
    private List<MessageBean> mMessageBeans = new ArrayList<>();
    /**
     * Subtitle used when a message has no device name; the constructor replaces this default with
     * the share_message_all string.
     */
    private String shareDevice = "ALL";

    public NewMessageRecycleAdapter(Context context, List<MessageBean> mMessageBeans) {
        mContext = context;
        this.mMessageBeans.clear();
        this.mMessageBeans.addAll(mMessageBeans);
        shareDevice =context.getResources().getString(R.string.share_message_all);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the contents and redraws every row. Selection and read flags live on the beans, so
     * they survive only if the same bean objects are passed back in.
     */
    public void setData(List<MessageBean> mMessageBeans) {
        this.mMessageBeans.clear();
        this.mMessageBeans.addAll(mMessageBeans);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void itemListener(MessageBean messageBean);

        void itemLongListener(MessageBean messageBean);

        /**
         * isSelectAll is true when every non-null bean is selected; hasSelect is true when at
         * least one is.
         */
        void itemSelectListener(MessageBean messageBean, boolean isSelectAll, boolean hasSelect);

        void onModeChange(boolean changeSelectMode, boolean hasLongSelect, boolean selectAllData);

        void selectOrNotAll(boolean selectAll);

        void onCannotChangeMode();//不能改变编辑模式
    }

    /**
     * Beans are matched with list.contains, so a match depends on MessageBean equality. Each match
     * gets isRead = 1 and its record's missing flag cleared, the two flags onBindViewHolder reads
     * to hide the unread dot, and only that row is redrawn. An exception is printed and swallowed,
     * so rows handled before it stay updated.
     */
    public void setReadStatus(List<MessageBean> list) {
        try {
            for (int i = 0; i < mMessageBeans.size(); i++) {
                MessageBean messageBean = mMessageBeans.get(i);
                if (list.contains(messageBean)) {
                    messageBean.isRead = 1;
                    if (messageBean != null && messageBean.recordBean != null)
                        messageBean.recordBean.setMissing(0);
                    notifyItemChanged(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read by onBindViewHolder, the click handler and setSelectView to choose between normal and
     * select behaviour.
     */
    private boolean isSelectMode = false;


    //切换编辑模式
    public void changeSelectMode() {
        // With an empty list the mode stays as it is and the listener gets onCannotChangeMode
        // instead.
        if (mMessageBeans != null && mMessageBeans.size() > 0) {
            isSelectMode = !isSelectMode;
            boolean canDelete = false;
            if (isSelectMode) {//进入编辑模式时沿用长按选中的项
                if (mMessageBeans != null) {
                    for (int i = 0; i < mMessageBeans.size(); i++) {
                        MessageBean mBean = mMessageBeans.get(i);
                        // Entering overwrites every isSelect with the long-press mark and then
                        // clears the mark. Leaving does not touch isSelect, so the old flags stay
                        // until the next entry overwrites them.
                        mBean.isSelect = mBean.isLongSelect;
                        // For example, three beans with only the second long-pressed enter with
                        // canDelete true and isSelectAllData false.
                        if (!canDelete && mBean.isLongSelect) {
                            canDelete = true;
                        }
                        mBean.isLongSelect = false;
                    }
                }
            }
            if (mListener != null) {
                // When leaving select mode canDelete is always false.
                mListener.onModeChange(isSelectMode, canDelete, isSelectAllData());
            }

            notifyDataSetChanged();
        } else {
            if (mListener != null) {
                mListener.onCannotChangeMode();
            }
        }
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    //全选/全不选
    public void selectAllOrNot() {
        // If everything is already selected, all items are cleared; otherwise all are selected. An
        // empty list counts as all selected, so it takes the clearing branch and reports false.
        if (isSelectAllData()) {
            setFulldataSelect(false);
            if (mListener != null) {
                mListener.selectOrNotAll(false);
            }
        } else {
            setFulldataSelect(true);
            if (mListener != null) {
                mListener.selectOrNotAll(true);
            }
        }
        notifyDataSetChanged();
    }

    //设置所有项的选中状态
    private void setFulldataSelect(boolean isSelect) {
        // Also clears every long-press mark, so a later changeSelectMode entry starts from no
        // marks.
        if (mMessageBeans != null && mMessageBeans.size() > 0) {
            for (int i = 0; i < mMessageBeans.size(); i++) {
                mMessageBeans.get(i).isSelect = isSelect;
                mMessageBeans.get(i).isLongSelect = false;
            }
        }
    }

    //全部已经选择
    private boolean isSelectAllData() {

        // Returns false at the first non-null unselected bean. Null entries are skipped, and an
        // empty list or a swallowed exception gives true.
        try {
            if (mMessageBeans != null && mMessageBeans.size() > 0) {
                for (int i = 0; i < mMessageBeans.size(); i++) {
                    MessageBean mBean = mMessageBeans.get(i);
                    if (mBean != null && !mBean.isSelect) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    //获取已选择的数据
    public List<MessageBean> getSelectMessageBeans() {

        // Builds a new list in adapter order. The inner try means a failure on one entry skips
        // only that entry.
        List<MessageBean> messageBeans = new ArrayList<>();
        try {
            for (int i = 0; i < mMessageBeans.size(); i++) {
                try {
                    MessageBean messageBean = mMessageBeans.get(i);
                    if (messageBean != null && messageBean.isSelect) {
                        messageBeans.add(messageBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return messageBeans;
    }

    //判断是否选择了数据
    public boolean hasSelectData() {
        try {
            for (int i = 0; i < mMessageBeans.size(); i++) {
                MessageBean mBean = mMessageBeans.get(i);
                if (mBean != null && mBean.isSelect) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(com.fenlenia.lsapp.bitdogbro.R.layout.item_message_new_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MessageBean bean = mMessageBeans.get(position);
        // Record beans take their time from recordBean's timestamp multiplied by 1000, so a
        // timestamp of 1,000 becomes 1,000,000 ms. Other beans pass gmtCreate to the same
        // formatter unchanged.
        if (bean.isA4xData) {
            holder.mMessageTimeTx.setText(TimeUtil.getSStringToTime(bean.recordBean.getTimestamp() * 1000L));
            String tags = "";
            if (bean.recordBean != null) {
                tags = bean.recordBean.getTags();
                holder.mSubTitleTx.setText(bean.recordBean.getDeviceName());
                // A missing value of 0 hides the unread dot. setReadStatus and a click set it to
                // 0.
                if (bean.recordBean.getMissing() == 0) {
                    holder.isRead.setVisibility(View.GONE);
                } else {
                    holder.isRead.setVisibility(View.VISIBLE);
                }
                GlideUtil.loadImage(mContext, bean.recordBean.getImageUrl(), com.longse.theme.R.drawable.no_picture, com.longse.theme.R.drawable.no_picture, holder.mMessageBgIv);
            }
            // With no tags the title is move_event. Otherwise the tags are resolved into event
            // names through AddxGlobalManager and joined with commas.
            if (TextUtils.isEmpty(tags)) {
                holder.mTitleTx.setText(R.string.move_event);
            } else {
                holder.mTitleTx.setText(AddxGlobalManager.getInstance().getAllNameByRes(AddxGlobalManager.getInstance().getAllEventNameByTag(tags, R.string.move_event), ","));
            }
        } else {
            holder.mMessageTimeTx.setText(TimeUtil.getSStringToTime(bean.gmtCreate));
            holder.mTitleTx.setText(bean.title);
            // The name falls back from extData nickName to the cached name for iotId, and then to
            // "ALL".
            String deviecName = bean.extData.nickName;
            if (TextUtils.isEmpty(deviecName)) {
                deviecName = DeviceCaches.getInstance().mDeviceNameMap.get(bean.iotId);
            }
            if (TextUtils.isEmpty(deviecName)) {
                deviecName = "ALL";
            }
            // An "ALL" name under this one product key leaves the subtitle blank. Any other "ALL",
            // including a nickname that is literally "ALL", shows shareDevice. For example, an
            // empty nickname, no cached name and another key give the share_message_all text.
            if (deviecName.equals("ALL") && bean.extData.productKey.equals("a12T55Ef1l6")) {
                deviecName = null;
            } else if ("ALL".equals(deviecName)) {
                deviecName = shareDevice;
            }
            holder.mSubTitleTx.setText(deviecName);
            if (bean.isRead == 1) {
                holder.isRead.setVisibility(View.GONE);
            } else {
                holder.isRead.setVisibility(View.VISIBLE);
            }
            GlideUtil.loadImage(mContext,bean.getPicUrl(),com.longse.theme.R.drawable.no_picture, com.longse.theme.R.drawable.no_picture,holder.mMessageBgIv);
        }
        // The tag carries the bound position. The click handlers read it back to find the bean at
        // click time.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMessageBeans == null || mMessageBeans.size() == 0)
                    return;

                int index = (int) v.getTag();
                // In select mode a tap only toggles isSelect and then reports the new all-selected
                // and any-selected states.
                if (isSelectMode) {//编辑模式
                    boolean isSelect = mMessageBeans.get(index).isSelect;
                    mMessageBeans.get(index).isSelect = !isSelect;
                    notifyItemChanged(position);
                    if (mListener != null) {
                        mListener.itemSelectListener(mMessageBeans.get(index), isSelectAllData(), hasSelectData());
                    }
                } else {//正常模式
                    // In normal mode a record bean clears its missing flag and reports itself
                    // viewed by traceId. A bean of type "MESSAGE" sets isRead and sends a status
                    // update. Beans of other types do nothing on tap.
                    if (mMessageBeans.get(index).isA4xData) {
                        mMessageBeans.get(index).recordBean.setMissing(0);
                        notifyDataSetChanged();
                        AddxMessageManager.getInstance().setVideoViewedInfo(mMessageBeans.get(index).recordBean.getTraceId());
                        mListener.itemListener(mMessageBeans.get(index));
                    } else if ("MESSAGE".equals(mMessageBeans.get(index).type)) {
                        mMessageBeans.get(index).isRead = 1;
                        notifyDataSetChanged();
                        IoTRequestControl.getInstance().updateMessageStatus(mMessageBeans.get(index));
                        mListener.itemListener(mMessageBeans.get(index));
                    }
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener the long press is not consumed.
                if (mListener == null || mMessageBeans == null || mMessageBeans.size() == 0)
                    return false;

                int index = (int) v.getTag();
                MessageBean messageBean = mMessageBeans.get(index);
                // The mark is used only when changeSelectMode next enters select mode. Other
                // beans' marks are not cleared here, so several long presses add up.
                messageBean.isLongSelect = true;
                mListener.itemLongListener(messageBean);

                // Returning true consumes the press, so the platform does not also deliver
                // onClick when the finger lifts.
                return true;
            }
        });
        // Runs on every bind so that a recycled row drops the checkbox state and background left
        // from its previous bean.
        setSelectView(holder, bean);
    }

    //根据编辑模式以及选择状态更换UI
    private void setSelectView(ViewHolder holder, MessageBean messageBean) {
        // In select mode the checkbox shows isSelect, and selected rows get the theme colour
        // color_F4F5F8. Outside it the checkbox is hidden and every row is white.
        if (isSelectMode) {
            holder.selectIv.setVisibility(View.VISIBLE);
            holder.selectIv.setSelected(messageBean.isSelect);
            if (messageBean.isSelect) {
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(com.longse.theme.R.color.color_F4F5F8));
            } else {
                holder.itemView.setBackgroundColor(Color.WHITE);
            }
        } else {
            holder.selectIv.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return mMessageBeans == null ? 0 : mMessageBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mParentLl;
        /**
         * Holds the same view that the superclass stores in its own itemView field; this field
         * hides that one inside the holder.
         */
        private View itemView;
        private ImageView mMessageBgIv;
        private TextView mTitleTx;
        private TextView mSubTitleTx;
        private TextView mMessageTimeTx;
        private ImageView isRead;
        private ImageView selectIv;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view;
            mParentLl = (LinearLayout) view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.parent_ll);
            mMessageBgIv = (ImageView) view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.message_bg_iv);
            mTitleTx = (TextView) view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.title_tx);
            mSubTitleTx = (TextView) view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.sub_title_tx);
            mMessageTimeTx = (TextView) view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.message_time_tx);
            isRead = (ImageView) view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.isRead);
            selectIv = (ImageView) view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.check_img);
        }
    }
}
