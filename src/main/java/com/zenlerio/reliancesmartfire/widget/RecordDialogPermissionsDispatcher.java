/*
 * Routes a RecordDialog's request for audio-recording and storage permissions through the
 * PermissionsDispatcher helpers. If all three are already held, showAudioPermission runs at once.
 * Otherwise the dialog either shows a rationale or asks the system directly. The system's answer
 * must be passed to onRequestPermissionsResult with request code 2, the code every request here
 * uses.
 */
package com.zenlerio.reliancesmartfire.widget;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限处理工具类
 */

final class RecordDialogPermissionsDispatcher {

    private static final int REQUEST_SHOWAUDIOPERMISSION = 2;

    private static final String[] PERMISSION_SHOWAUDIOPERMISSION = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private RecordDialogPermissionsDispatcher() {
    }

    static void showAudioPermissionWithPermissionCheck(@NonNull RecordDialog target) {
        // Passes only when every entry of PERMISSION_SHOWAUDIOPERMISSION is granted, checked
        // against the dialog's host activity.
        if(PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_SHOWAUDIOPERMISSION)) {
            target.showAudioPermission();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWAUDIOPERMISSION)) {
            // The rationale receives a request object: proceed re-issues the system request, and
            // cancel reports denial.
            target.showRationaleForContact(new RecordDialogPermissionsDispatcher.RecordDialogShowAudioPermissionPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWAUDIOPERMISSION, 2);
        }
    }

    static void onRequestPermissionsResult(@NonNull RecordDialog target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 2:
                // Grants only if every result in grantResults is granted, so one refused
                // permission counts as denial.
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.showAudioPermission();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWAUDIOPERMISSION)) {
                    target.onAudioAskAgain();
                } else {
                    target.onAudioDenied();
                }
            default:
        }
    }

    private static final class RecordDialogShowAudioPermissionPermissionRequest implements PermissionRequest {
        /**
         * A weak reference keeps a pending rationale from holding the dialog alive; once it is
         * collected, proceed and cancel do nothing.
         */
        private final WeakReference<RecordDialog> weakTarget;

        private RecordDialogShowAudioPermissionPermissionRequest(@NonNull RecordDialog target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            RecordDialog target = (RecordDialog)this.weakTarget.get();
            if(target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_SHOWAUDIOPERMISSION, 2);
        }

        public void cancel() {
            RecordDialog target = (RecordDialog)this.weakTarget.get();
            if(target == null) {
                return;
            }
            target.onAudioDenied();
        }
    }
}
