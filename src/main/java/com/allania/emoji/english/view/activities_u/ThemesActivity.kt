/*
 * Lists six theme previews in a RecyclerView and stores the chosen theme's index as a preference.
 * onCreate builds one ThemeModels per drawable and marks the one whose index matches the stored
 * value. The click callback given to the adapter saves the new index, moves the selected mark to
 * the tapped item and redraws the list. The menu can toggle the soft keyboard to try a theme, and
 * the home arrow closes the screen.
 */
package com.allania.emoji.english.view.activities_u

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allania.emoji.english.Datas.selectedThemeKey
import com.allania.emoji.english.Model.ThemeModels
import com.allania.emoji.english.keyboard.R
import com.allania.emoji.english.theme.adapter.ThemeAdapter
import app.update.PreferenceHelper

class ThemesActivity : AppCompatActivity() {
    /**
     * Filled once in onCreate; each item's theme id equals its index in themeDrawables.
     */
    val themes: ArrayList<ThemeModels>
    private var selectedThemeIndex = 0
    var themeAdapter: ThemeAdapter? = null
        private set
    private val themeDrawables: IntArray


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_themes)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp)
        // A stored value outside 0 to 5 leaves every theme unselected.
        selectedThemeIndex = PreferenceHelper.getInstance(this).getInt(selectedThemeKey())
        for (i in themeDrawables.indices) {
            val theme = ThemeModels()
            theme.setThemeId(i)
            theme.setImageResource(themeDrawables[i])
            theme.setSelected(i == selectedThemeIndex)
            themes.add(theme)
        }

        val adId = getString(R.string.native_advance)
        themeAdapter = ThemeAdapter(adId
            ,
            {
                // Stores the theme id, which is the drawable index, so the next onCreate marks the
                // same item.
                PreferenceHelper.getInstance(this@ThemesActivity).putInt(selectedThemeKey(), it.getThemeId())
                Toast.makeText(this@ThemesActivity, "Theme Selected  ", Toast.LENGTH_SHORT).show()
                // Clears every flag first so that exactly one item ends up marked.
                for (s in themes) {
                    s.setSelected(false)
                }
                it.setSelected(true)
                themeAdapter?.notifyDataSetChanged()
            })
        themeAdapter?.setThemes(true, themes)

        val rvThemes = findViewById<RecyclerView>(R.id.rvThemes)
        rvThemes.layoutManager = LinearLayoutManager(this)
        rvThemes.adapter = themeAdapter

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.setting_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId


        if (id == R.id.testKeyboard) {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val root = findViewById<LinearLayout>(R.id.rootTheme)
            // Toggles the keyboard with the root view's window token, so the chosen theme can be
            // tried without leaving the screen.
            imm.toggleSoftInputFromWindow(
                root.applicationWindowToken,
                InputMethodManager.SHOW_FORCED,
                0
            )
        }

        if (id == android.R.id.home) {
            finish()
        }


        // Returns true for every item, including ids not handled above.
        return true
    }

    /**
     * Runs at construction, before onCreate, so both arrays are ready when the loop reads them.
     */
    init {
        themes = ArrayList()
        themeDrawables = intArrayOf(
            R.drawable.theme1,
            R.drawable.theme2,
            R.drawable.theme3,
            R.drawable.theme4,
            R.drawable.theme5,
            R.drawable.theme6
        )
    }
}
