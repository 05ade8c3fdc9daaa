/*
 * Declares no fields or methods, so instances carry no data beyond their type.
 */
package com.brivetro.teacher.javabean;

public class PublishSucessEvent {
}
