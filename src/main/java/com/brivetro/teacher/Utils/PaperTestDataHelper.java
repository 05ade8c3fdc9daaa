/*
 * Builds ordered lists of TestInfo question groups for papers and homework, and checks a student's
 * recorded answers against them. The paper and homework loaders read a paper structure (INI text)
 * from the content database, write it to iniText.ini under a caller-given directory and read it
 * back with the ini library. They then either walk its sections or collect tests by type, filling
 * numbering, titles, scores, the saved flag and levels from the record database. homeworkType and
 * ascore are instance state: loaders write them and getHomeWorkType or callers read them back. The
 * result methods turn ts_test_record rows, or maps grouped by getTsTestRecordMap, into
 * per-question right or wrong entries.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.brivetro.teacher.javabean.ListViewInfo;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;
import com.brivetro.teacher.javabean.SmartTestInfo;
import com.brivetro.teacher.javabean.TestOrderInfo;
import com.brivetro.teacher.javabean.TestsRecordByPracticeidsBean;
import com.brivetro.teacher.widget.TestInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dtools.ini.BasicIniFile;
import org.dtools.ini.IniFileReader;

/**
 * Keeps one readable and one writable database handle taken from the application at construction,
 * plus a preferences helper for the province and city that getTestScore uses. The fields
 * homeworkType and ascore are mutable state that several public methods write and others read, so
 * a single instance carries them between calls.
 */
public class PaperTestDataHelper extends ProgressDialogHelper {
    /**
     * Separator between a recording file name and the answer in spoken result strings, and between
     * an answer and its OCR image name for type 2700. The spoken branches write the same three
     * characters as a literal, so both places must change together.
     */
    public static final String KySplitStr = "%#%";

    private MyApplication myApplication = MyApplication.getInstance();
    private SharedPrefsHelper sharedPrefs;
    /**
     * Used for the paper content tables: ts_paper_structs, ts_papers_tests, ts_test and the type
     * tables.
     */
    private SQLiteDatabase contentDb;
    /**
     * Used for per-user and homework tables such as ts_homework, ts_personal_question and
     * ts_test_record.
     */
    private SQLiteDatabase recordDb;
    protected Context context;
    /**
     * Stays 0 until a paper or homework load runs. 1 means an INI structure was found and tests
     * follow its sections; 2 means tests are gathered by type or from the homework list.
     * getHomeWorkData never resets it, so a value from an earlier call on the same instance
     * carries into the next one.
     */
    private int homeworkType = 0;
    /**
     * Running full score. getIniTestData overwrites it with the INI total, while
     * getGeneralEachTestData and getTestData add to it, so it describes a single load only when
     * the instance is fresh.
     */
    private float ascore;
    private String pathName;
    private static final String danyinhao = "[''‘’]";
    /**
     * Regex for one or more spaces; setAnswerStr collapses each run to a single space.
     */
    private static final String kongStr = " +";
    /**
     * Character class of Latin and full-width Chinese punctuation; setAnswerStr replaces every
     * match with a space.
     */
    private static final String cancelBiaoDian = "[`~!@#$%^&()+=|{}:;,\\\\[\\\\].<>/?~！@#￥%……&;*（）——+|{}【】；：”“。，、？|-]";

    /**
     * Both handles are fetched once here and reused by every query. The context is kept for the
     * Toast messages in getHtmlLujing.
     */
    public PaperTestDataHelper(Context context) {
        this.context = context;
        this.sharedPrefs = new SharedPrefsHelper(context);

        this.contentDb = this.myApplication.getReadableDatabase();
        this.recordDb = this.myApplication.getWritableDatabase();
    }

    public float getAscore() {
        return ascore;
    }

    /**
     * True for exactly five subtype codes. These get the spoken handling in which only the last of
     * item_orders 1 to 4 carries the score string, and in getTestData a title that shows the
     * section total. subType must not be null, since equals is called on it.
     */
    public boolean isBeishidaTsKy(String subType) {
        if (subType.equals("1621"))
            return true;
        if (subType.equals("1626"))
            return true;
        if (subType.equals("1631"))
            return true;
        if (subType.equals("1635"))
            return true;
        if (subType.equals("1655"))
            return true;
        return false;
    }
    /**
     * Returns the elements whose test id equals testId, in input order. The returned list holds
     * the same instances as the input, not copies, and every element needs a non-null test id.
     */
    public List<TestInfo> getOneTestList(List<TestInfo> allTestList, String testId) {
        List<TestInfo> testList = new ArrayList<>();

        for (TestInfo testInfo : allTestList) {
            TestInfo tmp = new TestInfo();
            tmp = testInfo;
            if (tmp.getTestId().equals(testId)) {
                testList.add(tmp);
            }
        }

        return testList;
    }

    /**
     * Looks up the structure text for paperId; when several rows match, the last one wins. With
     * text, homeworkType becomes 1 and that text is written. Without it, homeworkType becomes 2
     * and structure 4's text is written instead, so a section list still exists on disk. pathName
     * must end with a separator, because the file name is appended to it directly.
     */
    public List<TestInfo> getPaperTestData(String paperId, int sortType, String pathName) {
        String sql = "";
        List<TestInfo> testList = new ArrayList();

        sql = "select iniText from ts_paper_structs where PaperStructId = ?";
        Cursor queryCursor = this.contentDb.rawQuery(sql, new String[]{paperId});
        String iniText = "";
        while (queryCursor.moveToNext()) {
            iniText = queryCursor.getString(0);
        }
        queryCursor.close();


        if (!TextUtils.isEmpty(iniText)) {
            homeworkType = 1;
            writeFileToSD(iniText, pathName, "iniText.ini");
        } else {
            homeworkType = 2;

            // fall back to the generic paper structure
            sql = "select iniText from ts_paper_structs where PaperStructId = 4";
            queryCursor = this.contentDb.rawQuery(sql, null);
            while (queryCursor.moveToNext()) {
                iniText = queryCursor.getString(0);
            }
            queryCursor.close();

            if (!TextUtils.isEmpty(iniText))
                writeFileToSD(iniText, pathName, "iniText.ini");
        }
        // For homeworkType 1, only sortType 0 and 1 load anything; any other value returns the
        // empty list. Every other homeworkType goes through the type-based reader, which also
        // reads iniText.ini from pathName.
        switch (homeworkType) {
            case 1:
                switch (sortType) {
                    case 0:
                        testList = this.getIniTestData(paperId, pathName, 0);
                        break;
                    case 1:
                        testList = this.getIniTestData(paperId, pathName, 1);
                        break;
                }
                break;
            default:
                testList = this.getPaperGrneralData(paperId, pathName, sortType);
        }

        return testList;
    }


    /**
     * Builds one TestInfo per distinct id, in list order; a repeated id is skipped without
     * advancing the numbering. Example: ids [A, B, A], where A has 3 questions, give A as test 1
     * starting at question 1 and B as test 2 starting at question 4. Null or empty input returns
     * an empty list.
     */
    public List<TestInfo> GeneralTestData(List<String> testIds) {
        List<TestInfo> testList = new ArrayList();

        if ((null != testIds) && (testIds.size() > 0)) {
            int qsIndex = 1;
            int testIndex = 1;
            // Comma-delimited set of the ids already added. The leading and trailing commas make
            // the contains check match whole ids only, so "12" does not match inside ",112,".
            String tidArrays = ",";

            for (int i = 0; i < testIds.size(); i++) {
                String testId = testIds.get(i);

                if (tidArrays.contains("," + testId + ","))
                    continue;

                TestInfo testInfo = new TestInfo();
                // The third argument is the test ordinal and the fourth is the running
                // first-question number; getGeneralEachTestData uses them in that positional
                // order. The same testInfo instance comes back, so getQsNum on the following lines
                // reads what was just filled in.
                testInfo = this.getGeneralEachTestData(testInfo, testId, testIndex, qsIndex, null);
                testList.add(testInfo);
                qsIndex = (qsIndex + testInfo.getQsNum());
                testIndex = (testIndex + 1);
                tidArrays = tidArrays + testId + ",";
            }
        }

        return testList;
    }

