/*
 * Holds back runtime-permission results until the fragment is resumed, then hands each one to the
 * subclass through handlePermissionsResult. onRequestPermissionsResult always stores the incoming
 * result in permissionsResult. It passes the result on at once only when the flag is set; onResume
 * sets the flag and onPause clears it. A result that arrives while paused waits for the next
 * onResume. The pending result survives configuration changes through the retained instance and
 * process recreation through the saved-state bundle, and only the latest undelivered result is
 * kept.
 */
package com.torvibex.core.arch.permissions;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.torvibex.core.arch.ui.fragment.CoreFragmentWithListener;

/**
 * Subclasses receive results only through handlePermissionsResult, because
 * onRequestPermissionsResult is final here.
 */
public abstract class CorePermissionRequestFragment extends CoreFragmentWithListener<OnPermissionListener>
    implements PermissionRequester {
  //---------------------------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------------------------
  private static final String EXTRA_PERMISSIONS_RESULT = "permissionsResult";

  //---------------------------------------------------------------------------------------------
  // Variables
  //---------------------------------------------------------------------------------------------
  private PermissionsResult permissionsResult;
  /**
   * Starts false, so a result arriving before the first onResume is only stored and waits for that
   * onResume.
   */
  private boolean shouldPassResultFromOnRequestPermissionsResult;

  //---------------------------------------------------------------------------------------------
  // Private Methods
  //---------------------------------------------------------------------------------------------
  private void passResult() {
    // Delivers the stored result once and then clears it, so a later onResume does not deliver the
    // same result again. The caller must make sure permissionsResult is not null. It runs only while
    // resumed, so later results are delivered at once as well.
    handlePermissionsResult(permissionsResult.requestCode, permissionsResult.permissions,
        permissionsResult.grantResults);
    permissionsResult = null;
    shouldPassResultFromOnRequestPermissionsResult = true;
  }

  //---------------------------------------------------------------------------------------------
  // Override Methods
  //---------------------------------------------------------------------------------------------
  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Keeps this instance, and with it any pending permissionsResult, across configuration changes
    // instead of recreating it.
    setRetainInstance(true);

    // A retained instance may still hold a pending result, and that result wins over the bundle
    // copy; the bundle is read only when the field is empty, as after process recreation.
    if (savedInstanceState != null && permissionsResult == null) {
      permissionsResult = savedInstanceState.getParcelable(EXTRA_PERMISSIONS_RESULT);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Drops the listener so a detached fragment does not call into it; setListener must be called
    // again after reattaching.
    setListener(null);
  }

  @CallSuper
  @Override
  public void onPause() {
    super.onPause();
    // From here until the next onResume, incoming results are stored rather than delivered.
    shouldPassResultFromOnRequestPermissionsResult = false;
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Overwrites any result still pending, so if two arrive while paused only the second is
    // delivered.
    permissionsResult = new PermissionsResult(requestCode, permissions, grantResults);

    if (shouldPassResultFromOnRequestPermissionsResult) {
      passResult();
    }
  }

  @CallSuper
  @Override
  public void onResume() {
    super.onResume();

    // Delivers a result held over from a pause or restored from saved state; passResult sets the
    // flag itself, so the else branch only matters when nothing is pending.
    if (permissionsResult != null) {
      passResult();
    } else {
      shouldPassResultFromOnRequestPermissionsResult = true;
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);

    // Saves the pending result, which is null once delivered, so a recreated fragment delivers at
    // most the result it had not yet handed on.
    outState.putParcelable(EXTRA_PERMISSIONS_RESULT, permissionsResult);
  }

  //---------------------------------------------------------------------------------------------
  // Public Methods
  //---------------------------------------------------------------------------------------------
  public abstract void handlePermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults);

  //---------------------------------------------------------------------------------------------
  // Inner classes
  //---------------------------------------------------------------------------------------------
  private static class PermissionsResult implements Parcelable {
    //-------------------------------------------------------------------------------------------
    // Variables
    //-------------------------------------------------------------------------------------------
    private final int requestCode;
    private final String[] permissions;
    private final int[] grantResults;

    //-------------------------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------------------------
    PermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      this.requestCode = requestCode;
      this.permissions = permissions;
      this.grantResults = grantResults;
    }

    //-------------------------------------------------------------------------------------------
    // Parcelable implementation
    //-------------------------------------------------------------------------------------------
    @Override
    public int describeContents() { return 0; }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The write order of int, string array, int array must match the read order in the Parcel
      // constructor below, or the fields come back shifted.
      dest.writeInt(this.requestCode);
      dest.writeStringArray(this.permissions);
      dest.writeIntArray(this.grantResults);
    }
    
    /**
     * Lets Bundle.getParcelable in onCreate rebuild the stored result from its parcel.
     */
    public static final Parcelable.Creator<PermissionsResult> CREATOR =
        new Parcelable.Creator<PermissionsResult>()
    {
      @Override
      public PermissionsResult createFromParcel(Parcel source) {
        return new PermissionsResult(source);
      }
      @Override
      public PermissionsResult[] newArray(int size) {
        return new PermissionsResult[size];
      }
    };
  
    protected PermissionsResult(Parcel in) {
      this.requestCode = in.readInt();
      this.permissions = in.createStringArray();
      this.grantResults = in.createIntArray();
    }
  }
}
