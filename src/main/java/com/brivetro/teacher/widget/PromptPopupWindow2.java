/*
 * Builds and shows a centered prompt popup with an optional title, an optional message and up to
 * three footer buttons, and dims the host Activity's window while it is visible. All settings live
 * in Builder fields set through chained setters. createWindow inflates dialog_prompt_layout, adds
 * a view only for each non-empty text, and wraps the result in a new PopupWindow kept in
 * popWindow. showWindow or showPopupWindow displays it and sets the activity window alpha to 0.3.
 * Each dismissal runs the same dismiss listener, which sets the alpha back to 1 and notifies
 * OnPopupViewDismissListener. createWindow must run before showing, and the Builder's context must
 * be an Activity.
 */
package com.brivetro.teacher.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DensityUtil2;

public class PromptPopupWindow2 extends PopupWindow {

	private Context myContext;

	private PromptPopupWindow2() {
	}

	public PromptPopupWindow2(Context myContext) {
		this();
		this.myContext = myContext;
	}

	protected PromptPopupWindow2(Context context, View contentView, int width,
			int height, boolean focusable)

	{
		this();
	}

	/**
	 * Notified from popWindow's dismiss listener after the activity window alpha has been set back
	 * to 1, whatever closed the popup.
	 */
	public interface OnPopupViewDismissListener {
		public void onPromptDismissListener();
	}

	public interface PromptInterface {
		/**
		 * Invoked from a footer button's click handler before the popup is dismissed, so the
		 * callback runs while the popup is still showing.
		 */
		public interface OnPopupViewClickListener {
			public void OnClickListener();
		}
	}

	/**
	 * Setters only store values, and nothing reaches the screen until createWindow reads them.
	 * Texts, colors, sizes and gravity are copied into views when createWindow runs, so changing
	 * them afterwards needs another createWindow. The three click listeners and the dismiss
	 * listener are read when the event fires, so they can be set or replaced at any time.
	 */
	public static class Builder {

		private Activity myActivity;
		/**
		 * Replaced by each createWindow and null until the first call, which is why isShow,
		 * dismissWindow and the click handlers check it.
		 */
		private PopupWindow popWindow;
		public OnPopupViewDismissListener onPromptDismissListener;

		private Context context;
		private CharSequence message;
		private CharSequence title;
		private String positiveText;
		private String negativeText;
		private String addText;
		/** 主题的重力 */
		private int titleGravity = Gravity.CENTER;
		/** 信息文本的重力 */
		private int messageGravity = Gravity.CENTER;
		/**
		 * Passed through DensityUtil2.dpToPx and set as a fixed height on the message TextView,
		 * not WRAP_CONTENT.
		 */
		private int messageHeight = 100;
		private float messageLineSpacing = 1.2f;
		private int btnOrientation = LinearLayout.HORIZONTAL;
		private String positiveTextColor = "#0fa2ff";
		private String negativeTextColor = "#808080";
		private String addTextColor = "#808080";
		/**
		 * Width 0 with weight 1.0 makes a horizontal footer split its width among the buttons in
		 * equal shares. LinearLayout applies weight along its orientation axis, so in VERTICAL the
		 * weight acts on height and the width stays as given here.
		 */
		private int btnLayoutWidth = 0;
		private float btnLayoutWeight = 1.0f;
		private View view;

		// ---Message显示TextView的属性

		private int messagePaddingLeft = 0;
		private int messagePaddingTop = 0;
		private int messagePaddingBottom = 0;
		private int messagePaddingRight = 0;

		private boolean isOutsideTouchable = true;

		public PromptInterface.OnPopupViewClickListener positiveButtonClickListener;
		public PromptInterface.OnPopupViewClickListener negativeButtonClickListener;
		public PromptInterface.OnPopupViewClickListener addButtonClickListener;
		private boolean isDismiss;

		public Builder(Context context) {
			this.context = context;
			// The cast requires an Activity. Any other Context throws ClassCastException here,
			// because backgroundAlpha needs the activity's window.
			this.myActivity = (Activity) context;

		}

