/*
 * Callbacks a history screen offers its presenter: a context, the progress bar maximum, and cycle
 * records to show.
 */
package cn.privitro.chargerbt.activity.view;

import android.content.Context;

import cn.privitro.chargerbt.entity.Cycle;

/**
 * @Description: 历史界面暴露的接口
 */
public interface HistoryView {
    Context getHistoryFragmentContext();

    void setProgressBarMaxValue(int value);

    void refreshData(Cycle[] cycles);

}
