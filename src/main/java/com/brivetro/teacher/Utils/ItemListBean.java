/*
 * Pairs a question-item list with an int. The list sits in field count and the int in field items,
 * the reverse of the accessor names.
 */
package com.brivetro.teacher.Utils;

import java.util.List;

public class ItemListBean {

    private int items;
    private List<QuestionItem> count;

    public List<QuestionItem> getItems() {
        return count;
    }

    public int getCount() {
        return items;
    }

    public void setItems(List<QuestionItem> items) {
        this.count = items;
    }

    public void setCount(int count) {
        this.items = count;
    }
}
