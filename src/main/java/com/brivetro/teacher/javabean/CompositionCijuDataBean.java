package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of the composition word statistics: per word class its name and the class's average, lowest and highest count. */
public class CompositionCijuDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String name;
        private double avg;
        private double min;
        private double max;

        public String getName() { return name; }
        public double getAvg() { return avg; }
        public double getMin() { return min; }
        public double getMax() { return max; }
    }
}
