package com.dralafen.sdklibrary.wxapi;

import com.selnofen.global.base.rxbus.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * WeChat opens this activity with the pay result; the PayResp is posted on RxBus under its prepay
 * id, where WeChatPayProcessor waits for it. WeChat's intent is handled as WXEntryActivity does.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp) {
            RxBus.getInstance().post(((PayResp) resp).prepayId, resp);
        }
        finish();
    }
}
