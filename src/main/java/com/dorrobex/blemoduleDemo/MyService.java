/*
 * Keeps at most one GATT client connection and reports what happens on it as broadcasts limited to
 * this app's package. A caller binds, takes the instance from LocalBinder, calls initialize and
 * then connect. The shared callback object turns connection changes, service discovery, reads and
 * notifications into intents, with raw characteristic bytes under EXTRA_DATA. Read, write and
 * notification requests find their characteristic by service and characteristic UUID text, and do
 * nothing when there is no connection or no match.
 */
package com.dorrobex.blemoduleDemo;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/* 管理一个GATT连接，并用广播把连接状态和收到的数据告诉BLEModuleDemo */
public class MyService extends Service {

	public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
	/* 客户端特征配置描述符 */
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final IBinder mBinder = new LocalBinder();
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Null before the first connect and after close; characteristic() checks it, so GATT requests
	 * made without a connection are dropped.
	 */
	private BluetoothGatt mBluetoothGatt;

	public class LocalBinder extends Binder {
		MyService getService() {
			return MyService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Closing here means no GATT connection stays open once clients unbind; returning the
		// default result means onRebind is not called.
		close();
		return super.onUnbind(intent);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(new Intent(ACTION_GATT_CONNECTED));
				// Discovery starts only once connected; the status argument is not checked, and
				// other states such as connecting send nothing.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcastUpdate(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, characteristic.getValue()));
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastUpdate(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, characteristic.getValue()));
		}
	};

	/* 只发给本应用 */
	private void broadcastUpdate(Intent intent) {
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	public boolean initialize() {
		mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		return mBluetoothAdapter != null;
	}

	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		// Closing first keeps a single GATT object: connecting again, even to the same address,
		// drops the old connection and its callbacks.
		close();
		// autoConnect false asks for a direct attempt; true only means the request was made, and
		// the outcome arrives later through onConnectionStateChange.
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	/**
	 * Null when not connected, when discovery has not listed the service, or when the service
	 * lacks the characteristic; malformed UUID text makes fromString throw.
	 */
	private BluetoothGattCharacteristic characteristic(String service, String charUUID) {
		if (mBluetoothGatt == null) {
			return null;
		}
		BluetoothGattService gattService = mBluetoothGatt.getService(UUID.fromString(service));
		return gattService == null ? null : gattService.getCharacteristic(UUID.fromString(charUUID));
	}

	public void writeCharacteristic(String service, String charUUID, byte[] value) {
		BluetoothGattCharacteristic characteristic = characteristic(service, charUUID);
		if (characteristic != null) {
			// The write sends whatever value the characteristic object holds, so setValue must
			// come first; the result of the request is ignored.
			characteristic.setValue(value);
			mBluetoothGatt.writeCharacteristic(characteristic);
		}
	}

	public void readCharacteristic(String service, String charUUID) {
		BluetoothGattCharacteristic characteristic = characteristic(service, charUUID);
		if (characteristic != null) {
			mBluetoothGatt.readCharacteristic(characteristic);
		}
	}

	/* way为"indication"时用指示，否则用通知 */
	public void setCharacteristicNotification(String service, String charUUID, boolean enable, String way) {
		BluetoothGattCharacteristic characteristic = characteristic(service, charUUID);
		if (characteristic == null) {
			return;
		}
		// The local flag only lets Android deliver onCharacteristicChanged; the peer starts
		// sending only after the configuration descriptor is written below.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enable);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
		// Without that descriptor only the local flag changes.
		if (descriptor != null) {
			// enable false writes the disable value whatever way is; enable true with way
			// "indication" asks for indications, and any other way, null included, asks for
			// notifications.
			descriptor.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
					: "indication".equals(way) ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
					: BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}
}
