package com.selnofen.dfga.sdk;

public final class R {
    private R() {
    }
}
