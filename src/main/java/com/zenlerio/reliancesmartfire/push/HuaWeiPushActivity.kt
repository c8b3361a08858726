/*
 * Subclasses Umeng's notification-click activity with no overrides, keeping its inherited
 * behavior.
 */
package com.zenlerio.reliancesmartfire.push

import com.umeng.message.UmengNotifyClickActivity

class HuaWeiPushActivity : UmengNotifyClickActivity()
