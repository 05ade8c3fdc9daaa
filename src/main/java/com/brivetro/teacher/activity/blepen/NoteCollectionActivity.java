/*
 * Shows the pages saved in one note collection as a four-column grid and lets the user select
 * pages, move them to another collection, delete them, delete every page, or rename the
 * collection. onCreate binds the views, then loadData reads the collection's name, id and count,
 * plus an optional list of all collections, from the launching Intent. It then fetches the page
 * details through PenBookApi, and the callback builds the adapter and the selection listener.
 * Selection is held in the check flag on each page detail, which the move and delete handlers
 * read; the select-all handler also writes the adapter's list of selected positions. A successful
 * delete, add or rename calls loadData again, which refetches the details and rebuilds the grid
 * with every check cleared.
 */
package com.brivetro.teacher.activity.blepen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.adapter2.CollectListAdapter;
import com.brivetro.teacher.adapter2.NotePageAdapter;
import com.brivetro.teacher.javabean.AddUserPenBookCollectRequest;
import com.brivetro.teacher.javabean.UserCollectDetainInfoBean;
import com.brivetro.teacher.javabean.UserPenBookCollectsForPageBean;

import java.util.ArrayList;
import java.util.List;

public class NoteCollectionActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView pageRecyclerView;
    private NotePageAdapter pageAdapter;
    private ImageView backButton;

    private TextView titleText;
    private TextView deleteAllButton;
    private TextView editButton;

    /**
     * Recreated on every loadData call and used for every server request in this screen.
     */
    private PenBookApi collectRepository;
    /**
     * Data part of the last fetched detail response, or null until the first fetch returns; the
     * move popup reads the check flags of its details to gather page ids.
     */
    private UserCollectDetainInfoBean.DataBean detailBean;
    /**
     * Collections passed in by the launching Intent and offered as move targets; it stays null
     * when the extra is absent.
     */
    private UserPenBookCollectsForPageBean pageCollectsBean;
    /**
     * Details of the current collection, one per grid cell, whose check flags record the
     * selection; null until the first fetch returns.
     */
    private List<UserCollectDetainInfoBean.DataBean.DetailsBean> pageDetails;
    private String collectionId;
    private String collectionName;
    /**
     * Taken as a string from the Intent and only shown in the title, inside parentheses.
     */
    private String collectionNum;
    /**
     * One dialog shared by the delete-selected, rename and delete-all actions; each action
     * replaces its content view before showing it.
     */
    private FolderNameDialog dialog;
    /**
     * Kept as a field so the rename request's callback can still read the typed name after the
     * server replies.
     */
    private TextView renameInput;
    private TextView selectAllButton;
    /**
     * When true, a tap on the select-all button checks every page; when false, the same tap clears
     * them. The button label is changed together with this flag.
     */
    private boolean allSelected=true;
    private TextView moveButton;
    private TextView deleteSelectedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_collection);

        // initViews must run first, because loadData writes the title and its callback uses the
        // bound view fields.
        initViews();
        loadData();
    }

    /**
     * Reads the Intent extras, then requests the collection's details asynchronously. The title is
     * set at once, while the grid is filled only when the callback arrives; a later call builds a
     * new adapter from the fresh list.
     */
    private void loadData() {
        Intent intent = getIntent();
        collectionName = intent.getStringExtra("name");
        collectionId = intent.getStringExtra("id");
        collectionNum = intent.getStringExtra("num");
        // Guarded so that an absent extra leaves any earlier value in place instead of overwriting
        // it with null.
        if (intent.getSerializableExtra("UserPenBookCollectsForPageBean") != null) {
            pageCollectsBean = (UserPenBookCollectsForPageBean) intent.getSerializableExtra("UserPenBookCollectsForPageBean");
        }
        collectRepository = new PenBookApi(this);
        collectRepository.getUserCollectDetainInfo(collectionId, new PenBookApi.UserCollectDetainInfoCallback() {

            @Override
            public void onError(String error) {
                Log.d("NoteCollectionActivity", "onFailutvName.setText(name +\"(\"+num+\")\");re: " + error);
            }

            @Override
            public void onResult(UserCollectDetainInfoBean bean) {

                pageDetails = bean.getData().getDetails();
                detailBean = bean.getData();

                // Clears every check so the fresh list starts unselected, whatever the server
                // sent.
                for (int i = 0; i < pageDetails.size(); i++) {
                    pageDetails.get(i).setCheck(false);
                }
                pageAdapter = new NotePageAdapter(NoteCollectionActivity.this, pageDetails);
                pageRecyclerView.setAdapter(pageAdapter);
                GridLayoutManager layoutManager = new GridLayoutManager(NoteCollectionActivity.this, 4);
                pageRecyclerView.setLayoutManager(layoutManager);
                // onItemSelected stores the toggled state and then counts every checked item to
                // choose the title. For example, with 3 of 10 checked the title reads 已选择3项, and
                // the button resets to 全选 with allSelected set to true.
                pageAdapter.setListener(new NotePageAdapter.PageSelectListener() {
                    @Override
                    public void onItemSelected(View itemView, int position, int size, boolean isCheck) {
                        pageDetails.get(position).setCheck(isCheck);
                        // Only the size of this index list is used.
                        List<Integer> selectedIndices = new ArrayList<>();
                        for (int i = 0; i < pageDetails.size(); i++) {
                            if (pageDetails.get(i).isCheck()) {
                                selectedIndices.add(i);
                            }
                        }
                        pageAdapter.notifyDataSetChanged();
                        int selected = selectedIndices.size();
                        // With nothing checked, the title shows the bare collection name without
                        // the count.
                        if (selected == 0) {
                            titleText.setText(collectionName);
                        }else {
                            titleText.setText("已选择" + selected + "项");
                            selectAllButton.setText("全选");
                            allSelected=true;
                        }
                        // size comes from the adapter. When it equals the page count (for example
                        // 10 and 10), the all-selected title and the 全不选 label override whatever
                        // the branch above set.
                        if (size == pageDetails.size()) {
                            titleText.setText("已全选");
                            selectAllButton.setText("全不选");
                            allSelected=false;
                        }

                    }
                    @Override
                    public void onItemLongPressed(View itemView, int position, int size) {
                        deleteAllButton.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                        selectAllButton.setVisibility(View.VISIBLE);
                        moveButton.setVisibility(View.VISIBLE);
                        deleteSelectedButton.setVisibility(View.VISIBLE);

                        pageDetails.get(position).setCheck(true);
                        pageAdapter.notifyDataSetChanged();
                        titleText.setText("已选择" + size + "项");
                        if (size == pageDetails.size()) {
                            titleText.setText("已全选");
                            selectAllButton.setText("全不选");
                            allSelected=false;
                        }
                    }
                });
            }
        });
        // Recreated on each loadData call; the handlers in onClick always use the current
        // instance.
        dialog = new FolderNameDialog(this, 2);
        // Set before the details arrive, showing the name and count as in "Notes (12)".
        titleText.setText(collectionName + " (" + collectionNum + ")");
    }

    /**
     * The activity itself handles all six buttons through its onClick.
     */
    private void initViews() {
        titleText = findViewById(R.id.title_text);

        deleteAllButton = findViewById(R.id.delete_all_button);
        editButton = findViewById(R.id.edit_button);
        backButton = findViewById(R.id.back_button);
        pageRecyclerView = findViewById(R.id.page_recyclerview);
        selectAllButton = findViewById(R.id.select_all_button);
        moveButton = findViewById(R.id.move_button);
        deleteSelectedButton = findViewById(R.id.delete_selected_button);
        selectAllButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        deleteSelectedButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    /**
     * Opens a 200dp-square popup listing the passed collections; choosing one moves every checked
     * page into it.
     */
    private void showMoveDialog(View view, UserCollectDetainInfoBean.DataBean dataBean, UserPenBookCollectsForPageBean pageCollectsBean) {
        View popupView = getLayoutInflater().inflate(R.layout.volume_info_dialog, null);
        float density = getResources().getDisplayMetrics().density; // 获取屏幕密度
        int width = (int) (200 * density); // 200dp对应的像素宽度
        int height = (int) (200 * density); // 200dp对应的像素高度
        // 创建弹窗并设置其大小
        PopupWindow popupWindow = new PopupWindow(popupView, width, height);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];
        // x and y are in pixels relative to the anchor. With density 2 the popup is 400 px wide,
        // so an anchor at x=900 and 100 px wide gives x = 900 + (100 - 400) - 280 = 320, and y is
        // the anchor's top plus 100.
        int x = anchorX + (view.getWidth() - popupWindow.getWidth()) - 280;
        int y = anchorY + 100;

        ListView listView = popupView.findViewById(R.id.volume_listview);
        LinearLayout add_notebookLayout = popupView.findViewById(R.id.add_notebook_layout);
        // The add-collection row starts hidden in this popup.
        add_notebookLayout.setVisibility(View.GONE);

        // Opens a separate name dialog whose confirm button creates a collection through
        // addCollection; the popup closes as the dialog opens.
        add_notebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加收藏夹
                FolderNameDialog dialog = new FolderNameDialog(NoteCollectionActivity.this, 2);
                View dialogView = dialog.getLayoutInflater().inflate(R.layout.dialog_create_folder, null);
                TextView confirmText = dialogView.findViewById(R.id.confirm_text);
                TextView renameInput = dialogView.findViewById(R.id.rename_input);
                TextView titleText = dialogView.findViewById(R.id.dialog_title_text);
                TextView cancelText = dialogView.findViewById(R.id.cancel_text);
                confirmText.setText("确定");
                renameInput.setHint("请输入收藏夹名称");
                titleText.setText("收藏夹名称");

                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                confirmText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Concatenating with "" turns the CharSequence into a String.
                        String newFolderName = renameInput.getText() + "";
                        addCollection(newFolderName);
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(dialogView);
                dialog.show();
                popupWindow.dismiss();
            }
        });
        // The list is filled only when both the details and the collection list exist; otherwise
        // the popup opens empty.
        if (dataBean != null && pageCollectsBean != null) {
            List<UserPenBookCollectsForPageBean.DataBean.CollectsBean> collects = pageCollectsBean.getData().getCollects();
            CollectListAdapter adapter = new CollectListAdapter(this, collects, false);
            listView.setAdapter(adapter);

            adapter.setListener(new CollectListAdapter.OnCollectClickListener() {
                @Override
                public void onItemClick(int mPreItemPos) {
                    // mPreItemPos indexes collects, the same list given to the adapter.
                    String name = collects.get(mPreItemPos).getName();
                    String id = collects.get(mPreItemPos).getId();
                    List<String> pageIds = new ArrayList<>();
                    for (int i = 0; i < dataBean.getDetails().size(); i++) {
                        if (dataBean.getDetails().get(i).isCheck()) {
                            pageIds.add(dataBean.getDetails().get(i).getPageId());
                        }
                    }
                    // Ids are joined with a comma and a space, as in "p1, p2", whereas the delete
                    // paths join them with a bare comma.
                    String pageIdstr = String.join(", ", pageIds);
                    collectRepository.moveUserPenBookCollectDetails(id, pageIdstr, new PenBookApi.MoveCollectDetailsCallback() {
                        @Override
                        public void onSuccess(String response) {
                            Toast.makeText(NoteCollectionActivity.this, "移动成功", Toast.LENGTH_SHORT).show();
                            // After a successful move the activity closes instead of reloading.
                            finish();
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(NoteCollectionActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }


        // Outside-touchable and focusable, so a tap elsewhere or the back key dismisses the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // 显示弹窗
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Creates a collection with the given name. On success it shows a toast and reloads; on error
     * nothing is shown.
     */
    private void addCollection(String collectName) {
        collectRepository.getAddUserPenBookCollect(collectName, new PenBookApi.AddUserPenBookCollectCallback() {
            @Override
            public void onResult(AddUserPenBookCollectRequest collectionBean) {
                Toast.makeText(NoteCollectionActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                loadData();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.select_all_button:
                // Select-all path: checks every detail, then makes the adapter's
                // selected-positions list hold each index from 0 to n-1 exactly once.
                if (allSelected) {
                    allSelected=false;
                    for (int i = 0; i < pageDetails.size(); i++) {
                        pageDetails.get(i).setCheck(true);
                    }
                    selectAllButton.setText("全不选");
                    titleText.setText("已全选");
                    Log.d("NoteCollectionActivity", "onClick: "+pageAdapter.getSelectedPositions());
                    List<Integer> selectedPositions = pageAdapter.getSelectedPositions();
                    // When the adapter already has positions, only the missing indices are
                    // appended. For example, with 5 pages and [1,3] selected, [0,2,4] are added,
                    // giving [1,3,0,2,4].
                    if (selectedPositions!=null && selectedPositions.size()>0){
                        // 将尚未选中的位置补入已选列表
                        List<Integer> allSelected = new ArrayList<>();
                        for (int i = 0; i < pageDetails.size(); i++) {
                            allSelected.add(i);
                        }
                        List<Integer> same = new ArrayList<>();
                        for (int i = 0; i < allSelected.size(); i++) {
                            for (int j = 0; j < selectedPositions.size(); j++) {
                                if (selectedPositions.get(j).equals(allSelected.get(i))){
                                    same.add(selectedPositions.get(j));
                                }
                            }
                        }
                        for (Integer integer : same) {
                            // remove is given an Integer object, so it removes by value, not by
                            // index.
                            allSelected.remove(integer);
                        }
                        Log.d("NoteCollectionActivity", "onClick: "+allSelected);
                        selectedPositions.addAll(allSelected);
                        pageAdapter.setSelectedPositions(selectedPositions);
                        Log.d("NoteCollectionActivity", "onClick: "+pageAdapter.getSelectedPositions());
                    }else {
                        // With an empty adapter list, every index is added in order.
                        for (int i = 0; i < pageDetails.size(); i++) {
                            selectedPositions.add(i);
                        }
                        pageAdapter.setSelectedPositions(selectedPositions);
                    }
                    pageAdapter.notifyDataSetChanged();
                }else {
                    // Clear path: restores the title with the count, resets the label, unchecks
                    // every detail, and gives the adapter a new empty list.
                    if (!allSelected) {
                        allSelected=true;
                        titleText.setText(collectionName + " (" + collectionNum + ")");
                        selectAllButton.setText("全选");
                        for (int i = 0; i < pageDetails.size(); i++) {
                            pageDetails.get(i).setCheck(false);
                        }
                        List<Integer> selectedPositions = new ArrayList<>();
                        pageAdapter.setSelectedPositions(selectedPositions);
                        pageAdapter.notifyDataSetChanged();
                    }
                }

                break;
            case R.id.move_button:
                // The move button serves as the popup's anchor for positioning.
                showMoveDialog(moveButton, detailBean, pageCollectsBean);
                break;
            case R.id.delete_selected_button: {
                // cancelText3 is bound to the confirm view, so its listener performs the deletion,
                // while cancelText2 closes the dialog.
                View dialogView1 = dialog.getLayoutInflater().inflate(R.layout.dialog_delete, null);
                TextView cancelText3 = dialogView1.findViewById(R.id.confirm_text);
                TextView deleteSelectedText = dialogView1.findViewById(R.id.dialog_title_text);
                TextView cancelText2 = dialogView1.findViewById(R.id.cancel_text);

                cancelText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                cancelText3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gathers the page ids of checked details and joins them with commas, as
                        // in "a,b,c".
                        List<String> pageIds = new ArrayList<>();
                        for (int i = 0; i < pageDetails.size(); i++) {
                            if (pageDetails.get(i).isCheck())
                                pageIds.add(pageDetails.get(i).getPageId());
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < pageIds.size(); i++) {
                            stringBuilder.append(pageIds.get(i));
                            if (i < pageIds.size() - 1) {
                                stringBuilder.append(",");
                            }
                        }
                        String pageIdstr = stringBuilder.toString();
                        //移除笔记共用此接口
                        collectRepository.delUserPenBookCollectDetail(pageIdstr, new PenBookApi.PenBookByIdCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Toast.makeText(NoteCollectionActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                // Reloading refetches the details and clears every check.
                                loadData();
                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    }
                });
                dialog.setContentView(dialogView1);
                dialog.show();
                break;
            }
            case R.id.edit_button: {
                //修改弹窗
                View dialogView = dialog.getLayoutInflater().inflate(R.layout.dialog_create_folder, null);
                // Here cancelText is bound to the confirm view and labelled 修改, cancelText2 is the
                // dialog title, and cancelText3 cancels.
                TextView cancelText = dialogView.findViewById(R.id.confirm_text);
                renameInput = dialogView.findViewById(R.id.rename_input);
                TextView cancelText2 = dialogView.findViewById(R.id.dialog_title_text);
                TextView cancelText3 = dialogView.findViewById(R.id.cancel_text);

                cancelText.setText("修改");
                // The current name is shown only as a hint, so the input starts empty.
                renameInput.setHint(collectionName);
                cancelText2.setText("收藏夹名称");
                cancelText3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On success the title is updated at once, and the new name is written
                        // back into the launching Intent so that the following loadData, which
                        // rereads the name extra, keeps it.
                        collectRepository.updateUserPenBookCollectName(collectionId, renameInput.getText() + "", new PenBookApi.PenBookTitleCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Toast.makeText(NoteCollectionActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                titleText.setText(renameInput.getText() + " (" + collectionNum + ")");
                                getIntent().putExtra("name", renameInput.getText().toString());
                                loadData();
                            }
                            @Override
                            public void onError(String error) {

                            }
                        });
                    }
                });
                dialog.setContentView(dialogView);
                dialog.show();
                break;
            }
            case R.id.delete_all_button: {
                // Delete-all's confirm gathers every page id, whatever the check state.
                View dialogView10 = dialog.getLayoutInflater().inflate(R.layout.dialog_collection_delete, null);
                TextView confirmText = dialogView10.findViewById(R.id.confirm_text);
                TextView dialogTitle = dialogView10.findViewById(R.id.dialog_title_text);
                TextView cancelText = dialogView10.findViewById(R.id.cancel_text);
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                confirmText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the details have not arrived yet, confirming does nothing and the
                        // dialog stays open.
                        if (pageDetails == null) {
                            return;
                        }
                        List<String> pageIds = new ArrayList<>();
                        for (int i = 0; i < pageDetails.size(); i++) {
                            pageIds.add(pageDetails.get(i).getPageId());
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < pageIds.size(); i++) {
                            stringBuilder.append(pageIds.get(i));
                            if (i < pageIds.size() - 1) {
                                stringBuilder.append(",");
                            }
                        }
                        String pageIdstr = stringBuilder.toString();
                        // Uses the same delete request as delete-selected, with the full id list.
                        collectRepository.delUserPenBookCollectDetail(pageIdstr, new PenBookApi.PenBookByIdCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Toast.makeText(NoteCollectionActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                loadData();
                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    }
                });
                dialog.setContentView(dialogView10);
                dialog.show();
                break;
            }
        }
    }
}
