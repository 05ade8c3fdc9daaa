/*
 * Shows a book's pages as a four-column grid of thumbnails, tracks the selected grid positions,
 * and shares the selected pages' ids through one link. initData reads the "bid" and "upbid" extras
 * and asks a page loader for the pages. The loader's callback drops pages with upbpId 0, builds
 * the adapter and creates the share helper. The adapter reports each tap through
 * onSelectionChanged, which toggles that position in selectedIndexes. The throttled share button
 * joins the selected pages' ids, requests share info and hands the unescaped URL to the share
 * helper.
 */
package com.brivetro.teacher.activity.teaching;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.BookPageLoader;
import com.brivetro.teacher.Utils.ClickThrottle;
import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.image.WxShareHelper;
import com.brivetro.teacher.adapter.teaching.PageSelectAdapter;
import com.brivetro.teacher.javabean.ShareInfosBean;
import com.brivetro.teacher.javabean.UserBookPagesByBidBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class BatchSharingOfImagesActivity extends ActivityManager implements PageSelectAdapter.SelectionListener {

    private PageSelectAdapter imageAdapter;
    private ImageView backButton;
    private RecyclerView imageRecycler;
    private TextView titleText;
    private String upBookId;
    private String bookId;
    /**
     * Grid positions currently selected, in tap order; they index the filtered pages list.
     */
    private List<Integer> selectedIndexes;
    /**
     * The loader's full thumbnail list, before filtering; onSelectionChanged checks only whether
     * it is non-empty.
     */
    private java.util.List<Bitmap> bitmaps;
    private java.util.List<UserBookPagesByBidBean.Data.UserBookPage> pages;
    private TextView shareButton;
    private String imageDir;
    private WxShareHelper shareHelper;
    /**
     * Comma-joined upbpIds of the latest share request, rebuilt from empty on each share.
     */
    private String shareIds;

    /**
     * 通过Ids分享图片
     */
    private void shareImages(String localStringBuilder) {
        // The outcome arrives through the callback; onError only shows the message.
        new PenBookApi(this).getShareInfos(localStringBuilder, new PenBookApi.ShareInfosCallback() {
            @Override
            public void onError(String text) {
                Toast.makeText(BatchSharingOfImagesActivity.this, text, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(ShareInfosBean bean) {
                if (bean != null) {
                    String shareUrl = StringEscapeUtils.unescapeJava(bean.getUrl());
                    if (!shareHelper.isWxInstalled()){
                        Toast.makeText(BatchSharingOfImagesActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (shareUrl==null || shareUrl.equals("")){
                        Toast.makeText(BatchSharingOfImagesActivity.this, "暂无分享内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(BatchSharingOfImagesActivity.this, shareUrl, Toast.LENGTH_SHORT).show();
                    shareHelper.shareText(shareUrl);
                }
            }
        });
    }


    private void initData() {
        // Storage root is requested with a 100 MiB argument (104857600 bytes).
        imageDir = StorageUtils.getStorageRoot(100 * 1024 * 1024) + "Resource/images/";

        selectedIndexes = new ArrayList<>();
        new ArrayList<>();

        Intent intent = getIntent();
        bookId = intent.getStringExtra("bid");
        upBookId = intent.getStringExtra("upbid");

        bitmaps = new ArrayList<>();
        pages = new ArrayList<>();
        BookPageLoader pageLoader = new BookPageLoader(this);
        // The listener is set before loadPages so it is in place before any result is delivered.
        pageLoader.setListener(new BookPageLoader.BookLoadListener() {
            @Override
            public void onError(String text) {
                Toast.makeText(BatchSharingOfImagesActivity.this, text, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoaded(java.util.List<Bitmap> originals, java.util.List<Bitmap> thumbnails, java.util.List<UserBookPagesByBidBean.Data.UserBookPage> loadedPages) {
                bitmaps = thumbnails;
                pages = loadedPages;

                java.util.List<UserBookPagesByBidBean.Data.UserBookPage> pages2 = new ArrayList<>();
                java.util.List<Bitmap> bitmaps2 = new ArrayList<>();
                for (int i = 0; i < pages.size(); i++) {
                    Log.d("BatchSharingOfImagesAct", "success: " + pages.get(i).getUpbpId());
                    // Pages with upbpId 0 are left out of the grid along with their thumbnails,
                    // keeping both adapter lists the same length. The bitmaps field keeps the
                    // full list; pages is set to the filtered list to match grid positions.
                    if (pages.get(i).getUpbpId()!=0){
                        pages2.add(pages.get(i));
                        bitmaps2.add(bitmaps.get(i));
                    }
                }
                pages = pages2;
                Log.d("BatchSharingOfImagesAct", "success: "+pages2.size());
                // The adapter gets the filtered lists, so a grid position maps to the same entry
                // in pages.
                imageAdapter = new PageSelectAdapter(BatchSharingOfImagesActivity.this,
                        bitmaps2, pages2);
                imageRecycler.setLayoutManager(new GridLayoutManager(BatchSharingOfImagesActivity.this,
                        4));
                imageAdapter.setSelectionListener(BatchSharingOfImagesActivity.this);
                imageRecycler.setAdapter(imageAdapter);

                //实例化微信分享工具类
                shareHelper= new WxShareHelper(BatchSharingOfImagesActivity.this);
            }
        });
        pageLoader.loadPages(upBookId, bookId);

    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ClickThrottle decides whether this tap came too soon after the last one; such a
                // tap only shows a toast.
                boolean fast = ClickThrottle.isFastClick();
                if (fast) {
                    Toast.makeText(BatchSharingOfImagesActivity.this, "分享点击太快，请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    shareSelected();
                }
            }
        });
    }


    private void bindViews() {
        backButton = findViewById(R.id.batch_back);
        titleText = findViewById(R.id.titleText);
        shareButton = findViewById(R.id.batch_share);
        imageRecycler = findViewById(R.id.recyclerView);
    }


    /**
     * 微信分享内容，如果只有一条内容，分享一条内容，多条内容，分享多条内容
     */
    private void shareSelected() {
        Log.d("BatchSharingOfImagesAct", "weixinShareImgs: " + selectedIndexes);

        shareIds = "";
        // Nothing is requested when no position is selected or the filtered page list is empty.
        if (selectedIndexes == null || selectedIndexes.size() <= 0 || pages == null || pages.size() <= 0) {
            Toast.makeText(this, "暂无分享内容", Toast.LENGTH_SHORT).show();
        }else {
            // Each selected position indexes the filtered pages list, matching the grid. For
            // example, positions 0 and 2 holding upbpIds 7 and 9 build "7,9,", and the trailing
            // comma is then cut to give "7,9".
            for (Integer integer : selectedIndexes) {
                UserBookPagesByBidBean.Data.UserBookPage page = pages.get(integer);
                if (page != null) {
                    shareIds += page.getUpbpId() + ",";
                }
            }

            shareIds = shareIds.substring(0, shareIds.length() - 1);
            Log.d("BatchSharingOfImagesAct", "weixinShareImgs: " + shareIds);
            shareImages(shareIds);
        }
    }

    @Override
    public void onSelectionChanged(int i, int pos) {
        // i is the selected count reported by the adapter, shown against a limit of 6.
        titleText.setText("批量分享(" + i + "/6)");
        java.util.List<Integer> temp = new ArrayList<>();

        // Selections are ignored until a non-empty thumbnail list has loaded.
        if (bitmaps != null && bitmaps.size() > 0) {
            if (selectedIndexes != null && selectedIndexes.size() > 0) {
                // Toggles pos. Every index except pos is copied, so an unchanged size means pos
                // was absent and it is appended, while a smaller size means it was removed. For
                // example, [0, 3] with pos 3 gives [0], and with pos 5 gives [0, 3, 5].
                for (Integer integer : selectedIndexes) {
                    if (pos != integer) {
                        temp.add(integer);
                    }
                }
                if (selectedIndexes.size() == temp.size()) {
                    temp.add(pos);
                }
                selectedIndexes = temp;
            } else {
                // The first selection goes straight into the existing list.
                selectedIndexes.add(pos);
            }
        }

    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        // Views are bound before listeners and loading because both use the fields bindViews sets;
        // the grid must exist before the loader's callback fills it.
        super.onCreate(paramBundle);
        setContentView(R.layout.page_select_main);
        shareIds = "";
        bindViews();
        bindListeners();
        initData();
    }

}
