/*
 * Requests Android runtime permissions through a retained, view-less fragment and reports each
 * outcome as an Event on a per-permission BehaviorSubject. requestPermission creates the subject
 * and evaluates it at once. Already-granted permissions emit true immediately, while the rest go
 * to one system request whose answer arrives in onRequestPermissionsResult. If the fragment has no
 * context yet, evaluation is skipped, and onAttach checks again every permission not yet granted.
 */
package com.alronex.usketch.ui.settings

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

class PermissionsApi : Fragment() {

    data class Event(val permissionName: String, val granted: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    /**
     * Holds one subject per permission name. Requesting the same name again replaces its subject,
     * so only the newest Flowable gets later events. The map survives configuration changes
     * because the instance is retained.
     */
    private val requestedPermissions: MutableMap<String, BehaviorSubject<Event>> = mutableMapOf()

    fun requestPermission(permission: String): Flowable<Event> {
        val subject = BehaviorSubject.create<Event>()
        requestedPermissions[permission] = subject
        evaluatePermission(permission)
        // A BehaviorSubject replays its latest Event to late subscribers, and LATEST keeps only
        // the newest Event when a subscriber falls behind.
        return subject.toFlowable(BackpressureStrategy.LATEST)
    }

    private fun evaluatePermission(vararg permission: String) {
        val context = context ?: return
        val requestList: MutableList<String> = mutableListOf()

        for (singlePermission in permission) {
            if (ContextCompat.checkSelfPermission(context, singlePermission) == PackageManager.PERMISSION_GRANTED) {
                requestedPermissions[singlePermission]?.onNext(Event(singlePermission, true))
            } else {
                requestList.add(singlePermission)
            }
        }

        if (requestList.size > 0) {
            requestPermissions(requestList.toTypedArray(), PERMISSION_REQUEST)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        val permissionsToCheck: MutableList<String> = mutableListOf()
        requestedPermissions.forEach {
            // For example, with CAMERA already granted and STORAGE holding no Event yet, only
            // STORAGE is checked again.
            if (it.value.value?.granted != true) {
                permissionsToCheck.add(it.key)
            }
        }

        evaluatePermission(*permissionsToCheck.toTypedArray())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is parallel to permissions by index, and a cancelled request gives empty
        // arrays, so nothing is emitted for it.
        permissions.forEachIndexed { index, permissionName ->
            requestedPermissions[permissionName]?.onNext(Event(permissionName, grantResults[index] == PackageManager.PERMISSION_GRANTED))
        }
    }

    companion object {

        private const val PERMISSION_REQUEST = 1001
        private val FRAGMENT_TAG = PermissionsApi::class.java.simpleName

        fun with(activity: FragmentActivity): PermissionsApi {
            var permissionsFragment = activity.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? PermissionsApi
            if (permissionsFragment == null) {
                permissionsFragment = PermissionsApi()
                activity.supportFragmentManager.beginTransaction()
                        .add(permissionsFragment, FRAGMENT_TAG)
                        .commit()
            }
            return permissionsFragment
        }
    }
}
