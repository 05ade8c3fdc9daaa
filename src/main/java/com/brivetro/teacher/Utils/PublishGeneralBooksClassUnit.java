/*
 * Compound view that inflates a layout holding a class row and a unit row, and exposes setters for
 * their text, visibility, clickability and click listeners. Each of the three constructors runs
 * initViews, which skips inflation inside the layout editor. Every text setter also makes its row
 * visible.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;

public class PublishGeneralBooksClassUnit extends LinearLayout{
    private TextView classTextView;
    private TextView unitTextView;
    private RelativeLayout classLayout;
    private RelativeLayout unitLayout;

    public PublishGeneralBooksClassUnit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public PublishGeneralBooksClassUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public PublishGeneralBooksClassUnit(Context context) {
        super(context);
        initViews(context);
    }
    /**
     * Assigned in initViews along with the other views, even though it is declared after the
     * constructors.
     */
    private TextView unitNameView;
    private void initViews(Context context) {
        // In edit mode nothing is inflated and every view field stays null, so any setter would
        // throw; the setters are only usable on runtime instances.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate( R.layout.layout_pub_class_unit, this);
            classTextView =  findViewById(R.id.textv_class);
            classLayout = findViewById(R.id.layout_class);
            unitTextView =  findViewById(R.id.textv_unit);
            unitLayout = findViewById(R.id.layout_unit);
            unitNameView = findViewById(R.id.unit_name);
        }
    }
    public void setClassClickAble(boolean flag)
    {
        // Clickability is set on the surrounding layout, which also holds the listener.
        classLayout.setClickable(flag);
    }

    public void setClassListener(OnClickListener listener) {
        classLayout.setOnClickListener(listener);
    }

    public void setClassStr(String classStr) {
        // Setting the class text always shows the row, so callers need no separate visibility
        // call.
        classLayout.setVisibility(View.VISIBLE);
        this.classTextView.setText(classStr);
    }
    public void setUnitClickAble(boolean flag)
    {
        // Like the class row, the unit row's clickability is set on its layout, the same view that
        // receives the listener.
        this.unitLayout.setClickable(flag);
    }

    public void setUnitListener(OnClickListener listener) {
        this.unitLayout.setOnClickListener(listener);
    }
    public void setUnitName(String unitName)
    {
        unitLayout.setVisibility(View.VISIBLE);
        // setUnitName and setUnitStr both show unitLayout but write to different TextViews,
        // unit_name and textv_unit.
        unitNameView.setText(unitName);
    }
    public void setUnitStr(String unitStr) {
        unitLayout.setVisibility(View.VISIBLE);
        this.unitTextView.setText(unitStr);
    }

}
