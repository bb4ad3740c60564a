/*
 * Lists the social networks; each entry's ordinal is the id the mapper uses, so their order
 * matters.
 */
package com.alronex.usketch.ui.treasure.mapper

import com.alronex.usketch.R

enum class SocialNetworks(val nameResource: Int) {
    FACEBOOK_CODE(R.string.share_facebook),
    TWITTER_CODE(R.string.share_twitter),
    FLICKR_CODE(R.string.share_flickr),
    INSTAGRAM_CODE(R.string.share_instagram),
    MAIL_CODE(R.string.share_mail)
}
