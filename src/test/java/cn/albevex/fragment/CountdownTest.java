/*
 * Runs the phone-code step of PhoneRegister against a BackendServer on the port taken from
 * ApiUrls.HOST, and watches the resend button's text and enabled state. Its own until polls every
 * 20 ms for at most 5 s and idles the main looper between polls, so posted countdown ticks and
 * server answers get to run. The test shortens the 60 s wait by writing the fragment's countdown
 * field directly.
 */
package cn.albevex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import cn.albevex.activity.PhoneRegister;
import cn.albevex.activity.R;
import cn.albevex.util.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** The code step's countdown: the resend button waits 60 s, then a resend starts it again. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    private BackendServer server;

    @Before
    public void startBackend() {
        // The port comes from ApiUrls.HOST so that the app's requests reach this server.
        server = BackendServer.start(Uri.parse(ApiUrls.HOST).getPort());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static void until(BooleanSupplier done) {
        // Fails with "timed out" after 5000 ms of wall-clock time.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The sleep gives background requests time to finish; idling the looper then runs
                // what they and the countdown posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resendWaitsForTheCountdownThenStartsItAgain() {
        PhoneRegister register = Robolectric.buildActivity(PhoneRegister.class).setup().get();
        ((TextView) register.findViewById(R.id.phone_number)).setText("13900000008");
        register.findViewById(R.id.bt_next).performClick();
        // bt_vercode can only be found once the code step's view is shown.
        until(() -> register.findViewById(R.id.bt_vercode) != null);
        PhoneVerifyFragment verify = (PhoneVerifyFragment) register.getSupportFragmentManager()
                .findFragmentByTag("phoneVerificationFragment");
        TextView resend = register.findViewById(R.id.bt_vercode);

        // The first tick shows 59 s left, and the button stays disabled while it counts down.
        until(() -> resend.getText().toString().equals("重新获取(59s)"));
        assertFalse(resend.isEnabled());
        // Setting countdown to 1 leaves a single tick, so the button becomes enabled without
        // waiting the full 60 s.
        verify.countdown = 1;
        until(resend::isEnabled);
        assertEquals(" 重新获取 ", resend.getText().toString());

        // A resend requests a new code, shows a toast naming the phone, and starts the countdown
        // again from 59 s with the button disabled.
        resend.performClick();
        until(() -> "验证码已发送至 13900000008".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> resend.getText().toString().equals("重新获取(59s)"));
        assertFalse(resend.isEnabled());
    }
}
