/*
 * Shows the injected help layout; the back icon's click handler, bound through the Event
 * annotation, closes the screen.
 */
package cn.privitro.chargerbt.activity;

import android.view.View;

import cn.privitro.chargerbt.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 类描述：帮助Activity，用于显示帮助信息
 */
@ContentView(R.layout.activity_help)
public class HelpActivity extends BaseActivity {
    @Event(R.id.iv_help_back)
    private void back(View view) {
        finish();
    }
}
