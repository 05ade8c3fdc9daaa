/*
 * Pages through a list of string ids one entry at a time, building buildMicroSizeMaps statistics
 * for the current entry off the main thread and showing them. It also builds lecture previews for
 * a whole list. Two cursors share state. currentIndex is moved by loadItems, selectItems and
 * refresh, while subIndex is moved by removeItems, reset by hideLoading, and kept past
 * currentIndex. Each background task writes its result to a field on an io thread and emits once;
 * the main-thread consumer then reads that field, so the view gets whatever the field holds when
 * the consumer runs.
 */
package com.brivetro.teacher.Utils.mvp.presenter;

import android.content.Context;

import com.brivetro.teacher.Utils.mvp.contract.BatchPresenter;
import com.brivetro.teacher.Utils.mvp.contract.MicroLectureListView;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MicroAnalyzePresenter extends BasePresenter<MicroLectureListView> implements BatchPresenter{
    private MicroLecturePresenter analyzer;
    private List<Map<String, Integer>> analysisResult;
    private List<MicroLecturePreviewData> analyzedData;
    /**
     * Set by loadItems (true) and selectItems (false); moveItems passes the value current at
     * delivery time to showPreviews.
     */
    private boolean isAllData=false;
    private int currentIndex=0,subIndex=0;

    public MicroAnalyzePresenter(Context context) {
        analyzer = new MicroLecturePresenter(context);
        analysisResult = new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public void refresh() {
        currentIndex=0;
    }

    @Override
    public void updateItem(final List<String> list, final int index) {
        // Loading is shown here but not hidden by this method; in this class only moveItems calls
        // view.hideLoading.
        view.showLoading();
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                List<String> chooseList = new ArrayList<>();
                // For an empty list nothing is computed and analysisResult keeps its previous
                // value, which is still passed to showStatistics; for a non-empty list, index must
                // be in range for list.get.
                if (list.size() > 0) {
                    chooseList.add(list.get(index));
                    analysisResult = analyzer.buildMicroSizeMaps(chooseList);
                }
                emitter.onNext(1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                view.showStatistics(analysisResult);
            }
        }));
    }

    @Override
    public void loadItems(List<String> list) {
        isAllData = true;
        currentIndex=0;
        // With currentIndex just set to 0, this test is true for any non-empty list; an empty list
        // leads to no view call at all.
        if (currentIndex <= list.size() - 1) {
            updateItem(list, currentIndex);
        }
    }

    @Override
    public void selectItems(List<String> list) {
        this.isAllData = false;
        // The cursor advances before the check: with 3 entries, calls after loadItems show indices
        // 1 and 2, then showEmpty, and each further call keeps incrementing currentIndex.
        currentIndex += 1;
        if (currentIndex <= list.size() - 1) {
            updateItem(list, currentIndex);
        }else {
            view.showEmpty();
        }
    }

    @Override
    public void removeItems(List<String> list) {
        // subIndex always lands at least one past currentIndex: with currentIndex 2 and subIndex 0
        // it becomes 3, and a following call makes it 4 while currentIndex stays 2.
        if (subIndex < currentIndex + 1) {
            subIndex = currentIndex + 1;
        } else {
            subIndex++;
        }

        if (subIndex <= list.size() - 1) {
            updateItem(list, subIndex);
        } else {
            view.showEmpty();
        }
    }

    @Override
    public void hideLoading() {
        // Resets only subIndex, so the next removeItems starts again at currentIndex + 1;
        // currentIndex is untouched.
        subIndex=0;
    }

    @Override
    public void moveItems(final List<String> list, final String type) {
        addDisposable(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                analyzedData = analyzer.loadMicroLectures(list, type);
                emitter.onNext(1);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                view.hideLoading();
                view.showPreviews(analyzedData,isAllData);
            }
        }));
    }
}
