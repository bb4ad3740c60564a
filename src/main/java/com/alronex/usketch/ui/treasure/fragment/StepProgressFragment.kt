/*
 * Shows a progress screen after a treasure-hunt step by turning the step number from its arguments
 * into a percentage, a title and highlighted step markers. Create it through newInstance so
 * ARG_STEP_INDEX is in the bundle. onViewCreated reads that value before calling updatePercentage,
 * which depends on it. The continue button hands control back to the hosting TreasureHuntActivity
 * through continueHunt. Theme changes recolor the three text views with the theme's accent color.
 */
package com.alronex.usketch.ui.treasure.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatDelegate
import android.view.View
import butterknife.ButterKnife
import butterknife.OnClick
import com.alronex.usketch.R
import com.alronex.usketch.ui.common.BaseFragment
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.treasure.TreasureHuntActivity
import kotlinx.android.synthetic.main.fragment_step_progress.*

class StepProgressFragment : BaseFragment() {

    // Stays null until onViewCreated reads it, so the percentage math uses safe calls.
    private var stepIndex: Int? = null

    companion object {
        const val ARG_STEP_INDEX = "stepIndex"
        const val STEP_PROGRESS_FRAGMENT_TAG = "stepProgressFragment"

        fun newInstance(stepIndex: Int): StepProgressFragment {
            return StepProgressFragment().apply {
                arguments = Bundle().apply { putInt(ARG_STEP_INDEX, stepIndex) }
            }
        }
    }

    override fun onThemeChanged(theme: Theme) {
        congrats_title.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
        completed_percentage.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
        congrats_description_text.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enables AppCompat loading of vector drawables from resources; onCreate runs before
        // onViewCreated fetches drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override val layoutId: Int
        get() = R.layout.fragment_step_progress

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // Bundle.getInt yields 0 when the key is absent, which gives 0 percent and matches no
        // branch below.
        stepIndex = arguments?.getInt(ARG_STEP_INDEX)
        toolbar_title.text = "Step completed"
        back_button.visibility = View.GONE

        updatePercentage()

        val rightArrow = ContextCompat.getDrawable(context!!, R.drawable.ic_arrow_right)
        // setCompoundDrawables draws with the bounds already set on the drawable, so the arrow
        // gets its intrinsic size here; a null drawable leaves no end icon.
        rightArrow?.setBounds(0, 0, rightArrow.intrinsicWidth, rightArrow.intrinsicHeight)
        continue_treasure_hunt.setCompoundDrawables(null, null, rightArrow, null)
    }

    // Each completed step accounts for 25 percent of the hunt
    private fun updatePercentage() {
        // The same product fills the format string, for example stepIndex 2 gives 50.
        completed_percentage.text = String.format(context!!.resources.getString(R.string.completed_percentage_text), stepIndex?.times(25))
        // Each branch repaints every earlier marker too, so the screen shows full progress on its
        // own. For example, stepIndex 3 gives 75, the title "Yeah baby!" and steps 1 to 3 filled.
        // Results other than 25, 50, 75 or 100 leave the layout defaults.
        when (stepIndex?.times(25)) {
            25 -> {
                congrats_title.text = "Yeey!"
                step_1.background = ContextCompat.getDrawable(context!!, R.drawable.layout_first_step_completed)
            }
            50 -> {
                congrats_title.text = "Hurray!"
                step_1.background = ContextCompat.getDrawable(context!!, R.drawable.layout_first_step_completed)
                step_2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
            }
            75 -> {
                congrats_title.text = "Yeah baby!"
                step_1.background = ContextCompat.getDrawable(context!!, R.drawable.layout_first_step_completed)
                step_2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
                step_3.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
            }
            // The final step also retitles the toolbar, reveals the description, swaps the image
            // and uses the last-step background for step 4.
            100 -> {
                toolbar_title.text = "You won"
                congrats_title.text = "Congrats!"
                congrats_description_text.visibility = View.VISIBLE
                comeback.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_party_cone))
                step_1.background = ContextCompat.getDrawable(context!!, R.drawable.layout_first_step_completed)
                step_2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
                step_3.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
                step_4.background = ContextCompat.getDrawable(context!!, R.drawable.layout_last_step_completed)
            }
        }
    }

    @OnClick(R.id.continue_treasure_hunt)
    fun continueTreasureHunt() {
        // Does nothing unless the host activity is a TreasureHuntActivity.
        if (activity is TreasureHuntActivity) {
            (activity as TreasureHuntActivity).continueHunt()
        }
    }
}
