package com.brivetro.teacher.Utils;

/**
 * An event posted on the EventBus, told apart by its code (TeacherProfileFragment posts 4 and 5 after a
 * textbook change).
 */
public class EventMessage<T> {
    private final int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
