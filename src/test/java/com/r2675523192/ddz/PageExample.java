/*
 * Runs one scripted session and prints each answer the moment it is added, so the output reads as
 * a transcript: Bluetooth answers first, then phone call answers. The getState and startRev
 * contexts are registered before connecting, so the connected, read and disconnected answers reach
 * them. After the Bluetooth part, the listening module is started, one ringing call is played and
 * ended, and listening stops.
 */
package com.r2675523192.ddz;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.telephony.TelephonyManager;

import com.dorrobex.blemoduleDemo.BLEModuleDemo;
import com.uzmap.pkg.uzcore.UZPageActivity;
import com.valnotix.listening.ListeningManagerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The example: the engine's part only. It opens the page, creates both modules on it, calls them
 * as the page's JavaScript would and prints every answer. Robolectric's shadows play the
 * Bluetooth device and the phone line. Run: mvn test -Dtest=PageExample
 */
@RunWith(RobolectricTestRunner.class)
public class PageExample {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String CHAR = "0000ffe1-0000-1000-8000-00805f9b34fb";

    @Test
    public void run() throws Exception {
        // Overriding add prints each answer as Engine.call's callback appends it, rather than
        // after the run.
        List<String> answers = new ArrayList<String>() {
            @Override
            public boolean add(String answer) {
                System.out.println("callback: " + answer);
                return super.add(answer);
            }
        };
        UZPageActivity page = Engine.openPage().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        BLEModuleDemo ble = new BLEModuleDemo(page.getWebView());
        ble.jsmethod_getState(Engine.call("{}", answers));
        ble.jsmethod_startRev(Engine.call("{}", answers));
        System.out.println("ConnectBT {address:" + ADDRESS + "}");
        ble.jsmethod_ConnectBT(Engine.call("{address:'" + ADDRESS + "'}", answers));
        // Lets the bind finish so ConnectBT's connection exists; get(0) is that single connection.
        Engine.idle();
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), 0);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(CHAR),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        service.addCharacteristic(characteristic);
        // Added before notifyConnection, because discovery runs from the connected callback; there
        // is no configuration descriptor, so this session does not turn on notifications.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(ADDRESS);
        Engine.idle();

        System.out.println("WriteBT {data:'a5'}");
        ble.jsmethod_WriteBT(Engine.call("{service:'" + SERVICE + "',charUUID:'" + CHAR + "',data:'a5'}", answers));
        // a5 is one byte, 0xa5, which Arrays.toString prints as -91.
        System.out.println("the device got " + Arrays.toString(shadowOf(gatt).getLatestWrittenBytes()));
        characteristic.setValue(new byte[] {0x12, 0x34});
        System.out.println("ReadBT, the device holds 0x1234");
        ble.jsmethod_ReadBT(Engine.call("{service:'" + SERVICE + "',charUUID:'" + CHAR + "'}", answers));
        // The read answer reaches the startRev context as the text 1234.
        Engine.idle();
        System.out.println("DisConnectBT");
        ble.jsmethod_DisConnectBT(Engine.call("{}", answers));
        // Delivers the disconnected broadcast, answered through the getState context.
        Engine.idle();

        ListeningManagerInfo listening = new ListeningManagerInfo(page.getWebView());
        System.out.println("start, then a call rings and ends");
        listening.jsmethod_start(Engine.call("{}", answers));
        TelephonyManager telephony = page.getSystemService(TelephonyManager.class);
        // Each state change reaches the listening context as an answer; the number is handed on
        // only while ringing.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
        System.out.println("stop");
        listening.jsmethod_stop(Engine.call("{}", answers));
    }
}
