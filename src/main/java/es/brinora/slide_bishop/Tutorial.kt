/*
 * Shows an eight-slide walkthrough in a ViewPager2 with a row of dot indicators that follows the
 * current page. onCreate builds the slides from string and drawable resources and hands them to a
 * TutorialAdapter. It then creates one indicator per slide and marks the first one active, and a
 * page-change callback keeps the dots in step as the user swipes. The adapter field must be set
 * before addIndicators or updateIndicators run, because both read its item count with !!. The Next
 * button moves forward one page, or closes the activity on the last page, and the skip text closes
 * it at once.
 */
package es.brinora.slide_bishop

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.button.MaterialButton

class Tutorial : AppCompatActivity() {

    /**
     * Null until onCreate assigns it, so the !! reads of itemCount would throw if the indicator
     * methods ran before that point.
     */
    private var adapter: TutorialAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tutorial)

        val list = listOf(
            TutorialSlide(
                getString(R.string.tut_1_titu),
                getString(R.string.tut_1_text),
                R.drawable.t_dataentry
            ),
            TutorialSlide(
                getString(R.string.tut_2_titu),
                getString(R.string.tut_2_text),
                R.drawable.t_settings
            ),
            TutorialSlide(
                getString(R.string.tut_3_titu),
                getString(R.string.tut_3_text),
                R.drawable.t_rf_entry
            ),
            TutorialSlide(
                getString(R.string.tut_4_titu),
                getString(R.string.tut_4_text),
                R.drawable.t_dataentry_mse_button
            ),
            TutorialSlide(
                getString(R.string.tut_5_titu),
                getString(R.string.tut_5_text),
                R.drawable.t_solving
            ),
            TutorialSlide(
                getString(R.string.tut_6_titu),
                getString(R.string.tut_6_text),
                R.drawable.t_resultoptions
            ),
            TutorialSlide(
                getString(R.string.tut_7_titu),
                getString(R.string.tut_7_text),
                R.drawable.t_buy
            ),
            TutorialSlide(
                getString(R.string.tut_8_titu),
                getString(R.string.tut_8_text),
                R.drawable.t_recover
            ),
        )

        adapter = TutorialAdapter(list)
        findViewById<ViewPager2>(R.id.tutorialSliderViewPager).adapter = adapter
        addIndicators()
        // addIndicators must run first, because updateIndicators looks up the children of
        // ll_indicators by index and casts each one to ImageView.
        updateIndicators(0)
        findViewById<ViewPager2>(R.id.tutorialSliderViewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback()
        {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateIndicators(position)
            }
        })
        findViewById<MaterialButton>(R.id.btTutorialNext).setOnClickListener {
            // With 8 slides, on page 6 (0-based) this checks 7 < 8 and moves to the last slide; on
            // page 7 it checks 8 < 8, which is false, so the activity finishes.
            if (findViewById<ViewPager2>(R.id.tutorialSliderViewPager).currentItem + 1
                < this.adapter!!.itemCount
            ) {
                findViewById<ViewPager2>(R.id.tutorialSliderViewPager).currentItem += 1
            } else {
                finish()
            }
        }
        findViewById<TextView>(R.id.tvSkipTutorial).setOnClickListener {
            finish()
        }
    }

    fun addIndicators() {
        val indicators = arrayOfNulls<ImageView>(this.adapter!!.itemCount)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // A single layoutParams instance is shared by every indicator, and setMargins takes pixel
        // values, so the gap is 8 px on each side regardless of screen density.
        layoutParams.setMargins(8, 0, 8, 0)
        for (i in indicators.indices) {
            // Each call appends new views to ll_indicators, so running this twice would double the
            // dots and break the one-child-per-page mapping that updateIndicators relies on.
            indicators[i] = ImageView(applicationContext)
            indicators[i]?.setImageDrawable(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.indicator_inactive
                )
            )
            indicators[i]?.layoutParams = layoutParams
            findViewById<LinearLayout>(R.id.ll_indicators).addView(indicators[i])
        }
    }

    // Marks the indicator of the given page as active and all others as inactive.
    private fun updateIndicators(position: Int) {
        // Child i of the indicator row must be the ImageView for page i; this holds only while the
        // row contains nothing but the views added by addIndicators.
        for (i in 0 until this.adapter!!.itemCount) {
            val imageView =
                findViewById<LinearLayout>(R.id.ll_indicators)[i]
            (imageView as ImageView).setImageDrawable(
                ContextCompat.getDrawable(
                    applicationContext,
                    if (i == position) R.drawable.indicator_active
                    else R.drawable.indicator_inactive
                )
            )
        }
    }

}
