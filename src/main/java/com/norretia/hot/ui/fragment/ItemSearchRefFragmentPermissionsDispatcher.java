/*
 * Runs sharePermissionHave on an ItemSearchRefFragment only once WRITE_EXTERNAL_STORAGE is held:
 * the check method calls it straight away when the permission is present, and otherwise makes the
 * fragment request it with code 1. onRequestPermissionsResult must receive the fragment's
 * permission results; it calls sharePermissionHave only for code 1 when verifyPermissions accepts
 * the grants, so a denial shows nothing.
 */
package com.norretia.hot.ui.fragment;

import permissions.dispatcher.PermissionUtils;

final class ItemSearchRefFragmentPermissionsDispatcher {
    private static final int REQUEST_SHAREPERMISSIONHAVE = 1;
    private static final String[] PERMISSION_SHAREPERMISSIONHAVE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private ItemSearchRefFragmentPermissionsDispatcher() {
    }

    static void sharePermissionHaveWithPermissionCheck(ItemSearchRefFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHAREPERMISSIONHAVE)) {
            target.sharePermissionHave();
        } else {
            target.requestPermissions(PERMISSION_SHAREPERMISSIONHAVE, REQUEST_SHAREPERMISSIONHAVE);
        }
    }

    static void onRequestPermissionsResult(ItemSearchRefFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHAREPERMISSIONHAVE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.sharePermissionHave();
                }
                break;
            default:
                break;
        }
    }
}
