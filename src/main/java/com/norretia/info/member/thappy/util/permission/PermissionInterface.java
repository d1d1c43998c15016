/*
 * Contract for an object that supplies a permission request code and a permission list, and
 * receives success or failure callbacks.
 */
package com.norretia.info.member.thappy.util.permission;

public interface PermissionInterface {

    /**
     * 获取请求权限的 请求码
     */
    int getPermissionsRequestCode();
    /**
     * 设置需要请求的权限
     * @return 需要权限的数组.
     */
    String[] getPermissions();

    /**
     * 请求权限成功
     */
    void requestPermissionsSuccess();

    /**
     * 请求权限失败的操作
     */
    void requestPermissionsFail();

}
