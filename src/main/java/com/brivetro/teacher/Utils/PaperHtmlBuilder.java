/*
 * Renders question-paper XML into an HTML page for a WebView, and fills in per-test data as it
 * goes. loadIntoWebView picks a page head with setupHeader and hands the source to generateHtml.
 * generateHtml parses the source with dom4j under a synthetic root and sends each element by name
 * to append methods, which concatenate onto the shared html field; the page is then written to a
 * file and, except for page types 14 and 15, loaded. Those methods read and write the static
 * HomeworkTestDisplayFragment.testRecords list at the index field, which appendTest advances once
 * per Test element, so the records must be in the same order as the Test elements. The local
 * database supplies hint text and knowledge links, and the string helpers parse version-info and
 * option strings into TaskInfo lists for the typeCode1400, typeCode1500 and typeCode1600 tests.
 */
package com.brivetro.teacher.Utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.brivetro.teacher.fragment.HomeworkTestDisplayFragment;

/**
 * All render state lives in instance fields, so one builder renders one page at a time, and the
 * per-test data it reads and fills lives in the static testRecords list of
 * HomeworkTestDisplayFragment, at the position held in the index field.
 */
public class PaperHtmlBuilder {

        /**
         * Application singleton and its readable database, both taken once in the constructor; the
         * database answers the HintText lookup in appendTest and the word, phrase and grammar
         * lookups in appendKnowledgeLinks.
         */
        private MyApplication app = null;
        private SQLiteDatabase database = null;
        /**
         * Position of the current question inside the current test. appendTest sets it to 0, and
         * appendQuestion and appendNopBlock add 1 after rendering a question, so code that runs
         * after a question uses subIndex-1 to reach that question's record.
         */
        private int subIndex;
        /**
         * Position of the current test in testRecords. appendTest adds 1 at its end and
         * buildModalArticle sets it to 0, while generateHtml leaves it as it is, so a second
         * generateHtml on the same builder continues from the next record.
         */
        private int index;
        /**
         * Set by loadIntoWebView after the page is built; saveHtmlToSdCard uses it as the file
         * name for page type 15.
         */
        private String htmlFileName;//html的文件名
        /**
         * The output under construction. generateHtml starts it with an inline script and finally
         * wraps it with the header; every append method concatenates onto it, and a few steps edit
         * its tail in place (wrapMidParagraph with flag 0, the indent case and the option wrapper
         * in appendQuestion).
         */
        private String html;
        /**
         * Running question number shown beside questions. appendQuestion and appendNopBlock add 1
         * per question, appendTest resets it to 0 for page type 2, and buildModalArticle resets it
         * to 0.
         */
        private int questionNumber;//题号
        /**
         * Counter written into the data-sort attribute of generated inputs. appendQuestion and
         * appendNopBlock reset it to 0 per question, and replaceBlankPlaceholders adds 1 per blank
         * and stores the result back.
         */
        private int blankIndex;//空格下标

        /**
         * TestId and TypeId attributes of the latest Test element. testId is the key for the
         * ts_test and ts_link_knowldge queries, and typeId decides whether generateHtml appends
         * the reference answer.
         */
        private String testId;
        private String typeId;
        /**
         * Set from the title part while appendTest parses typeCode1500 and typeCode1600 records;
         * generateHtml prints whatever value was set last.
         */
        private String referenceAnswer;//参考答案
        /**
         * Chosen by setupHeader and prepended by wrapHtml. generateHtml clears it after use, so
         * setupHeader must run again before the next page is generated.
         */
        private String htmlHeader;
        /**
         * Page type stored by setupHeader. appendAnswerButton, appendSectionStart, appendQuestion
         * and loadIntoWebView read this field, while appendTest and appendQuestion also take a
         * parameter with the same name that shadows it inside those methods.
         */
        private int pageType;
        /**
         * Scratch values shared by many methods. Nested calls overwrite them, so each loop fetches
         * the element name again at the top of an iteration before testing it, and the else-if
         * chains test the name once before calling anything.
         */
        private String nodeName;
        private String content;
        /**
         * Script text that generateHtml places inside its inline script block; loadIntoWebView
         * sets it to empty before building.
         */
        private String extraScript;//一些额外的js脚本代码
        /**
         * Passed in through loadIntoWebView; appendTest renders Ins children only when it equals
         * 1.
         */
        private int insertMode;

        /**
         * Takes the application singleton and its readable database once; every query in this
         * class goes through that one handle.
         */
        public PaperHtmlBuilder() {

            this.app = MyApplication.getInstance();
            this.database = app.getReadableDatabase();
        }

        // 取最后一个#之前的内容
        private String takeBeforeHash(String str) {
            // At each '#' the scan keeps the text before it and cuts the string after it, while i
            // keeps counting from its old position. For "a#b#", the '#' at index 1 gives "a" and
            // leaves str as "b#"; i then becomes 2, already past that string's end, so "a" is
            // returned. No '#', null or empty input gives "". Reassigning str changes only the
            // local copy, so repeated calls with the same argument return the same text.
            String temp = "";
            if (str != null && !str.equals("")) {
                for (int i = 0; i < str.length(); i++) {
                    if (str.charAt(i) == '#') {
                        temp = str.substring(0, i);

                        StringBuffer tempSb = new StringBuffer(str);
                        tempSb.delete(0, i + 1);
                        str = tempSb.toString();
                    }
                }
            }
            return temp;
        }


        // 取第一个括号内的内容
        private String parenContent(String str) {
            // Returns the text between the first '(' after index 0 and the next ')'. For
            // "Tom(B)(12)" the scan stops at index 3 and yields "B". Null or empty input returns
            // "0", and a string that starts with '(' returns "". The loops index the array without
            // a length bound, so callers must pass a string that has such a pair; the '\0' test
            // only stops at an embedded NUL character.
            if (str != null) {
                String temp = "";
                if (!str.equals("")) {

                    char[] s1 = str.toCharArray();
                    int i = 0;
                    while (s1[i] != '(') {
                        // 考虑到没有字符的情况
                        if (s1[i] == '\0') {
                            return temp;
                        }
                        i++;
                        if (s1[i] == '(') {
                            int pos = i + 1;
                            while (s1[pos] != ')') {
                                temp = temp + s1[pos];
                                pos++;
                            }
                        }
                    }
                    return temp;
                }
            }
            return "0";
        }

        // 取/之前的内容
        private String takeBeforeSlash(String str) {
            // 当字符为空的时候，不执行
            if (str == null || str.equals("")) {
                return "";
            }
            // Returns the text before the first '/' that is not at index 0: "ab/cd" gives "ab", a
            // string without '/' comes back whole, and a leading '/' gives "". The trimming of str
            // after a match touches only the local copy, so appendTest advances its own string by
            // the returned length plus one.
            char[] s1 = str.toCharArray();
            String temp = "";
            int i = 0;
            while (s1[i] != '/') {
                // 考虑到没有字符的情况
                if (i + 1 >= s1.length) {
                    // Reached at the last character with no '/' seen; temp is still empty on this
                    // path, so the whole input is returned.
                    return ((temp == null || temp.equals("")) ? (str) : temp);
                }

                i++;
                if (s1[i] == '/') {
                    for (int pos = 0; pos < i; pos++) {
                        temp = temp + s1[pos];
                    }

                    // 去除已经读取的字符
                    StringBuffer tempSb = new StringBuffer(str);
                    tempSb.delete(0, i + 1);
                    str = tempSb.toString();
                }
            }
            return temp;
        }


        // 取(之前的内容
        private String takeBeforeParen(String str) {
            // Returns everything before the first '(' after index 0, so "Tom(B)(12)" gives "Tom".
            // Null, empty, or a leading '(' gives "". The index is advanced before it is tested,
            // so the string must contain a '(' past its first character.
            String temp = "";
            if (str != null && !str.equals("")) {
                char[] s1 = str.toCharArray();
                int i = 0;
                while (s1[i] != '(') {
                    i++;
                    // 考虑到没有字符的情况
                    if (s1[i] == '\0') {
                        return temp;
                    } else if (s1[i] == '(') {
                        for (int pos = 0; pos < i; pos++) {
                            temp = temp + s1[pos];
                        }
                    }
                }
            }
            return temp;
        }

        /**
         * Counts occurrences of one character and returns 0 for null or empty input. appendTest
         * uses it to size its loops over '#'-ended items; for example, "a#b#" gives 2.
         */
        private int countChar(String src, char count) {
            int length = 0;
            int countnum = 0;
            if (src == null || src.equals("")) {
                return countnum;
            }
            length = src.length();
            char[] s1 = src.toCharArray();
            for (int i = 0; i < length; i++) {
                if (s1[i] == count) {
                    countnum++;
                }

            }
            return countnum;
        }


        /**
         * Parses scrOptions with parseSegments into the static
         * HomeworkTestDisplayFragment.itemListBean, replacing what was there, and gives each item
         * its variants by type. It then appends to imageNames the variants of the first item that
         * has any. It returns imageNames.size(), which also counts entries the list held before
         * the call. Empty input, a null list or a failed parse returns 0 and adds nothing.
         */
        private int expandOptions(String scrOptions, List<String> imageNames) {

            int parseReuslt;
            int actualReturnItemCount;
            if (scrOptions.length() == 0 || imageNames == null) {
                return 0;
            }

            // A fresh bean on every call; any other reader of this static field sees the items
            // parsed here last.
            HomeworkTestDisplayFragment.itemListBean = new ItemListBean();
            parseReuslt = parseSegments(scrOptions, HomeworkTestDisplayFragment.itemListBean);

            if (parseReuslt == 0) {
                return 0;
            }

            //下面是进一步处理扩展项
            List<QuestionItem> bint=HomeworkTestDisplayFragment.itemListBean.getItems();

            // The number codes come from parseSegments: 0 is plain text, 1 a {…} choice, 2 a […]
            // part, and 3 a group that contains both kinds of bracket.
            for (int i = 0; i < HomeworkTestDisplayFragment.itemListBean.getCount(); i++) {

                QuestionItem item=bint.get(i);
                switch (HomeworkTestDisplayFragment.itemListBean.getItems().get(i).getNumber()) {
                    // Plain text has one variant, itself, and also uses its own text as its image
                    // name.
                    case 0: {// 普通文本

                        item.segments = new ArrayList<String>();
                        item.addSegment(item.getXmlContent());// 添对象自己
                        item.extraTexts = null;
                        item.questionTexts = null;
                        item.setImageName(item.getXmlContent());
                        break;
                    }
                    case 1: {// {}选项
                        buildChoiceOptions(item,i);
                        break;
                    }
                    case 2: {// []内容
                        buildBracketOptions(item);
                        break;
                    }
                    case 3: {// 嵌套括号
                        buildNestedOptions(item,i);
                        break;
                    }
                    default:
                        break;
                }

                bint.set(i, item);
            }

            HomeworkTestDisplayFragment.itemListBean.setItems(bint);

            // 将所有结果归为一类
            List<String> totalSegments = new ArrayList<String>();
            for (int z = 0; z < HomeworkTestDisplayFragment.itemListBean.getCount(); z++) {

                List<String> t = HomeworkTestDisplayFragment.itemListBean.getItems().get(z).getSegments();

                if (totalSegments.size() == 0 && t != null) {
                    for (int y = 0; y < t.size(); y++) {
                        totalSegments.add(t.get(y));
                    }
                }
            }

            for (int index = 0; index < totalSegments.size(); index++) {
                imageNames.add(totalSegments.get(index));

            }

            totalSegments.clear();

            // The shared bean keeps its parsed text, type and image name, but loses the variant
            // lists built above.
            for (int n = 0; n < HomeworkTestDisplayFragment.itemListBean.getCount(); n++) {
                HomeworkTestDisplayFragment.itemListBean.getItems().get(n).segments = null;
                HomeworkTestDisplayFragment.itemListBean.getItems().get(n).extraTexts = null;
                HomeworkTestDisplayFragment.itemListBean.getItems().get(n).questionTexts = null;
            }

            actualReturnItemCount = imageNames.size();

            return actualReturnItemCount;
        }


        /**
         * Expects xmlContent wrapped in one leading and one trailing character, as parseSegments
         * produces {…} groups, and trims the inside. A nested '{' returns with all three lists
         * null. Otherwise the '|' parts become segments, the image name "<Option" + (index+1) +
         * "1>" becomes the one extra text, and the parts joined by '|' become the one question
         * text. For index 0 and "{ go | went }" the segments are "go" and "went", the tag is
         * "<Option11>" and the question text is "go|went".
         */
        private void buildChoiceOptions(QuestionItem item,int index){

            item.segments = null;
            item.extraTexts = null;
            item.questionTexts = null;

            String choiceContents = null;
            choiceContents = item.getXmlContent().substring(1, item.getXmlContent().length()-1).trim();// 去掉{}得到选项内容

            if(choiceContents.indexOf("{")>-1){
                return;
            }

            item.segments = new ArrayList<String>();
            item.extraTexts = new ArrayList<String>();
            item.questionTexts = new ArrayList<String>();
            // splitPipeList drops blank parts, so the content must hold at least one non-blank
            // part for the join below to find an element at position 0.
            splitPipeList(choiceContents,item.segments);//按分隔符分割

            item.setImageName("<Option" + String.valueOf(index + 1) + "1>");
            item.addExtraText(item.getImageName());
            String temp="";
            int i=0;
            for(;i<item.segments.size()-1;i++){
                temp =temp + item.getSegments().get(i)+"|";//读入选项

            }
            item.addQuestionText(temp + item.getSegments().get(i));//最后一项不用加|
        }

        /**
         * Turns "[very]" into the two segments "" and "very" and the image name "[very]". When
         * buildNestedOptions combines variants, the empty segment produces the phrase without the
         * bracketed word. A nested '[' returns with segments null, and the extra and question text
         * lists stay null in every case.
         */
        private void buildBracketOptions(QuestionItem item){

            item.segments = null;
            item.extraTexts = null;
            item.questionTexts = null;

            String innerContent = null;
            innerContent = item.getXmlContent().substring(1, item.getXmlContent().length()-1).trim();// 去掉[]得到内容

            if(innerContent.indexOf("[")>-1){
                return;
            }

            item.segments = new ArrayList<String>();

            item.addSegment("");
            item.addSegment(innerContent);
            item.setImageName("["+innerContent+"]");

        }

        // 将数字选项转成字母选项
        private String toOptionLetter(String opt) {
            // Maps a number string to an option letter by its first character code. A single digit
            // 1 to 9 gains 16: '3' is 51 and 51+16 gives 67, 'C'. "10", "11" and "12" become "J",
            // "K" and "L". Everything else is returned unchanged: letters, strings starting with
            // '0', "13" and above, and strings that fail parseInt such as "2.5". Empty input keeps
            // n at 97 and comes back as it is, and null comes back null.
            int n = 97;
            if (!TextUtils.isEmpty(opt))
                n = opt.substring(0, 1).charAt(0);
            if (n > 48 && n <= 57) {
                int nn;
                try {
                    nn = Integer.parseInt(opt);
                } catch (Exception e) {
                    return opt;
                }
                if (nn > 9) {
                    if ("10".equals(opt)) {
                        opt = "J";

                    } else if ("11".equals(opt)) {
                        opt = "K";
                    } else if ("12".equals(opt)) {
                        opt = "L";
                    }

                } else {
                    n += 16;
                    opt = String.valueOf((char) n);
                }

            }
            return opt;
        }
        /**
         * Appends the trimmed pieces between '|' characters to mystringlist and leaves out blank
         * pieces, so " a || b " adds "a" and "b". The list is not cleared first, and scrString
         * must not be null.
         */
        private void splitPipeList(String scrString, List<String> mystringlist) {
            String str = scrString;
            char x = ' ';
            String sTemp1 = "";
            StringBuffer sTemp2;
            while (str.length() != 0) {
                x = str.substring(0, 1).charAt(0);
                if (x == '|') {
                    if (sTemp1 != null && !sTemp1.trim().equals("")) {
                        mystringlist.add(sTemp1.trim());
                    }
                    sTemp1 = "";
                    sTemp2 = new StringBuffer(str);
                    sTemp2.delete(0, 1);
                    str = sTemp2.toString();
                    continue;
                }

                sTemp1 += x;
                sTemp2 = new StringBuffer(str);
                sTemp2.delete(0, 1);
                str = sTemp2.toString();
            }
            if (sTemp1 != null && !sTemp1.trim().equals("")) {
                mystringlist.add(sTemp1.trim());
            }
        }
        /**
         * Counts non-overlapping occurrences by how far the string shrinks when they are removed.
         * "<Qs a/><Qs b/>" has 14 characters and 8 once "<Qs" is removed, and (14-8)/3 is 2.
         * subStr must be non-empty because its length is the divisor.
         */
        private int countSubstring(String str, String subStr) {
            return (str.length() - str.replace(subStr, "").length()) / subStr.length();
        }

