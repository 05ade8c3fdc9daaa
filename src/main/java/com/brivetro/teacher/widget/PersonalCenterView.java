/*
 * Inflates its layout into itself to show a greeting built from the stored userName, plus a
 * red-dot indicator. Clicking anywhere hides the dot and opens MeActivity. The dot's visibility is
 * kept in a static flag, so every instance shares it, and a newly built view shows whatever state
 * was last set.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.MeActivity;

public class PersonalCenterView extends RelativeLayout {


    private Context context;
    private TextView tvName;
    private ImageView ivRedPoint;
    private static boolean isRedPointShow = false;
    private SharedPrefsHelper sharedPreferences;


    public PersonalCenterView(Context context) {
        super(context);
        initView(context);
    }

    public PersonalCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersonalCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        this.context=context;
        View v = LayoutInflater.from(context).inflate(R.layout.personal_center_viewt, this);
        tvName = (TextView) v.findViewById(R.id.tv_name);
        ivRedPoint = (ImageView) v.findViewById(R.id.iv_red_point);
        setTvName();
        // Applies the shared flag so this view matches dots shown or hidden by other instances.
        setRedPointShow(  isRedPointShow);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setRedPointShow(false);
                Intent i = new Intent( context, MeActivity.class);

                // REORDER_TO_FRONT brings an existing MeActivity in the task forward instead of
                // stacking another copy.
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                context.startActivity(i);


            }
        });
    }

    /**
     * The static flag is updated even when the image view is absent, so later instances still pick
     * it up.
     */
    public void setRedPointShow(boolean isShow) {
        isRedPointShow = isShow;
        if (ivRedPoint != null) {
            if (isShow) {
                ivRedPoint.setVisibility(VISIBLE);
            } else {
                ivRedPoint.setVisibility(GONE);
            }
        }
    }
    public void setTvName(){
        // The helper is created on first use and reused afterwards.
        if (sharedPreferences == null) {
            sharedPreferences  = new SharedPrefsHelper(context);
        }
        String username = sharedPreferences.getString2("userName");
        // An empty or missing name falls back to the generic title.
        if (TextUtils.isEmpty(username)||!(username.length()>0)){
            username = "个人中心";
        }else {
            // Only the first character is kept, so a stored name "abc" becomes "您好，a老师".
            username = username.substring(0, 1);
            username =  "您好，"+username+"老师";
        }
        tvName.setText(username);
    }
}
