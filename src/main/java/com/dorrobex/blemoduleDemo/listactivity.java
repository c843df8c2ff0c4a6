/*
 * Lists BLE devices found by a legacy LE scan and returns the tapped one to the caller with result
 * code BLEModuleDemo.CONNECTED and its name and address as extras. A scan starts on create and can
 * be restarted with one button. It stops after five seconds, on a pick, on the cancel button,
 * which returns cancel_scan, or on destroy. Layouts and view IDs are looked up by name at run
 * time.
 */
package com.dorrobex.blemoduleDemo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/* 设备列表：扫描BLE设备，选中一个后把名称和地址交回BLEModuleDemo */
public class listactivity extends Activity {

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<BluetoothDevice> mDevices;
	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("mo_btmodule_listactivity_layout"));
		mBtAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

		final int nameId = UZResourcesIDFinder.getResIdID("device_name");
		final int addressId = UZResourcesIDFinder.getResIdID("device_address");
		mDevices = new ArrayAdapter<BluetoothDevice>(this,
				UZResourcesIDFinder.getResLayoutID("mo_btmodule_list_items_layout"), nameId) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates or reuses the row and fills the name view with the item's
				// toString text; both views are then overwritten with name and address.
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(nameId)).setText(getItem(position).getName());
				((TextView) row.findViewById(addressId)).setText(getItem(position).getAddress());
				return row;
			}
		};
		ListView listView = findViewById(UZResourcesIDFinder.getResIdID("listView"));
		listView.setAdapter(mDevices);
		listView.setOnItemClickListener((parent, view, position, id) -> {
			BluetoothDevice device = mDevices.getItem(position);
			scanLeDevice(false);
			Intent data = new Intent();
			data.putExtra(BLEModuleDemo.EXTRAS_NAME, device.getName());
			data.putExtra(BLEModuleDemo.EXTRAS_ADDRESS, device.getAddress());
			setResult(BLEModuleDemo.CONNECTED, data);
			finish();
		});

		findViewById(UZResourcesIDFinder.getResIdID("button2")).setOnClickListener(v -> scanLeDevice(true));
		findViewById(UZResourcesIDFinder.getResIdID("button8")).setOnClickListener(v -> {
			scanLeDevice(false);
			setResult(BLEModuleDemo.cancel_scan);
			finish();
		});
		scanLeDevice(true);
	}

	@Override
	protected void onDestroy() {
		scanLeDevice(false);
		super.onDestroy();
	}

	/* 扫描5秒后自动停止 */
	private void scanLeDevice(boolean enable) {
		// Clearing the pending timer and any running scan first keeps starts from stacking:
		// pressing the scan button three seconds in drops the old timer, and the scan then ends
		// five seconds after the press.
		mHandler.removeCallbacksAndMessages(null);
		mBtAdapter.stopLeScan(mLeScanCallback);
		if (enable) {
			mHandler.postDelayed(() -> mBtAdapter.stopLeScan(mLeScanCallback), 5000);
			mBtAdapter.startLeScan(mLeScanCallback);
		}
	}

	/* 每个设备只列一次 */
	private final BluetoothAdapter.LeScanCallback mLeScanCallback = (device, rssi, scanRecord) -> runOnUiThread(() -> {
		// Scan results may come off the UI thread, so the adapter is changed on it; getPosition
		// compares devices with equals, which for BluetoothDevice is the address, so a device seen
		// again adds no row.
		if (mDevices.getPosition(device) < 0) {
			mDevices.add(device);
		}
	});
}
