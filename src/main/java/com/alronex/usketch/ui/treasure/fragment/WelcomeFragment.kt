/*
 * Runs the treasure hunt's welcome screen, which collects a name, email, phone number and
 * occupation under a GDPR consent checkbox, sends them, and then hands control to the hunt.
 * Tapping start swaps the first page for the form and stores a flag in shared preferences, so
 * onResume can show the form again after the fragment is recreated. Each field's text watcher and
 * the consent listener rerun the same rule that enables the submit button. Submitting checks the
 * network, builds a UserInfo and sends it through UserInfoRequest. When that request reports
 * success or an error, its listener calls displayMainScreen, which starts the hunt and removes
 * this fragment.
 */
package com.alronex.usketch.ui.treasure.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatDelegate
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Toast

import butterknife.ButterKnife
import butterknife.OnClick

import com.alronex.usketch.R
import com.alronex.usketch.ui.common.BaseFragment
import com.alronex.usketch.ui.common.theme.Theme
import com.alronex.usketch.ui.common.theme.getColor
import com.alronex.usketch.ui.treasure.TreasureHuntActivity
import com.alronex.usketch.ui.treasure.io.model.request.RequestListener
import com.alronex.usketch.ui.treasure.io.model.request.RequestProperties
import com.alronex.usketch.ui.treasure.io.model.user.UserInfo
import com.alronex.usketch.ui.treasure.io.model.user.UserInfoRequest
import com.alronex.usketch.ui.treasure.io.model.user.UserInfoResponse
import com.alronex.usketch.ui.treasure.utils.ConnectivityUtils
import com.alronex.usketch.ui.treasure.utils.StringUtils
import com.alronex.usketch.ui.treasure.utils.TextViewClicked

