/*
 * Lets the user set a call interval (2 to 30 seconds) and a repeat count (1 to 50), both saved
 * through SessionManagement, and then dials a typed number after a countdown. Start sets the
 * auto-dial session state and calls dialNumber, which runs a CountDownTimer whose finish launches
 * a call chooser and saves the raised call count. A receiver registered in onCreate and
 * unregistered in onDestroy calls triggerMethod on each "com.amp.CALLEVENT" broadcast, and that
 * restarts dialNumber while the session flags and the count allow it. End clears this state and
 * cancels the current countdown.
 */
package com.solderel.app.calley.activity

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.solderel.app.calley.R
import com.solderel.app.calley.SessionManagement
import com.solderel.app.calley.customfonts.CustomButton
import com.solderel.app.calley.customfonts.LightFontTextView
import com.solderel.app.calley.customfonts.RobotoBold

class AutoDialActivity : AppCompatActivity() {
    var sessionManagement: SessionManagement? = null
    var enteredNumber: EditText? = null
    var timerView: LightFontTextView? = null
    var currentTime: RobotoBold? = null
    var callCounts: RobotoBold? = null
    var startCalling: CustomButton? = null
    var endCalling: CustomButton? = null
    /**
     * Starts at 1 and is reset to 1 by both start and end; each chooser launch that succeeds
     * raises it by one and saves it to the session.
     */
    var callsDone: Int = 1
    var cTimer: CountDownTimer? = null
    var timerValue: Long = 0
    /**
     * Built with the activity itself, so the receiver can call back into it; it is registered in
     * onCreate and must be unregistered in onDestroy.
     */
    var callEventReceiver = CallEventReceiver(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_dial)
        sessionManagement = SessionManagement(this)
        currentTime = findViewById(R.id.currentTime)
        callCounts = findViewById(R.id.callCounts)
        endCalling = findViewById(R.id.endCalling)
        startCalling = findViewById(R.id.startCalling)
        enteredNumber = findViewById(R.id.enteredNumber)
        timerView = findViewById(R.id.timerView)
        currentTime!!.text = sessionManagement!!.continuesCallsTime
        callCounts!!.text = sessionManagement!!.dialCallsCount

        // counters start from the stored values shown above
        var countTimer = sessionManagement!!.continuesCallsTime?.toIntOrNull() ?: 2
        // A missing or non-numeric stored value falls back to 2 for the interval and 1 for the
        // count; the click listeners below capture and change both locals.
        var countCall = sessionManagement!!.dialCallsCount?.toIntOrNull() ?: 1

      // Not exported, so only broadcasts from inside this app reach the receiver.
      ContextCompat.registerReceiver(this, callEventReceiver, IntentFilter("com.amp.CALLEVENT"), ContextCompat.RECEIVER_NOT_EXPORTED)


        findViewById<ImageView>(R.id.backArrow).setOnClickListener {
            finish()
        }

