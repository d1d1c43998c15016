/*
 * Routes the fragment's share action through a runtime check of the storage permission. If the
 * permission is already held, sharing runs at once. If a rationale should be shown, the fragment
 * gets a request object whose proceed asks the system and whose cancel reports a denial. Otherwise
 * the permission is requested directly. The result is matched by request code: a grant leads to
 * sharing, a denial with the rationale no longer shown counts as never-ask-again, and any other
 * denial counts as a plain denial.
 */
package com.norretia.hot.ui.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ReferenceFragmentPermissionsDispatcher {
    /**
     * The same code is used when requesting and when matching results, so they must stay equal.
     */
    private static final int REQUEST_SHAREPERMISSIONHAVE = 4;

    private static final String[] PERMISSION_SHAREPERMISSIONHAVE = {"android.permission.WRITE_EXTERNAL_STORAGE"};


    private ReferenceFragmentPermissionsDispatcher() {
    }


    static void sharePermissionHaveWithPermissionCheck(ReferenceFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHAREPERMISSIONHAVE)) {
            target.sharePermissionHave();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHAREPERMISSIONHAVE)) {
            target.sharePermissionRationale(new ReferenceFragmentSharePermissionHavePermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHAREPERMISSIONHAVE, REQUEST_SHAREPERMISSIONHAVE);
        }
    }


    static void onRequestPermissionsResult(ReferenceFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHAREPERMISSIONHAVE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.sharePermissionHave();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHAREPERMISSIONHAVE)) {
                    target.sharePermissionNever();
                } else {
                    target.sharePermissionDenied();
                }
                break;
            default:
                break;
        }
    }


    private static final class ReferenceFragmentSharePermissionHavePermissionRequest implements PermissionRequest {
        /**
         * The weak reference stops a pending rationale dialog from keeping the fragment alive; if
         * the fragment is gone, proceed and cancel do nothing.
         */
        private final WeakReference<ReferenceFragment> weakTarget;

        private ReferenceFragmentSharePermissionHavePermissionRequest(ReferenceFragment target) {
            this.weakTarget = new WeakReference<ReferenceFragment>(target);
        }

        @Override
        public void proceed() {
            ReferenceFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHAREPERMISSIONHAVE, REQUEST_SHAREPERMISSIONHAVE);
        }

        @Override
        public void cancel() {
            ReferenceFragment target = weakTarget.get();
            if (target == null) return;
            target.sharePermissionDenied();
        }
    }
}
