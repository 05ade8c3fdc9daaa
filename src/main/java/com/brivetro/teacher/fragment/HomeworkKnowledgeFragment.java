/*
 * Builds the knowledge-point list for one homework by joining two SQLite databases and binds it to
 * a ListView. loadKnowledgeItems first reads the distinct test ids of the homework from testDb.
 * For each test it reads the test type from contentDb and keeps only tests above a type threshold.
 * It then turns each knowledge link of those tests into a KnowledgeItem whose name comes from the
 * word, phrase or grammar table. onCreateView inflates the layout, finds the ListView and then
 * loads, so the list view exists before the adapter is set.
 */
package com.brivetro.teacher.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.manage.KnowledgeItem;
import com.brivetro.teacher.activity.manage.ScoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Homework Knowledge Fragment
 * 作业知识点列表页fragment
 */
public class HomeworkKnowledgeFragment extends Fragment {
    private View rootView;
    private ListView listView;
    private ScoreAdapter knowledgeAdapter;
    private List<KnowledgeItem> knowledgeItems;

    private MyApplication app;
    /**
     * Both handles are taken from the application object when the fragment is constructed, before
     * it is attached. testDb is only read for the homework-to-test links; contentDb is read for
     * test types, knowledge links and names.
     */
    private SQLiteDatabase testDb;
    private SQLiteDatabase contentDb;

    /**
     * Reset to 0 for each test. A test with no ts_test row keeps type 0.
     */
    private int testTypeId;

    public HomeworkKnowledgeFragment(){
        app = MyApplication.getInstance();
        testDb = app.getWritableDatabase();
        contentDb = app.getReadableDatabase();
        testTypeId = 0;
    }

    /**
     * 加载知识点内容
     */
    private void loadKnowledgeItems() {
        // A new list is created on every call, so a reload replaces the items instead of appending
        // to them.
        knowledgeItems = new ArrayList<>();

        // The work id is a fixed literal joined into the query text, so every load reads the same
        // homework.
        String workId = "128171";
        String sql_query = "SELECT DISTINCT test_id FROM ts_homework_test " +
                "WHERE work_id = " + workId;
        Cursor cursor = testDb.rawQuery(sql_query, null);
        while( cursor.moveToNext() ){
            String testId = cursor.getString(0);

            String sql_question_type = "SELECT TypeId FROM ts_test WHERE TestId =" + testId;
            testTypeId = 0;
            Cursor cursor_question_type = contentDb.rawQuery(sql_question_type, null);
            // If several ts_test rows share the TestId, the value of the last row read is kept.
            while( cursor_question_type.moveToNext() ){
                testTypeId = cursor_question_type.getInt(0);
            }
            cursor_question_type.close();

            // Only tests with a type above 2000 contribute knowledge points. A test of type 2001
            // is listed; one of type 2000, or one with no ts_test row and so type 0, adds nothing.
            if (testTypeId > 2000) {
                String sql = "SELECT KnowledgeType,KnowledgeId FROM ts_link_knowldge WHERE TestId = " + testId;
                Cursor cursor1 = contentDb.rawQuery(sql, null);
                // 名称按每个知识点重新查询，查不到时为空
                String knowledge_name = null;
                while (cursor1.moveToNext()) {
                    knowledge_name = null;
                    KnowledgeItem item = new KnowledgeItem();
                    int knowledge_type = cursor1.getInt(0);
                    String knowledge_id = cursor1.getString(1);
                    String sql_knowledge_name;
                    Cursor cursor_knowledge_name;
                    // Type 1 takes its name from words, 2 from phrases and 3 from grammar items.
                    // For any other type no lookup runs and the item is still added with a null
                    // name.
                    switch (knowledge_type){
                        case 1:
                            sql_knowledge_name = "SELECT WordText FROM ts_word_basic WHERE WordId = " + knowledge_id;
                            cursor_knowledge_name = contentDb.rawQuery(sql_knowledge_name, null);
                            while( cursor_knowledge_name.moveToNext() ){
                                knowledge_name = cursor_knowledge_name.getString(0);
                            }
                            cursor_knowledge_name.close();
                            break;
                        case 2:
                            sql_knowledge_name = "SELECT PhraseText FROM ts_phrase_basic WHERE PhraseId = " + knowledge_id;
                            cursor_knowledge_name = contentDb.rawQuery(sql_knowledge_name, null);
                            while( cursor_knowledge_name.moveToNext() ){
                                knowledge_name = cursor_knowledge_name.getString(0);
                            }
                            cursor_knowledge_name.close();
                            break;
                        case 3:
                            // Unlike the word and phrase lookups, the grammar id is compared as a
                            // quoted string.
                            sql_knowledge_name = "SELECT ItemName from ts_gramma WHERE ItemId = '" + knowledge_id + "'";
                            cursor_knowledge_name = contentDb.rawQuery(sql_knowledge_name, null);
                            while( cursor_knowledge_name.moveToNext() ){
                                knowledge_name = cursor_knowledge_name.getString(0);
                            }
                            cursor_knowledge_name.close();
                            break;
                    }

                    item.setName(knowledge_name);
                    // Both counts are always zero here, so the adapter receives items that carry
                    // only a name.
                    item.setCorrectCount(0);
                    item.setTotalCount(0);

                    knowledgeItems.add(item);
                }
                cursor1.close();
            }
        }
        cursor.close();

        // This needs listView to be set, so findViews must run first; onCreateView keeps that
        // order.
        knowledgeAdapter = new ScoreAdapter(getActivity(), knowledgeItems);
        listView.setAdapter(knowledgeAdapter);
    }

    private void findViews() {
        listView = (ListView) rootView.findViewById(R.id.listView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = View.inflate(getContext(),
                R.layout.homework_knowledge_fragment, null);
        findViews();
        loadKnowledgeItems();
        return rootView;
    }
}