import kotlinx.android.synthetic.main.fragment_welcome.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WelcomeFragment : BaseFragment() {

    /**
     * Assigned in onCreate, so it is ready before onResume and before any click handler reads or
     * writes the started flag.
     */
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Tints six headings with the accent colour resolved from the given theme; the context!! calls
     * throw if the fragment is not attached.
     */
    override fun onThemeChanged(theme: Theme) {
        body_marbling_title.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
        enter_treasure_hunt.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
        powered_by_text.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
        win_prize_title.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
        leave_contact_text.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
        select_winner_text.setTextColor(theme.getColor(context!!, R.attr.colorAccent))
    }

    override val layoutId = R.layout.fragment_welcome

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default preferences hold the started-form flag, which outlives this fragment
        // instance and is cleared only by goBack.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // Runs in onCreate, before the layout is inflated, so AppCompat can load vector drawables
        // from resources for this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this bind, the @OnClick methods for start, submit and both back buttons never
        // receive clicks.
        ButterKnife.bind(this, view)
        gdpr_checkbox.setButtonDrawable(R.drawable.gdpr_button_states)

        // Each watcher holds its own EditText, and afterTextChanged uses that reference to pick
        // which validator to apply.
        name_edittext.addTextChangedListener(GenericTextWatcher(name_edittext))
        email_address_edittext.addTextChangedListener(GenericTextWatcher(email_address_edittext))
        phone_edittext.addTextChangedListener(GenericTextWatcher(phone_edittext))
        occupation_edittext.addTextChangedListener(GenericTextWatcher(occupation_edittext))

        setupGdpr()
        // Touching the form background hides the keyboard; returning false leaves the event
        // unconsumed.
        layout_personal_info.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                hideKeyboard()
                return false
            }
        })
    }

    @OnClick(R.id.start_personal_info)
    fun startPersonalInfo() {
        // apply writes asynchronously; the flag tells onResume to reopen the form instead of the
        // first page.
        sharedPreferences
                .edit()
                .putBoolean(getString(R.string.key_untold_started_personal_info_flag), true)
                .apply()
        layout_personal_info.visibility = View.VISIBLE
        first_page_content.visibility = View.GONE
        // The first page's back button is hidden; the form uses back_button_personal_info, which
        // also maps to goBack.
        back_button.visibility = View.GONE
    }

    @OnClick(R.id.submit_personal_info)
    fun submitPersonalInfo() {
        sendUserInfoData()
    }

    @OnClick(R.id.back_button, R.id.back_button_personal_info)
    fun goBack() {
        // Does nothing unless the host is TreasureHuntActivity; otherwise it finishes the activity
        // and clears the flag, so the next launch shows the first page again.
        if (activity is TreasureHuntActivity) {
            (activity as TreasureHuntActivity).finish()
            sharedPreferences
                    .edit()
                    .remove(getString(R.string.key_untold_started_personal_info_flag))
                    .apply()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the same visibility state as startPersonalInfo when the flag was left set, for
        // example after rotation or returning to the app.
        if (sharedPreferences.getBoolean(getString(R.string.key_untold_started_personal_info_flag), false)) {
            layout_personal_info.visibility = View.VISIBLE
            first_page_content.visibility = View.GONE
            back_button.visibility = View.GONE
        }
    }

    /**
     * Only when hosted by TreasureHuntActivity: starts the hunt, then removes this fragment; if
     * fragmentManager is null the removal is skipped.
     */
    private fun displayMainScreen() {
        if (activity is TreasureHuntActivity) {
            (activity as TreasureHuntActivity).startHunt()
            fragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

    private fun sendUserInfoData() {
        // Without a network connection nothing is sent and a snackbar is shown instead.
        if (ConnectivityUtils.connectedToNetwork(context!!)) {

            val requestListener: RequestListener<UserInfoResponse> = object : RequestListener<UserInfoResponse> {
                override fun onRequestStart() {}
                // A missing responseMetadata also counts as a failure, because null != 200 is
                // true.
                override fun onRequestSuccess(response: UserInfoResponse) {
                    try {
                        val responseMetadata = response.responseMetadata
                        if (responseMetadata?.httpStatusCode != 200) {
                            // Thrown only to be caught just below and logged; execution then
                            // continues to displayMainScreen.
                            throw IllegalStateException("Could not send user info " + responseMetadata?.httpStatusCode)
                        } else {
                            Toast.makeText(context, "Sent data", Toast.LENGTH_LONG).show()
                        }
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                    // Reached after both a 200 and a non-200 response, so the user moves on to the
                    // hunt whatever the server answered.
                    displayMainScreen()
                }

                override fun onRequestError(throwable: Throwable) {
                    throwable.printStackTrace()
                    // A failed request also leads to the main screen; the user is not blocked by a
                    // send error.
                    displayMainScreen()
                }
            }

            val phoneNo = phone_edittext.text.toString()
            // Z formats the zone as a numeric offset such as +0000.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
            val calStartTime = System.currentTimeMillis()
            // Both timestamps are read back to back, so the difference is usually 0 or a few
            // milliseconds.
            val calEndTime = System.currentTimeMillis()

            //get the device ID and send
            val deviceId = Settings.Secure.getString(context!!.contentResolver, Settings.Secure.ANDROID_ID)

            val username = name_edittext.text.toString()
            val eMail = email_address_edittext.text.toString()
            // Locale.US keeps the lowercasing independent of the device language, for example
            // Turkish dotted and dotless i.
            val occupation = occupation_edittext.text.toString().toLowerCase(Locale.US)
            val deviceType = RequestProperties.PLATFORM
            val appVersion = "V1.0.2"
            val startTime = sdf.format(Date(calStartTime))
            val endTime = sdf.format(Date(calEndTime))
            val difference = calEndTime - calStartTime
            val userInfo = UserInfo(username, eMail, phoneNo, 0, "answer", occupation, deviceType, if (deviceId.isEmpty()) "unknown" else deviceId,
                    appVersion, startTime, endTime, Math.round(difference / 1000.toDouble()).toInt()) //seconds
            val disposable = UserInfoRequest(userInfo, requestListener).getUserInfoDisposable()
            bind(disposable)
        } else {
            showNoNetworkConnectivityWarning()
        }
    }

    private fun showNoNetworkConnectivityWarning() {
        // The cast throws if the activity is gone or first_page_container is not found, since null
        // cannot be cast to ConstraintLayout.
        val layout = activity?.findViewById<ConstraintLayout>(R.id.first_page_container) as ConstraintLayout
        val snackbar = Snackbar.make(layout, getString(R.string.no_internet_warning_user_info), Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    @Suppress("DEPRECATION")
    private fun setupGdpr() {
        // The HTML resource becomes spans, including the URLSpans that GDPRLinkTouchListener looks
        // for.
        gdpr_link.text = Html.fromHtml(context!!.getString(R.string.gdpr_text))
        // LinkMovementMethod opens a link only when the custom touch listener below returns false
        // for that touch.
        gdpr_link.movementMethod = LinkMovementMethod.getInstance();
        gdpr_link.setOnTouchListener(GDPRLinkTouchListener())
        gdpr_checkbox.setOnCheckedChangeListener(GDPRCheckedChangeListener())
    }

    /**
     * Used together with allMandatoryFieldsFilled, so an empty field disables submit even if its
     * validator would accept an empty string.
     */
    private fun allMandatoryFieldsValid(): Boolean {
        return StringUtils.isValidName(name_edittext.text.toString()) &&
                (StringUtils.isValidEmail(email_address_edittext.text.toString()) &&
                        (StringUtils.isValidPhoneNumber(phone_edittext.text.toString()) && StringUtils.isAlpha(occupation_edittext.text.toString())))
    }

    private fun allMandatoryFieldsFilled(): Boolean {
        return (name_edittext.text.toString().isNotEmpty()) &&
                (email_address_edittext.text.toString().isNotEmpty()) &&
                (phone_edittext.text.toString().isNotEmpty()) &&
                (occupation_edittext.text.toString().isNotEmpty())
    }

    /**
     * Marks its own field valid or invalid as the user types, then recomputes whether submit is
     * enabled.
     */
    inner class GenericTextWatcher constructor(private val view: EditText) : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            val text = editable.toString()
            when {
                // Compares by identity with the form's views; any other view goes to isAlpha,
                // which is how the occupation field is checked.
                view == name_edittext -> validateField(StringUtils.isValidName(text))
                view == email_address_edittext -> validateField(StringUtils.isValidEmail(text))
                view == phone_edittext -> validateField(StringUtils.isValidPhoneNumber(text))
                else -> validateField(StringUtils.isAlpha(text))
            }
            // For example, with consent checked and a valid name but a malformed email, the result
            // is false and submit stays disabled.
            submit_personal_info.isEnabled = (gdpr_checkbox.isChecked && allMandatoryFieldsValid() && allMandatoryFieldsFilled())
        }

        /**
         * A valid field gets black text and no icon; an invalid one gets the error colour and an
         * error icon on its right side.
         */
        private fun validateField(isValid: Boolean) {
            if (isValid) {
                view.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                view.setCompoundDrawables(null, null, null, null)
            } else {
                view.setTextColor(ContextCompat.getColor(context!!, R.color.invalid_personal_info))
                val errorImg = ContextCompat.getDrawable(context!!, R.drawable.ic_error)
                // setCompoundDrawables draws using the drawable's own bounds, so without this call
                // the icon would have zero size.
                errorImg?.setBounds(0, 0, errorImg.intrinsicWidth, errorImg.intrinsicHeight)
                view.setCompoundDrawables(null, null, errorImg, null)
            }
        }
    }

    inner class GDPRCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
            // Applies the same enable rule as the text watcher, triggered when consent is toggled
            // by a direct tap or by setCheckboxPressed.
            submit_personal_info.isEnabled = (gdpr_checkbox.isChecked && allMandatoryFieldsValid() && allMandatoryFieldsFilled())
        }

    }

    /**
     * Lets the whole consent text act as the checkbox label, except where a link sits under the
     * finger.
     */
    inner class GDPRLinkTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val link = gdpr_link
            val spanned = link.text as Spanned
            val x = event.x
            val y = event.y
            val clickedCharacterPosition = TextViewClicked(link, x, y).getOffsetForPosition()
            // With start equal to end, getSpans returns the URLSpans that cover the touched
            // character, if any.
            val clickedLink = spanned.getSpans(clickedCharacterPosition, clickedCharacterPosition, URLSpan::class.java)
            if (linkClicked(*clickedLink)) {
                // Returning false lets LinkMovementMethod handle the touch and open the link.
                return false
            }
            setCheckboxPressed(event)
            return true
        }

        private fun linkClicked(vararg urlSpans: URLSpan): Boolean {
            return urlSpans.isNotEmpty()
        }

        /**
         * DOWN shows the pressed state, UP flips the checked state, which fires
         * GDPRCheckedChangeListener, and any other action such as a move clears the pressed state.
         */
        private fun setCheckboxPressed(event: MotionEvent) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> gdpr_checkbox.isPressed = true
                MotionEvent.ACTION_UP -> {
                    gdpr_checkbox.isChecked = !gdpr_checkbox.isChecked
                    gdpr_checkbox.isPressed = false
                }
                else -> gdpr_checkbox.isPressed = false
            }
        }
    }

    companion object {

        const val WELCOME_FRAGMENT_TAG = "welcomeFragmentTag"

        fun newInstance(): WelcomeFragment {
            return WelcomeFragment()
        }
    }

}
