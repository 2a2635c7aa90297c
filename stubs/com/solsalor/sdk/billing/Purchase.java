// Stand-in for the outside Flexion-based billing SDK (com.solsalor.sdk, served by no registry): only the
// members the project calls. No store is behind it: it answers unpaid (no item, no purchase).
package com.solsalor.sdk.billing;

/** A purchase: its JSON, signature, token and state. */
public class Purchase {
    private final String json;
    private final String signature;
    private final String token;
    private final PurchaseState state;

    public Purchase(String json, String signature, String token, PurchaseState state) {
        this.json = json;
        this.signature = signature;
        this.token = token;
        this.state = state;
    }

    public String toJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }

    public PurchaseState getState() {
        return state;
    }
}
