package com.valvador.xiaoshixue;

import static org.junit.Assert.assertEquals;

import com.valvador.xiaoshixue.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void splashOpensLoginWithNobodyLoggedInAndTheMainScreenForALoggedInUser() throws Exception {
        assertEquals(LoginActivity.class, AppStart.launch(Backend.shared()).getClass());

        AppStart.logIn(Backend.shared(), "13800000001");
        assertEquals(XShiMainActivity.class, AppStart.launch(Backend.shared()).getClass());
    }
}
