/*
 * Builds and shows a centered prompt popup over an Activity with an optional title, a message and
 * up to two buttons, through a Builder whose setters only store values. createWindow inflates
 * mypopupwindow, adds the views and wraps them in a new, content-sized PopupWindow. showWindow or
 * showPopupWindow must come after it, since the window exists only afterwards. Showing dims the
 * Activity window to alpha 0.3, and the window's dismiss listener restores alpha 1 before
 * notifying the optional dismiss listener.
 */
package com.brivetro.teacher.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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

public class PromptPopupWindow extends PopupWindow
{
	private Context myContext;

	private PromptPopupWindow()
	{
		super();
	}

	public PromptPopupWindow(Context myContext)
	{
		this();
		this.myContext = myContext;

	}

	/**
	 * Ignores all of its arguments and falls back to the private constructor.
	 */
	protected PromptPopupWindow(Context context, View view, int width,
			int height, boolean focuable)
	{
		this();
	}

	/**
	 * Popup视图点击监听类
	 * 
	 */
	public interface PromptInterface
	{
		/**
		 * Called by a button before it dismisses the popup.
		 */
		interface OnPopupViewClickListener
		{
			void OnClickListener();
		}
	}

	/**
	 * Popup视图消失监听类
	 * 
	 */
	public interface OnPopupViewDismissListener
	{
		/**
		 * Called after alpha is restored, on any dismissal of the built window.
		 */
		void onPromptDismissListener();
	}

	/**
	 * 构造类
	 * 
	 */
	public static class Builder
	{
		private Context context;

		private Activity myActivity;
		private PopupWindow popWindow;
		private CharSequence title;
		private CharSequence message;
		private String positiveText;
		public PromptInterface.OnPopupViewClickListener positiveButtonClickListener;
		private String negativeText;
		public PromptInterface.OnPopupViewClickListener negativeButtonClickListener;
		private boolean isDismiss;
		private View view;
		public OnPopupViewDismissListener onPromptDismissListener;
		
		/**
		 * The context must be an Activity, or the cast throws ClassCastException; its window is
		 * the one that gets dimmed.
		 */
		public Builder(Context context)
		{
			this.context = context;
			this.myActivity = (Activity) context;
		}