        //func to decrease time
        findViewById<ImageView>(R.id.decreaseTime).setOnClickListener {
            // The bound is checked on the displayed text, not on countTimer: from "3" one tap
            // gives 2, and the next tap keeps 2, saves it again and shows the toast.
            if (currentTime!!.text == "2") {
                countTimer = 2
                sessionManagement!!.continuesCallsTime = (countTimer).toString()
                currentTime!!.text = sessionManagement!!.continuesCallsTime
                Toast.makeText(this@AutoDialActivity, "Call interval can't be less than 2 seconds", Toast.LENGTH_LONG)
                        .show()
            } else {
                countTimer--
                sessionManagement!!.continuesCallsTime = (countTimer).toString()
                currentTime!!.text = sessionManagement!!.continuesCallsTime
            }
        }
        //func to increase time
        findViewById<ImageView>(R.id.increaseTime).setOnClickListener {
            // Same pattern at the upper end: from "29" one tap gives 30, and the next tap keeps 30
            // and shows the toast.
            if (currentTime!!.text == "30") {
                countTimer = 30
                sessionManagement!!.continuesCallsTime = (countTimer).toString()
                currentTime!!.text = sessionManagement!!.continuesCallsTime
                Toast.makeText(this@AutoDialActivity, "Call interval can't be more than 30 seconds", Toast.LENGTH_LONG)
                        .show()
            } else {
                countTimer++
                sessionManagement!!.continuesCallsTime = (countTimer).toString()
                currentTime!!.text = sessionManagement!!.continuesCallsTime
            }
        }
        //func to decrease call count
        findViewById<ImageView>(R.id.decreaseCallCount).setOnClickListener {
            // The repeat count is held to 1 through 50 in the same way, by comparing the text and
            // saving it through setDialNumberOfCalls.
            if (callCounts!!.text == "1") {
                countCall = 1
                sessionManagement!!.setDialNumberOfCalls((countCall).toString())
                callCounts!!.text = sessionManagement!!.dialCallsCount
                Toast.makeText(this@AutoDialActivity, "Call repetition can't be less than 1", Toast.LENGTH_LONG)
                        .show()
            } else {
                countCall--
                sessionManagement!!.setDialNumberOfCalls((countCall).toString())
                callCounts!!.text = sessionManagement!!.dialCallsCount
            }
        }
        //func to increase call count
        findViewById<ImageView>(R.id.increaseCallCount).setOnClickListener {
            if (callCounts!!.text == "50") {
                countCall = 50
                sessionManagement!!.setDialNumberOfCalls((countCall).toString())
                callCounts!!.text = sessionManagement!!.dialCallsCount
                Toast.makeText(this@AutoDialActivity, "Call repetition can't be more than 50", Toast.LENGTH_LONG)
                        .show()
            } else {
                countCall++
                sessionManagement!!.setDialNumberOfCalls((countCall).toString())
                callCounts!!.text = sessionManagement!!.dialCallsCount
            }
        }
        startCalling!!.setOnClickListener {
            // Only an empty field is rejected; any other text is URI-encoded into the tel: address
            // when the countdown ends.
            if (enteredNumber!!.text.toString() == "") {
                Toast.makeText(this@AutoDialActivity, "Please enter number you want to dial.", Toast.LENGTH_LONG)
                        .show()
            } else {
                startCalling!!.visibility = View.GONE
                endCalling!!.visibility = View.VISIBLE
                // The flag, the reset count and the trigger value are saved before dialNumber
                // runs, so later call events find auto-dial on and the count back at 1; end saves
                // "0" where start saves "2".
                sessionManagement!!.setAutodialenabled(true)
                callsDone = 1
                sessionManagement!!.setTotalCallsDone(callsDone)
                sessionManagement!!.setTrigger("2")
                dialNumber()
            }
        }
        endCalling!!.setOnClickListener {
            startCalling!!.visibility = View.VISIBLE
            endCalling!!.visibility = View.GONE
            timerView!!.visibility = View.GONE
            sessionManagement!!.setAutodialenabled(false)
            callsDone = 1
            sessionManagement!!.setTotalCallsDone(callsDone)
            sessionManagement!!.setTrigger("0")
            // cTimer is null until a countdown has started, and the empty catch absorbs the
            // failure when end is tapped before that.
            try {
                cTimer!!.cancel()
            } catch (e: Exception) {
            }
        }
    }

    //func to dial number
    fun dialNumber() {
        timerView!!.visibility = View.VISIBLE
        // The stored interval must parse as a number here, or toLong throws.
        timerValue = sessionManagement!!.continuesCallsTime!!.toLong()
        // Runs for the interval in milliseconds with one tick per second; the first tick fires at
        // start, so with a 5-second interval the label begins at 4.
        cTimer = object : CountDownTimer(timerValue * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timerValue--
                timerView!!.text = "Dialling number in " + timerValue + " second(s)"
            }

            override fun onFinish() {
                // The chooser may show even with a single dialer; callsDone goes up only if
                // startActivity returns, and when ActivityNotFoundException is thrown the count
                // stays the same.
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:" + Uri.encode(enteredNumber!!.text.toString()))
                val title: String = resources.getString(R.string.chooser_title)
                val chooser: Intent = Intent.createChooser(intent, title)
                try {
                    startActivity(chooser)
                    callsDone++
                    sessionManagement!!.setTotalCallsDone(callsDone)
                } catch (exception: ActivityNotFoundException) {
                }
            }
        }
        cTimer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A countdown still running would dial after the screen is gone.
        cTimer?.cancel()
        // Pairs with the registration in onCreate.
        unregisterReceiver(callEventReceiver)
    }
    /**
     * Passes only the "com.amp.CALLEVENT" action on to triggerMethod and ignores other intents.
     */
    class CallEventReceiver(autoDialActivity: AutoDialActivity) : BroadcastReceiver() {
        var autoDialActivity: AutoDialActivity = autoDialActivity
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.amp.CALLEVENT" == intent.action) {
                autoDialActivity.triggerMethod()
            }
        }
    }

    fun triggerMethod() {
        // All three conditions must hold to dial again. If callsDone holds the total saved by
        // setTotalCallsDone, a count of 3 sees it go 2, 3, 4, so three calls are placed and the
        // event after the third finds 4 > 3 and hides the timer; a non-numeric dialCallsCount
        // makes toInt throw.
        if (sessionManagement!!.isCallRcvedEnabled && sessionManagement!!.isAutoDialedEnabled && sessionManagement!!.callsDone <= sessionManagement!!.dialCallsCount.toInt()){
            startCalling!!.visibility = View.GONE
            endCalling!!.visibility = View.VISIBLE
            dialNumber()
        }else{
            timerView!!.visibility = View.GONE
        }
    }

}
