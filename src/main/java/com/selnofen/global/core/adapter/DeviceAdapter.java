/*
 * Lists the devices signed in to the account, treating the first entry as the current device. Each
 * row shows a name and an OS icon. Rows after the first also show a month-day last-login date and
 * a delete action that calls the OnDeviceOperateListener with the row position. The caller can
 * then use removeDevice to drop that entry and refresh every row, or setDevices to swap in a new
 * list, which does not itself notify the view.
 */
package com.selnofen.global.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
    private Context context;
    private List<DeviceBean> devices;
    private OnDeviceOperateListener listener;

    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
    }

    /**
     * Prefix for the debug log line written when a row's login date is formatted.
     */
    private static String TAG = "DeviceAdapter---";

    /**
     * A null list is replaced by an empty one so counting and binding work before data arrives;
     * setDevices does not apply this replacement.
     */
    public DeviceAdapter(Context context, List<DeviceBean> devices, OnDeviceOperateListener listener) {
        this.context = context;
        if (devices == null) {
            this.devices = new ArrayList<>();
        } else {
            this.devices = devices;
        }
        this.listener = listener;

    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context,"global_item_device"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        DeviceBean deviceBean = devices.get(position);
        bindDeviceInfo(holder, deviceBean);
        // Position 0 is the current device, so it gets no last-login date and a fixed label
        // instead of delete. Clearing the click listener keeps a recycled holder from carrying an
        // old delete handler.
        if (position == 0) {
            holder.lastLoginView.setVisibility(View.GONE);
            holder.operateView.setText(ResourceHelper.getString(context,"global_lib_current_device"));
            holder.operateView.setOnClickListener(null);
        } else {
            String lastLoginTime = formatLoginTime(deviceBean.getLastLoginTime());
            AppLog.debug(TAG + lastLoginTime);
            holder.lastLoginView.setVisibility(View.VISIBLE);
            // The localized label and the formatted date are joined with a single space.
            holder.lastLoginView.setText(ResourceHelper.getString(context,"global_lib_last_login") + " " + lastLoginTime);
            holder.operateView.setText(ResourceHelper.getString(context,"global_lib_delete"));
            holder.operateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time; after removeDevice,
                    // notifyDataSetChanged rebinds every row, so the captured positions are
                    // refreshed.
                    listener.onClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView osIconView;
        TextView lastLoginView;
        TextView operateView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceHelper.getIdRes(context,"tv_item_device_name"));
            osIconView = itemView.findViewById(ResourceHelper.getIdRes(context,"img_item_device_type"));
            lastLoginView = itemView.findViewById(ResourceHelper.getIdRes(context,"tv_item_device_lastLogin"));
            operateView = itemView.findViewById(ResourceHelper.getIdRes(context,"tv_item_device_operate"));
        }
    }

    public interface OnDeviceOperateListener {
        void onClick(View v, int position);
    }

    /**
     * OS type 2 picks the Android logo and 3 the iOS logo; any other value leaves the image view
     * unchanged, so a recycled holder keeps the previous row's icon.
     */
    private void bindDeviceInfo(@NonNull DeviceViewHolder holder, DeviceBean deviceBean) {
        //绑定设备名
        holder.nameView.setText(deviceBean.getDeviceName());
        //绑定设备类型
        if(deviceBean.getOsType() == 2) {
            holder.osIconView.setImageResource(ResourceHelper.getDrawableRes(context,"global_lib_android_logo"));
        } else if ( deviceBean.getOsType() == 3) {
            holder.osIconView.setImageResource(ResourceHelper.getDrawableRes(context,"global_lib_ios_logo"));
        }
    }

    /**
     * loginTime is in seconds, and multiplying by 1000L widens to long before the product, so
     * large second counts do not overflow int. The pattern drops the year and uses the default
     * locale and time zone.
     */
    private String formatLoginTime(int loginTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        String date = simpleDateFormat.format(loginTime* 1000L);
        return date;
    }

    /**
     * Removes by index and rebinds all rows; position must be in 0..size-1, or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeDevice(int position) {
        devices.remove(position);
        notifyDataSetChanged();
    }
}