		/**
		 * 设置窗口的背景透明度
		 */
		public void backgroundAlpha(float bgAlpha)
		{
			// Only an exact 1 clears FLAG_DIM_BEHIND; other values, such as 0.3, add it, and
			// setAttributes applies both the flag and the alpha.
			WindowManager.LayoutParams lp = myActivity.getWindow().getAttributes();
			lp.alpha = bgAlpha;
			if (bgAlpha == 1)
			{
				myActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
			else
			{
				myActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
			myActivity.getWindow().setAttributes(lp);
		}

		/**
		 * 创建窗口
		 */
		public PromptPopupWindow.Builder createWindow()
		{
			// Each call inflates a new layout and replaces view and popWindow; texts are read now,
			// listeners only when a click or a dismissal happens.
			view = LayoutInflater.from(context).inflate(
					R.layout.mypopupwindow, null);
			// The title and the message both go into promptmsglayout, title first, each sized to
			// its content at 14sp; only the message is centered horizontally.
			LinearLayout promptLayout = (LinearLayout) view.findViewById(R.id.promptmsglayout);
			if (!TextUtils.isEmpty(title))
			{
				TextView titleTextView = new TextView(context);
				titleTextView.setText(title);
				titleTextView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				titleTextView.setTextSize(14);
				titleTextView.setTextColor(context.getResources().getColor(R.color.textblack));
				promptLayout.addView(titleTextView);
			}
			if (!TextUtils.isEmpty(message))
			{
				TextView msgTextView = new TextView(context);
				msgTextView.setText(message);
				msgTextView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				msgTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				msgTextView.setTextColor(context.getResources().getColor(R.color.textblack));
				msgTextView.setTextSize(14);
				promptLayout.addView(msgTextView);
			}
			LinearLayout btnLayout = (LinearLayout) view.findViewById(R.id.promptbtnlayout);
			// Buttons share the row by weight, each with width 0 and weight 1: with both buttons
			// and the 1px divider, each gets half of the remaining width, and a single button
			// takes all of it.
			if (!TextUtils.isEmpty(negativeText))
			{
				Button negativeButton = new Button(context);
				negativeButton.setLayoutParams(new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.MATCH_PARENT,1.0f));
				negativeButton.setText(negativeText);
				// Text colors come from color state lists, so they can change with the button's
				// pressed and other states.
				negativeButton.setTextColor(context.getResources().getColorStateList(R.color.save_selector));
				negativeButton.setTextSize(16);
				negativeButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				negativeButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The listener runs first, then the dismiss, which fires the dismiss
						// listener below.
						if (negativeButtonClickListener != null)
						{
							negativeButtonClickListener.OnClickListener();
						}
						if (popWindow != null && popWindow.isShowing())
						{
							popWindow.dismiss();
						}
					}
				});
				btnLayout.addView(negativeButton);
			}
			// The 1px divider appears only when both buttons do.
			if (!TextUtils.isEmpty(negativeText) && !TextUtils.isEmpty(positiveText))
			{
				View positiveButtonSpace = new View(context);
				positiveButtonSpace.setLayoutParams(new ViewGroup.LayoutParams(1,ViewGroup.LayoutParams.MATCH_PARENT));
				positiveButtonSpace.setBackgroundColor(context.getResources().getColor(R.color.graylight));
				btnLayout.addView(positiveButtonSpace);
			}
			if (!TextUtils.isEmpty(positiveText))
			{
				Button positiveButton = new Button(context);
				positiveButton.setLayoutParams(new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.MATCH_PARENT,1.0f));
				positiveButton.setText(positiveText);
				positiveButton.setTextColor(context.getResources().getColorStateList(R.color.okColorSelector));
				positiveButton.setTextSize(16);
				positiveButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				positiveButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (positiveButtonClickListener != null)
						{
							positiveButtonClickListener.OnClickListener();
						}
						if (popWindow != null && popWindow.isShowing())
						{
							popWindow.dismiss();
						}
					}
				});
				btnLayout.addView(positiveButton);
			}
			// Sized to its content and focusable; no background drawable or outside-touch setting
			// is applied here.
			popWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popWindow.setFocusable(true);
			popWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					// Runs on each dismissal, from a button or dismissWindow, and undoes the
					// dimming before the caller's listener is notified.
					backgroundAlpha(1f);
					if(onPromptDismissListener!=null)
					{
						onPromptDismissListener.onPromptDismissListener();
					}
				}
			});
			return this;
		}

		/**
		 * 关闭弹出框
		 */
		public void dismissWindow()
		{
			// Does nothing before createWindow or when the popup is closed; dismiss already runs
			// the listener that restores alpha, so the call after it repeats that.
			if (popWindow != null)
			{
				if (popWindow.isShowing())
				{
					popWindow.dismiss();
					backgroundAlpha(1f);
				}
			}
		}

		/**
		 * 弹出框是否处于显示状态
		 */
		public boolean isShow()
		{
			// False until createWindow has built a popup.
			if (popWindow == null)
			{
				return false;
			}
			return popWindow.isShowing();
		}

		/**
		 * 标题
		 */
		public PromptPopupWindow.Builder setTitle(CharSequence title)
		{
			this.title = title;
			return this;
		}

		/**
		 * 内容
		 */
		public PromptPopupWindow.Builder setMessage(CharSequence message)
		{
			this.message = message;
			return this;
		}

		/**
		 * 积极按钮文字
		 */
		public PromptPopupWindow.Builder setPositiveText(String text)
		{
			this.positiveText = text;
			return this;
		}

		/**
		 * 积极按钮事件
		 */
		public PromptPopupWindow.Builder setPositiveListener(PromptPopupWindow.PromptInterface.OnPopupViewClickListener listener)
		{
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 消极按钮文字
		 */
		public PromptPopupWindow.Builder setNegativeText(String text)
		{
			this.negativeText = text;
			return this;
		}

		/**
		 * 消极按钮事件
		 */
		public PromptPopupWindow.Builder setNegativeListener(PromptPopupWindow.PromptInterface.OnPopupViewClickListener listener)
		{
			this.negativeButtonClickListener = listener;
			return this;
		}

		public PromptPopupWindow.Builder setOnPromptDismissListener(PromptPopupWindow.OnPopupViewDismissListener listener)
		{
			this.onPromptDismissListener = listener;
			return this;
		}
		
		/**
		 * 显示窗口
		 */
		public void showWindow()
		{
			// Passes the inflated content view as the parent; createWindow must run first, or
			// popWindow is null and showPopupWindow throws NullPointerException.
			showPopupWindow(view);
		}

		/**
		 * 显示弹出框
		 */
		public void showPopupWindow(View parent)
		{
			// Centered with no offset, then the Activity window is dimmed to 0.3.
			popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			this.backgroundAlpha(0.3f);
		}
	}
}
