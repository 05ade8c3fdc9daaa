/*
 * Screen for micro-lecture learning analysis, built on the MVP base activity, where units are
 * fetched by a presenter and shown through the UnitView callbacks. Selected unit ids are saved in
 * preferences as one string, and a whole-token match decides which units from a list count as
 * selected. The title opens a multi-select unit popup, while the radio group switches between a
 * class view and a personal view. Each change creates a new fragment that replaces fl_content and
 * receives the current ids as "unitIds".
 */
package com.brivetro.teacher.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.liulishuo.filedownloader.FileDownloader;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.mvp.BaseMvpActivity;
import com.brivetro.teacher.Utils.mvp.contract.UnitPresenter;
import com.brivetro.teacher.Utils.mvp.contract.UnitView;
import com.brivetro.teacher.Utils.mvp.presenter.MicroLearningPresenter;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.fragment.microanalysis.MicroAnalyzeFragment;
import com.brivetro.teacher.fragment.microanalysis.MicroPersonalAnalyzeFragment;
import com.brivetro.teacher.widget.UnitMultiSelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MicroLearningActivity extends BaseMvpActivity<UnitView, UnitPresenter>
  implements UnitView {

  private TextView titleView;
  private RadioGroup typeGroup;
  private ImageView backButton;
  private List<UnitMessage> units;
  private String selectedUnitId;
  /**
   * 0 selects the class analysis fragment and 1 the personal one; it is set only by the radio
   * group listener.
   */
  private int fragmentType = 0;
  private SharedPrefsHelper prefs;
  /**
   * Always an ArrayList, created in initView, which lets showFragment cast it for
   * Bundle.putStringArrayList.
   */
  private List<String> selectedUnitIds;

  public static void start(Context context) {
    Intent intent = new Intent(context, MicroLearningActivity.class);
    context.startActivity(intent);
  }

  /**
   * Uses backButton, titleView and typeGroup, so it relies on initData having assigned them before
   * it runs.
   */
  @Override public void initView() {
    FileDownloader.setup(this);

    prefs = new SharedPrefsHelper(MicroLearningActivity.this);
    units = new ArrayList<>();
    selectedUnitIds = new ArrayList<>();
    backButton.setOnClickListener(new SafeClickListener() {
      @Override protected void onSingleClick() {
        MicroLearningActivity.this.finish();
      }

      // Fast repeated taps are ignored, so only one finish happens per tap burst.
      @Override protected void onFastClick() {

      }
    });
    typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the class button selects the personal view.
        if (checkedId == R.id.rb_group_type_class) {
          fragmentType = 0;
          showFragment();
        } else {
          fragmentType = 1;
          showFragment();
        }
      }
    });
    // Starts the unit fetch; the UnitView callbacks below set the title and show the first
    // fragment.
    presenter.refreshUnits();
    titleView.setOnClickListener(new SafeClickListener() {
      @Override protected void onSingleClick() {
        showUnitPicker();
      }

      @Override protected void onFastClick() {

      }
    });
  }

  /**
   * Marks selection flags on the shared units list before the popup is shown. With nothing saved,
   * only the first unit is marked and the other flags are left as they were.
   */
  private void showUnitPicker() {
    selectedUnitId = prefs.getString2("unitId_micro_learn");
    if (TextUtils.isEmpty(selectedUnitId)) {
      if (!units.isEmpty()) {
        units.get(0).setSelected(true);
      }
    } else {
      for (UnitMessage unit : units) {
        if (selectedUnitId != null) {
          if (containsUnitId(selectedUnitId, unit.getUnitId())) {
            unit.setSelected(true);
          } else {
            unit.setSelected(false);
          }
        }
      }
    }
    UnitMultiSelectPopupWindow popupWindows = new UnitMultiSelectPopupWindow(this, units);
    popupWindows.ShowPopupWindows();
    popupWindows.setUnitWindowConfirmClickListener(new UnitMultiSelectPopupWindow.ConfirmClickListener() {
      @Override public void OnConfirmClickListener(List<UnitMessage> selected) {
        // The list passed in is not used here; a reload is requested from the presenter instead.
        presenter.loadUnits();
      }
    });
  }

  @Override public void initData() {
    backButton = findViewById(R.id.back_micro_learn);
    titleView = findViewById(R.id.tv_micro_title);
    typeGroup = findViewById(R.id.rg_micro_type);
  }

  @Override public void showLoading() {

  }

  @Override public void hideLoading() {

  }

  @Override public int getLayoutId() {
    return R.layout.activity_micro_learning;
  }

  @Override public UnitPresenter createPresenter() {
    return new MicroLearningPresenter(this);
  }

  /**
   * A null or empty list changes nothing, which keeps the previous title, units and fragment.
   */
  @Override public void showUnitList(List<UnitMessage> units) {
    String title = prefs.getString2("unitName_micro_learn");
    if (units != null && units.size() > 0) {
      if (TextUtils.isEmpty(title)) {
        title = units.get(0).getUnitName();
      }
      titleView.setText(title);
      this.units = units;
      selectedUnitId = prefs.getString2("unitId_micro_learn");
      // With no saved id, the first unit becomes the only selection.
      if ("".equals(selectedUnitId) || selectedUnitId == null) {
        selectedUnitId = units.get(0).getUnitId();
        selectedUnitIds.clear();
        selectedUnitIds.add(selectedUnitId);
      } else {
        selectedUnitIds.clear();
        for (UnitMessage unit : units) {
          if (containsUnitId(selectedUnitId, unit.getUnitId())) {
            selectedUnitIds.add(unit.getUnitId());
          }
        }
      }
      showFragment();
    }
  }

  /**
   * True when unitId appears in saved as a whole token, meaning it is not directly joined to
   * letters, digits, '-' or '_'. For example, with saved "u12,u3", "u1" fails because it is
   * followed by '2', while "u3" matches at index 4.
   */
  private static boolean containsUnitId(String saved, String unitId) {
    int from = saved.indexOf(unitId);
    while (from >= 0) {
      int end = from + unitId.length();
      boolean startOk = from == 0 || !isIdChar(saved.charAt(from - 1));
      boolean endOk = end == saved.length() || !isIdChar(saved.charAt(end));
      if (startOk && endOk) {
        return true;
      }
      // Searching again from one past the last hit finds overlapping and later occurrences.
      from = saved.indexOf(unitId, from + 1);
    }
    return false;
  }

  private static boolean isIdChar(char c) {
    return Character.isLetterOrDigit(c) || c == '-' || c == '_';
  }

  /**
   * Puts the error text in the title and rebuilds the selection from the units already held, which
   * is empty if no list has arrived yet.
   */
  @Override public void showUnitError(String message) {
    titleView.setText(message);
    selectedUnitId = prefs.getString2("unitId_micro_learn");
    selectedUnitIds.clear();
    for (UnitMessage unit : units) {
      if (selectedUnitId != null) {
        if (containsUnitId(selectedUnitId, unit.getUnitId())) {
            selectedUnitIds.add(unit.getUnitId());
        }
      }
    }
    showFragment();
  }

  /**
   * A fresh fragment is created on each call, so the list and view state start over every time the
   * type or units change.
   */
  private void showFragment() {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    if (fragmentType == 0) {
      Fragment fragment = new MicroAnalyzeFragment();
      Bundle bundle = new Bundle();
      bundle.putStringArrayList("unitIds", (ArrayList<String>) selectedUnitIds);
      fragment.setArguments(bundle);
      ft.replace(R.id.fl_content, fragment);
    } else {
      Fragment fragment = new MicroPersonalAnalyzeFragment();
      Bundle bundle = new Bundle();
      bundle.putStringArrayList("unitIds", (ArrayList<String>) selectedUnitIds);
      fragment.setArguments(bundle);
      ft.replace(R.id.fl_content, fragment);
    }
    ft.commit();
  }
}
