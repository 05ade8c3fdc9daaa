/*
 * Declares two callbacks, one for a correct and one for a wrong result, each receiving an int
 * count.
 */
package com.brivetro.teacher.activity.teaching;

public interface ScoreListener {
    void onCorrect(int count);

    void onWrong(int count);
}
