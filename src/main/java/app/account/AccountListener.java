package app.account;

import app.login.LoaderFragment;

public interface AccountListener {

    /**
     * Called once selection finishes, whether or not an account was chosen.
     */
    void onAccountReady();

    void setStatus(LoaderFragment.LoaderStep status);

    void onAccountError();

    /**
     * Called when a Smart Lock credential starts a login.
     */
    default void onLoginStarted() {
        setStatus(LoaderFragment.LoaderStep.SIGN_IN_SMARTLOCK);
    }
}
