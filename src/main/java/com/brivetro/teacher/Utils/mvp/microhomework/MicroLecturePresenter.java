/*
 * Presenter for the micro-lecture homework screens, built on TeacherApiRepository, whose request
 * methods, database field and window-alpha helper it uses. It reads version and grade ids from
 * preferences, lists units from the local book tables, stores unit selections in preferences, and
 * turns network and local query results into preview and knowledge-point beans. Static helpers
 * open the publish popups through AsyncLayoutInflater and refresh test counts, sharing the static
 * homeworkTitle with those popups. An instance also runs the phone-binding popup; its views are
 * kept in fields, so showBindPopup must run before the code, countdown and bind steps that read
 * them.
 */
package com.brivetro.teacher.Utils.mvp.microhomework;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DensityUtil2;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.ToastUtil;
import com.brivetro.teacher.Utils.mvp.TeacherApiRepository;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter7.ViewListAdapter;
import com.brivetro.teacher.javabean.MicroAnalyzeData;
import com.brivetro.teacher.javabean.MicroAnalyzeDetailContent;
import com.brivetro.teacher.javabean.MicroHomeChoose;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeClassBean;
import com.brivetro.teacher.javabean.MicroPersonalAnalyzeStuBean;
import com.brivetro.teacher.javabean.MicroStudyHomeWorkBean;
import com.brivetro.teacher.javabean.MicroWGPData;
import com.brivetro.teacher.javabean.MobileInfoBean;
import com.brivetro.teacher.javabean.PersonalMicroAnalyzeBean;
import com.brivetro.teacher.javabean.TestListBean;
import com.brivetro.teacher.javabean.WyClassTeacherBean;
import com.brivetro.teacher.widget.MicroPersonalArcView;
import com.brivetro.teacher.widget.PromptPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.xutils.common.util.DensityUtil;

public class MicroLecturePresenter extends TeacherApiRepository{
    /**
     * Used for toasts, preferences and inflation; showMicroAnalysisPopup casts it to Activity, so
     * there it must be one.
     */
    private Context context;
    private SharedPrefsHelper prefs;
    /**
     * Created afresh by each loadMicroLectures call and counted down once by whichever callback
     * runs.
     */
    private CountDownLatch latch;
    /**
     * Read once in the constructor; later preference changes are not seen by this instance.
     */
    private String versionId, gradeId;
    /**
     * Filled by loadUnits and handed back by reference, so selection flags the caller sets on the
     * returned items are what the two save methods read.
     */
    private List<UnitMessage> units;
    private TeachingDataStore unitNameFormatter;
    /**
     * Sent with both the code request and the bind call; the rebind prompt sets it to "0" on
     * confirm and back to "1" on cancel.
     */
    private String bindType = "1";
    private PopupWindow bindPopup;
    private EditText phoneInput, codeInput;
    private Button bindButton;
    private TextView sendCodeView;
    /**
     * Kept so a failed code request can stop the countdown; startCountdown replaces it on each
     * start.
     */
    private CountDownTimer countDownTimer;
    /**
     * Held in a field so the prompt's cancel listener can dismiss the window it built.
     */
    private PromptPopupWindow.Builder promptBuilder;
    /**
     * Separate repository instance used for the query, code and bind calls below, while other
     * requests go through inherited members.
     */
    private TeacherApiRepository api;

    /**
     * Package-private static shared with the publish popups: each popup resets it on open, the
     * rename dialog updates it, and the publish click sends it.
     */
    static String homeworkTitle;

