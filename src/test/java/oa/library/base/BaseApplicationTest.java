/*
 * Checks BaseApplication's current user. Saving a user makes its id current and its token a
 * request header, and its account type decides the role checks; exitApp clears user, token and
 * roles. Every test saves a user built by user(), and those users differ only in account type.
 */
package oa.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import oa.library.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {

    private static UserModel user(String accountType) {
        UserModel user = new UserModel();
        user.setUserId("e1");
        user.setToken("t-1");
        user.setAccountType(accountType);
        return user;
    }

    @Test
    public void savedUserIsTheCurrentOneAndSignsRequests() {
        BaseApplication app = BaseApplication.getInstance();
        app.saveNowUser(user("emp"));
        assertEquals("e1", app.getNowUserId());
        assertEquals("t-1", app.getHeaders().get("token"));
    }

    @Test
    public void rolesAreCaseSensitivePartsOfTheAccountType() {
        BaseApplication app = BaseApplication.getInstance();
        // The account type is read as a list of roles, so 'hr,head' makes both isHr and isDeptHead
        // true.
        app.saveNowUser(user("hr,head"));
        assertTrue(app.isHr());
        assertTrue(app.isDeptHead());
        assertFalse(app.isSuprHead());
        // 'suprHead' holds 'Head' but not 'head', so under a case-sensitive match isDeptHead stays
        // false while isSuprHead turns true.
        app.saveNowUser(user("suprHead"));
        assertTrue(app.isSuprHead());
        assertFalse(app.isDeptHead());
    }

    @Test
    public void exitAppClearsTheUserAndItsToken() {
        BaseApplication app = BaseApplication.getInstance();
        app.saveNowUser(user("emp"));
        app.exitApp(false, null, null);
        assertNull(app.getNowUser());
        assertNull(app.getHeaders().get("token"));
        assertFalse(app.isHr());
    }
}
