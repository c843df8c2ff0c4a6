/*
 * Robolectric tests that drive BLEModuleDemo and listactivity as the page's JavaScript would. Each
 * jsmethod gets a context from Engine.call, and every answer it sends is appended to the shared
 * answers list as text, so assertions check both content and order across calls. Shadow adapters,
 * devices and GATT objects play the peer. Engine.idle runs queued main-looper work so service
 * binding and MyService's broadcasts land before each check. connectDevice is the common path to a
 * bound, connected device with its services discovered.
 */
package com.dorrobex.blemoduleDemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.widget.ListView;

import com.r2675523192.ddz.Engine;
import com.uzmap.pkg.uzcore.UZPageActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BLEModuleDemoTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String CHAR = "0000ffe1-0000-1000-8000-00805f9b34fb";
    /**
     * Left open without a closing brace so each call appends its own fields, such as data or
     * enable, and then the brace.
     */
    private static final String AT_CHAR = "{service:'" + SERVICE + "',charUUID:'" + CHAR + "'";
    /**
     * The answers the getState context receives when the link comes up and when it goes down.
     */
    private static final String CONNECTED = "{\"status\":true,\"state\":{\"ifbtopen\":\"true\",\"ifbtconnect\":\"true\"}}";
    private static final String DISCONNECTED = "{\"status\":true,\"state\":{\"ifbtopen\":\"true\",\"ifbtconnect\":\"false\"}}";

    private final List<String> answers = new ArrayList<>();
    private ActivityController<UZPageActivity> pageController;
    private UZPageActivity page;
    private BluetoothAdapter adapter;
    private BLEModuleDemo ble;

    @Before
    public void openPage() {
        pageController = Engine.openPage();
        page = pageController.get();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Each test gets a new module on a fresh page with Bluetooth on and nothing bound yet.
        ble = new BLEModuleDemo(page.getWebView());
    }

    private UZModuleContext call(String params) throws JSONException {
        return Engine.call(params, answers);
    }

    private BluetoothGatt lastGatt(String address) {
        // Every connectGatt on a device adds a GATT object to its shadow's list, so the last one
        // is the newest connection; null means none was ever made to that address.
        List<BluetoothGatt> gatts = shadowOf(adapter.getRemoteDevice(address)).getBluetoothGatts();
        return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
    }

    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** ConnectBT, then the device accepts; its service has one characteristic with a CCC descriptor. */
    private BluetoothGattCharacteristic connectDevice() throws JSONException {
        // getState comes first so its context is the one that later receives the connected answer.
        ble.jsmethod_getState(call("{}"));
        ble.jsmethod_ConnectBT(call("{address:'" + ADDRESS + "'}"));
        // Lets the bind finish; ConnectBT's connection is made once the service is bound.
        Engine.idle();
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), 0);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(CHAR),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        characteristic.addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(characteristic);
        // The service must be discoverable before notifyConnection, because MyService starts
        // discovery from the connected callback.
        shadowOf(lastGatt(ADDRESS)).addDiscoverableService(service);
        shadowOf(lastGatt(ADDRESS)).notifyConnection(ADDRESS);
        Engine.idle();
        return characteristic;
    }

    @Test
    public void openBtAsksToTurnTheAdapterOnAndEndsTheAppWithoutOne() throws Exception {
        ble.jsmethod_OpenBT(call("{}"));
        // The adapter is already on, so no enable request is started.
        assertNull(shadowOf(page).getNextStartedActivityForResult());

        shadowOf(adapter).setEnabled(false);
        ble.jsmethod_OpenBT(call("{}"));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        assertFalse(page.isFinishing());

        // With no Bluetooth support at all, the module shows a toast and finishes the page instead
        // of asking.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ble.jsmethod_OpenBT(call("{}"));
        assertEquals("Bletooth_not_support", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void closeBtTurnsTheAdapterOff() throws Exception {
        ble.jsmethod_CloseBT(call("{}"));
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void connectBtConnectsOnBindOrAtOnceAndDisconnectBtReportsAndCloses() throws Exception {
        // The final list holding only CONNECTED shows this call sent no answer.
        ble.jsmethod_DisConnectBT(call("{}")); // nothing bound yet: nothing to do
        connectDevice();
        assertEquals(List.of(CONNECTED), answers);

        ble.jsmethod_DisConnectBT(call("{}"));
        Engine.idle();
        assertEquals(List.of(CONNECTED, DISCONNECTED), answers);
        assertTrue(shadowOf(lastGatt(ADDRESS)).isClosed());

        // the service is bound now: the next address is connected to at once
        ble.jsmethod_ConnectBT(call("{address:'AA:BB:CC:DD:EE:FF'}"));
        // The check follows directly, without Engine.idle, so the connection must be made inside
        // ConnectBT itself.
        assertTrue(lastGatt("AA:BB:CC:DD:EE:FF") != null);
    }

    @Test
    public void scanBtListsEachDeviceOnceAndConnectsToTheOneChosen() throws Exception {
        ble.jsmethod_ScanBT(call("{}"));
        Engine.idle();
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(listactivity.class.getName(), request.intent.getComponent().getClassName());

        // Robolectric records the request instead of starting the activity, so it is built by hand
        // from the same intent.
        listactivity list = Robolectric.buildActivity(listactivity.class, request.intent).setup().get();
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        scan.onLeScan(device("11:11:11:11:11:11", "other"), -50, new byte[0]);
        scan.onLeScan(device(ADDRESS, "band"), -40, new byte[0]);
        // Three scan results from two addresses give two rows, since the repeat is skipped.
        scan.onLeScan(device(ADDRESS, "band"), -40, new byte[0]);
        ListView listView = list.findViewById(com.r2675523192.ddz.R.id.listView);
        assertEquals(2, listView.getAdapter().getCount());

        shadowOf(listView).populateItems();
        // populateItems builds rows so the click can land; position 1 is the device named band, as
        // rows keep the order found.
        shadowOf(listView).performItemClick(1);
        assertTrue(list.isFinishing());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        Intent chosen = shadowOf(list).getResultIntent();
        assertEquals(BLEModuleDemo.CONNECTED, shadowOf(list).getResultCode());
        assertEquals("band", chosen.getStringExtra(BLEModuleDemo.EXTRAS_NAME));

        // Handing the result back to the page makes the module connect to the chosen address only.
        shadowOf(page).receiveResult(request.intent, shadowOf(list).getResultCode(), chosen);
        assertTrue(lastGatt(ADDRESS) != null);
        assertNull(lastGatt("11:11:11:11:11:11"));
    }

    @Test
    public void scanScreenCancelEndsWithoutADevice() {
        listactivity list = Robolectric.buildActivity(listactivity.class).setup().get();
        list.findViewById(com.r2675523192.ddz.R.id.button8).performClick();
        assertTrue(list.isFinishing());
        assertEquals(BLEModuleDemo.cancel_scan, shadowOf(list).getResultCode());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void connectBtByNameConnectsOnlyToAMatchingName() throws Exception {
        // Any of the three names may match; a match opens the connection straight from the scan
        // callback and stops the scan, while other names are ignored.
        ble.jsmethod_ConnectBTbyname(call("{name1:'a',name2:'b',name3:'c'}"));
        Engine.idle();
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        scan.onLeScan(device("11:11:11:11:11:11", "x"), -50, new byte[0]);
        assertNull(lastGatt("11:11:11:11:11:11"));

        scan.onLeScan(device(ADDRESS, "c"), -50, new byte[0]);
        assertTrue(lastGatt(ADDRESS) != null);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void writeBtSendsTheHexTextAsBytes() throws Exception {
        // Sent before any service is bound; it must not throw.
        ble.jsmethod_WriteBT(call(AT_CHAR + ",data:'ff00'}")); // before the service is bound
        connectDevice();
        BluetoothGatt gatt = lastGatt(ADDRESS);
        ble.jsmethod_WriteBT(call(AT_CHAR + ",data:'ff00'}"));
        // Hex text is read two digits per byte: ff00 gives 0xff and 0x00, which Java holds as -1
        // and 0.
        assertArrayEquals(new byte[] {-1, 0}, shadowOf(gatt).getLatestWrittenBytes());
        ble.jsmethod_WriteBT(call(AT_CHAR + ",data:'0a1'}"));
        // An odd count of digits leaves the last digit as a byte of its own: 0a1 gives 0x0a, then
        // 0x01.
        assertArrayEquals(new byte[] {0x0a, 0x01}, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void readAndNotifiedValuesReachStartRevAsHex() throws Exception {
        ble.jsmethod_ReadBT(call(AT_CHAR + "}")); // before the service is bound
        // Both calls come before connecting and add nothing to the answers checked at the end.
        ble.jsmethod_NotifyBT(call(AT_CHAR + ",enable:true}"));
        BluetoothGattCharacteristic characteristic = connectDevice();
        BluetoothGatt gatt = lastGatt(ADDRESS);
        ble.jsmethod_startRev(call("{}"));
        // The shadow read returns the characteristic's current value, which reaches the startRev
        // context as the lowercase text 12ab.
        characteristic.setValue(new byte[] {0x12, (byte) 0xab});
        ble.jsmethod_ReadBT(call(AT_CHAR + "}"));
        Engine.idle();

        ble.jsmethod_NotifyBT(call(AT_CHAR + ",enable:true,way:'indication'}"));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        ble.jsmethod_NotifyBT(call(AT_CHAR + ",enable:true,way:'notification'}"));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        characteristic.setValue(new byte[] {0x01});
        // Calling the GATT callback directly plays a notification sent by the peer.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
        Engine.idle();
        // enable false writes the disable value whatever way was used before.
        ble.jsmethod_NotifyBT(call(AT_CHAR + ",enable:false}"));
        assertArrayEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        assertEquals(List.of(CONNECTED, "{\"status\":true,\"received_data\":{\"value\":\"12ab\"}}",
                "{\"status\":true,\"received_data\":{\"value\":\"01\"}}"), answers);
    }

    @Test
    public void tramsmitTurnsADecimalStringIntoOneByte() {
        // tramsmit reads decimal text into one byte: 255 gives 0xff and 26 gives 0x1a; empty hex
        // text gives null rather than an empty array.
        assertEquals((byte) 0xff, ble.tramsmit("255"));
        assertEquals((byte) 0x1a, ble.tramsmit("26"));
        assertEquals((byte) 0x05, ble.tramsmit("5"));
        assertNull(BLEModuleDemo.hexStringToBytes(""));
    }

    @Test
    public void closingThePageCleansTheModuleUp() throws Exception {
        connectDevice();
        assertTrue(ble.btservice != null);
        // Destroying the page must clear btservice, unbind the service and unregister the module's
        // receiver.
        pageController.destroy();
        assertNull(ble.btservice);
        assertTrue(shadowOf(page.getApplication()).getBoundServiceConnections().isEmpty());
        shadowOf(lastGatt(ADDRESS)).notifyDisconnection(ADDRESS);
        Engine.idle(); // the module's receiver is gone: no answer
        assertEquals(List.of(CONNECTED), answers);
    }
}
