/*
 * Exposes Bluetooth LE control to JavaScript through UZModule methods that turn the adapter on or
 * off, pick a device from a list activity or by scanning for up to three names, connect, and
 * write, read or subscribe to characteristics. Each connect-style method binds MyService with
 * mServiceConnection and registers mGattUpdateReceiver; the target address waits in mAddress and
 * is connected either at once, if btservice is already bound, or in onServiceConnected once
 * binding completes. Broadcasts from the service update the connection state and forward received
 * bytes to the JS contexts saved by startRev and getState, so those must be called before events
 * can reach JavaScript. onClean unregisters, unbinds and stops any pending scan.
 */
package com.dorrobex.blemoduleDemo;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Set;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONException;
import org.json.JSONObject;

public class BLEModuleDemo extends UZModule {

	private UZModuleContext mJsCallback;
	/**
	 * Fetched again from BluetoothManager at the start of most JS methods; btstateCallBack reads
	 * it to report whether the adapter is on.
	 */
	private BluetoothAdapter mBtAdapter = null;
	private String mName = null;
	/**
	 * Pending target address: onServiceConnected connects to it, and it is cleared on a GATT
	 * connected broadcast and when the service disconnects.
	 */
	private String mAddress;
	/**
	 * Stays null until onServiceConnected runs, which is why the JS methods check it before
	 * calling the service.
	 */
	public MyService btservice;
	static final int ACTIVITY_REQUEST_CODE_A = 100;
	/**
	 * Result code that onActivityResult treats as a device having been chosen in the list
	 * activity.
	 */
	public static final int CONNECTED = 4;
	public static final int cancel_scan = 15;
	static final int result = 100;
	private static final String TAG = BLEModuleDemo.class.getSimpleName();
	/**
	 * Names compared against each scanned device in mLeScanCallback; the first device matching any
	 * of the three is connected.
	 */
	private String mname1;
	private String mname2;
	private String mname3;
	private String service;
	private String charUUID;
	private String data;
	byte de1;
	private boolean enable;
	private String way;
	private String cannotread = "waiting";
	private AlertDialog.Builder mAlert;
	private String alert;
	private Set<BluetoothDevice> pairedDevices;
	public static final String EXTRAS_NAME = "NAME";
	public static final String EXTRAS_ADDRESS = "ADDRESS";
	/**
	 * Lets the disconnected broadcast close the service only once for each open.
	 */
	private boolean ifserviceopen=false;
	/**
	 * Guards onClean so the receiver is unregistered and the service unbound only after a method
	 * registered them.
	 */
	private boolean ifregistered=false;
	private String ifbtopen="false";
	private String ifbtconnect="false";
	/**
	 * Context saved by startRev and reused for every later data event.
	 */
	private UZModuleContext recCallback=null;
	/**
	 * Context saved by getState and reused for every later connect or disconnect event.
	 */
	private UZModuleContext btstateCallback=null;
	int readenable;
	int noteable=0;
	/**
	 * Created by ConnectBTbyname before scanning; onClean treats a non-null value as a sign a scan
	 * may still be running.
	 */
	private Handler mxHandler;

	/***********************************************************************************************************
	 *                                        0.模块初始化
	 ***********************************************************************************************************/

    // 初始化
	public BLEModuleDemo(UZWebView webView) {
		super(webView);
	}


	/***********************************************************************************************************
	 *                                        1.与JS相对应的接口方法
	 ***********************************************************************************************************/

        /* 1.1 打开蓝牙模块*/

		@UzJavascriptMethod
		public void jsmethod_OpenBT(UZModuleContext moduleContext) {
			// With no adapter the module shows a toast and ends the app; with the adapter off it
			// asks the system to enable it, and that result reaches onActivityResult, which
			// ignores it unless it equals CONNECTED.
			final BluetoothManager bluetoothManager = (BluetoothManager) getContext()
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
			if (mBtAdapter == null) {
				Toast.makeText(getContext(), "Bletooth_not_support",Toast.LENGTH_SHORT).show();
				finishApplication();
			}
			else if (!mBtAdapter.isEnabled()) {
				Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(turnOn, 0);
			}
		}

