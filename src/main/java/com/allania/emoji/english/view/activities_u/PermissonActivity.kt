/*
 * Asks for RECORD_AUDIO and then closes: onCreate finishes at once when the permission is held and
 * otherwise shows an alert that cannot be cancelled. Cancel finishes the activity; Allow passes
 * the request to PermissionRequester with two callbacks that each dismiss the alert and finish.
 */
package com.allania.emoji.english.view.activities_u

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.allania.emoji.english.utils.PermissionChecker
import com.allania.emoji.english.utils.PermissionRequester
import com.allania.emoji.english.keyboard.R

class PermissonActivity : FragmentActivity() {
    private var mainLayout: RelativeLayout? = null

    private fun showPermissionDialog(message: String, isExitRequired: Boolean) {
        val alert = AlertDialog.Builder(this).create()
        alert.setTitle("Alert")
        // Back and outside touches cannot close the alert, so only its two buttons end it.
        alert.setCancelable(false)
        alert.setMessage(message)
        alert.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            "Cancel",
            DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
                finish()
            })
        alert.setButton(
            AlertDialog.BUTTON_POSITIVE,
            "Allow",
            DialogInterface.OnClickListener { dialogInterface, _ ->
                PermissionRequester.requestPermission(this@PermissonActivity,
                        this@PermissonActivity, {
                    dialogInterface.dismiss()
                    finish()
                }, {
                    dialogInterface.dismiss()
                    finish()
                }, Manifest.permission.RECORD_AUDIO)
            })
        alert.show()
    }

    private fun checkAudioPermission() {
        val isAudioPermissionGranted = PermissionChecker.isGranted(this, Manifest.permission.RECORD_AUDIO)
        if (isAudioPermissionGranted.not()) {
            showPermissionDialog(resources.getString(R.string.audio_permission_dialoug_message), false)
        } else {
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_activity)
        // finish() does not end onCreate, so the layout lookup below still runs after a granted
        // check.
        checkAudioPermission()
        mainLayout = findViewById<View>(R.id.main_layout) as RelativeLayout
        // Clicks on the background layout are consumed with no action.
        mainLayout!!.setOnClickListener(NoOpClickListener)
    }

    /**
     * Stateless, so one shared object serves as the listener.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }

}
