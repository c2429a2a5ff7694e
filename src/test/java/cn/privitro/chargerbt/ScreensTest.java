/*
 * Drives the main, settings and help screens through Robolectric as a user would, with the Phone
 * rule starting each activity and destroying what it started after each test. Tests reach the main
 * screen with every permission allowed, or open SettingsActivity directly, then tap views with
 * pauses between clicks. They check both the capacity saved under BATTERY_CAPACITY and how the
 * main screen shows it.
 */
package cn.privitro.chargerbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import cn.privitro.chargerbt.activity.HelpActivity;
import cn.privitro.chargerbt.activity.SettingsActivity;
import cn.privitro.chargerbt.utils.SPUtil;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public Phone phone = new Phone();

    /**
     * Taps the menu button, then the drawer entry; each tap first waits 350 ms so the second click
     * is not dropped, and phone.next then starts the activity that the entry's click asked for.
     */
    private Activity openFromMenu(FragmentActivity main, int entry) throws Exception {
        Phone.tap(main.findViewById(R.id.img_main_menu));
        Phone.tap(main.findViewById(entry));
        return phone.next(main);
    }

    /**
     * Returns -1 when nothing is saved under BATTERY_CAPACITY; the cast assumes the value was
     * stored as an int.
     */
    private int savedCapacity() {
        return (Integer) SPUtil.getInstance().get(phone.app(), "BATTERY_CAPACITY", -1);
    }

    @Test
    public void tabsAndMenu() throws Exception {
        FragmentActivity main = phone.main(true);
        ViewPager2 pages = main.findViewById(R.id.vp_main);
        DrawerLayout drawer = main.findViewById(R.id.dl_main);
        Phone.tab(main, 2);
        assertEquals(2, pages.getCurrentItem());

        Phone.tap(main.findViewById(R.id.img_main_menu));
        // The drawer's slide ends only when a frame is drawn, so the open and closed checks each
        // need drawFrame after the tap.
        Phone.drawFrame(main);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        Phone.tap(main.findViewById(R.id.iv_main_close));
        Phone.drawFrame(main);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        assertTrue(openFromMenu(main, R.id.cl_main_settings) instanceof SettingsActivity);
        assertTrue(openFromMenu(main, R.id.cl_main_help) instanceof HelpActivity);
    }

    @Test
    public void settingsSavesTheCapacityAndHistoryRescales() throws Exception {
        FragmentActivity main = phone.main(true);
        // Opening History first creates its fragment, so Phone.page can find it later to read the
        // progress bar.
        Phone.tab(main, 2);
        Activity settings = openFromMenu(main, R.id.cl_main_settings);
        EditText capacity = settings.findViewById(R.id.tf_settiong_battery_capacity);
        assertEquals("50", capacity.getText().toString());
        Spinner units = settings.findViewById(R.id.s_settings_temperature);
        assertEquals(2, units.getAdapter().getCount());
        assertEquals("°C", ((TextView) units.getSelectedView()).getText().toString());

        capacity.setText("80");
        Phone.tap(settings.findViewById(R.id.iv_settings_back));
        assertTrue(settings.isFinishing());
        // Runs the finishing screen's pause, stop and destroy before the saved value is read.
        phone.leave(settings);
        assertEquals(80, savedCapacity());
        assertEquals(80, ((ProgressBar) Phone.page(main, 2, R.id.pb_history_current)).getMax());

        settings = openFromMenu(main, R.id.cl_main_settings);
        assertEquals("80", ((TextView) settings.findViewById(R.id.tf_settiong_battery_capacity)).getText().toString());
    }

    @Test
    public void emptyOrNonNumericCapacitySaves50() throws Exception {
        Activity settings = phone.open(new Intent(phone.app(), SettingsActivity.class));
        EditText capacity = settings.findViewById(R.id.tf_settiong_battery_capacity);
        // Each loss of focus saves: "120" gives 120, empty text gives the default 50, and the
        // second "120" shows that saving works again after the default.
        for (String typed : new String[]{"120", "", "120"}) {
            capacity.requestFocus();
            capacity.setText(typed);
            capacity.clearFocus();
            assertEquals(typed.isEmpty() ? 50 : 120, savedCapacity());
        }
        // Focus is not cleared here, so this non-numeric text is saved only by leaving the screen,
        // and it also gives 50.
        capacity.setText("12a");
        phone.leave(settings);
        assertEquals(50, savedCapacity());
    }

    @Test
    public void helpShowsItsTextAndGoesBack() throws Exception {
        Activity help = openFromMenu(phone.main(true), R.id.cl_main_help);
        ArrayList<View> found = new ArrayList<>();
        help.getWindow().getDecorView().findViewsWithText(found, help.getString(R.string.help), View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws if no view contains the help text, so the test also fails when the text is
        // missing.
        assertTrue(found.get(0).isShown());
        Phone.tap(help.findViewById(R.id.iv_help_back));
        assertTrue(help.isFinishing());
    }
}
