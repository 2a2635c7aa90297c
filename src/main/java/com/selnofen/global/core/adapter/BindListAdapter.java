/*
 * Turns a list of bind type codes into display rows and shows them in a RecyclerView, one row per
 * account type the user can link. buildBindList reads the current UserInfo from SdkState. It keeps
 * codes that have both an icon name and a text name from ConvertUtil, and drops code 13 unless the
 * account type is "0". filterBindList then marks each row whose type appears among the user's
 * third-party bindings. When binding, bound rows hide their action area, and unbound rows route a
 * click on it to the registered OnBindItemClickListener.
 */
package com.selnofen.global.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.DrawableUtil2;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BindListAdapter extends RecyclerView.Adapter<BindListAdapter.BindViewHolder> {
    private Context context;
    private List<BindData> items;
    private OnBindItemClickListener listener;

    public BindListAdapter(Context context, List<BindData> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns null when bindList is null, otherwise the built list. Example: for codes [0, 13, x]
     * with account type "1", code 0 fails the validity check and 13 is skipped, so only x remains,
     * provided it has both resource names.
     */
    public static List<BindData> buildBindList(Context context, List<Integer> bindList) {
        List<BindData> itemDates = null;
        UserInfo userInfo = SdkState.getInstance().getUserInfo();
        List<UserInfo.ThirdUser> binds = userInfo.getThirdUsers();
        if (bindList != null) {
            List<BindData> itemList = new ArrayList<>();
            for (int bindType : bindList) {
                BindData item = null;
                // A code counts only if ConvertUtil yields non-empty icon and text names and it is
                // not 0; otherwise item stays null and nothing is added for it.
                boolean isValid = !TextUtils.isEmpty(ConvertUtil.getTypeIconName(bindType)) && !TextUtils.isEmpty(ConvertUtil.getTypeTextName(bindType)) && bindType != 0;
                if (isValid) {
                    // 13 为继承码，其余类型直接加入
                    if (bindType != 13) {
                        item = new BindData();
                        item.typeDrawableId = ResourceHelper.getDrawableRes(context,ConvertUtil.getTypeIconName(bindType));
                        item.typeText = ResourceHelper.getString(context,ConvertUtil.getTypeTextName(bindType));
                        item.bindType = bindType;
                    } else {
                        // 继承码仅在账号类型为 0 时显示
                        if (String.valueOf(0).equals(userInfo.getType())) {
                            item = new BindData();
                            item.typeDrawableId = ResourceHelper.getDrawableRes(context,ConvertUtil.getTypeIconName(bindType));
                            item.typeText = ResourceHelper.getString(context,ConvertUtil.getTypeTextName(bindType));
                            item.bindType = bindType;
                        }
                    }
                }
                if (item != null) {
                    itemList.add(item);
                }
            }

            // 设置绑定信息
            if (filterBindList(binds, itemList) != null) {
                itemDates = itemList;
            }
        }
        return itemDates;
    }

    /**
     * Works in place and returns the same list reference; when either list is null or empty,
     * bindList comes back untouched. Otherwise it removes a code-13 row when the account type is
     * not "0". It also sets isBind on each row whose bindType equals some ThirdUser's thirdType
     * parsed as an int, and a thirdType that is not a number throws NumberFormatException.
     */
    public static List<BindData> filterBindList(List<UserInfo.ThirdUser> binds, List<BindData> bindList) {
        if (bindList != null && !bindList.isEmpty() && binds != null && !binds.isEmpty()) {
            for (Iterator<BindData> itemIterator = bindList.iterator(); itemIterator.hasNext(); ) {
                BindData bindData = itemIterator.next();

                //去除继承码因为账号的类型而在绑定列表不显示的
                UserInfo userInfo = SdkState.getInstance().getUserInfo();
                if (userInfo != null && bindData.bindType == 13
                        && !String.valueOf(0).equals(userInfo.getType())) {
                    // Removing through the iterator lets the loop keep walking the list without a
                    // ConcurrentModificationException.
                    itemIterator.remove();
                    continue;
                }


                // The inner loop does not stop at the first match, so duplicate bindings of one
                // type just set the flag again.
                for (UserInfo.ThirdUser bind : binds) {
                    if (bindData.bindType == Integer.parseInt(bind.getThirdType())) {
                        bindData.isBind = true;
                    }
                }
            }
        }
        return bindList;
    }

    @Override
    public BindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context,"global_item_account_bind_list_view"), parent, false);
        return new BindViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BindViewHolder holder, int position) {
        final BindData data = items.get(position);
        holder.iconView.setBackground(DrawableUtil2.getDrawable(context, data.typeDrawableId));
        holder.typeTextView.setText(data.typeText);
        // For code 13 the action text is the user's inherit code once one exists, and a prompt
        // string when there is no user or no code yet.
        if (data.bindType == 13) {
            UserInfo userInfo = SdkState.getInstance().getUserInfo();
            if (userInfo == null || TextUtils.isEmpty(userInfo.getInheritCode())) {
                holder.goTextView.setText(ResourceHelper.getString(context,"global_lib_go_set_text"));
            } else {
                holder.goTextView.setText(userInfo.getInheritCode());
            }
        } else {
            holder.goTextView.setText(ResourceHelper.getString(context,"global_lib_bind_hint_go"));
        }

        // Bound rows show the status image instead of the action area; only unbound rows get a
        // click handler attached.
        if (data.isBind) {
            holder.goLayout.setVisibility(View.GONE);
            holder.bindStatusImage.setVisibility(View.VISIBLE);
        } else {
            holder.goLayout.setVisibility(View.VISIBLE);
            holder.bindStatusImage.setVisibility(View.GONE);
            // The lambda captures the position at bind time, and the listener receives the action
            // layout rather than the clicked view v.
            holder.goLayout.setOnClickListener(v -> onBindItemClicked(holder, position, v));
        }

    }

    /**
     * Clicks are ignored until setOnBindItemClickListener has supplied a listener.
     */
    private void onBindItemClicked(BindViewHolder holder, int position, View v) {
        if ( listener != null) {
            listener.onClickBindItem(holder.goLayout, position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * An inner class so it can use the adapter's context to resolve view ids by name through
     * ResourceHelper.
     */
    final class BindViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView typeTextView;
        private ImageView bindStatusImage;
        private ConstraintLayout goLayout;
        private TextView goTextView;

        public BindViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(ResourceHelper.getIdRes(context,"global_account_bind_type_icon"));
            typeTextView = itemView.findViewById(ResourceHelper.getIdRes(context,"global_account_bind_type_text"));
            bindStatusImage = itemView.findViewById(ResourceHelper.getIdRes(context,"global_account_have_bind_img"));
            goLayout = itemView.findViewById(ResourceHelper.getIdRes(context,"global_account_bind_go"));
            goTextView = itemView.findViewById(ResourceHelper.getIdRes(context,"global_account_bind_go_text"));
        }
    }

    /**
     * typeDrawableId is a resource id looked up from the icon name; isBind stays false until
     * filterBindList finds a matching binding.
     */
    public static class BindData {
        public int typeDrawableId;
        public String typeText;
        public boolean isBind;
        public int bindType;

        @Override
        public String toString() {
            return "BindData{" +
                    "typeDrawableId=" + typeDrawableId +
                    ", typeText='" + typeText + '\'' +
                    ", isBind=" + isBind +
                    ", bindType=" + bindType +
                    '}';
        }
    }

    public void setOnBindItemClickListener(OnBindItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnBindItemClickListener {
        void onClickBindItem(View v, int position);
    }
}
