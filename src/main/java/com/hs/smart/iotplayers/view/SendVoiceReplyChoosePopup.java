/*
 * A popup that slides in from the bottom and lists voice reply choices by name, with a send icon
 * on each row. Tapping a row's icon passes that row's bean to the registered ItemClickListener.
 * The cancel view dismisses the popup. The adapter reads the list given to the constructor
 * directly each time it counts or binds rows. A listener must be set before any icon is tapped,
 * because the click handler calls it directly.
 */
package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.smart.iotplayers.R;

import java.util.List;

public class SendVoiceReplyChoosePopup extends BaseCustomPopup {

    /**
     * Held by reference as passed in. A null list shows no rows, because getItemCount returns 0
     * for it.
     */
    private List<VoiceReplyChooseShowBean> mReplyMsgs;
    private Context mContext;
    private RecyclerViewForEmpty mVideoTypeRecycle;
    private ListTextAdapter mListTextAdapter ;

    public SendVoiceReplyChoosePopup(Context context, List<VoiceReplyChooseShowBean> mReplyMsgs) {
        super(context);
        this.mReplyMsgs = mReplyMsgs;
        this.mContext = context;
    }
    private TextView mCancel;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ItemClickListener listener = null;

    @Override
    protected void initAttributes() {
        // Sets full width and content height, dims the background with black at 0.5, and returns
        // the popup so the settings can be chained.
        setContentView(R.layout.send_voice_reply_pop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_bottom)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }


    @Override
    protected void initViews(View view) {
      mCancel = getView(R.id.cancel);
      mVideoTypeRecycle = getView(R.id.video_type_recycle);
      mListTextAdapter = new ListTextAdapter();
      // Fixed size and disabled nested scrolling let the list lay out as one block inside the
      // popup instead of scrolling on its own.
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

    public interface ItemClickListener {
        void onItemClick(VoiceReplyChooseShowBean replyMsg);
    }

    class ListTextAdapter extends RecyclerView.Adapter<ListTextAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated with a null parent, so Android ignores the layout_ attributes on
            // the item's root view.
            View view = LayoutInflater.from(mContext).inflate(R.layout.send_reply_voice_item_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.text.setText(mReplyMsgs.get(position).name);
            holder.ivSend.setOnClickListener((v)->{
                // The position is captured when the row is bound. The bean at that index is looked
                // up again when the icon is tapped, so the list must still hold it then.
                listener.onItemClick(mReplyMsgs.get(position));
            });


        }

        @Override
        public int getItemCount() {
            // The item count follows the list's current size, so the list must not shrink between
            // binding and tapping.
            return mReplyMsgs == null ? 0 : mReplyMsgs.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView text;
            ImageView ivSend;
            public ViewHolder(View view) {
                super(view);
                text = (TextView) view.findViewById(R.id.text);
                ivSend = view.findViewById(R.id.iv_send);
            }
        }
    }

    /**
     * Each entry is one choice. Its name is the text shown on the row, and the whole bean is what
     * the listener receives.
     */
    public static class VoiceReplyChooseShowBean {
        //类型名
        public String name = "";
        //对应的播放下标
        public int position = 0;

    }

}
