/*
 * Shows the pages of an interactive textbook, each row with the book name, page number and a cover
 * loaded by Glide from a local image directory when the file exists, otherwise from the server.
 * Tapping a row's name asks the hosting screen for storage and audio permissions; once granted, it
 * checks storage access again by Android version and either opens the notebook screen or shows a
 * popup explaining why file access is needed. The popup's confirm button then starts the request
 * path that fits the running version. The context must be the ActivityManager screen, because
 * several methods cast it to that type.
 */
package com.brivetro.teacher.adapter2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.BookPageLoader;
import com.brivetro.teacher.Utils.permission.PermissionCallback;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.activity.teaching.MySmartNotebookActivity;
import com.brivetro.teacher.javabean.PagesForCollectBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互动教材 的 页
 */
public class PageCollectAdapter extends RecyclerView.Adapter<PageCollectAdapter.PageViewHolder> {
    private List<PagesForCollectBean.DataBean.DetailsBean> pages;
    private Context context;
    /**
     * Built once in the constructor from the storage path plus "Resource/images/"; page image
     * names are appended to it on each bind.
     */
    private String imageDirectory;

    /**
     * Requested together on versions below Android 11 when the write permission is not yet
     * granted.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Passed with the all-files-access settings screen so the host activity can recognise that
     * result when the user comes back.
     */
    private static int manageStorageRequestCode = 101;
    public static class PageViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView; //页名称
        private ImageView coverView; //封面
        private TextView pageView; // 页码

