/*
 * Robolectric tests of how charger frames become readings on the status and history pages. Frames
 * either reach the app over a link opened by Phone.connected and fed by StandInCharger.send, going
 * through SpBLE's 40-byte framing, or are passed straight to MainPresenter.decipherDeviceData.
 * StandInCharger.status builds a page 0 frame and StandInCharger.cycles a page 2 or page 3 frame.
 * Further tests cover pages rebuilt from the back stack, the history page after a link lost before
 * any cycle, and the 5 s history post over repeated resumes.
 */
package cn.privitro.chargerbt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privitro.chargerbt.activity.HistoryFragment;
import cn.privitro.chargerbt.activity.LocalFragment;
import cn.privitro.chargerbt.activity.StatusFragment;
import cn.privitro.chargerbt.activity.view.MainView;
import cn.privitro.chargerbt.entity.EventMessage;
import cn.privitro.chargerbt.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInCharger;

// Real text sizes, so that the fault list has room for its rows.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ChargerDataTest {
    @Rule
    public Phone phone = new Phone();

    /**
     * Reads a view on a pager page as text; page 1 is the status page, page 2 the history page.
     */
    private static String text(FragmentActivity main, int page, int id) {
        return ((TextView) Phone.page(main, page, id)).getText().toString();
    }

    /**
     * Takes the titles from child views rather than the adapter, so only rows actually laid out
     * count.
     */
    private static List<String> faults(FragmentActivity main) {
        RecyclerView list = Phone.page(main, 1, R.id.rv_status_abnormal);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void liveStatusShowsTheChargersFrames() throws Exception {
        StandInCharger charger = new StandInCharger();
        FragmentActivity main = phone.connected(charger);
        // Values are in hundredths and shown with one decimal: 1250 reads 12.5V, 1800 reads 18.0V,
        // 1320 reads 13.2V, 1234 reads 12.3A and 456 reads 4.5A. The two frames differ only in the
        // fault code, 20 against 21.
        byte[] first = StandInCharger.status(1250, 1800, 1320, 1234, 456, 2, 3, 20, 0);
        byte[] second = StandInCharger.status(1250, 1800, 1320, 1234, 456, 2, 3, 21, 0);
        // One read may hold part of a frame, or the end of one and the next.
        charger.send(Arrays.copyOfRange(first, 0, 25));
        // The second read holds the last 15 bytes of the first frame and then all 40 of the
        // second: the reader completes frame one at 25 + 15 = 40 and frame two exactly, so both
        // faults show only if both frames were rebuilt.
        byte[] rest = Arrays.copyOf(Arrays.copyOfRange(first, 25, 40), 55);
        System.arraycopy(second, 0, rest, 15, 40);
        charger.send(rest);
        Phone.waitFor(() -> faults(main).size() == 2);

        assertEquals("18.0V", text(main, 1, R.id.tv_status_solar_voltage));
        // With channel 2 the 12.3A shows as solar current and the DC current stays 0.0A.
        assertEquals("12.3A", text(main, 1, R.id.tv_status_solar_current));
        assertEquals("12.5V", text(main, 1, R.id.tv_status_dc_voltage));
        assertEquals("0.0A", text(main, 1, R.id.tv_status_dc_current));
        assertEquals("13.2V", text(main, 1, R.id.tv_status_battery_voltage));
        assertEquals("4.5A", text(main, 1, R.id.tv_status_battery_current));
        assertEquals("Battery-LiFePO4", text(main, 1, R.id.tv_status_battery_title));
        assertEquals(Arrays.asList("Fault 20", "Fault 21"), faults(main));
        View row = ((RecyclerView) Phone.page(main, 1, R.id.rv_status_abnormal)).getChildAt(0);
        assertEquals("The charger reports fault code 20.", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void framesFollowTheChannelAndFaultRulesAndBadOnesAreIgnored() throws Exception {
        FragmentActivity main = phone.main(true);
        Phone.tab(main, 1);
        // A presenter of its own on the same view takes frames directly, with no link and no
        // 40-byte framing.
        MainPresenter frames = new MainPresenter((MainView) main);

        // Channel 1 puts the current on DC, channel 0 on neither, channel 2 on solar.
        frames.decipherDeviceData(StandInCharger.status(1250, 1800, 1320, 1234, 456, 1, 0, 1, 2));
        Phone.idle();
        assertEquals("12.3A", text(main, 1, R.id.tv_status_dc_current));
        assertEquals("0.0A", text(main, 1, R.id.tv_status_solar_current));
        assertEquals(Arrays.asList("Fault 1"), faults(main));

        frames.decipherDeviceData(StandInCharger.status(1250, 1800, 1320, 1234, 456, 0, 0, 0, 2));
        Phone.idle();
        assertEquals("0.0A", text(main, 1, R.id.tv_status_dc_current));
        assertEquals("0.0A", text(main, 1, R.id.tv_status_solar_current));
        assertEquals(Arrays.asList("Fault 1", "Fault 2"), faults(main));

        // Code 3 is sent twice but gives one row; the expected lists are what the presenter's
        // fault rules give for this sequence.
        for (int fault : new int[]{3, 20, 3, 21}) {
            frames.decipherDeviceData(StandInCharger.status(1250, 1800, 1320, 1234, 456, 2, 0, fault, 0));
        }
        Phone.idle();
        assertEquals("12.3A", text(main, 1, R.id.tv_status_solar_current));
        assertEquals(Arrays.asList("Fault 2", "Fault 3", "Fault 20", "Fault 21"), faults(main));

        byte[] badCrc = StandInCharger.status(0, 0, 0, 0, 0, 0, 0, 22, 0);
        // Flipping a bit of byte 37, the CRC's low byte, fails the check; a 41-byte frame is
        // ignored too. Neither may add fault 22 or 23, and the solar voltage stays 18.0V from the
        // earlier frames.
        badCrc[37] ^= 1;
        frames.decipherDeviceData(badCrc);
        frames.decipherDeviceData(Arrays.copyOf(StandInCharger.status(0, 0, 0, 0, 0, 0, 0, 23, 0), 41));
        Phone.idle();
        assertEquals("18.0V", text(main, 1, R.id.tv_status_solar_voltage));
        assertEquals(Arrays.asList("Fault 2", "Fault 3", "Fault 20", "Fault 21"), faults(main));

        // A frame with no fault code empties the list.
        frames.decipherDeviceData(StandInCharger.status(1250, 1800, 1320, 1234, 456, 2, 0, 0, 0));
        Phone.idle();
        assertEquals(0, faults(main).size());
    }

    @Test
    public void historyShowsSixCyclesAgainstTheBatteryCapacity() throws Exception {
        StandInCharger charger = new StandInCharger();
        FragmentActivity main = phone.connected(charger);
        // Page 2 holds the current cycle and cycles 2 and 3, page 3 holds cycles 4 to 6, each as
        // Ah in tenths and minutes: 123 and 45 read 12.3Ah/45min, 1000 and 600 read
        // 100.0Ah/600min.
        charger.send(StandInCharger.cycles(2, 123, 45, 5, 3, 1000, 600), StandInCharger.cycles(3, 400, 80, 500, 90, 0, 0));
        Phone.tab(main, 2);
        // Waiting on cycle 6 means the page 3 frame has arrived too.
        Phone.waitFor(() -> text(main, 2, R.id.tv_history_cycle6_value).equals("0.0Ah/0min"));

        assertEquals("12.3Ah/45min", text(main, 2, R.id.tv_history_current_value));
        assertEquals("0.5Ah/3min", text(main, 2, R.id.tv_history_cycle2_value));
        assertEquals("100.0Ah/600min", text(main, 2, R.id.tv_history_cycle3_value));
        assertEquals("40.0Ah/80min", text(main, 2, R.id.tv_history_cycle4_value));
        assertEquals("50.0Ah/90min", text(main, 2, R.id.tv_history_cycle5_value));
        ProgressBar current = Phone.page(main, 2, R.id.pb_history_current);
        ProgressBar cycle4 = Phone.page(main, 2, R.id.pb_history_cycle4);
        // The bars run to 50 and take whole Ah: 12.3 gives 12, 40.0 gives 40.
        assertEquals(50, current.getMax());
        assertEquals(12, current.getProgress());
        assertEquals(40, cycle4.getProgress());
    }

    @Test
    @Config(qualifiers = "fa")
    public void readingsDecodeWhereDigitsAreNotAscii() throws Exception {
        FragmentActivity main = phone.main(true);
        Phone.tab(main, 1);
        MainPresenter frames = new MainPresenter((MainView) main);
        frames.decipherDeviceData(StandInCharger.status(1250, 1800, 1320, 1234, 456, 2, 3, 20, 0));
        Phone.idle();
        assertEquals("18.0V", text(main, 1, R.id.tv_status_solar_voltage));

        Phone.tab(main, 2);
        frames.decipherDeviceData(StandInCharger.cycles(2, 123, 45, 5, 3, 1000, 600));
        frames.decipherDeviceData(StandInCharger.cycles(3, 400, 80, 500, 90, 0, 0));
        // Pushes the stored cycles to the history page at once instead of waiting for the timed
        // post.
        frames.sendData2History();
        Phone.idle();
        assertEquals("12.3Ah/45min", text(main, 2, R.id.tv_history_current_value));
    }

    @Test
    public void pagesComeBackFromTheBackStack() throws Exception {
        FragmentActivity main = phone.main(true);
        FragmentManager fragments = main.getSupportFragmentManager();
        StatusFragment status = new StatusFragment();
        // Each page is shown, replaced onto the back stack and popped back, so its view is
        // destroyed and built again before any data arrives.
        for (Fragment page : new Fragment[]{new LocalFragment((MainView) main), new HistoryFragment(), status}) {
            fragments.beginTransaction().replace(android.R.id.content, page).commitNow();
            fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
            fragments.executePendingTransactions();
            fragments.popBackStackImmediate();
        }
        // The frame must reach the rebuilt view of this StatusFragment instance.
        new MainPresenter((MainView) main).decipherDeviceData(StandInCharger.status(1250, 1800, 1320, 1234, 456, 2, 3, 20, 0));
        Phone.idle();
        assertEquals("18.0V", ((TextView) status.requireView().findViewById(R.id.tv_status_solar_voltage)).getText().toString());
    }

    @Test
    public void historyZeroesOnALinkLostBeforeAnyCycle() throws Exception {
        // A bare host activity, with no main screen and no link, holds the history page on its
        // own.
        FragmentActivity host = phone.open(new Intent(phone.app(), AppCompatActivity.class));
        HistoryFragment history = new HistoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        // BT_DISCONNECTED must zero the fields even though no cycle was ever stored.
        EventBus.getDefault().post(new EventMessage<>(EventMessage.EventType.BT_DISCONNECTED));
        Phone.idle();
        assertEquals("0.0Ah/0min", ((TextView) history.requireView().findViewById(R.id.tv_history_current_value)).getText().toString());
    }

    public static class HistoryPosts {
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void count(EventMessage<?> message) {
            if (message.getEventType() == EventMessage.EventType.HISTORY_DATA) {
                count.incrementAndGet();
            }
        }
    }

    @Test
    public void historyIsSentEvery5sHoweverOftenMainResumes() throws Exception {
        FragmentActivity main = phone.main(true);
        // Two more resumes on top of the first; if each one started its own 5 s repeat, more than
        // one post would land in the window.
        phone.comeBack(main);
        phone.comeBack(main);
        // Counting starts 200 ms after the resumes and lasts 5.2 s, enough for one 5 s post and
        // too short for two from a single timer.
        Thread.sleep(200);
        HistoryPosts posts = new HistoryPosts();
        EventBus.getDefault().register(posts);
        Thread.sleep(5200);
        EventBus.getDefault().unregister(posts);
        assertEquals(1, posts.count.get());
    }
}