		/* 1.2 关闭蓝牙*/

		@UzJavascriptMethod
		public void jsmethod_CloseBT(UZModuleContext moduleContext) {
			

			final BluetoothManager bluetoothManager = (BluetoothManager) getContext()
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
			// Disables only when the adapter is currently on.
			if (mBtAdapter.isEnabled()) {
				mBtAdapter.disable();
			}
		}

        /* 1.3 扫描蓝牙*/

		@UzJavascriptMethod
		public void jsmethod_ScanBT(UZModuleContext moduleContext) {
			final BluetoothManager bluetoothManager = (BluetoothManager) getContext()
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
           
			Intent gattServiceIntent = new Intent(getContext(),
					MyService.class);
		
			// The service is bound and the receiver registered before the list activity opens, so
			// the address returned in onActivityResult can be connected through a bound service.
			getContext().bindService(gattServiceIntent, mServiceConnection,
					Context.BIND_AUTO_CREATE);
			getContext().registerReceiver(mGattUpdateReceiver,makeGattUpdateIntentFilter());
			ifregistered=true;
			
			Intent intent = new Intent(getContext(), listactivity.class);
         
	        startActivityForResult(intent,ACTIVITY_REQUEST_CODE_A);
			 ifserviceopen=true;
		}

		/* 1.4 根据地址连接蓝牙*/

		@UzJavascriptMethod
		public void jsmethod_ConnectBT(UZModuleContext moduleContext) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getContext()
					.getSystemService(Context.BLUETOOTH_SERVICE);
			  mBtAdapter = bluetoothManager.getAdapter();
			  
			Intent gattServiceIntent = new Intent(getContext(),
					MyService.class);	
			getContext().bindService(gattServiceIntent, mServiceConnection,
					Context.BIND_AUTO_CREATE);
			getContext().registerReceiver(mGattUpdateReceiver,makeGattUpdateIntentFilter());
			ifregistered=true;
			ifserviceopen=true;

