/*
 * Answers per-test statistics from local SQLite record tables: how many users got a test right or
 * wrong, each user's answer text, and the type of a set of tests. For testtype "0" the counts come
 * from Fragment_HWType.getsqlData after a test_order lookup. Other types load the rows of the
 * newest submitted practice record from ts_test_record and group them by user; a user counts as
 * right only when every row they have reaches its full score. getStudentAnswer returns such rows
 * and getErrorAnswer takes them, picks the wrong users and joins each one's answers.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivetro.teacher.activity.homework.TypeMessage;
import com.brivetro.teacher.fragment.Fragment_HWType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestDisplayAssist {
    private Context context;
    /**
     * Only homeTestSearchTestId queries this handle, reading ts_test and ts_test_types_main.
     */
    private SQLiteDatabase dbCZKKL;
    /**
     * Every other query in this class runs on this handle.
     */
    private SQLiteDatabase dbRECORD;
    private MyApplication application;
    /**
     * Supplies versionId and gradeId through Read_Data for getQuestionPeopleNum.
     */
    private SharedPreferences share;
    public TestDisplayAssist(Context context){
        this.context=context;
        application = MyApplication.getInstance();
        dbCZKKL  = application.getReadableDatabase();
        dbRECORD = application.getWritableDatabase();
        share = new SharedPreferences(context);
    }


    public Map<String,Integer> getQuestionPeopleNum(String workId,String testId,String testtype){
        // Result keys are "t" (right count) and "f" (wrong count). testtype must be non-null,
        // since equals is called on it.
        Map<String,Integer> map=new HashMap<String, Integer>();

        Fragment_HWType hwtype=new Fragment_HWType();
        // versionId and gradeId come from stored preferences, not from the caller.
        String versionId=share.Read_Data("versionId");
        String gradeId=share.Read_Data("gradeId");
        if(testtype.equals("0")){
            String testorder=getTestOrder(workId,testId);
            // -1 is getTestOrder's marker for no matching ts_homework_test row, which gives 0 and
            // 0.
            if(testorder.equals("-1")){
                map.put("t",0);
                map.put("f",0);
            }else{
                TypeMessage typemessage=hwtype.getsqlData(testId,testorder,versionId,gradeId,workId);
                map.put("t",typemessage.getResultTrue());
                map.put("f",typemessage.getResultFalse());
            }
        }else if(testtype.equals("1")){
            List<Map<String,Object>> listmap=getTestTF(versionId,gradeId,workId,testId);
            // Types "1" and "2" share the same path: distinct users from the newest practice
            // record.
            map=returnResult(listmap);
        }else if(testtype.equals("2")){
            List<Map<String,Object>> listmap=getTestTF(versionId,gradeId,workId,testId);
            map=returnResult(listmap);
        }else{
            map.put("t",0);
            map.put("f",0);
        }
        Log.i("TestDisplayAssist",testId+":"+versionId+":"+
                gradeId+":"+workId);
        return map;

    }

    /**
     * 通过workId,testId查询test_order
     * @param workId
     * @param testId
     * @return
     */
    private String getTestOrder(String workId,String testId){
        // Stays -1 when the query finds no row; only the first row's test_order is used.
        String test_order="-1";
        String sql="" +
                "SELECT test_order  "+
                "FROM ts_homework_test "+
                "WHERE  work_id = ?  "+
                "and test_id = ?";
        Cursor c=dbRECORD.rawQuery(sql,new String[]{String.valueOf(workId),String.valueOf(testId)});
        if(c!=null&&c.moveToFirst()){
            test_order=c.getString(c.getColumnIndex("test_order"));
        }
        if(c!=null){
            c.close();
        }
        return test_order;
    }

    /**
     * 对错题和判断题
     * @param versionid
     * @param gradeid
     * @param workid
     * @param testid
     * @return
     */
    private List<Map<String,Object>>getTestTF(String versionid,String gradeid,String workid,String testid){
        List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
        String practiceid = null;
        // Picks the newest submitted practice record of type 3 for this homework, grade and
        // version. Rows are sorted by submit_time descending, so moveToFirst lands on the latest
        // one. The submit_time filter is a text comparison against the 1970 start string.
        String sql="select id from ts_practice_record " +
                "where practice_type = '3' " +
                "and practice_id = ? " +
                "and grade_id = ? " +
                "and version_id = ? " +
                "and submit_time > '1970-01-01 00:00:00' " +
                "order by submit_time desc";
        Cursor c=dbRECORD.rawQuery(sql,new String[]{String.valueOf(workid),String.valueOf(gradeid),String.valueOf(versionid)});
        if(c!=null&&c.moveToFirst()){
            practiceid=c.getString(c.getColumnIndex("id"));
        }
        if(c!=null){
            c.close();
        }
        // With no matching practice record the list stays empty, and returnResult turns that into
        // 0 and 0.
        if(practiceid!=null&&practiceid.length()>0){
            sql="select score,ascore,user_id,item_order,answer "+
                    "from ts_test_record "+
                    "where practice_record_id = ? "+
                    "and test_id = ? "+
                    "order by item_order";
            c=dbRECORD.rawQuery(sql,new String[]{practiceid,String.valueOf(testid)});
            if(c!=null&&c.moveToFirst()){
                do{
                    // Each row becomes a map with keys score, ascore, user, itemorder and answer,
                    // all read as strings. returnResult, setTF and setStudentAnswer rely on these
                    // keys.
                    Map<String,Object> map=new HashMap<String, Object>();
                    map.put("score",c.getString(c.getColumnIndex("score")));
                    map.put("ascore",c.getString(c.getColumnIndex("ascore")));
                    map.put("user",c.getString(c.getColumnIndex("user_id")));
                    map.put("itemorder",c.getString(c.getColumnIndex("item_order")));
                    map.put("answer",c.getString(c.getColumnIndex("answer")));
                    list.add(map);
                }while(c.moveToNext());
            }
            if(c!=null){
                c.close();
            }
        }
        return list;
    }
    private Map<String,Integer> returnResult(List<Map<String,Object>> list){
        Map<String,Integer> userTF=new HashMap<String, Integer>();
        int userT=0,userF=0;
        // Distinct user ids in first-seen order, built with addUser's linear scan.
        List<String> userlist=new ArrayList<String>();
        if(list.size()>0){
            for(Map<String,Object> map:list){
                if(addUser((String)map.get("user"),userlist)){
                    userlist.add((String) map.get("user"));
                }
            }
            // Example: user A has rows with score/ascore 2/2 and 2/2, and user B has 1/2 and 2/2.
            // A is right and B is wrong, so t=1 and f=1.
            for (String userid:userlist){
                List<Map<String,Object>> listuser=new ArrayList<Map<String,Object>>();
                for (Map<String,Object> map:list){
                    // Each row's user id must be non-null here, since equals is called on it.
                    if(((String)map.get("user")).equals(userid)){
                        listuser.add(map);
                    }
                }
                if(setTF(listuser)){
                    userT++;
                }else {
                    userF++;
                }
            }
        }
        userTF.put("t",userT);
        userTF.put("f",userF);
        return userTF;
    }

    /**
     * 判断用户回答对与错
     * @param list
     * @return
     */
    private boolean setTF(List<Map<String,Object>> list){
        // An empty list counts as wrong. Otherwise the first row whose score is below ascore makes
        // the answer wrong; e.g. 1.5 against 2 fails, and 2 against 2 passes.
        boolean bool=false;
        if(list.size()>0){
            bool=true;
            for(Map<String,Object> map:list){
                // Both values must be numeric strings. Float.valueOf throws NumberFormatException
                // on other text and NullPointerException on null.
                float score=returnFloat((String)map.get("score"));
                float ascore=returnFloat((String)map.get("ascore"));
                if(score<ascore){
                    bool=false;
                    break;
                }
            }
        }
        return bool;
    }

    /**
     * 是否重复
     * @param userid
     * @param userlist
     * @return
     */
    private boolean addUser(String userid,List<String> userlist){
        // True means the id is not in userlist yet and should be added. The scan does not stop at
        // a match, so it walks the whole list.
        boolean bool=true;
        if(userlist.size()>0){
            for(String id: userlist){
                if(userid.equals(id)){
                    bool=false;
                }
            }
        }
        return bool;
    }

    /**
     * 将分数字符串转为float
     * @param num
     * @return
     */
    private float returnFloat(String num){
        return Float.valueOf(num);
    }

    /**
     * 查询对应的学生的回答内容
     * @param versionid
     * @param gradeid
     * @param workid
     * @param testid
     * @param testType
     * @return
     */
    public List<Map<String,Object>> getStudentAnswer(String versionid,String gradeid,String workid,String testid,String testType){
        // Returned rows have the same keys as in getTestTF and are the input getErrorAnswer
        // expects. An empty list means no submitted record or no rows for this test.
        List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
        String practiceid = null;
        String practice_type;
        // testType "0" looks up practice records of type 1; every other type uses type 3, the same
        // type getTestTF uses.
        if(testType.equals("0")){
            practice_type="1";
        }else{
            practice_type="3";
        }
        String sql="select id from ts_practice_record " +
                "where practice_type = ? " +
                "and practice_id = ? " +
                "and grade_id = ? " +
                "and version_id = ? " +
                "and submit_time > '1970-01-01 00:00:00' " +
                "order by submit_time desc";
        // Same newest-record selection as getTestTF, but with the practice type bound as a
        // parameter.
        Cursor c=dbRECORD.rawQuery(sql,new String[]{practice_type,String.valueOf(workid),String.valueOf(gradeid),String.valueOf(versionid)});
        if(c!=null&&c.moveToFirst()){
            practiceid=c.getString(c.getColumnIndex("id"));
        }
        if(c!=null){
            c.close();
        }
        if(practiceid!=null&&practiceid.length()>0){
            sql="select score,ascore,user_id,item_order,answer "+
                    "from ts_test_record "+
                    "where practice_record_id = ? "+
                    "and test_id = ? "+
                    "order by item_order";
            c=dbRECORD.rawQuery(sql,new String[]{practiceid,String.valueOf(testid)});
            if(c!=null&&c.moveToFirst()){
                do{
                    Map<String,Object> map=new HashMap<String, Object>();
                    map.put("score",c.getString(c.getColumnIndex("score")));
                    map.put("ascore",c.getString(c.getColumnIndex("ascore")));
                    map.put("user",c.getString(c.getColumnIndex("user_id")));
                    map.put("itemorder",c.getString(c.getColumnIndex("item_order")));
                    map.put("answer",c.getString(c.getColumnIndex("answer")));
                    list.add(map);
                }while(c.moveToNext());
            }
            if(c!=null){
                c.close();
            }
        }
        Log.i("TestDisplayAssist",list.toString());
        return list;
    }

    /**
     * 查询错误回答的内容
     * @param list
     * @return
     */
    public List<Map<String,String>> getErrorAnswer(List<Map<String,Object>>list){
        // Holds one entry per user judged wrong by setTF, with "name" set to the user id and
        // "answer" to the joined answer text. Users whose rows all reach full score are left out.
        List<Map<String,String>> userAns=new ArrayList<Map<String, String>>();

        List<String> userlist=new ArrayList<String>();
        if(list.size()>0){
            for(Map<String,Object> map:list){
                if(addUser((String)map.get("user"),userlist)){
                    userlist.add((String) map.get("user"));
                }
            }
            for (String userid:userlist){
                List<Map<String,Object>> listuser=new ArrayList<Map<String,Object>>();
                for (Map<String,Object> map:list){
                    if(((String)map.get("user")).equals(userid)){
                        listuser.add(map);
                    }
                }
                if(!setTF(listuser)){
                    Map<String,String> usermap=new HashMap<String,String>();
                    // listuser is never empty here, because userid was taken from the same list.
                    usermap.put("name",(String)listuser.get(0).get("user"));
                    usermap.put("answer",setStudentAnswer(listuser));
                    userAns.add(usermap);
                }
            }
            return userAns;
        }
        return userAns;
    }
    private String setStudentAnswer(List<Map<String,Object>>listuser){
        // Joins the user's answers in row order with no separator; e.g. "A" and "C" give "AC". A
        // row whose itemorder is "0" adds its answer and ends the join. If nothing was added, the
        // fixed text 未填写 is returned.
        StringBuffer buffer=new StringBuffer();
        for(Map<String,Object>map:listuser){
            if(((String)map.get("itemorder")).equals("0")){
                buffer.append((String)map.get("answer"));
                break;
            }else{
                buffer.append((String)map.get("answer"));
            }
        }
        if(buffer.toString().length()==0){
            buffer.append("未填写");
        }
        return buffer.toString();
    }
    public List<Map<Integer,String>> homeTestSearchTestId(List<String> list){
        // Each result map uses integer keys: 1 for TestId, 2 for MainType and 3 for TypeText. A
        // test appears only if its TypeId matches a MainType row.
        List<Map<Integer,String>> listmap=new ArrayList<Map<Integer, String>>();
        String sql="select ts_test.TestId,ts_test_types_main.MainType,ts_test_types_main.TypeText "+
                "from ts_test_types_main,ts_test "+
                "where ts_test.TypeId = ts_test_types_main.MainType "+
                "and ts_test.TestId in ("+setTestIdtoDB(list)+")";
        // One bound argument per id, matching the placeholders from setTestIdtoDB in count and
        // order.
        String[] args=new String[list.size()];
        for(int i=0;i<list.size();i++){
            args[i]=String.valueOf(list.get(i));
        }
        Cursor c=dbCZKKL.rawQuery(sql,args);
        if(c!=null&&c.moveToFirst()){
            do{
                Map<Integer,String> map=new HashMap<Integer, String>();
                map.put(1,c.getString(c.getColumnIndex("TestId")));
                map.put(2,c.getString(c.getColumnIndex("MainType")));
                map.put(3,c.getString(c.getColumnIndex("TypeText")));
                listmap.add(map);
            }while(c.moveToNext());
        }
        if(c!=null){
            c.close();
        }
        return listmap;
    }
    public void addTestName(List<Map<Integer,String>> listmap){

    }
    /**
     * paper的关系中查找test_id
     * @param paperId
     */
    private void paperGettestId(String paperId){

    }
    /**
     * 生成IN查询的占位符
     */
    private String setTestIdtoDB(List<String> list){
        // Builds one question mark per id, comma-separated; e.g. three ids give "?,?,?" and an
        // empty list gives an empty string.
        StringBuffer buffer=new StringBuffer();
        for(int i=0;i<list.size();i++){
            if(i==0){
                buffer.append("?");
            }else{
                buffer.append(",?");
            }
        }
        return buffer.toString();
    }
}
