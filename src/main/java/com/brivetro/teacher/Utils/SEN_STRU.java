/*
 * Holds a part count and the list of BNF_STRU parts of one cut sentence, set and read through
 * plain accessors.
 */
package com.brivetro.teacher.Utils;

import java.util.List;

/** A sentence cut into parts (BNF_STRU) by XmlParseWithDom4j.CutStringToSens. */
public class SEN_STRU {
    private int iCount;
    private List<BNF_STRU> bnf_stru;

    public int getiCount() {
        return iCount;
    }

    public void setiCount(int iCount) {
        this.iCount = iCount;
    }

    public List<BNF_STRU> getbnf_stru() {
        return bnf_stru;
    }

    public void setbnf_stru(List<BNF_STRU> bnf_stru) {
        this.bnf_stru = bnf_stru;
    }
}
