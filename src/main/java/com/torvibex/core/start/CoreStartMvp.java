package com.torvibex.core.start;

import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreView;

/**
 * Contract between the start screen view and its presenter.
 */
public interface CoreStartMvp {

    interface View extends CoreView<Presenter> {

        void showGetProScreen();

        void showSettingsScreen();

        /**
         * Show or hide GET PRO button from layout
         */
        void showGetProButton(boolean show);

        /**
         * Show or hide second line of buttons (secondary buttons)
         */
        void showSecondaryButtons(boolean show);
    }

    /**
     * Base mvp presenter for modules choosen ({@link CoreStartView}) screen
     */
    interface Presenter<V extends View> extends CorePresenter<V> {

        /**
         * One callback for each start-menu card, numbered the same way as the buttons in the view.
         */
        void onFirstButtonClick();

        void onSecondButtonClick();

        void onThirdButtonClick();

        void onFourthButtonClick();
    }

}
