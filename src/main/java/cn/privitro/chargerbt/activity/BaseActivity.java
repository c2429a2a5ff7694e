/*
 * Base for the app's activities: after the superclass onCreate, xUtils injects the annotated
 * content view, views and click handlers into the subclass.
 */
package cn.privitro.chargerbt.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.xutils.x;

/**
 * 类描述：所有Activity的基类，实现了ViewInject注解
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
