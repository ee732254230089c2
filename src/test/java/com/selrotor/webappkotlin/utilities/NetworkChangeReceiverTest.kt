/*
 * Checks that a system connectivity change is relayed as a local broadcast carrying the connection
 * status and type, by faking each active network in Robolectric's shadow ConnectivityManager,
 * sending the change, and reading what a local listener recorded.
 */
package com.selrotor.webappkotlin.utilities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo.DetailedState.CONNECTED
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selrotor.webappkotlin.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkChangeReceiverTest {
    @Test
    fun tellsTheScreensOnAConnectivityChange() {
        val context = RuntimeEnvironment.getApplication()
        var got = ""
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) {
                // Joins both extras into one string so a single assertion covers them; a missing
                // isConnected reads as false.
                got = "${i.getBooleanExtra("isConnected", false)} ${i.getStringExtra("connectType")}"
            }
        }, IntentFilter(context.getString(R.string.keySendInternetStatus)))
        val cm = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        for ((type, expected) in listOf(ConnectivityManager.TYPE_WIFI to "true WIFI", ConnectivityManager.TYPE_MOBILE to
                "true 3G/LTE", ConnectivityManager.TYPE_ETHERNET to "true ", null to "false ")) {
            // A null type leaves no active network at all, which is the disconnected case.
            cm.setActiveNetworkInfo(type?.let { ShadowNetworkInfo.newInstance(CONNECTED, it, 0, true, true) })
            context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            // Broadcasts are delivered on the main looper, so it must be drained before the check
            // or got would still hold the previous case.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(expected, got)
        }
    }
}
