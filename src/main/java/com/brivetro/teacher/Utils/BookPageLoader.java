/*
 * Fetches a book's page list from the server, asks ResourceDownloader2 to download the page
 * images, then decodes them from a local image directory and hands the bitmaps back through a
 * BookLoadListener. loadPages drives the flow: the PenBookApi result, then the download, then
 * decoding, where loadBitmaps gives the plain page images and composeBitmaps draws each page's
 * name image over its page image. The book, the page list and both bitmap lists are stored in
 * fields as each step completes. setListener must be called before loadPages, because every
 * outcome calls the listener without a null check.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import com.brivetro.teacher.javabean.UserBookPagesByBidBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookPageLoader {

    private List<UserBookPagesByBidBean.Data.UserBookPage> userBookPages;
    private Context context;


    /**
     * Passed to StorageUtils.getStoragePath when imageDir is built; 1024*1024*100 is 104,857,600,
     * i.e. 100 MiB, which fits in int range before it is widened to long.
     */
    long maxCacheSize = 1024*1024*100;
    /**
     * Evaluated once per instance at construction; every image name from the server is appended to
     * this directory, so names act as paths relative to it.
     */
    private String imageDir = StorageUtils.getStoragePath(maxCacheSize)+"Resource/images/";
    private List<Bitmap> images=new ArrayList<>();
    private List<Bitmap> composedImages=new ArrayList<>();
    private UserBookPagesByBidBean.Data.Book book;
    private BookLoadListener listener;

    public BookPageLoader(Context context) {
        this.context = context;

    }

    /**
     * Returns at once; the listener later receives either onLoaded or onError, and both ids go
     * straight to PenBookApi.getUserBookPagesByBid.
     */
    public void loadPages(String bookId, String id) {
        PenBookApi penBookApi = new PenBookApi(context);
        penBookApi.getUserBookPagesByBid(bookId, id, new PenBookApi.UserBookPagesByBidCallback() {
            @Override
            public void onResult(UserBookPagesByBidBean userBookPagesByBidBean) {
                Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
                if (userBookPagesByBidBean != null && userBookPagesByBidBean.getData() != null) {
                    book = userBookPagesByBidBean.getData().getBook();
                    userBookPages = userBookPagesByBidBean.getData().getUserBookPages();

                    List<String> imgList = new ArrayList<>();
                    List<String> imgNameList = new ArrayList<>();

                    // 同时收集 img 和 imgName 数据
                    for (UserBookPagesByBidBean.Data.UserBookPage it : userBookPages) {
                        // A null is added rather than skipped, so imgList and imgNameList keep the
                        // same length and index i in both refers to the same page.
                        if (it.getImg() != null) {
                            imgList.add(it.getImg());
                        } else {
                            imgList.add(null);
                        }

                        if (it.getImgName() != null) {
                            imgNameList.add(it.getImgName());
                        } else {
                            imgNameList.add(null);
                        }
                    }

                    // 同时处理 img 和 imgName 数据
                    Map<String, List<String>> map = new HashMap<>();
                    // The downloader receives both lists in one map under these two keys.
                    map.put("imgList", imgList);
                    map.put("imgNameList", imgNameList);
                    ResourceDownloader2 taskUploader = new ResourceDownloader2(context);
                    taskUploader.downloadImagesFromMap(map, new ImageSyncCallback() {
                        @Override
                        public void onSucceed() {
                            images = loadBitmaps(imgList);
                            composedImages = composeBitmaps(imgList, imgNameList);
                            listener.onLoaded(images, composedImages, userBookPages);

                        }

                        @Override
                        public void onFail(String message) {
                            // The failure path also decodes whatever is already on disk and
                            // reports through onLoaded, so pages whose files exist are still
                            // shown; the failure message is not passed on.
                            images = loadBitmaps(imgList);
                            composedImages = composeBitmaps(imgList, imgNameList);
                            listener.onLoaded(images, composedImages, userBookPages);

                        }
                    });
                } else {
                    // Reached when the response or its data is null; the listener gets the same
                    // text as the toast.
                    Toast.makeText(context,"暂无数据",Toast.LENGTH_SHORT).show();
                    listener.onError("暂无数据");

                }
            }

            @Override
            public void onError(String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                listener.onError(errorMessage);
            }
        });
    }


    /**
     * Returns null when the path does not exist, names a directory, cannot be read, or holds data
     * BitmapFactory cannot decode; I/O exceptions are only printed.
     */
    public Bitmap decodeFile(String filePath) {
        Bitmap b = null;
        try {
            File f = new File(filePath);
            if (f.exists() && !f.isDirectory()) {
                BufferedInputStream o = new BufferedInputStream(new FileInputStream(filePath));
                b = BitmapFactory.decodeStream(o);
                o.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;

    }

    /**
     * Null names are skipped, so the result can be shorter than the input and its indexes need not
     * match page indexes, while a file that fails to decode still adds a null entry; for example
     * [a, null, c] gives [decode(a), decode(c)].
     */
    public List<Bitmap> loadBitmaps(List<String> filePathList) {
        List<Bitmap> list = new ArrayList<>();
        if (filePathList != null && filePathList.size() > 0) {
            if (filePathList != null && filePathList.size() > 0) {
                for (String img : filePathList) {
                    if(img!=null)
                        list.add(decodeFile(imageDir+img));
                }
            }
        }
        return list;
    }

    /**
     * 绘制合成的Bitmap
     */
    public Bitmap overlayBitmap(Bitmap backBitmap, Bitmap frontBitmap) {
        // Returns null instead of drawing when either bitmap is null or recycled.
        if(backBitmap==null||backBitmap.isRecycled()||frontBitmap==null||frontBitmap.isRecycled()) {
            Log.e("BookImgHandlerUtil", "backBitmap=" + backBitmap + ";frontBitmap=" + frontBitmap);
            return null;
        }
        // The copy is mutable so a Canvas can draw on it, and ARGB_4444 gives the result 4 bits
        // per channel whatever the source config was.
        Bitmap overlayBitmap = backBitmap.copy(Bitmap.Config.ARGB_4444, true);
        Canvas canvas = new Canvas(overlayBitmap);
        Rect baseRect = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
        Rect overlayRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
        // The whole front bitmap is stretched into the back bitmap's full bounds, so a name image
        // of a different size is scaled to cover the page.
        canvas.drawBitmap(frontBitmap, overlayRect, baseRect, null);
        return overlayBitmap;
    }

    /**
     * Pairs the two lists by index; for example imgList [a, null, c] with imgNameList [x, y, null]
     * gives backgrounds [A, null, C] and names [X, Y, null], so the result is [A with X drawn over
     * it, C], and Y is dropped because its page has no image.
     */
    public List<Bitmap> composeBitmaps(List<String> imgList, List<String> imgNameList) {
        List<Bitmap> list = new ArrayList<Bitmap>();
        List<Bitmap> listAll = loadBitmapsByIndex(imgList);
        List<Bitmap> listImgName = loadBitmapsByIndex(imgNameList);
        if (listAll==null || listAll.size()<=0) {
            return list;
        }
        for (int i = 0; i < listAll.size(); i++) {
            if (listAll.get(i) == null) continue;
            Bitmap newCombine = listAll.get(i);
            if (listImgName != null && listImgName.size()>i && listImgName.get(i)!=null) {
                newCombine = this.overlayBitmap(listAll.get(i), listImgName.get(i));
            }
            list.add(newCombine);
        }
        return list;
    }


    /**
     * Unlike loadBitmaps, keeps a null entry for each null name, so result index i matches input
     * index i, which composeBitmaps needs in order to pair page and name images.
     */
    private List<Bitmap> loadBitmapsByIndex(List<String> filePathList) {
        List<Bitmap> list = new ArrayList<>();
        if (filePathList != null) {
            for (String img : filePathList) {
                list.add(img != null ? decodeFile(imageDir + img) : null);
            }
        }
        return list;
    }

    public void setListener(BookLoadListener listener) {
        this.listener = listener;
    }

    /**
     * onLoaded receives the loadBitmaps result and the composeBitmaps result, which can differ in
     * length, together with the raw page list from the server.
     */
    public interface BookLoadListener {
         void onLoaded(List<Bitmap> images, List<Bitmap> composedImages, List<UserBookPagesByBidBean.Data.UserBookPage> userBookPages);
         void onError(String errorMessage);
    }

}
