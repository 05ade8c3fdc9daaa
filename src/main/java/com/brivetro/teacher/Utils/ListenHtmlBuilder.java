/*
 * Turns one listening question, given as an XML fragment, into an HTML string for a web view, and
 * keeps the audio and image file names it finds. buildHtml picks a layoutType from the sub-type
 * code, then from typeId. It wraps the fragment in a My root and lets parseQuestions fill shared
 * fields: results, infoList, the audio and image lists, the question image and the
 * listening-script HTML. It then writes a common header and audio player, followed by a
 * layout-specific body built from those fields. getImagePaths, getAudioPaths and getMainText read
 * what the latest buildHtml call left, so they are called after it.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivetro.teacher.widget.ListenHtmlInfo;
import com.brivetro.teacher.widget.ListenHtmlResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Every buildHtml call rewrites the same instance fields, so one instance handles one question at
 * a time. Fields that a given call does not reassign, such as imageList, optionImageList or
 * textList, still hold what an earlier call stored.
 */
public class ListenHtmlBuilder {
    /**
     * Set by buildHtml before parsing. parseQuestions compares it with 13600 and 13800 to send La
     * elements to parseSmallItems, and buildHtml uses it again to choose the source of the shared
     * audio player.
     */
    private int typeId;
    /**
     * Scratch holder for the question being built in layout 4. parseQuestions fills it from a Qs
     * element, and case 4 reuses the field when reading infoList entries back.
     */
    private ListenHtmlInfo currentInfo;
    /**
     * File name read from a top-level T/p/img element in the base layouts. The render cases append
     * it to imageDir to draw the large picture above the questions.
     */
    private String questionImage;
    /**
     * Created only for sub-type 1717. parseListenAudio adds one file name per '/'-separated
     * segment of the La text, and case 9 gives question i the player for entry i - 1, so the
     * segment order must match the question order.
     */
    private List<String> audioList;
    /**
     * Holds an audio file name: the first bracketed token of the La text, or of the last Sm
     * element parsed. It is the src of the shared player, the first entry of getAudioPaths, and
     * the value getMainText returns.
     */
    private String mainText;
    /**
     * Children of the current T element in layouts 5 and 9. It is overwritten for each T, so after
     * parsing it holds only the last one.
     */
    private List<Element> partElements;
    /**
     * Text of the child-less paragraphs in the first T of sub-type 1713. Case 5 writes each one as
     * a style4_part paragraph above the images.
     */
    private List<String> textParts;
    /**
     * smallAudioList, smallSecondList and smallThirdList are parallel: entry k of each comes from
     * the first, second and third bracketed token of the k-th Sm element.
     */
    private List<String> smallAudioList;
    private List<String> smallSecondList;
    private List<String> smallThirdList;
    /**
     * Children of the latest Box element. Only the texts copied into boxTexts or optionImageList
     * are used later.
     */
    private List<Element> boxElements;
    /**
     * Created only for layout 4. Its size sets how many choices each question shows. Outside
     * sub-types 1707, 1708 and 1718, it also sets how many leading questions are blank-choice
     * questions.
     */
    private List<String> boxTexts;
    /**
     * Paragraph texts for layouts 4 and 6. In layout 4, entry 0 is the lead paragraph, the next
     * entries label the box rows, and the last entry is shown before question 6 in detail mode.
     */
    private List<String> partTexts;
    /**
     * Image names taken from paragraphs of the first T in sub-type 1713. Case 5 loads them from
     * the remote book image base rather than from imageDir.
     */
    private List<String> partImages;
    /**
     * Texts of every child of the T at position 2 in sub-type 1713. Case 5 writes them after the
     * lettered option images.
     */
    private List<String> textList;
    /**
     * toLetter indexes this with the 1-based option number minus one: 1 gives A, 3 gives C, 26
     * gives Z. 0, or any number above 26, has no entry and throws.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Used instead of letters only for sub-type 1707, which therefore accepts just the numbers 1
     * (T) and 2 (F).
     */
    private String[] trueFalseLetters = {"T", "F"};// 是否正确
    /**
     * Stem images for sub-types 1715 and 1717. Case 5 loads the 1715 images from the remote base,
     * and case 9 loads the 1717 images from imageDir.
     */
    private List<String> imageList;
    /**
     * Option pictures for layouts 5 and 9. Besides providing the lettered images, its size sets
     * how many blank radio choices each question in cases 5 and 9 gets.
     */
    private List<String> optionImageList;
    /**
     * Reset on every buildHtml call. parseLeadAudio appends one file per Lts element, and cases 1
     * and 7 read entry i - 1 for question i.
     */
    private List<String> leadAudioList;
    /**
     * Rebuilt for each Qs in parseQuestions and stored in that question's info. While drawing
     * choices, buildHtml points it at each info's list in turn.
     */
    private List<String> optionList;
    /**
     * Option strings that contain ".jpg", collected so that getImagePaths can report them.
     */
    private List<String> optionImages;
    /**
     * Set to -1 before a question's options are read. It becomes 1 if the last option child
     * processed was an image and 0 if it was text. buildHtml draws an img for 1, a text span for
     * 0, and nothing for -1.
     */
    private int optionStyle;
    /**
     * Parsed from the sub-type string in buildHtml. Most of the branching in both parsing and
     * rendering depends on it.
     */
    private int subTypeCode;
    /**
     * One entry per Qs element, in document order. The render loops read entry i - 1 for question
     * i, and cases 4, 5 and 9 take the question count from its size.
     */
    public List<ListenHtmlResult> results;
    /**
     * Stays 0 only until buildHtml maps the codes to a value from 1 to 9. Both parseQuestions and
     * the render switch branch on it, so they must agree on what each value means.
     */
    private int layoutType;
    private ListenHtmlResult currentResult;
    private List<ListenHtmlInfo> infoList;
    /**
     * Reused by getAudioPaths, which clears and refills it. A caller still holding an earlier
     * returned list sees it change.
     */
    private List<String> audioPaths = new ArrayList<>();
    /**
     * Reused by getImagePaths the same way: cleared and refilled on each call rather than
     * replaced.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * When non-null, the answer line is left out in cases 1, 2, 3, 5, 6, 7 and 9. Case 4 ignores
     * it. buildHtml never assigns it, and the field is package-private.
     */
    String answerOverride;
    /**
     * Kept only so getImageWidthPercent can read the screen width.
     */
    private Context context;
    /**
     * Output buffer, replaced by a new StringBuffer on every buildHtml call.
     */
    private StringBuffer html;
    private String imageDir;          // 题目配图路径
    /**
     * Listening-script HTML set by parseOriginalText. Every detail view appends it inside the
     * answerDown_div, which starts hidden.
     */
    private String originalHtml;
    private String audioDir;          // 题目音频路径

    public ListenHtmlBuilder() {
        new HashMap<>();
    }

    private void initBasePaths() {
        String root = StorageUtils.getStoragePath(0L);
        imageDir = "file:///" + root + "Resource" + "/images/";
        audioDir = "file:///" + root + "Resource" + "/mp3/";
    }
    /**
     * Opens the test_div container without closing it; the closing tags written at the end of
     * buildHtml close it. The data_ attributes carry the test id, type id and sub-type string
     * exactly as passed in.
     */
    private void appendTestDiv(String testId, int typeId, String subType) {
        html.append("<div class=\"test_div\" id=\"test_div\" data_testid=\"" + testId
                + "\" data_typeid=\"" + typeId + "\" data_subtypeid=\"" + subType + "\">");
    }

    /**
     * Reads the first bracketed token of the La text. Splitting "(a.mp3)(x)" on ')' gives
     * "(a.mp3"; dropping the first character leaves "a.mp3", which is stored in mainText. For
     * sub-type 1717 the text is also split on '/', and each segment adds its own first token to
     * audioList: "(a.mp3)(x)/(b.mp3)(y)" adds a.mp3 and b.mp3. An empty first piece makes
     * substring throw StringIndexOutOfBoundsException.
     */
    private void parseListenAudio(Element audioElement) {
        String text = audioElement.getText();
        String[] parts = text.split("\\)");
        String path = parts[0].substring(1, parts[0].length());
        mainText = path;
        int subtype = subTypeCode;
        // audioList is created by buildHtml only for sub-type 1717, which is the same condition
        // tested here, so the list exists whenever this branch adds to it.
        if (subtype == 1717) {
            String[] audios = text.split("\\/");
            for (int j = 0; j < audios.length; j++) {
                String[] audioSubparts = audios[j].split("\\)");
                String audio = audioSubparts[0].substring(1, audioSubparts[0].length());
                audioList.add(audio);
            }
        }
    }

    /**
     * Appends the first bracketed token of an Lts element to leadAudioList, one entry per call, so
     * the list follows the Lts order in the document. The text must split on ')' into at least
     * three non-empty pieces, as in "(a.mp3)(b)(c)". The text "(a.mp3)(b)" leaves no third piece
     * and throws ArrayIndexOutOfBoundsException.
     */
    private void parseLeadAudio(Element leadAudioElement) {
        String text = leadAudioElement.getText();
        String[] parts = text.split("\\)");
        String path = parts[0].substring(1, parts[0].length());
        leadAudioList.add(path);
        parts[1].substring(1, parts[1].length());
        parts[2].substring(1, parts[2].length());
    }

    /**
     * Converts a 1-based option number string to its letter: "2" becomes index 1 and yields "B",
     * or "F" under sub-type 1707. Non-numeric input throws NumberFormatException, and numbers
     * outside the table throw ArrayIndexOutOfBoundsException. Answers and student answers passed
     * here must therefore be plain digits within range.
     */
    private String toLetter(String numStr) {
        int index = Integer.parseInt(numStr) - 1;
        if (subTypeCode == 1707) {
            return trueFalseLetters[index];
        }
        return letters[index];
    }

    /**
     * Gives the percentage of the screen width left after a fixed 48-pixel margin, used as the
     * max-width of stem images. A 1080-pixel screen gives (1080 - 48) / 1080 * 100 = 95.5, which
     * the int cast truncates to 95. It reads context, so it works only after buildHtml has stored
     * one.
     */
    private int getImageWidthPercent() {
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float imgWidth = screenWidth - 48;
        return (int) (imgWidth / screenWidth * 100);
    }

    /**
     * Used for La elements when typeId is 13600 or 13800. The three lists are recreated on every
     * call, so only the latest La counts, and mainText ends up as the audio of the last Sm.
     */
    private void parseSmallItems(Element rootMyElement) {
        smallAudioList = new ArrayList<>();
        smallSecondList = new ArrayList<>();
        smallThirdList = new ArrayList<>();

        List<Element> smElements = rootMyElement.elements("Sm");
        for (int j = 0; j < smElements.size(); j++) {
            Element element = smElements.get(j);
            String text = element.getText();
            // Each Sm text is split on ')' and the first character of each piece is dropped:
            // "(a.mp3)(b)(c)" adds a.mp3, b and c to the three parallel lists. Fewer than three
            // non-empty pieces throws.
            String[] parts = text.split("\\)");
            String path = parts[0].substring(1, parts[0].length());
            String tmp2 = parts[1].substring(1, parts[1].length());
            String tmp3 = parts[2].substring(1, parts[2].length());
            mainText = path;

            smallAudioList.add(path);
            smallSecondList.add(tmp2);
            smallThirdList.add(tmp3);
        }
    }

