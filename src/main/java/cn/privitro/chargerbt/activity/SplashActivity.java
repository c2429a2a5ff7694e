/*
 * Entry screen that obtains the needed permissions through a SplashPresenter and then opens
 * MainActivity. onResume and each permission result are passed to the presenter. The presenter
 * decides when to show the permission dialog and when to call forwardMainActivity. The dialog
 * offers two actions: one opens the system settings page through PermissionPageManagement, and the
 * other asks the presenter to request the permissions again.
 */
package cn.privitro.chargerbt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.privitro.chargerbt.R;
import cn.privitro.chargerbt.activity.view.SplashView;
import cn.privitro.chargerbt.presenter.SplashPresenter;
import cn.privitro.chargerbt.utils.DialogUtil;
import cn.privitro.chargerbt.utils.PermissionPageManagement;

import com.elvishew.xlog.XLog;

import org.xutils.view.annotation.ContentView;

/**
 * 类描述：启动页面Activity，用于申请权限并跳转到MainActivity
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity implements SplashView {
    //权限请求对话框
    private Dialog permissionRequestDialog;

    //获取SplashPresenter
    private SplashPresenter splashPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //实例化SplashPresenter
        splashPresenter = new SplashPresenter(this);

        //创建权限请求对话框
        permissionRequestDialog = DialogUtil.getInstance().createDialogRequestPermission(this,
                (dialog, which) -> {
                    dialog.dismiss();
                    PermissionPageManagement.goToSetting(SplashActivity.this);

                },
                (dialog, which) -> {
                    dialog.dismiss();
                    // The dialog is dismissed first, so the presenter can show it again if
                    // permissions are refused once more.
                    splashPresenter.requestPermissions();
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        splashPresenter.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        splashPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void forwardMainActivity() {
        XLog.d( "跳转MainActivity");
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash screen from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    public void showPermissionRequestDialog(boolean show) {
        // Both branches check isShowing, so repeated show or hide calls from the presenter have no
        // extra effect.
        if (show) {
            if (!permissionRequestDialog.isShowing()) {
                permissionRequestDialog.show();
            }
        } else {
            if (permissionRequestDialog.isShowing()) {
                permissionRequestDialog.dismiss();
            }
        }
    }

    @Override
    public Activity getSplashActivity() {
        return this;
    }
}
