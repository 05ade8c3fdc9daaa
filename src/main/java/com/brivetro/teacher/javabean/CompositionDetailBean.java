/*
 * A total score plus four nested parts: SubScoreBean holds four int sub-scores, CommentsBean a
 * summary, an audio link and three starred remarks. StatisticsBean holds word and sentence counts
 * with matching lists, and DetailsBean holds paragraphs of sentences with marked issues. Every
 * nested type implements Serializable as well, which Java serialization needs: one member type
 * without it would make writing the whole tree fail with NotSerializableException. Field names
 * keep the reply's snake_case form, for example essay_normalized and answer_html.
 */
package com.brivetro.teacher.javabean;

import java.io.Serializable;
import java.util.List;

/** Reply of the composition review detail: score, sub-scores, comments, word/sentence statistics and the marked sentences. */
public class CompositionDetailBean implements Serializable {
    /**
     * The overall score as an int; the per-area scores live in subScore.
     */
    private int score;
    private String mainIdea;
    private String essay_normalized;
    private String answer_html;
    private String answerImg;
    /**
     * Each nested part stays null when not filled, so a chain such as
     * getStatistics().getWord_count() needs a null check on the part first.
     */
    private SubScoreBean subScore;
    private CommentsBean comments;
    private StatisticsBean statistics;
    private List<DetailsBean> details;

    public int getScore() { return score; }
    public String getMainIdea() { return mainIdea; }
    public String getEssay_normalized() { return essay_normalized; }
    public String getAnswer_html() { return answer_html; }
    public String getAnswerImg() { return answerImg; }
    public SubScoreBean getSubScore() { return subScore; }
    public CommentsBean getComments() { return comments; }
    public StatisticsBean getStatistics() { return statistics; }
    public List<DetailsBean> getDetails() { return details; }

    /**
     * Four int sub-scores (word, topic, grammar, structure); an absent one reads as 0, the int
     * default.
     */
    public static class SubScoreBean implements Serializable {
        private int word;
        private int topic;
        private int grammar;
        private int structure;

        public int getWord() { return word; }
        public int getTopic() { return topic; }
        public int getGrammar() { return grammar; }
        public int getStructure() { return structure; }
    }

    /**
     * The written summary, a speech_url for its audio, and one ItemBean remark each for word use,
     * sentences and structure.
     */
    public static class CommentsBean implements Serializable {
        private String summary;
        private String speech_url;
        private ItemBean word;
        private ItemBean sentence;
        private ItemBean structure;

        public String getSummary() { return summary; }
        public String getSpeech_url() { return speech_url; }
        public ItemBean getWord() { return word; }
        public ItemBean getSentence() { return sentence; }
        public ItemBean getStructure() { return structure; }

        /**
         * A remark's text with an int star count; no range is enforced here, so callers drawing
         * stars must handle any value.
         */
        public static class ItemBean implements Serializable {
            private String text;
            private int star;

            public String getText() { return text; }
            public int getStar() { return star; }
        }
    }

    /**
     * Counts paired with the lists behind them, for example sentence_simple_count with
     * sentence_simple_list. Nothing here keeps a count equal to its list's size.
     */
    public static class StatisticsBean implements Serializable {
        private int word_count;
        private double avg_word_len;
        private int unique_word;
        private int sentence_count;
        private double avg_sentence_len;
        /**
         * The four sentence kinds (simple, compound, complex, compound-complex), each with a count
         * here and a list of sentences below.
         */
        private int sentence_simple_count;
        private int sentence_compound_count;
        private int sentence_complex_count;
        private int sentence_compound_complex_count;
        private List<String> sentence_simple_list;
        private List<String> sentence_compound_list;
        private List<String> sentence_complex_list;
        private List<String> sentence_compound_complex_list;
        /**
         * Sentences grouped by word count: five-word steps up to 30, ten-word steps to 50, then
         * one group for 51 and more. Nothing checks that these nine add up to sentence_count.
         */
        private int sentence_word_1to5;
        private int sentence_word_6to10;
        private int sentence_word_11to15;
        private int sentence_word_16to20;
        private int sentence_word_21to25;
        private int sentence_word_26to30;
        private int sentence_word_31to40;
        private int sentence_word_41to50;
        private int sentence_word_51more;
        /**
         * Words grouped by length, from under 4 up to 16 and more, as the field names give the
         * bounds.
         */
        private int long_word_4less;
        private int long_word_4to6;
        private int long_word_7to10;
        private int long_word_11to15;
        private int long_word_16more;
        /**
         * Words grouped by grade level: below 7, exactly 7, 8 and 9, and above 9.
         */
        private int lower_7_count;
        private int grade_7_count;
        private int grade_8_count;
        private int grade_9_count;
        private int higher_9_count;
        /**
         * Part-of-speech counts; each from noun to interj has a matching list further down, while
         * stopwords and foreign words have their own count and list.
         */
        private int noun_count;
        private int pron_count;
        private int adj_count;
        private int adv_count;
        private int verb_count;
        private int num_count;
        private int art_count;
        private int prep_count;
        private int conj_count;
        private int interj_count;
        private int stopwords_count;
        private int foreign_count;
        private List<String> noun_list;
        private List<String> pron_list;
        private List<String> adj_list;
        private List<String> adv_list;
        private List<String> verb_list;
        private List<String> num_list;
        private List<String> art_list;
        private List<String> prep_list;
        private List<String> conj_list;
        private List<String> interj_list;
        /**
         * Unlike every other *_count field, this one is a List<String>, so it is read as a list,
         * not a number.
         */
        private List<String> conjunction_word_count;
        private List<String> conjunction_word_list;
        private List<String> stopwords_list;
        private List<String> foreign_list;

