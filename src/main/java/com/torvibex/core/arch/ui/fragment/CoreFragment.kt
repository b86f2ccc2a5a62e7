/*
 * Base fragment that writes a verbose log line for each overridden lifecycle callback, tagged with
 * the class name and hash code, then hands off to the framework implementation; it also adds typed
 * view lookup and a visibility helper.
 */
package com.torvibex.core.arch.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.torvibex.core.base.Loggable

open class CoreFragment : Fragment(), Loggable {

    /**
     * T is chosen by the caller, and the lookup searches the given view's hierarchy, not the
     * fragment's own view.
     */
    fun <T : View> findViewById(view: View, id: Int): T = view.findViewById(id)

    // Generate log tag with class name and hash code, e.g. "CoreFragment@35687233"
    override fun getLogTag(): String = javaClass.simpleName + "@" + hashCode()

    /**
     * Shared by every lifecycle override below; the tag is recomputed on each call.
     */
    private fun logV(message: String) {
        Log.v(getLogTag(), message)
    }

    /**
     * Shows/Hides view depends on parameter
     *
     * @param v       View to show/hide
     * @param visible Show/hide
     * @param gone    set visibility to gone while hiding
     */
    protected fun showView(v: View?, visible: Boolean, gone: Boolean = true) {
        // A null view is ignored; e.g. visible=false with gone=false yields INVISIBLE, which keeps
        // the view's layout space.
        v?.visibility = if (visible) View.VISIBLE else if (gone) View.GONE else View.INVISIBLE
    }

    /* Override lifecycle methods to insert log messages */

    override fun onAttach(context: Context) {
        // Logging comes before super, so the entry is written even if the framework call throws.
        logV("onAttach()")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        logV("onCreate()")
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logV("onActivityCreated()")
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        logV("onStart()")
        super.onStart()
    }

    override fun onResume() {
        logV("onResume()")
        super.onResume()
    }

    override fun onPause() {
        logV("onPause()")
        super.onPause()
    }

    override fun onStop() {
        logV("onStop()")
        super.onStop()
    }

    override fun onDestroy() {
        logV("onDestroy()")
        super.onDestroy()
    }

    override fun onDetach() {
        logV("onDetach()")
        super.onDetach()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logV("onActivityResult()")
        super.onActivityResult(requestCode, resultCode, data)
    }
}