		/**
		 * 
		 * 设置背景透明度
		 */
		public void backgroundAlpha(float bgAlpha) {
			// Changes the alpha of the whole host window, not the popup's. Only an exact 1 clears
			// FLAG_DIM_BEHIND; any other value, such as 0.3 from showPopupWindow, sets it.
			// setAttributes comes last because editing lp does not update the window by itself.
			WindowManager.LayoutParams lp = myActivity.getWindow()
					.getAttributes();
			lp.alpha = bgAlpha;

			if (bgAlpha == 1) {
				myActivity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			} else {
				myActivity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
			myActivity.getWindow().setAttributes(lp);
		}

		/** 清除窗口 */
		public void clearWindow() {
			// Empties only the five texts, so the next createWindow adds no title, message or
			// buttons. Listeners, colors, layout settings and the current popWindow stay as they
			// are.
			this.title = "";
			this.message = "";
			this.positiveText = "";
			this.negativeText = "";
			this.addText = "";

		}

		/** 创建窗口 */
		public Builder createWindow() {

			// 将布局文件转化为一个View对象
			view = LayoutInflater.from(context).inflate(
					R.layout.dialog_prompt_layout, null);
			// Each call inflates a fresh dialog_prompt_layout and replaces view and popWindow; a
			// popup still showing from an earlier call is not dismissed here. An empty or null
			// title, message or button text leaves that part out.
			LinearLayout llBtnContainer = (LinearLayout) view
					.findViewById(R.id.ll_btn_container);
			// -- 为弹窗添加标题
			if (!TextUtils.isEmpty(title)) {
				TextView textView = new TextView(context);
				textView.setText(title);
				textView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(
								context, 48f)));
				textView.setGravity(titleGravity);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setTextColor(context.getResources().getColor(
						R.color.COLOR_TEXT_BLACK_MAIN_TXT));
				// The title goes in at index 0 and its divider at index 1, so both come before any
				// children the layout already places in ll_btn_container.
				llBtnContainer.addView(textView, 0);
				// -- 为弹窗添加主体与标题之间的分割线
				TextView split2 = new TextView(context);
				split2.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(
								context, 1f)));
				split2.setBackgroundColor(Color.parseColor("#cccccc"));
				llBtnContainer.addView(split2, 1);
			}

			// -- 为弹窗添加内容
			LinearLayout llMessageContainer = (LinearLayout) view
					.findViewById(R.id.ll_message_container);
			if (!TextUtils.isEmpty(message)) {
				TextView textView = new TextView(context);
				textView.setText(message);
				textView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(
								context, messageHeight)));
				textView.setLineSpacing(0, messageLineSpacing);
				textView.setGravity(messageGravity);
				textView.setPadding(
						DensityUtil2.dpToPx(context, messagePaddingLeft),
						DensityUtil2.dpToPx(context, messagePaddingTop),
						DensityUtil2.dpToPx(context, messagePaddingRight),
						DensityUtil2.dpToPx(context, messagePaddingBottom));

				textView.setTextColor(context.getResources().getColor(
						R.color.COLOR_TEXT_BLACK_MAIN_TXT));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				llMessageContainer.addView(textView);
			}

			// -- 为弹窗添加底部按钮
			LinearLayout llDialogFoot = (LinearLayout) view
					.findViewById(R.id.ll_dialog_foot);
			// Children are added in the order negative, divider, positive, divider, add. A divider
			// is added between negative and positive only when both are set, and between positive
			// and add only when both are set. With negative and add but no positive text, the two
			// buttons sit side by side with no line between them.
			llDialogFoot.setOrientation(btnOrientation);
			if (!TextUtils.isEmpty(negativeText)) {
				Button btn = new Button(context);
				btn.setLayoutParams(new LinearLayout.LayoutParams(
						btnLayoutWidth, DensityUtil2.dpToPx(context, 48f),
						btnLayoutWeight));
				btn.setText(negativeText);
				btn.setTextColor(Color.parseColor(negativeTextColor));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				btn.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Runs the caller's callback first and then dismisses. The dismissal
						// triggers the OnDismissListener set below, which restores the window
						// alpha.
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.OnClickListener();
						}

						if (popWindow != null && popWindow.isShowing()) {
							popWindow.dismiss();
						}
					}
				});
				llDialogFoot.addView(btn);
			}

			if (!TextUtils.isEmpty(negativeText)
					&& !TextUtils.isEmpty(positiveText)) {
				// -- 底部按钮中间的分割线
				View split = new View(context);
				// The divider is 1 raw pixel thick across the footer's axis: 1 wide and full
				// height for HORIZONTAL, full width and 1 high otherwise.
				split.setLayoutParams(btnOrientation == LinearLayout.HORIZONTAL ? new ViewGroup.LayoutParams(
						1, ViewGroup.LayoutParams.MATCH_PARENT)
						: new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 1));
				split.setBackgroundColor(context.getResources().getColor(
						R.color.COLOR_LINE_GREY_CCCCCC));
				llDialogFoot.addView(split);
			}

			if (!TextUtils.isEmpty(positiveText)) {
				Button btn = new Button(context);
				btn.setLayoutParams(new LinearLayout.LayoutParams(
						btnLayoutWidth, DensityUtil2.dpToPx(context, 48f),
						btnLayoutWeight));
				btn.setText(positiveText);
				btn.setTextColor(Color.parseColor(positiveTextColor));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				btn.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.OnClickListener();
						}

						if (popWindow != null && popWindow.isShowing()) {
							popWindow.dismiss();
						}
					}
				});
				llDialogFoot.addView(btn);
			}

			if (!TextUtils.isEmpty(positiveText)
					&& !TextUtils.isEmpty(addText)) {
				// -- 底部按钮右边的分割线
				View split = new View(context);
				split.setLayoutParams(btnOrientation == LinearLayout.HORIZONTAL ? new ViewGroup.LayoutParams(
						1, ViewGroup.LayoutParams.MATCH_PARENT)
						: new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 1));
				split.setBackgroundColor(context.getResources().getColor(
						R.color.COLOR_LINE_GREY_CCCCCC));
				llDialogFoot.addView(split);
			}

			if (!TextUtils.isEmpty(addText)) {
				Button btn = new Button(context);
				btn.setLayoutParams(new LinearLayout.LayoutParams(
						btnLayoutWidth, DensityUtil2.dpToPx(context, 48f),
						btnLayoutWeight));
				btn.setText(addText);
				btn.setTextColor(Color.parseColor(addTextColor));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				btn.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Same flow as the other two buttons: callback first, then dismiss if
						// showing.
						if (addButtonClickListener != null) {
							addButtonClickListener.OnClickListener();
						}

						if (popWindow != null && popWindow.isShowing()) {
							popWindow.dismiss();
						}
					}
				});

				llDialogFoot.addView(btn);
			}

			// Width is 300 passed through dpToPx, and height wraps the content. The constructor's
			// focusable true is overridden by setFocusable(false) below, so the popup ends up
			// non-focusable.
			popWindow = new PopupWindow(view,
					DensityUtil2.dpToPx(context, 300f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popWindow.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			popWindow.setFocusable(false);
			// Read only here, so calling setIsOutsideTouchable after createWindow does not change
			// the current popup.
			popWindow.setOutsideTouchable(isOutsideTouchable);

			popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Every dismissal passes through here, so the dimming set by showPopupWindow
					// is undone even when the popup closes without a button.
					backgroundAlpha(1f);
					if (onPromptDismissListener != null) {
						onPromptDismissListener.onPromptDismissListener();
					}
				}
			});

			return this;
		}

		/** 关闭窗口 */
		public void dismissWindow() {
			// Does nothing before createWindow or while the popup is hidden. The dismiss call also
			// fires the OnDismissListener, which notifies onPromptDismissListener.
			if (this.popWindow != null && this.popWindow.isShowing()) {
				this.popWindow.dismiss();
				backgroundAlpha(1f);
			}
		}

		/** 获取窗口状态 */
		public boolean isShow() {
			// Returns false until createWindow has run at least once.
			if (popWindow == null) {
				return false;
			} else {
				return popWindow.isShowing();
			}
		}

		/** 添加附加按钮的点击监听 */
		public Builder setAddBtnListener(
				PromptInterface.OnPopupViewClickListener addButtonClickListener) {
			this.addButtonClickListener = addButtonClickListener;
			return this;
		}

		public Builder setAddText(String addText) {
			this.addText = addText;
			return this;
		}

		/** 设置附加按钮text的颜色 */
		public Builder setAddTextColor(String addTextColor) {
			// Color strings are parsed with Color.parseColor inside createWindow. A malformed
			// value therefore throws IllegalArgumentException there, not in this setter, and the
			// same holds for the other two color setters.
			this.addTextColor = addTextColor;
			return this;
		}

		/** 设置按钮布局的weight */
		public Builder setBtnLayoutWeight(float btnLayoutWeight) {
			this.btnLayoutWeight = btnLayoutWeight;
			return this;
		}

		/** 设置按钮布局的宽度 */
		public Builder setBtnLayoutWidth(int btnLayoutWidth) {
			this.btnLayoutWidth = btnLayoutWidth;
			return this;
		}

		/** 设置按钮的排列方式（横/竖） */
		public Builder setBtnOrientation(int orientation) {
			// Expects LinearLayout.HORIZONTAL or VERTICAL. It sets both the footer's direction and
			// which way the dividers are drawn.
			this.btnOrientation = orientation;
			return this;
		}

		public Builder setIsOutsideTouchable(boolean isOutSide) {
			this.isOutsideTouchable = isOutSide;
			return this;
		}

		/** 设置内容显示文本 */
		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		/** 设置message文本的重力 */
		public Builder setMessageGravity(int messageGravity) {
			this.messageGravity = messageGravity;
			return this;
		}

		/** 设置messageText的高度 */
		public Builder setMessageHeight(int height) {
			this.messageHeight = height;
			return this;
		}

		/** 设置messageText的行间距 */
		public Builder setMessageLineSpacing(float spacing) {
			this.messageLineSpacing = spacing;
			return this;
		}

		public Builder setMessagePaddingBottom(int messagePaddingBottom) {
			this.messagePaddingBottom = messagePaddingBottom;
			return this;
		}

		/**
		 * Each of the four paddings goes through DensityUtil2.dpToPx in createWindow, the same way
		 * as the message height.
		 */
		public Builder setMessagePaddingLeft(int messagePaddingLeft) {
			this.messagePaddingLeft = messagePaddingLeft;
			return this;
		}

		public Builder setMessagePaddingRight(int messagePaddingRight) {
			this.messagePaddingRight = messagePaddingRight;
			return this;
		}

		public Builder setMessagePaddingTop(int messagePaddingTop) {
			this.messagePaddingTop = messagePaddingTop;
			return this;
		}

		/** 添加negative按钮的监听 */
		public Builder setNegativeListener(
				PromptInterface.OnPopupViewClickListener negativeButtonClickListener) {
			this.negativeButtonClickListener = negativeButtonClickListener;
			return this;
		}

		/** 设置取消按钮text */
		public Builder setNegativeText(String negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		public Builder setNegativeTextColor(String negativeTextColor) {
			this.negativeTextColor = negativeTextColor;
			return this;
		}

		public Builder setOnPromptDismissListener(
				OnPopupViewDismissListener listener) {
			this.onPromptDismissListener = listener;
			return this;
		}

		/** 添加确定按钮的监听 */
		public Builder setPositiveListener(
				PromptInterface.OnPopupViewClickListener positiveButtonClickListener) {
			this.positiveButtonClickListener = positiveButtonClickListener;
			return this;
		}

		/** 设置确定按钮text */
		public Builder setPositiveText(String positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		public Builder setPositiveTextColor(String positiveTextColor) {
			this.positiveTextColor = positiveTextColor;
			return this;
		}

		/** 设置Title文本 */
		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		/** 设置Title文本的重力 */
		public Builder setTitleGravity(int titleGravity) {
			this.titleGravity = titleGravity;
			return this;
		}

		/** 在屏幕中央显示窗口 */
		public void showPopupWindow(View parent) {

			// popWindow must already exist; calling this before createWindow throws
			// NullPointerException. The popup is centered with no offset in the window that holds
			// parent, and then the host window is set to alpha 0.3 with dimming on.
			popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			backgroundAlpha(0.3f);
		}

		/** 显示窗口 */
		public void showWindow() {
			showPopupWindow(view);
		}
	}
}
