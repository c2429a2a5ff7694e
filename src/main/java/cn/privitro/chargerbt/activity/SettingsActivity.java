/*
 * Lets the user edit the battery capacity and choose a temperature unit, while a SettingsPresenter
 * handles storage. The capacity field is saved through the presenter each time it loses focus and
 * again when the activity is destroyed. The text is read through getBatteryCapacityValue, so empty
 * or unparsable input falls back to 50. The presenter fills the field in via setBatteryCapacity,
 * and SettingsView also exposes getBatteryCapacity, which reads the same field by different rules.
 */
package cn.privitro.chargerbt.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import cn.privitro.chargerbt.R;
import cn.privitro.chargerbt.activity.view.SettingsView;
import cn.privitro.chargerbt.presenter.SettingsPresenter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：设置Activity
 */
@ContentView(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity implements SettingsView{
    @ViewInject(R.id.tf_settiong_battery_capacity)
    private EditText etBatteryCapacity;

    @ViewInject(R.id.s_settings_temperature)
    private Spinner spinnerTemperature;

    private SettingsPresenter settingsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 实例化SettingsPresenter
        settingsPresenter = new SettingsPresenter(this);

        // 增加Spinner的Adapter
        CharSequence[] temperatureUnit = getResources().getTextArray(R.array.temperature_unit);
        // Each resource entry is turned into a String with toString, because the ArrayAdapter is
        // typed to String.
        String[] temperatures =  new String[temperatureUnit.length];
        for(int i = 0; i < temperatureUnit.length; i++){
            temperatures[i]=temperatureUnit[i].toString();
        }
        ArrayAdapter<String> adapterTemperature = new ArrayAdapter<>(this,
                R.layout.spinner_item, temperatures);
        adapterTemperature.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerTemperature.setAdapter(adapterTemperature);

        // EditText丢失焦点的监听回调
        etBatteryCapacity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Saves only when the field loses focus, not on each keystroke.
                if (!hasFocus){
                    // 保存输入数值
                    settingsPresenter.saveBatteryCapacity(getBatteryCapacityValue());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        settingsPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // 保存输入数值
        settingsPresenter.saveBatteryCapacity(getBatteryCapacityValue());
        // The save above runs before super.onDestroy, while the EditText still holds the typed
        // text.
        super.onDestroy();
    }

    /**
     * 返回图标按钮
     * @param view 按钮
     */
    @Event(value = R.id.iv_settings_back)
    private void back(View view) {
        this.finish();
    }

    @Override
    public Context getSettingsActivityContext() {
        // Returns the base context rather than the activity itself.
        return this.getBaseContext();
    }

    @Override
    public void setBatteryCapacity(String batteryCapacity) {
        etBatteryCapacity.setText(batteryCapacity);
    }

    /**
     * Empty text gives 1. Any other text goes straight to Integer.parseInt, which throws
     * NumberFormatException for input such as "12a".
     */
    @Override
    public int getBatteryCapacity() {
        // 获取编辑框中的电池容量
        String capacity = etBatteryCapacity.getText().toString().trim();
        // 如果EditText没有内容，返回1
        return TextUtils.isEmpty(capacity) ? 1 : Integer.parseInt(capacity);
    }
    /**
     * 获取编辑框中的电池容量，内容为空或无法解析时返回默认值50
     * @return 返回EditText中的电池容量
     */
     private int getBatteryCapacityValue() {
         // 获取编辑框中的电池容量
         String capacity = etBatteryCapacity.getText().toString().trim();
         // 如果EditText没有内容或无法解析，返回50
         if (!TextUtils.isEmpty(capacity)){
             try {
                 // Example: " 300 " trims to 300, while "abc" or "99999999999", which is beyond
                 // int range, falls through to 50.
                 return Integer.parseInt(capacity);
             } catch (Exception ignore) {
             }
         }
         return 50;
     }
}
