/*
 * Shows short toasts and extracts homework ids from task XML. One toast method reuses a single
 * shared Toast, and the other creates a new Toast per call. parseHomeworkIds removes a known XML
 * declaration, wraps the rest in a root element, and splits the text of the first TestId under the
 * first Homework inside task.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ToastUtil {
	private static Toast toast;

	public static void showToastSafe(Context context, String msg) {
		// The first call creates the toast from the application context; later calls only change
		// its text on that same Toast.
		if (toast == null)
			toast = Toast.makeText(context.getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		else
			toast.setText(msg);
		toast.show();
	}

	public static void showToast(final String text) {
		Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 作业ID
	 */
	public static List<String> parseHomeworkIds(String r) {
		List<String> ids = new ArrayList<String>();
		if (r.contains("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>")) {
			r = r.replace("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>", "").trim();
		} else if (r.contains("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>")) {
			r = r.replace("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>", "").trim();
		} else {
			r = r.trim();
		}

		try {
			// The added root lets the text contain several top-level elements; TestId text "3,7"
			// gives the list "3", "7".
			Document xmlDoc = DocumentHelper.parseText("<xml>" + r + "</xml>");
			Element rootElement = xmlDoc.getRootElement();
			Element taskEle = rootElement.element("task");
			Element homeworkEle = taskEle.elements("Homework").get(0);
			Element homeworkIdEle = homeworkEle.elements("TestId").get(0);
			// Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it.
			ids = Arrays.asList(homeworkIdEle.getText().split(","));
		} catch (DocumentException e) {
			// On malformed XML, the empty list created above is returned.
			e.printStackTrace();
		}
		return ids;
	}
}
