/*
 * Shows the teacher's AI exercise books in a two-column grid and sends a tapped book either to the
 * pen pairing screen or to the exercise book screen. onCreateView runs bindViews, initData and
 * setListeners in that order. initData builds the adapter, starts the book request, reads the
 * shared pen device from MyApplication and prepares the grade and homework-type filter lists. The
 * book request callback refills bookList and posts message 0 to messageHandler, which switches
 * between the grid and the empty view. A pairing result with request code 4 refreshes the pen
 * button background.
 */
package com.brivetro.teacher.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ExercisesUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.blepen.BindPenActivity;
import com.brivetro.teacher.activity.exercisebook.ExerciseBookActivity;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter4.BookAdapter;
import com.brivetro.teacher.javabean.CountUserAiBooksBean;
import com.brivetro.teacher.view.MovedImageButton;
import com.brivetro.teacher.widget.HomeworkPopWindow;
import com.minobex.blepenlib.BlePenStreamManager;
import com.minobex.blepenlib.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

public class AiHomeworkFragment extends Fragment {
    private List<CountUserAiBooksBean.Data.Datas> bookList;
    private BookAdapter bookAdapter;

    private RecyclerView recyclerView;

    private ExercisesUtils exercisesUtils;
    private ProgressDialog p;

    private View rootView;
    private TextView emptyView;
    private int selectedGradePosition;
    private String versionId;

    private BleDevice bleDevice;
    private MovedImageButton penButton;

    private RelativeLayout filterLayout;
    private PopupWindow popupWindow;
    private HomeworkPopWindow homeworkPopWindow;
    private LinearLayout publishLayout;
    private TeachingDataStore teachingDataStore;
    private List<UnitMessage> unitMessages, units;
    private int selectedUnitPosition;
    private SharedPrefsHelper prefsHelper;

    /**
     * Message 0 is posted after both success and failure, so a failed or empty load shows the
     * empty view and hides the grid.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                Log.d("Fragment_AiHomework", "handleMessage: " + bookList.size());
                if (bookList != null && bookList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ai_homework, null);

        // bindViews must run first, because initData sets the adapter on recyclerView and the
        // background on penButton.
        bindViews();
        initData();
        setListeners();
        return rootView;

    }

    private void bindViews() {
        penButton = (MovedImageButton) rootView.findViewById(R.id.ai_pen);
        recyclerView = rootView.findViewById(R.id.recycle_book);
        publishLayout = (LinearLayout) rootView.findViewById(R.id.ai_new_publish);
        filterLayout = rootView.findViewById(R.id.ai_filter);

        TextView addBookText = rootView.findViewById(R.id.ll_add_book);
        RelativeLayout classLayout = rootView.findViewById(R.id.rl_class);
        TextView addClassText = rootView.findViewById(R.id.tv_add_class);
        emptyView = rootView.findViewById(R.id.view_empty);
    }

    private void initData() {
        bookList = new ArrayList<>();
        // The adapter holds the same list instance that loadBooks later clears and refills.
        bookAdapter = new BookAdapter(getActivity(), bookList);
        exercisesUtils = new ExercisesUtils(getActivity());
        // The dialog must exist before loadBooks runs. Otherwise showProgress finds p null and no
        // spinner appears.
        initProgressDialog();
        loadBooks();

        bleDevice = MyApplication.getBleDevice();
        prefsHelper = new SharedPrefsHelper(getActivity());
        teachingDataStore = new TeachingDataStore(getActivity());

        unitMessages = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(bookAdapter);
        // A tap opens the book only when the pen is connected and storage access is granted. If
        // the pen is not connected, the tap opens pairing instead.
        bookAdapter.setListener(new BookAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, CountUserAiBooksBean.Data.Datas model) {
                if (BlePenStreamManager.getInstance().isConnected(bleDevice)) {
                    // && binds tighter than ||, so this reads as (API 22 to 29 and write
                    // permission missing) or (API 30+ without all-files access). For example, on
                    // API 29 with the permission granted both groups are false and the book opens.
                    // API 21 and lower always skip the popup.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
                        ResourceDownloader2 resourceDownloader2 = new ResourceDownloader2(getActivity());
                        resourceDownloader2.showPermissionPopup("0");
                    } else {
                        Intent intent = new Intent(getActivity(), ExerciseBookActivity.class);
                        // The book screen receives the book's id as "bid" and its name as "title".
                        intent.putExtra("bid", model.getId());
                        intent.putExtra("title", model.getName());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), BindPenActivity.class);
                    intent.putExtra("isAi", true);
                    // Request code 4 is the one onActivityResult checks to refresh the pen button.
                    startActivityForResult(intent, 4);
                }
            }
        });

        // A connected pen gets the bleun drawable. No device, or a device that is not connected,
        // gets the blelian drawable. onActivityResult repeats this choice.
        if (bleDevice != null) {
            if (BlePenStreamManager.getInstance().isConnected(bleDevice)) {
                penButton.setBackground(getResources().getDrawable(R.drawable.bg_brivetro_bleun_state));
            } else {
                penButton.setBackground(getResources().getDrawable(R.drawable.bg_brivetro_blelian_state));
            }
        } else {
            penButton.setBackground(getResources().getDrawable(R.drawable.bg_brivetro_blelian_state));
        }

        // Both calls depend on prefsHelper, teachingDataStore and unitMessages, which are created
        // above.
        initGradeSettings();

        initUnits();
    }

    private void setListeners() {
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BindPenActivity.class);
                intent.putExtra("isAi", true);
                startActivityForResult(intent, 4);
            }
        });

        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
                    ResourceDownloader2 resourceDownloader2 = new ResourceDownloader2(getActivity());
                    resourceDownloader2.showPermissionPopup("0");
                } else {
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    intent.putExtra("title_data", "120");
                    startActivity(intent);
                }
            }
        });

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grade popup is created in initGradeSettings, which initData has already run
                // before any click can arrive.
                homeworkPopWindow.showView(popupWindow, v);
            }
        });
    }

    /**
     * Restores the saved grade position, which defaults to 0, and loads the grade units for the
     * saved versionId. It then puts an all-grades entry at index 0, so every saved position counts
     * that entry.
     */
    private void initGradeSettings() {
        selectedGradePosition = prefsHelper.getInt2("hwGradePosition", 0);
        versionId = prefsHelper.getString2("versionId");
        homeworkPopWindow = new HomeworkPopWindow(getActivity());

        units = teachingDataStore.getGradeUnits(versionId);

        UnitMessage unitMessage1 = new UnitMessage();
        unitMessage1.setUnitName("全部年级");
        unitMessage1.setUnitId("");

        // An empty id marks the all-grades entry, the one without a specific grade.
        units.add(0, unitMessage1);

        // A stale saved position falls back to the all-grades entry. For example, a saved 5 with
        // three grade units (size 4 after the insert) resets to 0.
        if (isIndexInvalid(units.size(), selectedGradePosition)) {
            selectedGradePosition = 0;
        }
    }

