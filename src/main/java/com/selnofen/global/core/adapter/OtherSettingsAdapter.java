/*
 * Shows a settings list in which each SettingData row has an icon and a label, and rows of
 * itemType 1 also show a switch. The switch state comes from a single adapter-wide flag set by
 * setChecked, so every switch row shows the same state. Row clicks go to OnSettingClickListener
 * with the position, and switch changes go to OnSettingCheckedListener. Both listeners are
 * optional and checked for null before use.
 */
package com.selnofen.global.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnofen.global.base.resource.ResourceHelper;

import java.util.List;

public class OtherSettingsAdapter extends RecyclerView.Adapter<OtherSettingsAdapter.SettingViewHolder> {
    private OnSettingClickListener clickListener;
    private OnSettingCheckedListener checkedListener;
    private Context context;
    private List<SettingData> settings;
    /**
     * Shared by every switch row; a change takes effect only when rows are bound again, since
     * setChecked does not notify the adapter.
     */
    private boolean isChecked;

    public void setOnSettingClickListener(OnSettingClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnSettingCheckedListener(OnSettingCheckedListener listener) {
        this.checkedListener = listener;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public OtherSettingsAdapter(Context context, List<SettingData> list) {
        this.context = context;
        this.settings = list;
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SettingViewHolder holder = new SettingViewHolder(LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context,"global_item_setting"), parent, false),context);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, final int position) {
        holder.iconView.setImageResource(settings.get(position).imageId);
        holder.textView.setText(settings.get(position).text);
        // Any itemType other than 1, including the default 0 from the two-argument constructor,
        // hides the switch.
        if(settings.get(position).itemType != 1) {
            holder.switchView.setVisibility(View.GONE);
        } else {
            holder.switchView.setVisibility(View.VISIBLE);
            // The state is set before this bind attaches its own listener, so this programmatic
            // change is not reported through the new listener.
            holder.switchView.setChecked(isChecked);
            holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkedListener != null)
                        checkedListener.onCheckedChanged(buttonView,isChecked);
                }
            });
        }
        // Every row type gets a click handler, including switch rows, so tapping outside the
        // switch still reports the position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onClickItem(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return settings == null ? 0 : settings.size();
    }


    /**
     * Static, so it takes the context as a constructor argument to resolve view ids.
     */
    static class SettingViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView textView;
        Switch switchView;

        public SettingViewHolder(@NonNull View itemView,Context context) {
            super(itemView);
            iconView = itemView.findViewById(ResourceHelper.getIdRes(context,"global_setting_type_img"));
            textView = itemView.findViewById(ResourceHelper.getIdRes(context,"global_setting_type_text"));
            switchView = itemView.findViewById(ResourceHelper.getIdRes(context,"global_settings_fun_switch"));
        }
    }

    /**
     * text and itemType are package-private, readable by code in this package such as
     * onBindViewHolder.
     */
    public static class SettingData {
        public int imageId;
        String text;
        int itemType;

        public SettingData(int typeImgId, String typeText) {
            // Defaults itemType to 0, which gives a row without a switch.
            this(typeImgId, typeText, 0);
        }

        public SettingData(int typeImgId, String typeText, int type) {
            this.imageId = typeImgId;
            this.text = typeText;
            this.itemType = type;
        }

        @Override
        public String toString() {
            return "SettingData{" +
                    "typeImgID=" + imageId +
                    ", typeText='" + text + '\'' +
                    ", itemType=" + itemType +
                    '}';
        }
    }

    public interface OnSettingClickListener {
        void onClickItem(View v,int position);
    }

    public interface OnSettingCheckedListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}
