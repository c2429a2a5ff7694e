package cn.privitro.chargerbt.presenter;

import android.content.Context;

import cn.privitro.chargerbt.activity.view.HistoryView;
import cn.privitro.chargerbt.entity.Cycle;
import cn.privitro.chargerbt.entity.EventMessage;
import cn.privitro.chargerbt.utils.SPUtil;

import java.util.Locale;

/**
 * @Description: HistoryFragment 的MVP 中 P
 */
public class HistoryPresenter {

    /**
     * Holds the last array received from MainPresenter, which keeps that same array and fills it
     * in again; six empty slots until the first one arrives.
     */
    private HistoryView historyView;
    private Context context;
    private Cycle[] cycles = new Cycle[6];

    public HistoryPresenter(HistoryView historyView) {
        this.historyView = historyView;
        this.context = historyView.getHistoryFragmentContext();
    }

    /**
     * Reads the capacity again on every resume; it falls back to 50 when nothing has been saved.
     */
    public void onResume() {
        int batteryCapacity = (Integer) SPUtil.getInstance().get(context, "BATTERY_CAPACITY", 50);
        historyView.setProgressBarMaxValue(batteryCapacity);
    }

    public void onDestroy() {

    }

    /**
     * The raw value is in tenths of an amp-hour. For example, 1234 gives "123.4Ah/…min" and 5
     * gives "0.5Ah". Values of five or more digits are cut to their first four digits.
     */
    public String getHistory(Cycle cycle) {
        String ah = String.format(Locale.US, "%04d", cycle.getAh());
        ah = ah.substring(0, 3) + "." + ah.substring(3, 4);
        return String.format("%sAh/%smin", String.valueOf(Float.parseFloat(ah)), String.valueOf(cycle.getDuration()));
    }

    /**
     * Whole amp-hours with the fraction dropped, for example 1234 gives 123. Used where an int is
     * needed, such as the progress bar scaled by the battery capacity.
     */
    public int parseAh(Cycle cycle) {
        String ah = String.format(Locale.US, "%04d", cycle.getAh());
        ah = ah.substring(0, 3) + "." + ah.substring(3, 4);
        return (int) Float.parseFloat(ah);
    }

    public void processReceiveMessage(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            case HISTORY_DATA:
                // The message is the same array object that MainPresenter owns, so these entries
                // share it.
                cycles = (Cycle[]) eventMessage.getMessage();
                if (cycles != null) {
                    historyView.refreshData(cycles);
                }
                break;
            case BT_DISCONNECTED:
                // Once a HISTORY_DATA event has set cycles, writing into that array also blanks
                // MainPresenter's copy until new pages arrive.
                cycles[0] = new Cycle(0, 0);
                cycles[1] = new Cycle(0, 0);
                cycles[2] = new Cycle(0, 0);
                cycles[3] = new Cycle(0, 0);
                cycles[4] = new Cycle(0, 0);
                cycles[5] = new Cycle(0, 0);
                historyView.refreshData(cycles);
                break;
            case BATTERY_CAPACITY_CHANGE:
                int batteryCapacity = (Integer) SPUtil.getInstance().get(context, "BATTERY_CAPACITY", 50);
                historyView.setProgressBarMaxValue(batteryCapacity);
                break;
        }
    }
}
