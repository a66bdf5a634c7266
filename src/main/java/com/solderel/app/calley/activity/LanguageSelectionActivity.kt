/*
 * Lets the user choose the app language from a fixed list shown in a RecyclerView, then saves the
 * chosen code through SessionManagement and applies it to the resources locale. onCreate builds
 * langList, sets which row is ticked and the starting langId, and wires the select button.
 * updateTicks changes the ticked row and langId for a given row position. The select click reads
 * langId, so any change made through updateTicks before the tap decides what is saved. With the
 * "checkFrom" extra it opens HomeActivity; otherwise it opens LoginScreenActivity, clearing the
 * task in both cases.
 */
package com.solderel.app.calley.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solderel.app.calley.R
import com.solderel.app.calley.SessionManagement
import com.solderel.app.calley.adapter.LanguageAdapter
import com.solderel.app.calley.bean.LangBean
import com.solderel.app.calley.customfonts.LightFontTextView
import com.solderel.app.calley.customfonts.RobotoBold
import com.google.android.material.card.MaterialCardView
import java.util.ArrayList
import java.util.Locale

class LanguageSelectionActivity : AppCompatActivity() {

    var strcall: RobotoBold? = null
    var englishHeading: RobotoBold? = null
    var hindiHeading: RobotoBold? = null
    var arabicHeading: RobotoBold? = null
    var spanishHeading: RobotoBold? = null
    var englishSubs: LightFontTextView? = null
    var hindiSubs: LightFontTextView? = null
    var arabicSubs: LightFontTextView? = null
    var spanishSubs: LightFontTextView? = null
    var relativeEnglish: MaterialCardView? = null
    var relativeHindi: MaterialCardView? = null
    var relativeArabic: MaterialCardView? = null
    var relativeSpanish: MaterialCardView? = null
    /**
     * Rows shown by the adapter; each row's selected flag decides whether it is ticked.
     */
    var langList: ArrayList<LangBean> = ArrayList()
    /**
     * Holds the chosen language code; an empty value means no row is chosen, and the select button
     * then only shows a toast.
     */
    var langId = ""
    var languageRecycler: RecyclerView? = null
    var langAdapter: LanguageAdapter? = null
    var sessionsManager: SessionManagement? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_selection)
        val context: Context = this
        sessionsManager = SessionManagement(this)
        languageRecycler = findViewById<RecyclerView>(R.id.languageRecycler)
        languageRecycler!!.setNestedScrollingEnabled(false)
        languageRecycler!!.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))

        langList = ArrayList()
        // English starts ticked so that it matches the "en" default that langId gets when the
        // "checkFrom" extra is absent.
        langList.add(LangBean("English", "en", true))
        langList.add(LangBean("Bengali", "bn", false))
        langList.add(LangBean("French", "fr", false))
        langList.add(LangBean("Hindi", "hi", false))
        langList.add(LangBean("Kannada", "kn", false))
        langList.add(LangBean("Punjabi", "pa", false))
        langList.add(LangBean("Spanish", "es", false))
        langList.add(LangBean("Tamil", "ta", false))
        langList.add(LangBean("Telegu", "te", false))

        // With "checkFrom", the saved language picks the ticked row. For example, a stored "hi"
        // ticks Hindi and sets langId to "hi". If no code matches, every row is unticked and
        // langId stays empty.
        if (intent.hasExtra("checkFrom")) {
            for (i in langList.indices) {
                if (sessionsManager!!.langauage == langList.get(i).code) {
                    langList.get(i).setSelected(true)
                    langId = langList.get(i).code
                } else {
                    langList.get(i).setSelected(false)
                }
            }
        } else {
            langId = "en"
        }
        langAdapter = LanguageAdapter(context, langList)
        languageRecycler!!.setAdapter(langAdapter)

        findViewById<RelativeLayout>(R.id.selectClick).setOnClickListener { view ->
            if (langId.equals("")) {
                Toast.makeText(this@LanguageSelectionActivity, "Please select language", Toast.LENGTH_SHORT).show()
            } else {
                sessionsManager!!.setLanaguage(langId)
                // Sets the chosen locale on this activity's resource configuration right after it
                // is saved.
                val locale = Locale(langId)
                val resources = resources
                val configuration = resources.configuration
                configuration.locale = locale
                resources.updateConfiguration(configuration, resources.displayMetrics)
                if (intent.hasExtra("checkFrom")) {

                    // Reads the saved code back and also makes it the JVM default Locale before
                    // going to the home screen.
                    val locale = Locale(sessionsManager!!.langauage)
                    Locale.setDefault(locale)
                    val resources = resources
                    val configuration = resources.configuration
                    configuration.setLocale(locale)
                    resources.updateConfiguration(configuration, resources.displayMetrics)
                    startActivity(Intent(this@LanguageSelectionActivity, HomeActivity::class.java))
                    // finishAffinity closes this activity and those below it in the task, so Back
                    // does not return here.
                    finishAffinity()
                } else {
                    startActivity(Intent(this@LanguageSelectionActivity, LoginScreenActivity::class.java))
                    finishAffinity()
                }
            }

        }
    }

    /**
     * Ticks only the row at pos and stores its code. For example, pos 3 selects Hindi and sets
     * langId to "hi". pos must be a valid index of langList, or get throws.
     */
    fun updateTicks(pos: Int) {
        for (i in langList.indices) {
            if (pos == i) {
                langList.get(i).setSelected(true)
            } else {
                langList.get(i).setSelected(false)
            }
        }
        // A fresh adapter over the same list makes every row bind again with the new selected
        // flags.
        langAdapter = LanguageAdapter(this, langList)
        languageRecycler!!.setAdapter(langAdapter)
        langId = langList.get(pos).code
    }


}
