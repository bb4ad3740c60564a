/*
 * Settings screen that, once its view exists, binds ButterKnife handlers, checks the switch
 * matching the view model's current theme, fills the version label and arms the logo's
 * hidden-click listener. It hides the theme chooser when isUntoldExperienceEnabled returns true.
 * Switch changes flow back into themeViewModel.setTheme, and onThemeChanged recolors the themed
 * views from the new Theme's attributes. The other handlers open the secret settings screen, the
 * credits dialog or a social page in whatever app handles the view intent.
 */
package com.alronex.usketch.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import butterknife.OnCheckedChanged
import butterknife.OnClick
import com.alronex.usketch.R
import com.alronex.usketch.ui.common.BaseFragment
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.common.theme.getColorStateList
import com.alronex.usketch.ui.settings.secret.SecretSettingsFragment
import kotlinx.android.synthetic.main.fragment_settings.view.*

class SettingsFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_settings
    // Incremented by SecretScreenClickListener. It starts at zero for each fragment instance and
    // is not saved in the state bundle.
    var clicksNumber: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding comes first, so checking a switch below can fire onThemeSwitch, which passes the
        // same theme id back to setTheme.
        ButterKnife.bind(this, view)

        // Any other theme id leaves both switches as the layout defines them.
        when (themeViewModel.themeId) {
            R.style.AppThemeDark -> requireView().themeDarkSwitch.isChecked = true
            R.style.AppThemeLight -> requireView().themeLightSwitch.isChecked = true
        }

        requireView().versionNameTextView.text = getString(R.string.version_name, "V1.0.2")

        showSecretScreen()
        if(isUntoldExperienceEnabled()) {
            requireView().theme_space.visibility = View.GONE
            requireView().segmentedSwitchView.visibility = View.GONE
            requireView().selectThemeHeaderText.visibility = View.GONE
        }
    }

    @OnCheckedChanged(R.id.themeLightSwitch, R.id.themeDarkSwitch)
    fun onThemeSwitch() {
        // Dark is tested first, so it wins if both are checked. With neither checked, no theme is
        // set.
        when {
            requireView().themeDarkSwitch.isChecked -> themeViewModel.setTheme(R.style.AppThemeDark)
            requireView().themeLightSwitch.isChecked -> themeViewModel.setTheme(R.style.AppThemeLight)
        }
    }

    @OnClick(R.id.secretSettingsButton)
    fun launchSecretSettings() {
        // addToBackStack lets Back return to this screen. The !! throws if the fragment is no
        // longer attached to a manager.
        fragmentManager!!
                .beginTransaction()
                .replace(R.id.container, SecretSettingsFragment())
                .addToBackStack(null)
                .commit()
    }

    @OnClick(R.id.developmentTeamTextView)
    fun launchCreditsDialog() {
        val fragment = CreditsDialog()
        fragment.show(fragmentManager, "Credits Fragment")
    }

    private fun showSecretScreen() {
        requireView().infoLogoView.setOnClickListener(SecretScreenClickListener(this))
    }

    @OnClick(R.id.shareFacebookImage)
    fun followOnFacebook() {
        // The app link is used only when the package is both installed and enabled.
        val url: String = if (isFacebookInstalled(context!!)) {
            FACEBOOK_APP_URL
        } else {
            FACEBOOK_URL
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    @OnClick(R.id.shareTwitterImage)
    fun followOnTwitter() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(TWITTER_URL))
        startActivity(intent)
    }

    private fun isFacebookInstalled(context: Context): Boolean {
        return try {
            // getApplicationInfo throws when the package is missing, and the catch turns that into
            // false.
            context.packageManager!!.getApplicationInfo("com.facebook.katana", 0).enabled
        } catch (exception: Exception) {
            false
        }
    }

    override fun onThemeChanged(theme: Theme) {
        // Each view is recolored from a theme attribute. requireView and context!! both throw if
        // this runs while the fragment has no view or context.
        requireView().settingsBackgroundView.setBackgroundColor(theme.getColor(context!!, android.R.attr.windowBackground))
        requireView().infoLogoView.setImageResource(theme.getDrawableId(R.attr.infoLogo))
        requireView().appInfoText.setTextColor(theme.getColor(context!!, android.R.attr.textColorPrimary))
        requireView().versionNameTextView.setTextColor(theme.getColor(context!!, android.R.attr.textColorPrimary))
        requireView().developmentTeamTextView.setTextColor(theme.getColor(context!!, android.R.attr.textColorPrimary))
        requireView().shareHeaderText.setTextColor(theme.getColor(context!!, android.R.attr.textColorPrimary))
        requireView().selectThemeHeaderText.setTextColor(theme.getColor(context!!, android.R.attr.textColorPrimary))
        requireView().segmentedSwitchView.setTintColor(theme.getColor(context!!, R.attr.segmentedButtonTintColor))
        requireView().themeLightSwitch.setTextColor(theme.getColorStateList(context!!, R.attr.segmentedButtonColor))
        requireView().themeDarkSwitch.setTextColor(theme.getColorStateList(context!!, R.attr.segmentedButtonColor))
    }

    companion object {
        private const val USKETCH_FACEBOOK_ID = "123456789012345"
        private const val FACEBOOK_APP_URL = "fb://page/$USKETCH_FACEBOOK_ID"
        private const val FACEBOOK_URL = "https://www.facebook.com/drawpad-$USKETCH_FACEBOOK_ID/"
        private const val TWITTER_URL = "https://twitter.com/drawpad"
    }
}
