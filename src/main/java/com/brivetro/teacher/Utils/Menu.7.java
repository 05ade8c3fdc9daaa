package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.activity.teaching.LrcInfo;
import com.brivetro.teacher.activity.teaching.SYYInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Menu {
    private String name;
    private SQLiteDatabase dbCZKKL = myApplication.openCZKKLDB();
    private Context context;
    private SharedPreferences mypref;

    /**
     * Groups expand items of the given type into one SYYInfo per distinct Unit, for the version
     * and grade saved in preferences. There is no ORDER BY, so unit order is whatever SQLite
     * returns.
     */
    public List<SYYInfo> getSYYExpandInfo1(int type) {
        List<SYYInfo> listInfos = new ArrayList<SYYInfo>();
        mypref = new SharedPreferences(context);
        String versionId = mypref.Read_Data("versionId");
        String gradeId = mypref.Read_Data("gradeId");
        // type is an int, so concatenating it cannot change the query's shape. The string ids are
        // bound as parameters.
        String selection1 = "select DISTINCT Unit from ts_expand WHERE Version = ? AND Grade = ? AND Type = "+type;
        Cursor cursor1 = dbCZKKL.rawQuery(selection1, new String[]{String.valueOf(versionId), String.valueOf(gradeId)});

        while (cursor1.moveToNext()) {
            SYYInfo syyInfo = new SYYInfo();

            String unit = cursor1.getString(cursor1.getColumnIndex("Unit"));
            String selection2 = "SELECT ItemId,EnText,CnText,Voice FROM ts_expand WHERE Version = ? AND Grade = ? and Unit = ? AND Type = " + type;
            Cursor cursor2 = dbCZKKL.rawQuery(selection2, new String[]{String.valueOf(versionId), String.valueOf(gradeId), String.valueOf(unit)});

            List<AmusementInfo> amlist = new ArrayList<AmusementInfo>();
            while (cursor2.moveToNext()) {
                AmusementInfo amusementInfo = new AmusementInfo();
                String itemId = cursor2.getString(cursor2.getColumnIndex("ItemId"));
                String voice = cursor2.getString(cursor2.getColumnIndex("Voice"));
                String entext = cursor2.getString(cursor2.getColumnIndex("EnText"));
                String ctext = cursor2.getString(cursor2.getColumnIndex("CnText"));

                amusementInfo.setItemId(itemId);
                amusementInfo.setVoice(voice);
                // EnText is trimmed and CnText gets a "—— " prefix for display. A null EnText
                // would throw on trim.
                amusementInfo.setEnText(entext.trim());
                amusementInfo.setCnText("—— "+ ctext);
                amusementInfo.setSelect(false);
                amlist.add(amusementInfo);
            }
            cursor2.close();

            syyInfo.setUnit(unit);
            syyInfo.setUnitName(getUnitName(unit));
            syyInfo.setAmuseList(amlist);
            syyInfo.setSelect(false);


            listInfos.add(syyInfo);
        }
        cursor1.close();

        return listInfos;
    }


    /**
     * Only type 0 looks anything up; any other type returns an empty list. Each id in list_ts is
     * bound as a query parameter, and every missing file found is added, so the same file can
     * appear more than once.
     */
    public List<DFile> getResourcesList(List<String> list_ts, int type) {
        List<DFile> list_res = new ArrayList<>();
        DFile resFile;
        if (type==0) {
            for(int m=0;m<list_ts.size();m++){
                String item = "SELECT * FROM ts_test_resource WHERE test_id = ?";
                Cursor cursor = dbCZKKL.rawQuery(item, new String[]{String.valueOf(list_ts.get(m))});

                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    int origin = cursor.getInt(cursor.getColumnIndex("origin"));

                    resFile = new DFile();
                    // Origins 1, 2 and any unknown value all go through the book check, and only 3
                    // uses the sentence check. The KWTX variant below differs here: it sends
                    // origin 2 to the word check.
                    if(origin==1)
                        resFile = checkBookDownloadFile(name);
                    else if(origin==2)
                        resFile = checkBookDownloadFile(name);
                    else if(origin==3)
                        resFile = checkSentenceDownloadFile(name);
                    else
                        resFile = checkBookDownloadFile(name);
                    // A null result means the file is already on disk, so only files that still
                    // need downloading reach the list.
                    if(resFile!=null)
                        list_res.add(resFile);
                }
                cursor.close();
            }
        }
        return list_res;
    }
    public List<DFile> getResourcesListKWTX(List<String> list_ts, int type) {
        List<DFile> list_res = new ArrayList<>();
        DFile resFile;
        if (type==0) {
            for(int m=0;m<list_ts.size();m++){
                // the test id is the 9-digit name of the .mp3 file
                String s = list_ts.get(m);
                String str = "";
                String regex = "\\d{9}.mp3";
                Pattern p = Pattern.compile(regex);
                Matcher matcher = p.matcher(s);
                // If the name holds several matches, the last one wins. Dropping the last four
                // characters removes ".mp3", which leaves the nine digits.
                while (matcher.find()) {
                    str = matcher.group(0);
                    str = str.substring(0, str.length() - 4);
                    Log.i("info", str);
                }
                // The id is built only from digits by the regex above, which is why it is
                // concatenated into the SQL rather than bound.
                String item = "SELECT * FROM ts_test_resource WHERE test_id =" +str;
                Cursor cursor = dbCZKKL.rawQuery(item, null);

                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    int origin = cursor.getInt(cursor.getColumnIndex("origin"));

                    resFile = new DFile();
                    if(origin==1)
                        resFile = checkBookDownloadFile(name);
                    else if(origin==2)
                        resFile = checkWordDownloadFile(name);
                    else if(origin==3)
                        resFile = checkSentenceDownloadFile(name);
                    else
                        resFile = checkBookDownloadFile(name);
                    if(resFile!=null)
                        list_res.add(resFile);
                }
                cursor.close();
            }
        }
        return list_res;
    }

    /**
     * 检查文件是否存在（字词）
     */
    public DFile checkWordDownloadFile(String file)
    {
        String sDir;
        DFile downloadFile = new DFile();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sDir =  Environment.getExternalStorageDirectory() + "/tingshou/";
        } else {
            sDir = "/data/data/com.brivetro.teacher/";
        }

        String sDirN = sDir+"book/";
        // The extension test matches anywhere in the name, and images are tested first. A name
        // with neither an image nor an audio extension stays directly under the base folder.
        if(file.indexOf(".jpg")!=-1 || file.indexOf(".bmp")!=-1 || file.indexOf(".png")!=-1)
        {
            sDirN = sDirN+"bmp/";
        }
        else if(file.indexOf(".mp3")!=-1 || file.indexOf(".mwa")!=-1 || file.indexOf(".mav")!=-1)
        {
            sDirN = sDirN+"mp3/";
        }
        sDirN = sDirN+file;
        File f = new File(sDirN);
        if (!f.exists()) {
            downloadFile.setFile_name(file);
            downloadFile.setFile_type(0);
        }
        else{
            downloadFile = null;
        }
        return downloadFile;
    }

    /**
     * 检查文件是否存在（语句）
     */
    public DFile checkSentenceDownloadFile(String file)
    {
        String sDir;
        DFile downloadFile = new DFile();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sDir =  Environment.getExternalStorageDirectory() + "/com.brivetro.teacher/Resource/";
        } else {
            sDir = "/data/data/com.brivetro.teacher/Resource/";
        }

        String sDirN = sDir;
        if(file.indexOf(".jpg")!=-1 || file.indexOf(".bmp")!=-1 || file.indexOf(".png")!=-1)
        {
            sDirN = sDirN+"images/";
        }
        else if(file.indexOf(".mp3")!=-1 || file.indexOf(".mwa")!=-1 || file.indexOf(".mav")!=-1)
        {
            sDirN = sDirN+"mp3/";
        }

        sDirN = sDirN+file;
        File f = new File(sDirN);
        if (!f.exists()) {
            downloadFile.setFile_name(file);
            downloadFile.setFile_type(2);
        }
        else{
            downloadFile = null;
        }
        return downloadFile;
    }


    /**
     * 检查文件是否存在（课文）
     */
    public DFile checkBookDownloadFile(String file)
    {
        String sDir;
        DFile downloadFile = new DFile();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sDir =  Environment.getExternalStorageDirectory() + "/com.brivetro.teacher/Resource/";
        } else {
            sDir = "/data/data/com.brivetro.teacher/Resource/";
        }

        String sDirN = sDir;
        if(file.indexOf(".jpg")!=-1 || file.indexOf(".bmp")!=-1 || file.indexOf(".png")!=-1)
        {
            sDirN = sDirN+"images/";
        }
        else if(file.indexOf(".mp3")!=-1 || file.indexOf(".mwa")!=-1 || file.indexOf(".mav")!=-1)
        {
            sDirN = sDirN+"mp3/";
        }

        sDirN = sDirN+file;
        File f = new File(sDirN);
        if (!f.exists()) {
            downloadFile.setFile_name(file);
            downloadFile.setFile_type(0);
        }
        else{
            downloadFile = null;
        }
        return downloadFile;
    }

    /**
     * 检查拓展资源文件是否存在
     */
    public List<DFile> checkExtendDownloadFileList(List<String> list_res){
        String sDir;
        List<DFile> downloadFileList = new ArrayList<DFile>();
        downloadFileList.clear();



        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sDir =  Environment.getExternalStorageDirectory() + "/tingshou/";
        } else {
            sDir = "/data/data/com.brivetro.teacher/";
        }
        for (int i = 0; i < list_res.size(); i++)
        {
            String file = list_res.get(i);
            String sDirN = sDir+"expand/";
            if(file.indexOf(".jpg")!=-1 || file.indexOf(".bmp")!=-1 || file.indexOf(".png")!=-1)
            {
                sDirN = sDirN+"bmp/";
            }
            else if(file.indexOf(".mp3")!=-1 || file.indexOf(".mwa")!=-1 || file.indexOf(".mav")!=-1)
            {
                sDirN = sDirN+"mp3/";
            }

            sDirN = sDirN+file;
            File f = new File(sDirN);
            if (!f.exists()) {
                DFile downloadFile = new DFile();
                downloadFile.setFile_name(file);
                downloadFile.setFile_type(1);
                downloadFileList.add(downloadFile);
            }
        }
        return downloadFileList;



    }
    /**
     * Only ids 11 to 19 have a name. Any other id returns null, so callers must handle that.
     */
    public String getGradeName(int gradeId) {
        String gradeName = null;
        switch (gradeId) {
            case 11:
                gradeName = "6A";
                break;
            case 12:
                gradeName = "6B";
                break;
            case 13:
                gradeName = "7A";
                break;
            case 14:
                gradeName = "7B";
                break;
            case 15:
                gradeName = "8A";
                break;
            case 16:
                gradeName = "8B";
                break;
            case 17:
                gradeName = "9A";
                break;
            case 18:
                gradeName = "9B";
                break;
            case 19:
                gradeName = "9全";
                break;

            default:
                break;
        }
        return gradeName;
    }

    /**
     * 初始化歌词信息
     * @param str
     * @return
     */
    public List<LrcInfo> initLrc(String str) {
        List<LrcInfo> lrcList = new ArrayList<LrcInfo>();
        LrcInfo lrcInfo;
        String[] str_items,str_tem;

        str_items = str.split("/");

        for (int i = 0; i < str_items.length; i++) {
            lrcInfo = new LrcInfo();
            str_tem = str_items[i].split("\\(");
            // Each time piece still ends with ")", and cutting the last character off leaves only
            // the number. For example, "1500)" becomes 1500.
            lrcInfo.setLrcEndTime(Integer.parseInt(str_tem[str_tem.length - 1].substring(0, str_tem[str_tem.length - 1].length() - 1)));
            lrcInfo.setLrcStartTime(Integer.parseInt(str_tem[str_tem.length - 2].substring(0, str_tem[str_tem.length - 2].length() - 1)));
            String strTmp = str_tem[0];
            if (str_tem.length == 3)
                lrcInfo.setLrcStr(str_tem[0].substring(0, strTmp.length() - 1));
            else {
                // Text that itself contains "(" splits into extra pieces. Pieces 1 to length-3 are
                // appended back onto piece 0, without the "(" characters.
                for (int j = 1; j < str_tem.length - 2; j++) {
                    strTmp = strTmp + str_tem[j];
                }
            }
            // This is the text that is finally stored in every case.
            lrcInfo.setLrcStr(strTmp.substring(0, strTmp.length()));
            lrcList.add(lrcInfo);
        }

        return lrcList;
    }

    /**
     * Builds one AmusementInfo per matching row for each ItemId in arr, filtered by the grade and
     * version saved in preferences. itemType must not be null, and it decides which columns are
     * copied.
     */
    public List<AmusementInfo> getTsExpandInfo2(String itemType, List<String> arr) {
        List<AmusementInfo> list = new ArrayList<AmusementInfo>();
        mypref = new SharedPreferences(context);
        String versionId = mypref.Read_Data("versionId");
        String gradeId = mypref.Read_Data("gradeId");

        for (int i=0; i < arr.size(); i++) {
            String selection = "SELECT ItemId," +
                    "CnTitle," +
                    "EnTitle," +
                    "EnText," +
                    "CnText," +
                    "Voice," +
                    "Words," +
                    "HintText," +
                    "Unit," +
                    "Grade" +
                    " FROM ts_expand WHERE ItemId = ? and grade = ? and Version = ?";
            // The bound values follow the placeholder order: ItemId, then grade, then Version.
            // SQLite matches column names regardless of case, so "grade" refers to Grade.
            Cursor cursor = dbCZKKL.rawQuery(selection, new String[]{String.valueOf(arr.get(i)), String.valueOf(gradeId), String.valueOf(versionId)});

            if (itemType.equals("1")) {
                while (cursor.moveToNext()) {
                    String itemId = cursor.getString(cursor.getColumnIndex("ItemId"));
                    String cnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
                    String entitle = cursor.getString(cursor.getColumnIndex("EnTitle"));
                    String text = cursor.getString(cursor.getColumnIndex("EnText"));
                    String chinese = cursor.getString(cursor.getColumnIndex("CnText"));
                    String word = cursor.getString(cursor.getColumnIndex("Words"));
                    String hint = cursor.getString(cursor.getColumnIndex("HintText"));
                    String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                    int grade = cursor.getInt(cursor.getColumnIndex("Grade"));

                    AmusementInfo amusementInfo = new AmusementInfo();
                    amusementInfo.setItemId(itemId);
                    amusementInfo.setName(cnTitle);
                    amusementInfo.setEnTitle(entitle);
                    amusementInfo.setEnText(text);
                    amusementInfo.setCnText(chinese);
                    amusementInfo.setHintText(hint);
                    amusementInfo.setUnit(getUnitName(unit));
                    amusementInfo.setGrade(grade);
                    amusementInfo.setSelect(false);
                    amusementInfo.setCn(true);
                    amusementInfo.setDianDu(false);
                    // "##" markers are stripped before storing. A null Words value would throw
                    // here.
                    word = word.replace("##", "");
                    amusementInfo.setWords(word);

                    list.add(amusementInfo);
                }
            } else if (itemType.equals("5")) {
                while (cursor.moveToNext()) {
                    String itemId = cursor.getString(cursor.getColumnIndex("ItemId"));
                    String cnTitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
                    String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                    int grade = cursor.getInt(cursor.getColumnIndex("Grade"));
                    String chinese = cursor.getString(cursor.getColumnIndex("CnText"));
                    AmusementInfo amusementInfo = new AmusementInfo();
                    amusementInfo.setItemId(itemId);
                    amusementInfo.setName(cnTitle);
                    amusementInfo.setUnit(getUnitName(unit));
                    amusementInfo.setGrade(grade);
                    chinese = chinese.replace("##", "");
                    amusementInfo.setCnText(chinese);
                    amusementInfo.setSelect(false);
                    list.add(amusementInfo);
                }
            } else {
                if (itemType.equals("2")) {
                    while (cursor.moveToNext()) {
                        String itemId = cursor.getString(cursor.getColumnIndex("ItemId"));
                        String entitle = cursor.getString(cursor.getColumnIndex("EnTitle"));
                        String voice = cursor.getString(cursor.getColumnIndex("Voice"));
                        String lrcText = cursor.getString(cursor.getColumnIndex("EnText"));
                        String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                        int grade = cursor.getInt(cursor.getColumnIndex("Grade"));

                        AmusementInfo amusementInfo = new AmusementInfo();
                        amusementInfo.setItemId(itemId);
                        amusementInfo.setName(entitle);
                        amusementInfo.setVoice(voice);
                        // For type "2", the English text is stored as lyric text, presumably in
                        // the "text(start)(end)" form that initLrc reads.
                        amusementInfo.setLrcText(lrcText);
                        amusementInfo.setUnit(getUnitName(unit));
                        amusementInfo.setGrade(grade);
                        amusementInfo.setSelect(false);
                        list.add(amusementInfo);
                    }
                } else if (itemType.equals("3") || itemType.equals("6")) {
                    while (cursor.moveToNext()) {
                        String itemId = cursor.getString(cursor.getColumnIndex("ItemId"));
                        String cntitle = cursor.getString(cursor.getColumnIndex("CnTitle"));
                        String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                        int grade = cursor.getInt(cursor.getColumnIndex("Grade"));

                        AmusementInfo amusementInfo = new AmusementInfo();
                        amusementInfo.setItemId(itemId);
                        // Types "3" and "6" keep the Chinese title as the mark and use the unit
                        // name as both name and unit.
                        amusementInfo.setMark(cntitle);
                        amusementInfo.setName(getUnitName(unit));
                        amusementInfo.setUnit(getUnitName(unit));
                        amusementInfo.setGrade(grade);
                        amusementInfo.setSelect(false);

                        list.add(amusementInfo);
                    }

                } else {

                    while (cursor.moveToNext()) {
                        AmusementInfo amusementInfo = new AmusementInfo();
                        String itemId = cursor.getString(cursor.getColumnIndex("ItemId"));
                        String voice = cursor.getString(cursor.getColumnIndex("Voice"));
                        String entext = cursor.getString(cursor.getColumnIndex("EnText"));
                        String ctext = cursor.getString(cursor.getColumnIndex("CnText"));
                        String unit = cursor.getString(cursor.getColumnIndex("Unit"));
                        int grade = cursor.getInt(cursor.getColumnIndex("Grade"));

                        amusementInfo.setItemId(itemId);
                        amusementInfo.setName(ctext);
                        amusementInfo.setVoice(voice);
                        amusementInfo.setEnText(entext);
                        amusementInfo.setCnText(ctext);
                        amusementInfo.setUnit(getUnitName(unit));
                        amusementInfo.setGrade(grade);
                        amusementInfo.setSelect(false);
                        list.add(amusementInfo);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Same output as getSYYExpandInfo1, but the units come from arr and keep its order. A unit
     * with no rows still produces an SYYInfo with an empty list.
     */
    public List<SYYInfo> getSYYExpandInfo2(int type, List<String> arr) {
        List<SYYInfo> listInfos = new ArrayList<SYYInfo>();
        mypref = new SharedPreferences(context);
        String versionId = mypref.Read_Data("versionId");
        String gradeId = mypref.Read_Data("gradeId");
        for (int i=0;i<arr.size();i++) {
            SYYInfo syyInfo = new SYYInfo();

            String selection2 = "SELECT ItemId,EnText,CnText,Voice FROM ts_expand WHERE Version = ? AND Grade = ? and Unit = ? AND Type = " + type;
            Cursor cursor2 = dbCZKKL.rawQuery(selection2, new String[]{String.valueOf(versionId), String.valueOf(gradeId), String.valueOf(arr.get(i))});

            List<AmusementInfo> amlist = new ArrayList<AmusementInfo>();
            while (cursor2.moveToNext()) {
                AmusementInfo amusementInfo = new AmusementInfo();
                String itemId = cursor2.getString(cursor2.getColumnIndex("ItemId"));
                String voice = cursor2.getString(cursor2.getColumnIndex("Voice"));
                String entext = cursor2.getString(cursor2.getColumnIndex("EnText"));
                String ctext = cursor2.getString(cursor2.getColumnIndex("CnText"));

                amusementInfo.setItemId(itemId);
                amusementInfo.setVoice(voice);
                amusementInfo.setEnText(entext.trim());
                amusementInfo.setCnText("—— "+ ctext);
                amusementInfo.setSelect(false);
                amlist.add(amusementInfo);
            }
            cursor2.close();

            syyInfo.setUnit(arr.get(i));
            syyInfo.setUnitName(getUnitName(arr.get(i)));
            syyInfo.setAmuseList(amlist);
            syyInfo.setSelect(false);


            listInfos.add(syyInfo);
        }

        return listInfos;
    }
}
