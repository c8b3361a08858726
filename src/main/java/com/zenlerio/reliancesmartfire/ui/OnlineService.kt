/*
 * Opens a web-page chat screen with the signed-in user attached as the visitor. startAction
 * launches the activity, onCreate inflates the layout, and onPostCreate, which runs after that,
 * binds the layout's XMWebView. It then calls initWebView with the stored user's realName and uuid
 * as visitor fields, and it only prints init failures and page state codes.
 */
package com.zenlerio.reliancesmartfire.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.util.SpUtls
import com.sdk.xmwebviewsdk.XMWebViewActivity
import com.sdk.xmwebviewsdk.view.XMWebView

class OnlineService : XMWebViewActivity() {

    companion object {
        fun startAction(context: Context) {
            context.startActivity(Intent(context, OnlineService::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_service)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        println("xmWebView :$xmWebView")

        // The view is looked up here, after setContentView in onCreate, so it comes from the
        // inflated layout.
        xmWebView = findViewById<XMWebView>(R.id.myXmWebView)
        // LinkedHashMap keeps the visitor fields in the order they are put before being handed to
        // initWebView.
        val map: MutableMap<String, String> = LinkedHashMap()
        val user = SpUtls.getUser(this)
        map["nickName"] = user.realName
        map["visitorId"] = user.uuid
        map["phone"] = "4000-000-000"
        //认证
        xmWebView.initWebView("YOUR_XM_ACCOUNT_ID", "YOUR_XM_APP_KEY",
            map, object : XMWebView.InitCallBack {
                override fun onInitFailure() {
                    println("XMWebView.InitCallBack.onInitFailure()")
                }
            })
        xmWebView.setHtmlStateCallBack(object : XMWebView.HtmlStateCallBack {
            override fun onStateCallBack(state: Int) {
                println(
                    "errorCode: $state"
                )
            }
        })
    }


}
