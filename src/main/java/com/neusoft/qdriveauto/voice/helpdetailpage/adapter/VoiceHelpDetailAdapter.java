/*
 * Gives a ListView the example phrases for one help type. The constructor picks one string-array
 * resource by VoiceHelpType and keeps it. getCount, getItem and getView all index that array, so
 * the list stays fixed for the adapter's life. Rows reuse convertView with a ViewHolder tag, so a
 * recycled row skips inflation and view lookup.
 */
package com.neusoft.qdriveauto.voice.helpdetailpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.voice.helpdetailpage.VoiceHelpDetailView;

public class VoiceHelpDetailAdapter extends BaseAdapter {

    private Context context;
    private String[] dataArray;

    public VoiceHelpDetailAdapter(Context context, VoiceHelpDetailView.VoiceHelpType type) {
        this.context = context;
        // Each of the four enum values maps to its own array resource.
        switch (type) {
            case TYPE_NAVI:
                dataArray = context.getResources().getStringArray(R.array.text_array_help_detail_data_navi);
                break;

            case TYPE_MUSIC:
                dataArray = context.getResources().getStringArray(R.array.text_array_help_detail_data_music);
                break;

            case TYPE_FRIEND:
                dataArray = context.getResources().getStringArray(R.array.text_array_help_detail_data_friend);
                break;

            case TYPE_PHONE:
                dataArray = context.getResources().getStringArray(R.array.text_array_help_detail_data_phone);
                break;

            default:
                break;
        }
    }

    @Override
    public int getCount() {
        // One row per phrase; for example, 5 phrases give rows at positions 0 to 4.
        return dataArray.length;
    }

    @Override
    public Object getItem(int position) {
        return dataArray[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the array changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its TextView cached in the tag; a reused row reads the holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_voice_help_detail, null);

            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each row's text is the array element at that position.
        holder.tv_detail.setText(String.valueOf(getItem(position)));

        return convertView;
    }

    /**
     * Caches the row's single TextView so getView does not call findViewById again.
     */
    class ViewHolder {
        private TextView tv_detail;
    }
}
