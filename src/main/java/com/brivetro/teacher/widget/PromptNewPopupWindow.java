/*
 * Builds and shows a centered prompt popup over an Activity. The Builder collects a title, a
 * message, up to three buttons and layout and color settings. createWindow turns them into views
 * inside the inflated mypopupwindow layout and wraps that layout in a new PopupWindow 300dp wide.
 * Calls need this order: setters, then createWindow, then showWindow or showPopupWindow, because
 * texts, colors and sizes are read only while building, and the window exists only afterwards.
 * Showing dims the Activity window to alpha 0.3, and each dismissal runs one listener that
 * restores alpha 1 and notifies the optional dismiss listener.
 */
package com.brivetro.teacher.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.brivetro.teacher.Utils.DensityUtil2;

public class PromptNewPopupWindow extends PopupWindow
{
	/**
	 * Set only by the public constructor; the Builder keeps its own context.
	 */
	private Context myContext;

	private PromptNewPopupWindow()
	{
		super();
	}

	public PromptNewPopupWindow(Context myContext)
	{
		this();
		this.myContext = myContext;

	}

	/**
	 * Ignores all of its arguments and produces the same empty popup as the private constructor.
	 */
	protected PromptNewPopupWindow(Context context, View view, int width,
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
		 * Callback for one button; the button calls it before dismissing the popup, so the dismiss
		 * listener always fires after it.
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
		 * Called from the popup's dismiss listener after the Activity window's alpha is back to 1,
		 * whatever closed the popup.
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
		/**
		 * 设置标题的对其方式,默认居中
		 */
		private int titleGravity = Gravity.CENTER;

		private CharSequence message;
		/**
		 * 设置消息的对其方式
		 */
		private int messageGravity = Gravity.CENTER;
		/**
		 * 设置消息内容的高度
		 */
		private int messageHeight = 100;
		/**
		 * 设置消息内容的行间距
		 */
		private float messageLineSpacing = 1.5f;
		/**
		 * 设置按钮布局的排列方式，默认水平排列
		 */
		private int btnOrientation = LinearLayout.HORIZONTAL;

		private String positiveText;
		public PromptInterface.OnPopupViewClickListener positiveButtonClickListener;
		/**
		 * 设置积极按钮颜色
		 */
		private String positiveTextColor = "#0fa2ff";

		private String negativeText;
		public PromptInterface.OnPopupViewClickListener negativeButtonClickListener;
		/**
		 * 设置消极按钮颜色
		 */
		private String negativeTextColor = "#808080";
		private boolean isDismiss;
		private String addText;
		public PromptInterface.OnPopupViewClickListener addButtonClickListener;
		/**
		 * 新增按钮颜色
		 */
		private String addTextColor = "#808080";
		private View view;
		/**
		 * 按钮布局宽度，默认0，用于单个按钮时，可以自行设置布局宽度，从而实现居中效果
		 */
		private int btnLayoutWidth = 0;
		/**
		 * 按钮布局权重，默认1，用于两个按钮或三个按钮时设置等分效果
		 */
		private float btnLayoutWeight = 1.0f;

		private int messagePaddingLeft = 0;
		private int messagePaddingTop = 0;
		private int messagePaddingBottom = 0;
		private int messagePaddingRight = 0;
		/**
		 * PopupWindow设置是否可触摸外部消失，默认true
		 */
		private boolean isOutsideTouchable = true;
		public OnPopupViewDismissListener onPromptDismissListener;

		/**
		 * The context must be an Activity, or the cast throws ClassCastException; backgroundAlpha
		 * dims and restores that Activity's window.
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
			// Only an exact 1 clears FLAG_DIM_BEHIND, and any other value, such as the 0.3 used
			// when showing, adds it; setAttributes at the end applies both the flag and the alpha.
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
		 * 清空窗口内容
		 */
		public void clearWindow()
		{
			// Empty strings make the next createWindow skip the title, the message and every
			// button, since each is built only when TextUtils.isEmpty is false; listeners, colors,
			// gravity, padding and any popup already built stay as they are.
			this.title = "";
			this.message = "";
			this.positiveText = "";
			this.negativeText = "";
			this.addText = "";
		}

		/**
		 * 创建窗口
		 */
		public PromptNewPopupWindow.Builder createWindow()
		{
			// Each call inflates a fresh layout and replaces view and popWindow, so settings
			// changed later need another createWindow; the click and dismiss handlers read the
			// listener fields only when they fire, so listeners may still be set afterwards.
			view = LayoutInflater.from(context).inflate(
					R.layout.mypopupwindow, null);
			LinearLayout promptLayout = (LinearLayout) view.findViewById(R.id.mypromptlayout);
			// The title and a 1dp divider go in at indexes 0 and 1, ahead of anything the layout
			// already holds in mypromptlayout; the title row is 48dp tall and bold.
			if (!TextUtils.isEmpty(title))
			{
				TextView titleTextView = new TextView(context);
				titleTextView.setText(title);
				titleTextView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(context, 48)));
				titleTextView.setGravity(titleGravity);
				titleTextView.setTextSize(16);
				titleTextView.setTextColor(context.getResources().getColor(R.color.textblack));
				titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				promptLayout.addView(titleTextView, 0);
				TextView textView = new TextView(context);
				textView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(context, 1)));
				textView.setBackgroundColor(Color.parseColor("#ffffff"));
				promptLayout.addView(textView, 1);
			}
			LinearLayout msgLayout = (LinearLayout) view.findViewById(R.id.promptmsglayout);
			if (!TextUtils.isEmpty(message))
			{
				TextView msgTextView = new TextView(context);
				msgTextView.setText(message);
				// Height is messageHeight dp (100 by default) and the padding is four dp values,
				// all passed through DensityUtil2.dpToPx; line spacing adds 0 and multiplies by
				// messageLineSpacing, 1.5 by default.
				msgTextView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(context, messageHeight)));
				msgTextView.setLineSpacing(0.0f, messageLineSpacing);
				msgTextView.setGravity(messageGravity);
				msgTextView.setPadding(DensityUtil2.dpToPx(context, messagePaddingLeft), DensityUtil2.dpToPx(context, messagePaddingTop),
						DensityUtil2.dpToPx(context, messagePaddingRight), DensityUtil2.dpToPx(context, messagePaddingBottom));
				msgTextView.setTextColor(context.getResources().getColor(R.color.textblack));
				msgTextView.setTextSize(14);
				msgLayout.addView(msgTextView);
			}
			LinearLayout btnLayout = (LinearLayout) view.findViewById(R.id.promptbtnlayout);
			// Buttons are appended as negative, positive, add; a divider goes between negative and
			// positive when both exist and between positive and add when both exist, so negative
			// and add alone get none.
			btnLayout.setOrientation(btnOrientation);
			if (!TextUtils.isEmpty(negativeText))
			{
				Button negativeButton = new Button(context);
				// Width btnLayoutWidth (0 by default) with weight btnLayoutWeight (1) lets a
				// horizontal row share its width: with two buttons and the 1px divider, each
				// button gets half of what is left after the divider. Height is 48dp.
				negativeButton.setLayoutParams(new LinearLayout.LayoutParams(
						btnLayoutWidth, DensityUtil2.dpToPx(context, 48), btnLayoutWeight));
				negativeButton.setText(negativeText);
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// so a bad value from a color setter fails here, inside createWindow.
				negativeButton.setTextColor(Color.parseColor(negativeTextColor));
				negativeButton.setTextSize(16);
				negativeButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				negativeButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The listener runs first; the dismiss after it triggers the dismiss
						// listener set below.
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
			if (!(TextUtils.isEmpty(negativeText) || TextUtils.isEmpty(positiveText)))
			{
				View negativeAndPositiveSpace = new View(
						context);
				// A horizontal row gets a 1px-wide, full-height line, and a vertical one gets a
				// full-width, 1px-tall line.
				if (btnOrientation == LinearLayout.HORIZONTAL)
				{
					negativeAndPositiveSpace.setLayoutParams(new ViewGroup.LayoutParams(1,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
				else
				{
					negativeAndPositiveSpace.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 1));
				}
				negativeAndPositiveSpace.setBackgroundColor(context.getResources().getColor(R.color.graylight));
				btnLayout.addView(negativeAndPositiveSpace);
			}
			if (!TextUtils.isEmpty(positiveText))
			{
				Button positiveButton = new Button(context);
				positiveButton.setLayoutParams(new LinearLayout.LayoutParams(
						btnLayoutWidth, DensityUtil2.dpToPx(context, 48), btnLayoutWeight));
				positiveButton.setText(positiveText);
				positiveButton.setTextColor(Color.parseColor(positiveTextColor));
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
			if (!(TextUtils.isEmpty(positiveText) || TextUtils.isEmpty(addText)))
			{
				View positiveAndAddSpace = new View(
						context);
				if (btnOrientation == LinearLayout.HORIZONTAL)
				{
					positiveAndAddSpace.setLayoutParams(new ViewGroup.LayoutParams(1,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
				else
				{
					positiveAndAddSpace.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 1));
				}
				positiveAndAddSpace.setBackgroundColor(context.getResources().getColor(R.color.graylight));
				btnLayout.addView(positiveAndAddSpace);
			}
			if (!TextUtils.isEmpty(addText))
			{
				// The extra button is appended last, after the positive button, with the same
				// size, weight and click behaviour.
				Button addButton = new Button(context);
				addButton.setLayoutParams(new LinearLayout.LayoutParams(
						btnLayoutWidth, DensityUtil2.dpToPx(context, 48), btnLayoutWeight));
				addButton.setText(addText);
				addButton.setTextColor(Color.parseColor(addTextColor));
				addButton.setTextSize(16);
				addButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				addButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (addButtonClickListener != null)
						{
							addButtonClickListener.OnClickListener();
						}
						if (popWindow != null && popWindow.isShowing())
						{
							popWindow.dismiss();
						}
					}
				});
				btnLayout.addView(addButton);
			}
			// Width is fixed at 300dp and height follows the content; the last argument makes the
			// window focusable, which setFocusable repeats.
			popWindow = new PopupWindow(view,
					DensityUtil2.dpToPx(context, 300),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popWindow.setFocusable(true);
			// Read at build time, so setIsOutsideTouchable must come before createWindow.
			popWindow.setOutsideTouchable(isOutsideTouchable);
			popWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					// Runs on every dismissal of this window, whether from a button, dismissWindow
					// or an outside touch, and undoes the 0.3 dimming from showPopupWindow before
					// the caller's listener is notified.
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
			// Nothing happens before createWindow or when the popup is already closed; dismiss
			// itself runs the dismiss listener, which already restores alpha 1, so the call after
			// it applies the same value again.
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
			else
			{
				return popWindow.isShowing();
			}
		}

		/**
		 * 标题
		 */
		public PromptNewPopupWindow.Builder setTitle(CharSequence title)
		{
			this.title = title;
			return this;
		}

		/**
		 * 设置标题的对其方式
		 */
		public PromptNewPopupWindow.Builder setTitleGravity(int gravity)
		{
			this.titleGravity = gravity;
			return this;
		}

		/**
		 * 内容
		 */
		public PromptNewPopupWindow.Builder setMessage(CharSequence message)
		{
			this.message = message;
			return this;
		}

		/**
		 * 设置消息的对其方式
		 */
		public PromptNewPopupWindow.Builder setMessageGravity(int gravity)
		{
			this.messageGravity = gravity;
			return this;
		}

		/**
		 * 积极按钮文字
		 */
		public PromptNewPopupWindow.Builder setPositiveText(String text)
		{
			this.positiveText = text;
			return this;
		}

		/**
		 * 积极按钮事件
		 */
		public PromptNewPopupWindow.Builder setPositiveListener(PromptNewPopupWindow.PromptInterface.OnPopupViewClickListener listener)
		{
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 消极按钮文字
		 */
		public PromptNewPopupWindow.Builder setNegativeText(String text)
		{
			this.negativeText = text;
			return this;
		}

		/**
		 * 消极按钮事件
		 */
		public PromptNewPopupWindow.Builder setNegativeListener(PromptNewPopupWindow.PromptInterface.OnPopupViewClickListener listener)
		{
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 中间增加一个按钮
		 * 
		 * @param text
		 *            文本内容
		 */
		public PromptNewPopupWindow.Builder setAddText(String text)
		{
			this.addText = text;
			return this;
		}

		/**
		 * 中间添加一个按钮事件
		 */
		public PromptNewPopupWindow.Builder setAddBtnListener(
				PromptNewPopupWindow.PromptInterface.OnPopupViewClickListener listener)
		{
			this.addButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置布局的宽度，即matchParent，wrapContent或具体的值，一般用于单个按钮时
		 */
		public PromptNewPopupWindow.Builder setBtnLayoutWidth(int width)
		{
			// A pixel value or a LayoutParams constant such as MATCH_PARENT or WRAP_CONTENT; it
			// becomes the width argument of each button's LinearLayout.LayoutParams.
			this.btnLayoutWidth = width;
			return this;
		}

		/**
		 * 设置布局的权重，一般用于设置两个或三个按钮时，对均分效果
		 */
		public PromptNewPopupWindow.Builder setBtnLayoutWeight(float weight)
		{
			this.btnLayoutWeight = weight;
			return this;
		}

		/**
		 * 设置按钮布局的排列方式
		 */
		public PromptNewPopupWindow.Builder setBtnOrientation(int orientation)
		{
			// Expects LinearLayout.HORIZONTAL or VERTICAL; it also decides which way the dividers
			// are drawn.
			this.btnOrientation = orientation;
			return this;
		}

		/**
		 * 设置是否可触摸外部消失PopupWindow
		 * 
		 * @param isOutsideTouchable
		 *            默认为true
		 */
		public PromptNewPopupWindow.Builder setIsOutsideTouchable(boolean isOutsideTouchable)
		{
			this.isOutsideTouchable = isOutsideTouchable;
			return this;
		}

		/**
		 * 设置内容布局左边距
		 */
		public PromptNewPopupWindow.Builder setMessagePaddingLeft(int left)
		{
			this.messagePaddingLeft = left;
			return this;
		}

		/**
		 * 设置内容布局顶部边距
		 */
		public PromptNewPopupWindow.Builder setMessagePaddingTop(int top)
		{
			this.messagePaddingTop = top;
			return this;
		}

		/**
		 * 设置内容布局底部边距
		 */
		public PromptNewPopupWindow.Builder setMessagePaddingBottom(int bottom)
		{
			this.messagePaddingBottom = bottom;
			return this;
		}

		/**
		 * 设置内容布局右边边距
		 */
		public PromptNewPopupWindow.Builder setMessagePaddingRight(int right)
		{
			this.messagePaddingRight = right;
			return this;
		}

		public PromptNewPopupWindow.Builder setMessageLineSpacing(float lineSpacing)
		{
			// A multiplier: createWindow passes it as setLineSpacing's mult, with add 0.
			this.messageLineSpacing = lineSpacing;
			return this;
		}

		public PromptNewPopupWindow.Builder setNegativeTextColor(String negativeTextColor)
		{
			// Must be a string Color.parseColor accepts, in the same "#rrggbb" form as the
			// defaults.
			this.negativeTextColor = negativeTextColor;
			return this;
		}

		public PromptNewPopupWindow.Builder setPositiveTextColor(String positiveTextColor)
		{
			this.positiveTextColor = positiveTextColor;
			return this;
		}

		public PromptNewPopupWindow.Builder setAddTextColor(String addTextColor)
		{
			this.addTextColor = addTextColor;
			return this;
		}

		public PromptNewPopupWindow.Builder setMessageHeight(int height)
		{
			// In dp; createWindow converts it when sizing the message view.
			this.messageHeight = height;
			return this;
		}

		public PromptNewPopupWindow.Builder setOnPromptDismissListener(PromptNewPopupWindow.OnPopupViewDismissListener listener)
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
			// Centers the popup with no offset, then dims the Activity window to alpha 0.3; the
			// dismiss listener resets it.
			popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			this.backgroundAlpha(0.3f);
		}
	}
}
