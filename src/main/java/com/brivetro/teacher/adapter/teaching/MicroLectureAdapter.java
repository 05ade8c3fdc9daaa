/*
 * Binds MicroLecturePreviewData items to recycler rows, preferring local thumbnails and lecture
 * files over network sources. The constructor asks StorageUtils for a path with room for 50 * 1024
 * * 1024 = 52,428,800 bytes. On success it derives the images and rm directories under that path;
 * on failure both stay null. onBindData shows a cached thumbnail or loads the URL and downloads it
 * into the cache, and a tap plays the local file or streams by md5.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.activity.me.MicroLectureVideoActivity;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;

import java.io.File;
import java.util.List;

public class MicroLectureAdapter extends BaseRecyclerViewAdapter<MicroLecturePreviewData> {
	private Context context;

	//存储根目录
	private String storageRoot;

	//图片保存路径
	private String imagesDir;

	//微课存储地址
	private String resourceDir;

	public MicroLectureAdapter(Context context, List<MicroLecturePreviewData> list, int layout) {
		super(context, list, layout);
		this.context = context;

		//初始化根目录,图片目录,存储目录
		if (initStorage()) {
			imagesDir = storageRoot + File.separator + "images" + File.separator;
			resourceDir = storageRoot + File.separator + "rm" + File.separator;
		}
	}

	private boolean initStorage() {
		// The result is either one of two sentinel strings, each showing a toast and returning
		// false, or a path to which "Resource" is appended with no separator.
		String storageType = StorageUtils.getStoragePath(50 * 1024 * 1024);

		switch (storageType) {
			case "NO_PATH":
				ToastUtil.showToastSafe(context, "sd卡不可用");
				return false;

			case "TOO_SMART":
				ToastUtil.showToastSafe(context, "存储空间不足");
				return false;

			default:
				storageRoot = storageType + "Resource";
				return true;
		}
	}

	@Override
	public void onBindData(BaseHolder holder, final MicroLecturePreviewData data, int position) {
		//图片文件路径
		final String thumbPath = imagesDir + data.getId() + ".png";
		//微课资源路径
		final String ztzPath = resourceDir + data.getMd5() + ".rm.ztz";

		//本地微课文件
		final File ztzFile = new File(ztzPath);

		//本地图片文件
		File thumbFile = new File(thumbPath);

		//设置微课标题
		holder.setText(R.id.microlecture_title, data.getTitle());
		//设置微课编号
		holder.setText(R.id.number, data.getNumber());

		//判断thumbPath路径文件是否存在, 存在就调用loadThumbnail方法
		final ImageView thumb = (ImageView) holder.getView(R.id.thumb);
		if (imagesDir != null && thumbFile.exists()) {
			TeacherApiRepository.loadThumbnail(thumb, thumbPath, context);
		} else {
			TeacherApiRepository.loadThumbnail(thumb, data.getImageUrl(), context);
			if (imagesDir != null) {
				TeacherApiRepository.downloadThumbnail(thumbPath, data);
			}
		}

		holder.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// exists() runs at tap time, not bind time, so a file that arrived after binding
				// is still played locally.
				if (resourceDir != null && ztzFile.exists()) {
					MicroLectureVideoActivity.startLocal(context, ztzPath, data.getTitle(), data.getId());
				} else {
					MicroLectureVideoActivity.startOnline(context, data.getMd5(), data.getTitle(), data.getId());
				}
			}
		});
	}
}
