/*
 * Reacts to connectivity broadcasts. Every received action is logged remotely. When a connectivity
 * change reports a network rather than a loss, it queues a DataHolder command with code 1 on the
 * application, tells ActivityNavigator the network changed, and then checks the network type,
 * starting the music service with code 6 only on Wi-Fi. onReceive stores the context in a field
 * before checkNetwork reads it.
 */
package com.veldalin.clock.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.task.DataHolder;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.NetworkUtils;

/**** 
 * 网络变化监听类 
 *  
 */  
public class ConnectionReceiver extends BroadcastReceiver {  
    private Context context;
    private String logTag="CR"; 
    @Override  
    public void onReceive(Context context, Intent intent) {  
        // Saved so that checkNetwork, which takes no arguments, can query the network state.
        this.context=context;
        AppLogger.logRemote("AC",logTag,intent.getAction());
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {  
            // A missing extra defaults to false, so such a broadcast is handled as a reconnect.
            boolean isBreak = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,false);  
            if (isBreak) {  
            	AppLogger.logRemote("AC",logTag,"isBreak");
            } else {  
            	MyApplication.getInstance().addCommand(new DataHolder(1));
                ActivityNavigator.getInstance().notifyNetworkChanged(logTag);
                checkNetwork();
            }  
        }else{  
        	AppLogger.logRemote("AC",logTag,"not=action");
        }  
    }  
      
    /**** 
     * 网络判断 
     */  
    private synchronized void checkNetwork() {  
        // 0 means no usable network, so nothing is started.
        int networkType = NetworkUtils.getNetworkType(context);  
        if (networkType != 0) {  
        	boolean isWifi=NetworkUtils.isWifiConnected(context);
        	boolean isMobile=NetworkUtils.isMobileConnected(context);
        	AppLogger.logRemote("AC",logTag,isWifi+","+isMobile);
            if(isWifi){
            	MyApplication.getInstance().startMusicService(6, -1, -1);
            }
        }
    } 
      
}