        /**
         * Splits src, in order, into plain text runs (code 0, trimmed, blank runs dropped), {…}
         * groups up to the first '}' (code 1, or 3 if they contain '['), and […] groups up to the
         * first ']' (code 2, or 3 if they contain '{'). "I [really] like {tea|coffee}." yields
         * "I", "[really]", "like", "{tea|coffee}" and "." with codes 0, 2, 0, 1, 0 and a count of
         * 5. Returns 1 on success.
         */
        private int parseSegments(String src, ItemListBean tb) {
            char x = '0';
            String temp = "";
            StringBuffer sb;
            QuestionItem tq;
            List<QuestionItem> list=new ArrayList<QuestionItem>();

            // The count starts at 0 and rises with every item added, so it stays equal to
            // list.size() throughout.
            tb.setCount(0);
            while (src.length() != 0) {
                tq = new QuestionItem();

                x = src.substring(0, 1).charAt(0);

                switch (x) {
                    case '{': {// 选项
                        // Text gathered before the bracket is flushed as its own plain item first,
                        // which keeps the items in source order.
                        if (temp.length() > 0 && temp != null && !temp.trim().equals("")) {
                            tq.setXmlContent(temp.trim());
                            tq.setNumber(0);
                            list.add(tq);
                            tb.setCount((tb.getCount()+1));
                        }
                        temp = "";
                        // 查找来源字符串中是否有}
                        int p = 0;
                        // indexOf searches the remaining src, which begins at this '{', so the
                        // group ends at the first '}' after it and nested braces are not balanced.
                        // With no '}' the method returns 0 before setItems runs, so tb keeps the
                        // count it reached but not this list.
                        if ((p = src.indexOf("}")) == -1) {
                            return 0;
                        } else {
                            String tt = src.substring(0, p + 1);
                            tq.setXmlContent(tt.trim());
                            if (tt.indexOf("[") > -1) {
                                tq.setNumber(3);
                            } else {
                                tq.setNumber(1);
                            }
                            list.add(tq);
                            tb.setCount((tb.getCount()+1));

                            sb = new StringBuffer(src);
                            sb.delete(0, p + 1);
                            src = sb.toString();
                        }
                        continue;
                    }
                    case '[': {
                        if (temp.length() > 0 && temp != null && !temp.trim().equals("")) {
                            tq.setXmlContent(temp.trim());
                            tq.setNumber(0);
                            list.add(tq);
                            tb.setCount((tb.getCount()+1));
                        }
                        temp = "";
                        int p = 0;
                        if ((p = src.indexOf("]")) == -1) {

                            return 0;

                        } else {
                            String tt = src.substring(0, p + 1);
                            tq.setXmlContent(tt.trim());
                            if (tt.indexOf("{") > -1) {
                                tq.setNumber(3);
                            } else {
                                if (tt.indexOf("|") > -1)
                                {
                                    return 0;
                                }
                                tq.setNumber(2);

                            }
                            list.add(tq);
                            tb.setCount((tb.getCount()+1));

                            sb = new StringBuffer(src);
                            sb.delete(0, p + 1);
                            src = sb.toString();
                        }
                        continue;
                    }
                    default: {
                        temp += x;
                        sb = new StringBuffer(src);
                        sb.delete(0, 1);
                        src = sb.toString();
                        continue;
                    }
                }
            }

            if (temp != null && temp.length() > 0 && !temp.trim().equals("")) {

                tq = new QuestionItem();
                tq.setXmlContent(temp.trim());
                tq.setNumber(0);

                // count equals list.size() here, so this positional add puts the trailing text at
                // the end.
                list.add(tb.getCount(), tq);


                tb.setCount((tb.getCount()+1));

            }

            tb.setItems(list);

            return 1;
        }

        // 读取流得到字符串
        private String readStream(InputStream iStm) throws IOException {
            // Copies the stream into memory in 4096-byte chunks until read returns -1, then
            // decodes the bytes as UTF-8; the stream is not closed here.
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            byte[] buff = new byte[4096];
            for (int i = 0; (i = iStm.read(buff)) != -1;)
                sb.write(buff, 0, i);
            return sb.toString("UTF-8");
        }

        /**
         * Removes one trailing '#', then one trailing '*', then turns every '*' into ';' when the
         * first remaining '*' is not at index 0, and trims. "A*B*#" becomes "A*B*", then "A*B",
         * then "A;B". Null or empty input is returned as it is.
         */
        private String stripMarkers(String str) {//去掉#或*标记
            if (str==null || str.length()<=0){
                return str;
            }
            if(str.substring(str.length() - 1, str.length()).equals("#"))
            {
                StringBuffer buff = new StringBuffer(str);
                buff.delete(buff.length()-1, buff.length());
                str = buff.toString();
            }
            if(str.substring(str.length() - 1, str.length()).equals("*"))
            {
                StringBuffer buff = new StringBuffer(str);
                buff.delete(buff.length()-1, buff.length());
                str = buff.toString();
            }
            if(str.indexOf("*")>0){
                str = str.replace("*", ";");
            }
            return str.trim();
        }
        /**
         * The parameter index selects the element in list, while the record written is the one at
         * the field this.index; the store methods below split the two the same way. The element's
         * text with markup removed becomes the explanation, which appendTest reads as the grade
         * list for typeCode1600.
         */
        public void storeScoreText(List<Element> list,int index){
            String s = list.get(index).getText();
            HomeworkTestDisplayFragment.testRecords.get(this.index).setExplanation(s);
        }
        /**
         * The element's plain text becomes the analysis, which appendTest reads as the title list
         * for typeCode1600 when no hint text is present.
         */
        public void storeSeText(List<Element> list,int index){
            String s = list.get(index).getText();
            HomeworkTestDisplayFragment.testRecords.get(this.index).setAnalysis(s);
        }
        /**
         * Keeps the inner markup rather than the plain text: asXML gives "<So>…</So>", the first 4
         * characters and the first "</So>" are cut, and the rest becomes the answer. The element
         * must use a bare <So> start tag and a separate end tag for these cuts to line up.
         */
        public void storeSoText(List<Element> list,int index){
            String s = list.get(index).asXML();
            StringBuffer sb = new StringBuffer(s);
            sb.delete(0,4);
            s=sb.toString();
            sb = new StringBuffer(s);
            sb.delete(s.indexOf("</So>"),s.indexOf("</So>")+5);
            s=sb.toString();
            HomeworkTestDisplayFragment.testRecords.get(this.index).setAnswer(s);
        }
        /**
         * The element's plain text becomes the remark.
         */
        public void storeLaText(List<Element> list,int index){
            String s = list.get(index).getText();

            HomeworkTestDisplayFragment.testRecords.get(this.index).setRemark(s);
        }
        /**
         * Cuts exactly 7 leading and 9 trailing characters, the lengths of "<Lt><p>" and
         * "</p></Lt>", so the stored section name is the inner markup of an element written in
         * that shape.
         */
        public void storeLtText(List<Element> list,int index){
            String s = list.get(index).asXML();

            StringBuffer sb = new StringBuffer(s);
            sb.delete(0,7);
            s=sb.toString();
            sb = new StringBuffer(s);
            sb.delete(s.length()-9,s.length());
            s=sb.toString();
            HomeworkTestDisplayFragment.testRecords.get(this.index).setSectionName(s);
        }
        /**
         * Same cutting as storeSoText, with <Sz>. The inner markup becomes the hint text, which
         * appendTest splits on '/' and '#' for typeCode1500 and typeCode1600.
         */
        public void storeSzText(List<Element> list,int index){
            String s = list.get(index).asXML();

            StringBuffer sb = new StringBuffer(s);
            sb.delete(0,4);
            s=sb.toString();
            sb = new StringBuffer(s);
            sb.delete(s.indexOf("</Sz>"),s.indexOf("</Sz>")+5);
            s=sb.toString();
            HomeworkTestDisplayFragment.testRecords.get(this.index).setHintText(s);
        }
        /**
         * Strips the <Af> tags the same way and appends the remaining markup, unescaped, inside an
         * articlefrom div.
         */
        public void appendArticleFrom(List<Element> list,int index){
            String s = list.get(index).asXML();

            StringBuffer sb = new StringBuffer(s);
            sb.delete(0,4);
            s=sb.toString();
            sb = new StringBuffer(s);
            sb.delete(s.indexOf("</Af>"),s.indexOf("</Af>")+5);
            s=sb.toString();
            html+="<div class=\"articlefrom\">";
            html+=s;
            html+="</div>";
        }
        /**
         * Renders the element's p children into a test_title div and skips children with other
         * names. A p with no child elements is copied as XML, or replaced by a non-breaking-space
         * paragraph when its text is blank. A p with children is built from its first child when
         * that child is Mid or Rit, and copied as XML otherwise; only in this second case are its
         * blank, point, indent and image placeholders expanded.
         */
        public void appendTestTitle(List<Element> list,int startIndex){
            html+="<div class=\"test_title\">";
            List<Element> subelements = list.get(startIndex).elements();
            for(int i=0;i<subelements.size();i++){
                Element subel = subelements.get(i);
                nodeName = subel.getName();
                if(nodeName.equals("p")){

                    Element pel = subelements.get(i);
                    List<Element> pels = pel.elements();
                    content="";
                    if(pels.size()==0){

                        content = pel.asXML();
                        String sss = pel.getText();
                        if(sss.trim()==null||sss.trim().equals(""))
                            content="<p style=\"margin-top: 0;\">&nbsp</p>";
                    }
                    else
                    {
                        nodeName = pels.get(0).getName();
                        if(nodeName.equals("Mid")){
                            // Flag 1 leaves html alone. Only the Mid child's markup is rendered,
                            // so anything after it in the same paragraph is not included.
                            content = wrapMidParagraph(pels,content,1);
                        }
                        else if(nodeName.equals("Rit")){
                            content = wrapRightParagraph(pels,content);
                        }
                        else{
                            content = pel.asXML();
                        }

                        if(content.indexOf("<Blk>")>-1){
                            // Blanks here are numbered from the blankIndex field's current value,
                            // which is whatever the last question left there.
                            content = this.replaceBlankPlaceholders(content,"*ReadOnly*",blankIndex);//一题多空
                        }

                        //同样对<Pts>操作
                        if(content.indexOf("<Pts>")>-1){
                            content = this.replacePtsPlaceholder(content,"*ReadOnly*",blankIndex);
                        }

                        if(content.indexOf("<Idx></Idx>")>-1){
                            content = this.applyIndentPlaceholder(content,2);
                        }


                        // formatImage with flag 1 rewrites one <img>…</img> pair per call and
                        // leaves no "</img>" behind, so the loop makes one pass per image.
                        while(content.indexOf("</img>")>-1){

                            content = this.formatImage(content,1);
                        }


                    }
                    html+=content;
                }

            }
            html+="</div>";
        }
        /**
         * The same steps as appendTestTitle with a paper_subtitle div; generateHtml calls it for
         * top-level xb elements and appendTest calls it for xb children of a test.
         */
        public void appendPaperSubtitle(List<Element> list,int startIndex){
            html+="<div class=\"paper_subtitle\">";
            List<Element> subelements = list.get(startIndex).elements();
            for(int i=0;i<subelements.size();i++){
                Element subel = subelements.get(i);
                nodeName = subel.getName();
                if(nodeName.equals("p")){

                    Element pel = subelements.get(i);
                    List<Element> pels = pel.elements();
                    content="";
                    if(pels.size()==0){

                        content = pel.asXML();
                        String sss = pel.getText();
                        if(sss.trim()==null||sss.trim().equals(""))
                            content="<p style=\"margin-top: 0;\">&nbsp</p>";
                    }
                    else
                    {
                        nodeName = pels.get(0).getName();
                        if(nodeName.equals("Mid")){
                            content = wrapMidParagraph(pels,content,1);
                        }
                        else if(nodeName.equals("Rit")){
                            content = wrapRightParagraph(pels,content);
                        }
                        else{
                            content = pel.asXML();
                        }

                        if(content.indexOf("<Blk>")>-1){
                            content = this.replaceBlankPlaceholders(content,"*ReadOnly*",blankIndex);//一题多空
                        }

                        //同样对<Pts>操作
                        if(content.indexOf("<Pts>")>-1){
                            content = this.replacePtsPlaceholder(content,"*ReadOnly*",blankIndex);
                        }

                        if(content.indexOf("<Idx></Idx>")>-1){
                            content = this.applyIndentPlaceholder(content,2);
                        }


                        while(content.indexOf("</img>")>-1){

                            content = this.formatImage(content,1);
                        }


                    }
                    html+=content;
                }

            }
            html+="</div>";
        }
        /**
         * The same steps as appendTestTitle with a paper_title div; only generateHtml and
         * buildModalArticle call it, for top-level db elements.
         */
        public void appendPaperTitle(List<Element> list,int startIndex){
            html+="<div class=\"paper_title\">";
            List<Element> subelements = list.get(startIndex).elements();
            for(int i=0;i<subelements.size();i++){
                Element subel = subelements.get(i);
                nodeName = subel.getName();
                if(nodeName.equals("p")){

                    Element pel = subelements.get(i);
                    List<Element> pels = pel.elements();
                    content="";
                    if(pels.size()==0){

                        content = pel.asXML();
                        String sss = pel.getText();
                        if(sss.trim()==null||sss.trim().equals(""))
                            content="<p style=\"margin-top: 0;\">&nbsp</p>";
                    }
                    else
                    {
                        nodeName = pels.get(0).getName();
                        if(nodeName.equals("Mid")){
                            content = wrapMidParagraph(pels,content,1);
                        }
                        else if(nodeName.equals("Rit")){
                            content = wrapRightParagraph(pels,content);
                        }
                        else{
                            content = pel.asXML();
                        }

                        if(content.indexOf("<Blk>")>-1){
                            content = this.replaceBlankPlaceholders(content,"*ReadOnly*",blankIndex);//一题多空
                        }

                        //同样对<Pts>操作
                        if(content.indexOf("<Pts>")>-1){
                            content = this.replacePtsPlaceholder(content,"*ReadOnly*",blankIndex);
                        }

                        if(content.indexOf("<Idx></Idx>")>-1){
                            content = this.applyIndentPlaceholder(content,2);
                        }


                        while(content.indexOf("</img>")>-1){

                            content = this.formatImage(content,1);
                        }


                    }
                    html+=content;
                }

            }
            html+="</div>";
        }

        /**
         * Renders a T element's children straight into html, with no wrapper. p children are
         * handled as in appendTestTitle, plus question-number placeholders; PI children become
         * image blocks.
         */
        public void appendTextBlock(List<Element> list,int startIndex){
            List<Element> subelements = list.get(startIndex).elements();
            // Numbering starts from questionNumber+1 and is counted locally, so the field is not
            // advanced. With questionNumber 3, the first two <Num></Num> become 4 and 5.
            int questionNumberTemp = questionNumber+1;
            for(int i=0;i<subelements.size();i++){
                Element subel = subelements.get(i);
                nodeName = subel.getName();
                if(nodeName.equals("p")){

                    Element pel = subelements.get(i);
                    List<Element> pels = pel.elements();
                    content="";
                    if(pels.size()==0){

                        content = pel.asXML();
                        String sss = pel.getText();
                        if(sss.trim()==null||sss.trim().equals(""))
                            content="<p style=\"margin-top: 0;\">&nbsp</p>";
                    }
                    else
                    {
                        nodeName = pels.get(0).getName();
                        if(nodeName.equals("Mid")){
                            content = wrapMidParagraph(pels,content,1);
                        }
                        else if(nodeName.equals("Rit")){
                            content = wrapRightParagraph(pels,content);
                        }
                        else{
                            content = pel.asXML();
                        }

                        if(content.indexOf("<Blk>")>-1){
                            content = this.replaceBlankPlaceholders(content,"*ReadOnly*",blankIndex);//一题多空
                        }

                        //同样对<Pts>操作
                        if(content.indexOf("<Pts>")>-1){
                            content = this.replacePtsPlaceholder(content,"*ReadOnly*",blankIndex);
                        }

                        if(content.indexOf("<Idx></Idx>")>-1){
                            content = this.applyIndentPlaceholder(content,2);
                        }

                        // Each call replaces the first placeholder only, so the loop runs once per
                        // placeholder and numbers them in order.
                        while(content.indexOf("<Num></Num>")>-1){//替换题号

                            content = this.replaceNumPlaceholder(content,questionNumberTemp);
                            questionNumberTemp++;
                        }

                        while(content.indexOf("</img>")>-1){

                            content = this.formatImage(content,1);
                        }


                    }
                    html+=content;
                }
                else if(nodeName.equals("PI")){
                    // The PI markup loses its first 4 and last 5 characters, the lengths of "<PI>"
                    // and "</PI>"; its inner markup, with images expanded, goes inside a pi div.
                    Element iel = subelements.get(i);
                    iel.elements();
                    content = iel.asXML();
                    html+="<div class=\"pi\">";
                    StringBuffer sb = new StringBuffer(content);
                    sb.delete(0,4);
                    content = sb.toString();
                    content = content.substring(0,content.length()-5);
                    while(content.indexOf("</img>")>-1){
                        content = this.formatImage(content,1);
                    }
                    html+= content;
                    html+="</div>";
                }
            }
        }
        /**
         * Stores the element's text, and the integer from its first attribute, into the first of
         * three slot pairs on the current record whose leading field is still null or empty:
         * version info with kind id, then unit name with rank, then extra info with order. The
         * first three Sa elements of a test fill the pairs in that order, and later ones overwrite
         * the third pair.
         */
        public void appendShortAnswer(List<Element> list,int startIndex){
            Element sael = list.get(startIndex);
            List<Attribute> saattributes = sael.attributes();
            Attribute sakind = saattributes.get(0);
            String sastr = sael.getText();
            int sakindtemp = 0;
            String sakindstr = sakind.getValue();

            // An empty attribute counts as 0; any other value must parse as an int.
            if(sakindstr!=null&&!sakindstr.equals(""))
                sakindtemp = Integer.parseInt(sakindstr);
            else
                sakindtemp = 0;
            if(HomeworkTestDisplayFragment.testRecords.get(index).getVersionInfo()!=null&&!HomeworkTestDisplayFragment.testRecords.get(index).getVersionInfo().equals("")){
                if(HomeworkTestDisplayFragment.testRecords.get(index).getUnitName()!=null&&!HomeworkTestDisplayFragment.testRecords.get(index).getUnitName().equals("")){
                    HomeworkTestDisplayFragment.testRecords.get(index).setExtraInfo(sastr);
                    HomeworkTestDisplayFragment.testRecords.get(index).setOrder(sakindtemp);
                }
                else{
                    HomeworkTestDisplayFragment.testRecords.get(index).setUnitName(sastr);
                    HomeworkTestDisplayFragment.testRecords.get(index).setRank(sakindtemp);
                }
            }
            else{
                HomeworkTestDisplayFragment.testRecords.get(index).setVersionInfo(sastr);
                HomeworkTestDisplayFragment.testRecords.get(index).setKindId(sakindtemp);
            }


            // For typeCode1500 the text is also shown as a question. split drops trailing empty
            // strings, so "What is it?" gives one part. That part has no '.', so it is printed
            // after sequenceNo as "1. What is it?".
            if(HomeworkTestDisplayFragment.testRecords.get(index).getTypeId() == HomeworkTestDisplayFragment.typeCode1500){

                String []str = sastr.split("\\?");

                if(str.length<=2){

                    if(str[0].contains("."))
                        sastr = str[0].split("\\.")[0]+".";
                    else
                        sastr = str[0]+"?";

                    html+="<div class=\"question_content\"><p class=\"question_p\">"+sequenceNo+". "+sastr+"</p></div></br>";

                }else{

                    // Three or more '?' parts switch to splitting on "#/", and each piece is
                    // printed up to its first '?' without a number; sequenceNo still rises by one.
                    str = sastr.split("#/");
                    for(int q = 0 ; q<str.length;q++){

                        sastr = str[q].split("\\?")[0]+"?";
                        html+="<div class=\"question_content\"><p class=\"question_p\">"+sastr+"</p></div></br>";

                    }
                }
                sequenceNo++;

            }
        }
        /**
         * Number shown before typeCode1500 short-answer text. It starts at 1 for a new builder and
         * the render methods never reset it.
         */
        int sequenceNo = 1;


