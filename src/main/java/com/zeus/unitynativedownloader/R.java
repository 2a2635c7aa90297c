package com.zeus.unitynativedownloader;

public final class R {
    private R(){}
}
