/*
 * Relays connectivity changes inside the app: onReceive checks whether the active network is
 * connected, looks up its type only when it is, and sends both as extras in a local broadcast
 * whose action comes from a string resource. Each check queries ConnectivityManager separately and
 * falls back to false or an empty string on any exception.
 */
package com.selrotor.webappkotlin.utilities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selrotor.webappkotlin.R

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        sendInternetStatus(context, isNetworkConnected(context))
    }

    private fun sendInternetStatus(context: Context, isConnected: Boolean) {
        //인터넷 종류에 따라 적용방법은 다름
        val type = if(isConnected) getConnectionType(context) else ""

        //activity로 인터넷 상태 전달
        Intent(context.getString(R.string.keySendInternetStatus)).apply {
            putExtra("isConnected", isConnected)
            // Empty when disconnected; otherwise "3G/LTE", "WIFI", or empty for any other network
            // type.
            putExtra("connectType", type)

            // Sent locally, so only receivers registered with this app's LocalBroadcastManager for
            // that action get the status.
            LocalBroadcastManager.getInstance(context).sendBroadcast(this)
        }
    }

    /**
     * 연결되어있는지 확인
     */
    fun isNetworkConnected(context: Context): Boolean {
        var isNetwork = false
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = cm.activeNetworkInfo
            // A null active network counts as disconnected.
            if (networkInfo != null && networkInfo.isConnected) isNetwork = true
        } catch (e: Exception) {
            isNetwork = false
        }
        return isNetwork
    }

    /**
     * 어떤 방식으로 연결되어있는지 확인
     */
    fun getConnectionType(context: Context): String {
        var type = ""
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netinfo = cm.activeNetworkInfo ?: return type
            if (netinfo.type == ConnectivityManager.TYPE_MOBILE) {
                type = "3G/LTE"
                println("3G/LTE 연결")
            } else if (netinfo.type == ConnectivityManager.TYPE_WIFI) {
                type = "WIFI"
                println("WIFI 연결")
            }
        } catch (e: Exception) {
            return type
        }
        return type
    }

}
