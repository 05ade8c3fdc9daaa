package com.brivetro.teacher.pen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.brivetro.teacher.AppRunner;
import com.brivetro.teacher.Session;
import com.brivetro.teacher.activity.blepen.BindPenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J60: binding a pen stops at the pen SDK's licence check, which refuses (no licence ships). */
@RunWith(RobolectricTestRunner.class)
public class PenBindTest {

    @Test
    public void bindingStopsAtLicenceRefusal() throws Exception {
        Session.login();
        Activity bind = AppRunner.start(new Intent(Session.app(), BindPenActivity.class));
        Session.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("初始化失败，请到开放平台申请授权或检查设备是否支持蓝牙BLE", ShadowToast.getTextOfLatestToast());
        bind.finish();
    }
}
