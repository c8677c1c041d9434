package com.mobile.androidapprecharge.newpack;

/**
 * Shows a partner's or deal's page ("Url" extra) in a web view, titled by "Name": the same screen
 * as WebsiteLinkLiveChat, which loads its "Url" extra the same way.
 */
public class WebViewAffiliateActivity2 extends WebsiteLinkLiveChat {
}
