/*
 * Checks signing in and out of the portal from the start screen. The effects are checked in three
 * places: the start screen's controls, the user info saved by SharedPrefsHelper, and the session
 * cookie, both as APIManager holds it and as the portal itself judges it. signIn drives the login
 * screen while the start screen is paused and stopped, then restarts and resumes it, as after
 * returning from login. portalUserInfoStatus asks the portal directly with its own OkHttp client,
 * so the session check does not go through the app's client.
 */
package com.cyvarel.prins;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvarel.prins.activity.UnifiedSearchResultActivity;
import com.cyvarel.prins.activity.slglrs.SlglrsViewActActivity;
import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.util.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 and 4: logging in from the start screen's login button and logging out from its menu.
 */
public class LoginLogoutTest extends PortalTest {

    @Test
    public void loginAsUserWithEveryRoleHidesLoginControlsKeepsSessionAndOpensNpRows() throws Exception {
        MainActivity main = signIn(Robolectric.buildActivity(MainActivity.class).setup());

        // After sign-in both login controls must be GONE, which also takes them out of the layout,
        // not merely INVISIBLE.
        assertEquals(View.GONE, main.findViewById(R.id.button2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imageView6).getVisibility());
        assertTrue(SharedPrefsHelper.getInstance(main).getUserInfo().inRole("LSD"));
        // A restart builds a new APIManager, which loads the saved session that the portal still knows.
        String cookie = new APIManager(RuntimeEnvironment.getApplication(), APIManager.BASE_URL).getCookieValue();
        assertNotNull(cookie);
        // 200 means the portal still accepts the cookie that the new APIManager loaded. After
        // logout the same request must get 401.
        assertEquals(200, portalUserInfoStatus(cookie));

        ((EditText) main.findViewById(R.id.editText)).setText("буџет");
        main.findViewById(R.id.button).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        UnifiedSearchResultActivity result = next(main, UnifiedSearchResultActivity.class);
        LinearLayout rows = result.findViewById(R.id.ll);
        // The row right after the gazette header is the first NP result. It must not be drawn
        // light gray, and tapping it must open the gazette act screen.
        int header = texts(rows).indexOf("Службени гласник РС");
        TextView npRow = (TextView) rows.getChildAt(header + 1);
        assertNotEquals(Color.LTGRAY, npRow.getCurrentTextColor());
        npRow.performClick();
        next(result, SlglrsViewActActivity.class);
    }

    @Test
    public void loginWithWrongPasswordOrEmptyFieldStaysWithMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button2).performClick();
        LoginActivity login = next(main, LoginActivity.class);

        // An empty password is rejected on the login screen itself, so this toast appears at once
        // without a portal request.
        type(login, "admin", "");
        assertEquals(login.getString(R.string.login_empty_fields), lastToast());
        type(login, "admin", "admin12");
        // The wrong password needs a portal round trip. The sleep and the extra idle give any
        // further toast time to show before the count is pinned at 2.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        Thread.sleep(300);
        waitUntil(() -> true);
        // The empty field sent nothing: only the wrong password got the portal's answer.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Погрешно корисничко име или лозинка.", lastToast());
        assertFalse(login.isFinishing());
        // A failed login must keep the login screen open and save no user.
        assertNull(SharedPrefsHelper.getInstance(login).getUserInfo());
    }

    @Test
    public void logoutEndsSessionAndShowsLoginControls() throws Exception {
        MainActivity main = signIn(Robolectric.buildActivity(MainActivity.class).setup());
        String cookie = APIManager.getInstance(main).getCookieValue();
        // logoutItem idles the looper before reading the item, so its visibility reflects the
        // signed-in state.
        assertTrue(logoutItem(main).isVisible());

        ((Toolbar) main.findViewById(R.id.action_bar)).getMenu().performIdentifierAction(R.id.action_logout, 0);
        // Logout finishes asynchronously, and the login button becoming visible again is the sign
        // that the screen has refreshed.
        waitUntil(() -> main.findViewById(R.id.button2).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView6).getVisibility());
        assertNull(SharedPrefsHelper.getInstance(main).getUserInfo());
        assertNull(APIManager.getInstance(main).getCookieValue());
        // Nor does a restart bring the ended session back.
        assertNull(new APIManager(RuntimeEnvironment.getApplication(), APIManager.BASE_URL).getCookieValue());
        // The cookie captured before logout must now be refused, which shows the session ended on
        // the portal and not only on the device.
        assertEquals(401, portalUserInfoStatus(cookie));
        assertFalse(logoutItem(main).isVisible());
    }

    /** Logs in as the stand-in's user with every role, through the start screen's login button. */
    private static MainActivity signIn(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        main.findViewById(R.id.button2).performClick();
        // Pausing and stopping the start screen mirrors it going to the background behind
        // LoginActivity. The restart and resume afterwards bring it back so it refreshes its
        // controls.
        controller.pause().stop();
        LoginActivity login = next(main, LoginActivity.class);
        type(login, "admin", "admin123");
        // The login screen finishes itself once the login succeeds, so after this wait the session
        // exists.
        waitUntil(login::isFinishing);
        controller.restart().resume();
        return main;
    }

    private static void type(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.editTextUsername)).setText(username);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
    }

    private static MenuItem logoutItem(MainActivity main) {
        // One idle pass lets a pending menu rebuild run before the item is read.
        waitUntil(() -> true);
        return ((Toolbar) main.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_logout);
    }

    /** What the portal answers a request for the signed-in user that carries the given session cookie. */
    private static int portalUserInfoStatus(String cookie) throws Exception {
        // The path is appended without a leading slash, so BASE_URL has to end with one.
        Request request = new Request.Builder().url(APIManager.BASE_URL + "CyvaRelPortal/api/user/info")
                .header("Cookie", cookie).build();
        // A new OkHttpClient keeps no cookies by default, so only the explicit Cookie header
        // identifies the session.
        return new OkHttpClient().newCall(request).execute().code();
    }
}