        public int getWord_count() { return word_count; }
        public double getAvg_word_len() { return avg_word_len; }
        public int getUnique_word() { return unique_word; }
        public int getSentence_count() { return sentence_count; }
        public double getAvg_sentence_len() { return avg_sentence_len; }
        public int getSentence_simple_count() { return sentence_simple_count; }
        public int getSentence_compound_count() { return sentence_compound_count; }
        public int getSentence_complex_count() { return sentence_complex_count; }
        public int getSentence_compound_complex_count() { return sentence_compound_complex_count; }
        public List<String> getSentence_simple_list() { return sentence_simple_list; }
        public List<String> getSentence_compound_list() { return sentence_compound_list; }
        public List<String> getSentence_complex_list() { return sentence_complex_list; }
        public List<String> getSentence_compound_complex_list() { return sentence_compound_complex_list; }
        public int getSentence_word_1to5() { return sentence_word_1to5; }
        public int getSentence_word_6to10() { return sentence_word_6to10; }
        public int getSentence_word_11to15() { return sentence_word_11to15; }
        public int getSentence_word_16to20() { return sentence_word_16to20; }
        public int getSentence_word_21to25() { return sentence_word_21to25; }
        public int getSentence_word_26to30() { return sentence_word_26to30; }
        public int getSentence_word_31to40() { return sentence_word_31to40; }
        public int getSentence_word_41to50() { return sentence_word_41to50; }
        public int getSentence_word_51more() { return sentence_word_51more; }
        public int getLong_word_4less() { return long_word_4less; }
        public int getLong_word_4to6() { return long_word_4to6; }
        public int getLong_word_7to10() { return long_word_7to10; }
        public int getLong_word_11to15() { return long_word_11to15; }
        public int getLong_word_16more() { return long_word_16more; }
        public int getLower_7_count() { return lower_7_count; }
        public int getGrade_7_count() { return grade_7_count; }
        public int getGrade_8_count() { return grade_8_count; }
        public int getGrade_9_count() { return grade_9_count; }
        public int getHigher_9_count() { return higher_9_count; }
        public int getNoun_count() { return noun_count; }
        public int getPron_count() { return pron_count; }
        public int getAdj_count() { return adj_count; }
        public int getAdv_count() { return adv_count; }
        public int getVerb_count() { return verb_count; }
        public int getNum_count() { return num_count; }
        public int getArt_count() { return art_count; }
        public int getPrep_count() { return prep_count; }
        public int getConj_count() { return conj_count; }
        public int getInterj_count() { return interj_count; }
        public int getStopwords_count() { return stopwords_count; }
        public int getForeign_count() { return foreign_count; }
        public List<String> getNoun_list() { return noun_list; }
        public List<String> getPron_list() { return pron_list; }
        public List<String> getAdj_list() { return adj_list; }
        public List<String> getAdv_list() { return adv_list; }
        public List<String> getVerb_list() { return verb_list; }
        public List<String> getNum_list() { return num_list; }
        public List<String> getArt_list() { return art_list; }
        public List<String> getPrep_list() { return prep_list; }
        public List<String> getConj_list() { return conj_list; }
        public List<String> getInterj_list() { return interj_list; }
        public List<String> getConjunction_word_count() { return conjunction_word_count; }
        public List<String> getConjunction_word_list() { return conjunction_word_list; }
        public List<String> getStopwords_list() { return stopwords_list; }
        public List<String> getForeign_list() { return foreign_list; }
    }

    /**
     * One paragraph: its int id pid and the sentences in it, each with its marked issues.
     */
    public static class DetailsBean implements Serializable {
        private int pid;
        private List<SentencesBean> sentences;

        public int getPid() { return pid; }
        public List<SentencesBean> getSentences() { return sentences; }

        /**
         * Pairs a sentence's span with the issues found inside it.
         */
        public static class SentencesBean implements Serializable {
            private SentenceBean sentence;
            private List<QuestionsBean> questions;

            public SentenceBean getSentence() { return sentence; }
            public List<QuestionsBean> getQuestions() { return questions; }

            public static class SentenceBean implements Serializable {
                /**
                 * A span given as a start offset and a length, so offset 10 with length 5 covers
                 * the five characters from 10 to 14.
                 */
                private int offset;
                private int length;

                public int getOffset() { return offset; }
                public int getLength() { return length; }
            }

            /**
             * One marked issue: its own span in the same offset and length form, plus issueType,
             * colorType and message as plain strings. No colour value is parsed from colorType
             * here.
             */
            public static class QuestionsBean implements Serializable {
                private int offset;
                private int length;
                private String issueType;
                private String colorType;
                private String message;

                public int getOffset() { return offset; }
                public int getLength() { return length; }
                public String getIssueType() { return issueType; }
                public String getColorType() { return colorType; }
                public String getMessage() { return message; }
            }
        }
    }
}
