/*
 * requestPermission calls onGranted at once when every permission is already held. Otherwise it
 * adds a RequestFragment carrying the callbacks and permissions. The fragment asks in onCreate,
 * removes itself when the answer comes and then calls back.
 */
package com.allania.emoji.english.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks Android for permissions and calls onGranted or onDenied with the answer. A fragment added to
 * the activity receives the answer, so the activity needs no result callback of its own.
 */
object PermissionRequester {
    private const val TAG = "permission_requester"

    fun requestPermission(
        activity: FragmentActivity, context: Context, onGranted: () -> Unit, onDenied: () -> Unit,
        vararg permissions: String
    ) {
        // An empty permission list counts as all held.
        if (permissions.all { PermissionChecker.isGranted(context, it) }) {
            onGranted()
            return
        }
        val fragment = RequestFragment()
        fragment.onGranted = onGranted
        fragment.onDenied = onDenied
        fragment.permissions = arrayOf(*permissions)
        // commitNow adds the fragment before returning, so with a created activity the request is
        // issued within this call.
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
    }

    class RequestFragment : Fragment() {
        var onGranted: () -> Unit = {}
        var onDenied: () -> Unit = {}
        var permissions: Array<String> = arrayOf()

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            requestPermissions(permissions, 1)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // An empty result, which the platform returns when the request is interrupted, counts
            // as denied.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            // This allows the removal even after the activity's state has been saved.
            requireActivity().supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (granted) onGranted() else onDenied()
        }
    }
}
