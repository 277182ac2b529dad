/*
 * Shows a three-page image tutorial in a ViewPager2 with three indicator views, enabling only the
 * indicator that matches the selected page. The close button and the system back action both start
 * MainActivity and finish this activity. Each page is a TutorialFragment whose drawable is picked
 * by position and by Utility.isFCA(), which chooses the jpn or eng image set.
 */
package com.pritabex.dashcamconnected

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.pritabex.dashcamconnected.databinding.ActivityTutorialBinding
import com.pritabex.dashcamconnected.fragments.TutorialFragment
import com.pritabex.dashcamconnected.util.Utility

class TutorialActivity : BaseActivity() {
    private lateinit var binding: ActivityTutorialBinding

    /**
     * Lazy because binding is only assigned in onCreate; the first access must come after
     * inflation, as it does in setupPager.
     */
    private val indicators by lazy {
        listOf(
            binding.ivIndicatorOne,
            binding.ivIndicatorTwo,
            binding.ivIndicatorThree
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            binding = ActivityTutorialBinding.inflate(layoutInflater)
            setContentView(binding.root)

            registerBackHandler()
            setupPager()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupPager() {
        // Matches page 0 before any page-change callback has fired.
        binding.ivIndicatorOne.isEnabled = true
        binding.ivIndicatorTwo.isEnabled = false
        binding.ivIndicatorThree.isEnabled = false

        binding.ivTopLeftCloseButtonTutorial.setOnClickListener { onCloseClicked(this, it) }

        // The page count is tied to the indicator count, currently 3, so adding a page needs a new
        // indicator too.
        binding.vpTutorial.adapter = TutorialPagerAdapter(this, indicators.size)
        binding.vpTutorial.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Example: position 1 enables only ivIndicatorTwo and disables the other two.
                indicators.forEachIndexed { idx, view -> view.isEnabled = (idx == position) }
            }
        })
    }

    private fun onCloseClicked(activity: TutorialActivity, v: View) {
        activity.goToMain()
    }

    private fun registerBackHandler() {
        // Lifecycle-bound and enabled from the start, so back never simply finishes here; it
        // always routes to MainActivity.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    goToMain()
                }
            }
        )
    }

    private fun goToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the tutorial from the back stack, so back from main does not return
        // here.
        finish()
    }

    /* ---------- Pager Adapter ---------- */

    private class TutorialPagerAdapter(
        fa: FragmentActivity,
        private val pageCount: Int
    ) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = pageCount

        override fun createFragment(position: Int): Fragment {
            val isFca = Utility.isFCA()

            // Position 0 (the else branch) shows the tu_02 image, 1 shows tu_03 and 2 shows tu_04;
            // any other position would also fall to tu_02.
            val resId = when (position) {
                1 -> if (isFca) R.drawable.tutorial_img_tu_03_jpn else R.drawable.tutorial_img_tu_03_eng
                2 -> if (isFca) R.drawable.tutorial_img_tu_04_jpn else R.drawable.tutorial_img_tu_04_eng
                else -> if (isFca) R.drawable.tutorial_img_tu_02_jpn else R.drawable.tutorial_img_tu_02_eng
            }

            return TutorialFragment(resId)
        }
    }
}
