/*
 * Answers whether a written word's rectangle, read from WordsBean.getRectF(), falls in one zone,
 * with one method per zone. Every method runs the same steps: containment returns true, no overlap
 * returns false, and a partial overlap is accepted only when all four word edges sit within the
 * 20-unit margin of a freshly built copy of the zone. Only isInScaledZone depends on an argument
 * besides the word, scaling its zone from a 1200-wide layout; the others use fixed coordinates. No
 * fields are kept, so calls are independent and may run in any order.
 */
package com.brivetro.teacher.activity.teaching;

import android.graphics.RectF;

import com.brivetro.teacher.activity.blepen.PenActivity;
import com.brivetro.teacher.javabean.WordsBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Hit tests of written words against fixed zones of the page. A word that only overlaps a zone
 * still counts as inside when it sticks out by less than 20 units on every side.
 */
public class WordZoneChecker {
    /**
     * Tests against the zone 935 to 1150 by 45 to 185 of a 1200-wide layout, scaled to width. The
     * horizontal factor is width / 1200 rounded half-up to three decimals: width 1000 gives 0.833,
     * so the zone runs from about 778.9 to 957.95. The vertical factor divides the truncated ints
     * of width * PenActivity.pageRatio and 1200 * PenActivity.pageRatio, so it can differ slightly from the
     * horizontal one. Width 0 collapses the zone to an empty rect and returns false.
     */
    public boolean isInScaledZone(WordsBean wordData, int width) {
        // Used only by the scaled branches below; the 1200 path ignores it.
        int drawHeight = (int) (width * PenActivity.pageRatio);
        RectF rectF = null;
        // At the reference width the literal zone is used directly, with no rounding.
        if (width == 1200) {
            rectF = new RectF(935, 45, 1150, 185);
        } else {
            // scale the zone from the 1200-wide reference layout
            float s4 = BigDecimal.valueOf(Double.valueOf(width) / 1200).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
            // If (int) (1200 * PenActivity.pageRatio) is 0, the division yields NaN or infinity and
            // BigDecimal.valueOf throws NumberFormatException.
            float s5 = BigDecimal.valueOf(Double.valueOf(drawHeight) / Double.valueOf((int) (1200 * PenActivity.pageRatio))).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
            // RectF takes left, top, right, bottom, so x edges scale by s4 and y edges by s5;
            // width 600 gives s4 = 0.5, putting left and right at 467.5 and 575.
            rectF = new RectF(935 * s4, 45 * s5, 1150 * s4, 185 * s5);
        }
        // contains holds only for a non-empty zone whose edges all enclose the word's, equal edges
        // included, so a word exactly the size of the zone returns here.
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            RectF rectFCloneSale = null;
            if (width == 1200) {
                rectFCloneSale = new RectF(935, 45, 1150, 185);
            } else {
                float s4 = BigDecimal.valueOf(Double.valueOf(width) / 1200).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                float s5 = BigDecimal.valueOf(Double.valueOf(drawHeight) / Double.valueOf((int) (1200 * PenActivity.pageRatio))).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                rectFCloneSale = new RectF(935 * s4, 45 * s5, 1150 * s4, 185 * s5);
            }
            // One entry is added per edge that passes; the word counts as inside only when all
            // four did.
            List<Boolean> booleanList = new ArrayList<>();
            // Strict test: the word's left edge may overhang the zone by less than 20. With zone
            // left 935, a word starting at 916 passes (935 < 936) and one at 915 fails (935 < 935
            // is false).
            if (rectFCloneSale.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            // Same margin on top; with top 45 at width 1200, a word top of 26 passes and 25 fails.
            if (rectFCloneSale.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            // Right and bottom mirror the test: the word may extend past the zone by less than 20,
            // so with right 1150 a word ending at 1169 passes and one ending at 1170 fails.
            if (rectFCloneSale.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFCloneSale.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            // A word wider or taller than the zone by 40 or more can never reach four entries.
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Fixed zone 375 to 950 by 620 to 3270, not scaled by any width, tested with the same
     * containment, overlap and 20-unit edge steps.
     */
    public boolean isInLeftPanel(WordsBean wordData) {
        RectF rectF = new RectF(375, 620, 950, 3270);
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            // Rebuilt because the intersect call above has already shrunk rectF to the overlap.
            RectF rectFClone = new RectF(375, 620, 950, 3270);
            List<Boolean> booleanList = new ArrayList<>();
            if (rectFClone.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            if (rectFClone.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            if (rectFClone.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFClone.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            // Example: a word at x 360 to 500 and y 700 to 800 fails contains, overlaps, and
            // overhangs the left edge by only 15, so all four tests pass and the result is true.
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Rightmost of the tall columns at 1960 to 2255 by 620 to 3270; it sits 5 units right of
     * isInRightWidePanel's zone, so a word spanning x 1945 to 1970 passes both methods.
     */
    public boolean isInRightPanel(WordsBean wordData) {
        RectF rectF = new RectF(1960, 620, 2255, 3270);
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            // Fresh copy for the edge tests, since intersect has changed rectF.
            RectF rectFClone = new RectF(1960, 620, 2255, 3270);
            List<Boolean> booleanList = new ArrayList<>();
            if (rectFClone.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            if (rectFClone.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            if (rectFClone.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFClone.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Cell 1535 to 1790 by 375 to 500, directly under isInUpperMiddleRightCell's 240 to 370; a
     * word spanning y 360 to 385 passes both, overhanging each by 15.
     */
    public boolean isInUpperRightCell(WordsBean wordData) {
        RectF rectF = new RectF(1535, 375, 1790, 500);
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            RectF rectFClone = new RectF(1535, 375, 1790, 500);
            List<Boolean> booleanList = new ArrayList<>();
            if (rectFClone.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            if (rectFClone.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            if (rectFClone.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFClone.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Wide cell 370 to 1310 by 375 to 500, covering the x ranges of both isInUpperLeftCell and
     * isInUpperCenterCell in the row above.
     */
    public boolean isInUpperWideCell(WordsBean wordData) {
        RectF rectF = new RectF(370, 375, 1310, 500);
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            RectF rectFClone = new RectF(370, 375, 1310, 500);
            List<Boolean> booleanList = new ArrayList<>();
            if (rectFClone.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            if (rectFClone.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            if (rectFClone.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFClone.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Column 955 to 1535 by 620 to 3270, 5 units right of isInLeftPanel's zone; a word at x 940 to
     * 965 passes both methods, since it overhangs each by 15.
     */
    public boolean isInCenterPanel(WordsBean wordData) {
        RectF rectF = new RectF(955, 620, 1535, 3270);
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            RectF rectFClone = new RectF(955, 620, 1535, 3270);
            List<Boolean> booleanList = new ArrayList<>();
            if (rectFClone.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            if (rectFClone.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            if (rectFClone.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFClone.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Cell 950 to 1310 by 240 to 370, over the right end of isInUpperWideCell's zone with a 5-unit
     * gap between the rows.
     */
    public boolean isInUpperCenterCell(WordsBean wordData) {
        RectF rectF = new RectF(950, 240, 1310, 370);
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            RectF rectFClone = new RectF(950, 240, 1310, 370);
            List<Boolean> booleanList = new ArrayList<>();
            if (rectFClone.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            if (rectFClone.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            if (rectFClone.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFClone.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Narrow column 140 to 370 by 620 to 3270, left of every other fixed zone here and 5 units
     * from isInLeftPanel's.
     */
    public boolean isInFarLeftPanel(WordsBean wordData) {
        RectF rectF = new RectF(140, 620, 370, 3270);
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            RectF rectFClone = new RectF(140, 620, 370, 3270);
            List<Boolean> booleanList = new ArrayList<>();
            if (rectFClone.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            if (rectFClone.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            if (rectFClone.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFClone.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Cell 1960 to 2255 by 375 to 500, the same x range as isInRightPanel but 120 above its top,
     * so no word can pass both.
     */
    public boolean isInUpperRightSmallCell(WordsBean wordData) {
        RectF rectF = new RectF(1960, 375, 2255, 500);
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            RectF rectFClone = new RectF(1960, 375, 2255, 500);
            List<Boolean> booleanList = new ArrayList<>();
            if (rectFClone.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            if (rectFClone.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            if (rectFClone.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFClone.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Column 1540 to 1955 by 620 to 3270, between isInCenterPanel's and isInRightPanel's zones
     * with 5-unit gaps on each side.
     */
    public boolean isInRightWidePanel(WordsBean wordData) {
        RectF rectF = new RectF(1540, 620, 1955, 3270);
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            RectF rectFClone = new RectF(1540, 620, 1955, 3270);
            List<Boolean> booleanList = new ArrayList<>();
            if (rectFClone.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            if (rectFClone.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            if (rectFClone.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFClone.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Cell 1960 to 2255 by 240 to 370, directly above isInUpperRightSmallCell's zone with a 5-unit
     * gap, so a word straddling that gap can pass both.
     */
    public boolean isInUpperRightLowCell(WordsBean wordData) {
        RectF rectF = new RectF(1960, 240, 2255, 370);
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            RectF rectFClone = new RectF(1960, 240, 2255, 370);
            List<Boolean> booleanList = new ArrayList<>();
            if (rectFClone.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            if (rectFClone.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            if (rectFClone.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFClone.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Cell 1535 to 1790 by 240 to 370, sharing its x range with isInUpperRightCell in the row
     * below.
     */
    public boolean isInUpperMiddleRightCell(WordsBean wordData) {
        RectF rectF = new RectF(1535, 240, 1790, 370);
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            RectF rectFClone = new RectF(1535, 240, 1790, 370);
            List<Boolean> booleanList = new ArrayList<>();
            if (rectFClone.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            if (rectFClone.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            if (rectFClone.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFClone.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Cell 370 to 725 by 240 to 370, over the left end of isInUpperWideCell's zone; a word's right
     * edge must stay below 745 and its bottom below 390 to pass.
     */
    public boolean isInUpperLeftCell(WordsBean wordData) {
        RectF rectF = new RectF(370, 240, 725, 370);
        if (rectF.contains(wordData.getRectF())) {
            return true;
        } else if (rectF.intersect(wordData.getRectF())) {
            RectF rectFClone = new RectF(370, 240, 725, 370);
            List<Boolean> booleanList = new ArrayList<>();
            if (rectFClone.left < wordData.getRectF().left + 20) {
                booleanList.add(true);
            }
            if (rectFClone.top < wordData.getRectF().top + 20) {
                booleanList.add(true);
            }
            if (rectFClone.right > wordData.getRectF().right - 20) {
                booleanList.add(true);
            }
            if (rectFClone.bottom > wordData.getRectF().bottom - 20) {
                booleanList.add(true);
            }
            if (booleanList.size() == 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