        /**
         * Set once appendSectionStart has run for the current test; appendTest clears it at the
         * start of each test.
         */
        boolean answerShown = false;
        /**
         * Runs at most once per test, and not at all for page type 2. It passes 5 to
         * appendAnswerButton when the record reports a type-zero flag, and 4 otherwise.
         */
        public void appendSectionStart(){

            if(pageType == 2){
                return;
            }
            if(answerShown){
                return;
            }
            if(HomeworkTestDisplayFragment.testRecords.get(index).getHasTypeZero()){
                appendAnswerButton(5);
            }
            else
                appendAnswerButton(4);
            answerShown = true;
        }

        /**
         * Emits an empty mmo textarea that carries the current test and question positions as
         * data-index and data-subindex.
         */
        public void appendTextArea(List<Element> list,int index){
            html +="<textarea class=\"mmo\" data-index=\"";
            html+=this.index;

            html+="\" data-subindex=\"";
            html+=this.subIndex;

            html+="\">";
            html+="</textarea>";
        }
        /**
         * Produces the same markup as appendTextArea, for Led elements.
         */
        public void appendLedTextArea(List<Element> list,int index){
            html +="<textarea class=\"mmo\" data-index=\"";
            html+=this.index;

            html+="\" data-subindex=\"";
            html+=this.subIndex;

            html+="\">";
            html+="</textarea>";
        }

        /**
         * Wraps content in a div whose class depends on labelType: 0 answer, 1 analysis, 2
         * mainidea, 4 extanswer, 5 listeningtext. 3 and any other value append nothing. content is
         * inserted as markup, not escaped.
         */
        public void appendLabeledBlock(int labelType,String content){//labelType:0-answer 1-analysis 2-mainidea 4-extanswer 5-listeningtext

            if(labelType == 0){

                html+="<div class=\"answer\">";
                html+= content;
                html +="</div>";
            }
            else if(labelType == 1){

                html+="<div class=\"analysis\">";
                html+=content;
                html +="</div>";
            }
            else if(labelType == 2){

                html+="<div class=\"mainidea\">";
                html+=content;
                html +="</div>";
            }
            else if(labelType == 3){
                // 不显示
            }
            else if(labelType == 4){

                html+="<div class=\"extanswer\">";
                html+=content;
                html +="</div>";
            }
            else if(labelType == 5){

                html+="<div class=\"listeningtext\">";
                html+=content;
                html +="</div>";
            }

        }
        /**
         * Renders the first element of list, the Mid child, as <p class="Mid"> with the Mid tags
         * removed; the content argument is overwritten. appendQuestion passes m+k as the flag, so
         * flag 0 happens for the first paragraph of its first child.
         */
        public String wrapMidParagraph(List<Element> list,String content,int flag){

            //调用本函数时，确定是标签<Mid>
            Element pel = list.get(0);
            content = pel.asXML();
            content = "<p class=\"Mid\">"+content+"</p>";
            content = content.replace("<Mid>", "");
            content = content.replace("</Mid>", "");
            // Replaces html's last character, the '>' of the question_p paragraph tag just opened,
            // with ' "Mid">', which gives <p class="question_p" "Mid">.
            if(flag==0){

                StringBuffer sb = new StringBuffer(html);
                sb.delete(html.length()-1,html.length());
                html = sb.toString();
                html+=" \"Mid\">";
            }
            return content;
        }
        /**
         * Same as wrapMidParagraph with flag 1, for a Rit child and class Rit.
         */
        public String wrapRightParagraph(List<Element> list,String content){
            Element pel = list.get(0);
            content = pel.asXML();
            content = "<p class=\"Rit\">"+content+"</p>";
            content = content.replace("<Rit>", "");
            content = content.replace("</Rit>", "");
            return content;
        }
        /**
         * Builds image markup according to flag. 0 makes a centered block from a file name under a
         * fixed images directory. 1 rewrites the first <img>name</img> inside content and appends
         * </br> to the end, so "a<img>x.png</img>b" becomes "a<img src="x.png"/>b</br>". 2 makes a
         * centered img from a path, 3 an img followed by </br>. Any other value rewrites every
         * pair in place.
         */
        public String formatImage(String content,int flag){
            if(flag==0){
                String imageSrc = "file:///mnt/sdcard/com.brivetro.teacher/Resource/images/" + content;
                content = "<div><img class =\"Mid\" src=\""+imageSrc;
                content+="\"/></div>";
            }
            else if(flag==1){

                String img = content.substring(content.indexOf("<img>"),content.indexOf("</img>")+6);
                img = img.substring(5,img.length()-6);
                content=content.substring(0,content.indexOf("<img>"))+"<img src=\""+img+"\"/>"+content.substring(content.indexOf("</img>")+6,content.length())+"</br>";
            }
            else if(flag==2){
                content = "<img class =\"Mid\" src=\""+content+"\"/>";
            }
            else if(flag==3){
                content = "<img src=\""+content+"\"/></br>";
            }
            else{
                content = content.replace("<img>", "<img src=\"");
                content = content.replace("</img>","\"/>");
            }
            return content;
        }
        /**
         * Inserts the number in front of the first <Num></Num>, then deletes that 11-character
         * placeholder, found again in the longer string. "<Num></Num>. Go" with 4 becomes "4. Go".
         */
        public String replaceNumPlaceholder(String content,int number){
            StringBuffer sb = new StringBuffer(content);
            sb.insert(content.indexOf("<Num></Num>"), number);
            content = sb.toString();
            sb = new StringBuffer(content);
            sb.delete(content.indexOf("<Num></Num>"), content.indexOf("<Num></Num>")+11);
            content = sb.toString();
            return content;
        }
        /**
         * Prepends htmlHeader and closes body and html; once generateHtml has cleared the header,
         * only the closing tags are added.
         */
        public String wrapHtml(String content){

            content = htmlHeader+content+"</body></html>";
            return content;
        }
        /**
         * Replaces every <Blk>…</Blk> in content with a text input. data-sort numbering comes from
         * the blankIndex field, and the next number is stored back there when the loop ends.
         */
        public String replaceBlankPlaceholders(String content,String status,int blankIndex){
            int index = this.blankIndex;
            while (content.indexOf("<Blk>")>-1) {
                // generateHtml rewrites empty <Blk></Blk> as <Blk>*#*</Blk>, so this branch covers
                // blanks with no size; "<Blk>*#*</Blk>" is 14 characters, the amount deleted
                // below.
                if(content.substring(content.indexOf("<Blk>")+5, content.indexOf("<Blk>")+8).equals("*#*")){
                    String replaceStr = "<input class=\"gettheanswerfromhere blank\" type=\"text\" data-index=\"";
                    replaceStr+=this.index;
                    replaceStr+="\" data-subindex=\"";
                    replaceStr+=this.subIndex;

                    // For typeCode2200 and typeCode2900 the input becomes readonly, and its class
                    // is swapped for blank_special.
                    if(HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId() == HomeworkTestDisplayFragment.typeCode2200
                            ||HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId() == HomeworkTestDisplayFragment.typeCode2900){

                        replaceStr+="\" readonly=\"readonly";

                        replaceStr = replaceStr.replace("class=\"gettheanswerfromhere blank\"", "class=\"blank_special\"");
                    }

                    replaceStr+="\" data-sort=\"";
                    replaceStr+=index;
                    replaceStr+="\">";
                    StringBuffer sb = new StringBuffer(content);

                    sb.insert(content.indexOf("<Blk>"), replaceStr);
                    content = sb.toString();
                    sb = new StringBuffer(content);
                    sb.delete(content.indexOf("<Blk>"), content.indexOf("<Blk>")+14);
                    content = sb.toString();
                }
                else{
                    String replaceStr;
                    String placeholder = content.substring(content.indexOf("<Blk>")+5, content.indexOf("</Blk>"));
                    // The width in em is max(9, size) * 2 / 3 in integer arithmetic: a body of 5
                    // gives 9*2/3 = 6em, and 12 gives 8em. The body must parse as an int.
                    int replaceNumber = 9;
                    if(Integer.parseInt(placeholder)>9){
                        replaceNumber = Integer.parseInt(placeholder);
                    }
                    replaceStr = "<input style=\"width:";
                    replaceStr+=(replaceNumber*2/3);//em
                    replaceStr+="em\" class=\"gettheanswerfromhere blank\" type=\"text\" data-index=\"";
                    replaceStr+=this.index;
                    replaceStr+="\" data-subindex=\"";
                    replaceStr+=this.subIndex;

                    if(HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId() == HomeworkTestDisplayFragment.typeCode2200
                            ||HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId() == HomeworkTestDisplayFragment.typeCode2900){

                        replaceStr+="\" readonly=\"readonly";

                        replaceStr = replaceStr.replace("class=\"gettheanswerfromhere blank\"", "class=\"blank_special\"");
                    }

                    replaceStr+="\" data-sort=\"";
                    replaceStr+=index;
                    replaceStr+="\">";
                    StringBuffer sb = new StringBuffer(content);

                    sb.insert(content.indexOf("<Blk>"), replaceStr);
                    content = sb.toString();
                    sb = new StringBuffer(content);
                    String detelePlaceholder = ("<Blk>"+placeholder+"</Blk>");
                    sb.delete(content.indexOf("<Blk>"), content.indexOf("<Blk>")+detelePlaceholder.length());
                    content = sb.toString();
                }
                // Advances once per blank, so the inputs in one content string get consecutive
                // sort numbers.
                index++;
            }
            this.blankIndex = index;
            return content;
        }
        /**
         * Replaces only the first <Pts></Pts> with a parenthesised pts input whose data-sort is
         * the current blankIndex, which is left unchanged. Callers test for "<Pts>" once per
         * paragraph, not in a loop.
         */
        public String replacePtsPlaceholder(String content,String status,int blankIndex){
            int index = this.blankIndex;
            String replaceStr = "(<input class=\"gettheanswerfromhere pts\" type=\"text\" data-index=\"";
            replaceStr+=this.index;
            replaceStr+="\" data-subindex=\"";
            replaceStr+=this.subIndex;

            // == compares references. The "*ReadOnly*" literal passed by the title and text
            // builders is one interned constant and matches; a status built at run time, such as
            // an attribute value, matches only if it is that same object.
            if(status=="*ReadOnly*"){

                replaceStr+="\" readonly=\"readonly";
            }

            replaceStr+="\" data-sort=\"";
            replaceStr+=index;
            replaceStr+="\">)";
            StringBuffer sb = new StringBuffer(content);

            sb.insert(content.indexOf("<Pts></Pts>"), replaceStr);
            content = sb.toString();
            sb = new StringBuffer(content);
            sb.delete(content.indexOf("<Pts></Pts>"), content.indexOf("<Pts></Pts>")+11);
            content = sb.toString();

            this.blankIndex = index;
            return content;
        }

        /**
         * Deletes the first <Idx></Idx> and gives every bare <p> start tag in content a
         * text-indent of indent em; with 2, <p> becomes <p style="text-indent:2em ">. Start tags
         * that already have attributes are not matched.
         */
        public String applyIndentPlaceholder(String content,int indent){
            StringBuffer sb = new StringBuffer(content);
            sb.delete(content.indexOf("<Idx></Idx>"), content.indexOf("<Idx></Idx>")+11);
            content = sb.toString();
            content = content.replace("<p>", "<p style=\"text-indent:" + String.valueOf(indent) + "em \">");
            return content;
        }


