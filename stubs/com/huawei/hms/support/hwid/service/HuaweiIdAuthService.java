// Stand-in for the HMS account kit class that the SDK probes to learn that HMS is present (HMS Core
// is not served).
package com.huawei.hms.support.hwid.service;

public interface HuaweiIdAuthService {
}
