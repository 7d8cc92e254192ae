/*
 * Loads every requested URL in the same WebView and returns true, so links never leave it.
 */
package com.dalrira.speedmaster

import android.webkit.WebView
import android.webkit.WebViewClient

class IpWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        url?.let { view?.loadUrl(it) }
        return true
    }
}
