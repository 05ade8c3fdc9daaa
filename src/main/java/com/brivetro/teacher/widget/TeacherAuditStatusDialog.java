/*
 * Shows one of seven modal screens for a teacher's certificate review, chosen by a string code
 * from "1" to "7". showDialog sets the layout for the code on the passed dialog. init then looks
 * up that layout's views and wires their clicks to whichever listener the caller registered
 * through the setters. The "3" screen shows the bitmap given to the three-argument constructor,
 * and the "4" and "6" screens load the image address given to the three-argument showDialog. The
 * "5" screen asks GroupQrcodeHelper for a group qrcode and loads it with Glide.
 */
package com.brivetro.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.GroupQrcodeHelper;
import com.brivetro.teacher.Utils.image.WxShareHelper;

public class TeacherAuditStatusDialog extends Dialog{

	/** 我没有老师证 */
	private TextView tvUpload;

	/**
	 * Certificate image for the "3" screen. Only the three-argument constructor sets it; when it
	 * is null, the image view keeps whatever its layout gives it.
	 */
	private Bitmap  bitmap;
	private WxShareHelper shareWxTool;
	private  ShareCodeDialog  shareCodeDialog;
	/** 我有老师证 */
	private TextView tvShoot,tvPhotoAlbum;
	/** 确认老师证 */
	private ImageView ivCertification;
	private TextView tvCancel,tvConfirm;
	/** 撤销审核  ivCertification*/
	private TextView tvUndo;
	// 确定
	private TextView tvOk,tvTip;
	private  ImageView ivQrcode;
	//重新提交 
	private TextView tvSubmitAgain;// ivCertification
	
	private GroupQrcodeHelper showShareDialogUtils;
	private Context context;
	
	private OnUploadClickListener onUploadClickListener;
	private OnUploadTeacherCertificationClickListener onUploadTeacherCertificationClickListener;
	private OnConfirmTeacherCertificationClickListener onConfirmTeacherCertificationClickListener;
	private OnUndoAuditClickListener onUndoAuditClickListener;
	private  OnSubmitAgainClickListener onSubmitAgainClickListener;
	/**
	 * Holds the last qrcode address returned to the "5" screen's success callback.
	 */
	private String codeUrl ="";
	/**
	 * Image address for the "4" and "6" screens. It is set only through the three-argument
	 * showDialog, before that method delegates here.
	 */
	private String src="";

	public TeacherAuditStatusDialog(Context context) {
		super(context);
		this.context = context;
	}

