/*
 * Feeds sorted contacts to a StickyListHeadersListView. getView draws each row with its name,
 * number and photo, and shows the row's section letter only where the letter changes from the row
 * above. getHeaderId supplies that letter and also the list's pinned header through getHeaderView.
 * Sections are therefore correct only when setData receives contacts already ordered by sort key.
 */
package com.neusoft.qdriveauto.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.phone.bean.SortBean;
import com.neusoft.qdriveauto.phone.widget.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人列表适配器: contacts in their sorted order, one section per sort key (A..Z, #). Each
 * section's first row shows its letter; the list pins the letter of the section at the top.
 */
public class PhoneAdapter extends BaseAdapter implements StickyListHeadersListView.HeaderAdapter {

    private final Context mContext;
    private ArrayList<SortBean> mData;
    /**
     * Photos are keyed by each contact's icon id; a missing map or a missing entry falls back to
     * the default picture.
     */
    private HashMap<Long, Bitmap> mPhotos;

    public PhoneAdapter(Context context) {
        mContext = context;
    }

    /**
     * The sections follow from the contacts' sort keys, so the section list is not needed here.
     */
    public void setData(ArrayList<SortBean> contacts, ArrayList<String> sections, HashMap<Long, Bitmap> contactPhoto) {
        // setData does not call notifyDataSetChanged, so the caller has to do that for the list to
        // redraw.
        mData = contacts;
        mPhotos = contactPhoto;
    }

    /** Height of a section letter, the room the pinned letter takes at the top. */
    public int getHeadViewHeight() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.phone_contacts_header_height);
    }

    @Override
    public int getCount() {
        // Before setData is called, the list reports zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SortBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        String key = mData.get(position).getSortKey();
        // The id is the sort key's first character as a number, or '#' for a null or empty key; a
        // key starting with "Z" gives 90.
        return key == null || key.isEmpty() ? '#' : key.charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The cast after inflate requires the header layout's root to be a TextView.
        TextView header = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_phone_contacts_header, parent, false);
        // Casting the id back to char turns 90 into "Z" again.
        header.setText(String.valueOf((char) getHeaderId(position)));
        return header;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_phone_contacts, parent, false);
        }
        SortBean bean = mData.get(position);
        TextView header = view.findViewById(R.id.tv_contacts_header);
        // A row opens a section when it is the first row or its letter differs from the previous
        // row's; for keys A, A, B the rows show A, nothing, B.
        boolean sectionStart = position == 0 || getHeaderId(position - 1) != getHeaderId(position);
        header.setVisibility(sectionStart ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, so a recycled row never shows another section's letter
        // once it becomes visible.
        header.setText(String.valueOf((char) getHeaderId(position)));
        ((TextView) view.findViewById(R.id.tv_contacts_name)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.tv_contacts_number)).setText(bean.getNumber());
        ImageView photo = view.findViewById(R.id.iv_contacts_photo);
        Bitmap bitmap = mPhotos == null ? null : mPhotos.get(bean.getIcon_id());
        if (bitmap != null) {
            photo.setImageBitmap(bitmap);
        } else {
            // The default is set explicitly because a recycled row would otherwise keep the
            // previous contact's photo.
            photo.setImageResource(R.drawable.phone_contacts_photo_default);
        }
        return view;
    }
}
