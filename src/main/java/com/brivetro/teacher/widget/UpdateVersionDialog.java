/*
 * Update-version dialog that shows a version label and release note, offers update and cancel
 * buttons, and can switch to a download progress view. showDialog inflates the layout into the
 * dialog passed to it, keeps references to its views in this instance's fields and wires the
 * buttons to callbacks registered through the setters. Callbacks are read when a button is
 * clicked, so they may be set before or after showDialog. setView, setProgress, setCurrent and
 * setTotal use those view fields and so work only after showDialog has run.
 */
package com.brivetro.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.adapter.teaching.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UpdateVersionDialog extends Dialog {
    private Context context;
    private UpdateCancelOnclick updateCancelOnclick;
    private ProgressBar download_progress;
    private TextView download_current;
    private TextView download_total;
    private CancelOnclick cancelOnclick;
    private TextView tv_cancel;
    private LinearLayout ll_updta;
    private TextView tv_update;
    private TextView tv_version;
    private TextView tv_update_cancel;
    private RelativeLayout rl_download;
    private LinearLayout ll_update_cancel;
    private TextView bg_view;
    private  RecyclerView update_list;
    private LinearLayout update_text;
    private UpdateOnclick updateOnclick;

    public UpdateVersionDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UpdateVersionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setCancelOnclick(CancelOnclick cancelOnclick) {
        this.cancelOnclick = cancelOnclick;
    }
    /**
     * Shows a size with an M suffix, so 12 becomes 12M; the number is used as given, with no unit
     * conversion.
     */
    public void setCurrent(int size) {
        download_current.setText(size + "M");
    }
    public void setProgress(int progress) {
        download_progress.setProgress(progress);
    }

    public void setTotal(int total) {
        download_total.setText(total + "M");
    }

    public void setUpdateCancelOnclick(UpdateCancelOnclick updateCancelOnclick) {
        this.updateCancelOnclick = updateCancelOnclick;
    }

    public void setUpdateOnclick(UpdateOnclick updateOnclick) {
        this.updateOnclick = updateOnclick;
    }

    /**
     * Switches from the prompt to the download layout: hides the update buttons, note and
     * background view, and shows the progress bar and the download-cancel row.
     */
    public void setView(){
        ll_updta.setVisibility(View.GONE);
        update_text.setVisibility(View.GONE);
        bg_view.setVisibility(View.GONE);
        rl_download.setVisibility(View.VISIBLE);
        download_progress.setVisibility(View.VISIBLE);
        ll_update_cancel.setVisibility(View.VISIBLE);
    }

    /**
     * Configures the dialog passed in rather than this one, but stores its views in this
     * instance's fields; passing this instance keeps the two the same. Back presses and outside
     * touches cannot close it, so closing is left to the code behind the callbacks.
     */
    public UpdateVersionDialog showDialog(boolean header, final String url, String version, String note, UpdateVersionDialog updateVersionDialog) {
        updateVersionDialog.setContentView(R.layout.view_updateversion);
        updateVersionDialog.setCanceledOnTouchOutside(false);
        updateVersionDialog.setCancelable(false);
        tv_version = updateVersionDialog.findViewById(R.id.tv_version);
        // Example: version 2.1 is shown as V2.1.
        tv_version.setText("V" + version);
        ll_updta = updateVersionDialog.findViewById(R.id.ll_updta);
        update_text = updateVersionDialog.findViewById(R.id.update_text);
        update_list = updateVersionDialog.findViewById(R.id.update_list);
        List<String> list = new ArrayList<>();
        // The note becomes a single list item; a null or empty note shows the placeholder text
        // instead.
        list.add((TextUtils.isEmpty(note)? "暂无内容": note));
        StringListAdapter adapter = new StringListAdapter(context, list);
        update_list.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps the content at the bottom of the list when it is shorter
        // than the view.
        linearLayoutManager.setStackFromEnd(true);
        update_list.setLayoutManager(linearLayoutManager);
        bg_view = updateVersionDialog.findViewById(R.id.bg_view);
        tv_cancel = updateVersionDialog.findViewById(R.id.tv_cancel);
        // With header true the prompt's cancel button is hidden, leaving only the update action.
        if (header) {
            tv_cancel.setVisibility(View.GONE);
        } else {
            tv_cancel.setVisibility(View.VISIBLE);
        }
        tv_update = updateVersionDialog.findViewById(R.id.tv_update);
        rl_download = updateVersionDialog.findViewById(R.id.rl_download);
        download_progress = updateVersionDialog.findViewById(R.id.download_progress);
        download_current = updateVersionDialog.findViewById(R.id.download_current);
        download_total = updateVersionDialog.findViewById(R.id.download_total);
        ll_update_cancel = updateVersionDialog.findViewById(R.id.ll_update_cancel);
        tv_update_cancel = updateVersionDialog.findViewById(R.id.tv_update_cancel);
        // The dialog is shown before the listeners are attached; both happen in this one call, so
        // they are in place before any tap is handled.
        updateVersionDialog.show();
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateOnclick != null) {
                    // Passes the URL given to showDialog to the callback; the dialog itself starts
                    // no download.
                    updateOnclick.onUpdate(url);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateCancelOnclick != null) {
                    updateCancelOnclick.onUpdateCancel();
                }
            }
        });
        tv_update_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnclick != null) {
                    // Cancel for the download row, separate from tv_cancel, which cancels the
                    // update prompt.
                    cancelOnclick.onCancel();
                }
            }
        });
        return updateVersionDialog;
    }

    public interface UpdateCancelOnclick {
        void onUpdateCancel();
    }

    public interface CancelOnclick {
        void onCancel();
    }

    public interface UpdateOnclick {
        void onUpdate(String url);
    }
}
