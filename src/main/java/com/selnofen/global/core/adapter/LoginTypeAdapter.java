/*
 * Shows the available login methods, each given as an integer type code. For each code,
 * ConvertUtil supplies the icon and text resource names, which ResourceHelper turns into a
 * drawable id and a string. A row click passes the row position, not the type code, to the
 * OnLoginTypeClickListener, so the receiver looks the code up in its own list.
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
import com.selnofen.global.core.utils.ConvertUtil;

import java.util.List;

public class LoginTypeAdapter extends RecyclerView.Adapter<LoginTypeAdapter.LoginTypeViewHolder> {
    private Context context;
    private List<Integer> types;
    private OnLoginTypeClickListener listener;

    public LoginTypeAdapter(Context context, List<Integer> loginTypes) {
        this.context = context;
        this.types = loginTypes;
    }

    @NonNull
    @Override
    public LoginTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoginTypeViewHolder(LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context,"global_item_login_type"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LoginTypeViewHolder holder, final int position) {
        // BindListAdapter uses the same code-to-resource mapping, so a code shows the same icon
        // and label in both lists.
        holder.iconView.setImageResource(ResourceHelper.getDrawableRes(context,ConvertUtil.getTypeIconName(types.get(position))));
        holder.textView.setText(ResourceHelper.getString(context,ConvertUtil.getTypeTextName(types.get(position))));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, and the listener field is read when the
                // click happens.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class LoginTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView textView;

        public LoginTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(ResourceHelper.getIdRes(context,"global_img_login_type"));
            this.textView = itemView.findViewById(ResourceHelper.getIdRes(context,"global_tv_login_type"));
        }
    }

    public void setOnLoginTypeClickListener(OnLoginTypeClickListener listener) {
        this.listener = listener;
    }

    public interface OnLoginTypeClickListener {
        /**
         * Receives the row position passed in from onBindViewHolder.
         */
        void onItemClick(int func);
    }
}
