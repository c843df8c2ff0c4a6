/*
 * Tests the phone call listener module with Robolectric's telephony shadow playing the line. start
 * answers once when it registers and then once per call state change; stop answers whether start
 * has ever run.
 */
package com.valnotix.listening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.r2675523192.ddz.Engine;
import com.uzmap.pkg.uzcore.UZPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListeningManagerInfoTest {
    private final List<String> answers = new ArrayList<>();
    private UZPageActivity page;
    private ListeningManagerInfo listening;

    @Before
    public void openPage() {
        ListeningManagerInfo.telephony = null; // a new app process
        page = Engine.openPage().get();
        listening = new ListeningManagerInfo(page.getWebView());
    }

    @Test
    public void startReportsEachCallStateWithItsNumber() throws Exception {
        listening.jsmethod_start(Engine.call("{}", answers));
        ShadowTelephonyManager line = shadowOf(page.getSystemService(TelephonyManager.class));
        answers.clear(); // the state at registration
        line.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        // the shadow hands on a number only while ringing; the line may give it in the other states
        line.getListener().onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        line.getListener().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "10086");
        line.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Ringing gives telType 1, off hook 3 and idle 2, each with status 1 and the number; the
        // last idle, set without a number, gives only status 0.
        assertEquals(List.of("{\"status\":1,\"phoneNumber\":\"10086\",\"telType\":1}",
                "{\"status\":1,\"phoneNumber\":\"10086\",\"telType\":3}",
                "{\"status\":1,\"phoneNumber\":\"10086\",\"telType\":2}", "{\"status\":0}"), answers);
    }

    @Test
    public void stopEndsListeningAndTellsWhetherStartRan() throws Exception {
        // Before any start, stop answers status 0.
        listening.jsmethod_stop(Engine.call("{}", answers));
        assertEquals(List.of("{\"status\":0}"), answers);

        listening.jsmethod_start(Engine.call("{}", answers));
        listening.jsmethod_start(Engine.call("{}", answers)); // the second start replaces the first listener
        listening.jsmethod_stop(Engine.call("{}", answers));
        answers.clear();
        shadowOf(page.getSystemService(TelephonyManager.class))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        // This stop still answers status 1, since start ran earlier in this test even though stop
        // has been called since.
        listening.jsmethod_stop(Engine.call("{}", answers));
        assertEquals(List.of("{\"status\":1}"), answers);
    }
}
