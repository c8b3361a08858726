/*
 * Toggles the end-side drawer of the activity's drawerLayout when clicked: it opens the drawer if
 * closed and closes it if open.
 */
package com.zenlerio.reliancesmartfire.ui.work

import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import com.zenlerio.reliancesmartfire.R

internal class DrawerToggleListener(val activity: FragmentActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The layout is looked up on every click, so R.id.drawerLayout must exist in the activity
        // whenever a click arrives.
        if (!activity.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(Gravity.END)) {
            activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.END)
        } else {
            activity.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.END)
        }
    }
}