    /**
     * Back and outside touches cannot cancel the dialog, so it stays until dismissProgress runs
     * from the request callback.
     */
    private void initProgressDialog() {
        p = new ProgressDialog(getActivity());
        p.setTitle("请稍等");
        p.setMessage("加载数据中...");
        p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        p.setCancelable(false);
        p.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the four homework-type filters. Their ids do not follow list order (positions 0 to 3
     * carry ids "0", "1", "3", "2"), so code that maps a selection must use getUnitId, not the
     * position.
     */
    private void initUnits() {
        // 查看全部
        UnitMessage unit1 = new UnitMessage();
        unit1.setUnitName("查看全部");
        unit1.setUnitId("0");
        unitMessages.add(unit1);

        // 班级作业
        UnitMessage unit2 = new UnitMessage();
        unit2.setUnitName("班级作业");
        unit2.setUnitId("1");
        unitMessages.add(unit2);

        // 个性作业
        UnitMessage unit3 = new UnitMessage();
        unit3.setUnitName("个性作业");
        unit3.setUnitId("3");
        unitMessages.add(unit3);

        // 集体作业
        UnitMessage unit4 = new UnitMessage();
        unit4.setUnitName("集体作业");
        unit4.setUnitId("2");
        unitMessages.add(unit4);

        // Clamps the selected position into the four entries, falling back to the view-all entry.
        if (isIndexInvalid(unitMessages.size(), selectedUnitPosition)) {
            selectedUnitPosition = 0;
        }
    }

    /**
     * Shows the spinner and requests the user's AI books. Both callbacks dismiss it and post
     * message 0.
     */
    private void loadBooks() {
        showProgress();
        exercisesUtils.getCountUserAiBooks(new ExercisesUtils.CountUserAiBooksCallback() {
            @Override
            public void onSuccess(CountUserAiBooksBean countUserAiBooksBean) {
                dismissProgress();
                // Clearing before addAll replaces the list instead of appending, so a repeated
                // load does not duplicate books.
                bookList.clear();
                bookList.addAll(countUserAiBooksBean.getData().getDatas());
                bookAdapter.setItems(bookList);
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the list keeps its old contents (empty on the first load), and the
                // handler then shows the empty view.
                Log.d("Fragment_AiHomework", "onFailure: " + error);
                dismissProgress();
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(0);
                }
            }
        });
    }
    /**
     * Both guards make show and dismiss safe to call repeatedly, whatever the dialog's current
     * state.
     */
    private void showProgress() {
        if (p != null && !p.isShowing()) {
            p.show();
        }
    }

    private void dismissProgress() {
        if (p != null && p.isShowing()) {
            p.dismiss();
        }
    }

    /**
     * Checks only the upper bound. For example, length 4 with index 4 counts as invalid, while
     * index 3 is valid.
     */
    private boolean isIndexInvalid(int length, int index) {
        return index >= length;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the pairing screen is handled. A cancelled pairing leaves
        // the button as it was.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // Re-reads the device from MyApplication before choosing the background, using the
            // same rule as initData.
            bleDevice = MyApplication.getBleDevice();
            if (bleDevice != null) {
                if (BlePenStreamManager.getInstance().isConnected(bleDevice)) {
                    penButton.setBackground(getResources().getDrawable(R.drawable.bg_brivetro_bleun_state));
                } else {
                    penButton.setBackground(getResources().getDrawable(R.drawable.bg_brivetro_blelian_state));
                }
            } else {
                penButton.setBackground(getResources().getDrawable(R.drawable.bg_brivetro_blelian_state));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