    /**
     * Reads the iniText.ini that getPaperTestData wrote and treats every section after the first
     * as one type group. For each group it selects the paper's tests of that type and builds them
     * in query order, with numbering running across all groups. If reading fails, the exception is
     * only printed and the method continues with whatever the document holds.
     */
    private List<TestInfo> getPaperGrneralData(String paperId, String pathName, int sortType) {
        String sql = "";
        List<TestInfo> testList = new ArrayList();
        BasicIniFile document = new BasicIniFile();
        IniFileReader iniFile = new IniFileReader(document, new File(pathName + "iniText.ini"));
        try {
            iniFile.read();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int result = document.getNumberOfSections();
        int itemNum = result - 1;
        int qsIndex = 1;
        int testIndex = 1;
        String tidArrays = ",";
        for (int i = 1; i < itemNum + 1; i++) {
            String subType = document.getSection(i).getItem("MainType").getValue();
            // Types 2900, 12900 and 3300 are gathered together. Example: a section with MainType
            // 3300 becomes "2900,3300", giving placeholders "?,?" and args [paperId, "2900",
            // "3300"]. A later 2900 section selects the same tests, and the id set below drops
            // them, so each test appears once.
            if (subType.equals("2900") || subType.equals("12900") || subType.equals("3300")) {
                subType = "2900,3300";
            }
            String[] subTypes = subType.split(",");
            StringBuilder placeholders = new StringBuilder();
            String[] args = new String[subTypes.length + 1];
            args[0] = paperId;
            for (int k = 0; k < subTypes.length; k++) {
                if (k > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                args[k + 1] = subTypes[k].trim();
            }
            // sortType 0 matches the groups against QsType, ordered by TestId. sortType 1 matches
            // them against SubType, ordered by question count and then TestId.
            switch (sortType) {
                case 0:
                    sql = "select TestId from ts_papers_tests where PaperId = ? and QsType in (" + placeholders + ") order by TestId";
                    break;
                case 1:
                    sql = "select TestId from ts_papers_tests where PaperId = ? and SubType in (" + placeholders + ") order by QsNum,TestId";
                    break;
            }
            Cursor queryCursor = this.contentDb.rawQuery(sql, args);

            while (queryCursor.moveToNext()) {
                String testId = queryCursor.getString(0);
                if (tidArrays.contains("," + testId + ",")) {
                    continue;
                }
                TestInfo testInfo = new TestInfo();

                testInfo = this.getGeneralEachTestData(testInfo, testId, testIndex, qsIndex, null);
                testList.add(testInfo);
                testIndex += 1;
                qsIndex += testInfo.getQsNum();

                tidArrays = tidArrays + testId + ",";
            }

            queryCursor.close();
        }
        return testList;
    }


    /**
     * Fills testInfo for one test id and returns the same instance. By position, the third
     * argument is the test ordinal, which supplies the Chinese numeral and the total index. The
     * fourth is the running first-question number, stored as the question index; every caller here
     * passes them in that order. When no row matches, fields keep their defaults and qsNum is 0,
     * so the callers' question numbering does not move.
     */
    public TestInfo getGeneralEachTestData(TestInfo testInfo, String testId, int qsIndex, int testIndex, String userId) {
        int typeId = 0;
        int subType = 0;
        String qsContent = "";
        int qsNum = 0;
        String hintText = "";
        String mainIdea = "";
        String subTitle = "";
        String subDes = "";
        float score = 0;
        // The join also requires the test's SubType to exist in ts_test_types_sub for its main
        // type. When several rows come back, the last one read wins.
        String sql = "select DISTINCT ts_test.TypeId,ts_test.SubType,ts_test.QsNum,ts_test.AnswerNum,ts_test.QsContent,ts_test.HintText,ts_test.MainIdea,ts_test_types_sub.SubTitle,ts_test_types_sub.SubDes,ts_test_types_sub.Score" +
                " from ts_test,ts_test_types_main,ts_test_types_sub where ts_test.TypeId = ts_test_types_main.MainType and ts_test_types_main.MainType = ts_test_types_sub.MainType and ts_test.TestId = ? and ts_test.SubType = ts_test_types_sub.SubType";

        Cursor queryCursor = this.contentDb.rawQuery(sql, new String[]{testId});
        while (queryCursor.moveToNext()) {
            typeId = queryCursor.getInt(queryCursor.getColumnIndex("TypeId"));
            subType = queryCursor.getInt(queryCursor.getColumnIndex("SubType"));
            qsContent = queryCursor.getString(queryCursor.getColumnIndex("QsContent"));
            hintText = queryCursor.getString(queryCursor.getColumnIndex("HintText"));
            mainIdea = queryCursor.getString(queryCursor.getColumnIndex("MainIdea"));
            subTitle = queryCursor.getString(queryCursor.getColumnIndex("SubTitle"));
            subDes = queryCursor.getString(queryCursor.getColumnIndex("SubDes"));
            score = queryCursor.getFloat(queryCursor.getColumnIndex("Score"));

            if (typeId == 3300) {
                subTitle = "阅读理解";
            }

            int qsCount = queryCursor.getInt(queryCursor.getColumnIndex("QsNum"));
            // For the types chechType handles, the stored QsNum is replaced by a count derived
            // from the content.
            qsNum = chechType(typeId, qsContent, qsCount);

        }
        queryCursor.close();

        // qsNum and subType must be set before getTestScore, which reads both from testInfo to
        // choose and multiply the score. The total it returns is added to ascore.
        testInfo.setQsNum(qsNum);
        testInfo.setSubType(subType);
        this.ascore += this.getTestScore(testInfo);

        // cut the bracketed part off the title
        if (!TextUtils.isEmpty(subTitle)) {
            // Keeps only the part before the first ASCII bracket, then before the first full-width
            // one. Example: "听力理解(二)" becomes "听力理解".
            if (subTitle.contains("(")) {
                int pos = subTitle.indexOf("(");
                subTitle = subTitle.substring(0, pos);
            }
            if (subTitle.contains("（")) {
                int pos = subTitle.indexOf("（");
                subTitle = subTitle.substring(0, pos);
            }
        }
        String tiGan = "";
        // Example for an ordinary test: ordinal 2, title X, 3 questions at 2.0 each gives
        // "二、X（计3小题，每小题2.0分，共6.0分）". Subtypes 7101 to 7105 show only the per-subtype score as the
        // total. The score used here is the ts_test_types_sub value, not a city score that
        // getTestScore may have set.
        if (is7100Test(subType)) {
            tiGan = getBigOrder(qsIndex - 1) + "、" + subTitle + "（共" + score + "分）";
        } else {
            tiGan = getBigOrder(qsIndex - 1) + "、" + subTitle + "（计" + qsNum + "小题，每小题" + score + "分，共" + (score * qsNum) + "分）";
        }
        testInfo.setStore(false);
        // The saved flag is true if any type-0 row exists for the test in ts_personal_question.
        sql = "select testid from ts_personal_question where testid = ? and type = 0";
        queryCursor = this.recordDb.rawQuery(sql, new String[]{testId});
        while (queryCursor.moveToNext()) {
            testInfo.setStore(true);
        }
        queryCursor.close();

        List<Integer> levelList = new ArrayList();
        String levelSql = "";
        int level = 0;
        String[] levelArgs;
        // Without a user id, the level is read across all users. The last distinct level read
        // wins, 0 is used when none exists, and every question of the test gets that same level.
        if (TextUtils.isEmpty(userId)) {
            levelSql = "select distinct level from ts_personal_test_level where test_id = ?";
            levelArgs = new String[]{testId};
        } else {
            levelSql = "select distinct level from ts_personal_test_level where test_id = ? and user_id = ?";
            levelArgs = new String[]{testId, userId};
        }
        queryCursor = this.recordDb.rawQuery(levelSql, levelArgs);

        // a negative level counts as 0
        while (queryCursor.moveToNext()) {
            level = queryCursor.getInt(0);
            if (level < 0) {
                level = 0;
            }
        }
        queryCursor.close();
        for (int j = 0; j < qsNum; j++) {
            levelList.add(Integer.valueOf(level));
        }

        testInfo.setTiGan(tiGan);
        testInfo.setQuestionDescribe(subDes);
        testInfo.setHintText(hintText);
        testInfo.setMainIdea(mainIdea);
        testInfo.setQsContent(qsContent);
        testInfo.setLevel(level);
        testInfo.setLevelList(levelList);
        testInfo.setQuestionIndex(testIndex);
        testInfo.setTestId(testId);
        testInfo.setTypeId(typeId);
        testInfo.setTotalQuestionIndex(qsIndex);
        return testInfo;
    }


    /**
     * Walks INI sections 1 to ItemNum. Each section gives a section text (Text), a score spec
     * (Score), a test count (TestNum) and, for sortType 1, a SubType. ascore is overwritten with
     * the file's total Score. A failed read returns the empty list, while a missing or non-numeric
     * ItemNum or TestNum throws.
     */
    public List<TestInfo> getIniTestData(String structId, String pathName, int sortType) {
        String sql = "";
        float score = 0;
        List<Float> indexScoreList = null;
        List<Integer> levelList = null;
        String treeName = "";
        String subTitle = "";
        String subDes = "";
        List<TestInfo> testList = new ArrayList();

        BasicIniFile iniDoc = new BasicIniFile();
        IniFileReader iniFile = new IniFileReader(iniDoc, new File(pathName + "iniText.ini"));
        try {
            iniFile.read();
        } catch (IOException e) {
            e.printStackTrace();
            return testList;
        }
        int itemNum = Integer.parseInt(iniDoc.getSection(0).getItem("ItemNum").getValue());
        this.ascore = Float.parseFloat(iniDoc.getSection(0).getItem("Score").getValue());


        int testIndex = 1;
        int qsIndex = 1;
        int offset = 0;
        String tidArrays = ",";
        for (int i = 1; i < itemNum + 1; i++) {
            treeName = iniDoc.getSection(i).getItem("TreeName").getValue();
            subDes = iniDoc.getSection(i).getItem("Text").getValue();
            subTitle = iniDoc.getSection(i).getItem("Score").getValue();
            int tnum = Integer.parseInt(iniDoc.getSection(i).getItem("TestNum").getValue());
            String[] args = null;
            // sortType 0 takes consecutive slices of the paper's tests ordered by QsNum. Example:
            // sections with TestNum 3 then 2 use limit 0,3 and then limit 3,2, and the offset
            // advances by TestNum even if fewer rows come back. sortType 1 selects by the
            // section's SubType and keeps the first TestNum unseen ids.
            switch (sortType) {
                case 0:
                    sql = "select distinct TestId from ts_papers_tests where PaperId = ? order by QsNum limit " + offset + "," + tnum;
                    args = new String[]{structId};
                    offset += tnum;
                    break;
                case 1:
                    sql = "select distinct TestId from ts_papers_tests where PaperId = ? and SubType = ? order by QsNum,TestId";
                    args = new String[]{structId, iniDoc.getSection(i).getItem("SubType").getValue()};
                    break;
            }
            Cursor queryCursor = this.contentDb.rawQuery(sql, args);

            int allQs = 0;
            int count = 0;
            while (queryCursor.moveToNext()) {

                String testId = queryCursor.getString(0);
                if (tidArrays.contains("," + testId + ",")) {
                    continue;
                }
                // The count check comes after the duplicate skip, so ids already used by an
                // earlier section do not take up this section's slots.
                if (count >= tnum) {
                    break;
                }
                count++;
                TestInfo testInfo = new TestInfo();
                String tiGan = "";
                String questionDescribe = "";
                // the section text goes to the first test: the part up to the first </p> is the title
                if ((count == 1) && (!TextUtils.isEmpty(subDes))) {
                    // Example with a tree name: "<p>一、听力</p>请听录音" splits after the first "</p>"
                    // into the title "<p>一、听力</p>" and the description "请听录音". Without a tree
                    // name, the whole text becomes the description and the title stays empty.
                    // Later tests of the same section get neither.
                    if (!TextUtils.isEmpty(treeName)) {
                        int pos = subDes.indexOf("</p>");
                        tiGan = subDes.substring(0, pos + 4);
                        questionDescribe = subDes.substring(pos + 4);
                    } else {
                        tiGan = "";
                        questionDescribe = subDes;
                    }
                }


                int typeId = 0;
                String qsContent = "";
                int qsNum = 0;
                int subType = 0;
                String hintText = "";
                String mainIdea = "";
                sql = "select TypeId,QsContent,QsNum,SubType,HintText,MainIdea from ts_test where TestId = ?";
                Cursor queryCursor1 = this.contentDb.rawQuery(sql, new String[]{testId});
                while (queryCursor1.moveToNext()) {
                    typeId = queryCursor1.getInt(queryCursor1.getColumnIndex("TypeId"));
                    qsContent = queryCursor1.getString(queryCursor1.getColumnIndex("QsContent"));
                    qsNum = queryCursor1.getInt(queryCursor1.getColumnIndex("QsNum"));
                    subType = queryCursor1.getInt(queryCursor1.getColumnIndex("SubType"));
                    hintText = queryCursor1.getString(queryCursor1.getColumnIndex("HintText"));
                    mainIdea = queryCursor1.getString(queryCursor1.getColumnIndex("MainIdea"));
                    // allQs sums the section's question counts, so that a plain section total can
                    // be divided per question further down.
                    qsNum = chechType(typeId, qsContent, qsNum);

                    allQs += qsNum;
                }
                queryCursor1.close();
                testInfo.setStore(false);
                sql = "select testid from ts_personal_question where testid = ? and type = 0";
                Cursor queryCursor2 = this.recordDb.rawQuery(sql, new String[]{testId});
                while (queryCursor2.moveToNext()) {
                    testInfo.setStore(true);
                }
                queryCursor2.close();

                levelList = new ArrayList();
                // Only the item_order 0 level row is read here, unlike the general path, which
                // reads all rows.
                sql = "select distinct level from ts_personal_test_level where test_id = ? and item_order = 0";

                Cursor queryCursor3 = this.recordDb.rawQuery(sql, new String[]{testId});

                // a negative level counts as 0
                int level = 0;
                while (queryCursor3.moveToNext()) {
                    level = queryCursor3.getInt(0);
                    if (level < 0) {
                        level = 0;
                    }
                }
                queryCursor3.close();
                for (int j = 0; j < qsNum; j++) {
                    levelList.add(Integer.valueOf(level));
                }

                testInfo.setTiGan(tiGan);
                testInfo.setQuestionDescribe(questionDescribe);
                testInfo.setLevel(level);
                testInfo.setLevelList(levelList);
                // Here the question index is the running first-question number and the total index
                // is the test ordinal. The general path gets the same meanings from its positional
                // arguments.
                testInfo.setQuestionIndex(qsIndex);
                testInfo.setTestId(testId);
                testInfo.setTypeId(typeId);
                testInfo.setSubType(subType);
                testInfo.setQsNum(qsNum);
                testInfo.setTotalQuestionIndex(testIndex);
                testInfo.setQsContent(qsContent);
                testInfo.setHintText(hintText);
                testInfo.setMainIdea(mainIdea);

                testList.add(testInfo);

                qsIndex += qsNum;
                testIndex += 1;

                tidArrays = tidArrays + testId + ",";
            }

            queryCursor.close();

            // "a|b|c|" gives one score per question, a plain number is the section total
            if (subTitle.contains("|")) {
                // The last character is dropped, on the expectation that it is the trailing "|".
                // Example: "2|2|3|" becomes [2.0, 2.0, 3.0], and every test of the section gets
                // that whole list. A plain "10" over allQs 5 gives 2.0 per question, which is set
                // on each test.
                subTitle = subTitle.substring(0, subTitle.length() - 1);
                indexScoreList = new ArrayList();
                String[] tmpScore = subTitle.split("\\|");
                for (int j = 0; j < tmpScore.length; j++) {
                    indexScoreList.add(Float.valueOf(Float.parseFloat(tmpScore[j])));
                }
                score = 0;
            } else {

                score = Float.parseFloat(subTitle) / allQs;
                indexScoreList = null;
            }
            // The section's tests are the last count entries of testList, walked from the end. A
            // plain total of 0 also makes score 0, so those tests receive a null score list.
            if ((count > 0) && (testList.size() >= count)) {
                for (int j = 0; j < count; j++) {
                    TestInfo ti = null;
                    ti = testList.get(testList.size() - j - 1);

                    if (score == 0) {
                        ti.setScoreList(indexScoreList);
                    } else {
                        ti.setScore(score);
                    }
                }
            }
        }

        return testList;
    }

    /**
     * Returns the storage path plus "Html/", or null after a Toast when StorageUtils reports
     * "TOO_SMART" (not enough space) or "NO_PATH" (no usable card). Callers must check for null,
     * and the Toast needs a thread with a Looper.
     */
    public String getHtmlLujing(long fileSize) {
        String absoluteLujing = StorageUtils.getStoragePath(fileSize);
        if (absoluteLujing.equals("TOO_SMART")) {
            Toast.makeText(this.context, "存储空间不足", Toast.LENGTH_SHORT).show();
            return null;
        } else if (absoluteLujing.equals("NO_PATH")) {
            Toast.makeText(this.context, "sd卡不可用", Toast.LENGTH_SHORT).show();
            return null;
        }
        return absoluteLujing + "Html/";
    }

    /**
     * Resolves a homework id to its structure. For struct_type 2 or 3 with INI text, homeworkType
     * becomes 1 and the INI is written. If no text is found, ts_paper_info maps struct_id to a
     * StructId and homeworkType becomes 2. Other struct types give 2. When no homework row exists
     * and homeworkType is still 0, the empty list is returned.
     */
    public List<TestInfo> getHomeWorkData(String paperId, String pathName, String userId) {
        String sql = "";
        List<TestInfo> testInfoList = new ArrayList();
        int structType = 0;
        sql = "select distinct struct_id,struct_type from ts_homework where id = ?";

        Cursor queryCursor = this.recordDb.rawQuery(sql, new String[]{paperId});
        String structId = "";
        String iniStructId = "";
        String sql2 = "";

        while (queryCursor.moveToNext()) {
            structType = queryCursor.getInt(queryCursor.getColumnIndex("struct_type"));
            structId = queryCursor.getString(queryCursor.getColumnIndex("struct_id"));

            if ((structType == 2) || (structType == 3)) {
                sql2 = "select iniText from ts_paper_structs where PaperStructId =?";

                Cursor queryCursor2 = this.contentDb.rawQuery(sql2, new String[]{structId});
                while (queryCursor2.moveToNext()) {
                    this.homeworkType = 1;
                    String iniText = queryCursor2.getString(queryCursor2.getColumnIndex("iniText"));

                    writeFileToSD(iniText, pathName, "iniText.ini");
                    iniStructId = structId;
                }
                queryCursor2.close();
                // This reads the instance field, so a 1 left by an earlier call on this helper
                // also skips the ts_paper_info lookup.
                if (this.homeworkType != 1) {
                    sql2 = "select distinct StructId from ts_paper_info where PaperId = ?";
                    queryCursor2 = this.contentDb.rawQuery(sql2, new String[]{structId});
                    while (queryCursor2.moveToNext()) {
                        this.homeworkType = 2;
                        structId = queryCursor2.getString(0);
                    }
                    queryCursor2.close();
                }
            } else {
                this.homeworkType = 2;
            }
        }
        queryCursor.close();
        if (this.homeworkType == 1) {
            sql = "select PaperType from ts_paper_info where PaperId = ?";
            queryCursor = this.contentDb.rawQuery(sql, new String[]{iniStructId});
            while (queryCursor.moveToNext()) {
                // PaperType 1 selects slice mode (sortType 0); any other value selects subtype
                // mode (sortType 1).
                int sortType = queryCursor.getInt(queryCursor.getColumnIndex("PaperType"));
                if (sortType == 1) {
                    testInfoList = getIniTestData(iniStructId, pathName, 0);
                } else {
                    testInfoList = getIniTestData(iniStructId, pathName, 1);
                }
            }
            queryCursor.close();
        } else if (this.homeworkType == 2) {

            testInfoList = getHWGeneralData(paperId, structId, userId);
        }
        return testInfoList;
    }

    /**
     * Returns the mode set by the most recent getPaperTestData or getHomeWorkData on this
     * instance.
     */
    public int getHomeWorkType() {
        return this.homeworkType;
    }

    /**
     * Builds the tests in the given order with no duplicate check, and returns null, not an empty
     * list, for null or empty input. getGeneralEachTestData fills and returns the instance passed
     * in, so testInfo.getQsNum() reads the filled value.
     */
    public List<TestInfo> getHWGeneralData(List<String> testIds, String userId) {
        if ((testIds != null) && (testIds.size() != 0)) {
            List<TestInfo> testInfoList = new ArrayList();
            int testIndex = 1;
            int qsIndex = 1;
            for (int i = 0; i < testIds.size(); i++) {
                TestInfo testInfo = new TestInfo();
                testInfoList.add(this.getGeneralEachTestData(testInfo, testIds.get(i), testIndex, qsIndex, userId));
                qsIndex += testInfo.getQsNum();
                testIndex += 1;
            }
            return testInfoList;
        }
        return null;
    }

    /**
     * Collects the homework's distinct test ids in test_order and builds each one with the user's
     * levels. It then replaces the list with the test list of the first TestOrderInfo that
     * TestOrderBuilder returns, so it relies on that result having at least one entry.
     */
    private List<TestInfo> getHWGeneralData(String paperId, String structId, String userId) {
        List<TestInfo> testInfoList = new ArrayList();
        String sql = "";
        sql = "select distinct test_id from ts_homework_test where work_id = ? order by test_order";

        Cursor queryCursor = this.recordDb.rawQuery(sql, new String[]{paperId});

        int testIndex = 1;
        int qsIndex = 1;
        String tidArrays = ",";
        while (queryCursor.moveToNext()) {
            String testId = queryCursor.getString(0);
            if (tidArrays.contains("," + testId + ",")) {
                continue;
            }
            TestInfo testInfo = new TestInfo();

            testInfo = this.getGeneralEachTestData(testInfo, testId, testIndex, qsIndex, userId);
            testInfoList.add(testInfo);
            testIndex += 1;
            qsIndex += testInfo.getQsNum();
            tidArrays = tidArrays + testId + ",";
        }
        queryCursor.close();
        TestOrderBuilder testOrderB = new TestOrderBuilder();
        List testOrderList = testOrderB.buildTestOrder(testInfoList);
        testInfoList = ((TestOrderInfo) testOrderList.get(0)).getTestList();

        return testInfoList;
    }

    /**
     * Creates the directory and the file when they are missing, then overwrites the file with
     * iniText encoded in the platform default charset; fileName is appended to pathName directly.
     * Any failure, including a null iniText, is only logged, so a later reader may find an old
     * file or none.
     */
    public void writeFileToSD(String iniText, String pathName, String fileName) {
        try {
            File file = new File(pathName);
            File nomedia = new File(pathName + fileName);
            if (!file.exists()) {
                Log.d("TestFile", "Create the path:" + pathName);
                file.mkdirs();
            }
            if (!nomedia.exists()) {
                Log.d("TestFile", "Create the file:" + fileName);
                nomedia.createNewFile();
            }
            FileOutputStream iniStream = new FileOutputStream(nomedia);
            try {
                byte[] buffer = iniText.getBytes();
                iniStream.write(buffer);
            } finally {
                iniStream.close();
            }
        } catch (Exception e) {
            Log.e("TestFile", "Error on writeFilToSD.");
            e.printStackTrace();
        }
    }

    /**
     * Returns the level of the last row, ordered by item_order, for the test and class, or 0 when
     * there is none. Unlike the personal levels, a negative value is returned as it is.
     */
    public int getClassLevel(String testId, String clsId) {
        int level = 0;
        String sql = "select distinct level from ts_class_test_level where test_id = ? and class_id = ? order by item_order";

        Cursor queryCursor = this.recordDb.rawQuery(sql, new String[]{testId, clsId});

        while (queryCursor.moveToNext()) {
            level = queryCursor.getInt(0);
        }
        queryCursor.close();
        return level;
    }

    /**
     * Types 2700 and 12700 also count "<Qs" tags but report at least 1 question; every other type
     * keeps the stored count. qsContent must not be null for the counting types.
     */
    public int chechType(int typeId, String qsContent, int qsNum) {
        int newQsNum = qsNum;

        // for these types the question count is the number of <Qs tags in the content
        if ((typeId == 2600) || (typeId == 2900) || (typeId == 12900) || (typeId == 3300)) {
            newQsNum = getQsNum(qsContent, "<Qs");
        } else if ((typeId == 2700) || (typeId == 12700)) {
            newQsNum = this.getQsNum(qsContent, "<Qs");
            if (newQsNum == 0) {
                newQsNum = 1;
            }
        }
        return newQsNum;
    }

    /**
     * Counts non-overlapping occurrences from the length difference. Example: "a<Qs>b<Qs>" has
     * length 10 and length 4 after removing "<Qs", so (10 - 4) / 3 = 2. Any longer tag that begins
     * with "<Qs" is counted too.
     */
    private int getQsNum(String content, String replaceStr) {
        int num = 0;

        num = (content.length() - content.replace(replaceStr, "").length()) / replaceStr.length();

        return num;
    }
    /**
     * Builds one result per ts_test_record row for the practice log, user and test, in item_order,
     * and stores the list on testInfo even when it is empty. For spoken types, the collected score
     * string is split into per-question floats and stored as spokenEachScore.
     */
    public List<TestInfo.TestResultInfo> getEachTestResultInfo(String logId, String userId, String testId, int qsType, String subType, TestInfo testInfo) {
        List<TestInfo.TestResultInfo> eachQsList = new ArrayList();

        int type = initTestType(qsType);
        String sql = "select distinct qstype,answer,score,ascore,Mp3,item_order from ts_test_record where practice_record_id = ? and user_id = ? and test_id = ? and item_order !=0 order by item_order";

        Cursor queryCursor = this.recordDb.rawQuery(sql, new String[]{logId, userId, testId});

        String qsAnswerStr = "";
        String kyAnswerStr = "";
        while (queryCursor.moveToNext()) {
            String answer1 = queryCursor.getString(1);
            float score = queryCursor.getFloat(2);
            float aScore = queryCursor.getFloat(3);
            String soundFile = queryCursor.getString(4);
            // Rows with item_order 0 are excluded by the query, so order starts at 1, read as in
            // the record-map overload.
            int order = queryCursor.getInt(5);
            // "|" is removed everywhere. When the answer ends with "#", every "#" in it is
            // removed, not only the last; for example, "A#B#" becomes "AB".
            if (answer1.contains("|")) {
                answer1 = answer1.replace("|", "");
            }
            if (answer1.endsWith("#")) {
                answer1 = answer1.replace("#", "");
            }
            // Type 2 is the spoken group from initTestType. For isBeishidaTsKy subtypes the last
            // of item_orders 1 to 4 supplies the score string, and item_order 5 supplies the
            // recording.
            if (type == 2) {
                if (this.isBeishidaTsKy(subType)) {
                    if (order < 5) {
                        qsAnswerStr = answer1;
                        kyAnswerStr = qsAnswerStr;
                    } else if (order == 5)
                        kyAnswerStr = soundFile + "%#%" + answer1;
                } else {
                    // For the other spoken subtypes, the answers are appended in item_order with
                    // no separator between them.
                    qsAnswerStr = qsAnswerStr + answer1;
                    kyAnswerStr = soundFile + "%#%" + answer1;
                }
            } else {
                kyAnswerStr = answer1;
            }

            eachQsList.add(getEachTestResult(kyAnswerStr, score, aScore, type));
        }
        queryCursor.close();

        testInfo.setResultList(eachQsList);

        if (!TextUtils.isEmpty(qsAnswerStr)) {
            float[] spokenEachScore = null;
            // Example: "80,75.5,x" gives [80.0, 75.5, 0.0]; any part that fails to parse becomes
            // 0.
            if (qsAnswerStr.contains(",")) {
                String[] tmpAnswer = qsAnswerStr.split(",");
                spokenEachScore = new float[tmpAnswer.length];
                for (int j = 0; j < tmpAnswer.length; j++)
                    try {
                        spokenEachScore[j] = Float.parseFloat(tmpAnswer[j]);
                    } catch (Exception e) {
                        spokenEachScore[j] = 0.0F;
                    }
            } else {
                spokenEachScore = new float[1];
                try {
                    spokenEachScore[0] = Float.parseFloat(qsAnswerStr);
                } catch (Exception e) {
                    spokenEachScore[0] = 0.0F;
                }
            }

            testInfo.setSpokenEachScore(spokenEachScore);
        }

        return eachQsList;
    }

    /**
     * Builds results the same way as the database overload, but from the record lists grouped by
     * getTsTestRecordMap, whose values are strings. Any exception, such as a missing key or a
     * non-numeric score, is reported through CrashReport, and the entries built so far are
     * returned. testInfo keeps its earlier result list when none were built.
     */
    public List<TestInfo.TestResultInfo> getEachTestResultInfo(String testId, int qsType, String subType, TestInfo testInfo, Map<String, List<Map<String, Object>>> tsTestRecordList) {
        List<TestInfo.TestResultInfo> eachQsList = new ArrayList();

        int type = initTestType(qsType);
        List<Map<String, Object>> reList = null;
        if (!TextUtils.isEmpty(testId))
            reList = tsTestRecordList.get(testId);
        try {
            String qsAnswerStr = "";
            String kyAnswerStr = "";

            if ((reList != null) && (reList.size() > 0)) {
                for (int i = 0; i < reList.size(); i++) {
                    Map<String, Object> record = null;
                    record = reList.get(i);
                    if (record != null) {
                        String answer = (String) record.get("answer");
                        float score = Float.parseFloat((String) record.get("score"));
                        float ascore = Float.parseFloat((String) record.get("ascore"));
                        String Mp3 = (String) record.get("Mp3");
                        int item_order = Integer.parseInt((String) record.get("item_order"));

                        if (answer.contains("|")) {
                            answer = answer.replace("|", "");
                        }
                        if (answer.endsWith("#")) {
                            answer = answer.replace("#", "");
                        }
                        if (type == 2) {
                            if (isBeishidaTsKy(subType)) {
                                if (item_order < 5) {
                                    qsAnswerStr = answer;
                                    kyAnswerStr = qsAnswerStr;
                                } else if (item_order == 5) {
                                    kyAnswerStr = Mp3 + "%#%" + answer;
                                }
                            } else {
                                qsAnswerStr = qsAnswerStr + answer;
                                kyAnswerStr = Mp3 + "%#%" + answer;
                            }

                        } else if (qsType == 2700) {
                            // Only a raw qsType of 2700 attaches the OCR image name after
                            // KySplitStr; 12700 falls through to the plain branch.
                            String img = (String) record.get("ocr_image");
                            if (!TextUtils.isEmpty(img)) {
                                kyAnswerStr = answer + KySplitStr + img;
                            } else {
                                kyAnswerStr = answer;
                            }

                        } else {
                            kyAnswerStr = answer;
                        }
                        eachQsList.add(getEachTestResult(kyAnswerStr, score, ascore, type));
                    }
                }
            }
            if (eachQsList.size() > 0) {
                testInfo.setResultList(eachQsList);
            }

            if (!TextUtils.isEmpty(qsAnswerStr)) {
                float[] spokenEachScore = null;
                if (qsAnswerStr.contains(",")) {
                    String[] tmpAnswer = qsAnswerStr.split(",");
                    spokenEachScore = new float[tmpAnswer.length];
                    for (int j = 0; j < tmpAnswer.length; j++)
                        try {
                            spokenEachScore[j] = Float.parseFloat(tmpAnswer[j]);
                        } catch (Exception e) {
                            spokenEachScore[j] = 0.0F;
                        }
                } else {
                    spokenEachScore = new float[1];
                    try {
                        spokenEachScore[0] = Float.parseFloat(qsAnswerStr);
                    } catch (Exception e) {
                        spokenEachScore[0] = 0.0F;
                    }
                }

                testInfo.setSpokenEachScore(spokenEachScore);
            }


        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

        return eachQsList;
    }

    /**
     * A TestInfo is created only so that the inner TestResultInfo can be instantiated.
     */
    private TestInfo.TestResultInfo getEachTestResult(String answer, float score,
                                                      float ascore, int qsType) {
        TestInfo ti = new TestInfo();

        TestInfo.TestResultInfo eachTestInfo = ti.new TestResultInfo();

        // spoken answers count as right above 60 percent of the full score
        if (qsType == 2) {
            // Example with a full score of 10: a score of 6.0 is not above 6.0 and counts as
            // wrong, while 6.5 counts as right.
            double sscore = 0.6D * ascore;

            if (score > sscore)
                eachTestInfo.setTrue(true);
            else
                eachTestInfo.setTrue(false);
        } else {
            // Partial credit counts as wrong, and a full score of 0 never counts as right.
            if ((score == ascore) && (ascore > 0))
                eachTestInfo.setTrue(true);
            else {
                eachTestInfo.setTrue(false);
            }
        }

        eachTestInfo.setQuestiobScore(score);
        eachTestInfo.setUserAnswer(answer);

        return eachTestInfo;
    }

    /**
     * Subtypes 7101 to 7105. These get a title that shows only the total score instead of the
     * per-question breakdown.
     */
    public boolean is7100Test(int subType) {
        switch (subType) {
            case 7101:
            case 7102:
            case 7103:
            case 7104:
            case 7105:
                return true;
        }
        return false;
    }

    /**
     * Converts a server preview into a TestOrderInfo holding the flat test list, one SmartTestInfo
     * per question and one ListViewInfo per parent section. Question numbers and test ordinals run
     * across all parents. It returns null only for a null bean, and a non-numeric MainType,
     * SubType or question count throws.
     */
    public TestOrderInfo getTestData(PaperHomeworkPreviewBean previewBean) {
        if (previewBean == null) {
            return null;
        }
        List<TestInfo> testList = new ArrayList<>();
        List<ListViewInfo> mlistList = new ArrayList<>();
        List<SmartTestInfo> smartTestList = new ArrayList<>();
        List<PaperHomeworkPreviewBean.TestParent> parentList = new ArrayList<>();
        // If getTests throws, the exception is printed and the loop runs over the empty list
        // created above.
        try {
            parentList = previewBean.getTests();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int qsIndex = 1;
        int testIndex = 1;
        for (int i = 0; i < parentList.size(); i++) {
            ListViewInfo listViewInfo = new ListViewInfo();
            List<Integer> smartIndexList = new ArrayList<>();
            float partScore = 0;
            PaperHomeworkPreviewBean.TestParent parent = parentList.get(i);
            String name = parent.getName();
            List<PaperHomeworkPreviewBean.TestParent.TestChild> children = parent.getTests();
            int j = 0;
            while (j < children.size()) {
                TestInfo testInfo = new TestInfo();
                PaperHomeworkPreviewBean.TestParent.TestChild child = children.get(j);
                testInfo.setTitle(name);
                testInfo.setTestId(child.getTestId());
                testInfo.setTypeId(Integer.parseInt(child.getMainType()));
                testInfo.setSubType(Integer.parseInt(child.getSubType()));
                testInfo.setZzTitleType(child.getTitleType());
                testInfo.setZzTitle(child.getTitle());
                testInfo.setZzTitleImg(child.getTitleImg());
                int questionNum = child.getQuestionNum() != null ? Integer.parseInt(child.getQuestionNum()) : 0;
                int qsNum = chechType(Integer.parseInt(child.getMainType()), child.getQuestionContent(), questionNum);
                testInfo.setQsNum(qsNum);
                testInfo.setQsContent(child.getQuestionContent());
                testInfo.setHintText(child.getHint());
                testInfo.setMainIdea(child.getMainIdea());

                // strip the markup tags from the stem
                String onlyStem = child.getOnlyStem();
                // Example: "<p>读句子</p>选择正确答案" loses its other tags and "<p>", then splits at the
                // first "</p>". The description becomes "读句子" and the stem becomes "选择正确答案".
                String questionDescribe = "";
                String stem = "";
                if (!TextUtils.isEmpty(onlyStem)) {
                    stem = onlyStem.replaceAll("<tg>", "").replaceAll("</tg>", "")
                            .replaceAll("<B>", "").replaceAll("</B>", "").replaceAll("<Idx>", "").replaceAll("</Idx>", "")
                            .replaceAll("<Mid>", "").replaceAll("</Mid>", "").replaceAll("<p>", "");
                    if (stem.contains("</p>")) {
                        int pos = stem.indexOf("</p>") + 4;
                        questionDescribe = stem.substring(0, pos - 4);
                        stem = stem.substring(pos).replaceAll("</p>", "");
                    }
                }
                testInfo.setQuestionDescribe(questionDescribe);
                testInfo.setSubDes(stem);
                testInfo.setQuestionIndex(qsIndex);
                testInfo.setTotalQuestionIndex(testIndex);

                // missing or blank scores take the first one
                List<Float> scoreList = new ArrayList<>();
                // Example: 3 questions with scores ["2", "", "3"] give [2, 2, 3]; 4 questions with
                // only two scores give the first score four times. At least one score is needed
                // whenever qsNum is above 0.
                List<String> score = child.getScore();
                if (qsNum <= score.size()) {
                    for (int k = 0; k < qsNum; k++) {
                        if (!TextUtils.isEmpty(score.get(k)) && !score.get(k).equals(" ")) {
                            scoreList.add(Float.valueOf(Float.parseFloat(score.get(k))));
                        } else {
                            scoreList.add(Float.valueOf(Float.parseFloat(score.get(0))));
                        }
                    }
                } else {
                    for (int k = 0; k < qsNum; k++) {
                        scoreList.add(Float.valueOf(Float.parseFloat(score.get(0))));
                    }
                }
                testInfo.setScoreList(scoreList);
                // partScore is the parent section's running total, and ascore also gains every
                // question score.
                for (int k = 0; k < scoreList.size(); k++) {
                    partScore += scoreList.get(k);
                    this.ascore += scoreList.get(k);
                }

                // Example for an ordinary test with no stem text: name N, 2 questions and first
                // score 5 give "N（计2小题，每小题5.0分，共10.0分）". The ordinal numeral is prefixed only when
                // the raw stem had markup. A non-empty stem that lacks the name becomes "N（stem）".
                // For the 7100 series and the five spoken subtypes, the title shows partScore, the
                // section total so far including this test.
                if (!is7100Test(Integer.parseInt(child.getSubType())) && !isBeishidaTsKy(child.getSubType())) {
                    if (TextUtils.isEmpty(stem)) {
                        if (TextUtils.isEmpty(onlyStem)) {
                            stem = name + "（计" + qsNum + "小题，每小题" + Float.valueOf(score.get(0)) + "分，共"
                                    + Float.valueOf(score.get(0)) * qsNum + "分）";
                        } else {
                            stem = getBigOrder(testIndex - 1) + "、" + name + "（计" + qsNum + "小题，每小题"
                                    + Float.valueOf(score.get(0)) + "分，共" + Float.valueOf(score.get(0)) * qsNum + "分）";
                        }
                    } else if (!stem.contains(name)) {
                        stem = name + "（" + stem + "）";
                    }
                } else {
                    stem = getBigOrder(testIndex - 1) + "、" + name + "（共" + partScore + "分）";
                }
                testInfo.setTiGan(stem);
                if (child.getNeedTime() != null) {
                    testInfo.setNeedTime(child.getNeedTime());
                }
                List<Integer> levelList = new ArrayList<>();
                for (int k = 0; k < qsNum; k++) {
                    levelList.add(Integer.valueOf(child.getLevel()));
                }
                testInfo.setLevelList(levelList);

                // one smart-test entry per question of this test
                int nextQsIndex = qsIndex + qsNum;
                // Example: in the first parent, tests with 3 and 2 questions starting at question
                // 1 yield question indexes 1 to 5 with big indexes 0, 0, 0, 1, 1. smartIndexList
                // collects 1 to 5 for the parent's ListViewInfo.
                for (int k = qsIndex; k < nextQsIndex; k++) {
                    SmartTestInfo smartTestInfo = new SmartTestInfo();
                    smartTestInfo.setBigIndex(testIndex - 1);
                    smartTestInfo.setQuestionIndex(k);
                    smartTestInfo.setSign(false);
                    smartTestInfo.setTest(false);
                    smartTestList.add(smartTestInfo);
                    smartIndexList.add(Integer.valueOf(k));
                }
                testIndex++;
                testList.add(testInfo);
                j++;
                qsIndex = nextQsIndex;
            }
            listViewInfo.setTitle(name);
            listViewInfo.setSmartIndexList(smartIndexList);
            listViewInfo.setaScore(partScore);
            mlistList.add(listViewInfo);
        }
        TestOrderInfo testOrderInfo = new TestOrderInfo();
        testOrderInfo.setTestList(testList);
        testOrderInfo.setSmartTestList(smartTestList);
        testOrderInfo.setMlistList(mlistList);
        return testOrderInfo;
    }

    /**
     * Returns the test's full score and sets its score fields. A city score is used when province,
     * city, subtype and question count are all present and ts_subtype_cities holds "a|b|..." for
     * them. Question l then takes part l, or part 0 past the end: 3 questions with "2|3" give [2,
     * 3, 2], a total of 7, and a score of 0. Otherwise the per-subtype score is set and the total
     * is that score times qsNum, for example 2.0 × 5 = 10. With no row, 0 is returned and the
     * score field is left unchanged.
     */
    public float getTestScore(TestInfo testInfo) {
        float score = 0;

        List<Float> quesScoreList = new ArrayList();

        String provinceId = this.sharedPrefs.getString2("provinceId");
        String cityId = this.sharedPrefs.getString2("cityId");
        int SubType = testInfo.getSubType();
        int qsNum = testInfo.getQsNum();
        // a score set for the city takes precedence over the default per-subtype score
        if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(cityId) && (SubType > 0) && (qsNum > 0)) {
            String sql = "select distinct Score from ts_subtype_cities where SubType = ? and ProvinceId = ? and CityId = ?";
            String thisScore = "";
            Cursor queryCursor = this.contentDb.rawQuery(sql, new String[]{String.valueOf(SubType), provinceId, cityId});
            while (queryCursor.moveToNext()) {
                thisScore = queryCursor.getString(0);
            }
            queryCursor.close();

            if (!TextUtils.isEmpty(thisScore)) {
                String[] score2 = thisScore.split("\\|");
                for (int l = 0; l < qsNum; l++) {
                    if (l < score2.length) {
                        quesScoreList.add(Float.valueOf(score2[l]));
                        score += Float.valueOf(score2[l]).floatValue();
                    } else {
                        quesScoreList.add(Float.valueOf(score2[0]));
                        score += Float.valueOf(score2[0]).floatValue();
                    }
                }
            }
        }
        if (quesScoreList.size() > 0) {
            testInfo.setScore(0F);
            testInfo.setScoreList(quesScoreList);
        } else {
            String sql = "select distinct Score from ts_test_types_sub where SubType = ?";
            Cursor queryCursor = this.contentDb.rawQuery(sql, new String[]{String.valueOf(SubType)});
            while (queryCursor.moveToNext()) {
                score = queryCursor.getFloat(0);
                testInfo.setScore(score);
                testInfo.setScoreList(quesScoreList);
                score *= qsNum;
            }
            queryCursor.close();
        }
        return score;
    }

    /**
     * Groups the bean's record maps by test_id. For qsType 1400 only the item_order "0" record is
     * kept, and for other types only the non-zero ones. Each group is then sorted in place by
     * numeric item_order so the result methods read it in order. Records without a test_id or
     * item_order are dropped.
     */
    public Map<String, List<Map<String, Object>>> getTsTestRecordMap(TestsRecordByPracticeidsBean bean) {
        List<Map<String, Object>> recordList = bean.getTs_test_record();
        Map<String, List<Map<String, Object>>> recordMap = new HashMap<>();
        for (int i = 0; i < recordList.size(); i++) {
            Map<String, Object> record = recordList.get(i);
            if (record != null) {
                String testId = (String) record.get("test_id");
                String itemOrder = (String) record.get("item_order");
                String qsType = (String) record.get("qstype");
                // type 1400 keeps only its item_order 0 record, other types only the rest
                if (!TextUtils.isEmpty(testId) && !TextUtils.isEmpty(itemOrder)
                        && (qsType.equals("1400") && "0".equals(itemOrder) || !qsType.equals("1400") && !"0".equals(itemOrder))) {
                    List<Map<String, Object>> list = recordMap.get(testId);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(record);
                    recordMap.put(testId, list);
                }
            }
        }
        for (List<Map<String, Object>> list : recordMap.values()) {
            Collections.sort(list, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> first, Map<String, Object> second) {
                    int result;
                    try {
                        // Sorts in ascending numeric order. A non-numeric item_order compares as
                        // equal, which leaves that pair's order to the sort.
                        result = Integer.parseInt((String) first.get("item_order"))
                                - Integer.parseInt((String) second.get("item_order"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = 0;
                    }
                    return result;
                }
            });
        }
        return recordMap;
    }

    /**
     * Seven subtype codes, 14100 to 14700 in steps of 100. initTestType also maps these to the
     * spoken group 2.
     */
    public boolean isGZTest(int subType) {
        switch (subType) {
            case 14100:
            case 14200:
            case 14300:
            case 14400:
            case 14500:
            case 14600:
            case 14700:
                return true;
        }
        return false;
    }

    /**
     * True only when the config's isFreeModeWholeScore is exactly 1; a null config or a null value
     * gives false.
     */
    public boolean isWholeScore(PaperHomeworkPreviewBean.ConfigBean homeworkConfig) {
        if (homeworkConfig == null)
            return false;
        Integer wholeScore = homeworkConfig.getIsFreeModeWholeScore();
        if (wholeScore == null)
            return false;

        if (wholeScore == 1)
            return true;

        return false;
    }
    /**
     * Reads the last config JSON stored for the homework id and returns true only when its
     * isFreeModeWholeScore is 1. Malformed JSON or a non-object config throws from Gson, and
     * nothing here catches it. It fetches its own writable handle instead of using the recordDb
     * field.
     */
    public boolean isWholeScore(String logId) {
        if (TextUtils.isEmpty(logId))
            return false;
        boolean isWholeScore = false;
        String sql = "select distinct config from ts_homework where id = ?";
        SQLiteDatabase recordDb = MyApplication.getInstance().getWritableDatabase();
        Cursor queryCursor = recordDb.rawQuery(sql, new String[]{logId});
        if (null != queryCursor) {

            String config = "";
            while (queryCursor.moveToNext()) {
                config = queryCursor.getString(0);
            }
            queryCursor.close();

            if (!TextUtils.isEmpty(config)) {

                // read isFreeModeWholeScore from the JSON config
                com.google.gson.JsonElement isFreeModeWholeScoreElement = new com.google.gson.JsonParser().parse(config).getAsJsonObject().get("isFreeModeWholeScore");
                if (isFreeModeWholeScoreElement != null) {
                    int tmp = isFreeModeWholeScoreElement.getAsInt();
                    if (tmp == 1)
                        isWholeScore = true;
                }

            }
        }
        return isWholeScore;
    }

    /**
     * Maps a main question type to a group number, with 0 for any unlisted type. Group 2 is the
     * one the result methods treat as spoken: judged by the 60 percent rule and split into
     * per-question scores.
     */
    public int initTestType(int qsType) {
        int type = 0;
        switch (qsType) {
            case 1100:
            case 1200:
            case 1300:
            case 1700:
            case 1800:
            case 7300:
            case 13600:
            case 13800:
                type = 1;

                break;
            case 14100:
            case 14200:
            case 14300:
            case 14400:
            case 14500:
            case 14600:
            case 14700:
            case 1400:
            case 1500:
            case 1600:
            case 7100:
            case 7200: {
                type = 2;
                break;
            }
            case 2100:
            case 2400:
            case 2700:
            case 12700:
            case 3000:
            case 3300: {
                type = 5;
                break;
            }
            case 2200:
            case 2500:
            case 2800:
            case 3100: {
                type = 4;
                break;
            }
            case 2300:
            case 2600:
            case 2900:
            case 12900:
            case 3200: {
                type = 3;
                break;
            }
        }

        return type;
    }

    /**
     * Returns null for null or empty input. Example: "Hello,  World!" becomes "Hello   World "
     * after punctuation, "Hello World" after trimming and collapsing, and "hello world" after
     * lower-casing.
     */
    public String setAnswerStr(String str) {
        if (TextUtils.isEmpty(str))
            return null;

        String rightAnswer = str;

        // punctuation becomes spaces, runs of spaces collapse, then lower case
        rightAnswer = rightAnswer.replaceAll(cancelBiaoDian, " ").trim().replaceAll(kongStr, " ");


        rightAnswer = convertString(rightAnswer, false);

        return rightAnswer;
    }

    /**
     * Lower-cases every ASCII letter; with isfirstUp true, the first character is upper-cased
     * instead. Other characters are copied unchanged. isfirstUp must not be null, since it is
     * unboxed.
     */
    private String convertString(String s, Boolean isfirstUp) {
        char[] array = s.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (i == 0 && isfirstUp == true) {
                sb.append(charToUpperCase(array[i]));
            } else {
                sb.append(charToLowerCase(array[i]));
            }
        }
        return sb.toString();
    }

    /**
     * Only 'A' to 'Z' (65 to 90) move up by 32, to the matching lower-case letter.
     */
    private char charToLowerCase(char c) {
        int i = (int) c;
        if (i >= 65 && i <= 90) {
            i = i + 32;
            c = (char) i;
        }

        return c;
    }

    /**
     * Only 'a' to 'z' (97 to 122) move down by 32, to the matching upper-case letter.
     */
    private char charToUpperCase(char c) {
        int i = (int) c;
        if (i >= 97 && i <= 122) {
            i = i - 32;
            c = (char) i;
        }

        return c;
    }

    // turns a zero-based index into a Chinese numeral (0 -> 一), up to 999
    private String getBigOrder(int schName) {
        String result = "";
        // Examples: index 9 gives "十", 10 gives "十一", 19 gives "二十", 22 gives "二十三", 104 gives
        // "一百零五" and 109 gives "一百一十". An index of 999 or more gives the empty string, and a
        // negative index fails on the array lookup.
        int tmp = schName + 1;
        String[] number = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};
        if (tmp < 10) {
            result = number[(tmp - 1)];
        } else if (tmp == 10) {
            result = "十";
        } else if ((10 < tmp) && (tmp < 100)) {
            String tmp2 = String.valueOf(tmp);
            int one = Integer.parseInt(tmp2.substring(0, 1));
            int two = Integer.parseInt(tmp2.substring(1, 2));

            if (two == 0) {
                result = number[(one - 1)] + "十";
            } else {
                if (one == 1)
                    result = "十" + number[(two - 1)];
                else {
                    result = number[(one - 1)] + "十" + number[(two - 1)];
                }
            }
        } else if (tmp == 100) {
            result = "一百";
        } else if ((100 < tmp) && (tmp < 1000)) {
            String tmp2 = String.valueOf(tmp);
            int one = Integer.parseInt(tmp2.substring(0, 1));
            int two = Integer.parseInt(tmp2.substring(1, 2));
            int three = Integer.parseInt(tmp2.substring(2, 3));

            if (two == 0) {
                if (three == 0)
                    result = number[(one - 1)] + "百";
                else
                    result = number[(one - 1)] + "百零" + number[(three - 1)];
            } else {
                if (three == 0)
                    result = number[(one - 1)] + "百" + number[(two - 1)] + "十";
                else {
                    result = number[(one - 1)] + "百" + number[(two - 1)] + "十" + number[(three - 1)];
                }
            }
        }

        return result;
    }


}
