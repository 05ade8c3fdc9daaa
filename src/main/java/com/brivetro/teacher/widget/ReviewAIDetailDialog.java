/*
 * Shows a dialog with a title picked from two integer codes, the number of strings given, and a
 * list of those strings. Outside taps and the back key don't close it; only the close icon does.
 * getData sets the title, then the count, then the list.
 */
package com.brivetro.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.adapter5.TextOnlyAdapter;

import java.util.List;

public class ReviewAIDetailDialog extends Dialog {

    private Context context;
    private TextView tvTitle;
    private ImageView ivClose;
    private TextView tvSize;
    private ListView lv;
    private TextOnlyAdapter adapter;

    public ReviewAIDetailDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ReviewAIDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The content view is set on the dialog argument, but the views are looked up on this
     * instance, so the argument must be this same object. setContentView has to come before the
     * lookups, or they return null. data must be non-null because its size is read.
     */
    public ReviewAIDetailDialog showDialog(ReviewAIDetailDialog dialog, int from, int type, List<String> data) {
        dialog.setContentView(R.layout.review_info_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Color.TRANSPARENT, so only the layout's own background shows behind the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvTitle = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);
        tvSize = findViewById(R.id.tv_size);
        lv = findViewById(R.id.lv);
        getData(from,type,data);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    //获取数据
    private void getData(int from,int type,List<String> data){
        getTitleName(from,type);
        getTitleSize(data);
        getListViewData(data);
    }

    //获取listview数据
    private void getListViewData(List<String> data){
        TextOnlyAdapter adapter = new TextOnlyAdapter(context,data);
        this.adapter = adapter;
        lv.setAdapter(this.adapter);
    }

    //获取大小
    private void getTitleSize(List<String> data){
        tvSize.setText(data.size()+"");

    }
    //获取标题名字
    private void getTitleName(int from,int type){
        // Any code pair not listed leaves the title empty. from 0 reads type 0 to 5, from 1 reads
        // type 0 to 3, and from 2, 3 and 4 ignore type. For example, from 1 with type 2 gives 连词,
        // while from 1 with type 5 gives an empty title.
        String title = "";

        if(from == 0){
            if(type == 0){
                title = "名词";
            }
            else if(type == 1){
                title = "代词";
            }
            else if(type == 2){
                title = "形容词";
            }
            else if(type == 3){
                title = "副词";
            }
            else if(type ==4){
                title = "动词";
            }
            else if(type ==5){
                title = "数词";
            }
        }
        else if(from == 1){
            if(type == 0){
                title = "冠词";
            }
            else if(type == 1){
                title = "介词";
            }
            else if(type == 2){
                title = "连词";
            }
            else if(type == 3){
                title = "感叹词";
            }
        }
        else if(from == 2){
            title = "过渡词";
        }
        else if(from == 3){
            title = "停止词";
        }
        else if(from == 4){
            title = "外来词";
        }
        tvTitle.setText(title);
    }
}
