/*
 * Builds per-knowledge-point mastery statistics for one homework's class on a background thread.
 * loadStats reads the class's student ids and walks the homework's tests. For each linked
 * knowledge point, it looks up the point's text in the cache database, sums the class's levels
 * from ts_personal_knowledge_level and counts the point's average in one of three bands. Results
 * go through handler: message 1 gives the chart arrays to a StatsCallback host and binds the list,
 * while message 2 swaps the list for a status view. After either message, the host's handler gets
 * message 3. The host must be a HomeWorkActivity.
 */
package com.brivetro.teacher.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.homework.HomeWorkActivity;
import com.brivetro.teacher.adapter5.WordProficiencyAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkStatsFragment extends Fragment {

    /**
     * Arrays are ordered low, mid, high. They hold the number of knowledge points per band, not
     * students.
     */
    public interface StatsCallback {
        void onStatsReady(int[] arcs, int[] counts);
    }

    private List<com.brivetro.teacher.activity.homework.WordProficiency> students;
    private MyApplication app=MyApplication.getInstance();
    private SQLiteDatabase db = app.getWritableDatabase();
    /**
     * cacheDb serves the test, link and text tables, while db serves the class, homework and level
     * tables.
     */
    private SQLiteDatabase cacheDb = app.getReadableDatabase();
    /**
     * Holds the TypeId of the last row read for the current test, despite its name. The handler
     * also reads it to decide whether to bind the list.
     */
    private int maxScore = 0;
    private int highCount;
    private int midCount;
    private int lowCount;
    private int totalCount;
    private int[] angles;
    private int[] counts;

    private void loadStats(){
        List<String> userIds=new ArrayList<>();
        students=new ArrayList<>();
        lowCount = midCount = highCount = totalCount = 0;
        String clasId=(((HomeWorkActivity)getActivity()).classId);
        String workId=(((HomeWorkActivity)getActivity()).workId);
        String userSql="SELECT user_id FROM ts_class_user WHERE user_type = 2 and class_id = ?";
        Cursor userCursor=db.rawQuery(userSql,new String[]{clasId});
        while(userCursor.moveToNext()){
            userIds.add(userCursor.getString(0));
        }
        userCursor.close();
        // Averages divide by the whole class size, so students with no level row count as zero.
        // Example: levels 80 and 70 in a class of 4 give 150 / 4 = 37.
        int personCount=userIds.size();
        String workTestSql="SELECT DISTINCT test_id FROM ts_homework_test WHERE work_id = ?";
        Cursor workTestCursor=db.rawQuery(workTestSql,new String[]{workId});
        while(workTestCursor.moveToNext()){
            String testId=workTestCursor.getString(0);
            String cacheSql="SELECT TypeId FROM ts_test WHERE TestId = ?";
            Cursor cacheCursor=cacheDb.rawQuery(cacheSql,new String[]{testId});
            while (cacheCursor.moveToNext()){
                maxScore = cacheCursor.getInt(0);
            }
            cacheCursor.close();
            // A test with TypeId 2000 or less sends message 2 and ends the walk over all remaining
            // tests. Points already added stay, and message 1 is still sent at the end.
            if(maxScore<=2000){
                handler.sendEmptyMessage(2);
                break;
            }
            String sql="SELECT KnowledgeType,KnowledgeId FROM ts_link_knowldge WHERE TestId = ?";//通过TestID找到其所含知识点
            Cursor cacheCursor1=cacheDb.rawQuery(sql,new String[]{testId});
            // Reset for each row, so an unknown knowledge type or a failed lookup gives null.
            String knowledgeText = null;
            while (cacheCursor1.moveToNext()){
                com.brivetro.teacher.activity.homework.WordProficiency temp = new com.brivetro.teacher.activity.homework.WordProficiency();
                knowledgeText = null;
                int knowledgeType = cacheCursor1.getInt(0);
                String knowledgeId = cacheCursor1.getString(1);
                // Types 1, 2 and 3 read the word, phrase and grammar tables. Any other type leaves
                // the name null.
                switch (knowledgeType)
                {
                    case 1:
                        sql = "SELECT WordText FROM ts_word_basic WHERE WordId = ?";
                        Cursor cacheCursor3 = cacheDb.rawQuery(sql, new String[]{knowledgeId});
                        while (cacheCursor3.moveToNext()){
                            knowledgeText = cacheCursor3.getString(0);
                        }
                        cacheCursor3.close();
                        break;
                    case 2:
                        sql = "SELECT PhraseText FROM ts_phrase_basic WHERE PhraseId = ?";
                        Cursor cacheCursor4 = cacheDb.rawQuery(sql, new String[]{knowledgeId});
                        while (cacheCursor4.moveToNext()){
                            knowledgeText = cacheCursor4.getString(0);
                        }
                        cacheCursor4.close();
                        break;
                    case 3:
                        sql = "SELECT ItemName from ts_gramma WHERE ItemId = ?";//通过itemId找到知识点的名字
                        Cursor cacheCursor5 = cacheDb.rawQuery(sql, new String[]{knowledgeId});
                        while (cacheCursor5.moveToNext()){
                            knowledgeText = cacheCursor5.getString(0);
                        }
                        cacheCursor5.close();
                        break;
                }
                temp.setKnowledgeName(knowledgeText);
                // knowledgeType is an int, so only digits are concatenated into the SQL; the id is
                // bound as a parameter.
                sql="select user_id,level from ts_personal_knowledge_level where knowledge_type = "+knowledgeType+" and knowledge_id = ?";
                Cursor levelCursor=db.rawQuery(sql,new String[]{knowledgeId});
                int total=0;
                int masterCount=0;
                while(levelCursor.moveToNext()){
                    String id=levelCursor.getString(0);
                    int level=levelCursor.getInt(1);
                    // Only levels of students in this class count. contains scans the whole id
                    // list for each row.
                    if (userIds.contains(id)) {
                        total += level;
                        if (level >= 69)//掌握了，69为掌握标准
                            masterCount++;
                    }
                }
                levelCursor.close();
                int average = 0;
                if(personCount>0) {
                    average = total / personCount;
                }
                // When more rows reach mastery than the class has students, both counts are left
                // unset for this point.
                if (personCount>=masterCount) {
                    temp.setUnmasteredCount(personCount-masterCount);
                    temp.setAverageLevel(average);
                }
                // Averages are integers, so the bands are 0 to 59 low, 60 to 84 mid, and 85 or
                // more high.
                if(average < 60)
                    lowCount ++;
                else if(average > 59 && average < 85)
                    midCount ++;
                else
                    highCount ++;
                totalCount ++;
                students.add(temp);
            }
            cacheCursor1.close();
        }
        workTestCursor.close();
        // With no points counted, single zero arrays avoid dividing by totalCount.
        if(totalCount == 0){
            angles= new int[]{0};
            counts = new int[]{0};
        }else {
            // The high arc takes the remainder so the arcs add up to 360. Example: 10 points with
            // 3 low and 4 mid give 108, 144 and 108.
            angles = new int[]{360 * lowCount / totalCount,
                    360 * midCount / totalCount,
                    360 - 360 * lowCount / totalCount - 360 * midCount / totalCount};
            counts = new int[]{lowCount, midCount, highCount};
        }
        handler.sendEmptyMessage(1);
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The loader thread may finish after the fragment detaches. Returning early avoids
            // casting a null activity.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case 1:
                    if (getActivity() instanceof StatsCallback) {
                        ((StatsCallback)getActivity()).onStatsReady(angles, counts);
                    }
                    // The list is bound only when the last TypeId read is above 2000, the same
                    // test that message 2 uses.
                    if (maxScore > 2000){
                        WordProficiencyAdapter adapter=new WordProficiencyAdapter(getActivity(),students);
                        listView.setAdapter(adapter);
                    }
                    break;
                case 2:
                    statusView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    break;
            }
            ((HomeWorkActivity)getActivity()).handler.sendEmptyMessage(3);
        }
    };

    private TextView statusView;
    private ListView listView;

    class DataLoader implements Runnable{
        @Override
        public void run() {
            loadStats();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {//这里定义碎片内布局
        View view=inflater.inflate(R.layout.fragment_class_statistical_table,null);
        listView=(ListView)view.findViewById(R.id.demonstration_assessment_table);
        statusView = (TextView) view.findViewById(R.id.word_proficiency_status);
        DataLoader dataLoader=new DataLoader();
        // The thread starts only after both views are found, because the handler uses them.
        new Thread(dataLoader).start();
        return view;
    }
}
