/*
 * Fragment base that holds one listener of type L and adds itself to an activity at most once per
 * tag. addTo looks up the tag first and returns any existing fragment instead of adding a second
 * one. onDetach clears the listener.
 */
package com.torvibex.core.arch.ui.fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torvibex.core.base.WithListener;

public class CoreFragmentWithListener<L> extends CoreFragment implements WithListener<L> {
  //---------------------------------------------------------------------------------------------
  // Variables
  //---------------------------------------------------------------------------------------------
  protected L listener;

  //---------------------------------------------------------------------------------------------
  // Public Methods
  //---------------------------------------------------------------------------------------------
  @SuppressWarnings("unchecked")
  public <F extends CoreFragment> F addTo(FragmentActivity activity) {
    final FragmentManager fragmentManager = activity.getSupportFragmentManager();
    String tag = getFragmentTag();
    // The tag defaults to the simple class name, so there is one instance per subclass per
    // activity; callers must use the returned fragment, which may not be this one.
    CoreFragment fragment = (CoreFragment) fragmentManager.findFragmentByTag(tag);
    if (fragment == null) {
      // commit is asynchronous, so the fragment is not yet attached when addTo returns.
      fragmentManager
          .beginTransaction()
          .add(this, tag)
          .commit();
    } else if (fragment != this) {
      return (F) fragment;
    }

    return (F) this;
  }

  public String getFragmentTag() {
    return getClass().getSimpleName();
  }

  //---------------------------------------------------------------------------------------------
  // Override Methods
  //---------------------------------------------------------------------------------------------
  @Override
  public void onDetach() {
    super.onDetach();
    // Drops the reference so a detached fragment neither keeps nor calls the old listener;
    // setListener must be called again after reattaching.
    setListener(null);
  }

  //---------------------------------------------------------------------------------------------
  // WithListener implementation
  //---------------------------------------------------------------------------------------------
  @Override
  public void setListener(L listener) {
    this.listener = listener;
  }
}