	public TeacherAuditStatusDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		// Only this constructor creates the qrcode helper, the share helper and the share dialog.
		// The "5" screen calls the helper, so it needs a dialog built with this constructor.
		showShareDialogUtils = new GroupQrcodeHelper(context);
		shareWxTool = new WxShareHelper(context); 
		shareCodeDialog = new ShareCodeDialog(context, R.style.CenterDialogStyle);
	}

	public TeacherAuditStatusDialog(Context context, int themeResId,Bitmap bitmap) {
		super(context, themeResId);
		this.context = context;
		this.bitmap = bitmap;
	}

	/**
	 * code:审核码 
	 */
	public TeacherAuditStatusDialog showDialog(TeacherAuditStatusDialog dialog,String code) {
		// A code outside "1" to "7" sets no layout here.
		if ("1".equals(code)) {//没有老师证
			dialog.setContentView(R.layout.dialog_teacher_audit_1);
		} else if ("2".equals(code)) {//有老师证
			dialog.setContentView(R.layout.dialog_teacher_audit_2);
		} else if ("3".equals(code)) {//确定老师证
			dialog.setContentView(R.layout.dialog_teacher_audit_3);
		} else if ("4".equals(code)) {//撤销审核
			dialog.setContentView(R.layout.dialog_teacher_audit_4);
		} else if ("5".equals(code)) {//审核不通过 去咨询
			dialog.setContentView(R.layout.dialog_teacher_audit_5);
		} else if ("6".equals(code)) {//审核不通过 重新提交
			dialog.setContentView(R.layout.dialog_teacher_audit_6);
		}else if ("7".equals(code)) {//审核通过
			dialog.setContentView(R.layout.dialog_teacher_audit_7);
		}
		// init must run after setContentView because it looks up views of the new layout. It
		// searches this instance, not the argument, so the dialog passed in is expected to be this
		// same object.
		init(code);
		dialog.setCanceledOnTouchOutside(false);
		// Neither outside touches nor the back key close the dialog, so only the close icon and
		// the buttons that call dismiss take it away.
		dialog.setCancelable(false);
		// The window background is made transparent so that only the layout's own drawing shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		return dialog;
	}
	public TeacherAuditStatusDialog showDialog(TeacherAuditStatusDialog dialog,
			String code,String src) {
		// src is stored before delegating because init reads it while building the "4" and "6"
		// screens.
		this.src =src;
		return showDialog(dialog, code);
	}

	private ImageView ivClose;
	/**
	 * Every layout is expected to hold iv_close, which dismisses the dialog. The other views are
	 * looked up per code, so a field used by one screen stays unset on the others.
	 */
	private void init(String code) {
		ivClose = (ImageView) findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		if ("1".equals(code)) {//没有老师证
			tvUpload = (TextView) findViewById(R.id.tv_upload);
			tvUpload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener registered, the click does nothing and the dialog stays
					// open; none of these listener buttons dismiss the dialog themselves.
					if (onUploadClickListener != null) {
						onUploadClickListener.upload();
					}
				}
			});
		} else if ("2".equals(code)) {//有老师证
			tvPhotoAlbum = (TextView) findViewById(R.id.tv_photo_album);
			tvShoot = (TextView) findViewById(R.id.tv_shoot);
			tvPhotoAlbum.setOnClickListener(new View.OnClickListener() {//相册 
				@Override
				public void onClick(View v) {
					if (onUploadTeacherCertificationClickListener != null) {
						onUploadTeacherCertificationClickListener.onPhotoAblum();
					}
				}
			});
			tvShoot.setOnClickListener(new View.OnClickListener() {//拍摄
				@Override
				public void onClick(View v) {
					if (onUploadTeacherCertificationClickListener != null) {
						onUploadTeacherCertificationClickListener.onShoot();
					}
				}
			});
		} else if ("3".equals(code)) {//确定老师证
			ivCertification = (ImageView)findViewById(R.id.iv_certification);
			tvCancel = (TextView) findViewById(R.id.tv_cancel);
			tvConfirm = (TextView) findViewById(R.id.tv_confirm);
			if(bitmap!=null){
				ivCertification.setImageBitmap(bitmap);
			}
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onConfirmTeacherCertificationClickListener != null) {
						onConfirmTeacherCertificationClickListener.onCancel();
					}
				}
			});
			tvConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onConfirmTeacherCertificationClickListener != null) {
						onConfirmTeacherCertificationClickListener.onConfirm();
					}
				}
			});
		} else if ("4".equals(code)) {//撤销审核
			tvUndo = (TextView)findViewById(R.id.tv_undo);
			ivCertification = (ImageView)findViewById(R.id.iv_certification);
			// Glide loads src asynchronously into the certificate view, the same way the "6"
			// screen does.
			Glide.with(context).load(src).into(ivCertification);
			tvUndo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onUndoAuditClickListener != null) {
						onUndoAuditClickListener.onUndo();
					}
				}
			});
		} else if ("5".equals(code)) {//审核不通过 去咨询
			tvOk = (TextView) findViewById(R.id.tv_ok);
			ivQrcode = (ImageView)findViewById(R.id.iv_qrcode_008);
			tvTip = (TextView)findViewById(R.id.tv_015);
			//二维码
			showShareDialogUtils.requestGroupQrcode(1,new GroupQrcodeHelper.GroupQrcodeCallback() {
				@Override
				public void onSucceed(String qrcodeUrl) {
					codeUrl =qrcodeUrl;
					tvTip.setVisibility(View.GONE);
					tvOk.setText("将二维码发送至微信");
					DrawableTypeRequest<String> requestBuilder =  Glide
							.with(TeacherAuditStatusDialog.this.context)
							.load(codeUrl);
					
					// Both listener methods return false, which leaves Glide's normal handling in
					// place: on success it still sets the image, and on failure it still applies
					// its error handling. The listener only adds a toast on failure.
					requestBuilder
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String code,
								Target<GlideDrawable> arg2, boolean arg3) {
							Toast.makeText(TeacherAuditStatusDialog.this.context, "获取二维码异常", Toast.LENGTH_SHORT).show();
							return false;
						}
						@Override
						public boolean onResourceReady(GlideDrawable arg0,
								String arg1, Target<GlideDrawable> arg2, boolean arg3,
								boolean arg4) {
							return false;
						}
					});
					requestBuilder.into(ivQrcode);
				}

				@Override
				public void onFail(String text) {
					Toast.makeText(TeacherAuditStatusDialog.this.context, text, Toast.LENGTH_SHORT).show();
				}
			});

			tvOk.setOnClickListener(new View.OnClickListener() {//关闭 |去微信 
				@Override
				public void onClick(View v) {
					// The button acts on its current label. Before a successful request it still
					// shows the layout's text, and if that text is "我知道了" the click dismisses.
					// After onSucceed it reads "将二维码发送至微信", and the click calls
					// showCustomerServiceQrcode(1) while the dialog stays open. Any other label
					// does nothing.
					if("我知道了".equals(tvOk.getText().toString())){
						dismiss();
					}else if("将二维码发送至微信".equals(tvOk.getText().toString())){
						showShareDialogUtils.showCustomerServiceQrcode(1);
					}
				}
			});
		} else if ("6".equals(code)) {//审核不通过 重新提交
			tvOk = (TextView) findViewById(R.id.tv_ok);
			tvSubmitAgain = (TextView)findViewById(R.id.tv_submit_again);
			ivCertification = (ImageView)findViewById(R.id.iv_certification);
			Glide.with(context).load(src).into(ivCertification);
			tvOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On the "6" screen this button closes the dialog, while the submit-again text
					// only calls its listener.
					dismiss();
				}
			});
			tvSubmitAgain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onSubmitAgainClickListener != null) {
						onSubmitAgainClickListener.submitAgain();
					}
				}
			});
		}else if ("7".equals(code)) {//审核通过
			tvOk = (TextView) findViewById(R.id.tv_ok);
			tvOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	 
	/**
	 * Each setter only replaces the stored listener. Click handlers read the field at click time,
	 * so a listener set after showDialog still receives later clicks.
	 */
	public void setOnConfirmTeacherCertificationClickListener(
			OnConfirmTeacherCertificationClickListener onConfirmTeacherCertificationClickListener) {
		this.onConfirmTeacherCertificationClickListener = onConfirmTeacherCertificationClickListener;
	}

	
	public void setOnSubmitAgainClickListener(
			OnSubmitAgainClickListener onSubmitAgainClickListener) {
		this.onSubmitAgainClickListener = onSubmitAgainClickListener;
	}


	public void setOnUndoAuditClickListener(
			OnUndoAuditClickListener onUndoAuditClickListener) {
		this.onUndoAuditClickListener = onUndoAuditClickListener;
	}

	
	public void setOnUploadClickListener(OnUploadClickListener onUploadClickListener) {
		this.onUploadClickListener = onUploadClickListener;
	}

	
	public void setOnUploadTeacherCertificationClickListener(OnUploadTeacherCertificationClickListener onUploadTeacherCertificationClickListener) {
		this.onUploadTeacherCertificationClickListener = onUploadTeacherCertificationClickListener;
	}


	/**
	 * 我没有老师证
	 * */
	public interface OnUploadClickListener {
		void upload();
	}
	/**
	 * 我有老师证
	 * */
	public interface OnUploadTeacherCertificationClickListener {
		/**
		 * Called from the "2" screen: the album text calls onPhotoAblum and the shoot text calls
		 * onShoot.
		 */
		void onPhotoAblum();

		void onShoot();
	}

	/**
	 * 确认老师证
	 * */
	public interface OnConfirmTeacherCertificationClickListener {
		/**
		 * Called from the "3" screen by the confirm and cancel texts. Neither click closes the
		 * dialog.
		 */
		void onConfirm();
		void onCancel();
	}

	/**
	 * 撤销审核
	 * */
	public interface OnUndoAuditClickListener {
		void onUndo();
	}
	
	/**
	 * 重新提交 
	 * */
	public interface OnSubmitAgainClickListener {
		void submitAgain();
	}

}
