/*
 * Shows a contact list in which each row has a name, an avatar image loaded with Glide, a status
 * label and a delete control. The status label is hidden when the contact's status is "1".
 * Otherwise it shows an agree text when initiative is "0" and a pending text for any other value.
 * Taps on the delete control always go to the listener registered through setOnItemClickListener,
 * with the row's contact. Taps on the status label go to the listener only when initiative is "0".
 * The adapter reads the list it was given in the constructor, so the row count and contents follow
 * that same list object.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.ContactBean;
import com.aliyun.iot.ilop.herospeed.ui.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.fenlenia.lsapp.bitdogbro.R;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactHolder> {
    private List<ContactBean> mContacts;
    private Context mContext;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ContactsAdapter(List<ContactBean> mContacts, Context mContext) {
        this.mContacts = mContacts;
        this.mContext = mContext;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_item_layout, parent, false);
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        // Every row reads its fields from the same position in mContacts, so that list must not
        // shrink between getItemCount and binding.
        holder.contactName.setText(mContacts.get(position).user_name);
        // INVISIBLE keeps the label's layout space, so names and avatars stay aligned whether or
        // not a label is shown.
        if ("1".equals(mContacts.get(position).status)) {
            holder.contactStatus.setVisibility(View.INVISIBLE);
        } else {
            // Only "0" selects the agree text. Any other initiative value, including null, falls
            // through to pending.
            if ("0".equals(mContacts.get(position).initiative)) {
                holder.contactStatus.setVisibility(View.VISIBLE);
                holder.contactStatus.setText(mContext.getString(com.hs.smart.a4xlib.R.string.share_agree));
            } else {
                holder.contactStatus.setVisibility(View.VISIBLE);
                holder.contactStatus.setText(mContext.getString(com.hs.smart.a4xlib.R.string.pending));
            }
        }
        Glide.with(mContext).load(mContacts.get(position).avatar_url).into(holder.contactImg);
        // The row's position is stored on the view so that the click handler can read it back as
        // pos when the tap happens.
        holder.contactStatus.setTag(position);
        holder.contactStatus.setOnClickListener(view -> {
            int pos =  (int) view.getTag();
            // The agree callback is gated on initiative "0", which is the same case that shows the
            // agree text. A pending label does nothing when tapped.
            if ("0".equals(mContacts.get(position).initiative)) {
                listener.itemAgreeClick(mContacts.get(pos));
            }
        });
        // The delete control carries its own position tag, which the handler below uses to pick
        // the contact to hand to the listener.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(view -> {
            int pos = (int) view.getTag();
            listener.itemDeleteClick(mContacts.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    /**
     * Holds the four child views, which are looked up once for each inflated row and reused
     * whenever the row is rebound.
     */
    class ContactHolder extends RecyclerView.ViewHolder {
        private RoundImageView contactImg;
        private TextView contactName;
        private TextView contactStatus;
        private TextView delete;

        ContactHolder(View view) {
            super(view);
            this.contactImg = (RoundImageView) view.findViewById(R.id.contact_img);
            this.contactName = view.findViewById(R.id.contact_name);
            this.contactStatus = view.findViewById(R.id.contact_status);
            this.delete = view.findViewById(R.id.contact_delete_tv);
        }
    }

    /**
     * Callbacks receive the ContactBean of the tapped row. One is for accepting the contact and
     * one is for removing it.
     */
    public interface OnItemClickListener {
        void itemAgreeClick(ContactBean mContact);
        void itemDeleteClick(ContactBean mContact);
    }
}
