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
import static org.junit.Assert.assertTrue;

public class LoginTasksTest extends AppTest {
    final Object[] result = new Object[1];
    ErrorResult registered;

    @Subscribe
    public void onRegistered(ErrorResult result) {
        registered = result;
    }

    private Object await() {
        waitFor("result", () -> result[0] != null);
        Object value = result[0];
        result[0] = null;
        return value;
    }

    private Account onlyAccount() {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        assertEquals(1, accounts.length);
        return accounts[0];
    }

    @Test
    public void passwordSignInStoresAccountUserAndOrganization() {
        new LoginTask2(context, StubServer.DEMO_EMAIL, "wrong",
                (ok, error, token, email, password, settings) -> result[0] = ok + " " + error).execute();
        assertEquals("false The e-mail address or password is incorrect.", await());
        assertEquals(0, AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length);

        Account account = signIn();
        assertEquals(StubServer.DEMO_EMAIL, account.name);
        assertEquals(StubServer.DEMO_TOKEN, AccountManager.get(context).peekAuthToken(account, ACCOUNT_TYPE));
        assertEquals("Dana", new RecordLoader(context).current().firstName);
        assertEquals(StubServer.DEMO_ORG_ID, new ProfileDao(context).getProfile().uniqueId);
    }

    @Test
    public void tokenSignInAsQrCodesAndLinksDo() {
        new LoginTask(context, "no-such-code", (ok, error, token, settings) -> result[0] = ok + " " + error).execute();
        assertEquals("false This login code is not valid (any more).", await());

        new LoginTask(context, StubServer.DEMO_LOGIN_TOKEN, (ok, error, token, settings) -> result[0] = ok + " " + token).execute();
        assertEquals("true " + StubServer.DEMO_TOKEN, await());
        assertEquals(StubServer.DEMO_TOKEN, AccountManager.get(context).peekAuthToken(onlyAccount(), ACCOUNT_TYPE));
        assertEquals(StubServer.DEMO_ORG_ID, new ProfileDao(context).getProfile().uniqueId);
    }

    @Test
    public void registerAndAskForPasswordResets() {
        EventBus.getDefault().register(this);
        new RegisterTask(context, "new@example.com", "pw", "Nora", "New", "+31 6 1", "New Company", "NL").execute();
        waitFor("registration", () -> registered != null);
        assertEquals(server.tokenOf("new@example.com"), registered.code);
        assertEquals("new@example.com", registered.message);
        assertEquals("new@example.com", onlyAccount().name);
        assertEquals("Nora", new RecordLoader(context).current().firstName);

        for (String email : new String[] {StubServer.DEMO_EMAIL, "nobody@example.com"}) {
            new ConnectionCheckTask(context, email, (reachable, error) -> result[0] = reachable + " " + error).execute();
            assertEquals("true null", await());
        }
        assertTrue(server.forgotPasswordRequests().get(0).get("knownUser").getAsBoolean());
        assertFalse(server.forgotPasswordRequests().get(1).get("knownUser").getAsBoolean());
    }

    @Test
    public void unreachableServerEndsInTheServerErrorMessage() throws Exception {
        server.stop();
        String serverError = context.getString(R.string.error_server);
        new LoginTask(context, StubServer.DEMO_LOGIN_TOKEN, (ok, error, token, settings) -> result[0] = ok + " " + error).execute();
        assertEquals("false " + serverError, await());
        new ConnectionCheckTask(context, StubServer.DEMO_EMAIL, (reachable, error) -> result[0] = reachable + " " + error).execute();
        assertEquals("false " + serverError, await());
    }
}
