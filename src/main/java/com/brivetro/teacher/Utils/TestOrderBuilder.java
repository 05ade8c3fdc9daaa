/*
 * Walks a list of tests in a fixed type-code order and gives them running numbers, putting tests
 * in a row that share a type name into one titled group. Each matched test gets the number of its
 * first sub-question and its zero-based position among matched tests. Each sub-question becomes a
 * SmartTestInfo and an entry in its group's index list. All running state lives in instance
 * fields, so a second call on the same builder carries on numbering and grouping from where the
 * first one stopped. The result is always a one-element list holding the groups, the reordered
 * tests and the sub-question entries.
 */
package com.brivetro.teacher.Utils;

import com.brivetro.teacher.javabean.ListViewInfo;
import com.brivetro.teacher.javabean.SmartTestInfo;
import com.brivetro.teacher.javabean.TestOrderInfo;
import com.brivetro.teacher.widget.TestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目顺序构建器
 * 根据题型代码对试题进行分组和排序
 */
public class TestOrderBuilder {
    
    /**
     * Names by position, paired with typeCodes. It has 23 entries against 25 codes, so the last
     * two codes, 2700 and 12700, take their code text as title. The three entries named 阅读理解 let
     * codes 2900, 12900 and 3300 share one group.
     */
    private String[] typeNames = {"听录音选图", "听录音选答案", "听录音选填表", "听录音排序并选答案", 
            "朗读短文", "情景对话", "话题简述", "转述信息", "音标朗读", "单项选择", "完形填空", 
            "阅读理解","阅读理解","阅读理解", "词汇", "改写句子", "补全对话", "句子配对", "短文填词", 
            "任务型阅读", "句子翻译", "短文翻译", "书面表达"};
    private int currentTypeId;
    /**
     * Sets the outer loop's order, so the output follows this order and not the input list's.
     * Tests whose type id is not listed here are left out.
     */
    private int[] typeCodes = {1100, 1200, 1300, 1700, 1400, 1500, 1600, 7100, 7200, 2200, 2800,
            2900, 12900, 3300, 0, 2100, 2400, 3000, 3100, 2300, 2600, 2500, 3200, 2700, 12700};
    /**
     * Next sub-question number, starting at 1.
     */
    private int nextQuestionIndex = 1;
    private String currentTypeName = "";
    /**
     * Zero-based count of tests matched so far, stored as each test's total index and as each
     * sub-question's big index.
     */
    private int testCounter = 0;
    private int currentQsNum;
    private List<Integer> currentIndexList;
    private ListViewInfo currentGroup;
    private TestInfo currentTest;

