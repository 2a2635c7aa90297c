/*
 * Lists country entries, each row showing an area name and its dialing code from
 * CountryCodeBean.CountryCode. The layout and view ids come from ResourceHelper by name. Clicking
 * a row sends its adapter position to the OnCountryClickListener, and the receiver maps that index
 * back into the list it passed to the constructor.
 */
package com.selnofen.global.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.core.bean.CountryCodeBean;

import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder> {
    private Context context;
    private List<CountryCodeBean.CountryCode> countries;

    public CountryCodeAdapter(Context context, List<CountryCodeBean.CountryCode> countryCodes) {
        this.context = context;
        this.countries = countryCodes;
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context,"global_item_country_code"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        holder.nameView.setText(countries.get(position).getAreaName());
        holder.codeView.setText(countries.get(position).getCountryCode());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so it indexes the list as it
                // stood when this row was last bound.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView codeView;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceHelper.getIdRes(context,"global_tv_country_name"));
            codeView = itemView.findViewById(ResourceHelper.getIdRes(context,"global_tv_country_code"));
        }
    }

    /**
     * The click handler reads this field when the click happens, so a listener set after rows are
     * bound still receives their clicks.
     */
    private OnCountryClickListener listener;

    public void setOnCountryClickListener(OnCountryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCountryClickListener {
        void onItemClick(int position);
    }
}
