/*
 * Shows user-center function entries, each an icon and a label taken from FunctionBean, in a
 * RecyclerView. The layout and view ids are resolved by name through ResourceHelper using the
 * adapter's context. A row click reports that entry's image resource id, not its position, to the
 * OnFunctionClickListener, so the receiver tells entries apart by their icon.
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
import com.selnofen.global.core.ui.FragmentUserCenter.FunctionBean;

import java.util.List;

public class CenterFunctionAdapter extends RecyclerView.Adapter<CenterFunctionAdapter.FunctionViewHolder> {
    private Context context;
    private List<FunctionBean> functions;

    public CenterFunctionAdapter(Context context, List<FunctionBean> functions) {
        this.context = context;
        this.functions = functions;
    }

    private OnFunctionClickListener listener;

    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunctionViewHolder(LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context,"global_item_user_center"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, final int position) {
        // The image value is used directly as a drawable resource id, the same value later passed
        // to the click listener.
        holder.iconView.setImageResource(functions.get(position).getFunctionImage());
        holder.textView.setText(functions.get(position).getFuncText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read at click time using the position captured when this row was
                // bound.
                listener.onItemClick(functions.get(position).getFunctionImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView textView;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ResourceHelper.getIdRes(context,"img_item_user_center_function"));
            textView = itemView.findViewById(ResourceHelper.getIdRes(context,"tv_item_user_center_function"));
        }
    }

    public interface OnFunctionClickListener {
        /**
         * Receives the image resource id from FunctionBean.getFunctionImage of the clicked entry.
         */
        void onItemClick(int functionImg);
    }
}