        public PageViewHolder(View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_name);
            // The cover is looked up by R.id.image, so
            // recyclerview_item_pages must use that id.
            coverView=itemView.findViewById(R.id.image);
            pageView=itemView.findViewById(R.id.tv_page);
        }
    }
    // Method to trigger permission request
    private void requestAllFilesAccess() {
        // Opens the system page where the user grants all-files access, the storage model used
        // from Android 11 on; it is started for a result through the host activity.
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        ((ActivityManager) context).startActivityForResult(intent, manageStorageRequestCode);
    }

    /**
     * Builds a full-screen popup and dims the host window to 0.5 alpha while it shows; the dismiss
     * listener restores full opacity, and both buttons dismiss the popup, so either choice undoes
     * the dimming.
     */
    public void showPermissionDialog(String codeId) {
        View view= LayoutInflater.from(((ActivityManager) context)).inflate(R.layout.permission_request_popup, null);
        TextView message=view.findViewById(R.id.tv_message);
        TextView message2=view.findViewById(R.id.tv_message2);
        TextView pcancel = view.findViewById(R.id.tv_cancel);
        TextView psubmit = view.findViewById(R.id.tv_submit);

        message.setText("为保证您能正常查看并且预览试题，\"示例应用教师版\"需要使用您访问文件权限");
        message2.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Sizing it to match the parent, with outside touches turned off below, leaves the two
        // buttons as the only way out.
        PopupWindow popupWindow = new PopupWindow(view, width, height);

        // 设置PopupWindow不能获取焦点
        popupWindow.setFocusable(false);

        // 设置点击外部区域不关闭popup
        popupWindow.setOutsideTouchable(false);

        pcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        psubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window before any settings screen or permission
                // dialog appears.
                popupWindow.dismiss();
                // Splits by version: Android 11 and above goes to all-files access, API 22 to 29
                // asks for runtime permissions, and anything older opens the app details page;
                // e.g. on API 29 requestStoragePermission runs.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    requestAllFilesAccess();
                } else if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // 低于Android 11，申请传统的存储权限
                    requestStoragePermission((Activity) context);
                }else {
                    //应用详情设置页的Uri
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    //创建跳转到设置页的Intent
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    context.startActivity(intent);
                }
            }
        });
        // The dimming is applied to the host window's attributes, not to the popup itself.
        WindowManager.LayoutParams lp = ((ActivityManager) context).getWindow().getAttributes();
        // 设置页面的透明度，范围从0.0到1.0，1.0为不透明，0.0为完全透明
        lp.alpha = 0.5f;
        // 应用这些设置
        ((ActivityManager) context).getWindow().setAttributes(lp);

        //当PopupWindow关闭时，恢复背景的透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Attributes are read again here so only alpha is changed back, keeping any other
                // window settings made since.
                WindowManager.LayoutParams lp = ((ActivityManager) context).getWindow().getAttributes();
                lp.alpha = 1.0f; // 恢复为完全不透明
                ((ActivityManager) context).getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }
    /**
     * 100 MB, i.e. 104,857,600 bytes, handed to StorageUtils.getStoragePath when the image
     * directory is chosen.
     */
    long cacheLimit=100 * 1024 * 1024;
    public PageCollectAdapter(List<PagesForCollectBean.DataBean.DetailsBean> pages, Context context) {
        this.pages = pages;
        this.context = context;
        BookPageLoader bookPageLoader =new BookPageLoader(context);
        imageDirectory = StorageUtils.getStoragePath(cacheLimit)+ "Resource/images/";
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, final int position) {
        PagesForCollectBean.DataBean.DetailsBean detailsBean = pages.get(position);
        holder.nameView.setText(detailsBean.getBookName());
        Map<String, Object> params = new HashMap<>();
        List<String> imgList = new ArrayList<>();
        imgList.add(pages.get(position).getBgImgName());
        List<String> imgNameList = new ArrayList<>();
        imgNameList.add(pages.get(position).getImgName());
        params.put("imgList", imgList);
        params.put("imgNameList", imgNameList);
        // The cache lookup uses the page's image name, while the server fallback below uses its
        // background image name.
        File file = new File(imageDirectory + pages.get(position).getImgName());
        // Requiring a regular file means a directory with that name is not treated as a cached
        // image.
        boolean isFileExists = file.exists() && file.isFile();
        if (isFileExists) {
            com.bumptech.glide.DrawableRequestBuilder<File> request = Glide.with(context).load(file);
            // The default page drawable is shown while Glide loads the cover.
            request.placeholder(R.drawable.img_page_default);
            request.into(holder.coverView);
        } else {
            // e.g. a background image name of p12.png gives serverBase followed by
            // "images/pen/page/p12.png".
            String imgUrl =com.brivetro.teacher.Utils.ApiConfig.serverBase + "images/pen/page/" + pages.get(position).getBgImgName();
            com.bumptech.glide.DrawableRequestBuilder<String> request = Glide.with(context).load(imgUrl);
            request.placeholder(R.drawable.img_page_default);
            request.into(holder.coverView);
        }
        holder.pageView.setText(pages.get(position).getPage());

        // Only the name text opens the notebook, not the whole row or its cover.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //申请权限，通过后检查存储权限再跳转
                ((ActivityManager) context).requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Since && binds tighter than ||, this reads as (API 22 to 29 and write
                        // permission missing) or (API 30 and above and not a storage manager);
                        // either case shows the popup instead of navigating.
                        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED || android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                            showPermissionDialog("0");
                        } else {
                            // Reached only when storage access for the running version is already
                            // in place.
                            context.startActivity(new Intent(context, MySmartNotebookActivity.class));
                        }
                    }

                    // Both remaining callbacks are empty, so a refusal leaves the user on this
                    // list with nothing further happening.
                    @Override
                    public void onSettings() {

                    }

                    @Override
                    public void cancel() {

                    }
                });



            }
        });
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params from
        // its XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_pages, parent, false);
        return new PageViewHolder(view);
    }
    public void requestStoragePermission(Activity activity) {
        // Any exception from the check or request is printed and not rethrown, so the popup button
        // returns quietly.
        try {
            // 检查写外部存储权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The result reaches the host activity's permission callback with request code 1,
                // and nothing here waits for it.
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}
