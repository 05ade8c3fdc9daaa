/*
 * Orders VersionSelectBean items by their type string. "@" sorts before every other type and "#"
 * after every other type, including "@" before "#". Equal types compare as 0, and all remaining
 * pairs use String.compareTo.
 */
package com.brivetro.teacher.Utils;

import com.brivetro.teacher.javabean.VersionSelectBean;

import java.util.Comparator;

public class VersionTypeComparator implements Comparator<VersionSelectBean> {
    @Override
    public int compare(VersionSelectBean o1, VersionSelectBean o2) {
        if (o1.getType().equals(o2.getType())) {
            return 0;
        }
        if (o1.getType().equals("@") || o2.getType().equals("#")) {//@比其他任意字母都在前面
            return -1;
        } else if (o1.getType().equals("#") || o2.getType().equals("@")) {
            return 1;
        } else {
            return o1.getType().compareTo(o2.getType());
        }
    }
}
