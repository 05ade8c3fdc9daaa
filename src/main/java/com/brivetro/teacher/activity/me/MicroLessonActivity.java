/*
 * Shows micro-lecture content for the teacher's chosen units: a unit picker, a list of items with
 * one highlighted entry, and a preview list of downloadable lectures. The activity is the view of
 * an MVP pair, and initView starts the presenter with loadCourses and refreshData. The show*
 * callbacks then fill the screen and send the presenter on to deleteItems, updateStatistics or
 * saveDraft. The chosen units, the highlighted position and two download-tracking lists are kept
 * in SharedPrefsHelper under fixed keys. Reopening the picker, confirming and pressing back are
 * refused while the stored start and complete lists differ in size.
 */
package com.brivetro.teacher.activity.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.FileDownloader;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.mvp.BaseMvpActivity;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.Utils.mvp.contract.MicroLectureDetailView;
import com.brivetro.teacher.Utils.mvp.contract.MicroLecturePresenter;
import com.brivetro.teacher.Utils.mvp.presenter.MicroPresenter;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter7.DownloadableLectureAdapter;
import com.brivetro.teacher.adapter7.WgpAdapter;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.javabean.MicroWGPData;
import com.brivetro.teacher.widget.MyRecyclerView.MyItemDecoration;
import com.brivetro.teacher.widget.UnitMultiSelectPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MicroLessonActivity extends BaseMvpActivity<MicroLectureDetailView, MicroLecturePresenter> implements MicroLectureDetailView {

    private TextView emptyHintText;

    private TextView unitNameText;

    private TextView countText;

    private Button confirmButton;

    private ProgressDialog loadingDialog;
    /**
     * Units from showUnits; the popup changes their selected flags in place before showing them.
     */
    private List<UnitMessage> unitList;
    private WgpAdapter wgpAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Ids of the saved units that appear in unitList, handed to presenter.deleteItems.
     */
    private List<String> selectedUnitIds;
    /**
     * Each download list starts with one "first" entry, so both sizes are 1 and the size check
     * passes until stored lists replace them.
     */
    private List<String> startDownloadList;
    /**
     * Raw saved unit string, which may hold several comma-separated ids.
     */
    private String selectedUnitId;
    private List<String> completeDownloadList;
    private SharedPrefsHelper storage;

    private RecyclerView wgpRecycler;

    private LinearLayout contentLayout;

    private RecyclerView previewRecycler;


    @Override
    public int getLayoutId() {
        return R.layout.activity_micro;
    }

    /**
     * Launches the activity with no extras, so every choice is restored from SharedPrefsHelper.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MicroLessonActivity.class));
    }

    private void showUnitPopup() {
        this.selectedUnitId = this.storage.getString2("unitId_micro");
        // With no saved selection the first unit is preselected when unitList holds at least one
        // entry.
        if (TextUtils.isEmpty(this.selectedUnitId)) {
            if (!this.unitList.isEmpty()) {
                this.unitList.get(0).setSelected(true);
            }
        } else {
            for (UnitMessage unitMessage : this.unitList) {
                if (this.selectedUnitId != null) {
                    // The saved selection is a single string; a unit counts as selected when its
                    // id is one of its comma-separated ids.
                    if (("," + this.selectedUnitId + ",").contains("," + unitMessage.getUnitId() + ",")) {
                        unitMessage.setSelected(true);
                    } else {
                        unitMessage.setSelected(false);
                    }
                }
            }
        }
        // The popup's confirm callback ignores the units it is given and only calls loadPreviews.
        UnitMultiSelectPopupWindow popupWindow = new UnitMultiSelectPopupWindow(this, this.unitList);
        popupWindow.ShowPopupWindows();
        popupWindow.setUnitWindowConfirmClickListener(new UnitMultiSelectPopupWindow.ConfirmClickListener() {
            @Override
            public void OnConfirmClickListener(List<UnitMessage> selectedUnits) {
                MicroLessonActivity.this.presenter.loadPreviews();
            }
        });
    }


    @Override
    public void showLoading() {
        // The dialog is kept in a field so hideLoading can dismiss the same instance.
        this.loadingDialog = TeacherApiRepository.showProgressDialog(this, "请稍等", "正在加载数据...");
    }


    @Override
    public void showPreviewList(List<MicroLecturePreviewData> prepareList) {
        // The count label shows how many previews arrived, so an empty list shows "0".
        this.countText.setText(String.valueOf(prepareList.size()));
        // A new adapter is built on every call instead of updating the old one.
        DownloadableLectureAdapter adapter = new DownloadableLectureAdapter(this, prepareList, R.layout.download_item);
        this.previewRecycler.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // FileDownloader is set up here, before any adapter in this activity is created.
        FileDownloader.setup(this);
        // One decoration instance, a dp5-high light grey divider, is shared by both lists.
        int itemDecorationHeight = (int) getResources().getDimension(R.dimen.dp5);
        MyItemDecoration itemDecoration = new MyItemDecoration(this, 0, itemDecorationHeight, Color.parseColor("#f2f2f2"));
        // The manager is kept in a field because showWgpList scrolls wgpRecycler through it;
        // previewRecycler gets its own, since one LayoutManager can be attached to only one
        // RecyclerView.
        this.layoutManager = new LinearLayoutManager(this);
        this.wgpRecycler.addItemDecoration(itemDecoration);
        this.previewRecycler.addItemDecoration(itemDecoration);
        this.wgpRecycler.setLayoutManager(this.layoutManager);
        this.previewRecycler.setLayoutManager(new LinearLayoutManager(this));
        // initView reads views that initData assigns, so initData must run before it.
        this.selectedUnitIds = new ArrayList();
        this.unitList = new ArrayList();
        this.startDownloadList = new ArrayList();
        this.completeDownloadList = new ArrayList();
        this.startDownloadList.add("first");
        this.completeDownloadList.add("first");
        this.storage = new SharedPrefsHelper(this);
        // Stored download lists and the remembered position are removed on each launch, so values
        // left from an earlier visit neither block leaving nor pick the highlighted item.
        this.storage.remove("start_download");
        this.storage.remove("complete_download");
        this.storage.remove("locationItem");
        this.presenter.loadCourses();
        this.unitNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored lists replace the local ones only when "start_download" exists. If
                // "complete_download" is missing, completeDownloadList stays cleared at size 0.
                // For example, a stored start list of 3 and complete list of 2 gives 3 != 2, so
                // the picker does not open and a toast is shown.
                if (MicroLessonActivity.this.storage.getList("start_download") != null) {
                    MicroLessonActivity.this.startDownloadList.clear();
                    MicroLessonActivity.this.completeDownloadList.clear();
                    MicroLessonActivity.this.startDownloadList = MicroLessonActivity.this.storage.getList("start_download");
                    if (MicroLessonActivity.this.storage.getList("complete_download") != null) {
                        MicroLessonActivity.this.completeDownloadList = MicroLessonActivity.this.storage.getList("complete_download");
                    }
                }
                // Download progress is judged by list sizes alone, not by which entries the lists
                // hold.
                if (MicroLessonActivity.this.startDownloadList.size() == MicroLessonActivity.this.completeDownloadList.size()) {
                    MicroLessonActivity.this.showUnitPopup();
                } else {
                    Toast.makeText(MicroLessonActivity.this, "视频正在下载，请稍等。。。", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same size check as the unit label, here deciding whether the activity may
                // finish.
                if (MicroLessonActivity.this.storage.getList("start_download") != null) {
                    MicroLessonActivity.this.startDownloadList.clear();
                    MicroLessonActivity.this.completeDownloadList.clear();
                    MicroLessonActivity.this.startDownloadList = MicroLessonActivity.this.storage.getList("start_download");
                    if (MicroLessonActivity.this.storage.getList("complete_download") != null) {
                        MicroLessonActivity.this.completeDownloadList = MicroLessonActivity.this.storage.getList("complete_download");
                    }
                }
                if (MicroLessonActivity.this.startDownloadList.size() == MicroLessonActivity.this.completeDownloadList.size()) {
                    MicroLessonActivity.this.finish();
                } else {
                    Toast.makeText(MicroLessonActivity.this, "视频正在下载，请稍等。。。", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.presenter.refreshData();
    }

    @Override
    public void initData() {
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.unitNameText = (TextView) findViewById(R.id.courseName);
        this.countText = (TextView) findViewById(R.id.cw);
        this.emptyHintText = (TextView) findViewById(R.id.emptyView);
        this.wgpRecycler = (RecyclerView) findViewById(R.id.wgp_recycler);
        this.previewRecycler = (RecyclerView) findViewById(R.id.prepareList);
        this.contentLayout = (LinearLayout) findViewById(R.id.content);
        LinearLayout layout = (LinearLayout) findViewById(R.id.micro_ll_title);
    }

    @Override
    public void showUnits(List<UnitMessage> unitMessages) {
        String savedUnitName = this.storage.getString2("unitName_micro");
        if (unitMessages != null && unitMessages.size() > 0) {
            // A saved unit name wins; otherwise the first unit's name is shown.
            String unitName = TextUtils.isEmpty(savedUnitName) ? unitMessages.get(0).getUnitName() : savedUnitName;
            this.unitNameText.setText(unitName);
            this.unitList = unitMessages;
            this.selectedUnitId = this.storage.getString2("unitId_micro");
            // With nothing saved, the first unit becomes the only selected unit.
            if (TextUtils.isEmpty(this.selectedUnitId) || this.selectedUnitId == null) {
                this.selectedUnitId = unitMessages.get(0).getUnitId();
                this.selectedUnitIds.clear();
                this.selectedUnitIds.add(this.selectedUnitId);
            } else {
                this.selectedUnitIds.clear();
                for (UnitMessage unitMessage : this.unitList) {
                    // Wrapping both sides in commas prevents partial matches. With saved "12,34",
                    // the search string is ",12,34,", so unit "3" gives ",3,", which does not
                    // match, while unit "34" gives ",34,", which does.
                    if (("," + this.selectedUnitId + ",").contains("," + unitMessage.getUnitId() + ",")) {
                        this.selectedUnitIds.add(unitMessage.getUnitId());
                    }
                }
            }
            // If no saved id matches a current unit, the content is hidden and the empty hint is
            // shown instead of loading.
            if (this.selectedUnitIds.size() > 0) {
                presenter.deleteItems(selectedUnitIds);
            } else {
                this.contentLayout.setVisibility(View.GONE);
                this.emptyHintText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showDetailStatistics(List<Map<String, Integer>> statisticsList) {
        // With statistics the preview list is shown and the presenter processes them; with none,
        // the count is reset to 0 and the list is hidden.
        if (statisticsList.size() > 0) {
            this.previewRecycler.setVisibility(View.VISIBLE);
            presenter.updateStatistics(statisticsList);
        } else {
            this.countText.setText("0");
            this.previewRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDetailError(String errorMessage) {
        // The error text takes the place of the unit name in the label.
        this.unitNameText.setText(errorMessage);
        this.selectedUnitId = this.storage.getString2("unitId_micro");
        this.selectedUnitIds.clear();
        // Unlike showUnits, there is no fallback to the first unit here. With no saved ids, or
        // none matching unitList, the empty state is shown.
        for (UnitMessage unitMessage : this.unitList) {
            if (this.selectedUnitId != null && ("," + this.selectedUnitId + ",").contains("," + unitMessage.getUnitId() + ",")) {
                this.selectedUnitIds.add(unitMessage.getUnitId());
            }
        }
        if (this.selectedUnitIds.size() > 0) {
            presenter.deleteItems(selectedUnitIds);
        } else {
            this.contentLayout.setVisibility(View.GONE);
            this.emptyHintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MicroLecturePresenter createPresenter() {
        return new MicroPresenter(this);
    }

    // Back is blocked while downloads started here have not all completed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses the same stored-list size check as the confirm button; when downloads
        // differ it returns false and shows a toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.storage.getList("start_download") != null) {
                this.startDownloadList.clear();
                this.completeDownloadList.clear();
                this.startDownloadList = this.storage.getList("start_download");
                if (this.storage.getList("complete_download") != null) {
                    this.completeDownloadList = this.storage.getList("complete_download");
                }
            }
            if (this.startDownloadList.size() == this.completeDownloadList.size()) {
                return super.onKeyDown(keyCode, event);
            }
            Toast.makeText(this, "视频正在下载，请稍等。。。", Toast.LENGTH_SHORT).show();
            return false;
        }
        return false;
    }

    @Override
    public void hideLoading() {
        TeacherApiRepository.dismissDialog(this.loadingDialog);
    }

    @Override
    public void showWgpList(final List<MicroWGPData> wgpDataList) {
        // position is the index that is highlighted, scrolled to and saved as a draft; it stays 0
        // unless a valid saved index is found.
        int position = 0;
        if (wgpDataList.size() > 0) {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.emptyHintText.setVisibility(View.GONE);
            int[] itemStyles = {R.layout.task_list_item, R.layout.novel_detail_item};
            int currentPosition = this.storage.getInt2("locationItem", 0);
            // A saved index past the end falls back to the first item. For example, saved 5 with 3
            // items gives 5 > 2, so item 0 is styled and position stays 0.
            if (currentPosition > wgpDataList.size() - 1) {
                wgpDataList.get(0).setStyle(1);
            } else {
                wgpDataList.get(currentPosition).setStyle(1);
                position = currentPosition;
            }

            // The local adapter is copied into the field because the listener below reaches it
            // through the activity.
            WgpAdapter wgpAdapter = new WgpAdapter(this, wgpDataList, itemStyles);
            this.wgpAdapter = wgpAdapter;
            wgpRecycler.setAdapter(this.wgpAdapter);
            TeacherApiRepository.scrollToPosition(layoutManager, this.wgpRecycler, position);
            this.wgpAdapter.setListener(new WgpAdapter.OnWgpSelectListener() {
                @Override
                public void onItemSelected(int selectedPosition) {
                    // Selection is exclusive: the tapped item gets style 1 and all others style 0,
                    // after which the whole adapter is redrawn.
                    for (int index = 0; index < wgpDataList.size(); index++) {
                        if (index == selectedPosition) {
                            wgpDataList.get(selectedPosition).setStyle(1);
                        } else {
                            wgpDataList.get(index).setStyle(0);
                        }
                    }
                    MicroLessonActivity.this.wgpAdapter.notifyDataSetChanged();
                    // The tapped index is stored so the next showWgpList can restore it within
                    // this launch, because initView clears it.
                    MicroLessonActivity.this.storage.putInt("locationItem", selectedPosition);
                    MicroLessonActivity.this.presenter.saveDraft((wgpDataList.get(selectedPosition)).getId(), wgpDataList.get(selectedPosition).getUnitId());
                }
            });
            // The initially highlighted item is also sent to saveDraft, so it is reported even
            // without a tap.
            this.presenter.saveDraft(wgpDataList.get(position).getId(), wgpDataList.get(position).getUnitId());
            return;
        }
        // Only an empty list reaches this point, since the non-empty branch returns early.
        this.contentLayout.setVisibility(View.GONE);
        this.emptyHintText.setVisibility(View.VISIBLE);
    }
}
