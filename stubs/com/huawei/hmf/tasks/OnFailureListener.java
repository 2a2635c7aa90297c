// Stand-in for Huawei HMF tasks (com.huawei.hmf:tasks, not served): failure listener of a Task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