    /**
     * Builds the listening-script HTML from the p children of the element's T child; if there is
     * no T, the call throws NullPointerException.
     */
    private void parseOriginalText(Element icnsRootElement) {
        List<Element> iElementList = icnsRootElement.element("T").elements("p");
        originalHtml = "";
        StringBuffer sb = new StringBuffer();
        for (int k = 0; k < iElementList.size(); k++) {
            if (iElementList.get(k).elements("I") != null && iElementList.get(k).elements("I").size() > 0) {
                sb.append(iElementList.get(k).asXML().replace("<p>", "<p class=\"answerDown_div\">"));
            } else {
                sb.append("<p class=\"answerDown_div\">" + iElementList.get(k).getText() + "</p>");
            }
        }
        originalHtml = sb.toString();
    }
    /**
     * 解析题目
     */
    private void parseQuestions(String questionStr, int splitType) {

        questionStr = (subTypeCode == 1216 || subTypeCode == 1217 || subTypeCode == 1227 || subTypeCode == 1228)
                ? questionStr.replaceAll("<I>", "").replaceAll("</I>", "") : questionStr;

        Document document = null;
        try {
            document = DocumentHelper.parseText(questionStr);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // The caller wraps the fragment in a My root so that several top-level elements parse as
        // one document. Its direct children are walked in order and routed by element name and
        // layoutType.
        List<Element> elements = document.getRootElement().elements();
        //for each question
        for (int i = 0; i < elements.size(); i++) {
            Element myElement = elements.get(i);
            // Layout 4 (sub-types 1701, 1707, 1708, 1718): Box items become shared choices, T
            // children become paragraph texts, and each Qs adds a result and possibly an info
            // entry.
            if (layoutType == 4) {
                //先把每题的选项框放入boxElement
                if (myElement.getName().equals("Box")) {
                    // Each Box child's text is one shared choice. A second Box appends further
                    // choices to boxTexts instead of replacing them.
                    boxElements = myElement.elements();
                    for (int j = 0; j < boxElements.size(); j++) {
                        boxTexts.add(boxElements.get(j).getText());
                    }
                } else if (myElement.getName().equals("T")) {
                    // Every child of a top-level T adds one paragraph string to partTexts, in
                    // document order; case 4 later reads these strings by position.
                    List<Element> elements1 = myElement.elements();
                    for (int j = 0; j < elements1.size(); j++) {
                        partTexts.add(elements1.get(j).getText());
                    }
                } else if (myElement.getName().equals("Qs")) {
                    // Every Qs adds a result. Under 1707, 1708 and 1718 every Qs also adds an info
                    // entry, but elsewhere only a Qs with two or more children does, so results
                    // and infoList can differ in length.
                    currentResult = new ListenHtmlResult();
                    List<Element> tmElements = myElement.elements();

                    // The As attribute holds the 1-based correct option number, which toLetter
                    // turns into a letter: "1" becomes "A", or "T" under 1707.
                    String answerNo = myElement.attributeValue("As");
                    String answerStr = toLetter(answerNo);
                    currentResult.setAnswerNo(answerNo);
                    currentResult.setAnswerStr(answerStr);
                    results.add(currentResult);

                    // These three sub-types keep only the stem, taken from the first p of the Qs's
                    // T child. When rendering, every question offers all boxTexts items as its
                    // choices.
                    if (subTypeCode == 1707 || subTypeCode == 1708 || subTypeCode == 1718) {//判断对错
                        currentInfo = new ListenHtmlInfo();
                        for (int k = 0; k < tmElements.size(); k++) {
                            if (tmElements.get(k).getName().equals("T")) {
                                String info = tmElements.get(k).element("p").getText();
                                currentInfo.setTimu(info);
                            }
                        }
                        infoList.add(currentInfo);
                    } else {

                        // A Qs with a single child counts only as a blank-choice question. A
                        // larger Qs gets an info entry whose stem is the first p of its T, with
                        // one option per Opt child taken from that Opt's T/p.
                        if (tmElements.size() > 1) {
                            currentInfo = new ListenHtmlInfo();
                            optionList = new ArrayList<>();
                            //options
                            for (int j = 0; j < tmElements.size(); j++) {
                                if (tmElements.get(j).getName().equals("T")) {
                                    String info = tmElements.get(j).element("p").getText();
                                    currentInfo.setTimu(info);
                                } else if (tmElements.get(j).getName().equals("Opt")) {
                                    String option = tmElements.get(j).element("T").element("p").getText();
                                    optionList.add(option);
                                }
                            }
                            currentInfo.setOptionList(optionList);
                            infoList.add(currentInfo);
                        }
                    }

                } else if (myElement.getName().equals("Lt")) {
                    // Lt and La are handled the same way in every layout branch: Lt gives the
                    // listening-script HTML, and La gives the audio.
                    parseOriginalText(myElement);
                } else if (myElement.getName().equals("La")) {
                    parseListenAudio(myElement);
                }
            } else if (layoutType == 9 || layoutType == 5) {
                // Layouts 5 and 9: T elements carry stem or option images depending on the
                // sub-type, Qs elements add only answers, and a Box under 1715 or 1717 supplies
                // the option images.
                if (myElement.getName().equals("T")) {
                    partElements = myElement.elements();
                    if (subTypeCode == 1713) {
                        // 按元素在题目中的位置区分：第一个为段落与配图，第三个为段落，其余为选项图片
                        if (i == 0) {
                            // Here i is the position among all My children, including Qs, Lt and
                            // La. The fragment must therefore put the paragraph-and-image T first
                            // and the text T third; a T at any other position is read as option
                            // images.
                            textParts = new ArrayList<>();
                            partImages = new ArrayList<>();
                            for (int j = 0; j < partElements.size(); j++) {
                                Element element1 = partElements.get(j);
                                // In the first T, a p with child elements contributes only its img
                                // children to partImages, while a p with no child elements
                                // contributes its text to textParts.
                                if (element1.getName().equals("p")) {
                                    List<Element> elements1 = element1.elements();
                                    if (elements1.size() > 0) {
                                        for (int k = 0; k < elements1.size(); k++) {
                                            if (elements1.get(k).getName().equals("img")) {
                                                partImages.add(elements1.get(k).getText());
                                            }
                                        }
                                    } else {
                                        textParts.add(element1.getText());
                                    }
                                }
                            }
                        } else if (i == 2) {
                            textList = new ArrayList<>();
                            for (int j = 0; j < partElements.size(); j++) {
                                textList.add(partElements.get(j).getText());
                            }
                        } else {
                            optionImageList = new ArrayList<>();
                            for (int j = 0; j < partElements.size(); j++) {
                                // Every child of such a T must have an img child; otherwise
                                // element("img") returns null and getText throws
                                // NullPointerException.
                                optionImageList.add(partElements.get(j).element("img").getText());
                            }
                        }
                    } else if (subTypeCode == 1715) {
                        // Sub-type 1715 collects stem images from p children, either as a direct
                        // img or as the img inside a Mid. partImages and textParts stay untouched.
                        imageList = new ArrayList<String>();
                        for (int j = 0; j < partElements.size(); j++) {
                            Element element1 = partElements.get(j);
                            if (element1.getName().equals("p")) {
                                List<Element> elements1 = element1.elements();
                                if (elements1.size() > 0) {
                                    for (int k = 0; k < elements1.size(); k++) {
                                        if (elements1.get(k).getName().equals("Mid")) {
                                            String mid = element1.element("Mid").elementText("img");
                                            imageList.add(mid);
                                        } else if (elements1.get(k).getName().equals("img")) {
                                            imageList.add(elements1.get(k).getText());
                                        }
                                    }
                                }
                            }
                        }

                    } else if (subTypeCode == 1717) {
                        // Sub-type 1717 reads images the same way from both PI and p children, all
                        // into one imageList in document order.
                        imageList = new ArrayList<String>();
                        for (int j = 0; j < partElements.size(); j++) {
                            Element element1 = partElements.get(j);
                            if (element1.getName().equals("PI")) {
                                List<Element> elements1 = element1.elements();
                                if (elements1.size() > 0) {
                                    for (int k = 0; k < elements1.size(); k++) {
                                        if (elements1.get(k).getName().equals("Mid")) {
                                            String mid = element1.element("Mid").elementText("img");
                                            imageList.add(mid);
                                        } else if (elements1.get(k).getName().equals("img")) {
                                            imageList.add(elements1.get(k).getText());
                                        }
                                    }
                                }
                            } else if (element1.getName().equals("p")) {
                                List<Element> elements1 = element1.elements();
                                if (elements1.size() > 0) {
                                    for (int k = 0; k < elements1.size(); k++) {
                                        if (elements1.get(k).getName().equals("Mid")) {
                                            String mid = element1.element("Mid").elementText("img");
                                            imageList.add(mid);
                                        } else if (elements1.get(k).getName().equals("img")) {
                                            imageList.add(elements1.get(k).getText());
                                        }
                                    }
                                }
                            }
                        }

                    } else {//其他
                        // For the remaining layout-5 sub-types, each child of T is one option
                        // image, taken from its img child.
                        optionImageList = new ArrayList<>();
                        for (int j = 0; j < partElements.size(); j++) {
                            optionImageList.add(partElements.get(j).element("img").getText());
                        }
                    }
                } else if (myElement.getName().equals("Qs")) {
                    // In these layouts a Qs carries only its answer. The choices drawn later are
                    // blanks, and their number comes from optionImageList.
                    currentResult = new ListenHtmlResult();
                    String answerNo = myElement.attributeValue("As");
                    String answerStr = toLetter(answerNo);
                    currentResult.setAnswerNo(answerNo);
                    currentResult.setAnswerStr(answerStr);

                    results.add(currentResult);
                } else if (myElement.getName().equals("Lt")) {
                    parseOriginalText(myElement);
                } else if (myElement.getName().equals("La")) {
                    parseListenAudio(myElement);
                }

                // This check runs after the name dispatch above, so a Box under 1715 or 1717
                // replaces any optionImageList built earlier with the texts of the Box's children.
                if ((subTypeCode == 1715 || subTypeCode == 1717) && myElement.getName().equals("Box")) {
                    optionImageList = new ArrayList<>();
                    boxElements = myElement.elements();
                    for (int j = 0; j < boxElements.size(); j++) {
                        optionImageList.add(boxElements.get(j).getText());
                    }
                }

            } else if (layoutType == 6) {

                // Layout 6 (sub-type 7301): each Qs becomes one fill-in question with a single
                // input box.
                if (myElement.getName().equals("Qs")) {

                    currentResult = new ListenHtmlResult();
                    ListenHtmlInfo info = new ListenHtmlInfo();
                    if (myElement.getName().equals("Qs")) {
                        optionList = new ArrayList<>();
                        optionImages = new ArrayList<>();

                        optionStyle = -1;
                        String answerNo = myElement.attributeValue("As");
                        String answerStr;
                        String answerExt = "";
                        List<Element> tmElements = myElement.elements();


                        // Only the first Ext child is read. Because of the break, any later Ext
                        // elements are ignored.
                        for (int j = 0; j < tmElements.size(); j++) {
                            if (tmElements.get(j).getName().equals("Ext")) {
                                answerExt = tmElements.get(j).getText();
                                break;
                            }
                        }
                        // Example: As "x#" with an Ext child "y" gives answerStr "x#;y", which
                        // case 6 shows as "x;y" after removing '#'. Without an Ext, answerStr is
                        // As unchanged.
                        if (answerExt != null && !answerExt.equals("")) {
                            currentResult.setAnswerExtStr(answerExt);
                            answerStr = answerNo + ";" + answerExt;
                        } else {
                            answerStr = answerNo;
                        }
                        // The stored answer number drops the last character of As, so "x#" becomes
                        // "x". An empty As throws StringIndexOutOfBoundsException.
                        currentResult.setAnswerNo(answerNo.substring(0, answerNo.length() - 1));
                        currentResult.setAnswerStr(answerStr);

                        results.add(currentResult);

                        // One empty entry gives case 6 exactly one input box for this question.
                        optionList.add("");
                        info.setOptionList(optionList);
                        infoList.add(info);
                    }

                } else if (myElement.getName().equals("T")) {
                    // The T children's texts go to partTexts, in order.
                    List<Element> tempElements = myElement.elements();
                    for (int k = 0; k < tempElements.size(); k++) {
                        partTexts.add(tempElements.get(k).getText());
                    }
                } else if (myElement.getName().equals("Lt")) {
                    parseOriginalText(myElement);
                } else if (myElement.getName().equals("La")) {
                    parseListenAudio(myElement);
                }
            } else {
                // Remaining layouts 1, 2, 3, 7 and 8. A new result and info are created for every
                // child, but they are stored only when the child is a Qs.
                currentResult = new ListenHtmlResult();
                ListenHtmlInfo info = new ListenHtmlInfo();
                if (myElement.getName().equals("Qs")) {
                    optionList = new ArrayList<>();
                    optionImages = new ArrayList<>();

                    optionStyle = -1;

                    String answerNo = myElement.attributeValue("As");
                    String answerStr = "";
                    String answerExt = "";
                    // Choice layouts store the letter form of As. Layouts 3 and 8 store answers
                    // the way layout 6 does: As plus any first Ext joined by ';', with the answer
                    // number shortened by one character.
                    if (layoutType == 1 || layoutType == 2 || layoutType == 7) {
                        answerStr = toLetter(answerNo);
                        currentResult.setAnswerStr(answerStr);
                        currentResult.setAnswerNo(answerNo);
                    } else {
                        List<Element> tmElements = myElement.elements();


                        for (int j = 0; j < tmElements.size(); j++) {
                            if (tmElements.get(j).getName().equals("Ext")) {
                                answerExt = tmElements.get(j).getText();
                                break;
                            }
                        }
                        if (answerExt != null && !answerExt.equals("")) {
                            currentResult.setAnswerExtStr(answerExt);
                            answerStr = answerNo + ";" + answerExt;
                        } else {
                            answerStr = answerNo;
                        }
                        currentResult.setAnswerNo(answerNo.substring(0, answerNo.length() - 1));
                        currentResult.setAnswerStr(answerStr);
                    }
                    results.add(currentResult);

                    // Layout 1 takes the stem from the T child of the Qs; the loop stops after the
                    // first T it finds.
                    if (layoutType == 1) {
                        List<Element> tmElements = myElement.elements();
                        for (int j = 0; j < tmElements.size(); j++) {
                            if (tmElements.get(j).getName().equals("T")) {
                                // Reads the p children of the first T through
                                // myElement.element("T"). Because the loop breaks at the first T,
                                // this is the same element the loop matched.
                                List<Element> iElements = myElement.element("T").elements("p");
                                // For these four sub-types only the first child of T is checked.
                                // If it is a p, each Lts inside it adds one entry to
                                // leadAudioList, which case 1 uses as the question's own audio.
                                if (subTypeCode == 1216 || subTypeCode == 1217 || subTypeCode == 1227 || subTypeCode == 1228) {
                                    List<Element> leadaudioElements = tmElements.get(j).elements();
                                    Element leadaudioElement = leadaudioElements.get(0);
                                    if (leadaudioElement.getName().equals("p")) {
                                        List<Element> laElementList = leadaudioElement.elements();
                                        if (laElementList.size() > 0) {
                                            for (int k = 0; k < laElementList.size(); k++) {
                                                if (laElementList.get(k).getName().equals("Lts")) {
                                                    parseLeadAudio(laElementList.get(k));
                                                }
                                            }
                                        }
                                    }
                                }
                                String timu = "";
                                // Each qualifying p overwrites timu, so the stem ends up as the
                                // last p that has direct text or an img.
                                for (Element iElement : iElements) {
                                    if (iElement.getText() != null && !"".equals(iElement.getText())) {
                                        if (iElement.elements("I") != null && iElement.elements("I").size() > 0) {
                                            String result = iElement.asXML();
                                            timu = result.split("<Lts>")[0].substring(3, result.split("<Lts>")[0].length());
                                        } else {
                                            timu = iElement.getText();
                                        }

                                    } else {
                                        // A p with no direct text but with an img child gives the
                                        // image file name as the stem text.
                                        if (iElement.elements("img").size() > 0) {
                                            timu = iElement.element("img").getText();
                                        }
                                    }
                                }
                                info.setTimu(timu);
                                break;
                            }
                        }
                    } else if (layoutType == 3) {
                        // Layouts 3 and 8 get one empty option, so their render loops draw one
                        // input per question.
                        optionList.add("");
                    } else if (layoutType == 8) {
                        optionList.add("");
                    } else if (layoutType == 7) {
                        // Layout 7 reads only the first child of T. A p without child elements
                        // gives the stem text; otherwise its Lts children go to leadAudioList and
                        // the stem stays empty.
                        List<Element> tmElements = myElement.elements();
                        for (int j = 0; j < tmElements.size(); j++) {
                            if (tmElements.get(j).getName().equals("T")) {
                                myElement.element("T").elements("p");
                                List<Element> pElements = tmElements.get(j).elements();

                                String timu = "";
                                if (pElements.get(0).getName().equals("p")) {
                                    List<Element> laElementList = pElements.get(0).elements();
                                    if (laElementList.size() <= 0) {
                                        timu = pElements.get(0).getText();
                                    } else {
                                        for (int k = 0; k < laElementList.size(); k++) {
                                            if (laElementList.get(k).getName().equals("Lts")) {
                                                parseLeadAudio(laElementList.get(k));
                                            }
                                        }
                                    }
                                }
                                info.setTimu(timu);
                                break;
                            }
                        }
                    }
                    //ABCD
                    List<Element> iElementsAnswers = myElement.elements("Opt");
                    for (int j = 0; j < iElementsAnswers.size(); j++) {
                        List<Element> p;

                        p = iElementsAnswers.get(j).element("T").elements();
                        String singleOptText = "";
                        for (int k = 0; k < p.size(); k++) {
                            Element childElement = p.get(k);
                            if (childElement.getName().equals("p")) {
                                if (!TextUtils.isEmpty(childElement.asXML())) {
                                    Element imgElement = childElement.element("img");
                                    // A p counts as an image option only when it has an img child
                                    // and no direct text; the option string is then the image file
                                    // name.
                                    boolean isImage = imgElement != null && "img".equals(imgElement.getName())
                                            && TextUtils.isEmpty(childElement.getText());
                                    // 如果是图片
                                    if (isImage) {
                                        singleOptText = imgElement.getText();
                                        optionStyle = 1;
                                    } else {
                                        // phc children become HTML numeric character references:
                                        // "<phc>233</phc>" turns into "&#233;", which the web view
                                        // shows as é. The whole serialized p is kept, so its p tag
                                        // ends up in the option HTML.
                                        List<Element> phcList = childElement.elements("phc");
                                        if (phcList != null && phcList.size() > 0) {
                                            singleOptText = childElement.asXML().replaceAll("<phc>", "&#")
                                                    .replaceAll("</phc>", ";");
                                        } else {

                                            if (childElement.elements("I") != null && childElement.elements("I").size() > 0) {
                                                singleOptText = childElement.asXML();
                                            } else {
                                                singleOptText = childElement.getText();
                                            }
                                        }

                                        optionStyle = 0;
                                    }
                                }
                            } else if (childElement.getName().equals("img")) {
                                singleOptText = childElement.getText();
                                optionStyle = 1;
                            }
                        }
                        // Any option string containing ".jpg" is also listed for getImagePaths,
                        // whether it came from an img or from text.
                        if (singleOptText.contains(".jpg")) {
                            optionImages.add(singleOptText);
                        }

                        optionList.add(singleOptText);
                    }

                    // optionStyle is stored once per question, so all of its options render in one
                    // style: the one set by the last option child.
                    info.setOptionList(optionList);
                    info.setOptionStyle(optionStyle);
                    infoList.add(info);

                } else if (myElement.getName().equals("T")) {
                    // A top-level T in these layouts must have the shape T/p/img, or the call
                    // throws NullPointerException. Its image becomes the picture above the
                    // questions.
                    questionImage = myElement.element("p").element("img").getText();
                } else if (myElement.getName().equals("Lt")) {
                    parseOriginalText(myElement);

                } else if (myElement.getName().equals("La")) {
                    // With typeId 13600 or 13800 the La holds Sm children, parsed into the three
                    // small-item lists. Otherwise the La text itself gives the main audio.
                    if (typeId == 13600 || typeId == 13800) {
                        parseSmallItems(myElement);
                    } else {
                        parseListenAudio(myElement);
                    }

                }
            }
        }
    }

    /**
     * Rebuilds the reused list from the latest parse: the question image first, then option images
     * from option strings, then option image names from layouts 5 and 9. Each call returns the
     * same list object.
     */
    public List<String> getImagePaths() {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        if (!TextUtils.isEmpty(questionImage))
            imagePaths.add(questionImage);

        if (optionImages != null && optionImages.size() > 0)
            imagePaths.addAll(optionImages);
        if (optionImageList != null && optionImageList.size() > 0)
            imagePaths.addAll(optionImageList);

        return imagePaths;
    }

    /**
     * Same pattern for audio, in this order: main audio, lead audios, small-item audios, then the
     * 1717 per-question audios. Entries can repeat, because mainText is also one of the small-item
     * or 1717 audios.
     */
    public List<String> getAudioPaths() {
        if (audioPaths == null) {
            audioPaths = new ArrayList<>();
        }
        audioPaths.clear();
        if (!TextUtils.isEmpty(mainText))
            audioPaths.add(mainText);

        if (leadAudioList != null && leadAudioList.size() > 0)
            audioPaths.addAll(leadAudioList);

        if (smallAudioList != null && smallAudioList.size() > 0)
            audioPaths.addAll(smallAudioList);

        if (audioList != null && audioList.size() > 0)
            audioPaths.addAll(audioList);

        return audioPaths;
    }

    /**
     * Returns the main audio file name from the latest parse, or null if no La or Sm has ever been
     * parsed.
     */
    public String getMainText() {
        return mainText;
    }

    /**
     * 拼接听力题的HTML
     *
     * @param subTypeCode           子类型
     * @param questionStr           题目xml
     * @param index                 题编号
     * @param familiarityList       个人熟练度
     * @param totalScore            单题分数
     * @param questionStemPart      题干部分
     * @param parts                 段
     * @param type                  为1时显示熟练度、得分与学生答案
     * @param doAnswer              学生答案
     * @param scores                学生得分
     * @param classFamiliarity      班级熟练度
     * @param allTotalScore         totalScore为0时显示的总分
     */
    public String buildHtml(Context context, String testId, int typeId, String subTypeCode, String questionStr, int index,
                            int splitType, List<Integer> familiarityList, int showDetail,
                            float totalScore, String questionStemPart, String parts,
                            int type, String[] doAnswer, Float[] scores,
                            int classFamiliarity, List<Float> allTotalScore) {

        // 拼接HTML
        initBasePaths();
        // Paths are rebuilt, and typeId and context stored, before parsing, because parseQuestions
        // and getImageWidthPercent read them.
        this.typeId = typeId;
        this.context = context;

        // results and leadAudioList are reset on every call. Lists such as infoList, boxTexts,
        // partTexts or audioList are reset only in the branches below that need them.
        layoutType = 0;//base layout
        results = new ArrayList<>();
        leadAudioList = new ArrayList<>();

        // The sub-type string must be an integer, or parseInt throws NumberFormatException before
        // any output is built.
        this.subTypeCode = Integer.parseInt(subTypeCode);//子类型
        // Order matters here: the sub-type checks come before the typeId checks. Every sub-type
        // below 1300 gets layout 1 even when typeId is 13600 or 13800, and typeId decides only for
        // sub-types outside all the listed groups.
        if (this.subTypeCode < 1300) {//子类型小于1300
            infoList = new ArrayList<>();
            layoutType = 1;
        } else if (this.subTypeCode == 1307 || this.subTypeCode == 1320 || this.subTypeCode == 1321
                || this.subTypeCode == 1326 || this.subTypeCode == 1324 || this.subTypeCode == 1322
                || this.subTypeCode == 1323 || this.subTypeCode == 1327 || this.subTypeCode == 1329
                || this.subTypeCode == 1311 || this.subTypeCode == 1310) {
            infoList = new ArrayList<>();
            layoutType = 3;
        } else if (this.subTypeCode == 1701 || this.subTypeCode == 1707
                || this.subTypeCode == 1708 || this.subTypeCode == 1718) {
            // Layout 4 creates boxTexts and partTexts because parseQuestions appends to them for
            // this layout.
            boxTexts = new ArrayList<>();
            partTexts = new ArrayList<>();
            infoList = new ArrayList<>();
            layoutType = 4;
        } else if (this.subTypeCode == 1702 || this.subTypeCode == 1703
                || this.subTypeCode == 1704 || this.subTypeCode == 1705
                || this.subTypeCode == 1706 || this.subTypeCode == 1709
                || this.subTypeCode == 1710 || this.subTypeCode == 1711
                || this.subTypeCode == 1712 || this.subTypeCode == 1713
                || this.subTypeCode == 1715) {
            // Layout 5 creates no infoList; its render loop counts questions from results instead.
            layoutType = 5;
        } else if (this.subTypeCode == 7301) {
            partTexts = new ArrayList<>();
            infoList = new ArrayList<>();
            layoutType = 6;
        } else if (this.subTypeCode == 1717) {
            // audioList is created only here, matching the single sub-type for which
            // parseListenAudio fills it.
            audioList = new ArrayList<>();
            layoutType = 9;
        } else if (typeId == 13600) {
            infoList = new ArrayList<>();
            layoutType = 7;
        } else if (typeId == 13800) {
            infoList = new ArrayList<>();
            layoutType = 8;
        } else {
            // Any code that matches none of the checks above falls back to layout 2.
            infoList = new ArrayList<>();
            layoutType = 2;
        }
        //解析题目
        parseQuestions("<My>" + questionStr + "</My>", index);

        // Output starts only after parsing, because the header and every render case read the
        // fields that parseQuestions filled.
        html = new StringBuffer();
        html.append("<div class=\"spoken_total_webView\">");
        // 选项模板
        if (this.subTypeCode == 1703) {
            // Sub-types 1703, 1704 and 1701 get an option template with three, four or five letter
            // images (A–C, A–D, A–E), the container widening from 180 to 220 to 260 pixels.
            html.append("<div id=\"optionTemp\">");
            html.append("<div class=\"option_cnt\">");
            html.append("<div class=\"option_container\" style=\"width: 180px\">");
            html.append("<div class=\"triangle\"></div>");
            html.append("<div class=\"option_item\"><img class=\"option_img\" name=\"A\"  src=\"file:///android_asset/img/A1.png\"></div>");
            html.append("<div class=\"option_item\"><img class=\"option_img\" name=\"B\" src=\"file:///android_asset/img/B1.png\"></div>");
            html.append("<div class=\"option_item\"><img class=\"option_img\" name=\"C\" src=\"file:///android_asset/img/C1.png\"></div>");
            html.append("</div>");
            html.append("</div>");
            html.append("</div>");
        } else if (this.subTypeCode == 1704) {
            html.append("<div id=\"optionTemp\">");
            html.append("<div class=\"option_cnt\">");
            html.append("<div class=\"option_container\" style=\"width: 220px\">");
            html.append("<div class=\"triangle\"></div>");
            html.append("<div class=\"option_item\"><img class=\"option_img\" name=\"A\"  src=\"file:///android_asset/img/A1.png\"></div>");
            html.append("<div class=\"option_item\"><img class=\"option_img\" name=\"B\" src=\"file:///android_asset/img/B1.png\"></div>");
            html.append("<div class=\"option_item\"><img class=\"option_img\" name=\"C\" src=\"file:///android_asset/img/C1.png\"></div>");
            html.append("<div class=\"option_item\"><img class=\"option_img\" name=\"D\" src=\"file:///android_asset/img/D1.png\"></div>");
            html.append("</div>");
            html.append("</div>");
            html.append("</div>");
        } else if (this.subTypeCode == 1701) {
            html.append("<div id=\"optionTemp\">");
            html.append("<div class=\"option_cnt\">");
            html.append("<div class=\"option_container\" style=\"width: 260px\">");
            html.append("<div class=\"triangle\"></div>");
            html.append("<div class=\"option_item\"><img class=\"option_img\" name=\"A\"  src=\"file:///android_asset/img/A1.png\"></div>");
            html.append("<div class=\"option_item\"><img class=\"option_img\" name=\"B\" src=\"file:///android_asset/img/B1.png\"></div>");
            html.append("<div class=\"option_item\"><img class=\"option_img\" name=\"C\" src=\"file:///android_asset/img/C1.png\"></div>");
            html.append("<div class=\"option_item\"><img class=\"option_img\" name=\"D\" src=\"file:///android_asset/img/D1.png\"></div>");
            html.append("<div class=\"option_item\"><img class=\"option_img\" name=\"E\" src=\"file:///android_asset/img/E1.png\"></div>");
            html.append("</div>");
            html.append("</div>");
            html.append("</div>");
        }
        //段落
        if (parts != null) {
            // Optional paragraph HTML from the caller, inserted as is before the question area.
            html.append("<div class=\"tiGan\" style=\"margin-left: 10px;margin-right: 2px;color:#333;\">" + parts + "</div>");
        }
        //questions
        html.append("<div class=\"spoken_webView\" data-qid=\"" + index + "\" data-testId=\"" + testId + "\" data-subType=\"" + subTypeCode + "\">");

        // Optional stem HTML, also inserted as is. The spoken_webView div opened just above
        // carries the index, test id and sub-type string.
        if (questionStemPart != null) {
            html.append("<div id=\"title_div\">" + questionStemPart + "</div>");
        }

        // 音频播放
        if (typeId == 13600) {
            // For typeId 13600, the shared player uses the second small-item audio when there are
            // two or more, and the first otherwise. Sub-type 13628 skips the shared player and
            // gets per-question players in case 7.
            if (this.subTypeCode != 13628) {
                // 音频播放
                html.append("<audio controls=\"controls\" class=\"audio\">");
                if (smallAudioList.size() >= 2) {
                    html.append("<source src=" + audioDir + smallAudioList.get(1) + " type=\"audio/mp3\" />");
                    html.append("<source src=" + audioDir + smallAudioList.get(1) + " type=\"audio/ogg\" />");
                } else {
                    html.append("<source src=" + audioDir + smallAudioList.get(0) + " type=\"audio/mp3\" />");
                    html.append("<source src=" + audioDir + smallAudioList.get(0) + " type=\"audio/ogg\" />");
                }
                html.append("</audio>");
            }
        } else {
            // Sub-type 1717 skips the shared player, because case 9 gives each question its own
            // player from audioList.
            if (this.subTypeCode != 1717) {
                // 音频播放
                html.append("<audio controls=\"controls\" class=\"audio\">");
                // The src value is written without quotes, so the audio path must not contain
                // whitespace.
                html.append("<source src=" + audioDir + mainText + " type=\"audio/mp3\" />");
                html.append("<source src=" + audioDir + mainText + " type=\"audio/ogg\" />");
                html.append("</audio>");
            }
        }


        //judge the type of every question
        switch (layoutType) {
            // Case 1 writes one block per info entry: stem, optional own audio, radio choices and
            // score tables, plus, in detail mode, the answer and the script toggles.
            case 1:
                //题型类别
                appendTestDiv(testId, typeId, subTypeCode);
                //滚动问题整体
                html.append("<div class=\"scroll\" id=\"scroll_div\">");
                //对每个问题一一显示
                for (int i = 1; i <= infoList.size(); i++) {
                    // infoList and results are read in step, so both must hold one entry per Qs,
                    // which parseQuestions provides for layout 1.
                    ListenHtmlInfo info = infoList.get(i - 1);
                    results.get(i - 1).getAnswerStr();
                    String timu = info.getTimu();
                    optionList = info.getOptionList();
                    int optionStyle = info.getOptionStyle();

                    //question start
                    if (showDetail == 1) {
                        // showDetail 1 makes the block clickable through setListenLabel with the
                        // question number, and 2 renders it without a handler. Any other value
                        // opens no container div.
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + index + ")\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + index + ")\">");
                        }
                    } else if (showDetail == 2) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        }
                    }
                    //题目序号
                    html.append("<div class=\"question_number\">" + index + ".</div>");
                    // The number shown is index, which is raised after each question, so
                    // consecutive questions read index, index + 1, and so on.
                    html.append("<div class = \"question_content\">");
                    if (timu != null && !"".equals(timu)) {
                        //题目内容
                        html.append("<p class=\"question_p\" data-qid=\"" + index + "\">" + timu + "</p>");
                        // For these sub-types each question has its own player. leadAudioList must
                        // hold one entry per question in order, or get(i - 1) throws.
                        if (this.subTypeCode == 1216 || this.subTypeCode == 1217 || this.subTypeCode == 1227 || this.subTypeCode == 1228) {

                            // 音频播放
                            html.append("<audio controls=\"controls\" class=\"audio1\">");
                            html.append("<source src=" + audioDir + leadAudioList.get(i - 1) + " type=\"audio/mp3\" />");
                            html.append("<source src=" + audioDir + leadAudioList.get(i - 1) + " type=\"audio/ogg\" />");
                            html.append("</audio>");
                        }
                    } else {
                        // When there is no stem, a style5_div is opened instead; it is closed
                        // again near the end of the loop.
                        html.append("<div class=\"style5_div\">");
                    }
                    // After this increment, index - 1 is the current question's number. It serves
                    // as the radio group name, which keeps each question's choices mutually
                    // exclusive.
                    index++;

                    //选项内容,option container
                    html.append("<div>");
                    for (int j = 0; j < optionList.size(); j++) {
                        html.append("<label class=\"label" + (j + 1) + "\" name=\"question" + (index - 1) + "\">");
                        html.append("<input type=\"radio\" name=\"" + (index - 1) + "\" />");
                        if (optionStyle == 0) {
                            html.append("<span class=\"label_style\">" + optionList.get(j) + "</span>");
                        } else if (optionStyle == 1) {
                            html.append(" <img class=\"style1\" src=\"" + imageDir + optionList.get(j) + "\" />");
                        }
                        html.append("</label>");
                    }
                    html.append("</div>");

                    //enter line
                    html.append("<hr style=\"height:1px; margin-top: 20px; border:none;border-top:1px solid #e6e6e6;\">");

                    // With type 1, class familiarity, personal familiarity and score are added, so
                    // familiarityList and scores need one entry per question.
                    if (type == 1) {
                        //熟练度和分数（难度）
                        html.append("<table class=\"table_master\" width=\"250px\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        html.append("<th width=\"12%\" color=\"\"> 班级熟练度 : " + classFamiliarity + "% </th>");
                        html.append("<th width=\"12%\"> 个人熟练度 : " + String.valueOf(familiarityList.get(i - 1)) + "% </th>");
                        html.append("</tr>");
                        html.append("</tbody></table>");

                        //个人得分与总分
                        html.append("<table class=\"table_score\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        // A totalScore of exactly 0 falls back to the first entry of
                        // allTotalScore, which must then not be empty.
                        if (totalScore == 0) {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + "  </th>");
                        } else {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + "  </th>");
                        }
                        html.append("<th width=\"12%\"> 得分: " + scores[i - 1] + "    </th>");
                        html.append("</tr>");
                        html.append("</tbody></table>");
                    } else {

                        html.append("<table class=\"table_master\" width=\"100px\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        if (totalScore == 0) {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                        } else {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                        }
                        html.append("</tr>");
                        html.append("</tbody></table>");
                    }


                    // Detail mode adds the answer line and the collapsible listening script.
                    if (showDetail == 2) {
                        html.append("<div class=\"extanswer\" name=\"extanswer\" id=\"extanswer\">");
                        if (layoutType == 1 || layoutType == 2) {
                            html.append("<div class=\"extanswer_description\" id=\"extanswer_description\" name=\"answer\">");
                            if (answerOverride == null) {
                                if (type == 1) {
                                    if (doAnswer[i - 1] != null && !"".equals(doAnswer[i - 1])) {
                                        // Both the correct answer and the student's answer go
                                        // through toLetter, so doAnswer entries must be digit
                                        // strings within range. A null or empty entry is reported
                                        // as not answered.
                                        html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\"> " + toLetter(doAnswer[i - 1]) + " </span>");
                                    } else {
                                        html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\"> " + "未作答" + " </span>");
                                    }
                                } else {
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>");
                                }
                            }
                            html.append("</div>");
                        }

                        html.append("<div class=\"answerUp_div\" id=\"answerUp_div\">");
                        html.append("<table class=\"detailExtanswer_table\">");
                        html.append("<tr>");
                        // The two toggles call Listenzhankai and Listenshouqi with their cell. The
                        // script div starts with display:none.
                        html.append("<td class=\"extanswer_title\" onclick=\"Listenzhankai(this)\">" + "展开听力原文" + "</td>");
                        html.append("</tr></table></div>");

                        html.append("<div class=\"answerDown_div\" id=\"answerDown_div\" style=\"display:none\">");
                        html.append("<table class=\"detailExtanswer_table1\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title1\" onclick=\"Listenshouqi(this)\">" + "收起听力原文" + "</td>");
                        html.append("</tr></table>");
                        html.append(originalHtml);
                        html.append("</div>");
                        html.append("</div>");
                    }


                    // Closes the style5_div opened for a question without a stem.
                    if (timu == null || "".equals(timu)) {
                        html.append("</div>");
                    }
                    html.append("</div></div></div>");
                }


                // Closes scroll_div. The closing tags written after the switch close the outer
                // containers.
                html.append("</div>");
                break;
            // Case 2 works like case 1, with the question image on top. The number passed to
            // setListenLabel and used in radio names is the loop counter i, while the displayed
            // number still counts up from index.
            case 2:
                //听力图片显示
                html.append("<div id=\"listen_questiontext\" class=\"listen_questiontext\">");
                html.append("<img class=\"question_img\" src=\"" + imageDir + questionImage + "\" />");
                html.append("</div>");
                // This close comes before test_div is opened and ends the spoken_webView div from
                // the header, so the question list sits outside it.
                html.append("</div>");
                //题型类别
                appendTestDiv(testId, typeId, subTypeCode);
                //滚动问题整体
                html.append("<div class=\"scroll\" id=\"scroll_div\">");
                //对每个问题一一显示
                for (int i = 1; i <= infoList.size(); i++) {
                    ListenHtmlInfo info = infoList.get(i - 1);
                    results.get(i - 1).getAnswerStr();
                    String timu = info.getTimu();
                    optionList = info.getOptionList();
                    int optionStyle = info.getOptionStyle();

                    //question start
                    if (showDetail == 1) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + ")\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + ")\">");
                        }
                    } else if (showDetail == 2) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        }
                    }
                    //题目序号
                    html.append("<div class=\"question_number\">" + index + ".</div>");
                    html.append("<div class = \"question_content\">");
                    if (timu != null && !"".equals(timu)) {
                        //题目内容
                        html.append("<p class=\"question_p\" data-qid=\"" + index + "\">" + timu + "</p>");
                    } else {
                        html.append("<div class=\"style5_div\">");
                    }
                    // index is raised per question, as in case 1, and only affects the displayed
                    // number here.
                    index++;

                    //选项内容,option container
                    for (int j = 0; j < optionList.size(); j++) {
                        // (i - 1 + 1) equals i, so the group names run 1, 2, 3 whatever index is.
                        html.append("<label class=\"label" + (j + 1) + "\" name=\"question" + (i - 1 + 1) + "\">");
                        html.append("<input type=\"radio\" name=\"" + (i - 1 + 1) + "\" />");
                        if (optionStyle == 0) {
                            html.append("<span class=\"label_style\">" + optionList.get(j) + "</span>");
                        } else if (optionStyle == 1) {
                            html.append(" <img class=\"style1\" src=\"" + imageDir + optionList.get(j) + "\" />");
                        }
                        html.append("</label>");
                    }

                    //enter line
                    html.append("<hr style=\"height:1px; margin-top: 20px;border:none;border-top:1px solid #e6e6e6;\">");

                    if (type == 1) {
                        //熟练度和分数（难度）
                        html.append("<table class=\"table_master\" width=\"250px\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        html.append("<th width=\"12%\" color=\"\"> 班级熟练度 : " + classFamiliarity + "% </th>");
                        html.append("<th width=\"12%\"> 个人熟练度 : " + String.valueOf(familiarityList.get(i - 1)) + "% </th>");
                        html.append("</tr>");
                        html.append("</tbody></table>");

                        //个人得分与总分
                        html.append("<table class=\"table_score\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        if (totalScore == 0) {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                        } else {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                        }
                        html.append("<th width=\"12%\"> 得分 : " + scores[i - 1] + "  </th>");
                        html.append("</tr>");
                        html.append("</tbody></table>");
                    } else {

                        html.append("<table class=\"table_master\" width=\"100px\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        if (totalScore == 0) {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                        } else {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                        }
                        html.append("</tr>");
                        html.append("</tbody></table>");
                    }

                    html.append("<div class=\"extanswer\" name=\"extanswer\" id=\"extanswer\">");
                    if (showDetail == 2) {
                        html.append("<div class=\"extanswer_description\" id=\"extanswer_description\" name=\"answer\">");
                        //enter wrong answer
                        if (answerOverride == null) {
                            if (type == 1) {
                                if (doAnswer[i - 1] != null && !"".equals(doAnswer[i - 1])) {
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\"> " + toLetter(doAnswer[i - 1]) + " </span>");
                                } else {
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\">" + "未作答" + " </span>");
                                }
                            } else {
                                html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>");
                            }
                        }
                        html.append("</div>");

                        html.append("<div class=\"answerUp_div\" id=\"answerUp_div\">");
                        html.append("<table class=\"detailExtanswer_table\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title\" onclick=\"Listenzhankai(this)\">" + "展开听力原文" + "</td>");
                        html.append("</tr></table></div>");

                        html.append("<div class=\"answerDown_div\" id=\"answerDown_div\" style=\"display:none\">");
                        html.append("<table class=\"detailExtanswer_table1\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title1\" onclick=\"Listenshouqi(this)\">" + "收起听力原文" + "</td>");
                        html.append("</tr></table>");
                        html.append(originalHtml);
                        html.append("</div>");

                        html.append("</div>");
                    }

                    if (timu == null || "".equals(timu)) {
                        html.append("</div>");
                    }
                    html.append("</div></div></div>");
                }

                html.append("</div>");
                break;
            // Case 3 writes fill-in questions, each with one read-only underline input per option
            // entry; parseQuestions gives each question exactly one entry.
            case 3:

                html.append("<div id=\"listen_questiontext\" class=\"listen_questiontext\">");
                html.append("<img class=\"question_img\" src=\"" + imageDir + questionImage + "\" />");
                html.append("</div>");
                //题型类别
                appendTestDiv(testId, typeId, subTypeCode);
                //滚动问题整体
                html.append("<div class=\"scroll\" id=\"scroll_div\">");
                //对每个问题一一显示
                for (int i = 1; i <= infoList.size(); i++) {
                    ListenHtmlInfo info = infoList.get(i - 1);
                    results.get(i - 1).getAnswerStr();
                    info.getTimu();
                    optionList = info.getOptionList();
                    info.getOptionStyle();

                    //question start
                    if (showDetail == 1) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + ")\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + ")\">");
                        }
                    } else if (showDetail == 2) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        }
                    }
                    //题目序号
                    html.append("<div class=\"question_number\">" + (index + i - 1) + ".</div>");
                    html.append("<div class = \"question_content\">");
                    //横线答案个数
                    html.append("<div class=\"hengxian_div\" onclick=\"setDone()\">");
                    html.append("<span class=\"qidName\"  userAns=\"1\"></span>");
                    for (int j = 0; j < optionList.size(); j++) {
                        // The inputs are read-only; the surrounding div calls setDone when
                        // clicked.
                        html.append("<input class=\"hengxian\" name=\"question" + i + "\" type=\"text\" readonly=\"readonly\" value=\"\" onfocus=\"javascript:if(this.value=='')this.value='';\" "
                                + "style=\"border-top:0px;border-left:0px;border-right:0px;border-bottom:1px solid black;background-color:transparent;text-align:center;"
                                + "outline:none;\">");
                    }
                    html.append("</div>");

                    //enter line
                    html.append("<hr style=\"height:1px; margin-top: 20px;border:none;border-top:1px solid #e6e6e6;\">");

                    if (type == 1) {
                        //熟练度和分数（难度）
                        html.append("<table class=\"table_master\" width=\"250px\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        html.append("<th width=\"12%\" color=\"\"> 班级熟练度 : " + classFamiliarity + "% </th>");
                        html.append("<th width=\"12%\"> 个人熟练度 : " + String.valueOf(familiarityList.get(i - 1)) + "% </th>");
                        html.append("</tr>");
                        html.append("</tbody></table>");

                        //个人得分与总分
                        html.append("<table class=\"table_score\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        if (totalScore == 0) {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                        } else {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                        }
                        html.append("<th width=\"12%\"> 得分 : " + scores[i - 1] + "   </th>");
                        html.append("</tr>");
                        html.append("</tbody></table>");
                    } else {

                        html.append("<table class=\"table_master\" width=\"100px\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        if (totalScore == 0) {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                        } else {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                        }
                        html.append("</tr>");
                        html.append("</tbody></table>");
                    }

                    if (showDetail == 2) {
                        html.append("<div class=\"extanswer\" name=\"extanswer\" id=\"extanswer\">");
                        html.append("<div class=\"extanswer_description\" id=\"extanswer_description\" name=\"answer\">");
                        if (answerOverride == null) {
                            //enter wrong answer
                            if (type == 1) {
                                if (doAnswer[i - 1] != null && !"".equals(doAnswer[i - 1])) {
                                    // The correct answer is the stored As;Ext string with every
                                    // '#' removed. The student's answer is shown as given, without
                                    // toLetter.
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + results.get(i - 1).getAnswerStr().replace("#", "") + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\">"
                                            + doAnswer[i - 1] + "</span>");
                                } else {
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + results.get(i - 1).getAnswerStr().replace("#", "") + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\">"
                                            + "未作答" + "</span>");
                                }
                            } else {
                                html.append("正确答案为：" + "<span class=\"userAnswer\">" + results.get(i - 1).getAnswerStr().replace("#", "") + "</span>");
                            }
                        }
                        html.append("</div>");

                        html.append("<div class=\"answerUp_div\" id=\"answerUp_div\">");
                        html.append("<table class=\"detailExtanswer_table\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title\" onclick=\"Listenzhankai(this)\">" + "展开听力原文" + "</td>");
                        html.append("</tr></table></div>");

                        html.append("<div class=\"answerDown_div\" id=\"answerDown_div\" style=\"display:none\">");
                        html.append("<table class=\"detailExtanswer_table1\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title1\" onclick=\"Listenshouqi(this)\">" + "收起听力原文" + "</td>");
                        html.append("</tr></table>");
                        html.append(originalHtml);
                        html.append("</div>");

                        html.append("</div>");
                    }

                    html.append("</div>");
                    html.append("</div>");
                }
                break;
            // Case 4 writes a paragraph header and a box table, then results.size() numbered
            // questions, drawn in one of three ways depending on the sub-type and the question's
            // position.
            case 4:

                // These three sub-types show no lead paragraph; the others print entry 0 of
                // partTexts.
                if (this.subTypeCode == 1707 || this.subTypeCode == 1708 || this.subTypeCode == 1718) {
                    //不加段信息
                } else {
                    html.append("<p class=\"style4_part\">" + partTexts.get(0) + "</p>");
                }

                //拼接题干box
                if (this.subTypeCode != 1707) {
                    // Writes one row per box item. Under 1701 the rows are labelled from partTexts
                    // entry i + 1, because entry 0 was already printed as the lead paragraph;
                    // other sub-types start at entry 0.
                    html.append("<table>");
                    for (int i = 0; i < boxTexts.size(); i++) {
                        if ((i - 1) < boxTexts.size()) {
                            String boxText = boxTexts.get(i);
                            html.append("<tr data-qid=\"" + (i + 1) + "\">");
                            if (this.subTypeCode == 1701) {
                                html.append("<td><span class=\"style4_part\">" + partTexts.get(i + 1) + "</span></td>");
                            } else {
                                html.append("<td><span class=\"style4_part\">" + partTexts.get(i) + "</span></td>");
                            }
                            html.append("</tr>");
                        }
                    }
                    html.append("</table>");

                }

                // Closes the spoken_webView div before the question list, as in the other choice
                // layouts.
                html.append("</div>");

                //题型类别
                appendTestDiv(testId, typeId, subTypeCode);
                html.append("<div class=\"scroll\" id=\"scroll_div\">");
                int boxSize = boxTexts.size();
                // results counts every Qs, including blank-choice ones, while infoList can hold
                // fewer entries.
                int size = results.size();//题目数量
                //对每个问题一一显示
                for (int i = 1; i <= size; i++) {
                    if (showDetail == 1) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + ")\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + ")\">");
                        }
                    } else if (showDetail == 2) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        } else if (i > 1) {
                            // 第6题前插入最后一段的段信息
                            if (i == 6) {
                                // Only in detail mode, just before question 6, the last paragraph
                                // text is inserted.
                                html.append("<p class=\"style4_part\">" + partTexts.get(partTexts.size() - 1) + "</p>");
                            }
                            html.append("<div class=\"question_container\" name=\"question\" >");
                        }
                    }
                    if (this.subTypeCode == 1707 || this.subTypeCode == 1708 || this.subTypeCode == 1718) {

                        // Under these sub-types infoList has one entry per Qs, so entry i - 1
                        // belongs to question i.
                        currentInfo = infoList.get(i - 1);
                        String timu = currentInfo.getTimu();
                        currentInfo.getOptionList();

                        //题目序号
                        html.append("<div class=\"question_number\">" + (index + i - 1) + ".</div>");
                        html.append("<div class = \"question_content\">");
                        //题目内容
                        if (timu != null && !"".equals(timu)) {
                            html.append("<p class=\"question_p\">" + timu + "</p>");
                        }
                        html.append("<label class=\"label0\" >");
                        html.append("</label>");
                        html.append("<div class=\"style5_div\">");
                        //选项内容
                        for (int j = 0; j < boxTexts.size(); j++) {
                            // Under 1707 the first two box items get the label classes label6 and
                            // label12 instead of the sequential label1, label2 used by the other
                            // sub-types.
                            if (this.subTypeCode == 1707) {
                                if (j == 0) {
                                    html.append("<label class=\"label" + (j + 6) + "\" name=\"question" + i + "\">");
                                } else if (j == 1) {
                                    html.append("<label class=\"label" + (j + 11) + "\" name=\"question" + i + "\">");
                                }
                            } else {
                                html.append("<label class=\"label" + (j + 1) + "\" name=\"question" + i + "\">");
                            }
                            html.append("<input type=\"radio\" name=\"" + i + "\" />");
                            html.append("<span class=\"label_style\">" + boxTexts.get(j) + "</span>");
                            html.append("</label>");
                        }
                        html.append("</div>");
                    } else if (i <= boxSize) {
                        html.append("<div class=\"question_number\">" + (index + i - 1) + ".</div>");
                        html.append("<div class = \"question_content\">");
                        // Questions up to boxSize show one empty choice per box item; the matching
                        // texts appear in the box table above.
                        html.append("<div class=\"style5_div\">");


                        for (int j = 0; j < boxTexts.size(); j++) {

                            html.append("<label class=\"label" + (j + 1) + "\" name=\"question" + i + "\">");
                            html.append("<input type=\"radio\" name=\"" + i + "\" />");
                            html.append("<span class=\"label_style\">&nbsp</span>");
                            html.append("</label>");
                        }
                        html.append("</div>");
                    } else if (i > boxSize) {
                        // Later questions take their info from infoList offset by boxSize: with 5
                        // box items, question 6 reads entry 0 and question 7 reads entry 1.
                        currentInfo = infoList.get(i - boxSize - 1);
                        String timu = currentInfo.getTimu();
                        // 当前题目选项集合
                        List<String> options = currentInfo.getOptionList();
                        //题目序号
                        html.append("<div class=\"question_number\">" + (index + i - 1) + ".</div>");
                        html.append("<div class = \"question_content\">");
                        //题目内容
                        if (timu != null && !"".equals(timu)) {
                            html.append("<p class=\"question_p\">" + timu + "</p>");
                        }
                        html.append("<label class=\"label0\" >");
                        html.append("</label>");

                        for (int j = 0; j < options.size(); j++) {
                            html.append("<label class=\"label" + (j + 1) + "\" name=\"question" + i + "\">");
                            html.append("<input type=\"radio\" name=\"" + i + "\" />");
                            html.append("<span class=\"label_style\">" + options.get(j) + "</span>");
                            html.append("</label>");
                        }
                    }
                    //end option container

                    if (showDetail == 2) {
                        //enter line
                        html.append("<hr style=\"height:1px; margin-top: 20px;border:none;border-top:1px solid #e6e6e6;\">");

                        // In case 4 the score tables appear only in detail mode, unlike cases 1 to
                        // 3.
                        if (type == 1) {
                            //熟练度和分数（难度）
                            html.append("<table class=\"table_master\" width=\"250px\" cellpadding=\"2\">");
                            html.append("<tbody><tr background=\"#F7F7F7\">");
                            html.append("<th width=\"12%\" color=\"\"> 班级熟练度 : " + classFamiliarity + "% </th>");
                            html.append("<th width=\"12%\"> 个人熟练度 : " + String.valueOf(familiarityList.get(i - 1)) + "% </th>");
                            html.append("</tr>");
                            html.append("</tbody></table>");

                            //个人得分与总分
                            html.append("<table class=\"table_score\" cellpadding=\"2\">");
                            html.append("<tbody><tr background=\"#F7F7F7\">");
                            if (totalScore == 0) {
                                html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                            } else {
                                html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                            }
                            html.append("<th width=\"12%\"> 得分 : " + scores[i - 1] + "    </th>");
                            html.append("</tr>");
                            html.append("</tbody></table>");
                        } else {

                            html.append("<table class=\"table_master\" width=\"100px\" cellpadding=\"2\">");
                            html.append("<tbody><tr background=\"#F7F7F7\">");
                            if (totalScore == 0) {
                                html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                            } else {
                                html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                            }
                            html.append("</tr>");
                            html.append("</tbody></table>");
                        }
                        html.append("<div class=\"extanswer_description\" id=\"extanswer_description\" name=\"answer\" >");


                        // Case 4 writes the answer line without checking answerOverride. It gives
                        // each student-answer span a numbered id: yourAnswer1, yourAnswer2, and so
                        // on.
                        if (type == 1) {
                            if (doAnswer[i - 1] != null && !"".equals(doAnswer[i - 1])) {
                                html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>" + "你的答案为：" + "<span id=\"yourAnswer" + i + "\">"
                                        + toLetter(doAnswer[i - 1]) + "</span>");
                            } else {
                                html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>" + "你的答案为：" + "<span id=\"yourAnswer" + i + "\">"
                                        + "未作答" + "</span>");
                            }
                        } else {
                            html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>");
                        }

                        html.append("</div>");

                        html.append("<div class=\"answerUp_div\" id=\"answerUp_div\">");
                        html.append("<table class=\"detailExtanswer_table\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title\" onclick=\"Listenzhankai(this)\">" + "展开听力原文" + "</td>");
                        html.append("</tr></table></div>");

                        html.append("<div class=\"answerDown_div\" id=\"answerDown_div\" style=\"display:none\">");
                        html.append("<table class=\"detailExtanswer_table1\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title1\" onclick=\"Listenshouqi(this)\">" + "收起听力原文" + "</td>");
                        html.append("</tr></table>");
                        html.append(originalHtml);
                        html.append("</div>");

                    }
                    html.append("</div>");//end of question_content
                    html.append("</div>");
                }
                break;

            // Case 5 writes the stem images and texts for the sub-type, then the lettered option
            // images, then questions with blank radio choices.
            case 5:

                if (this.subTypeCode == 1713) {

                    for (int k = 0; k < textParts.size(); k++) {
                        html.append("<p class=\"style4_part\">" + textParts.get(k) + "</p>");
                    }
                    // These stem images come from the remote book base URL, while the option
                    // images below use the local imageDir.
                    String imgload = ApiEndpoints.bookBaseUrl + "images/";

                    for (int k = 0; k < partImages.size(); k++) {
                        html.append("<div>");
                        html.append("<img class=\"style5_img\" style=\"max-width: " + getImageWidthPercent() + "%;margin: auto;vertical-align:middle\" src=\"" + imgload + partImages.get(k) + "\"/>");
                        html.append("</div>");
                    }
                }

                if (this.subTypeCode == 1715) {
                    String imgload = ApiEndpoints.bookBaseUrl + "images/";
                    for (int k = 0; k < imageList.size(); k++) {
                        html.append("<div>");
                        html.append("<img class=\"style5_img\" style=\"max-width: " + getImageWidthPercent() + "%;margin: auto;vertical-align:middle\" src=\"" + imgload + imageList.get(k) + "\"/>");
                        html.append("</div>");
                    }
                }


                if (this.subTypeCode != 1715) {
                    // 题干
                    for (int k = 0; k < optionImageList.size(); k++) {
                        String imagePath = optionImageList.get(k);
                        html.append("<div>");
                        // Each image is labelled by toLetter with its 1-based position, so the
                        // first image is A and the third is C.
                        html.append("<span class=\"abcd\">" + toLetter("" + (k + 1)) + "</span><img class=\"style5_img\" style=\"vertical-align:middle\" src=\"" + imageDir + imagePath + "\"/>");
                        html.append("</div>");
                    }
                }

                // textList is read only for 1713, the sub-type that sets it during parsing.
                if (this.subTypeCode == 1713 && textList != null) {

                    for (int k = 0; k < textList.size(); k++) {
                        html.append("<p class=\"style4_part\">" + textList.get(k) + "</p>");
                    }
                }
                // Closes spoken_webView before the question list.
                html.append("</div>");
                //题型类别
                appendTestDiv(testId, typeId, subTypeCode);
                html.append("<div class=\"scroll\" id=\"scroll_div\">");
                // Writes one question per result, numbered index + i - 1, each with as many blank
                // choices as there are option images.
                for (int i = 1; i <= results.size(); i++) {
                    if (showDetail == 1) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + ")\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + ")\">");
                        }
                    } else if (showDetail == 2) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        }
                    }
                    //题目序号
                    html.append("<div class=\"question_number\">" + (index + i - 1) + ".</div>");
                    html.append("<div class = \"question_content\">");
                    html.append("<div class=\"style5_div\">");
                    //选项内容

                    if (this.subTypeCode == 1704) {
                        for (int j = 0; j <= results.size(); j++) {
                            html.append("<label class=\"label" + (j + 1) + "\" name=\"question" + i + "\">");

                            html.append("<input type=\"radio\" name=\"" + i + "\" />");

                            html.append("<span class=\"label_style\">&nbsp</span>");
                            html.append("</label>");
                        }
                    } else {
                        for (int j = 0; j < optionImageList.size(); j++) {
                            html.append("<label class=\"label" + (j + 1) + "\" name=\"question" + i + "\">");
                            html.append("<input type=\"radio\" name=\"" + i + "\" />");
                            html.append("<span class=\"label_style\">&nbsp</span>");
                            html.append("</label>");
                        }

                    }
                    html.append("</div>");
                    //end option

                    //回答状态
                    if (showDetail == 2) {
                        //enter line
                        html.append("<hr style=\"height:1px; margin-top: 20px; border:none;border-top:1px solid #e6e6e6;\">");

                        if (type == 1) {
                            //熟练度和分数（难度）
                            html.append("<table class=\"table_master\" width=\"250px\" cellpadding=\"2\">");
                            html.append("<tbody><tr background=\"#F7F7F7\">");
                            html.append("<th width=\"12%\" color=\"\"> 班级熟练度 : " + classFamiliarity + "% </th>");
                            html.append("<th width=\"12%\"> 个人熟练度 : " + String.valueOf(familiarityList.get(i - 1)) + "% </th>");
                            html.append("</tr>");
                            html.append("</tbody></table>");

                            //个人得分与总分
                            html.append("<table class=\"table_score\" cellpadding=\"2\">");
                            html.append("<tbody><tr background=\"#F7F7F7\">");
                            if (totalScore == 0) {
                                html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                            } else {
                                html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                            }
                            html.append("<th width=\"12%\"> 得分 : " + scores[i - 1] + "    </th>");
                            html.append("</tr>");
                            html.append("</tbody></table>");
                        } else {

                            html.append("<table class=\"table_master\" width=\"100px\" cellpadding=\"2\">");
                            html.append("<tbody><tr background=\"#F7F7F7\">");
                            if (totalScore == 0) {
                                html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                            } else {
                                html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                            }
                            html.append("</tr>");
                            html.append("</tbody></table>");
                        }

                        html.append("<div class=\"extanswer\" name=\"extanswer\" id=\"extanswer\">");
                        html.append("<div class=\"extanswer_description\" id=\"extanswer_description\" name=\"answer\">");
                        if (answerOverride == null) {
                            //enter wrong answer
                            if (type == 1) {
                                if (doAnswer[i - 1] != null && !"".equals(doAnswer[i - 1])) {
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\">"
                                            + toLetter(doAnswer[i - 1]) + "</span>");
                                } else {
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\">"
                                            + "未作答" + "</span>");
                                }
                            } else {
                                html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>");
                            }
                        }
                        html.append("</div>");

                        html.append("<div class=\"answerUp_div\" id=\"answerUp_div\">");
                        html.append("<table class=\"detailExtanswer_table\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title\" onclick=\"Listenzhankai(this)\">" + "展开听力原文" + "</td>");
                        html.append("</tr></table></div>");

                        html.append("<div class=\"answerDown_div\" id=\"answerDown_div\" style=\"display:none\">");
                        html.append("<table class=\"detailExtanswer_table1\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title1\" onclick=\"Listenshouqi(this)\">" + "收起听力原文" + "</td>");
                        html.append("</tr></table>");
                        html.append(originalHtml);
                        html.append("</div>");

                        html.append("</div>");
                    }
                    html.append("</div>");//end of question_content
                    html.append("</div>");
                }
                break;
            // Case 6 writes fill-in questions with one editable input per option entry;
            // parseQuestions gives each question exactly one entry.
            case 6:
                html.append("<div id=\"listen_questiontext\" class=\"listen_questiontext\">");
                // The img tag is written only when questionImage is set; otherwise the container
                // stays empty.
                if (questionImage != null) {
                    html.append("<img class=\"question_img\" src=\"" + imageDir + questionImage + "\" />");
                }
                html.append("</div>");
                //题型类别
                appendTestDiv(testId, typeId, subTypeCode);
                //滚动问题整体
                html.append("<div class=\"scroll\" id=\"scroll_div\">");
                //对每个问题一一显示
                for (int i = 1; i <= infoList.size(); i++) {
                    ListenHtmlInfo info = infoList.get(i - 1);
                    results.get(i - 1).getAnswerStr();
                    info.getTimu();
                    optionList = info.getOptionList();
                    info.getOptionStyle();

                    //question start
                    if (showDetail == 1) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + ")\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + ")\">");
                        }
                    } else if (showDetail == 2) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        }
                    }
                    //题目序号
                    html.append("<div class=\"question_number\">" + (index + i - 1) + ".</div>");
                    html.append("<div class = \"question_content\">");
                    //横线答案个数
                    html.append("<div class=\"hengxian_div\" onclick=\"setDone()\">");
                    html.append("<span class=\"qidName\"  userAns=\"1\"></span>");
                    for (int j = 0; j < optionList.size(); j++) {
                        // Unlike case 3, these inputs are editable. They start with a placeholder
                        // value, and the onfocus handler clears it only while it is still
                        // unchanged.
                        html.append("<input class=\"hengxian\" name=\"question" + i + "\" type=\"text\" value=\"请输入内容\" onfocus=\"javascript:if(this.value=='请输入内容')this.value='';\" "
                                + "style=\"border-top:0px;border-left:0px;border-right:0px;border-bottom:1px solid black;background-color:transparent;text-align:center;"
                                + "outline:none;\">");
                    }
                    html.append("</div>");

                    //enter line
                    html.append("<hr style=\"height:1px; margin-top: 20px;border:none;border-top:1px solid #e6e6e6;\">");

                    if (type == 1) {
                        //熟练度和分数（难度）
                        html.append("<table class=\"table_master\" width=\"250px\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        html.append("<th width=\"12%\" color=\"\"> 班级熟练度 : " + classFamiliarity + "% </th>");
                        html.append("<th width=\"12%\"> 个人熟练度 : " + String.valueOf(familiarityList.get(i - 1)) + "% </th>");
                        html.append("</tr>");
                        html.append("</tbody></table>");

                        //个人得分与总分
                        html.append("<table class=\"table_score\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        if (totalScore == 0) {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                        } else {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                        }
                        html.append("<th width=\"12%\"> 得分 : " + scores[i - 1] + "   </th>");
                        html.append("</tr>");
                        html.append("</tbody></table>");
                    } else {

                        html.append("<table class=\"table_master\" width=\"100px\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        if (totalScore == 0) {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                        } else {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                        }
                        html.append("</tr>");
                        html.append("</tbody></table>");
                    }

                    if (showDetail == 2) {
                        html.append("<div class=\"extanswer\" name=\"extanswer\" id=\"extanswer\">");
                        html.append("<div class=\"extanswer_description\" id=\"extanswer_description\" name=\"answer\">");
                        if (answerOverride == null) {
                            //enter wrong answer
                            if (type == 1) {
                                if (doAnswer[i - 1] != null && !"".equals(doAnswer[i - 1])) {
                                    // Answers are shown as in case 3: the As;Ext string without
                                    // '#', and the student's text as given.
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + results.get(i - 1).getAnswerStr().replace("#", "") + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\">"
                                            + doAnswer[i - 1] + "</span>");
                                } else {
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + results.get(i - 1).getAnswerStr().replace("#", "") + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\">"
                                            + "未作答" + "</span>");
                                }
                            } else {
                                html.append("正确答案为：" + "<span class=\"userAnswer\">" + results.get(i - 1).getAnswerStr().replace("#", "") + "</span>");
                            }
                        }
                        html.append("</div>");

                        html.append("<div class=\"answerUp_div\" id=\"answerUp_div\">");
                        html.append("<table class=\"detailExtanswer_table\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title\" onclick=\"Listenzhankai(this)\">" + "展开听力原文" + "</td>");
                        html.append("</tr></table></div>");

                        html.append("<div class=\"answerDown_div\" id=\"answerDown_div\" style=\"display:none\">");
                        html.append("<table class=\"detailExtanswer_table1\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title1\" onclick=\"Listenshouqi(this)\">" + "收起听力原文" + "</td>");
                        html.append("</tr></table>");
                        html.append(originalHtml);
                        html.append("</div>");

                        html.append("</div>");
                    }
                    html.append("</div>");
                    html.append("</div>");
                }
                break;
            // Case 7 (typeId 13600 fallback) writes choice questions like case 1, optionally with
            // per-question audio, each option on its own line.
            case 7:
                // Closes spoken_webView at once, since this layout has no question image.
                html.append("</div>");

                //题型类别
                appendTestDiv(testId, typeId, subTypeCode);
                //滚动问题整体
                html.append("<div class=\"scroll\" id=\"scroll_div\">");
                //对每个问题一一显示
                for (int i = 1; i <= infoList.size(); i++) {
                    ListenHtmlInfo info = infoList.get(i - 1);
                    results.get(i - 1).getAnswerStr();
                    String timu = info.getTimu();
                    optionList = info.getOptionList();
                    int optionStyle = info.getOptionStyle();

                    //question start
                    if (showDetail == 1) {
                        // Here setListenLabel also receives the sub-type code, and the first
                        // question needs no separate branch.
                        html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + "," + this.subTypeCode + ")\">");
                    } else if (showDetail == 2) {
                        html.append("<div class=\"question_container\" name=\"question\">");
                    }
                    //题目序号
                    html.append("<div class=\"question_number\">" + (index + i - 1) + ".</div>");
                    html.append("<div class = \"question_content\">");
                    if (timu != null && !"".equals(timu)) {
                        //题目内容
                        html.append("<p class=\"question_p\">" + timu + "</p>");
                    }


                    // For 13628 each question gets its own player: from leadAudioList when any Lts
                    // was parsed, otherwise from smallAudioList. Whichever list is used needs one
                    // entry per question.
                    if (this.subTypeCode == 13628) {
                        // 音频播放

                        if (leadAudioList != null && leadAudioList.size() > 0) {
                            html.append("<audio controls=\"controls\" class=\"audio1\">");
                            html.append("<source src=" + audioDir + leadAudioList.get(i - 1) + " type=\"audio/mp3\" />");
                            html.append("<source src=" + audioDir + leadAudioList.get(i - 1) + " type=\"audio/ogg\" />");
                            html.append("</audio>");
                        } else {
                            if (smallAudioList != null && smallAudioList.size() > 0) {
                                html.append("<audio controls=\"controls\" class=\"audio1\">");
                                html.append("<source src=" + audioDir + smallAudioList.get(i - 1) + " type=\"audio/mp3\" />");
                                html.append("<source src=" + audioDir + smallAudioList.get(i - 1) + " type=\"audio/ogg\" />");
                                html.append("</audio>");
                            }
                        }

                    }

                    for (int j = 0; j < optionList.size(); j++) {
                        html.append("<label class=\"label" + (j + 1) + "\" name=\"question" + (i) + "\">");
                        html.append("<input type=\"radio\" name=\"" + (i) + "\" />");
                        if (optionStyle == 0) {
                            html.append("<span class=\"label_style\">" + optionList.get(j) + "</span>");
                        } else if (optionStyle == 1) {
                            html.append(" <img class=\"style1\" src=\"" + imageDir + optionList.get(j) + "\" />");
                        }
                        html.append("</label><br/>");
                    }

                    //enter line
                    html.append("<hr style=\"height:1px; margin-top: 20px;border:none;border-top:1px solid #e6e6e6;\">");

                    if (type == 1) {
                        //熟练度和分数（难度）
                        html.append("<table class=\"table_master\" width=\"250px\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        html.append("<th width=\"12%\" color=\"\"> 班级熟练度 : " + classFamiliarity + "% </th>");
                        html.append("<th width=\"12%\"> 个人熟练度 : " + String.valueOf(familiarityList.get(i - 1)) + "% </th>");
                        html.append("</tr>");
                        html.append("</tbody></table>");

                        //个人得分与总分
                        html.append("<table class=\"table_score\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        if (totalScore == 0) {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                        } else {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                        }
                        html.append("<th width=\"12%\"> 得分 : " + scores[i - 1] + "   </th>");
                        html.append("</tr>");
                        html.append("</tbody></table>");
                    } else {

                        html.append("<table class=\"table_master\" width=\"100px\" cellpadding=\"2\">");
                        html.append("<tbody><tr background=\"#F7F7F7\">");
                        if (totalScore == 0) {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                        } else {
                            html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                        }
                        html.append("</tr>");
                        html.append("</tbody></table>");
                    }

                    if (showDetail == 2) {
                        html.append("<div class=\"extanswer\" name=\"extanswer\" id=\"extanswer\">");
                        html.append("<div class=\"extanswer_description\" id=\"extanswer_description\" name=\"answer\">");
                        if (answerOverride == null) {
                            //enter wrong answer
                            if (type == 1) {
                                if (doAnswer[i - 1] != null && !"".equals(doAnswer[i - 1])) {
                                    // The correct answer is the stored letter string without '#',
                                    // while the student's digit answer still goes through
                                    // toLetter.
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + results.get(i - 1).getAnswerStr().replace("#", "") + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\">"
                                            + toLetter(doAnswer[i - 1]) + "</span>");
                                } else {
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + results.get(i - 1).getAnswerStr().replace("#", "") + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\">"
                                            + "未作答" + "</span>");
                                }
                            } else {
                                html.append("正确答案为：" + "<span class=\"userAnswer\">" + results.get(i - 1).getAnswerStr().replace("#", "") + "</span>");
                            }
                        }
                        html.append("</div>");

                        html.append("<div class=\"answerUp_div\" id=\"answerUp_div\">");
                        html.append("<table class=\"detailExtanswer_table\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title\" onclick=\"Listenzhankai(this)\">" + "展开听力原文" + "</td>");
                        html.append("</tr></table></div>");

                        html.append("<div class=\"answerDown_div\" id=\"answerDown_div\" style=\"display:none\">");
                        html.append("<table class=\"detailExtanswer_table1\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title1\" onclick=\"Listenshouqi(this)\">" + "收起听力原文" + "</td>");
                        html.append("</tr></table>");
                        html.append(originalHtml);
                        html.append("</div>");

                        html.append("</div>");
                    }
                    html.append("</div>");
                    html.append("</div>");
                    html.append("</div>");
                }
                break;
            // Case 8 (typeId 13800 fallback) writes the question image and then fill-in inputs;
            // only the first question is visible.
            case 8:
                // The image sits inside the spoken_webView div, which the next line closes.
                html.append("<img class=\"question_img\" src=\"" + imageDir + questionImage + "\" />");
                html.append("</div>");
                //题型类别
                appendTestDiv(testId, typeId, subTypeCode);
                //滚动问题整体
                html.append("<div class=\"scroll\" id=\"scroll_div\">");
                //对每个问题一一显示
                for (int i = 1; i <= infoList.size(); i++) {
                    ListenHtmlInfo info = infoList.get(i - 1);
                    results.get(i - 1).getAnswerStr();
                    info.getTimu();
                    optionList = info.getOptionList();
                    info.getOptionStyle();

                    //question start
                    if (showDetail == 1) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + "," + this.subTypeCode + ")\">");
                        } else if (i > 1) {
                            // Every question after the first is written with display:none.
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + "," + this.subTypeCode + ")\" style=\"display:none\">");
                        }
                    } else if (showDetail == 2) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\" style=\"display:none\">");
                        }
                    }

                    html.append("<div class=\"hengxian_div\" onclick=\"setDone()\">");
                    for (int j = 0; j < optionList.size(); j++) {
                        // The number label and the input are repeated per option entry, and layout
                        // 8 sets one entry per question.
                        html.append("<span class=\"TLTkQid\">" + i + ".</span>");
                        if (showDetail == 1) {
                            // The inputs are read-only. Clicking one calls openKeyboardView with
                            // the question number, which data-Num also carries. Both showDetail
                            // branches write the same markup.
                            html.append("<input class=\"hengxian\" id =\"input_text" + i + "\" name=\"question" + i + "\" type=\"text\" value=\"请输入内容\" onfocus=\"javascript:if(this.value=='请输入内容')this.value='';\" readonly=\"readonly\" onclick=\"openKeyboardView(" + i + ")\" "
                                    + "data-Num = " + i
                                    + " style=\"margin: auto;border-top:0px;border-left:0px;border-right:0px;border-bottom:1px solid black;background-color:transparent;"
                                    + "text-align:center;outline:none;\">");
                        } else if (showDetail == 2) {
                            html.append("<input class=\"hengxian\" id =\"input_text" + i + "\" name=\"question" + i + "\" type=\"text\" value=\"请输入内容\" onfocus=\"javascript:if(this.value=='请输入内容')this.value='';\"  readonly=\"readonly\" onclick=\"openKeyboardView(" + i + ")\" "
                                    + "data-Num = " + i
                                    + " style=\"margin: auto;border-top:0px;border-left:0px;border-right:0px;border-bottom:1px solid black;background-color:transparent;"
                                    + "text-align:center;outline:none;\">");
                        }

                    }
                    // This layout writes no score tables and no answer text.
                    html.append("</div>");
                    html.append("</div>");
                }
                break;
            // Case 9 (sub-type 1717) writes the stem images, then questions, each with its own
            // player and blank choices.
            case 9:
                for (int i = 0; i < imageList.size(); i++) {
                    html.append("<div>");
                    // Unlike case 5, these stem images load from the local imageDir.
                    html.append("<img class=\"style5_img\" style=\"max-width: " + getImageWidthPercent() + "%;margin: auto;vertical-align:middle\" src=\"" + imageDir + imageList.get(i) + "\"/>");
                    html.append("</div>");
                }

                html.append("</div>");
                //题型类别
                appendTestDiv(testId, typeId, subTypeCode);
                html.append("<div class=\"scroll\" id=\"scroll_div\">");
                for (int i = 1; i <= results.size(); i++) {
                    if (showDetail == 1) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + ")\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\" onclick=\"setListenLabel(" + i + ")\">");
                        }
                    } else if (showDetail == 2) {
                        if (i == 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        } else if (i > 1) {
                            html.append("<div class=\"question_container\" name=\"question\">");
                        }
                    }
                    //题目序号
                    html.append("<div class=\"question_number\">" + (index + i - 1) + ".</div>");
                    html.append("<div class = \"question_content\">");
                    html.append("<audio controls=\"controls\" class=\"audio\">");
                    // Question i plays audioList entry i - 1, so audioList must hold at least as
                    // many entries as there are Qs elements.
                    html.append("<source src=" + audioDir + audioList.get(i - 1) + " type=\"audio/mp3\" />");
                    html.append("<source src=" + audioDir + audioList.get(i - 1) + " type=\"audio/ogg\" />");
                    html.append("</audio>");
                    html.append("<div class=\"style5_div\">");
                    //选项内容

                    if (this.subTypeCode == 1704) {
                        for (int j = 0; j <= results.size(); j++) {
                            html.append("<label class=\"label" + (j + 1) + "\" name=\"question" + i + "\">");

                            html.append("<input type=\"radio\" name=\"" + i + "\" />");

                            html.append("<span class=\"label_style\">&nbsp</span>");
                            html.append("</label>");
                        }
                    } else {
                        // The number of choices follows optionImageList, which the 1717 Box
                        // supplies.
                        for (int j = 0; j < optionImageList.size(); j++) {
                            html.append("<label class=\"label" + (j + 1) + "\" name=\"question" + i + "\">");
                            html.append("<input type=\"radio\" name=\"" + i + "\" />");
                            html.append("<span class=\"label_style\">&nbsp</span>");
                            html.append("</label>");
                        }

                    }
                    html.append("</div>");

                    //end option

                    //回答状态
                    if (showDetail == 2) {

                        //enter line
                        html.append("<hr style=\"height:1px; margin-top: 20px; border:none;border-top:1px solid #e6e6e6;\">");

                        if (type == 1) {
                            //熟练度和分数（难度）
                            html.append("<table class=\"table_master\" width=\"250px\" cellpadding=\"2\">");
                            html.append("<tbody><tr background=\"#F7F7F7\">");
                            html.append("<th width=\"12%\" color=\"\"> 班级熟练度 : " + classFamiliarity + "% </th>");
                            html.append("<th width=\"12%\"> 个人熟练度 : " + String.valueOf(familiarityList.get(i - 1)) + "% </th>");
                            html.append("</tr>");
                            html.append("</tbody></table>");

                            //个人得分与总分
                            html.append("<table class=\"table_score\" cellpadding=\"2\">");
                            html.append("<tbody><tr background=\"#F7F7F7\">");
                            if (totalScore == 0) {
                                html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                            } else {
                                html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                            }
                            html.append("<th width=\"12%\"> 得分 : " + scores[i - 1] + "    </th>");
                            html.append("</tr>");
                            html.append("</tbody></table>");
                        } else {

                            html.append("<table class=\"table_master\" width=\"100px\" cellpadding=\"2\">");
                            html.append("<tbody><tr background=\"#F7F7F7\">");
                            if (totalScore == 0) {
                                html.append("<th width=\"12%\" color=\"\"> 总分 : " + allTotalScore.get(0) + " </th>");
                            } else {
                                html.append("<th width=\"12%\" color=\"\"> 总分 : " + totalScore + " </th>");
                            }
                            html.append("</tr>");
                            html.append("</tbody></table>");
                        }


                        html.append("<div class=\"extanswer\" name=\"extanswer\" id=\"extanswer\">");
                        html.append("<div class=\"extanswer_description\" id=\"extanswer_description\" name=\"answer\">");
                        if (answerOverride == null) {
                            //enter wrong answer
                            if (type == 1) {
                                if (doAnswer[i - 1] != null && !"".equals(doAnswer[i - 1])) {
                                    // The correct and student answers both pass through toLetter,
                                    // as in cases 1, 2 and 5.
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\">"
                                            + toLetter(doAnswer[i - 1]) + "</span>");
                                } else {
                                    html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>" + "你的答案为：" + "<span class=\"yourAnswer\" id=\"yourAnswer\">"
                                            + "未作答" + "</span>");
                                }
                            } else {
                                html.append("正确答案为：" + "<span class=\"userAnswer\">" + toLetter(results.get(i - 1).getAnswerNo()) + "</span>");
                            }
                        }
                        html.append("</div>");

                        html.append("<div class=\"answerUp_div\" id=\"answerUp_div\">");
                        html.append("<table class=\"detailExtanswer_table\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title\" onclick=\"Listenzhankai(this)\">" + "展开听力原文" + "</td>");
                        html.append("</tr></table></div>");

                        html.append("<div class=\"answerDown_div\" id=\"answerDown_div\" style=\"display:none\">");
                        html.append("<table class=\"detailExtanswer_table1\">");
                        html.append("<tr>");
                        html.append("<td class=\"extanswer_title1\" onclick=\"Listenshouqi(this)\">" + "收起听力原文" + "</td>");
                        html.append("</tr></table>");
                        html.append(originalHtml);
                        html.append("</div>");

                        html.append("</div>");
                    }
                    html.append("</div>");//end of question_content
                    html.append("</div>");
                }
                break;
        }

        //Layout区域结束
        if (layoutType == 1) {
            // Only layouts 1 and 2 get these four extra closing tags; the two closes after this
            // block are written for every layout.
            html.append("</div></div></div></div>");
        } else if (layoutType == 2) {
            html.append("</div></div></div></div>");
        }

        html.append("</div></div>");

        // Returns the page fragment. The parse results stay in the fields for the getters to read.
        return html.toString();
    }

}
