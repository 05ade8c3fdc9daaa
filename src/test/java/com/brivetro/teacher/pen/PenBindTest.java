/*
 * Two Robolectric tests open the pen-binding screen from the notebook screen's bind link, then tap
 * its search button and check the button's text: once after the licence-refusal toast, and once
 * after the teacher declines the Bluetooth enable request.
 */
package com.brivetro.teacher.pen;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Binding a pen from the notebook screen stops at the pen SDK's licence check, which refuses (no licence ships). */
@RunWith(RobolectricTestRunner.class)
public class PenBindTest {

    @Test
    public void bindingStopsAtLicenceRefusal() throws Exception {
        Activity books = com.brivetro.teacher.me.MeTab.screenOf("智慧教研");
        Session.tap(books, R.id.bindPenTextView);
        Activity bind = Session.next(books);
        // The licence-refusal toast comes from opening the screen, before any search tap.
        Session.toast("初始化失败，请到开放平台申请授权或检查设备是否支持蓝牙BLE");
        Session.tap(bind, R.id.tv_search_devices);
        // Even after the refusal, the tap still switches the button to its searching text.
        assertEquals("正在搜索请稍后...", ((TextView) bind.findViewById(R.id.tv_search_devices)).getText().toString());
        bind.finish();
    }

    /** The teacher declines to turn Bluetooth on for the search; the search button offers another search. */
    @Test
    public void decliningBluetoothAllowsAnotherSearch() throws Exception {
        Activity books = com.brivetro.teacher.me.MeTab.screenOf("智慧教研");
        Session.tap(books, R.id.bindPenTextView);
        Activity bind = Session.next(books);
        // Unlike the first test, location permission is granted before the search tap.
        Shadows.shadowOf(bind.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Session.tap(bind, R.id.tv_search_devices);
        Intent ask = Shadows.shadowOf(bind).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // Hands the request back as cancelled with no data, as if the teacher declined.
        Shadows.shadowOf(bind).receiveResult(ask, Activity.RESULT_CANCELED, null);
        Session.toast("拒绝蓝牙权限");
        assertEquals("重新搜索", ((TextView) bind.findViewById(R.id.tv_search_devices)).getText().toString());
        bind.finish();
    }
}
