/*
 * Shows a teacher's pen-book collections in two tabs that share one RecyclerView: a list of
 * collection folders with note counts, and pages of a book picked from a side drawer. Startup and
 * every resume call refresh, which builds a new PenBookApi and fetches the folder list into the
 * shared collects field. All replies arrive through callbacks, so the booksTabSelected flag
 * decides whether a late folder reply may redraw the shared list. Adding a folder sends the typed
 * name and then refreshes, and tapping a folder with notes opens NoteCollectionActivity.
 */
package com.brivetro.teacher.activity.blepen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.adapter2.BookCollectAdapter;
import com.brivetro.teacher.adapter2.CollectCountAdapter;
import com.brivetro.teacher.adapter2.PageCollectAdapter;
import com.brivetro.teacher.javabean.AddUserPenBookCollectRequest;
import com.brivetro.teacher.javabean.BookForCollectBean;
import com.brivetro.teacher.javabean.PagesForCollectBean;
import com.brivetro.teacher.javabean.UserPenBookCollectsForPageBean;

import java.util.ArrayList;
import java.util.List;

public class TeachingNoteCollectionActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Replaced on every refresh; loadBooks and addCollect use it without creating it, so they
     * depend on refresh having run first, which onCreate ensures.
     */
    private PenBookApi api;
    private DrawerLayout drawerLayout;

    private ImageView backBtn;
    private RelativeLayout booksTab, collectionTab,drawerView;
    private RecyclerView contentList, bookList;
    private TextView booksTxt, booksEFF, collectionTxt, collectionEFF,addBtn;
    /**
     * Latest drawer book response; the book click listener later indexes into it by list position
     * to get the book id for the page request.
     */
    private BookForCollectBean bookData;
    private LinearLayout collectionOnDrawer;

    private TextView selectedBookName;

    /**
     * Flips the drawer: it closes when open and opens when closed, so calling it twice returns the
     * drawer to where it was.
     */
    public void toggleDrawer(View view) {
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            drawerLayout.openDrawer(drawerView);
        }
    }


    /**
     * Folder list from the latest successful folder request; stays null until a reply arrives, and
     * onError replaces only a null value with an empty list.
     */
    private List<UserPenBookCollectsForPageBean.DataBean.CollectsBean> collects;

    /**
     * Starts false, so the first folder reply is drawn; set true by the book tab so later folder
     * replies update the cache but leave the page list alone.
     */
    private boolean booksTabSelected;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A fresh dialog is built on each tap by inflating the shared dialog_share_mind layout
            // and relabelling its title, hint and confirm button for naming a folder.
            case R.id.tv_collect_addFolder:
                FolderNameDialog gotoDialog = new FolderNameDialog(TeachingNoteCollectionActivity.this, 2);
                LayoutInflater inflater2 = gotoDialog.getLayoutInflater();
                View dview2 = inflater2.inflate(R.layout.dialog_share_mind, null);
                TextView certain2 = (TextView) dview2.findViewById(R.id.dialog_share_mind_certain_text);
                TextView text2 = (TextView) dview2.findViewById(R.id.dialog_share_mind_editText);
                TextView title2 = (TextView) dview2.findViewById(R.id.dialog_share_mind_title_text);
                TextView cancel2 = (TextView) dview2.findViewById(R.id.dialog_collect_dialog_cancel_text);
                certain2.setText("确定");
                text2.setHint("请输入收藏夹名称");
                title2.setText("收藏夹名称");

                cancel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoDialog.dismiss();
                    }
                });

                certain2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Appending an empty string turns the field's CharSequence into a String;
                        // the name goes to the server as typed.
                        String name = text2.getText() + "";
                        addCollect(name);
                        // Dismissed right away rather than after the reply; the success callback
                        // in addCollect shows the toast and reloads the folders.
                        gotoDialog.dismiss();
                    }
                });

                gotoDialog.setContentView(dview2);
                gotoDialog.show();

                break;
            case R.id.teaching_collection_activity_back_iv:
                finish();
                break;
            case R.id.teaching_collection_activity_ding_tab:
                // Book tab: shows the drawer header, bolds this tab, hides the add-folder button,
                // asks for the book list and toggles the drawer.
                booksTabSelected = true;
                collectionOnDrawer.setVisibility(View.VISIBLE);
                booksEFF.setVisibility(View.VISIBLE);
                booksTxt.setTypeface(null, Typeface.BOLD);
                booksTxt.setTextColor(Color.parseColor("#333333"));
                collectionTxt.setTypeface(null, Typeface.NORMAL);
                collectionEFF.setVisibility(View.GONE);
                collectionTxt.setTextColor(Color.parseColor("#999999"));
                addBtn.setVisibility(View.GONE);
                loadBooks();
                // loadBooks is asynchronous, so the drawer may open before the book list is
                // filled; the adapter is set when the reply comes in.
                toggleDrawer(v);
                break;
            case R.id.teaching_collection_activity_shou_tab:
                // Folder tab: redraws from the cached collects with no network call, so it shows
                // whatever the last folder reply stored.
                booksTabSelected = false;
                collectionOnDrawer.setVisibility(View.GONE);
                collectionEFF.setVisibility(View.VISIBLE);
                collectionTxt.setTypeface(null, Typeface.BOLD);
                collectionTxt.setTextColor(Color.parseColor("#333333"));
                booksTxt.setTypeface(null, Typeface.NORMAL);
                booksEFF.setVisibility(View.GONE);
                booksTxt.setTextColor(Color.parseColor("#999999"));
                addBtn.setVisibility(View.VISIBLE);
                CollectCountAdapter collectCountAdapter = new CollectCountAdapter(this, collects);
                contentList.setAdapter(collectCountAdapter);
                contentList.setLayoutManager(new LinearLayoutManager(this));
                collectCountAdapter.setListener(new CollectCountAdapter.OnCollectItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The count arrives as a String; parseInt throws NumberFormatException on
                        // non-numeric text. For example "0" shows the empty-folder toast, while
                        // "3" opens the notes screen with name, num and id.
                        if (Integer.parseInt(collects.get(position).getNum()) > 0) {
                            Intent collectNoteIntent = new Intent(TeachingNoteCollectionActivity.this, NoteCollectionActivity.class);
                            collectNoteIntent.putExtra("name", collects.get(position).getName());
                            collectNoteIntent.putExtra("num", collects.get(position).getNum());
                            collectNoteIntent.putExtra("id", collects.get(position).getId());
                            startActivity(collectNoteIntent);
                        } else {
                            Toast.makeText(TeachingNoteCollectionActivity.this, "收藏夹没有内容", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;

        }
    }

    /**
     * On success, shows a toast and refreshes so the new folder enters collects and, if the folder
     * tab is active, the list. onError takes no action, so a failed add shows no message.
     */
    private void addCollect(String collectName) {
        api.getAddUserPenBookCollect(collectName, new PenBookApi.AddUserPenBookCollectCallback() {
            @Override
            public void onResult(AddUserPenBookCollectRequest data) {
                Toast.makeText(TeachingNoteCollectionActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                refresh();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void loadCollects(String bookId, String teacherId) {
        // The two middle arguments are fixed as "1" and "999", both passed as strings.
        api.getUserPenBookCollectsForPage(bookId, "1", "999", new PenBookApi.UserPenBookCollectsForPageCallback() {
            @Override
            public void onResult(UserPenBookCollectsForPageBean data) {
                // Stored before the tab check so the folder tab can later draw this list from the
                // cache even while the book tab is showing.
                collects=data.getData().getCollects();
                if (booksTabSelected) {
                    return;
                }
            CollectCountAdapter collectCountAdapter = new CollectCountAdapter(TeachingNoteCollectionActivity.this, collects);
                contentList.setAdapter(collectCountAdapter);
                contentList.setLayoutManager(new LinearLayoutManager(TeachingNoteCollectionActivity.this));
                collectCountAdapter.setListener(new CollectCountAdapter.OnCollectItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (Integer.parseInt(collects.get(position).getNum()) > 0) {
                            Intent collectNoteIntent = new Intent(TeachingNoteCollectionActivity.this, NoteCollectionActivity.class);
                            collectNoteIntent.putExtra("name", collects.get(position).getName());
                            collectNoteIntent.putExtra("num", collects.get(position).getNum());
                            collectNoteIntent.putExtra("id", collects.get(position).getId());
                            // Unlike the tab-click listener, this one also passes the whole
                            // response as an extra, which requires the bean to be Serializable or
                            // Parcelable for putExtra to accept it.
                            collectNoteIntent.putExtra("UserPenBookCollectsForPageBean", data);
                            startActivity(collectNoteIntent);
                        } else {
                            Toast.makeText(TeachingNoteCollectionActivity.this, "收藏夹没有内容", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                // A list from an earlier success is kept; only a still-null field becomes empty.
                if (collects == null) {
                    collects = new ArrayList<>();
                }
            }
        });
    }

    /**
     * Builds a new PenBookApi and then requests folders with both ids empty; called from onCreate,
     * onResume and after a folder is added.
     */
    private void refresh() {
        api = new PenBookApi(this);
        loadCollects("", "");
    }
    /**
     * Must run after setContentView, otherwise findViewById returns null. It routes the back, tab
     * and add-folder clicks to the onClick switch.
     */
    private void  initViews() {
        backBtn = findViewById(R.id.teaching_collection_activity_back_iv);
        collectionTab = findViewById(R.id.teaching_collection_activity_shou_tab);
        booksTab = findViewById(R.id.teaching_collection_activity_ding_tab);
        collectionTxt = findViewById(R.id.teaching_collection_activity_shou_tab_txt);
        collectionEFF = findViewById(R.id.teaching_collection_activity_shou_tab_eff);
        booksTxt = findViewById(R.id.teaching_collection_activity_ding_tab_txt);
        booksEFF = findViewById(R.id.teaching_collection_activity_ding_tab_eff);
        contentList = findViewById(R.id.teaching_activity_host_note_recycler);
        addBtn=findViewById(R.id.tv_collect_addFolder);
        drawerLayout = findViewById(R.id.ca_dl);
        drawerView = findViewById(R.id.drawerSide);
        bookList = findViewById(R.id.drawerLeftRec);
        collectionOnDrawer = findViewById(R.id.teaching_collection_activity_chooseBookList);
        selectedBookName=findViewById(R.id.teaching_collection_activity_chooseBookList_text);
        backBtn.setOnClickListener(this);
        booksTab.setOnClickListener(this);
        collectionTab.setOnClickListener(this);
        addBtn.setOnClickListener(this);
    }

    /**
     * Fills the drawer with books. Tapping a book relabels the tab, closes the drawer, scrolls the
     * shared list, and then fetches that book's pages into the list.
     */
    private void loadBooks() {
        api.getBookForCollect(new PenBookApi.BookForCollectCallback() {
            @Override
            public void onResult(BookForCollectBean data) {
                bookData = data;
                // When the response has no data, the drawer keeps its previous adapter and taps
                // are not rebound.
                if (bookData.getData() != null) {

                    Log.d("TeachingNoteCollectionA", "onSuccess: " + data);

                    BookCollectAdapter bookCollectAdapter = new BookCollectAdapter(TeachingNoteCollectionActivity.this, bookData.getData());
                    bookList.setAdapter(bookCollectAdapter);
                    bookList.setLayoutManager(new LinearLayoutManager(TeachingNoteCollectionActivity.this));
                    bookCollectAdapter.setListener(new BookCollectAdapter.OnBookClickListener() {
                        @Override
                        public void onItemClick(View view, int position,String text,int sum) {
                            booksTxt.setText(text);
                            // The book tab label becomes the book name, and the drawer header adds
                            // the count: text "Math" with sum 12 gives "Math(12)".
                            selectedBookName.setText(text + "("+sum+")");
                            drawerLayout.closeDrawer(drawerView);
                            // Scrolls using the drawer position before the page adapter arrives,
                            // so the scroll applies to whatever adapter the list holds at that
                            // moment.
                            contentList.scrollToPosition(position);
                            // Reads bookData when the tap happens, so a newer loadBooks reply
                            // between the bind and the tap changes which book id is sent.
                            api.getPagesForCollect(bookData.getData().get(position).getId(), new PenBookApi.PagesForCollectCallback() {
                                @Override
                                public void onResult(PagesForCollectBean data) {
                                        // Drawn without checking booksTabSelected, so a page reply
                                        // that lands after switching to the folder tab replaces
                                        // the folder list.
                                        PageCollectAdapter pageCollectAdapter = new PageCollectAdapter(data.getData().getDetails(), TeachingNoteCollectionActivity.this);
                                        contentList.setLayoutManager(new LinearLayoutManager(TeachingNoteCollectionActivity.this));
                                        contentList.setAdapter(pageCollectAdapter);
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {

            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teaching_collection_activity);
        initViews();
        // Because onResume follows onCreate, first launch sends two folder requests.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads folders on every return to this screen, so count changes made on the notes
        // screen appear.
        refresh();
    }

}
