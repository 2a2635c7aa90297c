/*
 * Handles the periodic broadcast that re-reports the current role login. When the SDK has a
 * logged-in user and the cached game info has both a role id and a server id, it sends a
 * role-login report flagged as automatic. It then schedules the next run one day later.
 */
package com.selnofen.global.core.moudle.record;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.core.account.InitAssistPlatform;
import com.selnofen.global.core.bean.GameInfo;
import com.selnofen.global.core.cache.SdkState;

public class RoleLoginRecordReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GameInfo gameRoleInfo = SdkState.getInstance().getGameInfo();
        // reportRoleLogout sets the role and server ids to null, so automatic reports stop after
        // logout. This branch also does not reschedule.
        if (SdkState.getInstance().getUserInfo() == null || gameRoleInfo.getRoleId() == null || gameRoleInfo.getServerId() == null) {
            AppLog.error("RoleLogin auto error，sdk is not login or role is not login");
        } else {
            RecordServices.getGameRecord().reportRoleLoginSdk(context, SdkState.getInstance().getUserInfo().getUid(), gameRoleInfo.getRoleId(), gameRoleInfo.getServerId(), gameRoleInfo.getVip(), gameRoleInfo.getLevel(),
                    gameRoleInfo.getIp(), gameRoleInfo.getPort(), true);
            //重新计算自动上报的时间
            InitAssistPlatform.scheduleRoleLoginRecord(context, AlarmManager.INTERVAL_DAY);
            AppLog.debug("RoleLogin auto success");
        }
    }
}
