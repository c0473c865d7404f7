/*
 * Maps the LoginResult that o_2 reports to one of four launcher destinations, and passes
 * o_2.hasStoredUser through unchanged.
 */
package app.common.base.user.session.state

import android.content.Context
import app.ui.LoginResult
import b.e.a.b.e.m.o_2

/**
 * Where the launcher goes for the stored sign-in, read from the same state as o_2.getLoginState.
 */
enum class LoginState {
    /** No account or no user is stored, or a guest is signed in: sign in, or register. */
    INTRO_SETUP,
    /** A user is stored but the token is missing or invalid: unlock with the password. */
    LOCKED,
    /** Signed in, but the first sync has not stored its data yet: run the setup. */
    WIZARD_SHOWN,
    /** Signed in with setup done: open the main screen. */
    ACCOUNT_REQUIRED
}

/**
 * The when is an expression, so it must cover every LoginResult and null. A new LoginResult value
 * without a branch here does not compile. A null result goes to INTRO_SETUP.
 */
fun getLoginState(context: Context): LoginState = when (o_2.getLoginState(context)) {
    LoginResult.VALID -> LoginState.ACCOUNT_REQUIRED
    LoginResult.VALID_NO_SETUP -> LoginState.WIZARD_SHOWN
    LoginResult.INVALID_TOKEN, LoginResult.NO_TOKEN -> LoginState.LOCKED
    LoginResult.VALID_GUESTMODE, LoginResult.INVALID_USER, LoginResult.INVALID_ACCOUNT, null -> LoginState.INTRO_SETUP
}

/**
 * True once the first sync has stored its data.
 */
fun hasStoredUser(context: Context): Boolean = o_2.hasStoredUser(context)
