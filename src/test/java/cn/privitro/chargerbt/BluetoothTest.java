/*
 * Robolectric tests of the main screen's Bluetooth flow: asking for the adapter to be switched on,
 * scanning, listing the chargers found, connecting through SpBLE, losing the link and closing it
 * when the screen is left. StandInCharger comes into range, sends bytes over an open link and
 * drops it. Phone opens the main screen with the adapter on or off, or already connected to a
 * given charger, and reaches pages, rows and tabs. Many checks read the adapter's discovery state,
 * as SpBLE cancels discovery to connect and a lost link starts a new scan.
 */
package cn.privitro.chargerbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInCharger;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    @Rule
    public Phone phone = new Phone();

    @Test
    public void bluetoothOffIsAskedForThenScans() throws Exception {
        // With the adapter off, the screen asks for ACTION_REQUEST_ENABLE and does not scan yet.
        FragmentActivity main = phone.main(false);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        assertFalse(phone.adapter().isDiscovering());

        // The adapter is enabled before the OK result arrives, so the scan started on that result
        // finds it on.
        shadowOf(phone.adapter()).setEnabled(true);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        Phone.idle();
        assertTrue(phone.adapter().isDiscovering());
    }

    @Test
    public void bluetoothOnScansAtOnce() throws Exception {
        phone.main(true);
        assertTrue(phone.adapter().isDiscovering());
    }

    @Test
    public void bluetoothSwitchedOnLaterStartsAScan() throws Exception {
        FragmentActivity main = phone.main(false);
        shadowOf(phone.adapter()).setEnabled(true);
        // The broadcast carries STATE_TURNING_ON, not STATE_ON, and that alone must start a scan.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        Phone.idle();
        assertTrue(phone.adapter().isDiscovering());
    }

    @Test
    public void localListShowsEachChargerOnce() throws Exception {
        FragmentActivity main = phone.main(true);
        // Page 0 is the local list; its empty view shows while no charger is listed.
        View noDevice = Phone.page(main, 0, R.id.cl_local_no_device);
        RecyclerView list = Phone.page(main, 0, R.id.rv_local);
        assertEquals(View.VISIBLE, noDevice.getVisibility());

        // A device with another name, or with none, is never listed, so the empty view stays.
        new StandInCharger("Other charger", "00:00:00:00:00:01").comeInRange(main);
        new StandInCharger(null, "00:00:00:00:00:02").comeInRange(main);
        Phone.idle();
        assertEquals(View.VISIBLE, noDevice.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());

        // The same charger found twice gives one row; rows keep the order in which the chargers
        // were found, and each new row offers Connect.
        new StandInCharger().comeInRange(main);
        new StandInCharger("Joane 20A", "00:00:00:00:00:03").comeInRange(main);
        new StandInCharger().comeInRange(main);
        Phone.idle();
        assertEquals(View.INVISIBLE, noDevice.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(StandInCharger.NAME, ((TextView) Phone.row(main, 0).findViewById(R.id.tv_item_bt_name)).getText().toString());
        assertEquals("Joane 20A", ((TextView) Phone.row(main, 1).findViewById(R.id.tv_item_bt_name)).getText().toString());
        assertEquals("Connect", ((Button) Phone.row(main, 1).findViewById(R.id.btn_item)).getText().toString());
    }

    @Test
    public void connectWaitsThenMarksOnlyThatRowAndShowsStatus() throws Exception {
        FragmentActivity main = phone.main(true);
        new StandInCharger("Joane 20A", "00:00:00:00:00:03").comeInRange(main);
        new StandInCharger().comeInRange(main);
        Phone.idle();

        // Pressing Connect shows a waiting dialog and stops discovery before the connect thread
        // runs, as SpBLE.connectDevice cancels it first.
        Phone.row(main, 1).findViewById(R.id.btn_item).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertFalse(phone.adapter().isDiscovering());

        Button connected = Phone.row(main, 1).findViewById(R.id.btn_item);
        // The button turns disabled once the handler gets what 1, arg1 3; only that row changes,
        // so the other row stays enabled and offers Connect.
        Phone.waitFor(() -> !connected.isEnabled());
        assertFalse(waiting.isShowing());
        assertEquals("Connected", connected.getText().toString());
        Button other = Phone.row(main, 0).findViewById(R.id.btn_item);
        assertTrue(other.isEnabled());
        assertEquals("Connect", other.getText().toString());
        // A connection moves the pager to page 1, the status page.
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void connectWorksOnARecreatedScreen() throws Exception {
        // After recreation the connect result must reach the new screen, so the row on that screen
        // is the one that must turn disabled.
        FragmentActivity main = phone.recreate(phone.main(true));
        new StandInCharger().comeInRange(main);
        Phone.idle();
        Phone.row(main, 0).findViewById(R.id.btn_item).performClick();
        Phone.waitFor(() -> !Phone.row(main, 0).findViewById(R.id.btn_item).isEnabled());
    }

    @Test
    public void failedConnectTakesTheWaitingDialogDown() throws Exception {
        FragmentActivity main = phone.main(true);
        StandInCharger charger = new StandInCharger();
        charger.comeInRange(main);
        Phone.idle();
        // Closing a socket of this device first makes the later connect fail, as the asserts below
        // show.
        charger.device.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();

        Phone.row(main, 0).findViewById(R.id.btn_item).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // SpBLE reports the failure as what 1, arg1 0; the screen shows the disconnection toast,
        // dismisses the dialog and leaves the button on Connect.
        Phone.waitFor(() -> "蓝牙连接断开".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting.isShowing());
        assertEquals("Connect", ((Button) Phone.row(main, 0).findViewById(R.id.btn_item)).getText().toString());
    }

    @Test
    public void lostLinkResetsTheScreens() throws Exception {
        StandInCharger charger = new StandInCharger();
        FragmentActivity main = phone.connected(charger);
        // One status frame and both cycle pages, so the status and history pages hold values that
        // the loss must clear.
        charger.send(StandInCharger.status(1250, 1800, 1320, 55, 40, 2, 3, 1, 0),
                StandInCharger.cycles(2, 123, 45, 200, 60, 300, 70), StandInCharger.cycles(3, 400, 80, 500, 90, 5, 3));
        Phone.tab(main, 2);
        TextView history = Phone.page(main, 2, R.id.tv_history_current_value);
        Phone.waitFor(() -> history.getText().toString().equals("12.3Ah/45min"));
        TextView solar = Phone.page(main, 1, R.id.tv_status_solar_voltage);
        RecyclerView faults = Phone.page(main, 1, R.id.rv_status_abnormal);
        assertEquals("18.0V", solar.getText().toString());
        assertEquals(1, faults.getAdapter().getItemCount());
        // Stopping discovery here lets isDiscovering below prove that the loss started a new scan.
        phone.adapter().cancelDiscovery();

        // The reader ends while its socket is still the current one, so SpBLE reports what 1, arg1
        // 0, and every reading returns to zero.
        charger.dropLink();
        Phone.waitFor(() -> solar.getText().toString().equals("0.0V"));
        assertEquals("蓝牙连接断开", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.adapter().isDiscovering());
        assertEquals(0, faults.getAdapter().getItemCount());
        assertEquals("0.0Ah/0min", history.getText().toString());
        Phone.tab(main, 0);
        Button connect = Phone.row(main, 0).findViewById(R.id.btn_item);
        assertTrue(connect.isEnabled());
        assertEquals("Connect", connect.getText().toString());
    }

    @Test
    public void leavingMainClosesTheLink() throws Exception {
        StandInCharger charger = new StandInCharger();
        FragmentActivity main = phone.connected(charger);
        BluetoothDevice device = charger.device;
        // A socket of the same device tells whether the link is open, before and after the main
        // screen is left.
        assertTrue(device.createRfcommSocketToServiceRecord(UUID.randomUUID()).isConnected());
        phone.leave(main);
        assertFalse(device.createRfcommSocketToServiceRecord(UUID.randomUUID()).isConnected());
    }
}
