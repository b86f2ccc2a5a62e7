/*
 * Contract for the start screen. The view opens other screens and toggles the pro and marketing
 * buttons, and as a RateView it can also show rate-us content. The presenter receives the screen's
 * clicks and, through the interfaces it extends, picked-image and free/pro status callbacks.
 */
package com.torvibex.squaredroid.features.start;

import android.net.Uri;

import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreView;
import com.torvibex.core.business.rate.RateView;
import com.torvibex.core.imagepick.OnImagePickedListener;
import com.torvibex.core.monetization.iap.FreeAndProCallback;

import java.util.List;

public interface StartMvp {


  interface View extends CoreView<Presenter>, RateView {

    void showGetProScreen();

    void showPrivacyScreen();

    void showOurAppsScreen();

    void showEditScreen(Uri uri);

    /**
     * No-argument form for opening bulk editing without a list of images.
     */
    void showBulkEditScreen();

    void showBulkEditScreen(List<Uri> uris);

    void showSettingsScreen();

    void showGetProButton(boolean showGetPro);

    void showMarketingButtons(boolean showMarketing);
  }

  interface Presenter extends OnImagePickedListener, CorePresenter<View>, FreeAndProCallback {

    void onGetProClick();

    void onOtherAppsClick();

    void onPickPhotoClick();

    void onBulkEditClick();

    void onHashtagClick();

    void onSettingsClick();
  }
}