    /**
     * If either stored id is empty, both fall back to the fixed defaults, the same rule the popups
     * apply.
     */
    public MicroLecturePresenter(Context context){
        this.context = context;
        api = new TeacherApiRepository();
        prefs = new SharedPrefsHelper(context);
        versionId = prefs.getString2("versionId");
        gradeId = prefs.getString2("gradeId");
        if (TextUtils.isEmpty(versionId) || TextUtils.isEmpty(gradeId)){
            versionId = "1";
            gradeId = "13";
        }
        units = new ArrayList<>();
        unitNameFormatter = new TeachingDataStore(context);
    }
    /**
     * Clears the list and refills it with each distinct unit for the current version and grade,
     * keeping the raw unit value as the id plus a formatted display name, all unselected. A query
     * error is printed and the rows read so far are returned; the cursor is closed in every case.
     * Reads through the inherited database field.
     */
    public List<UnitMessage> loadUnits(){
        units.clear();
        String sql = "select distinct ts_bookunit_info.Unit from ts_book INNER JOIN ts_bookunit_info ON ts_bookunit_info.BookId = ts_book.BookId where ts_bookunit_info.VersionId = " + versionId + " AND ts_book.GradeId = " + gradeId;
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()){
                do {
                    UnitMessage unitMessage = new UnitMessage();
                    String str = cursor.getString(0);
                    unitMessage.setUnitName(unitNameFormatter.getUnitDisplayName(str));
                    unitMessage.setUnitId(str);
                    unitMessage.setSelected(false);
                    units.add(unitMessage);
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return units;
    }
    /**
     * Joins the selected units' names into a label and their ids into a comma list, stored under
     * the unitId_micro and unitName_micro keys. Only the first two names are written, and with
     * more a suffix carrying the count is added: for units A, B, C and D the label is A、B followed
     * by the suffix with 4, and ids u1 to u4 become "u1,u2,u3,u4". With nothing selected it
     * toasts, returns an empty string and leaves the preferences as they were.
     */
    public String saveSelectedUnits(Context ctx){
        StringBuilder selectedUnits = new StringBuilder();
        StringBuilder selectedUnitsId = new StringBuilder();
        int count = 0;
        for (int i = 0; i < units.size(); i++){
            UnitMessage unit = units.get(i);
            if (unit.isSelected()){
                count++;
                if (count == 1){
                    selectedUnits.append(""+unit.getUnitName());
                }else if (count == 2){
                    selectedUnits.append("、"+unit.getUnitName());
                }
                selectedUnitsId.append(unit.getUnitId()+",");
            }
        }
        if (count == 0){
            ToastUtil.showToastSafe(ctx,"请至少选择一个单元");
            return "";
        }
        String result = selectedUnits.toString();
        if (count > 2){
            result = result + "等"+count+"个单元";
        }
        String selectedUnitsIdString = selectedUnitsId.toString();
        // Cuts the comma appended after the last id; count is at least 1 here, so there is always
        // a comma to cut.
        selectedUnitsIdString = selectedUnitsIdString.substring(0, selectedUnitsIdString.length() - 1);
        prefs.putString("unitId_micro",selectedUnitsIdString);
        prefs.putString("unitName_micro", result);
        return result;
    }
    /**
     * Same labelling and id joining as saveSelectedUnits, but stored under the _learn keys; the
     * publish popups read unitId_micro_learn as their unit.
     */
    public String saveSelectedUnitsForLearn(Context ctx){
        StringBuilder selectedUnits = new StringBuilder();
        StringBuilder selectedUnitsId = new StringBuilder();
        int count = 0;
        for (int i = 0; i < units.size(); i++){
            UnitMessage unit = units.get(i);
            if (unit.isSelected()){
                count++;
                if (count == 1){
                    selectedUnits.append(""+unit.getUnitName());
                }else if (count == 2){
                    selectedUnits.append("、"+unit.getUnitName());
                }
                selectedUnitsId.append(unit.getUnitId()+",");
            }
        }
        if (count == 0){
            ToastUtil.showToastSafe(ctx,"请至少选择一个单元");
            return "";
        }
        String result = selectedUnits.toString();
        if (count > 2){
            result = result + "等"+count+"个单元";
        }
        String selectedUnitsIdString = selectedUnitsId.toString();
        selectedUnitsIdString = selectedUnitsIdString.substring(0, selectedUnitsIdString.length() - 1);
        prefs.putString("unitId_micro_learn",selectedUnitsIdString);
        prefs.putString("unitName_micro_learn", result);
        return result;
    }
    /**
     * Requests the class study details, maps each into a preview bean, then blocks the calling
     * thread on the latch until a callback counts it down. A null result or a failure yields an
     * empty list, and a failure also toasts its message. Id, file id, word frequency, core and
     * difficulty must hold integer text because they pass through Integer.parseInt.
     */
    public List<MicroLecturePreviewData> loadMicroLectures(List<String> unitIds, final String classId){
        latch = new CountDownLatch(1);
        final List<MicroLecturePreviewData> previewData = new ArrayList<>();
        requestMicroAnalyze(context, versionId, gradeId, unitIds, classId, new MicroAnalyzeCallback() {
            @Override
            public void onSuccess(MicroAnalyzeData data) {
                if (data == null) {
                    latch.countDown();
                    return;
                }
                int size = data.getStudyDetails().size();
                for (int i = 0; i < size; i++) {
                    MicroLecturePreviewData studyDetail = new MicroLecturePreviewData();
                    studyDetail.setId(Integer.parseInt(data.getStudyDetails().get(i).getId()));
                    studyDetail.setFileId(data.getStudyDetails().get(i).getFile_id());
                    studyDetail.setTags(data.getStudyDetails().get(i).getTags());
                    studyDetail.setTitle(data.getStudyDetails().get(i).getFile_name());
                    studyDetail.setMd5(data.getStudyDetails().get(i).getMd5());
                    // The thumbnail URL uses the parsed file id, so a file id of "007" gives 7.png
                    // under the thumbnail path of the server base.
                    studyDetail.setImageUrl(com.brivetro.teacher.Utils.ApiConfig.serverBase + "book/micro_lecture/thumbnail/" + Integer.parseInt(data.getStudyDetails().get(i).getFile_id()) + ".png");
                    studyDetail.setWordFrequency(Integer.parseInt(data.getStudyDetails().get(i).getWord_frequency()));
                    studyDetail.setCore(Integer.parseInt(data.getStudyDetails().get(i).getCore()));
                    studyDetail.setDifficult(Integer.parseInt(data.getStudyDetails().get(i).getDifficult()));
                    studyDetail.setMicroPlayCount(data.getStudyDetails().get(i).getView_count());
                    studyDetail.setClassId(classId);
                    studyDetail.setKnowledge(data.getStudyDetails().get(i).getKnowledge());
                    studyDetail.setIsstudy(data.getStudyDetails().get(i).getStudy());
                    studyDetail.setNostudy(data.getStudyDetails().get(i).getNostudy());
                    // Copies each student entry's name and count into the bean's view list.
                    List<MicroLecturePreviewData.ViewListBean> viewLists = new ArrayList<>();
                    for (int j = 0; j < data.getStudyDetails().get(i).getStulist().size(); j++) {
                        MicroLecturePreviewData.ViewListBean yljz = new MicroLecturePreviewData.ViewListBean();
                        yljz.setName(data.getStudyDetails().get(i).getStulist().get(j).getName());
                        yljz.setCount(data.getStudyDetails().get(i).getStulist().get(j).getCount());
                        viewLists.add(yljz);
                    }
                    studyDetail.setViewList(viewLists);
                    previewData.add(studyDetail);
                }
                latch.countDown();
            }
            @Override
            public void onFail(String message) {
                ToastUtil.showToastSafe(context, message);
                latch.countDown();
            }
        });
        try {
            // An interrupt is printed and the list is returned in whatever state it has reached.
            latch.await();
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        return previewData;
    }

    /**
     * For each knowledge entry that collectWordsForUnits found with at least one lecture, queries
     * the micro file id maps for that entry's id and unit and appends them without merging; an
     * empty result from the collector gives an empty list.
     */
    public List<Map<String, Integer>> buildMicroSizeMaps(List<String> unitIds){
        List<Map<String, Integer>> result = new ArrayList<>();
        List<MicroWGPData> microWgpDatas = collectWordsForUnits(unitIds);
        if (microWgpDatas != null && microWgpDatas.size() > 0) {
            for (int i = 0; i < microWgpDatas.size(); i++) {
                List<Map<String, Integer>> sub = api.queryMicroFileIds(microWgpDatas.get(i).getId(), versionId, gradeId, microWgpDatas.get(i).getUnitId());
                result.addAll(sub);
            }
        }
        return result;
    }

    /**
     * Turns the query rows into preview beans. Numeric columns go through Integer.parseInt and the
     * others through toString, so each row needs those keys with non-null values; introduction
     * alone uses String.valueOf, which turns a missing value into the text "null".
     */
    public List<MicroLecturePreviewData> toMicroLecturePreviews(List<Map<String, Integer>> mapList){
        List<MicroLecturePreviewData> result = new ArrayList<>();
        List<Map<String, Object>> items = api.queryMicroLectures(mapList);
        int size = items.size();
        for (int i = 0; i < size; i++) {
            MicroLecturePreviewData micro = new MicroLecturePreviewData();
            micro.setId(Integer.parseInt(items.get(i).get("microId").toString()));
            micro.setTags(items.get(i).get("tags").toString());
            micro.setTitle(items.get(i).get("file_name").toString());
            micro.setMd5(items.get(i).get("md5").toString());
            micro.setImageUrl(com.brivetro.teacher.Utils.ApiConfig.serverBase + "book/micro_lecture/thumbnail/" + Integer.parseInt(items.get(i).get("microId").toString()) + ".png");
            micro.setWordFrequency(Integer.parseInt(items.get(i).get("wordFrequency").toString()));
            micro.setCore(Integer.parseInt(items.get(i).get("core").toString()));
            micro.setDifficult(Integer.parseInt(items.get(i).get("difficult").toString()));
            micro.setFreeWeike(Integer.parseInt(items.get(i).get("freeWeike").toString()));
            micro.setIntroduction(String.valueOf(items.get(i).get("introduction")));
            result.add(micro);
        }
        return result;
    }

    /**
     * For each unit, reads the teaching_purpose rows for the current version and grade and
     * collects grammar and word strings in pairs. Only the first row's pair is used: word ids and
     * phrase ids are both split out of its word string, grammar ids out of its grammar string.
     * Each id becomes a bean with a looked-up name and a lecture count floored at 0, and only
     * beans with a count above 0 are returned, so counts 3, 0 and -1 keep just the first.
     */
    public List<MicroWGPData> collectWordsForUnits(List<String> unitIds){
        List<MicroWGPData> all = new ArrayList<>();
        List<String> tmp = new ArrayList<>();
        // Replaces the inherited database field with a readable handle from the inherited app
        // before querying.
        database = app.getReadableDatabase();
        String sql;
        Cursor cursor;
        for (int i = 0; i < unitIds.size(); i++) {
            // Version and grade are concatenated into the text, while the unit id is bound as a
            // query argument.
            sql = "select * from teaching_purpose where VersionId = " + versionId + " and GradeId= " + gradeId + " and UnitId = ?";
            cursor = database.rawQuery(sql, new String[]{unitIds.get(i)});
            try {
                if (cursor.moveToFirst()) {
                    do {
                        tmp.add(cursor.getString(cursor.getColumnIndex("GrammarString")));
                        tmp.add(cursor.getString(cursor.getColumnIndex("WordString")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            // tmp is cleared only here, after use; a unit with no rows leaves it empty and adds
            // nothing.
            if (tmp.size() > 0){
                // Index 1 is the first row's word string and index 0 its grammar string, following
                // the add order above.
                List<String> word = splitLevelOneIds(tmp.get(1));
                List<String> grammar = splitToUniqueList(tmp.get(0));
                List<String> phrase = splitLevelTwoIds(tmp.get(1));
                tmp.clear();
                for (int a = 0; a < word.size(); a++){
                    MicroWGPData data = new MicroWGPData();
                    data.setId(word.get(a));
                    data.setUnitId(unitIds.get(i));
                    data.setName(api.queryWordDetail(word.get(a)).get("WordText"));
                    data.setMicroSize(Math.max(api.countMicroByKnowledge(word.get(a), versionId, gradeId, unitIds.get(i)), 0));
                    all.add(data);
                }
                for (int a = 0; a < grammar.size(); a++){
                    MicroWGPData data = new MicroWGPData();
                    data.setId(grammar.get(a));
                    data.setUnitId(unitIds.get(i));
                    data.setName(api.queryGrammarItem(grammar.get(a)).get("ItemName"));
                    data.setMicroSize(Math.max(api.countMicroByKnowledge(grammar.get(a), versionId, gradeId, unitIds.get(i)), 0));
                    all.add(data);
                }
                for (int a = 0; a < phrase.size(); a++){
                    MicroWGPData data = new MicroWGPData();
                    data.setId(phrase.get(a));
                    data.setUnitId(unitIds.get(i));
                    data.setName(api.queryPhraseDetail(phrase.get(a)).get("PhraseText"));
                    data.setMicroSize(Math.max(api.countMicroByKnowledge(phrase.get(a), versionId, gradeId, unitIds.get(i)), 0));
                    all.add(data);
                }
            }
        }
        List<MicroWGPData> deal = new ArrayList<>();
        for (int m = 0; m < all.size(); m++) {
            if (all.get(m).getMicroSize() > 0){
                deal.add(all.get(m));
            }
        }
        return deal;
    }
    /**
     * Fetches the teacher's classes through HomeworkUtils with two fixed arguments and maps each
     * into an unchecked class bean. The listener may be null; on error a toast is shown either
     * way, and the message is forwarded only when a listener exists.
     */
    public void loadClasses(final Context context, final ClassListCallback listener){
        final List<MicroPersonalAnalyzeClassBean> classes = new ArrayList<>();
        HomeworkUtils utils = new HomeworkUtils(context);
        utils.getWytClassTeacher("1", "0", new HomeworkUtils.WyClassTeacherCallback() {
            @Override
            public void onSuccess(WyClassTeacherBean wyClassTeacherBean) {
                for (int i = 0; i < wyClassTeacherBean.getData().size(); i++) {
                    MicroPersonalAnalyzeClassBean classBean = new MicroPersonalAnalyzeClassBean();
                    classBean.setClassId(wyClassTeacherBean.getData().get(i).getId());
                    classBean.setClassName(wyClassTeacherBean.getData().get(i).getName());
                    classBean.setChecked(false);
                    classes.add(classBean);
                }
                if (listener != null) {
                    listener.onSuccess(classes);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // 给出错误提示
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onFail(errorMessage);
                }
            }
        });
    }
    /**
     * Delegates to the inherited student query for one class.
     */
    public List<MicroPersonalAnalyzeStuBean> loadStudentsForClass(String classId){
        return queryClassStudents(classId);
    }

    /**
     * Delivers the class list built by loadClasses, or the error message it received.
     */
    public interface ClassListCallback{
        void onSuccess(List<MicroPersonalAnalyzeClassBean> classes);
        void onFail(String errorMessage);
    }

    /**
     * Receives the non-empty name confirmed in the rename dialog.
     */
    public interface NameInputCallback{
        void onConfirm(String newName);
    }

    /**
     * Inflation runs off the main thread and the popup is built in its finish callback;
     * classIdNames becomes the popup title and classId the id sent on publish.
     */
    public static void showStudyPublishPopup(Activity activity, List<String> units, MicroStudyHomeWorkBean studyHomeWorkBean, List<MicroHomeChoose> choose, String classId, String classIdNames){
        new AsyncLayoutInflater(activity).inflate(R.layout.activity_provisional_popup, null, new MicroStudyPublishPopup(activity, classIdNames, units, choose, studyHomeWorkBean, classId));
    }

    /**
     * Like showStudyPublishPopup, but the popup publishes through publishMicroLearn and also
     * carries courseId.
     */
    public static void showLearnStudyPopup(Activity activity, List<String> units, MicroStudyHomeWorkBean studyHomeWorkBean, List<MicroHomeChoose> choose, String classId, String courseId, String classIdNames){
        new AsyncLayoutInflater(activity).inflate(R.layout.activity_provisional_popup, null, new MicroLearnStudyPopup(activity, classIdNames, units, choose, studyHomeWorkBean, classId, courseId));
    }

    // Lets the popup classes reach the inherited publish request.
    static void publishMicroLearn(Context context, String title, String endTime, String classId, String courseId, String versionId, String gradeId, List units, String isNow, String type, String testIds, String microIds, PublishHomeWorkCallback callback){
        requestPublishMicroLearn(context, title, endTime, classId, courseId, versionId, gradeId, units, isNow, type, testIds, microIds, callback);
    }

    // 显示绑定弹出框
    public void showBindPopup(){
        View view = LayoutInflater.from(context).inflate(R.layout.popup_binding_phone, null);
        bindPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#00000000"));
        bindPopup.setBackgroundDrawable(colorDrawable);
        // 关键设置：禁止点击外部关闭
        bindPopup.setOutsideTouchable(false);

        bindPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 只有当 context 是 Activity 时，才调用 setWindowAlpha
                if (context instanceof Activity) {
                    setWindowAlpha((Activity) context, 1f);
                }
            }
        });
        bindPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        if (context instanceof Activity) {
            setWindowAlpha((Activity) context, 0.5f);
        }

        ImageView closePopup = view.findViewById(R.id.iv_cancel_close);
        phoneInput = view.findViewById(R.id.et_input_phone);
        codeInput = view.findViewById(R.id.et_input_code);
        sendCodeView = view.findViewById(R.id.tv_send_code);
        bindButton = view.findViewById(R.id.btn_popup_confirm_bind);

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBind();
            }
        });

        // Both watchers re-check the inputs after every edit, so the bind button is enabled only
        // while phone and code are both non-empty.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBindButton();
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBindButton();
            }
        });

        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPopup.dismiss();
            }
        });
    }

    /**
     * Gathers knowledge points from every chosen lecture and, when there are any, requests the
     * matching tests. On a non-null result the count text is updated, and the button is enabled in
     * the darker colour when at least one test id came back or disabled in the lighter one when
     * none did. Without knowledge points only the text is set to a count of 0 and the button is
     * left as it was; a failure only toasts.
     */
    public static void updateTestCountView(Activity activity, List<String> units, List<MicroHomeChoose> choose, TextView textCount, Button button){
        SharedPrefsHelper prefs = new SharedPrefsHelper(activity);
        String versionId = prefs.getString2("versionId");
        String gradeId = prefs.getString2("gradeId");
        if (TextUtils.isEmpty(versionId) || TextUtils.isEmpty(gradeId)){
            versionId = "1";
            gradeId = "13";
        }
        List<String> knowList = new ArrayList<>();
        List<String> readyToPostTest = new ArrayList<>();
        if (choose != null && choose.size() > 0){
            int size = choose.size();
            for (int i = 0; i < size; i++) {
                List<String> knowledge = choose.get(i).getKnowledge();
                if (knowledge != null && knowledge.size() > 0) {
                    for (int j = 0; j < knowledge.size(); j++) {
                        knowList.add(knowledge.get(j));
                    }
                }
            }
        }
        if (knowList.size() != 0) {
            requestTestList(activity, versionId, gradeId, units, knowList, new TestListCallback() {
                @Override
                public void onSuccess(TestListBean result) {
                    if (result != null){
                        int size = result.getTestList().size();
                        // Tests 5 and 6 give "5,6" after the trim; an empty list leaves an empty
                        // string, which takes the disabling branch.
                        String selectIds = "";
                        for (int j = 0; j < size; j++) {
                            selectIds = selectIds + result.getTestList().get(j).getTest_id() + ",";
                        }
                        if (selectIds.endsWith(",")) {
                            selectIds = selectIds.substring(0, selectIds.length() - 1);
                        }
                        textCount.setText("试题总数：" + size);
                        if (selectIds.length() == 0){
                            button.setBackgroundColor(Color.parseColor("#97D1FC"));
                            button.setEnabled(false);
                        }else {
                            button.setBackgroundColor(Color.parseColor("#1F9EFC"));
                            button.setEnabled(true);
                        }
                    }
                }
                @Override
                public void onFail(String message) {
                    ToastUtil.showToastSafe(activity, message);
                }
            });
        }else {
            textCount.setText("试题总数：0");
        }
    }

    /**
     * Like updateTestCountView, but a chosen lecture adds its knowledge points only for view-count
     * entries whose wid equals its micro file id. The inner loop keeps going after a match, so the
     * points are added once per matching entry; two matching entries add them twice.
     */
    public static void updateTestCountForBean(Activity activity, List<String> units, MicroStudyHomeWorkBean studyHomeWorkBean, List<MicroHomeChoose> choose, TextView textCount, Button button){
        SharedPrefsHelper prefs = new SharedPrefsHelper(activity);
        String versionId = prefs.getString2("versionId");
        String gradeId = prefs.getString2("gradeId");
        if (TextUtils.isEmpty(versionId) || TextUtils.isEmpty(gradeId)){
            versionId = "1";
            gradeId = "13";
        }
        List<String> knowList = new ArrayList<>();
        List<String> readyToPostTest = new ArrayList<>();
        if (choose != null && choose.size() > 0){
            int size = choose.size();
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < studyHomeWorkBean.getViewCount().size(); j++) {
                    if (studyHomeWorkBean.getViewCount().get(j).getWid().equals(choose.get(i).getMicroFileId())) {
                        List<String> knowledge = choose.get(i).getKnowledge();
                        if (knowledge != null && knowledge.size() > 0) {
                            for (int k = 0; k < knowledge.size(); k++) {
                                knowList.add(knowledge.get(k));
                            }
                        }
                    }
                }
            }
        }
        if (knowList.size() != 0) {
            requestTestList(activity, versionId, gradeId, units, knowList, new TestListCallback() {
                @Override
                public void onSuccess(TestListBean result) {
                    if (result != null){
                        int size = result.getTestList().size();
                        String selectIds = "";
                        for (int j = 0; j < size; j++) {
                            selectIds = selectIds + result.getTestList().get(j).getTest_id() + ",";
                        }
                        if (selectIds.endsWith(",")) {
                            selectIds = selectIds.substring(0, selectIds.length() - 1);
                        }
                        textCount.setText("试题总数：" + size);
                        if (selectIds.length() == 0){
                            button.setBackgroundColor(Color.parseColor("#97D1FC"));
                            button.setEnabled(false);
                        }else {
                            button.setBackgroundColor(Color.parseColor("#1F9EFC"));
                            button.setEnabled(true);
                        }
                    }
                }
                @Override
                public void onFail(String message) {
                    ToastUtil.showToastSafe(activity, message);
                }
            });
        }else {
            textCount.setText("试题总数：0");
        }
    }

    /**
     * The popup constructor takes title, choices, then units, so the arguments are reordered from
     * this method's parameters.
     */
    public static void showLearnPublishPopup(Activity activity, List<String> units, List<MicroHomeChoose> choose, String classId, String courseId, String classIdNames){
        new AsyncLayoutInflater(activity).inflate(R.layout.activity_provisional_popup, null, new MicroLearnPublishPopup(activity, classIdNames, choose, units, classId, courseId));
    }

    /**
     * Shows a 360 by 150 dp focusable dialog prefilled with the current name and the cursor at its
     * end, so absNames must not be null. Confirm rejects an empty entry with a toast and keeps the
     * dialog open; otherwise it passes the text to the callback when one is given and closes.
     * Cancel closes without calling back.
     */
    static void showRenameDialog(Activity activity, String absNames, NameInputCallback callback){
        new AsyncLayoutInflater(activity).inflate(R.layout.activity_name_popup, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int i, ViewGroup viewGroup) {
                PopupWindow namePopup = new PopupWindow(view, DensityUtil.dip2px(360), DensityUtil.dip2px(150), true);
                namePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                EditText nameText = view.findViewById(R.id.et_name_input);
                TextView cancelName = view.findViewById(R.id.tv_name_cancel);
                TextView confirmName = view.findViewById(R.id.tv_name_delete);
                nameText.setText(absNames);
                nameText.setSelection(absNames.length());
                confirmName.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSingleClick() {
                        if (TextUtils.isEmpty(nameText.getText().toString())){
                            ToastUtil.showToastSafe(activity, "保存的名字不能为空");
                        } else {
                            if (callback != null){
                                callback.onConfirm(nameText.getText().toString());
                            }
                            namePopup.dismiss();
                        }
                    }

                    @Override
                    protected void onFastClick() {

                    }
                });
                cancelName.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSingleClick() {
                        namePopup.dismiss();
                    }

                    @Override
                    protected void onFastClick() {

                    }
                });
            }
        });
    }

    /**
     * Opens the homework popup that publishes through HttpApi; classIdNames becomes its title and
     * the popup constructor takes choices before units.
     */
    public static void showHomeworkPopup(Activity activity, List<String> units, List<MicroHomeChoose> choose, String classId, String classIdNames) {
        new AsyncLayoutInflater(activity).inflate(R.layout.activity_provisional_popup, null, new MicroHomeworkPublishPopup(activity, classIdNames, choose, units, classId));
    }

    /**
     * Sends the code request with the current phone and bindType. On error it stops the countdown
     * and re-enables the label so the user can retry; a message containing the fixed
     * already-registered text opens the rebind prompt instead of a toast.
     */
    private void requestVerifyCode(){
        String phone;
        phone = phoneInput.getText().toString();
        api.sendBindCode(context, phone, bindType, new SendBindCodeCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToastSafe(context, "获取验证码成功");
            }
            @Override
            public void onError(int errorCode, String message) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                sendCodeView.setText("重新获取");
                sendCodeView.setEnabled(true);
                if (message.contains("该手机号已注册账号")){
                    showRebindPrompt(message);
                }else {
                    ToastUtil.showToastSafe(context, message);
                }
            }
        });
    }

    /**
     * Appends a question to the server message and highlights the part after the first full-width
     * colon; if the message has no such colon, indexOf gives -1 and the highlighted part is the
     * whole message. Confirming sets bindType to "0" and requests a new code, which also restarts
     * the countdown; cancelling restores "1" and closes the prompt.
     */
    private void showRebindPrompt(String message){
        String getMessage = message + "，是否将手机号解绑原账号并绑定该账号。";
        String prompt = message.substring(message.indexOf("：") + 1);
        SpannableString spannableString = new SpannableString(getMessage);
        // The first ten characters are the plain prefix, the account after it is highlighted
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil2.spToPx(context, 16f)), 0, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The highlight starts at 10 and spans the extracted part, so an 11-character part covers
        // 10 to 21 and the dark style takes the rest of the text.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2AA7F8")), 10, prompt.length() + 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil2.spToPx(context, 16f)), 10, prompt.length() + 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), prompt.length() + 10, getMessage.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil2.spToPx(context, 16f)), prompt.length() + 10, getMessage.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        promptBuilder = new PromptPopupWindow.Builder(context).setMessage(spannableString).setNegativeText("取消").setPositiveText("绑定新账号").setNegativeListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
            @Override
            public void OnClickListener() {
                bindType = "1";
                promptBuilder.dismissWindow();
            }
        }).setPositiveListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
            @Override
            public void OnClickListener() {
                bindType = "0";
                sendVerifyCode();
            }
        }).createWindow();
        promptBuilder.showWindow();
    }

    /**
     * Validates the phone, then issues the request and starts a 90 second countdown at once,
     * without waiting for the reply; a failed request cancels that countdown in requestVerifyCode.
     */
    private void sendVerifyCode(){
        String phone;
        phone = phoneInput.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            if (isValidPhoneNumber(phone)) {
                requestVerifyCode();
                startCountdown(90 * 1000);
            } else {
                ToastUtil.showToastSafe(context, "请输入正确的手机号");
            }
        } else {
            ToastUtil.showToastSafe(context, "请输入手机号");
        }
    }

    /**
     * Returns true when both fields are non-empty and sets the button's enabled state to match, so
     * it serves both as the watchers' refresh and as submitBind's check.
     */
    private boolean updateBindButton(){
        String phone;
        String code;
        phone = phoneInput.getText().toString();
        code = codeInput.getText().toString();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            bindButton.setEnabled(true);
            return true;
        } else {
            bindButton.setEnabled(false);
            return false;
        }
    }

    /**
     * Disables the code label and shows the remaining whole seconds on each one-second tick;
     * integer division floors, so 4500 ms left shows 4. When it finishes, the label returns to its
     * retry text and is enabled again.
     */
    private void startCountdown(long millisInFuture) {
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsRemaining = millisUntilFinished / 1000;
                sendCodeView.setText(secondsRemaining + "秒");
            }
            @Override
            public void onFinish() {
                sendCodeView.setText("重新获取");
                sendCodeView.setEnabled(true);
            }
        };
        sendCodeView.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * Proceeds only when both inputs are filled, disabling the button while the request is out so
     * a second tap cannot resend. Success sets the inherited enabled flag, re-enables the button,
     * toasts and closes the popup; an error re-enables the button and toasts the message.
     */
    private void submitBind(){
        String phone;
        String code;
        phone = phoneInput.getText().toString();
        code = codeInput.getText().toString();
        if (updateBindButton()) {
            bindButton.setEnabled(false);
            api.bindMobile(context, phone, code, bindType, new BindPhoneCallback() {
                @Override
                public void onSuccess() {
                    enabled = true;
                    bindButton.setEnabled(true);
                    ToastUtil.showToastSafe(context, "绑定成功");
                    bindPopup.dismiss();
                }
                @Override
                public void onError(int errorCode, String message) {
                    bindButton.setEnabled(true);
                    ToastUtil.showToastSafe(context, message);
                }
            });
        }
    }
    /**
     * Sets the inherited enabled flag to true when the mobile info holds a number and to false on
     * error; a successful reply without a number leaves the flag as it was.
     */
    public void checkBoundMobile() {
        api.requestMobileInfo(context, new MobileInfoCallback() {
            @Override
            public void onSuccess(MobileInfoBean infoBean) {
                if (infoBean != null && infoBean.getMobile() != null) {
                    enabled = true;
                }
            }
            @Override
            public void onError(int errorCode, String message) {
                enabled = false;
            }
        });
    }
    /**
     * Returns the current time shifted by days in the full yyyy-MM-dd HH:mm:ss form. The
     * day-of-month field is set past its range and the default lenient Calendar rolls it over, so
     * day 30 of a 30-day month plus 3 becomes day 3 of the next month; the time of day is kept.
     */
    static String formatDateAfterDays(int days){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + days);
        String date = format.format(calendar.getTime());
        if (TextUtils.isEmpty(date)){
            return "";
        }else {
            return date;
        }
    }
    /**
     * Same shift as formatDateAfterDays, formatted time first and then the date with a trailing
     * space, for display in the end-time views.
     */
    static String formatShortDateAfterDays(int days){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm yyyy/MM/dd ");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + days);
        String date = format.format(calendar.getTime());
        if (TextUtils.isEmpty(date)){
            return "";
        }else {
            return date;
        }
    }

    /**
     * Delegates with the stored version and grade; types goes in the position where
     * buildMicroSizeMaps passes a unit id.
     */
    public List<Map<String, Integer>> queryMicroSizes(String knowledgeId, String types){
        return api.queryMicroFileIds(knowledgeId, versionId, gradeId, types);
    }

    /**
     * onFail carries no message because loadPersonalAnalyze toasts it first.
     */
    public interface PersonalAnalyzeCallback{
        void onFail();
        void onSuccess(PersonalMicroAnalyzeBean analyzeBean);
    }

    /**
     * Forwards the personal analysis result to the callback, which must not be null; this
     * repository call takes unit ids before version and grade, unlike requestMicroAnalyze.
     */
    public void loadPersonalAnalyze(List<String> unitIds, String classId, PersonalAnalyzeCallback callback){
        requestPersonalMicroAnalyze(context, unitIds, versionId, gradeId, classId, new TeacherApiRepository.PersonalAnalyzeCallback() {
            @Override
            public void onSuccess(PersonalMicroAnalyzeBean result) {
                callback.onSuccess(result);
            }
            @Override
            public void onFail(String message) {
                ToastUtil.showToastSafe(context, message);
                callback.onFail();
            }
        });
    }

    /**
     * Inflates the analysis layout asynchronously. An empty studyDetails list only toasts, and the
     * list is read for nothing beyond that size check; otherwise a focusable popup shows the name,
     * a two-column grid of viewList and the arc animated from the learned and unlearned counts.
     * The context is cast to Activity for dimming, so it must be one.
     */
    public void showMicroAnalysisPopup(String absNames, int yes, int no, List<MicroAnalyzeDetailContent> studyDetails, List<MicroAnalyzeDetailContent.ViewListBean> viewList){
        new AsyncLayoutInflater(context).inflate(R.layout.activity_classes_content, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int i, ViewGroup viewGroup) {
                if (studyDetails.size() == 0){
                    ToastUtil.showToastSafe(context, "班级下没有学生，无法进行微课分析");
                }else {
                    PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    setWindowAlpha((Activity) context, 0.3f);
                    TextView nameAnalyze = view.findViewById(R.id.analyze_name);
                    ImageView cancelAnalyze = view.findViewById(R.id.analyze_cancel);
                    MicroPersonalArcView arcView = view.findViewById(R.id.arc_view);
                    RecyclerView viewListView = view.findViewById(R.id.analyze_view_list);
                    GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                    viewListView.setLayoutManager(layoutManager);
                    ViewListAdapter adapter = new ViewListAdapter(context, viewList, R.layout.yljz_view_list_item);
                    viewListView.setAdapter(adapter);
                    nameAnalyze.setText(absNames);
                    cancelAnalyze.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onSingleClick() {
                            popupWindow.dismiss();
                        }
                        @Override
                        protected void onFastClick() {
                        }
                    });
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setWindowAlpha((Activity) context, 1f);
                        }
                    });
                    // 设置数据并启动动画
                    arcView.setLearnAndUnLearnChange(yes, no);
                    arcView.startAnimation();
                }
            }
        });

    }
}
