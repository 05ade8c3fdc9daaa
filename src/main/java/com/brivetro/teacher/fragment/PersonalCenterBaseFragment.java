/*
 * Base fragment that keeps the attached Context for subclasses and shows or hides a red point on a
 * PersonalCenterView when an EventBus event with code 6 arrives.
 */
package com.brivetro.teacher.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.widget.PersonalCenterView;
import com.ypy.eventbus.EventBus;

/**
 * 基础基类，通过事件更新个人中心的红点显示
 */
public class PersonalCenterBaseFragment extends Fragment {
    protected Context context;
    private PersonalCenterView personalCenterView;

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach so subclasses can use it from attachment on.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Subscribes this fragment to events from here on; until it is called no red point updates
     * arrive, and onDestroy unregisters it.
     */
    public void setPersonalCenterView(PersonalCenterView personalCenterView) {
        EventBus.getDefault().register(this);
        this.personalCenterView = personalCenterView;
    }

    //事件码为6时，按携带的布尔值显示或隐藏红点
    public void onEventMainThread(ResultHolder<Boolean> result) {
        if (result != null && result.getCode() == 6 && personalCenterView != null) {
            if (result.getData() instanceof Boolean) {
                boolean needShow = result.getData().booleanValue();
                personalCenterView.setRedPointShow(needShow);
            }
        }
    }
}
