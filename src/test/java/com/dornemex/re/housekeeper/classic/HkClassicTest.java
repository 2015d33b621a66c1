package com.dornemex.re.housekeeper.classic;

import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.Before;

/**
 * Base of the classic housekeeper tests: the user of the seed (王伟, project 示例花园一期) is signed
 * in and the user's data is stored, as the module does before it opens a screen.
 */
public abstract class HkClassicTest extends HkImproveTest {

    @Before
    public void signInUser() {
        signIn("13800138000", "Estate@2024");
        final boolean[] done = {false};
        UserManager.getUserInfo(entity -> done[0] = true);
        waitFor("the user's data", () -> done[0]);
        waitFor("the user id", () -> !LoginStoreUtil.getCustomerId(app).isEmpty());
    }
}
