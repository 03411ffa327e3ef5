/*
 * Binds each call-log row map to a recent-call item. The shown name comes from the row's own
 * "strName", then from the shared PhoneModel.NumNamehashMap lookup by number, and last from the
 * number itself. Missed calls are tinted, the call type and formatted time are filled in, and a
 * tap hands the row's number to the CallNumListner. setData only swaps the list reference, so the
 * caller has to notify the adapter afterwards before the rows redraw.
 */
package com.neusoft.qdriveauto.phone.adapter;

import android.content.Context;
import android.provider.CallLog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.phone.PhoneModel;
import com.neusoft.qdriveauto.phone.Utils.DateFormateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 最近通话列表适配器. Each row map holds "strNumber", "type" (the CallLog.Calls type as text),
 * "time" (a Date) and optionally "strName"; without a name the one PhoneModel found for the
 * number is shown, else the number alone. A tap calls the number.
 */
public class PhoneRecentAdapter<T> extends RecyclerView.Adapter<PhoneRecentAdapter.RecentHolder> {

    private final Context mContext;
    /**
     * May be null, in which case getItemCount reports zero rows and onBindViewHolder is never
     * reached.
     */
    private ArrayList<Map<String, Object>> mData;
    private final CallNumListner mListener;

    public PhoneRecentAdapter(Context context, ArrayList<Map<String, Object>> data, CallNumListner listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    /**
     * Swaps the reference without calling any notify method, so the RecyclerView keeps showing old
     * rows until the caller notifies it.
     */
    public void setData(ArrayList<Map<String, Object>> data) {
        mData = data;
    }

    @Override
    public RecentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_phone_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecentHolder holder, int position) {
        Map<String, Object> row = mData.get(position);
        final String number = (String) row.get("strNumber");
        String name = (String) row.get("strName");
        // The shared map is consulted only when the row has no name and the map has been built; a
        // number missing from the map still yields null, which falls through to the number-only
        // branch below.
        if (TextUtils.isEmpty(name) && PhoneModel.NumNamehashMap != null) {
            name = PhoneModel.NumNamehashMap.get(number);
        }
        if (TextUtils.isEmpty(name)) {
            holder.tvName.setText(number);
            // The number already fills the title, so the second line is hidden rather than
            // repeating it; it must be made visible again in the other branch because holders are
            // recycled.
            holder.tvNumber.setVisibility(View.GONE);
        } else {
            holder.tvName.setText(name);
            holder.tvNumber.setText(number);
            holder.tvNumber.setVisibility(View.VISIBLE);
        }
        // "type" is stored as text, so the CallLog constant is turned into a String before
        // comparing; a row with no "type" is treated as not missed.
        boolean missed = String.valueOf(CallLog.Calls.MISSED_TYPE).equals(row.get("type"));
        holder.tvName.setTextColor(ContextCompat.getColor(mContext, missed ? R.color.phone_missed_call : R.color.phone_list_text));
        holder.tvType.setText(typeText((String) row.get("type")));
        Object time = row.get("time");
        // A missing or non-Date "time" gives an empty label rather than a stale one from a
        // recycled holder.
        holder.tvTime.setText(time instanceof Date ? DateFormateUtils.getCallDate((Date) time) : "");
        // A new listener is set on every bind because holders are reused; the captured final
        // number always belongs to the row bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.call(number);
                }
            }
        });
    }

    /**
     * Any type other than incoming, outgoing or missed, or a null type, maps to an empty label.
     */
    private String typeText(String type) {
        if (String.valueOf(CallLog.Calls.INCOMING_TYPE).equals(type)) {
            return mContext.getString(R.string.text_phone_call_in);
        } else if (String.valueOf(CallLog.Calls.OUTGOING_TYPE).equals(type)) {
            return mContext.getString(R.string.text_phone_call_out);
        } else if (String.valueOf(CallLog.Calls.MISSED_TYPE).equals(type)) {
            return mContext.getString(R.string.text_phone_call_missed);
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class RecentHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvNumber;
        final TextView tvType;
        final TextView tvTime;

        RecentHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_recent_name);
            tvNumber = itemView.findViewById(R.id.tv_recent_number);
            tvType = itemView.findViewById(R.id.tv_recent_type);
            tvTime = itemView.findViewById(R.id.tv_recent_time);
        }
    }
}
