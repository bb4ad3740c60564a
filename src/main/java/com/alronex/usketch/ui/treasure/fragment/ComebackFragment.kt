/*
 * Shows a returning player how far the treasure hunt has got and lets them resume or leave. The
 * step index comes from the arguments set in newInstance and is read in onViewCreated. Each later
 * use turns it into a percentage by multiplying by 25, so index 4 means finished. updatePercentage
 * styles the step markers and texts from that percentage, and continueHunt uses it to resume the
 * hunt or close the host.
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
import kotlinx.android.synthetic.main.fragment_comeback.*

class ComebackFragment : BaseFragment() {

  // Null until onViewCreated reads it, and stays null if the fragment has no arguments.
  private var stepIndex: Int? = null

  override val layoutId = R.layout.fragment_comeback

  // Applies the theme accent to the four texts; context!! requires the fragment to be attached.
  override fun onThemeChanged(theme: Theme) {
    almost_there_title.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
    resume_text.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
    resume_text_completed.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
    completed_percentage.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Lets AppCompat inflate vector drawables from resources on older API levels.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    ButterKnife.bind(this, view)
    // Bundle.getInt returns 0 when the key is absent, which shows 0% and matches no styling
    // branch.
    stepIndex = arguments?.getInt(ARG_STEP_INDEX)
    toolbar_title.text = "Welcome back"
    updatePercentage()
  }

  private fun updatePercentage() {
    completed_percentage.text = String.format(resources.getString(R.string.completed_percentage_text),
        stepIndex?.times(25))

    // Example: index 3 gives 75, which marks steps one to three and changes the title. At 100 the
    // progress is hidden and the button becomes Back. Any other value, including null, leaves the
    // layout defaults.
    when (stepIndex?.times(25)) {
      25 -> step_1.background = ContextCompat.getDrawable(context!!, R.drawable.layout_first_step_completed)
      50 -> {
        almost_there_title.text = "Almost there!"
        step_1.background = ContextCompat.getDrawable(context!!, R.drawable.layout_first_step_completed)
        step_2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
      }
      75 -> {
        almost_there_title.text = "Almost there!"
        step_1.background = ContextCompat.getDrawable(context!!, R.drawable.layout_first_step_completed)
        step_2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
        step_3.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
      }
      100 -> {
        almost_there_title.text = "You\u2019ve already been here"
        resume_text.visibility = View.GONE
        resume_text_completed.visibility = View.VISIBLE
        navigate_hunt.text = "Back"
        comeback.setImageResource(R.drawable.ic_returning_winner)
        completed_percentage.visibility = View.GONE
        progress_container.visibility = View.GONE
      }
    }
  }

  @OnClick(R.id.navigate_hunt) fun continueHunt() {
    // The fragment removes itself before handing control back to the activity.
    fragmentManager?.beginTransaction()?.remove(this)?.commit()
    if (activity is TreasureHuntActivity) {
      // Relies on stepIndex being set. Below 100 the hunt resumes; at 100 the activity is closed.
      if (stepIndex?.times(25)!! < 100) {
        (activity as TreasureHuntActivity).continueHunt()
      } else {
        (activity as TreasureHuntActivity).finish()
      }
    }
  }

  @OnClick(R.id.back_button) fun goBack() {
    if (activity is TreasureHuntActivity) {
      (activity as TreasureHuntActivity).finish()
    }
  }

  companion object {

    const val ARG_STEP_INDEX = "stepIndex"

    const val COMEBACK_FRAGMENT_TAG = "comebackFragmentTag"

    fun newInstance(stepIndex: Int): ComebackFragment {
      val args = Bundle()
      val fragment = ComebackFragment()
      args.putInt(ARG_STEP_INDEX, stepIndex)
      fragment.arguments = args
      return fragment
    }
  }
}
