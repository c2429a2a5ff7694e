/*
 * Shows a charger's live readings: solar input, DC input, and battery voltage and current, the
 * battery type in its title, and a list of abnormal codes. Once the view exists, onViewCreated
 * builds a StatusPresenter around this fragment and an AbnormalAdapter for the list, then
 * registers on the default EventBus. Each EventMessage posted there reaches processReceiveMessage
 * on the main thread and goes straight to the presenter. The StatusView methods below write values
 * into the injected TextViews or into the adapter. Registration lasts from onViewCreated to
 * onDestroyView, so messages are only handled while the view is up.
 */
package cn.privitro.chargerbt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privitro.chargerbt.R;
import cn.privitro.chargerbt.activity.adapter.AbnormalAdapter;
import cn.privitro.chargerbt.activity.view.StatusView;
import cn.privitro.chargerbt.entity.EventMessage;
import cn.privitro.chargerbt.presenter.StatusPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_status)
public class StatusFragment extends BaseFragment implements StatusView {
    @ViewInject(R.id.tv_status_solar_voltage)
    private TextView tvSolarVoltage;
    @ViewInject(R.id.tv_status_solar_current)
    private TextView tvSolarCurrent;
    @ViewInject(R.id.tv_status_dc_voltage)
    private TextView tvDcVoltage;
    @ViewInject(R.id.tv_status_dc_current)
    private TextView tvDcCurrent;
    @ViewInject(R.id.tv_status_battery_title)
    private TextView tvBatteryTitle;
    @ViewInject(R.id.tv_status_battery_voltage)
    private TextView tvBatteryVoltage;
    @ViewInject(R.id.tv_status_battery_current)
    private TextView tvBatteryCurrent;
    @ViewInject(R.id.rv_status_abnormal)
    private RecyclerView recyclerView;

    /**
     * Battery type codes accepted by setBatteryTitle, each paired with the suffix it appends to
     * the title.
     */
    private final int BATTERY_LEAD_ACID_TYPE = 0;
    private final String BATTERY_LEAD_ACID_VALUE = "LeadAcid";
    private final int BATTERY_AGM_GEL_TYPE = 1;
    private final String BATTERY_AGM_GEL_VALUE = "AGM/Gel";
    private final int BATTERY_CALCIUM_TYPE = 2;
    private final String BATTERY_CALCIUM_VALUE = "Calcium";
    private final int BATTERY_LIFEPO4_TYPE = 3;
    private final String BATTERY_LIFEPO4_VALUE = "LiFePO4";

    private StatusPresenter statusPresenter;
    private AbnormalAdapter adapter;

    public StatusFragment() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusPresenter = new StatusPresenter(this);
        adapter = new AbnormalAdapter(getContext());
        // Registration comes after the presenter and adapter exist, so a message delivered right
        // away finds both in place.
        EventBus.getDefault().register(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated, which runs again when the view comes back.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery means the presenter, and any view calls it makes, run on the UI thread
     * whatever thread posted the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processReceiveMessage(EventMessage eventMessage) {
        statusPresenter.processReceiveMessage(eventMessage);
    }

    @Override
    public void setSolarVoltage(float value) {
        // %s formats the float with Float.toString, so 12.5 shows as "12.5V" and a whole 12 as
        // "12.0V"; the other setters follow the same pattern with V or A.
        tvSolarVoltage.setText(String.format("%sV", value));
    }

    @Override
    public void setSolarCurrent(float value) {
        tvSolarCurrent.setText(String.format("%sA", value));
    }

    @Override
    public void setDCInputVoltage(float value) {
        tvDcVoltage.setText(String.format("%sV", value));
    }

    @Override
    public void setDCInputCurrent(float value) {
        tvDcCurrent.setText(String.format("%sA", value));
    }

    @Override
    public void setBatteryVoltage(float value) {
        tvBatteryVoltage.setText(String.format("%sV", value));
    }

    @Override
    public void setBatteryCurrent(float value) {
        tvBatteryCurrent.setText(String.format("%sA", value));
    }

    @Override
    public void setBatteryTitle(int value) {
        // The localized battery string gets a dash and the type name, so value 3 yields that
        // string followed by "-LiFePO4"; any value outside 0-3 falls to default and leaves the
        // plain string.
        String title = getString(R.string.battery);
        switch (value) {
            case BATTERY_LEAD_ACID_TYPE:
                title = String.format("%s-%s", title, BATTERY_LEAD_ACID_VALUE);
                break;
            case BATTERY_AGM_GEL_TYPE:
                title = String.format("%s-%s", title, BATTERY_AGM_GEL_VALUE);
                break;
            case BATTERY_CALCIUM_TYPE:
                title = String.format("%s-%s", title, BATTERY_CALCIUM_VALUE);
                break;
            case BATTERY_LIFEPO4_TYPE:
                title = String.format("%s-%s", title, BATTERY_LIFEPO4_VALUE);
                break;
            default:
                break;
        }
        tvBatteryTitle.setText(title);
    }

    @Override
    public void addAbnormal(int code) {
        adapter.addAbnormal(code);
    }

    @Override
    public void clearAbnormal() {
        // The adapter's clearAbnormal only empties its list, so this refresh is what removes the
        // rows on screen; addAbnormal needs no such call because the adapter refreshes itself.
        adapter.clearAbnormal();
        adapter.notifyDataSetChanged();
    }
}
