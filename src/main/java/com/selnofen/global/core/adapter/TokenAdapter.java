/*
 * Shows saved accounts in a RecyclerView, one row per AccountInfo, inflating rows from a layout
 * and finding view ids by name through ResourceHelper. onCreateViewHolder and onBindViewHolder
 * hand off to the public create and bind methods. Each bind fills the name, the last-login text
 * and the type icon, then wires two click handlers that report the bound position to the listener.
 * The shared showTopBadge flag lets row 0 show its badge icon until the first delete click clears
 * it.
 */
package com.selnofen.global.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.DateUtil;
import com.selnofen.global.core.db.AccountInfo;
import com.selnofen.global.core.utils.ConvertUtil;

import java.util.List;
import java.util.Locale;

public class TokenAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference, not copied, so getItemCount and every bind read the caller's list
     * directly; after changing it, the owner must call a RecyclerView notify method.
     */
    private List<AccountInfo> accounts;

    /**
     * Starts true, and only the delete click sets it false; nothing here sets it back.
     */
    private boolean showTopBadge = true;
    /**
     * Must be set before any row is clicked, since both click handlers call it directly.
     */
    private OnTokenActionListener actionListener;

    public TokenAdapter(Context context,List<AccountInfo> accounts){
        this.context = context;
        this.accounts = accounts;
    }

    public void setOnTokenActionListener(OnTokenActionListener onTokenActionListener){
        this.actionListener = onTokenActionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTokenViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createTokenViewHolder is the only source of holders here,
        // whatever the viewType.
        bindTokenViewHolder((TokenViewHolder) holder,position);
    }

    public TokenViewHolder createTokenViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TokenViewHolder(LayoutInflater.from(context)
                .inflate(ResourceHelper.getLayoutRes(context,"global_item_token"),parent,false));
    }

    public void bindTokenViewHolder(@NonNull TokenViewHolder holder, int position) {
        // Only ever makes the badge visible; this method never hides it.
        if(showTopBadge && position == 0){
            holder.commonIcon.setVisibility(View.VISIBLE);
        }
        if(accounts.get(position).getType() == 0){//guest
            // A type 0 row shows the guest label, a space, then the uid.
            holder.nameText.setText(String.format(Locale.getDefault(),"%s %s",ResourceHelper.getString(context,"global_lib_guest"),accounts.get(position).getUid()));
        }else{
            // Other types show the name, or the uid when the name is null or empty.
            String name= TextUtils.isEmpty(accounts.get(position).getName())?accounts.get(position).getUid():accounts.get(position).getName();
            holder.nameText.setText(name);
        }
        // Joins the last-login label and the login time formatted as month-day, such as 03-15.
        String time = String.format(Locale.getDefault(), "%s %s", ResourceHelper.getString(context, "global_lib_last_login"),
                DateUtil.formatDate(accounts.get(position).getLastLoginTime(),"MM-dd"));
        holder.timeText.setText(time);
        //set drawable
        if(!TextUtils.isEmpty(ConvertUtil.getTypeResName(accounts.get(position).getType()))){
            // Runs only when ConvertUtil gives a non-empty resource name for the type; otherwise
            // the icon is left as it was.
            holder.typeIcon.setImageResource(ResourceHelper.getDrawableRes(context,ConvertUtil.getTypeResName(accounts.get(position).getType())));
        }

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, then clears the badge
                // flag, which affects only later binds.
                actionListener.onDeleteClick(position);
                showTopBadge = false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    class TokenViewHolder extends RecyclerView.ViewHolder{
        ImageView typeIcon,commonIcon,deleteButton;
        TextView nameText,timeText;
        /**
         * Each child is looked up by name with the adapter's context, which this inner class
         * reaches through its outer instance.
         */
        public TokenViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(ResourceHelper.getIdRes(context,"img_item_token_type"));
            nameText = itemView.findViewById(ResourceHelper.getIdRes(context,"tv_item_token_name"));
            timeText = itemView.findViewById(ResourceHelper.getIdRes(context,"tv_item_token_time"));
            commonIcon = itemView.findViewById(ResourceHelper.getIdRes(context, "img_item_token_common"));
            deleteButton = itemView.findViewById(ResourceHelper.getIdRes(context,"img_item_token_delete"));
        }
    }

    public interface OnTokenActionListener{
        void onDeleteClick(int position);

        void onItemClick(int position);
    }
}
