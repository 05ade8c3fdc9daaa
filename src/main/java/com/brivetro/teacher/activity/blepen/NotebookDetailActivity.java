/*
 * Shows a notebook detail screen whose only wired behaviour is the back button closing the
 * activity. onCreate sets the layout, binds the views, runs an empty data step, then attaches the
 * back listener, which must follow initViews because it uses backButton.
 */
package com.brivetro.teacher.activity.blepen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;

public class NotebookDetailActivity extends AppCompatActivity {

    private ImageView backButton;

    private void setBackListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews(){
        backButton=findViewById(R.id.back_button);
        RecyclerView pageRecyclerView = findViewById(R.id.notebook_recyclerview);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notebook_detail);
        initViews();
        initData();
        setBackListener();
    }

    private void initData(){

    }
}