    /**
     * 构建试题顺序列表
     * 将试题按类型分组并设置索引
     * 
     * @param testList 试题列表
     * @return 试题顺序信息列表
     */
    public List<TestOrderInfo> buildTestOrder( List<TestInfo> testList) {
        List<TestOrderInfo> testOrderList = new ArrayList<>();
        TestOrderInfo testOrderInfo = new TestOrderInfo();
        List<ListViewInfo> mlistList = new ArrayList<>();
        List<TestInfo> listTest = new ArrayList<>();
        List<SmartTestInfo> smartIndexList = new ArrayList<>();
        
        // 遍历所有题型代码
        for (int i = 0; i < typeCodes.length; i++) {
            // 遍历试题列表
            for (int index = 0; index < testList.size(); index++) {
                currentTest = testList.get(index);
                currentTypeId = currentTest.getTypeId();
                
                // 如果当前试题类型匹配
                if (typeCodes[i] == currentTypeId) {
                    // A code past the end of typeNames uses its number as text for the title.
                    String typeName = i < typeNames.length ? typeNames[i] : String.valueOf(typeCodes[i]);
                    // Example: tests with type ids 1200 (3 sub-questions), 1100 (2) and 1200 (1).
                    // For code 1100 the second test gets index 1, total 0 and numbers 1-2. For
                    // code 1200 the first test gets index 3 and total 1; it closes group 听录音选图
                    // [1,2] and opens a new one with 3-5. The third test gets index 6 and total 2
                    // and joins that group.
                    currentTest.setQuestionIndex(nextQuestionIndex);
                    currentTest.setTotalQuestionIndex(testCounter);
                    currentQsNum = currentTest.getQsNum();
                    listTest.add(currentTest);
                    
                    // 处理试题分组
                    if (currentTypeName.equals("")) {
                        // 第一组
                        currentTypeName = typeName;
                        currentGroup = new ListViewInfo();
                        currentIndexList = new ArrayList<Integer>();
                        
                        // 为当前题目分配索引
                        for (int questionIndex = nextQuestionIndex;
                             questionIndex < nextQuestionIndex + currentQsNum; questionIndex++) {
                            // Sub-question numbers run from nextQuestionIndex for currentQsNum
                            // steps, and each gets a SmartTestInfo with its sign and test flags
                            // cleared.
                            currentIndexList.add(questionIndex);
                            SmartTestInfo smartTestInfo = new SmartTestInfo();
                            smartTestInfo.setBigIndex(testCounter);
                            smartTestInfo.setQuestionIndex(questionIndex);
                            smartTestInfo.setSign(false);
                            smartTestInfo.setTest(false);
                            smartIndexList.add(smartTestInfo);
                        }
                        nextQuestionIndex = nextQuestionIndex + currentQsNum;
                        
                    } else if (currentTypeName.equals(typeName)) {
                        // 同一类型，继续添加到当前组
                        for (int questionIndex = nextQuestionIndex;
                             questionIndex < nextQuestionIndex + currentQsNum; questionIndex++) {
                            currentIndexList.add(questionIndex);
                            SmartTestInfo smartTestInfo = new SmartTestInfo();
                            smartTestInfo.setBigIndex(testCounter);
                            smartTestInfo.setQuestionIndex(questionIndex);
                            smartTestInfo.setSign(false);
                            smartTestInfo.setTest(false);
                            smartIndexList.add(smartTestInfo);
                        }
                        nextQuestionIndex = nextQuestionIndex + currentQsNum;
                        
                    } else if (!currentTypeName.equals(typeName)) {
                        // 不同类型，创建新组
                        currentGroup.setSmartIndexList(currentIndexList);
                        // A group closes only when a different name appears, so it keeps every
                        // index added since it opened.
                        currentGroup.setTitle(currentTypeName);
                        mlistList.add(currentGroup);
                        
                        currentTypeName = typeName;
                        currentGroup = new ListViewInfo();
                        currentIndexList = new ArrayList<Integer>();
                        
                        for (int questionIndex = nextQuestionIndex;
                             questionIndex < nextQuestionIndex + currentQsNum; questionIndex++) {
                            currentIndexList.add(questionIndex);
                            SmartTestInfo smartTestInfo = new SmartTestInfo();
                            smartTestInfo.setBigIndex(testCounter);
                            smartTestInfo.setQuestionIndex(questionIndex);
                            smartTestInfo.setSign(false);
                            smartTestInfo.setTest(false);
                            smartIndexList.add(smartTestInfo);
                        }
                        nextQuestionIndex = nextQuestionIndex + currentQsNum;
                    }
                    // A test with zero sub-questions adds no numbers but still moves testCounter
                    // on.
                    testCounter = testCounter + 1;
                }
            }

            // 最后一个题型处理完后，加入最后一组
            if (i == typeCodes.length - 1) {
                // Adds the still-open group once, after the last code. It is null only when no
                // test has matched yet, which leaves the group list empty.
                if (currentGroup != null) {
                    currentGroup.setSmartIndexList(currentIndexList);
                    currentGroup.setTitle(currentTypeName);
                    mlistList.add(currentGroup);
                }
            }
        }
        // 完成TestOrderInfo设置
        testOrderInfo.setMlistList(mlistList);
        // Tests in type-code order. These are the same objects as in the input, with their indices
        // now set.
        testOrderInfo.setTestList(listTest);
        testOrderInfo.setSmartTestList(smartIndexList);
        testOrderList.add(testOrderInfo);
        return testOrderList;
    }

}
