package com.selnofen.framework.base.ad;

public enum BaseframeworkAccessType {
    MAIN_LAND, OVERSEA
}
