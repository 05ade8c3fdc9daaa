/*
 * An empty subclass of PersonalCenterBaseFragment that adds no fields or methods, so all its
 * behaviour comes from that class.
 */
package com.brivetro.teacher.fragment;

public class PlaceholderFragment extends PersonalCenterBaseFragment {


}
