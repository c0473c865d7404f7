/*
 * Exercises sign-in, registration, password reset and login-code tasks against the stub server.
 * Listener results are written as text into the shared one-slot result, and await() takes them out
 * one at a time. Registration instead arrives as an EventBus ErrorResult in the registered field.
 */
package app.async.task.fetch;

import android.accounts.Account;
import android.accounts.AccountManager;

import app.data.dao.ProfileDao;
import app.data.dao.RecordLoader;

import com.ixtadex.inspect4all.prominus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import stub.server.StubServer;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginTasksTest extends AppTest {
    /**
     * Holds the latest listener answer as text. It stays null until a task reports.
     */
    final Object[] result = new Object[1];
    /**
     * Filled by onRegistered, which EventBus only calls once the test has registered this object.
     */
    ErrorResult registered;

    @Subscribe
    public void onRegistered(ErrorResult result) {
        registered = result;
    }

    /**
     * Polls until a listener has written a result, then clears the slot. Without clearing, a
     * second await() in the same test would return the previous task's answer at once.
     */
    private Object await() {
        waitFor("result", () -> result[0] != null);
        Object value = result[0];
        result[0] = null;
        return value;
    }

    @Test
    public void passwordSignInStoresAccountUserAndOrganization() {
        // A password sign-in should leave an account holding the token, the current user record
        // and the organization profile.
        Account account = signIn();
        assertEquals(StubServer.DEMO_EMAIL, account.name);
        assertEquals(StubServer.DEMO_TOKEN, AccountManager.get(context).peekAuthToken(account, ACCOUNT_TYPE));
        assertEquals("Dana", new RecordLoader(context).current().firstName);
        assertEquals(StubServer.DEMO_ORG_ID, new ProfileDao(context).getProfile().uniqueId);
    }

    @Test
    public void registrationPublishesTokenAndEmail() {
        // Registration is reported through EventBus rather than a listener, so the test subscribes
        // first. The ErrorResult carries the server token in code and the email in message.
        EventBus.getDefault().register(this);
        new RegisterTask(context, "new@example.com", "pw", "Nora", "New", "+31 6 1", "New Company", "NL").execute();
        waitFor("registration", () -> registered != null);
        assertEquals(server.tokenOf("new@example.com"), registered.code);
        assertEquals("new@example.com", registered.message);

        // the reset request is answered alike for an address the server does not know
        new ConnectionCheckTask(context, "nobody@example.com", (reachable, error) -> result[0] = reachable + " " + error).execute();
        // "true null" means reachable was true and the error null, since string concatenation
        // prints a null error as "null".
        assertEquals("true null", await());
        // The server recorded the request and marked the address as unknown.
        assertFalse(server.forgotPasswordRequests().get(0).get("knownUser").getAsBoolean());
    }

    @Test
    public void tokenAndResetFailuresReachTheListener() throws Exception {
        // An unknown code yields ok false, with the server's own message as the error text.
        new LoginTask(context, "no-such-code", (ok, error, token, settings) -> result[0] = ok + " " + error).execute();
        assertEquals("false This login code is not valid (any more).", await());

        // With the server stopped, both the login task and the connection check must report the
        // generic server error string.
        server.stop();
        String serverError = context.getString(R.string.error_server);
        new LoginTask(context, StubServer.DEMO_LOGIN_TOKEN, (ok, error, token, settings) -> result[0] = ok + " " + error).execute();
        assertEquals("false " + serverError, await());
        new ConnectionCheckTask(context, StubServer.DEMO_EMAIL, (reachable, error) -> result[0] = reachable + " " + error).execute();
        assertEquals("false " + serverError, await());
    }
}
