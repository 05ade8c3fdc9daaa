/*
 * Shows a teacher's class list and a list of micro-lecture previews for the unit ids passed in the
 * fragment arguments, and drives two right-hand popups for assigning and publishing those
 * lectures. initView must run before initData, because initData wires the buttons and the class
 * list onto views found there. The class load then calls showClasses, which picks a class and
 * starts the first lecture request. Presenter results come back through the MicroLectureListView
 * callbacks, mainly showPreviews, which replaces or extends the main list or, while loadingMore is
 * set, extends the popup's choice list. The lectures, allChoices and selectedChoices lists and the
 * classId/className pair are shared by the main screen, both popups and these callbacks.
 */
package com.brivetro.teacher.fragment.microanalysis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.mvp.BaseMvpFragment;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.Utils.mvp.contract.BatchPresenter;
import com.brivetro.teacher.Utils.mvp.contract.MicroLectureListView;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.Utils.mvp.presenter.MicroAnalyzePresenter;
import com.brivetro.teacher.adapter7.HomeChooseAdapter;
import com.brivetro.teacher.adapter7.StatisticsAdapter;
import com.brivetro.teacher.adapter7.PersonalClassAdapter;
import com.brivetro.teacher.adapter7.ViewCountAdapter;
import com.brivetro.teacher.javabean.MicroHomeChoose;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeClassBean;
import com.brivetro.teacher.javabean.MicroStudyHomeWorkBean;
import com.brivetro.teacher.widget.MyRecyclerView.MyItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;

public class MicroAnalyzeFragment extends BaseMvpFragment<MicroLectureListView, BatchPresenter> implements MicroLectureListView {


    /**
     * Created by showLoading; hideLoading and an empty showStatistics result dismiss it through
     * TeacherApiRepository.dismissDialog.
     */
    private ProgressDialog loadingDialog;


    private RecyclerView lectureRecycler, classRecycler;
    private Button publishButton, selectButton;

    private LinearLayoutManager classLayoutManager;

    private StatisticsAdapter lectureAdapter;

    private SmartRefreshLayout refreshLayout;
    /**
     * Refresh layout inside the assign popup; it stays null until that popup is first inflated, so
     * showEmpty and hideLoading check it before use.
     */
    SmartRefreshLayout popupRefreshLayout;

    /**
     * Backing list of the main lecture adapter; showPreviews replaces or extends it, and both
     * buttons copy it into allChoices.
     */
    private List<MicroLecturePreviewData> lectures;

    /**
     * Set while a load-more from the popup is pending, so showPreviews routes the next result into
     * allChoices instead of the main list; cleared when that result arrives or when the popup
     * closes.
     */
    boolean loadingMore = false;
    /**
     * True after a class is chosen, on first load or by a tap, which makes showPreviews replace
     * the main list; pull-to-refresh and load-more clear it.
     */
    private boolean classSelected = false;


    /**
     * Rows shown in the assign popup, built from lectures with every row unchecked and later
     * extended by popup load-more.
     */
    private List<MicroHomeChoose> allChoices;
    /**
     * Rows the teacher has ticked in the assign popup; cleared each time that popup is inflated.
     */
    List<MicroHomeChoose> selectedChoices;
    /**
     * Host activity stored by initView and used as the context for adapters, popups and toasts
     * here.
     */
    Activity activity2;


    private List<MicroPersonalAnalyzeClassBean> classes;
    private PersonalClassAdapter classAdapter;


