package com.brivetro.teacher.Utils.mvp.contract;

import com.brivetro.teacher.Utils.mvp.presenter.MvpView;

/**
 * All error and info callbacks take plain Strings by position. showRegisterInfo takes phone, code,
 * password, name and studentid in that order, and swapping any two still compiles.
 */
public interface RegisterView extends MvpView {
    /**
     * 显示手机号错误
     * @param phone 手机号
     * @param message 错误信息
     */
    void showPhoneError(String phone, String message);

    /**
     * 显示验证码错误
     * @param code 验证码
     * @param message 错误信息
     */
    void showCodeError(String code, String message);

    /**
     * 显示密码错误
     * @param password 密码
     * @param message 错误信息
     */
    void showPasswordError(String password, String message);

    /**
     * 显示名字错误
     * @param name 真实名字
     * @param message 错误信息
     */
    void showNameError(String name, String message,String studentid);

    /**
     * 显示信息错误
     * @param studentClass 班级
     * @param studentFaculty 学院
     * @param studentMajor 专业
     */
    void showFormError(String studentClass, String studentFaculty,String studentMajor);

    /**
     * 显示注册信息
     * @param phone 手机号
     * @param code 验证码
     * @param password 密码
     * @param name 真实名字
     * @param studentid 学号
     */
    void showRegisterInfo(String phone, String code, String password, String name,String studentid);

    /**
     * 注册成功
     */
    void onRegisterSuccess();
}