        /**
         * Renders one Test element into a test_div, then post-processes the record at this.index.
         * Children are dispatched by name, and after each kind of question block the answer,
         * analysis, knowledge and extension blocks and the buttons are added according to question
         * count, type code and kind. buttonAdded, partHandled, extButtonAdded and nopHandled guard
         * some of those extras within the test. Version info is then parsed into TaskInfo lists
         * for three type codes, and index moves on.
         */
        public void appendTest(List<Element> list,int startIndex,List<String> stringArray,int pageType,boolean lastTest) {
            // For page type 2, numbering restarts at 1 for every test.
            if(pageType == 2){
                questionNumber = 0;
            }
            // Box children add their texts to stringArray, which later Cob elements turn into
            // select options. Clearing it here keeps one test's options out of the next, and a Box
            // must come before the Cob that uses it.
            stringArray.clear();
            html+="<div class=\"test_div\" data_testid=\"";
            Element testel = list.get(startIndex);
            List<Element> subelements = testel.elements();
            testId = testel.attributeValue("TestId");
            typeId = testel.attributeValue("TypeId");
            // subType comes from the record, not the element, so testRecords must already hold
            // this test's entry at this.index.
            int subType = HomeworkTestDisplayFragment.testRecords.get(this.index).getSubType();
            html+=testId;
            html+="\" data_typeid=\"";
            html+=typeId;
            html+="\" data_subtypeid=\"";
            html+=subType;
            html+="\" ";
            html+="data_index=\"";
            html+=this.index;
            html+="\">";
            // Question positions restart for each test, and answerShown is cleared so that
            // appendSectionStart can run once for this test.
            this.subIndex = 0;
            content = testel.asXML();
            answerShown = false;
            boolean buttonAdded = false;
            boolean partHandled = false;
            boolean extButtonAdded = false;
            boolean nopHandled = false;

            for(int i=0;i<subelements.size();i++){
                nodeName = subelements.get(i).getName();

                if(nodeName.equals("T")){

                    appendTextBlock(subelements,i);
                    if(!partHandled){
                        // Section start for multi-question tests and typeCode3100, except
                        // typeCode2100, whose start follows its image instead.
                        if((HomeworkTestDisplayFragment.testRecords.get(this.index).getQsNum()>1
                                ||HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId()==HomeworkTestDisplayFragment.typeCode3100)
                                &&HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId()!=HomeworkTestDisplayFragment.typeCode2100){
                            appendSectionStart();
                        }

                        // Everything in this block is skipped once partHandled is set, which
                        // happens only when a right-hand Part has a missing answer; until then it
                        // runs again for each T child.
                        if(HomeworkTestDisplayFragment.testRecords.get(this.index).getMainIdea()!=null&&!HomeworkTestDisplayFragment.testRecords.get(this.index).getMainIdea().equals("")){

                            appendAnswerButton(2);
                            appendLabeledBlock(2,HomeworkTestDisplayFragment.testRecords.get(this.index).getMainIdea());

                        }

                        if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQsNum()>1
                                &&HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId()!=HomeworkTestDisplayFragment.typeCode2100
                                &&!buttonAdded){
                            int size = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size();
                            boolean hasTeacherAnswer = false;
                            // A name that is null or non-empty counts as a teacher answer, so
                            // hasTeacherAnswer stays false only when every question's name is the
                            // empty string; that choice picks button 0 or 1.
                            for(int m=0;m<size;m++){
                                if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName()==null
                                        ||!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName().equals("")){
                                    hasTeacherAnswer = true;
                                    break;
                                }
                            }

                            if(!hasTeacherAnswer)
                                appendAnswerButton(0);
                            else
                                appendAnswerButton(1);
                            buttonAdded = true;
                        }

                        // For typeCode3100, the question looked up is the one at the same position
                        // i as this child element.
                        if(HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId() == HomeworkTestDisplayFragment.typeCode3100
                                &&HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(i).getTeacherName()!=null
                                &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(i).getTeacherName().equals("")){

                            appendAnswerButton(3);
                        }
                    }
                }
                else if(nodeName.equals("img")){
                    // A test-level image is built from the images directory. For typeCode2100 with
                    // several questions, the section start and buttons are placed after it.
                    content = subelements.get(i).getText();
                    content = this.formatImage(content,0);
                    html += content;


                    if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQsNum()>1&& HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId() == HomeworkTestDisplayFragment.typeCode2100){

                        appendSectionStart();
                        if(!buttonAdded){
                            int size = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size();
                            boolean hasTeacherAnswer = false;
                            for(int m=0;m<size;m++){
                                if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName()==null
                                        ||!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName().equals("")){
                                    hasTeacherAnswer = true;
                                    break;
                                }
                            }

                            if(!hasTeacherAnswer)
                                appendAnswerButton(0);
                            else
                                appendAnswerButton(1);
                            buttonAdded = true;
                        }
                        // Button 6 is added when the first question carries extension text, which
                        // appendQuestion stores from its Ext child.
                        if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(0).getIdNumber()!=null
                                &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(0).getIdNumber().equals("")){
                            appendAnswerButton(6);
                        }
                    }

                }
                else if(nodeName.equals("Qs")){
                    String txt = "<p>";
                    // appendQuestion returns the Qs element's first attribute as ti and has
                    // already advanced subIndex, so subIndex-1 is the question just rendered.
                    int ti = this.appendQuestion(subelements,i,stringArray,pageType);
                    // typeCode3100 and typeCode1400 get no answer blocks here, and kind 2 gets
                    // button 10 without answer text.
                    if(HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId()!=HomeworkTestDisplayFragment.typeCode3100){
                        if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQsNum()<=1
                                ||HomeworkTestDisplayFragment.testRecords.get(this.index).getKind()==2){
                            appendSectionStart();
                        }
                        if(HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId()!=HomeworkTestDisplayFragment.typeCode1400){
                            if(HomeworkTestDisplayFragment.testRecords.get(this.index).getKind()==2){
                                appendAnswerButton(10);
                            }
                            else{
                                if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQsNum()<=1){
                                    if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(0).getTeacherName()!=null
                                            &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(0).getTeacherName().equals("")){
                                        appendAnswerButton(1);
                                    }
                                    else{
                                        appendAnswerButton(0);
                                    }
                                    buttonAdded = true;
                                }
                                // Button 6 is added once per test, for the first question whose
                                // Ext text is present.
                                int current = this.subIndex;
                                if(current>=1&&current<=HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size()
                                        &&HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber()!=null
                                        &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber().equals("")
                                        &&!extButtonAdded){
                                    appendAnswerButton(6);
                                    extButtonAdded = true;
                                }
                                String answer;
                                // Falls back to the last question when subIndex is outside the
                                // list.
                                if(this.subIndex<=HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size()&&this.subIndex>=1){
                                    answer = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getPhone();
                                }
                                else{
                                    int size = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size();
                                    answer = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(size-1).getPhone();
                                }
                                // If ti is 1 and the answer has no '#', it is lettered; otherwise
                                // its markers are stripped, and the outer toOptionLetter then also
                                // letters a plain number that comes out of stripMarkers. ti 1 with
                                // "2" gives "B", ti 2 with "abc#" gives "abc", and ti 2 with "3"
                                // gives "C".
                                String shownAnswer = toOptionLetter(ti == 1&&answer.indexOf("#")==-1?toOptionLetter(answer):stripMarkers(answer));
                                // A question before the last whose teacher name is null or empty
                                // gets a plain answer block. The last question, or one with a
                                // teacher name, gets an analysis block holding the answer and the
                                // hint from the database.
                                if(this.subIndex<HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size()
                                        &&(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getTeacherName()==null
                                        ||HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getTeacherName().equals(""))){
                                    appendLabeledBlock(0,"<p>答案："+shownAnswer+"</p>");
                                }
                                else{
                                    // After a nop block has been handled, the analysis starts with
                                    // the current question number.
                                    if(nopHandled){
                                        txt = "<p>"+questionNumber+".";
                                    }
                                    // A choice question shows the answer even when it is empty;
                                    // other types show it only when it is non-empty.
                                    if(ti == 1){
                                        txt += "答案："+shownAnswer;
                                        txt += "</p><p>";
                                    }
                                    else if(shownAnswer != null && !shownAnswer.equals("")){
                                        txt += "答案："+shownAnswer;
                                        txt += "</p><p>";
                                    }
                                    // Only the HintText column of this row is used.
                                    String sql = "select QsContent,TypeId,QsNum,SubType,MainIdea,HintText,KindId from ts_test where TestId = ?";
                                    Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(testId)});
                                    String hint;
                                    if(cursor.getCount()>0){
                                        cursor.moveToFirst();
                                        String hintText = cursor.getString(cursor.getColumnIndex("HintText"));
                                        if(hintText!=null&&!hintText.equals("")){
                                            if(!hintText.substring(hintText.length()-1,hintText.length()).equals("|")
                                                    &&!hintText.substring(hintText.length()-1,hintText.length()).equals("*")){
                                                hintText += "|";
                                            }
                                        }
                                        else{
                                            hintText = "|";
                                        }
                                        if(hintText.indexOf("|")>-1){
                                            hint = hintText.substring(0,hintText.indexOf("|"));
                                            if(!hint.equals("")&&hint.substring(0,1).equals("*")){
                                                StringBuffer sb = new StringBuffer(hint);
                                                sb.delete(0,1);
                                                hint = sb.toString();
                                            }
                                        }
                                        else{
                                            hint = "";
                                        }
                                    }
                                    else{
                                        hint = "";
                                    }
                                    cursor.close();
                                    appendLabeledBlock(1,txt+hint+"</p>");
                                }
                                // Knowledge links follow each question's answer block and are
                                // queried by the test's id.
                                appendKnowledgeLinks();
                                String extText;
                                // Extension text comes from the question just rendered, or from
                                // question 0 when it was the last one.
                                if(this.subIndex<HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size()){
                                    extText = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber();
                                }
                                else{
                                    extText = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(0).getIdNumber();
                                }
                                if(extText!=null&&!extText.equals("")){
                                    // The extension text is split on '#' and the parts are
                                    // numbered, with '.' turned into "; " and newlines removed:
                                    // "a.b#c" gives "1.\na; b2.\nc".
                                    String[] exts = extText.split("#");
                                    String extAnswer = "";
                                    for(int n=0;n<exts.length;n++){
                                        extAnswer = extAnswer+(n+1)+".\n"+exts[n].replace(".", "; ").replace("\n", "");
                                    }
                                    appendLabeledBlock(4,"<p>扩展答案："+extAnswer+"</p>");
                                }
                            }
                        }
                    }
                }
                else if(nodeName.equals("nop")){
                    // The nop markup is kept so its Qs children can be counted, because
                    // appendNopBlock advances questionNumber and subIndex once for each.
                    String nopXml = subelements.get(i).asXML();
                    // appendNopBlock overwrites the record's type id with the type attribute of
                    // the last Qs it reads, so the type checks below see that value.
                    int rt = appendNopBlock(subelements,i,stringArray);
                    if(HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId()!=HomeworkTestDisplayFragment.typeCode3100){
                        if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQsNum()<=1){
                            appendSectionStart();
                        }
                        // Since questionNumber is already past the block, subtracting the Qs count
                        // gives the number before its first question: three questions ending at 5
                        // start from 2 and show 3, 4 and 5. Answers are read from question
                        // positions 0 up to the count.
                        int qsCount = countSubstring(nopXml,"<Qs");
                        int number = questionNumber-qsCount;
                        boolean hasTeacherAnswer = false;
                        String answerHide = "";
                        String answerShow = "";
                        for(int m=0;m<qsCount;m++){
                            number++;
                            answerShow += "<p>"+number+". ";
                            String answer = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getPhone();
                            String shownAnswer;
                            // A choice answer without '#' is lettered. Any other answer containing
                            // a digit goes through toOptionLetter, which changes only the whole
                            // strings "1" to "12". Everything else has its markers stripped.
                            if(rt == 1&&answer.indexOf("#")==-1){
                                shownAnswer = toOptionLetter(answer);
                            }
                            else if(Pattern.compile("-?[0-9]+(\\.[0-9]+)?").matcher(answer).find()){
                                shownAnswer = toOptionLetter(answer);
                            }
                            else{
                                shownAnswer = stripMarkers(answer);
                            }
                            if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName()!=null
                                    &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName().equals("")){
                                String txt;
                                if(rt == 1){
                                    txt = "答案："+shownAnswer+"</p><p>";
                                }
                                else if(shownAnswer != null && !shownAnswer.equals("")){
                                    txt = "答案："+shownAnswer+"</p><p>";
                                }
                                else{
                                    txt = "";
                                }
                                answerShow += txt+HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName()+"</p>";
                                hasTeacherAnswer = true;
                            }
                            else{
                                answerHide += "<p>答案："+shownAnswer+"</p>";
                            }
                            nopHandled = true;
                        }
                        // The nop group gets one block: plain answers when no question has a
                        // teacher name, and numbered answers with names otherwise.
                        if(!hasTeacherAnswer){
                            appendLabeledBlock(0,answerHide);
                        }
                        else{
                            appendLabeledBlock(1,answerShow);
                        }
                        appendKnowledgeLinks();
                        // Extension block for the last question rendered in the group, at
                        // subIndex-1.
                        if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber()!=null
                                &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber().equals("")){
                            appendLabeledBlock(4,HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber());
                        }
                    }
                }
                else if(nodeName.equals("Tk")){
                    // extButtonAdded is passed by value, so appendTk's own changes to it do not
                    // come back here.
                    appendTk(subelements,i,stringArray,pageType,extButtonAdded);
                }
                else if(nodeName.equals("Part")){

                    // appendPart renders the pane and returns its position attribute. Answers are
                    // added only after a right-hand pane, so a left and right pair gets one answer
                    // block.
                    String pelstr = this.appendPart(subelements,i,stringArray,pageType);

                    if(pelstr.equals("R")){

                        if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQsNum()<=1)
                        {
                            appendSectionStart();
                        }

                        boolean missingAnswer = false;
                        boolean hasTeacherAnswer = false;
                        String answer = "";
                        String answerShow = "";
                        String answerHide="";
                        // Loops over getQsNum() questions; the first null or empty answer stops
                        // the loop and switches to the button-only path below.
                        for(int m=0;m<HomeworkTestDisplayFragment.testRecords.get(this.index).getQsNum();m++){

                            answer = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getPhone();//获取答案


                            if(answer==null||answer.equals(""))
                            {
                                missingAnswer = true;
                                break;
                            }
                            // Every Part answer passes through toOptionLetter, whatever the
                            // question type.
                            answer = toOptionLetter(answer);//全部转成选项

                            if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName()!=null&&
                                    !HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName().equals(""))
                            {
                                answerShow += "<p>"+"答案："+answer;
                                answerShow += "</p><p>";
                                answerShow += HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName();
                                answerShow += "</p>";

                                hasTeacherAnswer = true;
                            }else{
                                answerHide += "<p>答案："+answer+"</p>";
                            }

                        }

                        if(!missingAnswer){

                            if(!hasTeacherAnswer){
                                appendLabeledBlock(0,answerHide);
                            }else{
                                appendLabeledBlock(1,answerShow);
                            }
                            this.appendKnowledgeLinks();
                            if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber()!=null
                                    &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber().equals("")){
                                appendLabeledBlock(4,HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber());
                            }

                        }
                        else{

                            // With an answer missing, only the section start, main idea and answer
                            // button are added, and partHandled stops later T children from adding
                            // them again.
                            appendSectionStart();

                            if(HomeworkTestDisplayFragment.testRecords.get(this.index).getMainIdea()!=null&&!HomeworkTestDisplayFragment.testRecords.get(this.index).getMainIdea().equals("")){

                                appendAnswerButton(2);
                                appendLabeledBlock(2,HomeworkTestDisplayFragment.testRecords.get(this.index).getMainIdea());

                            }

                            if(!buttonAdded){
                                int size = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size();
                                boolean hasAnalysis = false;
                                for(int m=0;m<size;m++){
                                    // && binds tighter than ||, so this holds for a null or
                                    // non-empty teacher name, the same test as in the T case.
                                    if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName()!=null
                                            &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName().equals("")
                                            ||HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName()==null){
                                        hasAnalysis = true;
                                        break;
                                    }
                                }

                                if(!hasAnalysis)
                                    appendAnswerButton(0);
                                else
                                    appendAnswerButton(1);
                                buttonAdded = true;
                            }
                            partHandled = true;
                        }
                    }

                }
                else if(nodeName.equals("Box")){
                    collectBoxTexts(subelements,i,stringArray);
                }
                else if(nodeName.equals("Mmo")){
                    appendTextArea(subelements,i);
                }
                else if(nodeName.equals("Led")){
                    appendLedTextArea(subelements,i);
                }
                else if(nodeName.equals("Ins")){
                    // Ins inside a test is rendered only in insert mode 1; top-level Ins and Ins
                    // inside Tk are rendered regardless of the mode.
                    if(insertMode == 1){
                        appendInsertBlock(subelements,i);
                    }
                }
                else if(nodeName.equals("Lt")){
                    storeLtText(subelements,i);
                }
                else if(nodeName.equals("La")){
                    storeLaText(subelements,i);
                }
                else if(nodeName.equals("Sa")){
                    appendShortAnswer(subelements,i);
                }
                else if(nodeName.equals("Se")){
                    storeSeText(subelements,i);
                }
                else if(nodeName.equals("Sc")){
                    storeScoreText(subelements,i);
                }
                else if(nodeName.equals("So")){
                    storeSoText(subelements,i);
                }
                else if(nodeName.equals("Sz")){
                    storeSzText(subelements,i);
                }
                else if(nodeName.equals("Af")){
                    appendArticleFrom(subelements,i);
                }
                else if(nodeName.equals("xb")){
                    appendPaperSubtitle(subelements,i);
                }
                else if(nodeName.equals("tg")){
                    appendTestTitle(subelements,i);
                }

            }


            // Multi-question tests that got no button in the loop get the section start, the
            // answer button and, when the first question has extension text, button 6 here.
            if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQsNum()>1&&!buttonAdded){

                appendSectionStart();

                if(!buttonAdded){
                    int size = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size();
                    boolean hasTeacherAnswer = false;
                    for(int m=0;m<size;m++){
                        if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName()!=null
                                &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName().equals("")){
                            hasTeacherAnswer = true;
                            break;
                        }
                    }

                    if(!hasTeacherAnswer)
                        appendAnswerButton(0);
                    else
                        appendAnswerButton(1);
                }

                if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(0).getIdNumber()!=null
                        &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(0).getIdNumber().equals("")){
                    appendAnswerButton(6);
                }

            }



            // Kind 1 adds the record's extended answer under its buttons, and kind 2 adds only a
            // button.
            if(HomeworkTestDisplayFragment.testRecords.get(this.index).getKind()==1){

                appendAnswerButton(7);
                appendAnswerButton(11);
                appendLabeledBlock(4,HomeworkTestDisplayFragment.testRecords.get(this.index).getExtendedAnswer());
            }
            else if(HomeworkTestDisplayFragment.testRecords.get(this.index).getKind()==2){

                appendAnswerButton(12);
            }
            if(HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId() == HomeworkTestDisplayFragment.typeCode1400
                    ||HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId() == HomeworkTestDisplayFragment.typeCode1500
                    ||HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId() == HomeworkTestDisplayFragment.typeCode1600)
            {
                appendAnswerButton(8);
            }

            if(HomeworkTestDisplayFragment.testRecords.get(this.index).getSubType() == 1609
                    ||HomeworkTestDisplayFragment.testRecords.get(this.index).getSubType() == 1610){
                appendAnswerButton(9);
            }




            // test_info carries the test position, and data_count, the number of questions
            // rendered in this test.
            html+="<span class='test_info' data_index='"+this.index+"' data_count='"+this.subIndex+"'></span>";
            html+="</div>";


            //这里对各个类型的数据存储
            if(HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId() == HomeworkTestDisplayFragment.typeCode1400){

                // For typeCode1400, the version info is read as kindId entries of
                // name(book)(width)(pageCount), each followed by one separator character.
                // parenLength returns the index of the closing ')', so each delete leaves that ')'
                // at the front, where parenContent steps over it. For "Tom(B)(12)(3)xAmy(C)(5)(6)"
                // the first entry gives Tom, B, 12 and 3, and deleting two more characters leaves
                // "Amy(C)(5)(6)".
                String temptext = HomeworkTestDisplayFragment.testRecords.get(this.index).getVersionInfo();

                List<TaskInfo> items=new ArrayList<TaskInfo>();
                TaskInfo item=null;
                // Width and page count must parse as int, or parseInt throws.
                for(int i=0;i<HomeworkTestDisplayFragment.testRecords.get(this.index).getKindId();i++){
                    item=new TaskInfo();
                    item.setUserName(this.takeBeforeParen(temptext).trim());
                    item.setBookName(this.parenContent(temptext));
                    StringBuffer sb = new StringBuffer(temptext);
                    sb.delete(0, this.parenLength(temptext));
                    temptext=sb.toString();
                    item.setWidth( Integer.parseInt(this.parenContent(temptext)));
                    int len = this.parenLength(temptext);
                    sb = new StringBuffer(temptext);
                    sb.delete(0, len);
                    temptext=sb.toString();
                    item.setPageCount((Integer.parseInt(this.parenContent(temptext))));
                    len = this.parenLength(temptext);
                    sb = new StringBuffer(temptext);
                    sb.delete(0, len);
                    temptext=sb.toString();
                    item.setHeight((0));
                    sb = new StringBuffer(temptext);
                    sb.delete(0, 2);
                    temptext=sb.toString();
                    items.add(item);

                }
                HomeworkTestDisplayFragment.testRecords.get(this.index).setKnowledgeList(items);
            }


            // For typeCode1500, the version info holds one '/'-separated segment per question,
            // each one name(book)(width)(pageCount) followed by '#'-ended items; the hint text can
            // supply further items.
            if(HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId() == HomeworkTestDisplayFragment.typeCode1500){

                String tempdesc = HomeworkTestDisplayFragment.testRecords.get(this.index).getVersionInfo();
                String tempmainidea = HomeworkTestDisplayFragment.testRecords.get(this.index).getHintText();


                List<TaskInfo> items=new ArrayList<TaskInfo>();

                for(int i=0;i<HomeworkTestDisplayFragment.testRecords.get(this.index).getQsNum();i++){

                    TaskInfo item=new TaskInfo();
                    item.imagePaths = new ArrayList<String>();
                    item.audioPaths = new ArrayList<String>();

                    // tempdesc moves past the segment and its '/', and Math.min keeps the cut
                    // inside the string when the last segment has no '/'.
                    String resultItems = this.takeBeforeSlash(tempdesc);
                    if (tempdesc != null) {
                        tempdesc = tempdesc.substring(Math.min(resultItems.length() + 1, tempdesc.length()));
                    }

                    item.setUserName(this.takeBeforeParen(resultItems).trim());
                    item.setBookName(this.parenContent(resultItems));
                    int len = this.parenLength(resultItems);
                    StringBuffer sb = new StringBuffer(resultItems);
                    sb.delete(0, len);
                    resultItems=sb.toString();
                    item.setWidth((Integer.parseInt(this.parenContent(resultItems))));
                    len = this.parenLength(resultItems);
                    sb = new StringBuffer(resultItems);
                    sb.delete(0, len);
                    resultItems=sb.toString();
                    item.setPageCount((Integer.parseInt(this.parenContent(resultItems))));
                    len = this.parenLength(resultItems);
                    sb = new StringBuffer(resultItems);
                    sb.delete(0, len);
                    resultItems=sb.toString();

                    // count is the number of '#' after the header. resultItems is not shortened by
                    // the calls below, so every pass hands the same string to takeBeforeHash and
                    // gets the same item.
                    int count = this.countChar(resultItems,'#');

                    for(int aas=0;aas<count;aas++){
                        String resultItem= this.takeBeforeHash( resultItems) ;

                        if(aas==0)
                        {
                            // The first item supplies the reference answer and version name before
                            // its '(', and the subject, status and page index from its three
                            // parenthesised groups; the last two must be integers.
                            String title = this.takeBeforeParen(resultItem);
                            referenceAnswer = title;
                            item.setVersionName(title);
                            item.setSubjectName(parenContent(resultItem));
                            len= parenLength(resultItem);
                            sb=new StringBuffer(resultItem);
                            sb.delete(0, len);
                            String rest=sb.toString();
                            item.setStatus(Integer.parseInt(parenContent(rest)));
                            len= parenLength(rest);
                            sb=new StringBuffer(rest);
                            sb.delete(0, len);
                            rest=sb.toString();
                            item.setPageIndex(Integer.parseInt(parenContent(rest)));
                            len= parenLength(rest);
                            sb=new StringBuffer(rest);
                            sb.delete(0, len);
                            sb.toString();
                            item.setHeight(0);
                            item.setScore(0.0);

                            item.addImagePath(title);
                            item.addAudioPath(title);//音频

                        }
                        else if(tempmainidea!=null&&!tempmainidea.equals("")){
                            // tempdesc and count are reassigned here from the hint text's first
                            // '/' segment, and count is also the bound of the enclosing loop.
                            tempdesc=this.takeBeforeSlash( tempmainidea);

                            count=this.countChar( tempdesc, '#');
                            for(int acs=0;acs<count;acs++){
                                String hintItem= this.takeBeforeHash(tempdesc );
                                item.addImagePath(hintItem);
                                item.addAudioPath(hintItem);//音频
                            }
                        }
                        else{
                            String title= this.takeBeforeParen(resultItem);
                            item.addImagePath(title);

                            List<String> mysquence=new ArrayList<String>();
                            mysquence.clear();

                            // mysquence starts empty, so nAppendCount is the number of variants of
                            // the title, and at most 1023 of them become audio paths.
                            int nAppendCount = this.expandOptions( title,mysquence);
                            for(int aaa=0,bbb=0;aaa<nAppendCount&&bbb<1023;aaa++,bbb++){
                                item.addAudioPath(mysquence.get(aaa));
                            }
                        }

                    }

                    items.add(item);
                }
                HomeworkTestDisplayFragment.testRecords.get(this.index).setKnowledgeList(items);
            }

            // For typeCode1600, kindId entries are built from the version info, a reply list and a
            // grade name from the explanation. The replies come from the hint text, or, when there
            // is none, from the analysis text with option expansion.
            if(HomeworkTestDisplayFragment.testRecords.get(index).getTypeId() == HomeworkTestDisplayFragment.typeCode1600){

                String temptext = HomeworkTestDisplayFragment.testRecords.get(index).getVersionInfo();
                String tempgrade = HomeworkTestDisplayFragment.testRecords.get(index).getExplanation();
                String temptitle = HomeworkTestDisplayFragment.testRecords.get(index).getAnalysis();
                String tempreplys = HomeworkTestDisplayFragment.testRecords.get(index).getHintText();


                List<TaskInfo> items=new ArrayList<TaskInfo>();
                TaskInfo item=null;
                for(int i=0 ; i<HomeworkTestDisplayFragment.testRecords.get(index).getKindId() ; i++){

                    item=new TaskInfo();
                    item.imagePaths = new ArrayList<String>();
                    item.audioPaths = new ArrayList<String>();
                    if(HomeworkTestDisplayFragment.testRecords.get(this.index).getSubType() == 1609){


                        // Subtype 1609 takes the whole header from one '#' item. temptext is not
                        // advanced in this branch, so every entry reads the same header.
                        String resultItems = this.takeBeforeHash(temptext);
                        String templastid= this.takeBeforeParen(resultItems);
                        item.setUserName(templastid);
                        item.setBookName(this.parenContent(resultItems));
                        int len = this.parenLength(resultItems);
                        StringBuffer sb = new StringBuffer(resultItems);
                        sb.delete(0, len);
                        String rest=sb.toString();
                        item.setWidth( Integer.parseInt(this.parenContent(rest)));
                        len = this.parenLength(rest);
                        sb = new StringBuffer(rest);
                        sb.delete(0, len);
                        rest=sb.toString();
                        item.setPageCount((Integer.parseInt(this.parenContent(rest))));
                        len = this.parenLength(rest);
                        sb = new StringBuffer(rest);
                        sb.delete(0, len);
                        sb.toString();
                        item.setHeight(0);

                        item.addImagePath(templastid);
                        item.addAudioPath(templastid);//音频
                        // With hint text, each reply is added as both image and audio path without
                        // expansion.
                        if(tempreplys!=null&&!tempreplys.equals("")){
                            String replys=this.takeBeforeSlash(tempreplys);
                            int mcount=this.countChar(replys, '#');
                            for(int k=0;k<mcount;k++){
                                String reply = this.takeBeforeHash(replys);
                                item.addImagePath(reply);
                                item.addAudioPath(reply);//音频
                            }

                        }else{
                            // Without hint text, each title reply is expanded, and at most 99 of
                            // its variants become audio paths.
                            String replys=this.takeBeforeSlash(temptitle);
                            int mcount=this.countChar(replys, '#');

                            for(int k=0;k<mcount;k++){
                                String reply = this.takeBeforeHash(replys);
                                item.addImagePath(reply);

                                List<String> mysquence=new ArrayList<String>();
                                mysquence.clear();

                                int nAppendCount = this.expandOptions( reply,mysquence);
                                for(int aaa=0,bbb=0;aaa<nAppendCount&&bbb<99;aaa++,bbb++){
                                    item.addAudioPath(mysquence.get(aaa));
                                }
                                mysquence.clear();
                            }

                        }

                        //最后一个为题目难度
                        item.setGradeName(this.takeBeforeHash(tempgrade));

                    }else if(HomeworkTestDisplayFragment.testRecords.get(this.index).getSubType() == 1610){

                        // Subtype 1610 repeats the subtype 1609 steps exactly.
                        String resultItems = this.takeBeforeHash(temptext);
                        String templastid= this.takeBeforeParen(resultItems);
                        item.setUserName(templastid);
                        item.setBookName(this.parenContent(resultItems));
                        int len = this.parenLength(resultItems);
                        StringBuffer sb = new StringBuffer(resultItems);
                        sb.delete(0, len);
                        String rest=sb.toString();
                        item.setWidth( Integer.parseInt(this.parenContent(rest)));
                        len = this.parenLength(rest);
                        sb = new StringBuffer(rest);
                        sb.delete(0, len);
                        rest=sb.toString();
                        item.setPageCount((Integer.parseInt(this.parenContent(rest))));
                        len = this.parenLength(rest);
                        sb = new StringBuffer(rest);
                        sb.delete(0, len);
                        sb.toString();
                        item.setHeight(0);

                        item.addImagePath(templastid);
                        item.addAudioPath(templastid);//音频
                        if(tempreplys!=null&&!tempreplys.equals("")){
                            String replys=this.takeBeforeSlash(tempreplys);
                            int mcount=this.countChar(replys, '#');
                            for(int k=0;k<mcount;k++){
                                String reply = this.takeBeforeHash(replys);
                                item.addImagePath(reply);
                                item.addAudioPath(reply);//音频
                            }

                        }else{
                            String replys=this.takeBeforeSlash(temptitle);
                            int mcount=this.countChar(replys, '#');

                            for(int k=0;k<mcount;k++){
                                String reply = this.takeBeforeHash(replys);
                                item.addImagePath(reply);

                                List<String> mysquence=new ArrayList<String>();
                                mysquence.clear();

                                int nAppendCount = this.expandOptions( reply,mysquence);
                                for(int aaa=0,bbb=0;aaa<nAppendCount&&bbb<99;aaa++,bbb++){
                                    item.addAudioPath(mysquence.get(aaa));
                                }
                                mysquence.clear();
                            }

                        }

                        //最后一个为题目难度
                        item.setGradeName(this.takeBeforeHash(tempgrade));

                    }else {

                        // Other subtypes move temptext past one '/' segment per entry, as for
                        // typeCode1500. The first '#' item is the header, and later items are
                        // expanded into at most 99 variants each.
                        String resultItems = this.takeBeforeSlash(temptext);
                        if (temptext != null) {
                            temptext = temptext.substring(Math.min(resultItems.length() + 1, temptext.length()));
                        }
                        int count = this.countChar(resultItems, '#');

                        for(int k = 0 ;k<count;k++){
                            String resultItem = this.takeBeforeHash(resultItems);
                            if(k==0)
                            {
                                String templastid= this.takeBeforeParen(resultItem);
                                referenceAnswer = templastid;
                                item.setUserName(templastid);
                                item.setBookName(this.parenContent(resultItem));
                                int len = this.parenLength(resultItem);
                                StringBuffer sb = new StringBuffer(resultItem);
                                sb.delete(0, len);
                                String rest=sb.toString();
                                item.setWidth(Integer.parseInt(this.parenContent(rest)));
                                len = this.parenLength(rest);
                                sb = new StringBuffer(rest);
                                sb.delete(0, len);
                                rest=sb.toString();
                                item.setPageCount(Integer.parseInt(this.parenContent(rest)));
                                len = this.parenLength(rest);
                                sb = new StringBuffer(rest);
                                sb.delete(0, len);
                                sb.toString();
                                item.setHeight(0);
                                item.addImagePath(templastid);
                                item.addAudioPath(templastid);//音频

                            }
                            else{
                                String templastid= this.takeBeforeParen(resultItem);
                                item.addImagePath(templastid);
                                List<String> mysquence=new ArrayList<String>();
                                mysquence.clear();
                                int nAppendCount = this.expandOptions( templastid,mysquence);
                                for(int aaa=0,bbb=0;aaa<nAppendCount&&bbb<99;aaa++,bbb++){
                                    item.addAudioPath(mysquence.get(aaa));
                                }
                                mysquence.clear();

                            }
                        }

                        item.setGradeName(this.takeBeforeHash(tempgrade));
                    }
                    items.add(item);
                }
                HomeworkTestDisplayFragment.testRecords.get(index).setKnowledgeList(items);
            }



            // Moves to the next record, which must belong to the next Test element rendered.
            index++;
        }

        /**
         * Renders a Tk group's children. After each Qs it adds that question's answer or analysis
         * block, knowledge links and extension block; a right-hand Part gets one combined answer
         * block.
         */
        public void appendTk(List<Element> list,int startIndex,List<String> stringArray,int pageType,boolean lastTest) {
            Element tke = list.get(startIndex);
            List<Element> subelements = tke.elements();
            List<Attribute> subattributes = tke.attributes();
            // The first two attributes are parsed as integers and the values are not kept, so a
            // non-numeric value throws NumberFormatException.
            Integer.parseInt(subattributes.get(0).getValue());
            Integer.parseInt(subattributes.get(1).getValue());

            for(int i=0;i<subelements.size();i++){
                nodeName = subelements.get(i).getName();

                if(nodeName.equals("Ins")){

                    appendInsertBlock(subelements,i);
                }
                else if(nodeName.equals("T")){

                    appendTextBlock(subelements,i);

                }
                else if(nodeName.equals("Qs")){
                    String txt = "<p>";
                    int ti = this.appendQuestion(subelements,i,stringArray,pageType);

                    // lastTest starts from the caller's extButtonAdded and keeps button 6 from
                    // repeating within this group.
                    if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber()!=null
                            &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber().equals("")&&!lastTest){
                        appendAnswerButton(6);
                        lastTest = true;
                    }


                    String answer = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getPhone();

                    // If ti is 1 and the answer has no '#', it is lettered; anything else has its
                    // markers stripped. Unlike the Qs case in appendTest, there is no second
                    // conversion.
                    answer = (ti == 1&&answer.indexOf("#")<0)?toOptionLetter(answer):stripMarkers(answer);

                    if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getTeacherName()!=null
                            &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getTeacherName().equals("")){
                        if(ti == 1){
                            txt = "<p>"+"答案："+answer;
                            txt += "</p><p>";
                        }else if(answer != null && !answer.equals("")){
                            txt = "<p>"+"答案："+answer;
                            txt += "</p><p>";
                        }

                        txt += HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getTeacherName();
                        txt += "</p>";
                        appendLabeledBlock(1,txt);
                    }else{
                        // Without a teacher name, the answer is shown as bare text with no label.
                        appendLabeledBlock(0,"<p>"+answer+"</p>");
                    }
                    appendKnowledgeLinks();
                    if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber()!=null
                            &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber().equals("")){
                        appendLabeledBlock(4,HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber());
                    }

                }
                else if(nodeName.equals("Part")&&this.appendPart(subelements,i,stringArray,pageType).equals("R")){

                    // appendPart runs as part of the branch condition, so every Part is rendered
                    // but only a right-hand one reaches this answer code.
                    boolean missingAnswer = false;
                    boolean hasTeacherAnswer = false;
                    String answerShow = "";
                    String answerHide="";
                    for(int m=0;m<HomeworkTestDisplayFragment.testRecords.get(this.index).getQsNum();m++){

                        String answer = HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getPhone();

                        if(answer==null||answer.equals(""))
                        {
                            missingAnswer = true;
                            break;
                        }
                        answer = toOptionLetter(answer);

                        if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName()!=null&&
                                !HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName().equals(""))
                        {
                            answerShow += "<p>"+"答案："+answer;
                            answerShow += "</p><p>";
                            answerShow += HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(m).getTeacherName();
                            answerShow += "</p>";
                            hasTeacherAnswer = true;
                        }else{
                            answerHide += "<p>答案："+answer+"</p>";
                        }
                    }

                    if(!missingAnswer){
                        if(!hasTeacherAnswer){
                            appendLabeledBlock(0,answerHide);
                        }else{
                            appendLabeledBlock(1,answerShow);
                        }
                        this.appendKnowledgeLinks();
                        if(HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber()!=null
                                &&!HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber().equals("")){
                            appendLabeledBlock(4,HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex-1).getIdNumber());
                        }
                    }
                }
            }
        }
        /**
         * Builds an empty option plus one option per entry; double quotes are escaped in the value
         * but not in the shown text. A non-empty selected value is read as a 1-based position, and
         * the chosen text becomes the answer of question subIndex: with options go and went and
         * selected "2", the answer becomes "went". selected must be a number within the list.
         */
        public String buildSelectOptions(List<String> options, String selected) {
            if (selected != null && !selected.equals("")) {

                HomeworkTestDisplayFragment.testRecords.get(index).getQuestions().get(subIndex).setPhone(options.get(Integer.parseInt(selected)-1));
            }
            String temp = "";

            temp += "<option class=\"gettheanswerfromhere\" value=\"\"></option>";
            for (int k = 0; k < options.size(); k++) {
                temp += "<option ";
                temp += "value=\"";
                String escaped = options.get(k).replace("\"", "&quot;");
                temp += escaped;
                temp += "\">";
                temp += options.get(k);
                temp += "</option>";
            }
            return temp;
        }
        /**
         * Builds a select named after questionNumber, which is not yet advanced for the question
         * being rendered, so the question shown as 3 uses select2. Flag 0 puts it in place of the
         * first <Cob…>…</Cob> in content with cob type cobword. Flag 1 returns the select alone,
         * typed cobword, cobwords or cobsen for cobindex 1, 2 or 3, and left empty otherwise.
         */
        public String buildCobSelect(String content, int cobindex,List<String> options, String status, int blankIndex, int flag) {
            String temp = "";
            if (flag == 0) {
                temp += "<select name=\"select";

                temp += (questionNumber);
                temp += "\" id=\"select_";
                temp += (questionNumber);
                temp += "\"";
                temp += (" data-index=\"");
                temp += this.index;
                temp += ("\" data-subindex=\"");
                temp += this.subIndex;
                temp += "\"";
                temp += ("data-cobtype=\"");
                temp += "cobword";
                temp += "\">";
                temp += buildSelectOptions(options, status);
                temp += "</select>";
                StringBuffer sb = new StringBuffer(content);
                sb.insert(content.indexOf("<Cob"), temp);
                content = sb.toString();
                sb = new StringBuffer(content);
                sb.delete(content.indexOf("<Cob"),
                        content.indexOf("</Cob>") + 6);
                content = sb.toString();
            } else if (flag == 1) {
                temp += "<select name=\"select";

                temp += (questionNumber);
                temp += "\" id=\"select_";
                temp += (questionNumber);
                temp += "\"";
                temp += (" data-index=\"");
                temp += this.index;
                temp += ("\" data-subindex=\"");
                temp += this.subIndex;
                temp += "\"";
                temp += ("data-cobtype=\"");

                if (cobindex == 1) {
                    temp += "cobword";
                } else if (cobindex == 2) {
                    temp += "cobwords";
                } else if (cobindex == 3) {
                    temp += "cobsen";
                }

                temp += "\">";
                temp += buildSelectOptions(options, status);
                temp += "</select>";
                content = temp;
            }
            return content;
        }
        /**
         * Appends the text of each child of the Box to options without clearing it; later selects
         * offer those texts as choices.
         */
        public void collectBoxTexts(List<Element> list,int startIndex,List<String> options){
            //<Box>里面的文本全部提取出来并放到options里面
            Element boxel = list.get(startIndex);
            List<Element> els = boxel.elements();

            for(int i=0;i<els.size();i++){
                options.add(els.get(i).getText());
            }
        }
        /**
         * Renders one Qs element: an optional number column, then a question_content div whose
         * open paragraph continues into the first child's text. The first attribute is the
         * question type; it is stored as the question's count and returned. The second is stored
         * as the answer and passed as status to the point, blank and select builders, where
         * buildSelectOptions reads it as a 1-based position.
         */
        public int appendQuestion(List<Element> list,int startIndex,List<String> options,int pageType){

            // Blank sort numbers restart for each question.
            blankIndex = 0;
            // The pageType parameter 0 gives no number column, and the number is hidden for kind 2
            // and for the page type 14 stored in the field.
            if(pageType!=0){
                html+="<div  class=\"question_container\">";

                html+="<div class=\"question_number question_p\">";

                if(!(HomeworkTestDisplayFragment.testRecords.get(this.index).getKind()==2||this.pageType==14)){
                    html+=(questionNumber+1)+".";
                }
                html+="</div>";

            }
            html+="<div class=\"question_content\">";
            html+="<p class=\"question_p\">";
            Element qele = list.get(startIndex);
            List<Element> qels = qele.elements();
            List<Attribute> qattributes = qele.attributes();
            Attribute qequestionType = qattributes.get(0);
            String qequestionTypestr = qequestionType.getValue();
            // The first attribute must be an integer, or parseInt throws before any content is
            // rendered.
            int qequestionTypetemp = Integer.parseInt(qequestionTypestr);
            if(this.subIndex<HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size()){
                HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex).setCount(qequestionTypetemp);
            }


            Attribute qequestionFlag = qattributes.get(1);
            String qequestionFlagstr = qequestionFlag.getValue();

            // setPhone throws when subIndex is past the question list. The handler clears the
            // teacher names and stores the answer only if the position is in range after that.
            try {
                HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex).setPhone( qequestionFlagstr);
            } catch (Exception e) {
                this.clearAnswers(this.index);
                if(this.subIndex<HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size()){
                    HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex).setPhone( qequestionFlagstr);
                }

            }
            // t is the radio value and c the letter shown, 65 being 'A'; both advance once per
            // option.
            int t = 1;
            char c = 65;
            // nflag marks that the last child was an option, and cobRadioGroupFlag that an option
            // wrapper div was opened; a following T, Ext, img or Cob child closes the wrapper
            // before rendering.
            boolean nflag = false;
            boolean cobRadioGroupFlag = false;
            for(int k=0;k<qels.size();k++){
                nodeName = qels.get(k).getName();

                if(nodeName.equals("T")){

                    if(nflag){
                        if(cobRadioGroupFlag){
                            html+="</div>";
                        }
                    }
                    Element tel = qels.get(k);
                    List<Element> tels = tel.elements();
                    // A T with no child elements is plain text and is appended as it is.
                    if(tels.size() == 0){

                        content = tel.getText();
                        html+=content;
                    }
                    for(int m=0;m<tels.size();m++){
                        nodeName = tels.get(m).getName();
                        if(nodeName.equals("p")){
                            Element pel = tels.get(m);
                            List<Element> pels = pel.elements();

                            if(pels.size()>0){

                                nodeName = pels.get(0).getName();
                                if(nodeName.equals("Mid")){
                                    content = wrapMidParagraph(pels,content,m+k);
                                }
                                else{
                                    content = pel.asXML();
                                    // The first paragraph of the first child loses its "<p>", so
                                    // its text joins the question_p paragraph already open.
                                    if(k==0&&m==0){

                                        StringBuffer sb = new StringBuffer(content);
                                        sb.delete(0, 3);
                                        content = sb.toString();
                                    }
                                }
                            }
                            else
                            {
                                content = pel.asXML();
                                if(k==0&&m==0){

                                    StringBuffer sb = new StringBuffer(content);
                                    sb.delete(0, 3);
                                    content = sb.toString();
                                    // An empty paragraph serialises as "<p/>", which leaves ">"
                                    // once three characters are cut, so it is dropped.
                                    if(content.equals(">"))
                                        content="";
                                }
                            }

                            // A self-closing Cob of type 1 becomes a blank with no size.
                            if(content.contains("<Cob t=\"1\"/>")){

                                content = content.replace("<Cob t=\"1\"/>","<Blk>*#*</Blk>");
                            }

                            if(content.indexOf("<Blk>")>-1){
                                content = this.replaceBlankPlaceholders(content,"*ReadOnly*",blankIndex);//一题多空
                            }

                            //同样对<Pts>操作
                            if(content.indexOf("<Pts>")>-1){
                                content = this.replacePtsPlaceholder(content,qequestionFlagstr,blankIndex);
                            }

                            // An inline Cob with content becomes a select filled from the Box
                            // texts gathered so far.
                            if(content.indexOf("</Cob>")>-1){
                                content = buildCobSelect(content,-1,options,qequestionFlagstr,blankIndex,0);
                            }

                            if(content.indexOf("<Idx></Idx>")>-1){
                                // For a first paragraph, html must end with the 22-character
                                // question_p start tag; that tag is removed and a
                                // question_p_indent start tag is placed before the content.
                                if(m>0)
                                    content = this.applyIndentPlaceholder(content,2);
                                else{

                                    StringBuffer sb = new StringBuffer(html);
                                    sb.delete(html.length()-22,html.length());
                                    html = sb.toString();

                                    String replace = "<p class=\"question_p_indent\">";
                                    content.replace("<Idx></Idx>","");
                                    content = replace+content;
                                }

                            }

                            // The numbers here are the paragraph position m, not the question
                            // number.
                            while(content.indexOf("<Num></Num>")>-1){//替换题号

                                content = this.replaceNumPlaceholder(content,m);
                            }


                            while(content.indexOf("</img>")>-1){

                                content = this.formatImage(content,1);
                            }

                            html+=content;
                        }


                    }
                }
                else if(nodeName.equals("Ext")){

                    if(nflag){
                        if(cobRadioGroupFlag){
                            html+="</div>";
                        }
                    }
                    // Ext text is kept on the current question, or on question 0 when past the end
                    // of the list; it drives button 6 and the extension blocks.
                    String ext = qels.get(k).getText();

                    if(this.subIndex < HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size()){
                        HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex).setIdNumber(ext);
                    }
                    else{
                        HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(0).setIdNumber(ext);
                    }
                }
                else if(nodeName.equals("img")){

                    if(nflag){
                        if(cobRadioGroupFlag){
                            html+="</div>";
                        }
                    }
                    content = qels.get(k).getText();
                    html+=formatImage(content,3);
                }
                else if(nodeName.equals("Cob")){

                    if(nflag){
                        if(cobRadioGroupFlag){
                            html+="</div>";
                        }
                    }

                    // A standalone Cob uses its first attribute, which must be an integer, as the
                    // cob type for a select built with flag 1.
                    List<Attribute> cobattributes = qels.get(k).attributes();
                    Attribute cobtype = cobattributes.get(0);
                    String cobTypestr = cobtype.getValue();
                    int cobTypetemp = Integer.parseInt(cobTypestr);
                    html+=	buildCobSelect("",cobTypetemp,options,qequestionFlagstr,blankIndex,1);
                }
                else{
                    // optPrefix repeats the start of this option's markup so the option can be
                    // found in html again. The name opt_index_subIndex_1 is shared by all options
                    // of one question, which puts them in one radio group.
                    if(nodeName.equals("Opt")){
                        nflag = true;

                        html+="<label class=\"gettheanswerfromhere option_label\"><input type=\"radio\" data-index=\"";
                        String optPrefix = "<label class=\"gettheanswerfromhere option_label\"><input type=\"radio\" data-index=\"";
                        html+=this.index;
                        optPrefix+=this.index;

                        html+="\" data-subindex=\"";
                        optPrefix+="\" data-subindex=\"";
                        html+=this.subIndex;
                        optPrefix+=this.subIndex;
                        html+="\" name=\"opt_";
                        optPrefix+="\" name=\"opt_";

                        html+=this.index;
                        optPrefix+=this.index;
                        html+="_";
                        optPrefix+="_";
                        html+=this.subIndex;
                        optPrefix+=this.subIndex;
                        html+="_";
                        optPrefix+="_";
                        html+="1";
                        optPrefix+="1";
                        html+="\" value=\"";
                        optPrefix+="\" value=\"";
                        html+= t;
                        optPrefix+= t;
                        html+="\"";
                        optPrefix+="\"";
                        html+="/>";
                        html+=c;
                        html+=". ";

                        // Before the first option of typeCode2200, typeCode2800 and typeCode2900 a
                        // wrapper div is inserted; the next T, Ext, img or Cob child, or the end
                        // of the question, closes it.
                        if(t == 1){

                            if(HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId()==HomeworkTestDisplayFragment.typeCode2200){

                                StringBuffer sb = new StringBuffer(html);
                                sb.insert(html.indexOf(optPrefix),"<div class=\"option_dxxz_div\">");
                                html = sb.toString();

                                optPrefix = "<div class=\"option_dxxz_div\">"+optPrefix;
                                cobRadioGroupFlag = true;

                            }
                            else if(HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId()==HomeworkTestDisplayFragment.typeCode2800){

                                StringBuffer sb = new StringBuffer(html);
                                sb.insert(html.indexOf(optPrefix),"<div class=\"option_wxtk_div\">");
                                html = sb.toString();

                                optPrefix = "<div class=\"option_wxtk_div\">"+optPrefix;
                                cobRadioGroupFlag = true;

                            }
                            else if(HomeworkTestDisplayFragment.testRecords.get(this.index).getTypeId()==HomeworkTestDisplayFragment.typeCode2900){

                                StringBuffer sb = new StringBuffer(html);
                                sb.insert(html.indexOf(optPrefix),"<div class=\"option_ydlj_div\">");
                                html = sb.toString();

                                optPrefix = "<div class=\"option_ydlj_div\">"+optPrefix;
                                cobRadioGroupFlag = true;

                            }

                        }


                        Element optel = qels.get(k);
                        List<Element> optels = optel.elements();
                        for(int i=0;i<optels.size();i++){

                            nodeName = optels.get(i).getName();
                            if(nodeName.equals("T")){

                                Element optTel = optels.get(i);
                                List<Element> optTels = optTel.elements();

                                if(optTels.size() == 0){

                                    content = optTel.getText();
                                    html+=content;
                                }

                                for(int h=0;h<optTels.size();h++){

                                    nodeName = optTels.get(h).getName();
                                    if(nodeName.equals("p")){
                                        Element tempel = optTels.get(h);
                                        tempel.elements();

                                        content = tempel.asXML();
                                        // Option paragraphs lose the "<p>" and their last 4
                                        // characters, "</p>", so the first one joins the label;
                                        // later paragraphs get "<p>" back below.
                                        StringBuffer sb = new StringBuffer(content);
                                        sb.delete(0,3);
                                        content = sb.toString();
                                        if(">".equals(content))
                                            content = "";

                                        sb = new StringBuffer(content);

                                        if(content.length() >= 4) {
                                            sb.delete(content.length() - 4, content.length());
                                        }
                                        content = sb.toString();

                                        if(h!=0||i!=0)
                                            content = "<p>"+content;

                                        if(content.indexOf("<Blk>")>-1){

                                            content = this.replaceBlankPlaceholders(content, qequestionFlagstr,blankIndex);
                                        }

                                        //同样对<Pts>操作
                                        if(content.indexOf("<Pts>")>-1){
                                            content = this.replacePtsPlaceholder(content, qequestionFlagstr,blankIndex);
                                        }

                                        // An indented first paragraph inserts an indented
                                        // paragraph start in front of the option's own markup,
                                        // located through optPrefix.
                                        if(content.indexOf("<Idx></Idx>")>-1){
                                            if(h==0&&i==0){

                                                StringBuffer sb2 = new StringBuffer(html);
                                                sb2.insert(html.indexOf(optPrefix),"<p style=\"text-indent:2em \">");
                                                html = sb2.toString();

                                            }
                                            else {

                                                content = this.applyIndentPlaceholder(content,2);
                                            }

                                        }

                                        while(content.indexOf("<Num></Num>")>-1){//替换题号

                                            // The numbers here are the option child position i.
                                            content = this.replaceNumPlaceholder(content,i);
                                        }


                                        while(content.indexOf("</img>")>-1){

                                            content = this.formatImage(content,1);
                                        }



                                        html+=content;

                                    }
                                    else if(nodeName.equals("img")){
                                        Element tempel = optTels.get(h);
                                        tempel.elements();
                                        content = tempel.getText();
                                        content = this.formatImage(content,3);
                                        html+=content;
                                    }
                                }
                            }
                            else if(nodeName.equals("img")){
                                // An image directly inside Opt is centered, while one inside its T
                                // is followed by a line break.
                                content = optels.get(i).getText();
                                html+=this.formatImage(content,2);

                            }


                        }
                        html+="</label>";
                        c++;
                        t++;
                        c = (char)c;
                    }
                    // Option children skip the reset below, so nflag stays set across a run of
                    // options; a child with a name not handled above skips it too.
                    continue;
                }
                nflag = false;

            }

            if(nflag){
                if(cobRadioGroupFlag){
                    html+="</div>";
                }
            }
            html += "</div>";
            html += "</div>";

            // Both counters advance after rendering, so callers reach this question with
            // subIndex-1.
            this.questionNumber++;
            this.subIndex++;

            return qequestionTypetemp;
        }
        /**
         * Sets the teacher name of every question in the record at testIndex to the empty string
         * and stores the list back; the number of questions does not change.
         */
        void clearAnswers(int testIndex){
            List<TeacherInfoBean> thequestions = HomeworkTestDisplayFragment.testRecords.get(testIndex).getQuestions();
            for(int i = 0; i < HomeworkTestDisplayFragment.testRecords.get(testIndex).getQuestions().size(); i++){
                TeacherInfoBean thebean =  thequestions.get(i);
                thebean.setTeacherName("");
                thequestions.set(i, thebean);
            }
            HomeworkTestDisplayFragment.testRecords.get(testIndex).setQuestions(thequestions);
        }

        /**
         * An Ins element is rendered exactly like a T block.
         */
        public void appendInsertBlock(List<Element> list,int startIndex){
            appendTextBlock(list,startIndex);

        }
        /**
         * Renders the Qs children of a nop group inline from their own markup, each with a number
         * and a question_content div, and skips other children. Returns the type attribute of the
         * last Qs read, or -1 when there is none; that type is also written to the record's type
         * id.
         */
        public int appendNopBlock(List<Element> list,int startIndex,List<String> stringArray)
        {
            html+="<div>";
            Element nopel = list.get(startIndex);
            List<Element> nopels = nopel.elements();

            int rt=-1;
            for(int i=0;i<nopels.size();i++){

                nodeName = nopels.get(i).getName();
                int len=nopels.size();
                if(nodeName.equals("Qs")){
                    // Blank numbering restarts for each question in the group.
                    blankIndex = 0;
                    html+="<div class=\"question_number question_p\">";
                    html+=(questionNumber+1)+".";

                    html+="</div>";
                    html+="<div class=\"question_content question_p\">";
                    Element qele = nopels.get(i);
                    List<Element> qels = qele.elements();
                    List<Attribute> qattributes = qele.attributes();
                    rt=Integer.parseInt(qattributes.get(0).getValue());
                    HomeworkTestDisplayFragment.testRecords.get(this.index).setTypeId(rt);
                    String qequestionFlagstr = qattributes.get(1).getValue();
                    // The answer goes to the current question, or to question 0 when past the end
                    // of the list.
                    if(this.subIndex < HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().size()){
                        HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex).setPhone( qequestionFlagstr);
                    }
                    else{
                        HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(0).setPhone( qequestionFlagstr);
                    }

                    String ext = "";
                    // Only the first Ext child is used.
                    for(int k=0;k<qels.size();k++){
                        nodeName = qels.get(k).getName();
                        if(nodeName.equals("Ext")){
                            ext = qels.get(k).getText();
                            HomeworkTestDisplayFragment.testRecords.get(this.index).getQuestions().get(this.subIndex).setIdNumber(ext);
                            break;
                        }
                    }

                    // The Qs markup is cut down to its inner part: first the 3 characters "<Qs",
                    // then everything up to the first '>', which ends the start tag, then the
                    // first "</Qs>".
                    content = qele.asXML();
                    StringBuffer sb = new StringBuffer(content);
                    sb.delete(0, 3);
                    content = sb.toString();

                    sb = new StringBuffer(content);
                    sb.delete(0, content.indexOf(">")+1);
                    content = sb.toString();

                    sb = new StringBuffer(content);
                    sb.delete(content.indexOf("</Qs>"), content.indexOf("</Qs>")+5);
                    content = sb.toString();

                    // ext != "" compares references. ext is still the initial literal only when no
                    // Ext child was found, so this test separates the two cases whatever the Ext
                    // text is.
                    if(ext != ""){
                        sb = new StringBuffer(content);
                        sb.delete(content.indexOf("<Ext"), content.indexOf("</Ext>")+6);
                        content = sb.toString();
                    }
                    // A question that consists only of a type-1 Cob, bare or inside a T paragraph,
                    // becomes a blank with no size.
                    if(content.equals("<Cob t=\"1\"/>")){

                        content = content.replace("<Cob t=\"1\"/>","<Blk>*#*</Blk>");
                    }
                    if(content.equals("<T><p><Cob t=\"1\"/></p></T>")){

                        content = content.replace("<T><p><Cob t=\"1\"/></p></T>","<Blk>*#*</Blk>");
                    }

                    if(content.indexOf("<Blk>")>-1){
                        content = this.replaceBlankPlaceholders(content,qequestionFlagstr,blankIndex);//一题多空
                    }

                    if(content.indexOf("</Cob>")>-1){
                        content=this.buildCobSelect(content,-1,stringArray,qequestionFlagstr,blankIndex,0);
                    }
                    if(content.indexOf("<Pts>")>-1){
                        content = this.replacePtsPlaceholder(content,qequestionFlagstr,blankIndex);
                    }
                    // Closes the question_content div opened for this question.
                    content = content+"</div></br>";

                    // A group of more than 6 children has its div closed and reopened after the
                    // middle child: with 8 children, (8+1)/2-1 is 3, so the split comes after the
                    // fourth.
                    if (i==(len+1)/2-1&&len>6) {
                            content+="</div><div>";
                    }
                    this.subIndex++;


                    html+=content;
                    this.questionNumber++;
                }

            }
            html+="</div>";

            return rt;
        }
        /**
         * Renders a Part as a left or right pane with its name as a centered bold heading,
         * followed by its T and Qs children; other children are skipped. The first three
         * attributes are read by position as name, position and number, and the number must parse
         * as an int. Returns the position so callers can add answers after the right pane.
         */
        public String appendPart(List<Element> list,int startIndex,List<String> stringArray,int pageType){
            Element element = list.get(startIndex);
            List<Element> elementp = element.elements();
            List<Attribute> elements = element.attributes();
            Attribute partName = elements.get(0);
            String partNameStr = partName.getValue();
            Attribute partPosition = elements.get(1);//L 或 R
            String partPositionStr = partPosition.getValue();
            Attribute Num = elements.get(2);
            String numStr = Num.getValue();
            Integer.parseInt(numStr);
            if("L".equals(partPositionStr)){
                html +="<div class=\"pane pane_l\">";
            }
            else if("R".equals(partPositionStr)){
                html +="<div class=\"pane pane_r\">";
            }
            html +="<p class=\"Mid\"><Strong>"+partNameStr+"</Strong></p>";
            for(int i=0;i<elementp.size();i++){
                nodeName = elementp.get(i).getName();
                if(nodeName.equals("T")){
                    this.appendTextBlock(elementp,i);
                }
                else if(nodeName.equals("Qs")){
                    this.appendQuestion(elementp, i, stringArray, pageType);
                }
            }
            html += "</div>";
            // A clearing paragraph follows the right pane so later content starts below both
            // panes.
            if("R".equals(partPositionStr))
                html+= "<p style=\"clear:both\"></p>";
            return partPositionStr;
        }
        /**
         * Appends a button only for page type 1 with code 0 (answer) or 1 (analysis), both linking
         * to the same fixed href; every other code or page type appends nothing.
         */
        public void appendAnswerButton(int halfCurrentTeacherShowedAnswerIndex) {
            if(pageType ==0)
                return;
            if (pageType == 1) {
                if (halfCurrentTeacherShowedAnswerIndex == 0) {
                    html += "<div><a class=\"btn btn_answer\" href=\"110202010100\">查看答案与解析</a>";
                    html += "</div>";
                } else if (halfCurrentTeacherShowedAnswerIndex == 1) {
                    html += "<div><a class=\"btn btn_analysis\" href=\"110202010100\">查看答案与解析</a>";
                    html += "</div>";
                }
            }
        }

        /**
         * Finds the knowledge rows linked to testId in KnowledgeType order and turns each into
         * display text from the word, phrase or grammar table for type 1, 2 or 3. Repeated texts
         * are dropped, and the rest are appended as numbered links carrying type and id as data
         * attributes.
         */
        public void appendKnowledgeLinks(){

            List<String> knowledgetypes=new ArrayList<String>();
            List<String> knowledgeids=new ArrayList<String>();
            List<Integer> linkTypes=new ArrayList<Integer>();
            int knowledgetype = 0;
            String knowledgeid = "";
            new TestStruct();

            String sql = "";


            sql = "select KnowledgeType,KnowledgeId from ts_link_knowldge where TestId = ?";
            sql+=" order by KnowledgeType";
            Cursor c = this.database.rawQuery(sql, new String[]{String.valueOf(testId)});
            boolean hasKnowledge = false;
            if (c.getCount() > 0) {
                c.moveToFirst();

                for (int i = 0; i < c.getCount(); i++) {

                    knowledgetype = c.getInt(c.getColumnIndex("KnowledgeType"));
                    knowledgeid = c.getString(c.getColumnIndex("KnowledgeId"));

                    if(knowledgetype == 1){

                        Cursor cr = this.database.rawQuery("select WordText from ts_word_basic where WordId = ?",
                                new String[]{String.valueOf(knowledgeid)});
                        if (cr.getCount() > 0) {
                            cr.moveToFirst();
                            knowledgetypes.add(cr.getString(cr.getColumnIndex("WordText")));
                        }
                        cr.close();
                    }
                    else if(knowledgetype == 2){

                        Cursor cr = this.database.rawQuery("select PhraseText from ts_phrase_basic where PhraseId = ?",
                                new String[]{String.valueOf(knowledgeid)});
                        if (cr.getCount() > 0) {
                            cr.moveToFirst();
                            knowledgetypes.add(cr.getString(cr.getColumnIndex("PhraseText")));
                        }
                        cr.close();
                    }
                    else if(knowledgetype == 3){

                        Cursor cr = this.database.rawQuery("select ItemName from ts_gramma where ItemId = ?",
                                new String[]{String.valueOf(knowledgeid)});
                        if (cr.getCount() > 0) {
                            cr.moveToFirst();
                            knowledgetypes.add(cr.getString(cr.getColumnIndex("ItemName")));
                        }
                        cr.close();
                    }


                    // knowledgetypes grows only when a lookup found a row, so this adds the type
                    // and id in step with it and the three lists keep matching positions; rows of
                    // other types, or with no match, are skipped.
                    if (knowledgetypes.size() > linkTypes.size()) {
                        linkTypes.add(knowledgetype);
                        knowledgeids.add(knowledgeid);
                    }
                    c.moveToNext();
                }
                // hasKnowledge is set when the test has linked rows at all, even if none of them
                // produced text.
                hasKnowledge = true;
            }
            c.close();
            if (hasKnowledge) {

                html+="<div >";
                //将结果重复的过滤掉
                if(knowledgetypes.size()>0){

                    // Removes later repeats of each text, scanning from the end so removals do not
                    // shift positions not yet checked: go, went, go becomes go, went.
                    for(int i=0;i<knowledgetypes.size();i++){
                        for(int j=knowledgetypes.size()-1;j>i;j--){

                            if(knowledgetypes.get(j).equals(knowledgetypes.get(i))) {
                                knowledgetypes.remove(j);
                                knowledgeids.remove(j);
                                linkTypes.remove(j);
                            }
                        }
                    }
                    int count = knowledgetypes.size();

                    // The heading is added only when at least one text is left.
                    if(count>0)
                        html +="本题考查：";


                    for (int i = 0; i < count; i++) {

                        html +=(i+1)+".\n";
                        html+="<a ";
                        html+=" data-type=\"";
                        html+=linkTypes.get(i);
                        html+="\" data-id=\"";
                        html+=knowledgeids.get(i);
                        html+="\" href=\"javascript:void(0)\">";
                        html +=knowledgetypes.get(i)+"; ";
                        html+="</a>";
                    }
                    html+="</div>";
                }


            }
        }

        /**
         * Used for page type 4: the source is treated as page content, stripped of any header copy
         * and wrapped with the header.
         */
        private void prepareAndWrap(String xmlEleString){
            xmlEleString = removeHtmlHeader(xmlEleString);

            html = this.wrapHtml(xmlEleString);
        }
        /**
         * Writes htmlstring to the app's html directory on external storage, as htmlFileName.html
         * for page type 15 and txthtml.html otherwise. If external storage is not mounted, it logs
         * and returns; errors are logged, not thrown.
         */
        private void saveHtmlToSdCard(String htmlstring){
            String filename;
            /*将文件存到手机上*/
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
            } else {
                Log.d("TestFile",
                        "SD card is not avaiable/writeable right now.");
                return;
            }
            try {

                String pathName = "";
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {

                    pathName = Environment.getExternalStorageDirectory()
                            + File.separator + "com.brivetro.teacher" + File.separator + "html"
                            + File.separator;
                    File path = new File(pathName);
                    if (!path.exists() && !path.isDirectory()) {
                        // mkdir creates only the last directory level, so the parent directory
                        // must already exist.
                        path.mkdir();
                    }
                    path = new File(pathName);
                    if (!path.exists() && !path.isDirectory()) {
                        path.mkdir();
                    }

                } else {
                    pathName = File.separator + "data" + File.separator + "data"
                            + File.separator + "com.brivetro.teacher"
                            + File.separator + "html" + File.separator;
                    File path = new File(pathName);
                    if (!path.exists() && !path.isDirectory()) {
                        path.mkdir();
                    }
                    path = new File(pathName);
                    if (!path.exists() && !path.isDirectory()) {
                        path.mkdir();
                    }

                }
                // pageType here is the field set by setupHeader.
                if(pageType==15){
                    filename = htmlFileName+".html";
                }
                else{
                    filename = "txthtml.html";
                }

                File path = new File(pathName);
                File file = new File(pathName + filename);
                if (!path.exists()) {
                    Log.d("TestFile", "Create the path:" + pathName);
                    path.mkdir();
                }
                if (!file.exists()) {
                    Log.d("TestFile", "Create the file:" + filename);
                    file.createNewFile();
                }
                FileOutputStream stream = new FileOutputStream(file);
                // getBytes() uses the platform default charset, UTF-8 on Android, which matches
                // the meta charset in the header.
                stream.write(htmlstring.getBytes());
                stream.close();

            } catch (Exception e) {
                Log.e("TestFile", "Error on writeFilToSD.");
                e.printStackTrace();

            }

        }

        /**
         * Writes htmlstring as txthtml.html in the Html folder under the path from
         * StorageUtils.getStoragePath, creating missing folders with mkdirs; loadIntoWebView loads
         * from that same place. The storage check and error handling match saveHtmlToSdCard.
         */
        private void saveHtmlToCache(String htmlstring){
            String filename = "txthtml.html";
            /*将文件存到手机上*/
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
            } else {
                Log.d("TestFile",
                        "SD card is not avaiable/writeable right now.");
                return;
            }

            try {

                String pathName = "";
                pathName = StorageUtils.getStoragePath(5242880L);
                // When the call returns TOO_SMART, the Html suffix is not added; loadIntoWebView
                // applies the same check and does not load in that case.
                if (!pathName.equals("TOO_SMART")) {
                    pathName += "/Html/";
                }
                File path = new File(pathName);
                File file = new File(pathName + filename);
                if (!path.exists()) {
                    Log.d("TestFile", "Create the path:" + pathName);
                    path.mkdirs();
                }
                if (!file.exists()) {
                    Log.d("TestFile", "Create the file:" + filename);
                    file.createNewFile();
                }
                FileOutputStream stream = new FileOutputStream(file);
                stream.write(htmlstring.getBytes());
                stream.close();

            } catch (Exception e) {
                Log.e("TestFile", "Error on writeFilToSD.");
                e.printStackTrace();

            }
        }

        /**
         * Entry point: chooses the header, builds the page, stores it and points the view at it.
         * For every page type but 4, the XML source goes through buildHtml and is written to the
         * cache path. Page type 4 takes source as ready content, saves it to external storage and
         * loads it with zoom enabled.
         */
        public void loadIntoWebView(WebView view, String source, int displayMode, int pageType, String fileName, int insertMode) {
            this.insertMode = insertMode;
            // setupHeader also stores pageType, which the render methods and the checks below
            // read.
            setupHeader(pageType);
            if (pageType != 4) {
                extraScript = "";
                // insertMode and extraScript are set first because generateHtml reads them.
                buildHtml(source, displayMode);
                this.htmlFileName = fileName;
                saveHtmlToCache(html);
                view.getSettings().setAllowFileAccess(true);
                view.getSettings().setJavaScriptEnabled(true);
                String pathName = StorageUtils.getStoragePath(5242880L);
                if (!pathName.equals("TOO_SMART")) {
                    String htmlPath = pathName + "/Html/";
                    // Page types 15 and 14 are built and written, but not loaded here.
                    if (this.pageType != 15 && this.pageType != 14) {
                        view.loadUrl("file:///" + htmlPath + "txthtml.html");
                    }
                }
            } else {
                prepareAndWrap(source);
                saveHtmlToSdCard(html);
                view.getSettings().setAllowFileAccess(true);
                view.getSettings().setSupportZoom(true);
                view.getSettings().setBuiltInZoomControls(true);
                view.getSettings().setJavaScriptEnabled(true);
                view.loadUrl("file://" + Environment.getExternalStorageDirectory() + File.separator + "com.brivetro.teacher"
                        + File.separator + "html" + File.separator + "txthtml.html");
            }
        }

        /**
         * Removes the first copy of htmlHeader from source; if another copy remains after index 0,
         * the string is cut short just before the character that precedes it. With source
         * H+"bodyx"+H the result is "body". The argument itself is not changed, so callers must
         * use the returned value.
         */
        public String removeHtmlHeader(String source) {
            String header = this.htmlHeader;
            if (header != null && !header.equals("")) {
                int start = source.indexOf(this.htmlHeader);
                if (start > -1) {
                    StringBuffer sb = new StringBuffer(source);
                    sb.delete(start, this.htmlHeader.length() + start);
                    source = sb.toString();
                }
                int next = source.indexOf(this.htmlHeader);
                if (next > 0) {
                    next--;
                    source = source.substring(0, next);
                }
            }
            return source;
        }

        /**
         * generateHtml builds html from source and wraps it with the header chosen by setupHeader.
         */
        public void buildHtml(String source, int displayMode) {
            removeHtmlHeader(source);
            generateHtml(displayMode, source);
        }

        /**
         * Picks the page head: the default stylesheet for types 0 and 2, preview for 14,
         * modal-article for 3, the comment stylesheet without scripts for 4, and the home-edit
         * script with the preview stylesheet for 1 and 15. Any other value leaves htmlHeader as it
         * was. The type is stored in pageType either way.
         */
        public void setupHeader(int pageType) {
            if (pageType == 0) {
                htmlHeader = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>";
                htmlHeader = htmlHeader + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script><script type=\"text/javascript\" src=\"file:///android_asset/js/_practice.js\"></script><link href=\"file:///android_asset/css/resolver_default.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
            } else if (pageType == 14) {
                htmlHeader = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>";
                htmlHeader = htmlHeader + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script><script type=\"text/javascript\" src=\"file:///android_asset/js/_practice.js\"></script><link href=\"file:///android_asset/css/resolver_preview.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
            } else if (pageType != 1 && pageType != 15) {
                if (pageType == 2) {
                    htmlHeader = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>";
                    htmlHeader = htmlHeader + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script><script type=\"text/javascript\" src=\"file:///android_asset/js/_practice.js\"></script><link href=\"file:///android_asset/css/resolver_default.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
                } else if (pageType == 3) {
                    htmlHeader = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>";
                    htmlHeader = htmlHeader + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script><script type=\"text/javascript\" src=\"file:///android_asset/js/_practice.js\"></script><link href=\"file:///android_asset/css/resolver_modalarticle.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
                } else if (pageType == 4) {
                    htmlHeader = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>";
                    htmlHeader = htmlHeader + "<link href=\"file://android_asset/css/resolver_comment.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
                }
            } else {
                htmlHeader = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>";
                htmlHeader = htmlHeader + "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.8.3.min.js\"></script><script type=\"text/javascript\" src=\"file:///android_asset/js/_homeEdit_practice.js\"></script><link href=\"file:///android_asset/css/resolver_preview.css\" rel=\"stylesheet\" type=\"text/css\"/></head><body>";
            }
            this.pageType = pageType;
        }

        /**
         * Builds the page body: an inline script, then each top-level element of source rendered
         * by name, the reference answer for TypeId "1500" or "1600", and finally the wrap with the
         * header. source is an XML fragment that gets a <contents> root, so it may hold several
         * top-level elements.
         */
        public void generateHtml(int displayMode, String source) {
            html = "\r\n<script type=\"text/javascript\">\r\n";
            html = html + "/* \u8bbe\u7f6e\u7ec3\u4e60\u6a21\u5f0f\uff0csingle-\u5355\u9879\u7ec3\u4e60,multiple-\u6df7\u5408\u6a21\u5f0f,test-\u6d4b\u8bd5\u6a21\u5f0f*/\r\n";
            // var is hoisted to the top of the script, so each name already exists when typeof
            // runs; the assignment happens only when the name already holds a value set by a
            // script in the head.
            html = html + "if('undefined' != typeof practiceMode){\r\n";
            html = html + "     var practiceMode = 'single';\r\n";
            html = html + "}\r\n";
            html = html + "/* \u662f\u5426\u662f\u4f5c\u4e1a*/\r\n";
            html = html + "if('undefined' != typeof isHomework){\r\n";
            html = html + "     var isHomework = false;\r\n";
            html = html + "}\r\n";
            html = html + "/* \u4f5c\u4e1a\u662f\u5426\u5df2\u7ecf\u63d0\u4ea4*/\r\n";
            html = html + "if('undefined' != typeof workSubmited){\r\n";
            html = html + "     var workSubmited = true;\r\n";
            html = html + "}\r\n";
            html = html + "/* \u542c\u8bf4\u8bd5\u5377\u7ed3\u6784*/\r\n";
            html = html + "if('undefined' != typeof tsStruct){\r\n";
            html = html + "     var tsStruct = null;\r\n";
            html = html + "}\r\n";
            html = html + "/* \u662f\u5426\u4e3a\u5feb\u901f\u6a21\u5f0f\uff0c\u9ed8\u8ba4\u4e3afalse*/\r\n";
            html = html + "if('undefined' != typeof bRapidMode){\r\n";
            html = html + "     var bRapidMode = false;\r\n";
            html = html + "}\r\n";
            // extraScript is appended inside the same script block, after these defaults.
            html = html + extraScript;
            html = html + "\r\n</script>";
            nodeName = "";
            content = "";
            List<String> options = new ArrayList<String>();
            options.clear();
            // Empty blanks get the *#* body, which replaceBlankPlaceholders turns into an input
            // with no width.
            while (source.indexOf("<Blk></Blk>") > -1) {
                source = source.replace("<Blk></Blk>", "<Blk>*#*</Blk>");
            }
            // parseText needs a single root element, which the <contents> wrapper provides.
            String xml = "<?xml version=\"1.0\" encoding=\"gbk\"?><contents>" + source + "</contents>";
            Document document = null;
            try {
                document = DocumentHelper.parseText(xml);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Element rootElement = document.getRootElement();
            nodeName = rootElement.getName();
            List<Element> elements = rootElement.elements();
            for (int i = 0; i < elements.size(); i++) {
                nodeName = elements.get(i).getName();
                System.out.println("nodeName === " + nodeName);
                if (nodeName.equals("Test")) {
                    // The last element is passed true for lastTest, all others false.
                    if (i < elements.size() - 1) {
                        appendTest(elements, i, options, displayMode, false);
                    } else {
                        appendTest(elements, i, options, displayMode, true);
                    }
                } else if (nodeName.equals("db")) {
                    appendPaperTitle(elements, i);
                } else if (nodeName.equals("xb")) {
                    appendPaperSubtitle(elements, i);
                } else if (nodeName.equals("tg")) {
                    appendTestTitle(elements, i);
                } else if (nodeName.equals("T")) {
                    appendTextBlock(elements, i);
                } else if (nodeName.equals("img")) {
                    content = elements.get(i).getText();
                    content = formatImage(content, 0);
                    html = html + content;
                } else if (nodeName.equals("Qs")) {
                    appendQuestion(elements, i, options, displayMode);
                } else if (nodeName.equals("nop")) {
                    appendNopBlock(elements, i, options);
                } else if (nodeName.equals("Tk")) {
                    appendTk(elements, i, options, displayMode, false);
                } else if (nodeName.equals("Part")) {
                    appendPart(elements, i, options, displayMode);
                } else if (nodeName.equals("Box")) {
                    collectBoxTexts(elements, i, options);
                } else if (nodeName.equals("Mmo")) {
                    appendTextArea(elements, i);
                } else if (nodeName.equals("Led")) {
                    appendLedTextArea(elements, i);
                } else if (nodeName.equals("Ins")) {
                    appendInsertBlock(elements, i);
                } else if (nodeName.equals("Lt")) {
                    storeLtText(elements, i);
                } else if (nodeName.equals("La")) {
                    storeLaText(elements, i);
                } else if (nodeName.equals("Sa")) {
                    appendShortAnswer(elements, i);
                } else if (nodeName.equals("Sc")) {
                    storeScoreText(elements, i);
                }
            }
            // typeId is the TypeId of the last Test rendered, and referenceAnswer the last title
            // parsed for those types.
            if ("1500".equals(typeId) || "1600".equals(typeId)) {
                html = html + "<div class=\"question_answer\"><p class=\"answer_p\">参考答案：" + referenceAnswer
                        + "</p></div><br/>";
            }
            // <phc>n</phc> becomes the numeric character reference &#n;, so <phc>65</phc> shows as
            // A.
            html = html.replace("<phc>", "&#").replace("</phc>", ";");
            html = wrapHtml(html);
            // The header is cleared after use, so the next page needs setupHeader again.
            this.htmlHeader = "";
            // Logs the whole page at error level.
            Log.e("comdz", "TsHtml = " + html);
        }

        /**
         * Builds a modalarticle_div fragment with no head or closing tags, with question numbering
         * and the record position both starting at 0. The source is wrapped in a Test root, so its
         * own top-level elements are dispatched as in generateHtml.
         */
        public String buildModalArticle(String source, int displayMode) {
            questionNumber = 0;
            index = 0;
            nodeName = "";
            content = "";
            List<String> options = new ArrayList<String>();
            options.clear();
            // Unlike generateHtml, empty <Blk></Blk> pairs are not rewritten here.
            String xml = "<Test>" + source + "</Test>";
            removeHtmlHeader(xml);
            Document document;
            try {
                // The XML is encoded as UTF-8 and decoded back through readStream before parsing.
                document = DocumentHelper.parseText(readStream(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
            } catch (Exception e) {
                e.printStackTrace();
                document = null;
            }
            List<Element> elements = document.getRootElement().elements();
            html = "<div class=\"modalarticle_div\">";
            for (int i = 0; i < elements.size(); i++) {
                String name = elements.get(i).getName();
                nodeName = name;
                if (name.equals("Test")) {
                    if (i < elements.size() - 1) {
                        appendTest(elements, i, options, displayMode, false);
                    } else {
                        appendTest(elements, i, options, displayMode, true);
                    }
                } else if (name.equals("db")) {
                    appendPaperTitle(elements, i);
                } else if (name.equals("xb")) {
                    appendPaperSubtitle(elements, i);
                } else if (name.equals("tg")) {
                    appendTestTitle(elements, i);
                } else if (name.equals("T")) {
                    appendTextBlock(elements, i);
                } else if (name.equals("img")) {
                    content = elements.get(i).getText();
                    content = formatImage(content, 0);
                    html = html + content;
                } else if (name.equals("Qs")) {
                    appendQuestion(elements, i, options, displayMode);
                } else if (name.equals("nop")) {
                    appendNopBlock(elements, i, options);
                } else if (name.equals("Tk")) {
                    appendTk(elements, i, options, displayMode, false);
                } else if (name.equals("Part")) {
                    appendPart(elements, i, options, displayMode);
                } else if (name.equals("Box")) {
                    collectBoxTexts(elements, i, options);
                } else if (name.equals("Mmo")) {
                    appendTextArea(elements, i);
                } else if (name.equals("Led")) {
                    appendLedTextArea(elements, i);
                } else if (name.equals("Ins")) {
                    appendInsertBlock(elements, i);
                } else if (name.equals("Lt")) {
                    storeLtText(elements, i);
                } else if (name.equals("La")) {
                    storeLaText(elements, i);
                } else if (name.equals("Sa")) {
                    appendShortAnswer(elements, i);
                } else if (name.equals("Sc")) {
                    storeScoreText(elements, i);
                }
            }
            html = html.replace("<phc>", "&#");
            html = html.replace("</phc>", ";");
            // The fragment stays in html and is also returned.
            return html = html + "</div>";
        }

        /**
         * Returns the index of the ')' that closes the first parenthesised group after index 0, so
         * "Tom(B)(12)" gives 5. Deleting that many characters leaves the ')' at the front, as in
         * ")(12)", which parenContent and the next parenLength step over. Null, empty, or a
         * leading '(' gives 0, and the bounds rule of parenContent applies here too.
         */
        private int parenLength(String str) {
            if (str != null) {
                String temp = "";
                if (!str.equals("")) {

                    char[] s1 = str.toCharArray();
                    int i = 0;
                    int pos = 0;
                    while (s1[i] != '(') {
                        // 考虑到没有字符的情况
                        if (s1[i] == '\0') {
                            return 0;
                        }
                        i++;
                        if (s1[i] == '(') {
                            pos = i + 1;
                            while (s1[pos] != ')') {
                                temp = temp + s1[pos];
                                pos++;
                            }
                        }
                    }
                    return pos;
                }
            }
            return 0;
        }

        /**
         * Expands an item that mixes {…} and […] into its text variants, working from the item's
         * image name. A {…} value splits on '|', and options containing […] are parsed again and
         * expanded into every combination. A […] value is parsed into text and {…} parts and
         * expanded the same way, with an empty first variant. A nested bracket of the same kind,
         * or a deeper mix, returns early with the lists null or partly filled.
         */
        void buildNestedOptions(QuestionItem qe, int outerindex) {

            qe.segments = null;
            qe.extraTexts = null;
            qe.questionTexts = null;

            // Anything that does not start with '{' or '[' ends in the else branch and returns
            // with all three lists null.
            String temps = qe.getImageName();
            String joined = "";

            if (temps!=null&&temps.substring(0, 1).charAt(0) == '{') {
                String choiceContents = temps.substring(1, temps.length() - 1);// 去掉{}得到选项内容

                // The {…} content is not trimmed; a nested '{' returns with the lists null.
                if (choiceContents.indexOf("{") > -1) {
                    return;
                }

                qe.segments = new ArrayList<String>();
                qe.extraTexts = new ArrayList<String>();
                qe.questionTexts = new ArrayList<String>();

                List<String> list=new ArrayList<String>();


                splitPipeList(choiceContents,list);

                // The group's tag is "<Option" + (outerindex+1) + "1>", which is <Option11> for
                // outerindex 0.
                qe.setImageName("<Option" + String.valueOf(outerindex + 1) + "1>");
                qe.addExtraText(qe.getImageName());

                for(int i=0;i<list.size();i++){
                    String jk=list.get(i);
                    // Only options containing '[' are parsed again; plain options are added as one
                    // variant each.
                    if(jk.indexOf("[")>-1){
                        ItemListBean bst=new ItemListBean();

                        parseSegments(jk,bst);

                        List<QuestionItem> zz=bst.getItems();
                        String xxx="";
                        for(int m=0;m<bst.getCount();m++){
                            QuestionItem o=zz.get(m);
                            switch (o.getNumber()) {
                                case 0: {// 普通文本

                                    o.segments = new ArrayList<String>();
                                    o.addSegment(o.getXmlContent());// 添对象自己
                                    o.extraTexts = null;
                                    o.questionTexts = null;
                                    o.setImageName(o.getXmlContent());
                                    break;
                                }
                                // A {…} or mixed part inside an option stops the expansion,
                                // leaving qe with the variants added so far.
                                case 1: {
                                    return;
                                }
                                case 2: {
                                    buildBracketOptions(o);
                                    break;
                                }
                                case 3: {
                                    return;
                                }
                                default:
                                    break;
                            }
                            // xxx rebuilds the option's display text from its parts, joined by
                            // spaces, so "very [much]" stays "very [much]", and it replaces the
                            // option in list.
                            xxx=xxx!=null&&!xxx.equals("")?xxx+" "+o.getImageName() : xxx+o.getImageName();
                            zz.set(m, o);
                        }
                        bst.setItems(zz);
                        list.remove(i);
                        list.add(i, xxx);
                        List<String> totalSegments = new ArrayList<String>();
                        for (int n = 0; n < bst.getCount(); n++) {

                            List<String> t = bst.getItems().get(n).getSegments();

                            // Each part multiplies the variants: the list so far is repeated once
                            // per new variant, and variant x is joined onto copy x. For "very"
                            // then "[much]" the list goes from very, to very and very, to very and
                            // very much. A space separates the pieces unless the new piece is
                            // empty or starts with ',' or '.', or the earlier piece is empty.
                            if (totalSegments.size() == 0) {
                                for (int y = 0; y < t.size(); y++) {
                                    totalSegments.add(t.get(y));
                                }
                            }
                            else{
                                int originsize = totalSegments.size();
                                int nowsize = t.size();

                                // nowsize-1 extra copies of the first originsize entries give
                                // nowsize blocks of originsize entries, and block x is the one
                                // joined with variant x below.
                                for(int x = 0;x<nowsize-1;x++){

                                    for(int u=0;u<originsize;u++){
                                        totalSegments.add(totalSegments.get(u));
                                    }
                                }

                                for(int x=0;x<nowsize;x++){

                                    for(int u=0;u<originsize;u++){

                                        String onenow = t.get(x);
                                        int pos = x*originsize+u;
                                        String combined;
                                        if(onenow!=null&&!onenow.equals("")){
                                            if(onenow.substring(0, 1).charAt(0)!=','&&onenow.substring(0, 1).charAt(0)!='.'
                                                    &&totalSegments.get(pos)!=null&&!totalSegments.get(pos).equals("")){
                                                combined = totalSegments.get(pos)+" "+onenow;
                                            }
                                            else{
                                                combined = totalSegments.get(pos)+onenow;
                                            }
                                        }
                                        else{
                                            combined = totalSegments.get(pos);
                                        }
                                        totalSegments.remove(pos);
                                        totalSegments.add(pos, combined);
                                    }
                                }
                            }
                        }

                        for(int n=0;n<totalSegments.size();n++){
                            qe.addSegment(totalSegments.get(n));
                        }
                        totalSegments.clear();

                        for(int k=0;k<bst.getCount();k++){
                            bst.getItems().get(k).segments = null;
                            bst.getItems().get(k).extraTexts = null;
                            bst.getItems().get(k).questionTexts = null;
                        }

                    }
                    else
                    {
                        // A plain option is one variant, taken as written.
                        qe.addSegment(list.get(i));
                    }

                }

                // The question text is the options joined by '|', with each expanded option in its
                // rebuilt display form.
                int lastOne;
                for(lastOne=0;lastOne<list.size()-1;lastOne++){
                    joined=joined+list.get(lastOne)+"|";//读入选项

                }
                qe.addQuestionText(joined + list.get(lastOne));//最后一项不用加|
            } else {
                if (temps==null|| temps.substring(0, 1).charAt(0) != '[') {
                    return;
                }
                // The […] content is not trimmed; a nested '[' returns with the lists null.
                String choiceContents = temps.substring(1, temps.length() - 1);// 去掉[]得到内容
                if (choiceContents.indexOf("[") > -1) {
                    return;
                }

                qe.segments = new ArrayList<String>();
                qe.extraTexts = new ArrayList<String>();
                qe.questionTexts = new ArrayList<String>();
                ItemListBean idxSubContent = new ItemListBean();

                parseSegments(choiceContents,idxSubContent);

                List<QuestionItem> myarr=idxSubContent.getItems();
                for(int myid=0;myid<idxSubContent.getCount();myid++){
                    QuestionItem sub = myarr.get(myid);
                    switch (sub.getNumber()) {
                        case 0: {// 普通文本

                            sub.segments = new ArrayList<String>();
                            sub.addSegment(sub.getXmlContent());// 添对象自己
                            sub.extraTexts = null;
                            sub.questionTexts = null;
                            sub.setImageName(sub.getXmlContent());
                            break;
                        }
                        case 1: {
                            // A choice inside takes its own tag from myid through
                            // buildChoiceOptions; the tags built below add outerindex and the part
                            // position instead.
                            buildChoiceOptions(sub,myid);
                            break;
                        }
                        case 2:
                        case 3: {
                            return;
                        }
                        default:
                            break;
                    }
                    myarr.set(myid, sub);
                }
                idxSubContent.setItems(myarr);

                qe.setImageName("[");

                // The image name lists the parts in order, with each choice written as "<Option" +
                // (outerindex+1) + (cd+1) + (lab+1) + "1>". For outerindex 0 and "[a {b|c}]" it is
                // "[a <Option1211>]", and that tag and "b|c" are added as extra and question text.
                for(int cd=0;cd<idxSubContent.getCount();cd++){

                    if(idxSubContent.getItems().get(cd).getNumber()==1){

                        for(int lab=0;lab<idxSubContent.getItems().get(cd).getQuestionTexts().size();lab++){
                            String tx="<Option"+String.valueOf(outerindex + 1)+String.valueOf(cd+1)+String.valueOf(lab + 1)+"1>";
                            qe.addExtraText(tx);
                            qe.addQuestionText(idxSubContent.getItems().get(cd).getQuestionTexts().get(lab));
                            if (cd == 0)
                                qe.setImageName(qe.getImageName() + tx);
                            else
                                qe.setImageName(qe.getImageName() +" "+ tx);
                        }

                    }
                    else if(idxSubContent.getItems().get(cd).getNumber()==0){
                        if (cd == 0)
                            qe.setImageName(qe.getImageName() + idxSubContent.getItems().get(cd).getImageName());
                        else
                            qe.setImageName(qe.getImageName() +" "+ idxSubContent.getItems().get(cd).getImageName());
                    }

                }
                qe.setImageName(qe.getImageName() + "]");


                // 将结果归为一类
                List<String> totalSegments = new ArrayList<String>();
                // Combines the parts' variants as in the {…} branch, so "[a {b|c}]" gives "a b"
                // and "a c".
                for (int z = 0; z < idxSubContent.getCount(); z++) {

                    List<String> t = idxSubContent.getItems().get(z).segments;

                    if (totalSegments.size() == 0) {
                        for (int y = 0; y < t.size(); y++) {
                            totalSegments.add(t.get(y));
                        }
                    }
                    else{
                        int originsize = totalSegments.size();
                        int nowsize = t.size();
                        for(int x = 0;x<nowsize-1;x++){

                            for(int u=0;u<originsize;u++){
                                totalSegments.add(totalSegments.get(u));
                            }
                        }

                        for(int x=0;x<nowsize;x++){

                            for(int u=0;u<originsize;u++){

                                String onenow = t.get(x);
                                int pos = x*originsize+u;
                                String combined;
                                if(onenow!=null&&!onenow.equals("")){
                                    if(onenow.substring(0, 1).charAt(0)!=','&&onenow.substring(0, 1).charAt(0)!='.'
                                            &&totalSegments.get(pos)!=null&&!totalSegments.get(pos).equals("")){
                                        combined = totalSegments.get(pos)+" "+onenow;
                                    }
                                    else{
                                        combined = totalSegments.get(pos)+onenow;
                                    }
                                }
                                else{
                                    combined = totalSegments.get(pos);
                                }
                                totalSegments.remove(pos);
                                totalSegments.add(pos, combined);
                            }
                        }
                    }
                }
                // The empty first variant, as in buildBracketOptions, lets a combination leave out
                // the whole bracket; for "[a {b|c}]" the segments end up as "", "a b" and "a c".
                qe.addSegment("");
                for(int n=0;n<totalSegments.size();n++){
                    qe.addSegment(totalSegments.get(n));
                }
                totalSegments.clear();

                // The parts' lists are released, so only qe keeps the variants.
                for(int myid=0;myid<idxSubContent.getCount();myid++){
                    idxSubContent.getItems().get(myid).segments = null;
                    idxSubContent.getItems().get(myid).extraTexts = null;
                    idxSubContent.getItems().get(myid).questionTexts = null;
                }
            }
        }
}
