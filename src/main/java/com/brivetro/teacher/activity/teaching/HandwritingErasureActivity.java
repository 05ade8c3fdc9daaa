/*
 * Lets a user erase strokes from one handwritten page and hand the result back to the caller. The
 * page image arrives as PNG bytes in the intent, together with a path to a JSON stroke file. The
 * image is shown on a zoomable CanvasFrame, and the strokes stored for pageAddress are parsed from
 * that file into coordinateLists and replayed onto it. The user can switch to eraser mode, pick an
 * eraser width, undo and redo, or save. Saving keeps the strokes that survive erasing, writes them
 * to a new timestamped file and points txtPath at that file; confirm or back then returns the
 * bitmap and txtPath as the activity result. onCreate must call initViews before initData, because
 * initData builds the canvas inside views that initViews looks up.
 */
package com.brivetro.teacher.activity.teaching;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.FileUtils;
import com.brivetro.teacher.Utils.StorageUtils;
import com.brivetro.teacher.view.CanvasFrame;
import com.brivetro.teacher.view.ChangeRingView;
import com.minobex.blepenlib.data.CoordinateInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class HandwritingErasureActivity extends ActivityManager implements CanvasFrame.OnScaleListener {
    private LinearLayout revertPanel;
    private ImageView undoButton, redoButton, confirmButton;
    private CanvasFrame canvasFrame;
    private Context context;
    private PopupWindow popupWindow;
    private LinearLayout saveButton, resetButton;
    private ChangeRingView ringView;
    private Bitmap firstBitmap;
    private RelativeLayout rootLayout, bottomPanel;
    private LinearLayout canvasContainer;
    private GifImageView loadingGif;
    private SeekBar eraserSizeSeekBar;
    private TextView percentText;
    private LinearLayout backButton;
    /**
     * Strokes for the current page, one inner list per stroke, each framed by the sentinel points
     * that parseTxtToCoordinates adds; filled once while loading, then passed to undo, redo and
     * the save task.
     */
    private ArrayList<ArrayList<CoordinateInfo>> coordinateLists;
    private CanvasFrame.SignatureView signatureView;
    private ProgressDialog progressDialog;
    /**
     * Key of the page object in the stroke JSON; it is read from the intent and sent back
     * unchanged in the result.
     */
    private String pageAddress;
    /**
     * Path of the stroke JSON that is read on load; after a successful save it is replaced with
     * the newly written file, so the result and any later save use the new file.
     */
    private String txtPath;
    private String zipPath;
    private String resourceDir;
    /**
     * Current eraser width, kept between 35 and 55 by the seek bar handler and used to seed the
     * size preview when dragging starts.
     */
    private int eraserWidth;
    /**
     * Created on the main thread, so delayed runnables posted here run on the UI thread and can
     * touch views.
     */
    private Handler handler = new Handler();

    private boolean tipShowing = false; // 防止重复显示
    /**
     * Hides the zoom percentage again and clears the flag, so a later showTipBriefly can show it
     * once more.
     */
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            percentText.setVisibility(View.GONE);
            tipShowing = false;
        }
    };

    /**
     * Shows the percentage label for three seconds. Any pending hide is removed first, so only one
     * timer is ever queued from here.
     */
    private void showTipBriefly() {
        if (!tipShowing) {
            percentText.setVisibility(View.VISIBLE);
            tipShowing = true;
            handler.removeCallbacks(hideTipRunnable);
            handler.postDelayed(hideTipRunnable, 3000);
        }
    }

    private boolean canTouch = true;
    /**
     * When run, it restores the preview-mode bars unless eraser mode is active.
     */
    private Runnable restoreUiRunnable = new Runnable() {
        @Override
        public void run() {
            if (!canvasFrame.signatureView.isEraserMode()) {
                bottomPanel.setVisibility(View.VISIBLE);
                revertPanel.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            }
            canTouch = true;
        }
    };

    /**
     * Called by CanvasFrame while zooming; a scale of 1.5 shows "150%". The label stays visible
     * with no hide timer, and clearing tipShowing lets the next onResume schedule a fresh hide.
     */
    @Override
    public void onScale(float value) {
        percentText.setVisibility(View.VISIBLE);
        percentText.setText((int) (value * 100) + "%");
        tipShowing = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handwriting_erasure);
        initViews();
        initData();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showTipBriefly();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the intent extras, decodes the page bitmaps and builds the canvas from the first one.
     * With no image bytes, no canvas is created and canvasFrame stays null.
     */
    private void initData() {
        Intent intent = getIntent();
        ArrayList<ArrayList<CoordinateInfo>> drawCordss = new ArrayList<>();
        coordinateLists = new ArrayList<>();
        byte[] image = intent.getByteArrayExtra("Bitmaps");
        List<Bitmap> bitmaps = bytesToBitmaps(image);
        List<String> backimg = new ArrayList<>();
        pageAddress = intent.getStringExtra("pageAddress");
        txtPath = intent.getStringExtra("toNextTxtPath");
        zipPath = intent.getStringExtra("zipPath");
        Log.d("HandwritingErasureActiv", "initData: " + txtPath);

        if (null != bitmaps && bitmaps.size() > 0) {
            firstBitmap = bitmaps.get(0);
            setupCanvas(firstBitmap);
        }
        // Images directory under the storage path; saved stroke files are written here.
        resourceDir = StorageUtils.getStoragePath(104857600L) + "Resource/images/";
        eraserWidth = 40;
    }

    /**
     * Looks up the views and prepares the eraser size popup; it must run before initData, which
     * uses canvasContainer.
     */
    private void initViews() {
        context = this;
        bottomPanel = (RelativeLayout) findViewById(R.id.bottom_view);
        revertPanel = (LinearLayout) findViewById(R.id.revert_btns);
        percentText = (TextView) findViewById(R.id.percent_text);
        eraserSizeSeekBar = (SeekBar) findViewById(R.id.eraser_seekbar);
        undoButton = (ImageView) findViewById(R.id.undo_button);
        redoButton = (ImageView) findViewById(R.id.redo_button);
        loadingGif = (GifImageView) findViewById(R.id.loading_image);
        backButton = (LinearLayout) findViewById(R.id.back_button);
        canvasContainer = (LinearLayout) findViewById(R.id.play_container);
        TextView title = (TextView) findViewById(R.id.title_text);
        rootLayout = (RelativeLayout) findViewById(R.id.eraser_root_layout);
        resetButton = (LinearLayout) findViewById(R.id.reset_btn);
        confirmButton = (ImageView) findViewById(R.id.iv_submit);
        saveButton = (LinearLayout) findViewById(R.id.save_btn);

        initPopup();
    }

    private void setListeners() {
        confirmButton.setOnClickListener(new ComfirmButtonClickListener());
        eraserSizeSeekBar.setOnSeekBarChangeListener(new SizeSeekBarChangeListener());
        backButton.setOnClickListener(new BackButtonClickListener());
        undoButton.setOnClickListener(new UndoButtonClickListener());
        redoButton.setOnClickListener(new RedoButtonClickListener());
        saveButton.setOnClickListener(new SaveButtonClickListener());
        resetButton.setOnClickListener(new ResetButtonClickListener());
    }

    /**
     * Creates the dialog lazily and reuses it. Title, message and non-cancelable are set only when
     * it is not already showing, so a second call while it is visible changes nothing.
     */
    private void showProgress(String title, String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        if (!progressDialog.isShowing()) {
            if (!TextUtils.isEmpty(title)) {
                progressDialog.setTitle(title);
            }
            if (!TextUtils.isEmpty(msg)) {
                progressDialog.setMessage(msg);
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Turns the JSON stored under pageAddress into strokes in coordinateLists and then schedules
     * their replay. The expected shape is { pageAddress: { "points": [[{x,y,...}, ...], ...] } }.
     */
    private void parseTxtToCoordinates(String Data) {
        try {
            JSONObject obj = new JSONObject(Data);
            // Without an object under pageAddress holding a "points" array, nothing is drawn. Only
            // JSONException is caught below.
            JSONObject pageObject = obj.optJSONObject(pageAddress);
            JSONArray pagePoint = pageObject == null ? null : pageObject.optJSONArray("points");
            if (pagePoint == null) {
                drawCoordinates(null);
                return;
            }
            // Each stroke is wrapped with a zero point object at both ends before it is converted;
            // a stroke of 3 points becomes 5 entries: zero, p1, p2, p3, zero.
            for (int i = 0; i < pagePoint.length(); i++) {
                JSONArray jsonArray = pagePoint.optJSONArray(i);
                JSONObject object = new JSONObject();
                object.put("x", 0);
                object.put("y", 0);
                object.put("c", 0);
                object.put("w", 0);
                JSONArray jsonArray2 = new JSONArray();
                jsonArray2.put(object);
                for (int j = 0; j < jsonArray.length(); j++) {
                    jsonArray2.put(jsonArray.get(j));
                }
                jsonArray2.put(object);
                ArrayList<CoordinateInfo> coordinateInfoList = new ArrayList<>();
                coordinateInfoList.clear();
                for (int j = 0; j < jsonArray2.length(); j++) {
                    // The cast assumes every element in a stroke array is a JSON object; getInt
                    // throws JSONException if "x" or "y" is missing, which ends the whole parse in
                    // the catch below.
                    JSONObject polygonPoint = (JSONObject) jsonArray2.get(j);
                    int x = polygonPoint.getInt("x");
                    int y = polygonPoint.getInt("y");
                    CoordinateInfo coordinateInfo;
                    // The second CoordinateInfo argument is chosen per point: 0 for a (0,0) point
                    // that is not the last (always the leading sentinel), 2 for the last entry
                    // (the trailing sentinel), and 1 for every other point. In the 5-entry example
                    // this gives 0,1,1,1,2, unless some real point is itself (0,0), in which case
                    // it also gets 0.
                    if (x == 0 && y == 0 && j != jsonArray2.length() - 1) {
                        coordinateInfo = new CoordinateInfo(1, 0, pageAddress, polygonPoint.getInt("x"), polygonPoint.getInt("y"),
                                480, 0, System.currentTimeMillis(), false, 8, 8);
                        coordinateInfoList.add(coordinateInfo);
                    } else if (j == jsonArray2.length() - 1) {
                        coordinateInfo = new CoordinateInfo(1, 2, pageAddress, polygonPoint.getInt("x"), polygonPoint.getInt("y"),
                                480, 0, System.currentTimeMillis(), false, 0, 0);
                        coordinateInfoList.add(coordinateInfo);
                    } else {
                        coordinateInfo = new CoordinateInfo(1, 1, pageAddress,
                                polygonPoint.getInt("x"), polygonPoint.getInt("y"), 480, 0, System.currentTimeMillis(), false, 0, 0);
                        coordinateInfoList.add(coordinateInfo);
                    }
                }
                // Strokes are appended, so calling this a second time would add duplicates to the
                // list used by undo, redo and save.
                coordinateLists.add(coordinateInfoList);
            }
            Log.d("HandwritingErasureActiv", "txtToCoordinate: " + coordinateLists.size());
            drawCoordinates(coordinateLists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits two seconds on a new main-thread Handler, then hides the loading animation in every
     * case and replays strokes only if some exist and the canvas is ready. All strokes are
     * flattened into one list first, so strokes of 5 and 7 points are replayed as a single list of
     * 12.
     */
    private void drawCoordinates(final ArrayList<ArrayList<CoordinateInfo>> lists) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingGif.setVisibility(View.GONE);
                if (lists == null || lists.size() == 0 || signatureView == null) return;
                Log.d("HandwritingErasureActiv", "addView: " + lists.size());
                ArrayList<CoordinateInfo> coordinateInfos = new ArrayList<>();
                for (int i = 0; i < lists.size(); i++) {
                    coordinateInfos.addAll(lists.get(i));
                }
                if (coordinateInfos.size() > 0)
                    signatureView.replayCoordinates(coordinateInfos);
            }
        }, 2000);
    }

    /**
     * Builds the CanvasFrame inside a post on the container, so the work runs after the current
     * layout pass and on the UI thread. Loading the stroke file is the last step, so signatureView
     * is set before drawCoordinates can use it.
     */
    private void setupCanvas(final Bitmap bitmap) {
        if (bitmap == null) return;
        canvasContainer.removeAllViews();
        canvasContainer.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                canvasContainer.setLayoutParams(params);
                canvasFrame = new CanvasFrame(context);
                canvasFrame.setOnScaleListener(HandwritingErasureActivity.this);
                signatureView = canvasFrame.signatureView;
                // Copies the bitmap as a mutable ARGB_4444 bitmap so the signature view can draw
                // on it; the intent bitmap itself is left unchanged.
                Bitmap p_bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
                if (null != p_bitmap) {
                    canvasFrame.signatureView.setSignatureBitmap(p_bitmap);
                }
                canvasContainer.addView(canvasFrame);
                // The touch handler needs the container's real size, which is known only after
                // layout. The listener removes itself first, so initialization and touch handler
                // wiring happen once.
                canvasFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Log.d("HandwritingErasureActiv", "onGlobalLayout: ");
                        canvasFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        canvasFrame.initTouchHandler(canvasContainer.getWidth(), canvasContainer.getHeight());
                        canvasContainer.setOnTouchListener(canvasFrame.touchHandler);
                    }
                });
                // In preview mode a touch on the canvas hides the bars. It returns false so the
                // event still reaches the canvas for panning and zooming.
                canvasFrame.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (canTouch) {
                            if (!canvasFrame.signatureView.isEraserMode()) {
                                bottomPanel.setVisibility(View.GONE);
                                revertPanel.setVisibility(View.GONE);
                                backButton.setVisibility(View.GONE);
                                handler.removeCallbacks(restoreUiRunnable);
                            }
                        }
                        return false;
                    }
                });
                // When a gesture ends in preview mode, the bars come back and the zoom label is
                // hidden.
                canvasFrame.setOnFinishTouchListener(new CanvasFrame.OnFinishTouchListener() {
                    @Override
                    public void onTouchFinished(MotionEvent event) {
                        if (!canvasFrame.signatureView.isEraserMode()) {
                            bottomPanel.setVisibility(View.VISIBLE);
                            revertPanel.setVisibility(View.GONE);
                            backButton.setVisibility(View.VISIBLE);
                            percentText.setVisibility(View.GONE);
                        }
                        canTouch = true;
                    }
                });
                // An empty or unreadable stroke file skips parsing, but drawCoordinates(null)
                // still runs so the loading animation is hidden.
                String data = FileUtils.readFile(txtPath);
                if (!TextUtils.isEmpty(data)) {
                    parseTxtToCoordinates(data);
                } else {
                    drawCoordinates(null);
                }
            }
        });
    }

    // 处理返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back has two steps: in eraser mode it only returns to preview; in preview it returns the
        // edited bitmap and current txtPath as RESULT_OK, like the confirm button. Returning true
        // stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canvasFrame.signatureView.isEraserMode()) {
                canvasFrame.signatureView.enterPreviewMode();
                bottomPanel.setVisibility(View.VISIBLE);
                revertPanel.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            } else {
                Intent intent1 = new Intent();
                List<Bitmap> listBitmaps = new ArrayList<>();
                listBitmaps.add(canvasFrame.signatureView.signatureBitmap);
                byte[] bs = bitmapsToBytes(listBitmaps);
                intent1.putExtra("Bitmaps", bs);
                intent1.putExtra("pageAddress", pageAddress);
                intent1.putExtra("backTxtPath", txtPath);
                intent1.putExtra("zipPath", zipPath);
                HandwritingErasureActivity.this.setResult(RESULT_OK, intent1);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Filters erased strokes off the main thread, then writes the result file on the main thread
     * while a blocking progress dialog is shown.
     */
    private class SaveEraserTask extends AsyncTask<ArrayList<ArrayList<CoordinateInfo>>, Void, ArrayList<ArrayList<CoordinateInfo>>> {

        @Override
        protected void onPreExecute() {
            showProgress("\u63d0\u793a", "\u6b63\u5728\u4fdd\u5b58");
        }

        @Override
        protected ArrayList<ArrayList<CoordinateInfo>> doInBackground(ArrayList<ArrayList<CoordinateInfo>>... arrayLists) {
            ArrayList<ArrayList<CoordinateInfo>> pointLists = new ArrayList<>();
            pointLists.addAll(canvasFrame.signatureView.filterErasedStrokes(coordinateLists));
            return pointLists;
        }

        /**
         * Re-reads the current stroke file only to carry its "img" entry into the new file. A
         * missing file, empty content or null result shows a failure toast. The canvas goes back
         * to preview mode and the dialog is dismissed whether or not the save worked.
         */
        @Override
        protected void onPostExecute(ArrayList<ArrayList<CoordinateInfo>> aBoolean) {
            if (!TextUtils.isEmpty(txtPath)) {
                File file = new File(txtPath);
                if (file.exists() && file.isFile()) {
                    String data = FileUtils.readFile(file.getAbsolutePath()); //读取文档
                    if (TextUtils.isEmpty(data) || aBoolean == null) {
                        Toast.makeText(context, "\u6587\u4ef6\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    } else {
                        saveEraserData(data, aBoolean); //保存文档
                    }
                } else {
                    Toast.makeText(context, "\u6587\u6863\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
            }
            canvasFrame.signatureView.enterPreviewMode();
            bottomPanel.setVisibility(View.VISIBLE);
            revertPanel.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            dismissProgress();
        }
    }

    /**
     * Writes a new file of the form { pageAddress: { "points": [...], "img": <img array from the
     * source file> } }, so only the current page is kept. The name comes from the local date and
     * time to the second. Any exception, including a source file with no object under pageAddress,
     * ends the method without a toast.
     */
    private void saveEraserData(String Data, ArrayList<ArrayList<CoordinateInfo>> lists) {
        Log.d("HandwritingErasureActiv", "saveEraser: " + lists.size());
        try {
            if (!TextUtils.isEmpty(Data)) {
                String folderPath = resourceDir;
                String fileType = ".txt";
                String fileName = "txt" +
                        new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date())
                        + fileType;
                JSONObject obj = new JSONObject(Data);
                JSONObject pageAddresObjet;
                pageAddresObjet = obj.optJSONObject(pageAddress);
                JSONArray pagePoint;
                pagePoint = pageAddresObjet.optJSONArray("img");
                JSONObject topJsonObject = new JSONObject();
                JSONObject earther = new JSONObject();
                JSONArray pointsArray = buildCoordinateJson(lists);
                topJsonObject.put("points", pointsArray);
                topJsonObject.put("img", pagePoint);
                earther.put(pageAddress, topJsonObject);
                Log.d("HandwritingErasureActiv", "saveEraser: " + pointsArray.length());


                if (!TextUtils.isEmpty(earther.toString()) && !"".equals(earther.toString())) {
                    File file = FileUtils.writeFile(earther.toString(), folderPath, fileName);
                    // From here on, confirm and back return this new path, and the next save reads
                    // its "img" array from it.
                    txtPath = file.getAbsolutePath();
                    Log.d("HandwritingErasureActiv", "saveEraser: " + txtPath);
                    if (file.exists()) {
                        Toast.makeText(this, "\u6587\u4ef6\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "\u6587\u4ef6\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "\u6587\u6863\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Converts strokes back to the JSON point format. The sentinel framing is dropped by skipping
     * a (0,0) point that is first or last, so a 5-entry stroke of zero, p1, p2, p3, zero is
     * written as 3 points. Each point gets the same fixed colour and width. If an exception
     * occurs, null is returned instead of a partial array.
     */
    private JSONArray buildCoordinateJson(ArrayList<ArrayList<CoordinateInfo>> lists) {
        JSONArray jsonArray = null;
        try {
            Log.d("HandwritingErasureActiv", "getCoodinateInfosStr: " + lists.size());
            jsonArray = new JSONArray();
            JSONArray recordJson;
            JSONObject object;
            for (ArrayList<CoordinateInfo> infoArrayList : lists) {
                recordJson = new JSONArray();
                for (int i = 0; i < infoArrayList.size(); i++) {

                    // 如果是第一个点或者最后一个点坐标值为 (0,0)，就跳过
                    if (!((i == 0 || i == infoArrayList.size() - 1) && infoArrayList.get(i).coordX == 0 && infoArrayList.get(i).coordY == 0)) {
                        object = new JSONObject();
                        object.put("x", infoArrayList.get(i).coordX);
                        object.put("y", infoArrayList.get(i).coordY);
                        object.put("c", "#1f3133");
                        object.put("w", 2);
                        recordJson.put(object);
                    }
                }
                jsonArray.put(recordJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonArray = null;
        }
        Log.d("HandwritingErasureActiv", "getCoodinateInfosStr: " + jsonArray);
        return jsonArray;
    }

    private void dismissPopup() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The popup holds a ring view that previews the eraser size while the seek bar is dragged; it
     * is focusable and closes on an outside touch.
     */
    private void initPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_erasesize, null);
        ringView = (ChangeRingView) popupView.findViewById(R.id.class_ring);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * The progress dialog is shown and dismissed within the same click. With a stroke path, the
     * edited bitmap and paths are returned as RESULT_OK; without one, the activity finishes with
     * no result set.
     */
    private class ComfirmButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showProgress("\u63d0\u793a", "\u6b63\u5728\u4fdd\u5b58");
            if (!TextUtils.isEmpty(txtPath)) {
                dismissProgress();
                Intent intent = new Intent();
                List<Bitmap> listBitmaps = new ArrayList<>();
                listBitmaps.add(canvasFrame.signatureView.signatureBitmap);
                byte[] bs = bitmapsToBytes(listBitmaps);
                intent.putExtra("Bitmaps", bs);
                intent.putExtra("pageAddress", pageAddress);
                intent.putExtra("backTxtPath", txtPath);
                intent.putExtra("zipPath", zipPath);
                HandwritingErasureActivity.this.setResult(RESULT_OK, intent);
                finish();
            } else {
                dismissProgress();
                finish();
            }
        }
    }

    /**
     * Dragging shows the raw progress in the ring preview; the clamped width is applied to the
     * eraser only when the drag ends.
     */
    private class SizeSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            ringView.setProgress(progress);
            Log.d("HandwritingErasureActiv", "onProgressChanged: " + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            showPopupDimmed();
            ringView.setProgress(eraserWidth);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            // Clamps the width to 35..55: a progress of 20 gives 35, 40 stays 40, and 70 gives 55.
            if (progress < 35) {
                eraserWidth = 35;
            } else if (progress >= 35 && progress < 55) {
                eraserWidth = progress;
            } else {
                eraserWidth = 55;
            }
            canvasFrame.signatureView.setmEraserWidth(eraserWidth);
            dismissPopup();
        }
    }

    /**
     * Switches the canvas into eraser mode and swaps the preview bars for the undo/redo bar; back
     * press or save later reverses this.
     */
    private class BackButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            canvasFrame.signatureView.enterEraserMode();
            revertPanel.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Undo and redo work on the same coordinateLists that the save task filters.
     */
    private class UndoButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            canvasFrame.signatureView.undo(coordinateLists);
        }
    }

    private class RedoButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            canvasFrame.signatureView.redo(coordinateLists);
        }
    }

    private class SaveButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            new SaveEraserTask().execute(coordinateLists);
        }
    }

    /**
     * Asks for confirmation first; the reset itself happens in the dialog's confirm handler in
     * showConfirmDialog.
     */
    private class ResetButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String content = "\u5c06\u4f1a\u64a4\u9500\u8fd9\u6b21\u6240\u6709\u7684\u64e6\u9664\u8f68\u8ff9\u7136\u540e\u56de\u5230\u9884\u89c8\u6a21\u5f0f\uff0c\u8bf7\u95ee\u662f\u5426\u8fd9\u6837\u505a";
            String left = "\u8ba9\u6211\u60f3\u60f3";
            String right = "\u64a4\u9500\u64e6\u9664";
            showConfirmDialog(content, left, right, 2);
        }
    }

    /**
     * Shows a centered confirm popup and dims the activity window to half opacity; the dismiss
     * listener restores full opacity for both buttons and for an outside touch. Confirm clears the
     * current path in the signature view and returns to preview mode.
     */
    private void showConfirmDialog(String content, String left, String right, int type) {
        View popView = getLayoutInflater().inflate(R.layout.popup_confirm, null);
        TextView title = (TextView) popView.findViewById(R.id.title);
        TextView detail = (TextView) popView.findViewById(R.id.content);
        TextView cancel = (TextView) popView.findViewById(R.id.cancel_ext);
        TextView confirm = (TextView) popView.findViewById(R.id.confirm_ext);
        title.setText("\u63d0\u793a");
        detail.setText(content);
        cancel.setText(left);
        confirm.setText(right);
        final PopupWindow window = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
                canvasFrame.signatureView.clearCurrentPath();
                canvasFrame.signatureView.enterPreviewMode();
                bottomPanel.setVisibility(View.VISIBLE);
                revertPanel.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        window.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Dims the window while the size popup is open. The dismiss listener is set again on each
     * call, replacing the earlier one, and it restores full opacity.
     */
    private void showPopupDimmed() {
        if (popupWindow != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().setAttributes(params);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1.0f;
                    getWindow().setAttributes(params);
                }
            });
            popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
        }
    }

    //将Bitmap对象转换字节数组
    private byte[] bitmapsToBytes(List<Bitmap> listBitmaps) {
        // Writes each bitmap as a lossless PNG one after another into a single array; the quality
        // value 100 has no effect on PNG.
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        for (Bitmap bitmap : listBitmaps) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
        }
        return bs.toByteArray();
    }

    //将字节数组转Bitmap对象
    private List<Bitmap> bytesToBitmaps(byte[] bs) {
        // Decodes bitmaps from the stream again and again until it reports no bytes left; null or
        // empty input gives an empty list, and the caller then skips building the canvas.
        List<Bitmap> listBitmaps = new ArrayList<>();
        if (null != bs && bs.length > 0) {
            ByteArrayInputStream is = new ByteArrayInputStream(bs);
            while (is.available() > 0) {
                listBitmaps.add(BitmapFactory.decodeStream(is));
            }
        }
        return listBitmaps;
    }
}
