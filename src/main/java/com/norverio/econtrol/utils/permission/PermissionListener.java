package com.norverio.econtrol.utils.permission;

/**
 * 运行时权限的注册的结果回调
 */

public interface PermissionListener {

    /**
     * 权限申请成功的回调
     * @param permissions
     */
    void permissionGranted(String[] permissions);

    /**
     * 权限申请拒绝的回调
     * @param permissions
     */
    void permissionDenied(String[] permissions);
}
