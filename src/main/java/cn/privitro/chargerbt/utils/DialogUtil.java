package cn.privitro.chargerbt.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.privitro.chargerbt.R;

/**
 * 对话框工具类
 */
public class DialogUtil {
    private static final DialogUtil INSTANCE = new DialogUtil();

    private DialogUtil() {
    }

    public static DialogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The dialog shown when permissions were refused: it can't be cancelled, so one of its two
     * buttons must be used.
     */
    public AlertDialog createDialogRequestPermission(Activity activity, DialogInterface.OnClickListener settingListener,
                                                     DialogInterface.OnClickListener okListener) {
        // Negative is the settings button and positive is OK. The splash tests press
        // BUTTON_NEGATIVE to reach the settings page and BUTTON_POSITIVE to ask again, so keep the
        // two sides as they are.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.splash_dialog_prompt)
                .setMessage(R.string.splash_manual_authorization)
                .setNegativeButton(R.string.splash_dialog_setting, settingListener)
                .setPositiveButton(R.string.splash_dialog_ok, okListener)
                .setCancelable(false)
                .create();
    }
}
