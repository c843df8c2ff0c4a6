/*
 * Reports phone call-state changes to a JavaScript caller. jsmethod_start stores the caller's
 * module context and registers a call-state listener. After that, each call-state change sends a
 * JSON result through the stored context. jsmethod_stop unregisters the listener and answers once
 * with a status. The telephony manager and module context are static, so they are shared by all
 * instances and hold whichever values were set last.
 */
package com.valnotix.listening;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ListeningManagerInfo extends UZModule{
    public static final String TAG = "ListeningManagerInfo";
    private OnePhoneStateListener listener;
    /**
     * Stays null until the first start call, and stop reports status 0 while it is null.
     */
    public static TelephonyManager telephony;

    /**
     * The listener sends every event through whichever context was stored last, so a stop call
     * also replaces the context that start stored.
     */
    public static UZModuleContext moduleContext;

    public ListeningManagerInfo(UZWebView webView) {
        super(webView);

    }

    /**
     * Looks up the telephony service, unregisters the listener of an earlier start and registers a
     * new one for call-state changes only, so the other callbacks in OnePhoneStateListener are not
     * requested by this registration.
     */
    public void createPhoneListener() {
        // 取得相关系统服务
        telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Unregistering the earlier listener keeps a repeated start from leaving two listeners
        // that would each report every event.
        if (listener != null) {
            telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        // 创建自己的OnePhoneStateListener
        listener = new OnePhoneStateListener();
        // 注册监听通话状态
        telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

    }


    /**
     * No reply is sent here; this context only receives later call events.
     */
    public void jsmethod_start(UZModuleContext moduleContext){
        this.moduleContext = moduleContext;
        createPhoneListener();

    }


    public void jsmethod_stop(UZModuleContext moduleContext){
        this.moduleContext = moduleContext;
        JSONObject ret = new JSONObject();
        if(telephony!=null){
            Log.i(TAG, "取消监听:LISTEN_NONE");
            if (listener != null) {
                telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
            }
            // Since telephony stays set, a second stop still reports status 1 and only skips the
            // unregister call.
            listener = null;

            try {
                ret.put("status", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try {
                ret.put("status", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        moduleContext.success(ret,false);

    }

    // 自己的OnePhoneStateListener,该类里有一些监听电话事件的不同方法
    class OnePhoneStateListener extends PhoneStateListener {
        // 会在电话的"通话状态"发生改变时调用该方法
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            Log.i(TAG, "[Listener]电话号码:" + incomingNumber);
            // Codes are ringing 1, hung up (idle) 2 and in call (off-hook) 3, with 0 for any other
            // state.
            int type = 0;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i(TAG, "[Listener]电话挂断:" + incomingNumber);
                    type = 2;
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i(TAG, "[Listener]通话中:" + incomingNumber);
                    type = 3;
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i(TAG, "[Listener]等待接电话:" + incomingNumber);
                    type = 1;
                    break;

                default:
                    break;
            }

            JSONObject ret = new JSONObject();

            try {
                // With a null or empty number, only status 0 is sent and the type code is dropped.
                // For example, an off-hook event with no number yields {"status":0}.
                if(incomingNumber!=null&&!incomingNumber.equals("")){
                    ret.put("status", 1);
                    ret.put("phoneNumber",incomingNumber);
                    ret.put("telType",type);
                }else{
                    ret.put("status", 0);
                }
                moduleContext.success(ret,false);
            } catch (JSONException e) {
                e.printStackTrace();
            }



            super.onCallStateChanged(state, incomingNumber);
        }

        // 会在网络信号强度发送改变时调用该方法,该事件会频繁触发.所以在要做处理的时候需要判断
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // Only logged. This and the callbacks below send nothing to the caller.
            Log.i(TAG, "onSignalStrengthsChanged:" + signalStrength);

        }

        // 会在服务状态改变时调用该方法
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            Log.i(TAG, "onServiceStateChanged:" + serviceState);
        }


        // 会在手机网络发送改变时调用该方法
        @Override
        public void onDataConnectionStateChanged(int state,int networkType) {
            Log.i(TAG, "onDataConnectionStateChanged:" + state+"-"+networkType);
        }


        // 会在数据收发状态改变时调用该方法
        @Override
        public void onDataActivity(int direction) {
            Log.i(TAG, "onDataActivity:" + direction);
        }
    }
}
