/*
 * Checks the home tab's first state with nobody logged in: the button offers to open an account,
 * the amount label shows no credit, and the activity is locked to portrait.
 */
package loan.kmmob.com.loan2;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.widget.TextView;

import loan.kmmob.com.loan2.ui.LoanFragment;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void launcherShowsTheHomeTabLoggedOut() {
        LoanFragment home = start();
        assertEquals("点击开户", ((TextView) home.getView().findViewById(R.id.bt_start)).getText().toString());
        assertEquals("暂无额度", ((TextView) home.getView().findViewById(R.id.tv_ed)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getActivity().getRequestedOrientation());
    }
}
