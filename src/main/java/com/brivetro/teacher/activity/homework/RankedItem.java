/*
 * A scored row that sorts with submitted entries first, highest score first, and unsubmitted
 * entries last. compareTo checks each status against HomeWorkScoreFragment.unsubmittedLabel, so
 * both items need a non-null status. Score comparison happens only when neither is unsubmitted,
 * and then both scores must be non-null.
 */
package com.brivetro.teacher.activity.homework;

import com.brivetro.teacher.fragment.HomeWorkScoreFragment;

public class RankedItem implements Comparable<RankedItem> {
    private float weight;
    private String label;
    /**
     * Boxed Float; compareTo unboxes it, so a null score is allowed only on unsubmitted entries.
     */
    private Float score;
    private String status;
    private int rank;
    private int count;
    private int total;
    @Override
    public int compareTo(RankedItem other) {
        // Both unsubmitted: treated as equal, so scores are not consulted.
        if (other.getStatus().equals(HomeWorkScoreFragment.unsubmittedLabel) && this.getStatus().equals(HomeWorkScoreFragment.unsubmittedLabel)) {
            return 0;
        } else if (!other.getStatus().equals(HomeWorkScoreFragment.unsubmittedLabel) && this.getStatus().equals(HomeWorkScoreFragment.unsubmittedLabel)) {
            return 1;
        } else if (other.getStatus().equals(HomeWorkScoreFragment.unsubmittedLabel) && !this.getStatus().equals(HomeWorkScoreFragment.unsubmittedLabel)) {
            return -1;
        } else {
            // Reversed subtraction gives descending order: this 80 and other 95 gives 15 > 0,
            // returns 1, so 80 sorts after 95.
            float ret = other.getScore() - this.getScore();
            if (ret > 0) {
                return 1;
            } else if (ret < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public int getRank() {
        return rank;
    }

    public Float getScore() {
        return score;
    }

    public int getTotal() {
        return total;
    }

    public String getStatus() {
        return status;
    }

    public float getWeight() {
        return weight;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
