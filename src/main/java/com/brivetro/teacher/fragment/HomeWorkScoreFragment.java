/*
 * Loads every student's score for one homework from the local SQLite database on a background
 * thread, then hands the results to the UI thread. The loader thread runs loadSubmissionQuery,
 * which picks a student query from the homework's receiver type and passes it to loadScores.
 * loadScores builds one ranked row per student, counts three score bands and fills the angles,
 * counts and ranges arrays that the handler later reads. The handler passes those arrays to the
 * host activity when it implements ChartCallback and binds the rows to the list. The host must be
 * a HomeWorkActivity, because classId, workId and totalScore are read through a cast.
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

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.homework.HomeWorkActivity;
import com.brivetro.teacher.adapter5.QuestionScoreAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeWorkScoreFragment extends Fragment {

    /**
     * Implemented by the host activity to receive pie chart data: arc sizes in degrees, student
     * counts per band, and band range labels.
     */
    public interface ChartCallback {
        void onChartReady(int[] arcs, int[] counts, String[] ranges);
    }

    /**
     * Replaces the submit time of any student whose time is null, empty or the epoch timestamp.
     */
    public static String unsubmittedLabel = "未提交";

    /**
     * Returns the score as a rounded percentage of totalScore, or 0 when either value is not
     * positive, so a zero total never reaches the division. Example: 17.5 of 25 gives round(70.0)
     * = 70.
     */
    private int percentOf(float score, float totalScore){
        if (score <= 0 || totalScore <= 0){
            return 0;
        }
        return Math.round(score * 100 / totalScore);
    }

    private List<com.brivetro.teacher.activity.homework.RankedItem> students;
    private MyApplication app=MyApplication.getInstance();
    private SQLiteDatabase db = app.getWritableDatabase();
    private int highCount = 0;
    private int midCount = 0;
    private int lowCount = 0;
    /**
     * Written by loadScores on the loader thread and read by the handler on the main thread after
     * message 1 arrives.
     */
    private int[] angles;
    private int[] counts;
    private String[] ranges;

    /**
     * Runs the student query str with class and work ids, then looks up each student's score row.
     * When several score rows match, the last one read wins. Ranks are set in query order first
     * and replaced after sorting.
     */
    private void loadScores(String str,String clas_id, String work_id){
        float totalScore = ((HomeWorkActivity)getActivity()).totalScore;
        Cursor cursor=db.rawQuery(str,new String[]{clas_id, work_id});
        int index = 0;
        while(cursor.moveToNext()){
            index ++;
            com.brivetro.teacher.activity.homework.RankedItem temp=new com.brivetro.teacher.activity.homework.RankedItem();
            String name=cursor.getString(0);
            String user_id=cursor.getString(1);
            temp.setRank(index);
            temp.setLabel(name);
            // Reusing str is harmless because the outer cursor was already created from the
            // student query.
            str="select distinct score,practice_times,submit_time from ts_class_practice_score where practice_type = 1 and practice_id = ? and user_id = ? and class_id = ?";
            Cursor cursor1=db.rawQuery(str,new String[]{work_id, user_id, clas_id});
            float score = 0;
            int practiceTimes = 0;
            String submitTime = "";
            while (cursor1.moveToNext()) {
                score = cursor1.getFloat(0);
                practiceTimes = cursor1.getInt(1);
                submitTime = cursor1.getString(2);
            }
            cursor1.close();
            if (submitTime == null || submitTime.equals("1970-01-01 00:00:00") || submitTime.equals("")){
                submitTime = unsubmittedLabel;
            }
            temp.setScore(score);
            temp.setTotal(percentOf(score, totalScore));
            temp.setWeight(totalScore);
            temp.setCount(practiceTimes);
            temp.setStatus(submitTime);

            // Bands use fractions of totalScore. Example with a total of 100: 59 is low, 70 is mid
            // and 90 is high.
            if(score < 0.60 * totalScore){
                lowCount ++;
            }
            else if(0.60 * totalScore - 1 < score && score < 0.85 * totalScore)
                midCount ++;
            else
                highCount ++;
            students.add(temp);
        }
        cursor.close();
        // Sorting uses RankedItem's own ordering. Ranks are then rewritten as 1..n, so a row's
        // rank follows sorted order and not query order.
        if(students!=null&&students.size()>0) {
            Collections.sort(students);
            for (int i = 0; i < students.size(); i++) {
                students.get(i).setRank(i + 1);
            }
        }
        // With no students, single-entry placeholder arrays keep the chart callback from dividing
        // by zero.
        if(students.size() == 0) {
            angles = new int[]{1};
            counts = new int[]{0};
        }
        else{
            // Integer division truncates each arc, so the high arc takes the remainder and the
            // three arcs always add up to 360. Example: 7 students with 2 low and 3 mid give 102,
            // 154 and 104.
            angles = new int[]{360 * lowCount / students.size(), 360 * midCount / students.size(), 360 - 360 * lowCount / students.size() - 360 * midCount / students.size()};
            counts = new int[]{lowCount, midCount, highCount};
        }
        // Labels run from high to low. Example with a total of 100: "85~100.0", "60~84", "0~59".
        // The upper bound prints as a float.
        ranges = new String[]{(int)(totalScore * 0.85) + "~" + totalScore, (int)(totalScore * 0.60) + "~" + (int)(totalScore * 0.85 - 1), "0~" + (int)(totalScore * 0.60 - 1)};
    }


    /**
     * Resets the list and counters so that a rerun starts from zero. If the homework has several
     * work_type rows, the query for the last recognised type read is used.
     */
    private void loadSubmissionQuery(){
        students=new ArrayList<>();
        highCount = midCount = lowCount = 0;
        String clas_id=((HomeWorkActivity)getActivity()).classId;
        String work_id=((HomeWorkActivity)getActivity()).workId;
        // The numbered ?1 and ?2 placeholders let every query here take the same {classId, workId}
        // argument array.
        String sql="select distinct work_type from ts_homework_receiver where work_id = ?2";
        Cursor cursor=db.rawQuery(sql,new String[]{clas_id, work_id});
        while(cursor.moveToNext()){
            int work_type=cursor.getInt(0);
            if(work_type==1){
                // Type 1 matches receivers addressed to the class itself. Types 2 and 3 match
                // receivers addressed to individual student ids.
                sql="SELECT distinct tu.name,tu.id FROM ts_user as tu,ts_class_user as tc,ts_homework_receiver as th WHERE tc.user_type = 2 and tc.user_id = tu.id and tc.class_id = ?1 and th.work_id = ?2 and th.work_type = 1 and th.receiver_type = 1 and th.receiver_id = tc.class_id";
            }
            else if(work_type==2){
                sql="SELECT distinct tu.name,tu.id FROM ts_user as tu,ts_class_user as tc,ts_homework_receiver as th WHERE tc.user_type = 2 and tc.user_id = tu.id and tc.class_id = ?1 and th.work_id = ?2 and th.work_type = 2 and th.receiver_type = 2 and th.receiver_id = tc.user_id";
            }
            else if(work_type==3){
                sql="SELECT distinct tu.name,tu.id FROM ts_user as tu,ts_class_user as tc,ts_homework_receiver as th WHERE tc.user_type = 2 and tc.user_id = tu.id and tc.class_id = ?1 and th.work_id = ?2 and th.work_type = 3 and th.receiver_type = 2 and th.receiver_id = tc.user_id";
            }
        }
        cursor.close();
        loadScores(sql,clas_id, work_id);
    }

    private ListView listView;
    /**
     * Created without a Looper argument, so it handles messages on the thread that constructed the
     * fragment.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            if (getActivity() instanceof ChartCallback) {
                ((ChartCallback)getActivity()).onChartReady(angles, counts, ranges);
            }
            QuestionScoreAdapter adapter=new QuestionScoreAdapter(getActivity(),students);
            listView.setAdapter(adapter);
        }
    };

    class ScoreLoader implements Runnable{
        @Override
        public void run() {
            // Loading must finish before message 1, because the handler reads students and the
            // chart arrays. Message 2 to the activity follows.
            loadSubmissionQuery();//加载列表信息
            handler.sendEmptyMessage(1);//这个加载完后，更新控件
            HomeWorkActivity activity = (HomeWorkActivity) getActivity();
            if (activity != null) {
                activity.handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {//这里定义碎片内布局
        View view=inflater.inflate(R.layout.fragment_question_score,null);
        ScoreLoader scoreLoader=new ScoreLoader();
        new Thread(scoreLoader).start();

        listView=(ListView)view.findViewById(R.id.student_score_table);

        return view;
    }
}
