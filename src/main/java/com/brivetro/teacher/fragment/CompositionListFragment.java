/*
 * Lists compositions in a pull-to-refresh grid and lets the user delete, edit or publish each one.
 * When the view is created, the fragment binds its views and then loads the unit list. Only a
 * successful unit load attaches the empty view and starts the composition fetch, so a failed unit
 * load leaves the grid with no data. A fetch replaces compositionList and posts message 0 (first
 * load) or 1 (pull-down) to RefreshHandler, which rebuilds the adapter. Adapter clicks come back
 * through onActionClick as an action code plus a position into compositionList.
 */
package com.brivetro.teacher.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.homework.GZ_PublishJobActivity;
import com.brivetro.teacher.activity.homework.NewEditCompositionActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.teaching.MainActivity;
import com.brivetro.teacher.adapter5.CompositionAdapter;
import com.brivetro.teacher.javabean.AutonomousCompositionBean;
import com.brivetro.teacher.widget.PullToRefreshGridView;
import com.brivetro.teacher.widget.pullToRefresh.PullToRefreshBase;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CompositionListFragment extends Fragment implements CompositionAdapter.OnActionClickListener {

    private PullToRefreshGridView refreshGridView;
    private CompositionAdapter gridAdapter;
    private Context context;
    private View rootView;
    /**
     * The grid's adapter is built from this list, and adapter positions index into it. A
     * successful fetch replaces the whole list by reference, and a delete shrinks it in place.
     */
    private List<AutonomousCompositionBean.ListDTO> compositionList = new ArrayList<>();
    private TeachingDataStore unitHelper;
    private ProgressDialog progressDialog;
    private LinearLayout emptyView;
    private HomeworkUtils compositionHelper;
    /**
     * Filled by the unit load and later sent as "classList" when publishing. The load callback
     * swaps in its own list rather than filling this one.
     */
    public List<UnitMessage> unitMessages;
    private RefreshHandler refreshHandler;

    /**
     * Guarded so that a missing dialog, or one that is not showing, is a no-op.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The id must parse as an int: a non-numeric id throws NumberFormatException from
     * Integer.valueOf. On success, a non-empty server reply is shown as the toast, otherwise a
     * fixed success text. A reply that arrives after the fragment is detached shows nothing.
     */
    private void deleteComposition(String id) {
        if(compositionHelper == null){
            compositionHelper = new HomeworkUtils(getActivity());
        }
        compositionHelper.deleteTestComposition(Integer.valueOf(id), new HomeworkUtils.TestCompositionListCallback() {
            @Override
            public void onSuccess(String beans) {
                if (getActivity() == null) return;
                if(!TextUtils. isEmpty(beans)){
                    Toast.makeText(getActivity(),beans,Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(),"保存成功",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData() {
        compositionHelper = new HomeworkUtils(context);
        refreshHandler = new RefreshHandler(CompositionListFragment.this);
        unitMessages = new ArrayList<>();
        unitHelper = new TeachingDataStore(context);
        // The callback's list replaces the one passed in, so after success unitMessages is
        // whatever object the store hands back.
        unitHelper.loadUnitsInto(unitMessages, new TeachingDataStore.UnitCallback() {
            @Override
            public void onSuccess(List<UnitMessage> beans) {
                unitMessages = beans;
                // The empty view is attached only once units have loaded, so nothing reads as
                // empty before the first fetch starts.
                refreshGridView.setEmptyView(emptyView);
                // The composition fetch is chained here. The empty onError means a unit failure
                // never fetches compositions.
                loadCompositions(0);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void bindViews(View v) {
        refreshGridView = v.findViewById(R.id.refresh_grid_view);
        ImageView loadingIcon = v.findViewById(R.id.loading_icon);
        emptyView = v.findViewById(R.id.empty_view);
    }

    /**
     * refreshType becomes the handler message code: 0 for the first load, 1 for pull-down. Both
     * outcomes send it, so a pull-down refresh always finishes while the fragment is attached. On
     * error compositionList keeps its previous content.
     */
    private void loadCompositions(int refreshType) {
        showProgress();
        if (compositionHelper == null) {
            compositionHelper = new HomeworkUtils(getActivity());
        }

        compositionHelper.getAutonomousComposition(new HomeworkUtils.AutonomousCompositionCallback() {
            @Override
            public void onSuccess(AutonomousCompositionBean beans) {
                dismissProgress();
                // Replaces the list instead of merging, so an item deleted locally returns if the
                // server still has it.
                compositionList = beans.getList();
                // Posting through the handler defers the adapter rebuild to the thread that
                // created the handler, where the attach check runs.
                refreshHandler.sendEmptyMessage(refreshType);
            }

            @Override
            public void onError(String msg) {
                dismissProgress();
                if (getContext() != null) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                refreshHandler.sendEmptyMessage(refreshType);
            }
        });
    }

    private void setupPullToRefresh() {
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The label shows the time saved by the previous pull, or the current time on the
                // very first pull. The current time is then stored for the next pull.
                SharedPreferences sp = getActivity().getSharedPreferences("upDateTime", Context.MODE_PRIVATE);
                String lastUpdateTime = sp.getString("upDateTimeKey", null);
                if (TextUtils.isEmpty(lastUpdateTime)) {
                    lastUpdateTime = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                }
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间:" + lastUpdateTime);
                String newUpdateTime = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // commit writes synchronously, so the next pull always reads this value.
                sp.edit().putString("upDateTimeKey", newUpdateTime).commit();
                loadCompositions(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up fetches nothing and only ends the refresh animation.
                refreshGridView.onRefreshComplete();
            }
        });
    }

    /**
     * Builds a new adapter on every call rather than updating the old one. An empty list leaves
     * the grid with no adapter at all.
     */
    private void refreshAdapter() {
        if (compositionList.size() > 0) {
            gridAdapter = new CompositionAdapter(context,compositionList, this);
            refreshGridView.setAdapter(gridAdapter);
        } else {
            refreshGridView.setAdapter(null);
        }
    }

    private void showProgress() {
        // Shows the dialog only if one exists and is not already visible.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept until onDetach. RefreshHandler treats a null context as detached and drops late
        // results.
        this.context = context;
        // The host must be a MainActivity. Any other host makes this cast throw
        // ClassCastException.
        MainActivity mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_composition_list, null);
        // Views are bound before initData because its unit callback uses refreshGridView and
        // emptyView.
        bindViews(rootView);
        initData();
        setupPullToRefresh();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The dialog is dropped only when it was showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("msg", "onDetach");
        // Clearing this makes any fetch result still in flight do nothing once it reaches the
        // handler.
        this.context = null;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onActionClick(int actionType, int position) {
        // Action codes: 0 deletes, 1 opens the editor, 2 opens publishing. Any other code is
        // ignored.
        switch (actionType) {
            case 0:
                // The id is read before removal because remove shifts later items down. The row
                // disappears before the server answers, and onError only shows a toast, so the row
                // stays removed.
                String deletedId = compositionList.get(position).getId();
                compositionList.remove(position);
                refreshAdapter();
                deleteComposition(deletedId);
                break;
            case 1:
                Intent editIntent = new Intent(context, NewEditCompositionActivity.class);
                // Edit mode "2" carries the item's id plus each text and image field under its own
                // key.
                editIntent.putExtra("type", "2");
                editIntent.putExtra("testId", compositionList.get(position).getId());
                editIntent.putExtra("title_text", compositionList.get(position).getTitle());
                editIntent.putExtra("title_img_url", compositionList.get(position).getTitleImg());
                editIntent.putExtra("main_idea_text", compositionList.get(position).getMainIdea());
                editIntent.putExtra("main_idea_img_url", compositionList.get(position).getMainIdeaImg());
                editIntent.putExtra("hint_text", compositionList.get(position).getHint());
                editIntent.putExtra("hint_img_url", compositionList.get(position).getHintImg());
                context.startActivity(editIntent);
                break;
            case 2:
                // Builds a comma-terminated list of id, title, title image, main idea, main idea
                // image, hint and hint image, followed by the literal testList. For example, id 7
                // titled Spring gives "7,Spring,…,testList,". A null field becomes the text null.
                String paramsTemplate = "%s,";
                String tempParamString = "";
                tempParamString += String.format(paramsTemplate, compositionList.get(position).getId());
                tempParamString += String.format("%s,", compositionList.get(position).getTitle());
                tempParamString += String.format("%s,", compositionList.get(position).getTitleImg());
                tempParamString += String.format("%s,", compositionList.get(position).getMainIdea());
                tempParamString += String.format("%s,", compositionList.get(position).getMainIdeaImg());
                tempParamString += String.format("%s,", compositionList.get(position).getHint());
                tempParamString += String.format("%s,", compositionList.get(position).getHintImg());
                tempParamString += String.format("%s,", "testList");
                Intent publishIntent = new Intent(context, GZ_PublishJobActivity.class);
                Bundle bundle = new Bundle();
                // The cast succeeds only if the list's runtime class is Serializable.
                bundle.putSerializable("classList", (Serializable) this.unitMessages);
                publishIntent.putExtra("bundle", bundle);
                publishIntent.putExtra("testIdsForCache", tempParamString);
                publishIntent.putExtra("publishType", "10");
                startActivity(publishIntent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds the fragment weakly, and drops the message if the fragment has been collected or
     * detached. Code 1 also ends the pull-to-refresh animation.
     */
    private class RefreshHandler extends Handler {
        /**
         * Weak so that a queued message does not keep the fragment alive.
         */
        private final WeakReference<CompositionListFragment> fragmentRef;

        private RefreshHandler(CompositionListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CompositionListFragment fragmentInstance = fragmentRef.get();
            if (fragmentInstance != null && fragmentInstance.context != null) {
                switch (msg.what) {
                    case 0:
                        refreshAdapter();
                        break;
                    case 1:
                        refreshAdapter();
                        // Only the pull-down path (code 1) stops the refresh animation. The first
                        // load (code 0) never started one.
                        refreshGridView.onRefreshComplete();
                        break;
                }
            }
        }
    }
}
