package com.selnofen.global.core.bean;

import com.selnofen.activity.models.DeviceInfo;
import com.selnofen.global.base.AppContext;
import com.selnofen.global.core.pay.PayTypeHelper;

/**
 * Device and app description sent to activity pages as the X-Client-Data header.
 */
public class Header {

    /**
     * Channel and media id are the gateway pay type, as in the SDK's own records.
     */
    public static String getHeaderJson() {
        String channel = String.valueOf(PayTypeHelper.getGatewayPayType(AppContext.getContext()));
        return String.valueOf(DeviceInfo.getInstance().getDeviceInfo(AppContext.getContext(), channel, channel));
    }
}
