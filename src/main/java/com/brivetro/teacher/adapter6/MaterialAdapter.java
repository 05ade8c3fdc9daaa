/*
 * Lists file names with an open button for two kinds of source: when type is 0 each item is a
 * LiveFileBean always opened in PreviewFileActivity, and when type is 1 each item is a
 * CourseMaterialBean routed by its URL's extension. The type passed to the constructor must match
 * the element class, since getView casts each item and a mismatch throws ClassCastException; any
 * other type leaves the row's name and click handler as the recycled view had them.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.activity.me.DoublePreviewOrPlayActivity;
import com.brivetro.teacher.activity.me.PreviewFileActivity;
import com.brivetro.teacher.javabean.CourseMaterialBean;
import com.brivetro.teacher.javabean.LiveFileBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MaterialAdapter<T> extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<T> items;
    private int type;
    private List<String> previewableExtensions = new ArrayList<>();

    /**
     * Extensions, with leading dot and in lower case, that send a course material to
     * PreviewFileActivity; all others go to DoublePreviewOrPlayActivity.
     */
    private static final String[] documentExtensions = {
            ".doc", ".docx",
            ".xls", ".xlsx",
            ".ppt", ".pptx",
            ".pdf",
            ".txt"
    };

    public MaterialAdapter(Context context, List<T> items, int type) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * Returns the text after the last dot without the dot, or an empty string for null, empty or
     * dot-free names; for "notes.final.pdf" the result is "pdf".
     */
    private String getFileExtension(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        int index = filename.lastIndexOf('.');
        if (index > -1) {
            return filename.substring(index + 1);
        }
        return "";
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder viewHolder;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_txt, parent, false);
            viewHolder = new FileViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FileViewHolder) convertView.getTag();
        }

        // type is fixed at construction, so every row in one adapter is bound the same way.
        if (0 == type) {
            final LiveFileBean file = (LiveFileBean) items.get(position);
            viewHolder.tvFileName.setText(file.getOriginal_name());
            viewHolder.tvOpenButton.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSingleClick() {
                    // Opens with the stored file name, while the row label shows the original
                    // name.
                    PreviewFileActivity.start(context, file.getFile_url(), file.getFile_name());
                }

                @Override
                protected void onFastClick() {
                }
            });
        } else if (1 == type) {
            final CourseMaterialBean material = (CourseMaterialBean) items.get(position);
            viewHolder.tvFileName.setText(material.getMaterialName());
            viewHolder.tvOpenButton.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSingleClick() {
                    // Prepends the dot to match the table; a URL with no dot yields ".", and the
                    // comparison is case-sensitive, so ".PDF" is not found and goes to
                    // DoublePreviewOrPlayActivity.
                    String materialsExtension = "." + getFileExtension(material.getMaterialUrl());
                    Collections.addAll(previewableExtensions, documentExtensions);
                    if (!previewableExtensions.contains(materialsExtension)) {
                        DoublePreviewOrPlayActivity.start(context, material.getMaterialUrl(), material.getMaterialName());
                    } else {
                        PreviewFileActivity.start(context, material.getMaterialUrl(), material.getMaterialName());
                    }
                }

                @Override
                protected void onFastClick() {
                }
            });
        }
        return convertView;
    }

    class FileViewHolder {
        TextView tvFileName;
        TextView tvOpenButton;

        public FileViewHolder(View itemView) {
            tvFileName = itemView.findViewById(R.id.tv_filetxt);
            tvOpenButton = itemView.findViewById(R.id.tv_filetxtopen);
        }
    }
}
