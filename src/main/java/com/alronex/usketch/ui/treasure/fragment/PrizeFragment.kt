/*
 * Shows the closing prize screen of the treasure hunt; once the view exists it hides the back
 * button and sets the toolbar title. Its done button first reports completion to the hosting
 * TreasureHuntActivity and then removes this fragment through its own fragment manager. The back
 * handler finishes that activity instead. newInstance attaches an empty arguments bundle.
 */
package com.alronex.usketch.ui.treasure.fragment

import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import butterknife.OnClick
import com.alronex.usketch.R
import com.alronex.usketch.ui.common.BaseFragment
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.treasure.TreasureHuntActivity
import kotlinx.android.synthetic.main.fragment_prize.*

class PrizeFragment : BaseFragment() {

    companion object {
        const val PRIZE_FRAGMENT_TAG = "prizeFragmentTag"

        fun newInstance(): PrizeFragment {
            return PrizeFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onThemeChanged(theme: Theme) {
        marble_arm_title.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
        marble_arm_description.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
    }

    override val layoutId: Int
        get() = R.layout.fragment_prize

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding links the @OnClick handlers below to views inside this inflated view.
        ButterKnife.bind(this, view)
        back_button.visibility = View.GONE
        toolbar_title.text = "Claim your prize"
    }

    @OnClick(R.id.done_hunt)
    fun doneHunt() {
        // Acts only when hosted by TreasureHuntActivity; the activity is notified before this
        // fragment removes itself.
        if (activity!! is TreasureHuntActivity) {
            (activity as TreasureHuntActivity).completedTreasureHunt()
            fragmentManager?.beginTransaction()?.remove(this@PrizeFragment)?.commit()
        }
    }

    // The back button is hidden in onViewCreated, so this handler runs only if that view is made
    // visible again.
    @OnClick(R.id.back_button)
    fun goBack() {
        if (activity is TreasureHuntActivity) {
            (activity as TreasureHuntActivity).finish()
        }
    }
}
