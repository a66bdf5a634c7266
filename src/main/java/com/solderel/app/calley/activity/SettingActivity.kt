/*
 * Settings screen that shows the signed-in user's profile from SessionManagement and writes the
 * user's choices back to it. onCreate binds the views, fills in the name, email, phone, parent
 * account, plan and initials, and shows or hides the preferences card based on paid status. It
 * then attaches the switch listeners and only afterwards sets each switch from its stored value.
 * The call delay dialog edits one more stored value and checks it before saving it.
 */
package com.solderel.app.calley.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.solderel.app.calley.R
import com.solderel.app.calley.SessionManagement
import com.solderel.app.calley.customfonts.LightFontTextView
import com.google.android.material.card.MaterialCardView

class SettingActivity : AppCompatActivity() {

    var incomingSwitch: SwitchCompat? = null
    var misscallSwitch: SwitchCompat? = null
    var inputnotesSwitch: SwitchCompat? = null
    var muteSwitch: SwitchCompat? = null
    var prefView: MaterialCardView? = null
    var userName: LightFontTextView? = null
    var emailAdd: LightFontTextView? = null
    var userPhone: LightFontTextView? = null
    var parentAccount: LightFontTextView? = null
    var planCheck: LightFontTextView? = null
    var userCaps: LightFontTextView? = null
    /**
     * Created at the start of onCreate; every later access uses !!, so it must be assigned before
     * any view code or listener runs.
     */
    var sessionManager: SessionManagement? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        sessionManager = SessionManagement(this)
        prefView = findViewById(R.id.prefView)
        muteSwitch = findViewById(R.id.muteSwitch)
        incomingSwitch = findViewById(R.id.incomingSwitch)
        misscallSwitch = findViewById(R.id.misscallSwitch)
        userName = findViewById(R.id.userName)
        emailAdd = findViewById(R.id.emailAdd)
        userCaps = findViewById(R.id.userCaps)
        userPhone = findViewById(R.id.userPhone)
        parentAccount = findViewById(R.id.parentAccount)
        planCheck = findViewById(R.id.planCheck)
        inputnotesSwitch = findViewById(R.id.inputnotes)
        // Shows the name followed by the user type in brackets, for example "Jane Doe (Admin)".
        userName!!.text = sessionManager!!.userName + " (" + sessionManager!!.userType + ")"
        emailAdd!!.text = sessionManager!!.userEmail
        userPhone!!.text = sessionManager!!.userMobile
        parentAccount!!.text = resources.getString(R.string.par_acc) + ": " + sessionManager!!.parentEmail
        planCheck!!.text = resources.getString(R.string.curr_subs) + ": " + sessionManager!!.planTemp
        // Initials of the user name; "C" when no usable name is available
        if (sessionManager!!.userName == "") {
            userCaps!!.text = "C"
        } else {
            // Initials come from the first two space-separated parts, so "Jane Doe" gives "JD". A
            // leading or trailing space leaves an empty part, as in " Jane" splitting into "" and
            // "Jane". Taking the first character of that empty part throws, and the catch falls
            // back to "C".
            if ((sessionManager!!.userName!!.contains(" "))) {
                val splitData: Array<String> = sessionManager!!.userName!!.split(" ").toTypedArray()
                try {
                    if (splitData.size == 1) {
                        userCaps!!.text = splitData[0].substring(0, 1)
                    } else {
                        userCaps!!.text = splitData[0].substring(0, 1) + splitData[1].substring(0, 1)
                    }
                } catch (e: Exception) {
                    userCaps!!.text = "C"
                }
            } else {
                // A single word with no spaces uses only its first character, so "Jane" gives "J".
                userCaps!!.text = sessionManager!!.userName!!.substring(0, 1)
            }
        }
        // Only the exact string "Yes" shows the preferences card; any other result hides it and
        // takes it out of the layout.
        if (sessionManager!!.checkPaidUnpaid() == "Yes") {
            prefView!!.visibility = View.VISIBLE
        } else {
            prefView!!.visibility = View.GONE
        }
        findViewById<ImageView>(R.id.backArrow).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.changePasswrd).setOnClickListener {
            startActivity(Intent(this@SettingActivity, ChangePasswordActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.suport).setOnClickListener {
            startActivity(Intent(this@SettingActivity, SupportActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.changeLang).setOnClickListener {
            val intent = Intent(this@SettingActivity, LanguageSelectionActivity::class.java)
            intent.putExtra("checkFrom", "1")
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.callDelay).setOnClickListener { openCallDelayialog() }
        muteSwitch!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                sessionManager!!.mute = "1"
            } else {
                sessionManager!!.mute = "0"
            }
        }
        incomingSwitch!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                sessionManager!!.setIncomingWant("1")
            } else {
                sessionManager!!.setIncomingWant("0")
            }
        }
        misscallSwitch!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                sessionManager!!.setMisscallWant("1")
            } else {
                sessionManager!!.setMisscallWant("0")
            }
        }
        // Unlike the other switches, overlay is saved as an Int. Turning the switch off also
        // clears the saved popup notes to an empty string before setting overlay to 0.
        inputnotesSwitch!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                sessionManager!!.overlay = 1
            } else {
                sessionManager!!.setPopUpNotes("")
                sessionManager!!.overlay = 0
            }
        }
        // The listeners are already attached at this point. Any switch whose stored value is on
        // changes from unchecked, so its listener runs and saves the value it was just set from.
        muteSwitch!!.isChecked = sessionManager!!.mute == "1"
        incomingSwitch!!.isChecked = sessionManager!!.incomingRequired == "1"
        misscallSwitch!!.isChecked = sessionManager!!.misscallRequired == "1"
        inputnotesSwitch!!.isChecked = sessionManager!!.overlay == 1
    }

    /**
     * Opens a borderless dialog with a transparent background, prefilled with the saved timeDelay
     * text.
     */
    fun openCallDelayialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.call_delay_popup)
        val delayValue = dialog.findViewById<EditText>(R.id.delayValue)
        delayValue.setText(sessionManager!!.timeDelay)
        dialog.findViewById<View>(R.id.button).setOnClickListener {
            // An empty field only shows a toast, and the dialog stays open.
            if (delayValue.text.toString() == "") {
                Toast.makeText(this@SettingActivity, R.string.value_delay, Toast.LENGTH_SHORT).show()
            } else {
                // Values below 3 are rejected: "2" shows a toast, while "3" is saved as the text
                // entered and closes the dialog.
                if (delayValue.text.toString().toInt() < 3) {
                    Toast.makeText(this@SettingActivity, R.string.entrdelay3, Toast.LENGTH_SHORT).show()
                } else {
                    sessionManager!!.timeDelay = delayValue.text.toString()
                    dialog.dismiss()
                }
            }
        }
        // This control closes the dialog without saving anything.
        dialog.findViewById<View>(R.id.fsdf).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
