/*
 * Shows a single-select list of contacts with a name, an avatar and a marker on the chosen one.
 * mContactBean holds the current selection, and binding compares each row's ur_id with it. A tap
 * replaces the selection, reports it to the listener and redraws all rows so the marker moves. The
 * listener must be set before any tap.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.ContactBean;
import com.aliyun.iot.ilop.herospeed.ui.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.fenlenia.lsapp.bitdogbro.R;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ContactHolder> {

    private List<ContactBean> mContacts;
    private Context mContext;
    /**
     * The current selection, null until the first tap; only its ur_id is read, and that ur_id must
     * be non-null because equals is called on it.
     */
    private ContactBean mContactBean;

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public FriendAdapter(List<ContactBean> contacts, Context context) {
        this.mContacts = contacts;
        this.mContext = context;
    }

    @Override
    public FriendAdapter.ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactRootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friend_item_layout, parent, false);
        ContactHolder viewHolder = new ContactHolder(contactRootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FriendAdapter.ContactHolder holder, int position) {
        holder.contactName.setText(mContacts.get(position).user_name);
        Glide.with(mContext).load(mContacts.get(position).avatar_url).into(holder.contactImg);
        // Matching uses ur_id rather than object identity, so the marker still lands on the right
        // row after the list is filled with fresh beans that share the same ids.
        if (mContactBean != null && mContactBean.ur_id.equals(mContacts.get(position).ur_id)) {
            holder.contactStatus.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or
            // not they are selected.
            holder.contactStatus.setVisibility(View.INVISIBLE);
        }
        holder.parentLl.setTag(position);
        // Reads the row index from the tag, makes that contact the selection, notifies the
        // listener and then rebinds every row, clearing the old marker and showing the new one.
        holder.parentLl.setOnClickListener(v -> {
            Integer pos = (Integer) v.getTag();
            mContactBean = mContacts.get(pos);
            listener.itemOnClick(mContactBean);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // Has no null check, so the constructor's list must be non-null.
        return mContacts.size();
    }

    class ContactHolder extends RecyclerView.ViewHolder {
        private RoundImageView contactImg;
        private TextView contactName;
        private ImageView contactStatus;
        private LinearLayout parentLl;

        ContactHolder(View itemView) {
            super(itemView);
            contactImg = (RoundImageView) itemView.findViewById(R.id.contact_img);
            contactName = (TextView) itemView.findViewById(R.id.contact_name);
            contactStatus = (ImageView) itemView.findViewById(R.id.contact_status);
            parentLl = (LinearLayout) itemView.findViewById(R.id.parent_ll);
        }
    }

    public interface OnItemClickListener {
        void itemOnClick(ContactBean bean);
    }
}
