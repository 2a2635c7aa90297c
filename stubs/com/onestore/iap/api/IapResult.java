// Stand-in for the ONE store IAP SDK (com.onestore.iap.api, served by no registry): only the members the
// gateway calls. No ONE store client is behind it: it answers unpaid (no product, no purchase).
package com.onestore.iap.api;

public class IapResult {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private final int code;
    private final String description;

    public IapResult(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSuccess() {
        return code == RESULT_OK;
    }
}