    /**
     * Read from the arguments in showClasses, so it is null until the class list has loaded.
     */
    private List<String> unitIds;
    private SharedPrefsHelper prefs;
    /**
     * Class used when publishing; set from the restored class in showClasses and replaced on each
     * class tap.
     */
    String classId, className;
    private Bundle arguments;
    HomeChooseAdapter popupAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_microanalyze;
    }

    @Override
    public void initData() {

        // Kept so showClasses, which runs later from the class callback, can read "unitIds".
        arguments = getArguments();

        lectures = new ArrayList<>();
        selectedChoices = new ArrayList<>();
        allChoices = new ArrayList<>();
        classes = new ArrayList<>();
        // activity2 is non-null here only because initView has already run.
        prefs = new SharedPrefsHelper(activity2);

        // The adapter receives a selected and an unselected row layout; which one a row gets is up
        // to PersonalClassAdapter.
        classAdapter = new PersonalClassAdapter(activity2, classes, new int[]{R.layout.item_rv_personalclass_selected, R.layout.item_rv_personalclass_unselected});
        classRecycler.setAdapter(classAdapter);
        MicroLecturePresenter classPresenter = new MicroLecturePresenter(getContext());
        // The lecture list is not requested here; it starts in showClasses after this call
        // succeeds, so a failed class load only shows the message and leaves the lecture list
        // empty.
        classPresenter.loadClasses(getContext(), new MicroLecturePresenter.ClassListCallback() {
            @Override
            public void onFail(String message) {
                Toast.makeText(activity2, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<MicroPersonalAnalyzeClassBean> beans) {
                showClasses(beans);
            }
        });
        selectButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                presenter.hideLoading();


                // The choices are rebuilt from the current lectures, each unchecked, except while
                // a popup load-more is pending; then allChoices is reused so the rows appended by
                // that load are kept. With no lectures the previous allChoices is passed on
                // unchanged.
                if (!loadingMore && lectures.size() > 0) {
                    allChoices.clear();
                    for (int i = 0; i < lectures.size(); i++) {
                        MicroHomeChoose argument1 = new MicroHomeChoose();

                        argument1.setMicroId(lectures.get(i).getId());
                        argument1.setMicroChoose(false);
                        argument1.setMicroName(lectures.get(i).getTitle());
                        argument1.setKnowledge(lectures.get(i).getKnowledge());
                        allChoices.add(argument1);
                    }


                }

                // The popup opens even when there is nothing to choose.
                showHomeworkPopup(allChoices, unitIds);

            }

            @Override
            protected void onFastClick() {

            }
        });

        publishButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                // Same rebuild as the select button, but each row also gets the lecture's file id;
                // with no lectures the previous allChoices is passed on unchanged.
                if (lectures.size() > 0) {
                    allChoices.clear();
                    for (int i = 0; i < lectures.size(); i++) {
                        MicroHomeChoose argument1 = new MicroHomeChoose();
                        argument1.setMicroId(lectures.get(i).getId());
                        argument1.setMicroFileId(lectures.get(i).getFileId());
                        argument1.setMicroChoose(false);
                        argument1.setMicroName(lectures.get(i).getTitle());
                        argument1.setKnowledge(lectures.get(i).getKnowledge());
                        allChoices.add(argument1);
                    }
                }
                // Passes the class chosen at click time; unitIds is still null if showClasses has
                // not yet read the arguments.
                showPublishDialog(unitIds, classId, className, allChoices);
            }

            @Override
            protected void onFastClick() {

            }
        });
    }

    /**
     * Pull-to-refresh reloads through loadItems; because classSelected is cleared, showPreviews
     * replaces the list only when the presenter reports originPresenter.
     */
    private void setRefreshListener(List<String> unitIds) {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                classSelected = false;
                presenter.loadItems(unitIds);
            }
        });
    }

    /**
     * Load-more fetches through selectItems; with classSelected cleared, showPreviews appends the
     * result unless originPresenter is set.
     */
    private void setLoadMoreListener(List<String> unitIds) {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                classSelected = false;
                presenter.selectItems(unitIds);
            }
        });
    }

    /**
     * Called only after a successful class load. It restores and checks the saved class, installs
     * the tap handler, then reads the unit ids and, if there are any, requests lectures and
     * creates the lecture adapter and refresh listeners.
     */
    private void showClasses(List<MicroPersonalAnalyzeClassBean> beans) {


        if (beans.size() > 0) {


            // Restore the class that was selected last time
            int location = prefs.getInt2("classLocationMicroAnalyzeItem", 0);
            // A saved index past the end, for example 5 when only 3 classes come back, falls back
            // to 0 so get(location) cannot throw.
            if (location < 0 || location >= beans.size()) {
                location = 0;
            }


            classes.clear();
            classes.addAll(beans);

            // Only the restored row is marked here; other rows keep the checked state they arrived
            // with.
            classes.get(location).setChecked(true);
            if (classAdapter != null) {
                TeacherApiRepository.scrollToPosition(classLayoutManager, classRecycler, location);
                // Tapping a class checks only that row, saves its index for the next visit,
                // records its id and name, and reloads; classSelected makes that result replace
                // the current list. The loop bound beans.size() equals classes.size() because
                // classes was just filled from beans.
                classAdapter.setListener(new PersonalClassAdapter.OnClassClickListener() {
                    @Override
                    public void onClassClick(String classId, String className, int position) {

                        for (int i = 0, size = beans.size(); i < size; i++) {
                            if (i == position) {
                                classes.get(position).setChecked(true);
                            } else {
                                classes.get(i).setChecked(false);
                            }
                        }

                        classAdapter.notifyDataSetChanged();
                        prefs.putInt("classLocationMicroAnalyzeItem", position);

                        MicroAnalyzeFragment.this.classId = classId;
                        MicroAnalyzeFragment.this.className = className;
                        classSelected = true;
                        presenter.refresh();
                        presenter.updateItem(unitIds, 0);

                    }
                });
                // The restored class counts as a selection, so the first result requested below
                // replaces rather than appends.
                classSelected = true;
                classId = beans.get(location).getClassId();
                className = beans.get(location).getClassName();
                classAdapter.notifyDataSetChanged();

            }

        }

        // Without "unitIds", or with an empty list, no lecture request is made and neither the
        // lecture adapter nor the refresh listeners are created.
        if (arguments != null && arguments.getStringArrayList("unitIds") != null) {

            unitIds = arguments.getStringArrayList("unitIds");

            if (unitIds != null && unitIds.size() > 0) {

                // The request is sent before the adapter is created just below; showPreviews uses
                // lectureAdapter when the result arrives.
                presenter.updateItem(unitIds, 0);


                lectureAdapter = new StatisticsAdapter(activity2, lectures, R.layout.item_rv_microlecture);
                lectureRecycler.setAdapter(lectureAdapter);

                setRefreshListener(unitIds);
                setLoadMoreListener(unitIds);

            }


        }


    }


    /**
     * 弹出的布置作业对话框
     */

    private void showHomeworkPopup(List<MicroHomeChoose> allChoices, List<String> unitIds) {
        // The layout is inflated off the main thread and the popup is built in this callback, so
        // the window appears a moment after the click, and any selection from an earlier popup is
        // dropped here.
        new AsyncLayoutInflater(activity2).inflate(R.layout.view_popup_allhomework, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            private Button alterButton;
            private TextView lectureCountView;

            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {


                selectedChoices.clear();
                // Width is 240 dp converted to pixels, height wraps the content, and the last
                // argument makes the window focusable.
                final PopupWindow popupWindow = new PopupWindow(view, DensityUtil.dip2px(240), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                RecyclerView popupRecycler = view.findViewById(R.id.rv_popup_allhomework);// 选择选项

                MyItemDecoration mDivider = new MyItemDecoration(activity2, 0, (int) activity2.getResources().getDimension(R.dimen.divider), Color.parseColor("#F2F2F2"));
                popupRecycler.setLayoutManager(new LinearLayoutManager(activity2));
                popupRecycler.addItemDecoration(mDivider);
                popupAdapter = new HomeChooseAdapter(allChoices, R.layout.item_rv_popup_chosehomework);
                popupRecycler.setAdapter(popupAdapter);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                // Pinned to the right edge of the activity's decor view; the activity window is
                // dimmed to 0.4 alpha while it shows and set back to 1 in the dismiss listener.
                popupWindow.showAtLocation(activity2.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                Animation animation = AnimationUtils.loadAnimation(activity2, R.anim.anim_popup_alpha);
                popupWindow.getContentView().startAnimation(animation);
                TeacherApiRepository.setWindowAlpha(activity2, 0.4f);

                alterButton = view.findViewById(R.id.btn_popup_allhomeworkalter);
                popupRefreshLayout = view.findViewById(R.id.refresh_layout_popup_allhomework);
                lectureCountView = view.findViewById(R.id.tv_popup_microlecturecount);

                // Initial count and button state are computed from the empty selection.
                MicroLecturePresenter.updateTestCountView(activity2, unitIds, selectedChoices, lectureCountView, alterButton);


                // Each tick or untick updates selectedChoices and relabels the button with the
                // running count, so three ticked rows give a label ending in （3）, then refreshes
                // the count view.
                popupAdapter.setListener(new HomeChooseAdapter.OnChoiceChangeListener() {
                    @Override
                    public void onChoiceRemoved(MicroHomeChoose bean) {
                        selectedChoices.remove(bean);
                        String s = "发布微课作业" + "（" + selectedChoices.size() + "）";
                        alterButton.setText(s);
                        MicroLecturePresenter.updateTestCountView(activity2, unitIds, selectedChoices, lectureCountView, alterButton);
                    }

                    @Override
                    public void onChoiceAdded(MicroHomeChoose bean) {
                        selectedChoices.add(bean);
                        String s = "发布微课作业" + "（" + selectedChoices.size() + "）";
                        alterButton.setText(s);
                        MicroLecturePresenter.updateTestCountView(activity2, unitIds, selectedChoices, lectureCountView, alterButton);
                    }
                });

                alterButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSingleClick() {

                        // Publishing is handed to MicroLecturePresenter only when at least one row
                        // is ticked; otherwise the popup stays open and a toast asks the teacher
                        // to pick a lecture.
                        if (selectedChoices.size() > 0) {
                            popupWindow.dismiss();
                            MicroLecturePresenter.showHomeworkPopup(activity2, unitIds, selectedChoices, classId, className);
                        } else {
                            ToastUtil.showToastSafe(activity2, "请选择微课进行发布");
                        }
                    }

                    @Override
                    protected void onFastClick() {

                    }
                });

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clearing loadingMore here makes a load-more result that arrives after
                        // the popup closes go to the main list instead of the popup rows.
                        loadingMore = false;
                        TeacherApiRepository.setWindowAlpha(activity2, 1f);
                    }
                });

                popupRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // Pulling down in the popup reloads nothing; it only closes the header
                        // after 200 ms.
                        popupRefreshLayout.finishRefresh(200);
                    }
                });

                popupRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        // The flag is set before the request so that showPreviews appends the
                        // result to allChoices and the popup adapter.
                        loadingMore = true;
                        presenter.removeItems(unitIds);
                    }
                });

            }
        });

    }


    /**
     * Fetches study-homework data for the given class and units, then shows it in a right-hand
     * popup whose button passes the data to MicroLecturePresenter.showStudyPublishPopup. If the
     * request fails, only a toast is shown.
     */
    public void showPublishDialog(List<String> unitIds, String classId, String className, List<MicroHomeChoose> allChoices) {

        SharedPrefsHelper prefs = new SharedPrefsHelper(getContext());

        String versionId = prefs.getString2("versionId");
        String gradeId = prefs.getString2("gradeId");
        // If either saved id is missing or empty, both fall back to fixed defaults together, so a
        // saved version is never paired with a default grade.
        if (TextUtils.isEmpty(versionId) || TextUtils.isEmpty(gradeId)) {
            versionId = "1";
            gradeId = "13";
        }

        TeacherApiRepository.requestStudyHomeWork(activity2, unitIds, versionId, gradeId, classId, new TeacherApiRepository.StudyHomeWorkCallback() {
            @Override
            public void onFail(String message) {
                ToastUtil.showToastSafe(activity2, message);
            }

            @Override
            public void onSuccess(MicroStudyHomeWorkBean bean) {

                // Inflation starts only after the request succeeds; the popup uses the same 240 dp
                // width, right-side placement and 0.4 dimming as the assign popup.
                new AsyncLayoutInflater(activity2).inflate(R.layout.view_popup_studyhomework, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
                    @Override
                    public void onInflateFinished(View view, int resid, ViewGroup parent) {
                        final PopupWindow popupWindow = new PopupWindow(view, DensityUtil.dip2px(240), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        RecyclerView popupRecycler = view.findViewById(R.id.rv_show_specialhomework_details);

                        MyItemDecoration mDivider = new MyItemDecoration(activity2, 0, (int) activity2.getResources().getDimension(R.dimen.divider), Color.parseColor("#F2F2F2"));
                        popupRecycler.setLayoutManager(new LinearLayoutManager(activity2));
                        popupRecycler.addItemDecoration(mDivider);
                        // Rows come from the view counts in the response.
                        popupRecycler.setAdapter(new ViewCountAdapter(activity2, bean.getViewCount(), R.layout.item_rv_view_count));
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAtLocation(activity2.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
                        Animation animation = AnimationUtils.loadAnimation(activity2, R.anim.anim_popup_alpha);
                        popupWindow.getContentView().startAnimation(animation);
                        TeacherApiRepository.setWindowAlpha(activity2, 0.4f);

                        Button popupAlterButton = view.findViewById(R.id.btn_popup_showhomeworkalert);
                        TextView microCountView = view.findViewById(R.id.tv_homeworkshow_microcount);
                        // The count view and button are filled from the response together with the
                        // unchecked allChoices built by the publish button.
                        MicroLecturePresenter.updateTestCountForBean(activity2, unitIds, bean, allChoices, microCountView, popupAlterButton);
                        popupAlterButton.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onSingleClick() {
                                popupWindow.dismiss();
                                MicroLecturePresenter.showStudyPublishPopup(activity2, unitIds, bean, allChoices, classId, className);
                            }

                            @Override
                            protected void onFastClick() {

                            }
                        });
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                TeacherApiRepository.setWindowAlpha(activity2, 1f);
                            }
                        });

                    }
                });
            }
        });

    }

    @Override
    public BatchPresenter createPresenter(Activity activity) {
        return new MicroAnalyzePresenter(activity);
    }

    @Override
    public void initView(Activity activity, View rootView) {



        // Kept because later callbacks, including those from async inflation, use the activity as
        // their context.
        activity2 = activity;

        selectButton = rootView.findViewById(R.id.btn_microlecture_select);
        publishButton = rootView.findViewById(R.id.btn_microlecture_publish);

        lectureRecycler = rootView.findViewById(R.id.rv_microlecture);
        classRecycler = rootView.findViewById(R.id.rv_mecrolecture_classes);

        refreshLayout = rootView.findViewById(R.id.refresh_microlecture);

        LinearLayoutManager lectureLayoutManager = new LinearLayoutManager(activity);

        classLayoutManager = new LinearLayoutManager(activity);

        lectureRecycler.setLayoutManager(lectureLayoutManager);

        classRecycler.setLayoutManager(classLayoutManager);
    }

    @Override
    public void showPreviews(List<MicroLecturePreviewData> beans, boolean originPresenter) {

        // Results of a load-more inside the popup are appended to its choice list
        if (loadingMore) {
            List<MicroHomeChoose> voiceChecks = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                MicroHomeChoose argument = new MicroHomeChoose();
                argument.setMicroId(beans.get(i).getId());
                argument.setMicroName(beans.get(i).getTitle());
                argument.setKnowledge(beans.get(i).getKnowledge());
                argument.setMicroChoose(false);
                voiceChecks.add(argument);
            }
            allChoices.addAll(voiceChecks);
            if (popupAdapter != null) {
                int size = allChoices.size();
                // The inserted range starts at the old end of the list: with 10 choices and 5 new
                // beans the size becomes 15, and rows 10 to 14 are announced.
                popupAdapter.notifyItemRangeInserted(size - beans.size(), beans.size());
            }
            loadingMore = false;
        } else {
            // classSelected is not cleared here, so later results keep replacing the list until a
            // refresh or load-more clears it.
            if (originPresenter || classSelected) {
                lectures.clear();
                lectures.addAll(beans);
                lectureAdapter.notifyDataSetChanged();
            } else {
                lectures.addAll(beans);
                int size = lectures.size();
                // Same arithmetic as the popup branch: 20 lectures plus 10 new gives size 30, so
                // rows 20 to 29 are inserted without redrawing the rest.
                lectureAdapter.notifyItemRangeInserted(size - beans.size(), beans.size());
            }
        }
    }

    @Override
    public void showStatistics(List<Map<String, Integer>> stats) {

        // A non-empty result triggers the next request, moveItems, for the current units and
        // class; an empty one only dismisses the loading dialog.
        if (stats.size() > 0) {
            presenter.moveItems(unitIds, classId);
        } else {
            TeacherApiRepository.dismissDialog(loadingDialog);
        }
    }

    @Override
    public void showEmpty() {
        // Both layouts stop their footers after 200 ms; the popup one only if that popup has been
        // opened.
        refreshLayout.finishLoadMore(200);

        if(popupRefreshLayout != null){
            popupRefreshLayout.finishLoadMore(200);
        }
        ToastUtil.showToastSafe(activity2,"微课全部加载完成");
    }

    @Override
    public void showLoading() {
        // Overwrites any earlier dialog reference, so hideLoading dismisses only the most recent
        // dialog.
        loadingDialog = TeacherApiRepository.showProgressDialog(activity2, "请稍等", "正在加载数据...");
    }

    @Override
    public void hideLoading() {
        // Ends the loading dialog and any running refresh or load-more on both layouts, whichever
        // one started the request.
        TeacherApiRepository.dismissDialog(loadingDialog);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        if(popupRefreshLayout != null){
            popupRefreshLayout.finishLoadMore();
        }
    }
}
