// Stand-in for Huawei HMF's completion listener (HMS Core is not served).
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
