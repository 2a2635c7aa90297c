// Stand-in for Huawei HMS IAP (com.huawei.hms:iap, not served): result of the environment check.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