			// Stored before the bound check so that, if binding is still in progress,
			// onServiceConnected connects to this address.
			mAddress=moduleContext.optString("address");
			// until the service is bound, onServiceConnected connects to mAddress
			if (btservice != null) {
				btservice.connect(mAddress);
			}
		}

		/* 1.5 根据名称连接蓝牙*/

		@UzJavascriptMethod
		public void jsmethod_ConnectBTbyname(UZModuleContext moduleContext) {
		
		   // Must exist before scanLeDevice, which posts the 5000 ms scan stop on it.
		   mxHandler=new Handler();	
		   
			final BluetoothManager bluetoothManager = (BluetoothManager) getContext()
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBtAdapter = bluetoothManager.getAdapter();
           
			Intent gattServiceIntent = new Intent(getContext(),
					MyService.class);
		
			getContext().bindService(gattServiceIntent, mServiceConnection,
					Context.BIND_AUTO_CREATE);
			getContext().registerReceiver(mGattUpdateReceiver,makeGattUpdateIntentFilter());
			ifregistered=true;
			
			// The name scan needs btservice to be bound by the time a match arrives, since the
			// scan callback calls connect on it directly.
			mname1=moduleContext.optString("name1");
			mname2=moduleContext.optString("name2");
			mname3=moduleContext.optString("name3");
		
			scanLeDevice(true);
			ifserviceopen=true;
		}

		/* 1.6 断开连接*/

		@UzJavascriptMethod
		public void jsmethod_DisConnectBT(UZModuleContext moduleContext) {
			if (btservice != null) {
				btservice.disconnect();
			}
		}


        /* 1.7 发送数据接口*/

		@UzJavascriptMethod
		public void jsmethod_WriteBT(UZModuleContext moduleContext) {
			service=moduleContext.optString("service");
			charUUID=moduleContext.optString("charUUID");
			// Data is a hex string; value() turns each pair of digits into one byte.
			String strde=moduleContext.optString("data");

	        byte[] all=value(strde);
			if (btservice != null) {
				btservice.writeCharacteristic(service, charUUID,all);
			}

		}
		/**
		 * Parses hex text two digits at a time; an odd final digit becomes its own byte, so "0A1"
		 * gives {0x0A, 0x01}. An empty string gives an empty array and a non-hex character throws
		 * NumberFormatException.
		 */
		private byte[] value(String valueStr) {

				// Length rounds up, e.g. 3 digits give 2 bytes.
				byte[] value = new byte[(valueStr.length()+1)/2];
				for ( int i = 0; i < value.length; i++ ) {

				    if(i*2+1<valueStr.length()){
				    	value[ i ] = Integer.valueOf(valueStr.substring(i*2,i*2+2),16).byteValue();
				    }
				    else{
				    	// Lone trailing digit: taken as a single-digit hex value, here 1.
				    	value[ i ] = Integer.valueOf(String.valueOf(valueStr.charAt(i*2)),16).byteValue();
				    }
				}
				return value;
			}

        /* 1.8 接收数据接口*/

		@UzJavascriptMethod
		public void jsmethod_ReadBT(UZModuleContext moduleContext) {
			service=moduleContext.optString("service");
			charUUID=moduleContext.optString("charUUID");
			if (btservice != null) {
				// Nothing is returned to JS here; any bytes the service broadcasts as
				// ACTION_DATA_AVAILABLE are delivered through recCallback.
				btservice.readCharacteristic(service,charUUID);
			}
			readenable=1;
		}

		/* 1.9 通知模式接口*/

		@UzJavascriptMethod
		public void jsmethod_NotifyBT(UZModuleContext moduleContext) {
			service = moduleContext.optString("service");
			charUUID = moduleContext.optString("charUUID");
			enable = moduleContext.optBoolean("enable");
			way = moduleContext.optString("way");

			if (btservice != null) {
				// The enable flag and the way string are passed to the service unchanged.
				btservice.setCharacteristicNotification(service, charUUID, enable,
						way);
			}

		}

		/* 1.10 启动接收任务*/

		@UzJavascriptMethod
		public void jsmethod_startRev(UZModuleContext moduleContext) {	
			// Nothing is sent now; each later ACTION_DATA_AVAILABLE payload is passed to this
			// context as hex text.
			recCallback=moduleContext;
		}
		
		/* 1.11 获得蓝牙状态*/

			@UzJavascriptMethod
			public void jsmethod_getState(UZModuleContext moduleContext) {	
				
				// State is only pushed on later connect and disconnect broadcasts, not at this
				// call.
				btstateCallback=moduleContext;
			}
		

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only resultCode is checked, so any request code whose result equals CONNECTED goes
			// down this path.
			if (resultCode == CONNECTED) {
				
				final BluetoothManager bluetoothManager = (BluetoothManager) getContext()
						.getSystemService(Context.BLUETOOTH_SERVICE);
				mBtAdapter = bluetoothManager.getAdapter();
				Intent gattServiceIntent = new Intent(getContext(),
						MyService.class);
				getContext().bindService(gattServiceIntent, mServiceConnection,
						Context.BIND_AUTO_CREATE);
				getContext().registerReceiver(mGattUpdateReceiver,makeGattUpdateIntentFilter());
				// Extras are read with the EXTRAS_ADDRESS and EXTRAS_NAME keys.
				mAddress = data.getStringExtra(EXTRAS_ADDRESS);
				mName = data.getStringExtra(EXTRAS_NAME);
				
				// until the service is bound, onServiceConnected connects to mAddress
				if (btservice != null) {
					btservice.connect(mAddress);
				}

				
			}
		}
		

	/***********************************************************************************************************
	 *                                        2.触发JS事件回调
	 ***********************************************************************************************************/

        /* 2.1 接收数据*/
   
		private void receiveDataCallBack(UZModuleContext moduleContext,byte[] value) {
             
			// Produces {"status":true,"received_data":{"value":hex}}, where Hex.encodeHex gives
			// two lowercase digits per byte, so {0x0A, 0xFF} becomes "0aff".
			JSONObject ret = new JSONObject();
			JSONObject characteristicJson = new JSONObject();
			try {
				ret.put("status", true);
				ret.put("received_data", characteristicJson);
				characteristicJson.put("value", new String(Hex.encodeHex(value)));
				moduleContext.success(ret, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		/*2.2 蓝牙状态*/
		
		private void btstateCallBack(UZModuleContext moduleContext,String connect) {

	    // Adapter state is read when the event arrives and reported as the string "true" or
	    // "false", as is the connection flag.
	    String open;
		if(mBtAdapter.isEnabled()){
			open="true";
		}
		else{
			open="false";
		}
		
		JSONObject ret = new JSONObject();
		JSONObject characteristicJson = new JSONObject();
		try {
			ret.put("status", true);
			ret.put("state", characteristicJson);
			characteristicJson.put("ifbtopen",open);
			characteristicJson.put("ifbtconnect", connect);
			moduleContext.success(ret, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// The binder is cast to MyService.LocalBinder, so the service must be the local
			// in-process MyService.
			btservice = ((MyService.LocalBinder) service)
					.getService();
			// If initialize fails the app is ended; otherwise the pending mAddress is connected.
			if (!btservice.initialize()) {
				finishApplication();
			}
			btservice.connect(mAddress);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Clearing btservice makes the JS methods skip service calls until the service is
			// bound again.
			mAddress = null;
			btservice = null;
			
		}
	};

	/***********************************************************************************************************
	 *                             3.定义一个广播实现手机和蓝牙的交互
	 ***********************************************************************************************************/

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			// On connect the state is reported and mAddress cleared, so a later onServiceConnected
			// does not reconnect to the same address.
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				ifbtconnect="true";
				if(btstateCallback!=null){
				btstateCallBack(btstateCallback,ifbtconnect);}
				mAddress=null;
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				ifbtconnect="false";
				
				if(btstateCallback!=null){
				btstateCallBack(btstateCallback,ifbtconnect);
				}
				   // Resetting ifpaired lets a later name scan match a device again.
				   ifpaired=false;
			             // The service is closed only if a connect method marked it open, and the
			             // flag is reset so a repeated disconnect does not close it twice.
			             if(ifserviceopen){
			          btservice.close();
			             ifserviceopen=false;}
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
					.equals(action)) {
				// The payload is read from the EXTRA_DATA extra and forwarded only if startRev has
				// saved a context.
				byte[] value = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
				if(recCallback!=null){
				receiveDataCallBack(recCallback,value);
			}
			}

		}
	};


	/**
	 * Set on the first name match and checked in later scan results, so results that arrive after
	 * the scan stops cannot start a second connection.
	 */
	boolean ifpaired=false;
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			// Results are handled on the UI thread, so the ifpaired check and set run one at a
			// time.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(!ifpaired){
					// Calling equals on the stored name means a device that reports a null name
					// never matches.
					if(mname1.equals(device.getName())){
						mBtAdapter.stopLeScan(mLeScanCallback);
						btservice.connect(device.getAddress());
						ifpaired=true;
					}
					else if(mname2.equals(device.getName())){
						mBtAdapter.stopLeScan(mLeScanCallback);
						btservice.connect(device.getAddress());
						ifpaired=true;
					}
					else if(mname3.equals(device.getName())){
						mBtAdapter.stopLeScan(mLeScanCallback);
						btservice.connect(device.getAddress());
						ifpaired=true;
					}
				}
				}
			});
		}
	};

	
	/***********************************************************************************************************
	 *                               4.1.定义Intent过滤器
	 ***********************************************************************************************************/

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	/***********************************************************************************************************
	 *                               4.2.将两个字节的字符串转化为标准得UUID
	 ***********************************************************************************************************/

	private String combyte(String uuid) {
		// Expands a 16-bit UUID into the Bluetooth base UUID, so "FFE1" becomes
		// "0000ffe1-0000-1000-8000-00805f9b34fb".
		return "0000" + uuid.toLowerCase()
				+ "-0000-1000-8000-00805f9b34fb";
	}

	/***********************************************************************************************************
	 *                               4.3.开始扫描蓝牙
	 ***********************************************************************************************************/

	private void scanLeDevice(final boolean enable) {

		UZResourcesIDFinder.getResIdID("button2");
		// With true, a stop is posted 5000 ms ahead and then the scan starts; with false the scan
		// stops at once.
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mxHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBtAdapter.stopLeScan(mLeScanCallback);
				}
			}, 5000);
			mBtAdapter.startLeScan(mLeScanCallback);
		} else {
			mBtAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/***********************************************************************************************************
	 *                                     4.7.处理进行结束回收
	 ***********************************************************************************************************/

	@Override
	protected void onClean() {
		// The receiver is unregistered and the service unbound together, since every method that
		// registers also binds.
		if (ifregistered) {
			getContext().unregisterReceiver(mGattUpdateReceiver);
			getContext().unbindService(mServiceConnection);
			ifregistered = false;
		}
		if (mxHandler != null) {
			// Pending delayed stops are dropped, so the scan is stopped directly here instead.
			mxHandler.removeCallbacksAndMessages(null);
			scanLeDevice(false);
		}
		if (btservice != null) {
			btservice = null;
		}
		
		if (mBtAdapter != null) {
			mBtAdapter = null;
		}
		if (mJsCallback != null) {
			mJsCallback = null;

		}
	}
	/*将16进制的字符串转化为btye数组（只转换第一个字节）*/
	public static byte[] hexStringToBytes(String hexString) {
		// Returns at most one byte: null for null or empty input, one digit as is when the length
		// is 1, otherwise only the first two digits, so "ff" gives 0xFF and "abc" gives 0xAB.
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		int length = hexString.length() ;
		char[] hexChars = hexString.toCharArray();
	    byte[] d = null;
	if(length==1)
	{
		  d = new byte[1];
		for(int i=0;i<1;i++){
			// With i fixed at 0, this reads index 0, the only digit.
			d[i] = charToByte(hexChars[i*2]) ;
			
		}
	}
	
    else{
    	  d = new byte[1];
		for (int i = 0; i < 1; i++) {
			int pos = i * 2;
			// High digit is shifted into the upper nibble: "1A" gives 1<<4 | 10 = 0x1A.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
    }
		return d;

	}
	private static byte charToByte(char c) {
		// A character outside 0-9 and A-F makes indexOf return -1, which becomes the byte -1.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
	
	
	/**
	 * @overview 在使用发送数据是，将十进制数据转换为十六进制，如果只为真可以忽略
	 * @param p 输入的十进制的字符串
	 * @retval valuebyte 返回Byte型的数值，用于发送
	 */
	
	byte valuewrite;
	/**
	 * Hold the intermediate values of the last tramsmit call and are shared by all callers.
	 */
	String valuestring;
	byte valuebyte;
	int valueint;
	
	/**
	 * Decimal text goes to hex text and then to its first byte: "26" gives "1a" and 0x1A, "300"
	 * gives "12c" and only 0x12, and "-1" gives "ffffffff" and 0xFF. Non-numeric input throws
	 * NumberFormatException.
	 */
	public byte tramsmit(String p){
		valueint=Integer.parseInt(p);
		valuestring=Integer.toHexString(valueint);
		valuebyte=hexStringToBytes(valuestring)[0];
		return valuebyte;
	}
}
