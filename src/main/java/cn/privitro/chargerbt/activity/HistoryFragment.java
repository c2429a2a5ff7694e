/*
 * Shows six charge cycles as progress bars with text values, while a HistoryPresenter does the
 * parsing. The fragment registers on EventBus once its view exists and forwards each received
 * EventMessage to the presenter on the main thread. The presenter calls back through HistoryView
 * to set the bar maximum and push cycle data. Registration and the presenter are created in
 * onViewCreated and released in onDestroyView, so onResume and message handling depend on that
 * order.
 */
package cn.privitro.chargerbt.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.privitro.chargerbt.R;
import cn.privitro.chargerbt.activity.view.HistoryView;
import cn.privitro.chargerbt.entity.Cycle;
import cn.privitro.chargerbt.entity.EventMessage;
import cn.privitro.chargerbt.presenter.HistoryPresenter;

import com.elvishew.xlog.XLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：历史Fragment，用于显示充电历史数据信息
 */
@ContentView(R.layout.fragment_history)
public class HistoryFragment extends BaseFragment implements HistoryView {
    @ViewInject(R.id.pb_history_current)
    private ProgressBar pbCurrent;
    @ViewInject(R.id.pb_history_cycle2)
    private ProgressBar pbCycle2;
    @ViewInject(R.id.pb_history_cycle3)
    private ProgressBar pbCycle3;
    @ViewInject(R.id.pb_history_cycle4)
    private ProgressBar pbCycle4;
    @ViewInject(R.id.pb_history_cycle5)
    private ProgressBar pbCycle5;
    @ViewInject(R.id.pb_history_cycle6)
    private ProgressBar pbCycle6;

    @ViewInject(R.id.tv_history_current_value)
    private TextView tvCurrentValue;
    @ViewInject(R.id.tv_history_cycle2_value)
    private TextView tvCycle2Value;
    @ViewInject(R.id.tv_history_cycle3_value)
    private TextView tvCycle3Value;
    @ViewInject(R.id.tv_history_cycle4_value)
    private TextView tvCycle4Value;
    @ViewInject(R.id.tv_history_cycle5_value)
    private TextView tvCycle5Value;
    @ViewInject(R.id.tv_history_cycle6_value)
    private TextView tvCycle6Value;

    //获取HistoryPresenter
    private HistoryPresenter historyPresenter;

    /**
     * The presenter is created here, so onResume, onDestroyView and received messages all rely on
     * this having run first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //注册EventBus
        EventBus.getDefault().register(this);

        // 实例化HistoryPresenter
        historyPresenter = new HistoryPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        historyPresenter.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 取消注册EventBus
        EventBus.getDefault().unregister(this);

        // EventBus is unregistered before the presenter is told to stop, so no further message
        // reaches it after its onDestroy.
        historyPresenter.onDestroy();
    }

    /**
     * EventBus接收消息的方法，注意必须是Public
     * @param receivedMessage 接收到的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processReceiveMessage(EventMessage<?> receivedMessage) {
        // ThreadMode.MAIN delivers this on the UI thread, so any view update the presenter
        // triggers from here happens on that thread.
        historyPresenter.processReceiveMessage(receivedMessage);
    }

    @Override
    public Context getHistoryFragmentContext() {
        // Null while the fragment is not attached to a host.
        return getContext();
    }

    @Override
    public void refreshData(Cycle cycles[]) {
        XLog.d("刷新History数据");

        // Expects at least six entries: index 0 feeds the current bar, and 1 to 5 feed cycle bars
        // 2 to 6. A shorter array throws ArrayIndexOutOfBoundsException partway through, leaving
        // the earlier bars already updated.
        Cycle cycle = cycles[0];
        // parseAh turns the cycle into an int progress, which the ProgressBar clamps to the
        // maximum set in setProgressBarMaxValue.
        pbCurrent.setProgress(historyPresenter.parseAh(cycle));
        tvCurrentValue.setText(historyPresenter.getHistory(cycle));

        cycle = cycles[1];
        pbCycle2.setProgress(historyPresenter.parseAh(cycle));
        tvCycle2Value.setText(historyPresenter.getHistory(cycle));

        cycle = cycles[2];
        pbCycle3.setProgress(historyPresenter.parseAh(cycle));
        tvCycle3Value.setText(historyPresenter.getHistory(cycle));

        cycle = cycles[3];
        pbCycle4.setProgress(historyPresenter.parseAh(cycle));
        tvCycle4Value.setText(historyPresenter.getHistory(cycle));

        cycle = cycles[4];
        pbCycle5.setProgress(historyPresenter.parseAh(cycle));
        tvCycle5Value.setText(historyPresenter.getHistory(cycle));

        cycle = cycles[5];
        pbCycle6.setProgress(historyPresenter.parseAh(cycle));
        tvCycle6Value.setText(historyPresenter.getHistory(cycle));

    }

    @Override
    public void setProgressBarMaxValue(int value) {
        // One shared maximum for all six bars keeps their lengths comparable. Calling this after
        // refreshData does not restore progress that was already clamped to a smaller maximum.
        pbCurrent.setMax(value);
        pbCycle2.setMax(value);
        pbCycle3.setMax(value);
        pbCycle4.setMax(value);
        pbCycle5.setMax(value);
        pbCycle6.setMax(value);
    }
}
