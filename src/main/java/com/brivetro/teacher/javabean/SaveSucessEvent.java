/*
 * Has no fields, so an instance conveys nothing but its type.
 */
package com.brivetro.teacher.javabean;

/**
 * 用作标记活动是否保存成功
 */
public class SaveSucessEvent {
    public SaveSucessEvent(){}
}
